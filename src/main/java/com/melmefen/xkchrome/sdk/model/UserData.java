/*
 * Holds an account's profile: ids, name, avatar, email, bio, follow and block flags, post and
 * follow counts, em user name and token, an official flag, a merge status and account tags. Plain
 * getters and setters store and return the fields unchanged. writeToParcel writes them in a fixed
 * order, which readFromParcel and the protected constructor follow. thirdPartyId is never written,
 * so it comes back null after a Parcel round trip.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserData implements Parcelable {

    /**
     * The value is lost when this object passes through a Parcel, because writeToParcel skips it.
     */
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    /**
     * Left out of writeToParcel and both readers, so it survives only in the in-memory object.
     */
    private String thirdPartyId;
    private String bio;
    private String accountId;
    private String accountName;
    private String avatarUrl;
    private String accountEmail;
    private boolean followStatus;
    private boolean followedStatus;
    private boolean blockStatus;
    private int postNum;
    private int followerNum;
    private int followingNum;
    private String emUserName;
    private String emUserToken;
    private boolean officialState;
    /**
     * Null until set, whether built by the no-argument constructor or read back from a null list
     * in a Parcel.
     */
    private ArrayList<PostTagData> accountTags;
    private String mergeStatus;

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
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

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getFollowerNum() {
        return followerNum;
    }

    public void setFollowerNum(int followerNum) {
        this.followerNum = followerNum;
    }

    public int getFollowingNum() {
        return followingNum;
    }

    public void setFollowingNum(int followingNum) {
        this.followingNum = followingNum;
    }

    public void setEmUserName(String emUserName) {
        this.emUserName = emUserName;
    }

    public void setEmUserToken(String emUserToken) {
        this.emUserToken = emUserToken;
    }

    public String getEmUserName() {
        return emUserName;
    }

    public String getEmUserToken() {
        return emUserToken;
    }

    public boolean isOfficialState() {
        return officialState;
    }

    public void setOfficialState(boolean officialState) {
        this.officialState = officialState;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this object.
     */
    public ArrayList<PostTagData> getAccountTags() {
        return accountTags;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes by the caller show up here.
     */
    public void setAccountTags(ArrayList<PostTagData> accountTags) {
        this.accountTags = accountTags;
    }

    public String getMergeStatus() {
        return mergeStatus;
    }

    public void setMergeStatus(String mergeStatus) {
        this.mergeStatus = mergeStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountId);
        dest.writeString(this.accountName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.accountEmail);
        // Each flag is one byte, 1 or 0. The readers treat any non-zero byte as true.
        dest.writeByte(this.followStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.followedStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.blockStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.postNum);
        dest.writeInt(this.followerNum);
        dest.writeInt(this.followingNum);
        dest.writeString(this.bio);
        dest.writeString(this.emUserName);
        dest.writeString(this.emUserToken);
        dest.writeByte(this.officialState ? (byte) 1 : (byte) 0);
        dest.writeString(this.mergeStatus);
        // Written last as a typed list through PostTagData. A null list is written as null and
        // read back as null.
        dest.writeTypedList(this.accountTags);
    }

    /**
     * Replaces each parcelled field in the write order. thirdPartyId is not part of the stream, so
     * it keeps its current value.
     */
    public void readFromParcel(Parcel source) {
        this.accountId = source.readString();
        this.accountName = source.readString();
        this.avatarUrl = source.readString();
        this.accountEmail = source.readString();
        this.followStatus = source.readByte() != 0;
        this.followedStatus = source.readByte() != 0;
        this.blockStatus = source.readByte() != 0;
        this.postNum = source.readInt();
        this.followerNum = source.readInt();
        this.followingNum = source.readInt();
        this.bio = source.readString();
        this.emUserName = source.readString();
        this.emUserToken = source.readString();
        this.officialState = source.readByte() != 0;
        this.mergeStatus = source.readString();
        this.accountTags = source.createTypedArrayList(PostTagData.CREATOR);
    }

    /**
     * Leaves every string and accountTags null, the counts at 0 and the flags false.
     */
    public UserData() {
    }

    /**
     * Reads the same sequence as writeToParcel. thirdPartyId is not read, so it stays null here.
     */
    protected UserData(Parcel in) {
        this.accountId = in.readString();
        this.accountName = in.readString();
        this.avatarUrl = in.readString();
        this.accountEmail = in.readString();
        this.followStatus = in.readByte() != 0;
        this.followedStatus = in.readByte() != 0;
        this.blockStatus = in.readByte() != 0;
        this.postNum = in.readInt();
        this.followerNum = in.readInt();
        this.followingNum = in.readInt();
        this.bio = in.readString();
        this.emUserName = in.readString();
        this.emUserToken = in.readString();
        this.officialState = in.readByte() != 0;
        this.mergeStatus = in.readString();
        this.accountTags = in.createTypedArrayList(PostTagData.CREATOR);
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
