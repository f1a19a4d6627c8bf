/*
 * Liker row that is read-only except followStatus, the one field with a setter, so the row can
 * show a follow change without reparsing.
 */
package com.melmefen.xkchrome.sdk.model.bean;

/**
 * An account that liked a post, parsed by Gson; the field names are the JSON keys.
 */
public class AccountLikeBean {

    private String accountId;

    private String accountName;

    private String avatarUrl;

    private boolean followStatus;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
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
}
