// Stand-in for the Hyphenate IM client's EMMessageBody (the served client cannot run here): the
// content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
    /**
     * The body the receiver's copy of a message gets. Bodies that cannot change after sending are
     * shared.
     */
    EMMessageBody copyForReceiver() {
        return this;
    }
}
