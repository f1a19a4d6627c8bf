package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when a conversation is pinned or unpinned, so the conversation list reloads.
 */
public class IMConversationStickyEvent {

    private final String conversationId;

    public IMConversationStickyEvent(String conversationId) {
        this.conversationId = conversationId;
    }
}
