package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when the user blocks an account, so its posts are dropped from the feeds.
 */
public class AccountBlockEvent {

    private final String accountId;

    public AccountBlockEvent(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
