package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted (sticky) when the unread message count changes, so the conversation list reloads.
 */
public class IMUnreadMessageUpdateEvent {
}
