/*
 * Pairs a tag id with a tag name. It crosses a Parcel as an int followed by a string, which the
 * protected constructor reads back in the same order through CREATOR.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PostTagData implements Parcelable {
    public int tagId;

    public String tagName;

    public PostTagData(int tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tagId);
        dest.writeString(this.tagName);

    }

    public static final Creator<PostTagData> CREATOR = new Creator<PostTagData>() {
        @Override
        public PostTagData createFromParcel(Parcel source) {
            return new PostTagData(source);
        }

        @Override
        public PostTagData[] newArray(int size) {
            return new PostTagData[size];
        }
    };

    /**
     * Reads tagId before tagName, mirroring writeToParcel. Swapping the order would misread the
     * stream.
     */
    protected PostTagData(Parcel in) {
        this.tagId = in.readInt();
        this.tagName = in.readString();
    }
}
