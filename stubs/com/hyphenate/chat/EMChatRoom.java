// Stand-in for the Hyphenate IM client's EMChatRoom (the served client cannot run here): a chat
// room's details.
package com.hyphenate.chat;

public class EMChatRoom {
    private final String name;

    EMChatRoom(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
