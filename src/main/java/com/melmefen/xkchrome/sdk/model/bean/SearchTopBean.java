/*
 * Holds one search result entry with its id, name, type, image link, hot count and three flags,
 * and copies it through an Android Parcel. The Parcel constructor and writeToParcel must handle
 * the fields in the same order, and CREATOR is the hook the platform calls to rebuild instances
 * and arrays.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchTopBean implements Parcelable {

    private String topId;
    private String topName;
    private String topType;
    private String imageUrl;
    private int hotNum;
    private boolean followStatus;
    private boolean followedStatus;
    private boolean blockStatus;


    /**
     * This is the only constructor, so every instance here is built from a Parcel. Each read must
     * mirror the matching write in writeToParcel, or every later field is read from the wrong
     * bytes.
     */
    protected SearchTopBean(Parcel in) {
        topId = in.readString();
        topName = in.readString();
        topType = in.readString();
        imageUrl = in.readString();
        hotNum = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads back as true, which matches
        // the 1 or 0 written in writeToParcel.
        followStatus = in.readByte() != 0;
        followedStatus = in.readByte() != 0;
        blockStatus = in.readByte() != 0;
    }

    public static final Creator<SearchTopBean> CREATOR = new Creator<SearchTopBean>() {
        @Override
        public SearchTopBean createFromParcel(Parcel in) {
            return new SearchTopBean(in);
        }

        @Override
        public SearchTopBean[] newArray(int size) {
            return new SearchTopBean[size];
        }
    };

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }

    public String getTopType() {
        return topType;
    }

    public void setTopType(String topType) {
        this.topType = topType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public boolean isFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(boolean followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isFollowedStatus() {
        return followedStatus;
    }

    public void setFollowedStatus(boolean followedStatus) {
        this.followedStatus = followedStatus;
    }

    public boolean isBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(boolean blockStatus) {
        this.blockStatus = blockStatus;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is topId, topName, topType, imageUrl, hotNum, then followStatus,
        // followedStatus and blockStatus, and it must stay identical to the constructor's reads.
        dest.writeString(topId);
        dest.writeString(topName);
        dest.writeString(topType);
        dest.writeString(imageUrl);
        dest.writeInt(hotNum);
        dest.writeByte((byte) (followStatus ? 1 : 0));
        dest.writeByte((byte) (followedStatus ? 1 : 0));
        dest.writeByte((byte) (blockStatus ? 1 : 0));
    }
}
