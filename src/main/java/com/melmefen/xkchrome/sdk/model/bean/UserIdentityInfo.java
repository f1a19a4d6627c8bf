package com.melmefen.xkchrome.sdk.model.bean;

/**
 * Identity returned by the account login, parsed by Gson; the field names are the JSON keys.
 */
public class UserIdentityInfo {

    private String accountId;

    private String accessToken;

    private String emUserName;

    private String emUserToken;

    private String mergeStatus;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmUserName() {
        return emUserName;
    }

    public String getEmUserToken() {
        return emUserToken;
    }

    public String getMergeStatus() {
        return mergeStatus;
    }

    public void setMergeStatus(String mergeStatus) {
        this.mergeStatus = mergeStatus;
    }
}
