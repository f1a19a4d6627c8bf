/*
 * Carries an event type and, when the two-argument constructor is used, a value; with the
 * one-argument constructor data stays null.
 */
package com.melmefen.xkchrome.circle.model;

/**
 * An app event sent on EventBus, with an optional value (e.g. the peak for SET_MAGIC_POWER).
 */
public class MessageEvent {

    public enum MessageEventType {
        FINISH_AUTH,
        SIGN_OUT,
        UPDATE_NOTIFICATION,
        TURN_ON_BLUETOOTH,
        SET_MAGIC_POWER,
        KEYCODE_MEDIA_PLAY,
        KEYCODE_MEDIA_PAUSE,
        KEYCODE_MEDIA_NEXT,
        KEYCODE_MEDIA_PREVIOUS
    }

    /**
     * Both fields are public and can be changed after the event is built.
     */
    public MessageEventType type;
    public Object data;

    public MessageEvent(MessageEventType type) {
        this.type = type;
    }

    public MessageEvent(MessageEventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
