// Stand-in for the Hyphenate IM client's EMChatRoomManager (the served client cannot run here).
// The app's chat is one-to-one and nothing creates chat rooms, so no id names a room.
package com.hyphenate.chat;

public class EMChatRoomManager {
    EMChatRoomManager() {
    }

    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }
}
