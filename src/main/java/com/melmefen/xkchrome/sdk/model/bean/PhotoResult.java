/*
 * Carries a picked photo between screens as a Parcelable. Path and size are set at construction,
 * while photoUrl is a public field filled in later; path has a getter but no setter.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked photo: its local path (or URL) and pixel size. photoUrl is the remote URL once
 * uploaded.
 */
public class PhotoResult implements Parcelable {

    private String path;

    public String photoUrl;

    public int width;

    public int height;

    public PhotoResult(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads path, photoUrl, width and height in the order writeToParcel writes them; a photoUrl
     * still null before upload travels as null.
     */
    protected PhotoResult(Parcel in) {
        this.path = in.readString();
        this.photoUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.photoUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Android's hook for rebuilding PhotoResult instances and arrays of them from a Parcel.
     */
    public static final Creator<PhotoResult> CREATOR = new Creator<PhotoResult>() {
        @Override
        public PhotoResult createFromParcel(Parcel source) {
            return new PhotoResult(source);
        }

        @Override
        public PhotoResult[] newArray(int size) {
            return new PhotoResult[size];
        }
    };
}
