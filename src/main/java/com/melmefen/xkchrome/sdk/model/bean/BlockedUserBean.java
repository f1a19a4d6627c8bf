/*
 * Holds a blocked account's id, name, avatar and emUserName, all read-only. Besides these parsed
 * fields, callers can change blockStatus through its setter.
 */
package com.melmefen.xkchrome.sdk.model.bean;

/**
 * An account the user has blocked, parsed by Gson; the field names are the JSON keys.
 */
public class BlockedUserBean {

    private String accountId;

    private String accountName;

    private String avatarUrl;

    private String emUserName;

    private boolean blockStatus;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmUserName() {
        return emUserName;
    }

    public void setBlockStatus(boolean blockStatus) {
        this.blockStatus = blockStatus;
    }
}
