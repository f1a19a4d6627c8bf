package com.melmefen.xkchrome.sdk.model.bean;

/**
 * An account found by search, parsed by Gson; the field names are the JSON keys.
 */
public class SearchAccountBean {

    private String accountId;

    private String accountName;

    private String avatarUrl;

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

    public boolean isBlockStatus() {
        return blockStatus;
    }
}
