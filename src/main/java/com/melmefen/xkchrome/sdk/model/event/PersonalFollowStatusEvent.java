package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when the user follows or unfollows an account.
 */
public class PersonalFollowStatusEvent {

    private final String accountId;

    private final boolean followStatus;

    private final String accountName;

    private final String avatarUrl;

    public PersonalFollowStatusEvent(String accountId, boolean followStatus, String accountName, String avatarUrl) {
        this.accountId = accountId;
        this.followStatus = followStatus;
        this.accountName = accountName;
        this.avatarUrl = avatarUrl;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean isFollowStatus() {
        return followStatus;
    }
}
