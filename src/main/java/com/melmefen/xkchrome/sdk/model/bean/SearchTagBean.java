/*
 * Holds one hashtag entry (id, tag text, logo url, post count and follow flag) and implements
 * Android Parcelable. writeToParcel, readFromParcel and the Parcel constructor share one field
 * order: the strings first, then the count, then the flag as a byte. A public no-argument
 * constructor lets callers build one and fill it through setters.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchTagBean implements Parcelable {

    private String hashtagId;
    private String hashtag;
    private String logoUrl;
    private int postNum;
    private boolean followStatus;

    public String getHashtagId() {
        return hashtagId;
    }

    public void setHashtagId(String hashtagId) {
        this.hashtagId = hashtagId;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public boolean isFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(boolean followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Creates instances through the protected Parcel constructor, so a Parcel written by
     * writeToParcel rebuilds the same five values.
     */
    public static final Creator<SearchTagBean> CREATOR = new Creator<SearchTagBean>() {
        @Override
        public SearchTagBean createFromParcel(Parcel source) {
            return new SearchTagBean(source);
        }

        @Override
        public SearchTagBean[] newArray(int size) {
            return new SearchTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hashtagId);
        dest.writeString(this.hashtag);
        dest.writeString(this.logoUrl);
        dest.writeInt(this.postNum);
        // The flag is written as 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.followStatus ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites all five fields of this existing object from a Parcel, reading in the same order
     * as the constructor below.
     */
    public void readFromParcel(Parcel source) {
        this.hashtagId = source.readString();
        this.hashtag = source.readString();
        this.logoUrl = source.readString();
        this.postNum = source.readInt();
        this.followStatus = source.readByte() != 0;
    }

    public SearchTagBean() {
    }

    protected SearchTagBean(Parcel in) {
        this.hashtagId = in.readString();
        this.hashtag = in.readString();
        this.logoUrl = in.readString();
        this.postNum = in.readInt();
        this.followStatus = in.readByte() != 0;
    }
}
