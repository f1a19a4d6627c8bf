/*
 * Carries an account id, its new block flag and a pos value as one event object. accountId is
 * fixed at construction, while the flag and pos have setters.
 */
package com.melmefen.xkchrome.sdk.model.event;

public class UserBlockEvent {

    private String accountId;

    private boolean blockStatus;

    private int pos;

    public UserBlockEvent(String accountId, boolean blockStatus, int pos) {
        this.accountId = accountId;
        this.blockStatus = blockStatus;
        this.pos = pos;
    }


    public String getAccountId() {
        return accountId;
    }

    public boolean isBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(boolean blockStatus) {
        this.blockStatus = blockStatus;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
