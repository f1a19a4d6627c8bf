/*
 * Holds one account profile as a plain mutable data object: id, name, avatar, email, bio, follow
 * and block flags, a follower count, emUserName, mergeStatus and tags. It has no logic and no
 * Parcel support. Each getter returns the value its setter last stored, or the Java default when
 * none was set.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import java.util.List;

public class ProfileBean {

    private String accountId;
    private String accountName;
    private String avatarUrl;
    private boolean officialState;
    private String accountEmail;
    private String bio;
    /**
     * followStatus and followedStatus are two independent flags; setting one never changes the
     * other.
     */
    private boolean followStatus;
    private boolean followedStatus;
    /**
     * Defaults to false when unset, as the other flags do.
     */
    private boolean blockStatus;
    /**
     * Stored as given; setFollowerNum accepts any int, including negative values.
     */
    private int followerNum;
    private String emUserName;
    /**
     * Kept as a String; this class checks no set of allowed values.
     */
    private String mergeStatus;
    /**
     * Uses the same TagBean list type as CommentBean's accountTags and holds it by reference, so
     * changes made through the getter alter this profile.
     */
    private List<TagBean> accountTags;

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

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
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

    public int getFollowerNum() {
        return followerNum;
    }

    public void setFollowerNum(int followerNum) {
        this.followerNum = followerNum;
    }

    public String getEmUserName() {
        return emUserName;
    }

    public void setEmUserName(String emUserName) {
        this.emUserName = emUserName;
    }

    public boolean isOfficialState() {
        return officialState;
    }

    public void setOfficialState(boolean officialState) {
        this.officialState = officialState;
    }

    public String getMergeStatus() {
        return mergeStatus;
    }

    public void setMergeStatus(String mergeStatus) {
        this.mergeStatus = mergeStatus;
    }

    public List<TagBean> getAccountTags() {
        return accountTags;
    }

    public void setAccountTags(List<TagBean> accountTags) {
        this.accountTags = accountTags;
    }
}
