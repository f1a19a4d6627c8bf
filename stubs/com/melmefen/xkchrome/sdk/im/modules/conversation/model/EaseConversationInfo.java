// Stand-in for EaseIMKit's EaseConversationInfo (renamed under sdk.im; not served under this
// name): one row of the conversation list, wrapping its conversation.
package com.melmefen.xkchrome.sdk.im.modules.conversation.model;

public class EaseConversationInfo {
    private Object info;
    private long timestamp;

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
