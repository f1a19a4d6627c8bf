/*
 * Unlike the other account beans, every field but avatarUrl has a setter, which lets code build a
 * row by hand, as the local hashtag row needs; parsed rows fill the same fields from JSON.
 */
package com.melmefen.xkchrome.sdk.model.bean;

/**
 * An account followed by an account, parsed by Gson; the field names are the JSON keys. hashTag
 * marks the local row that leads to the followed hashtags; it is not sent by the server.
 */
public class FollowingBean {

    private String accountId;

    private String accountName;

    private String avatarUrl;

    private boolean followStatus;

    /**
     * Gson leaves this false for every parsed row, since the server omits the key, so only
     * hand-built rows set it true.
     */
    private boolean hashTag;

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

    public boolean isFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(boolean followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isHashTag() {
        return hashTag;
    }

    public void setHashTag(boolean hashTag) {
        this.hashTag = hashTag;
    }
}
