// Stand-in for the Hyphenate IM client's EMCmdMessageBody (the served client cannot run here): a
// command message (such as typing notices), delivered to listeners and never stored.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
