package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when the user blocks or unblocks an account.
 */
public class PersonalBlockedStatusEvent {

    private final String accountId;

    private final boolean blockedStatus;

    private final String accountName;

    private final String avatarUrl;

    public PersonalBlockedStatusEvent(String accountId, boolean blockedStatus, String accountName, String avatarUrl) {
        this.accountId = accountId;
        this.blockedStatus = blockedStatus;
        this.accountName = accountName;
        this.avatarUrl = avatarUrl;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean isBlockedStatus() {
        return blockedStatus;
    }
}
