package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when a chat changes (e.g. it is muted), so the conversation list reloads.
 */
public class IMChaMessageChangeEvent {
}
