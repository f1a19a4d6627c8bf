/*
 * Holds a month label with its messages. DateMediaAdapter shows the label as the title and feeds
 * the list to that month's grid. The list is kept as given, not copied.
 */
package com.melmefen.xkchrome.sdk.im.model;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * A chat's media messages of one month ("yyyy-MM"), as the media screen groups them.
 */
public class DateMediaBean {
    private final String month;
    private final List<EMMessage> messages;

    public DateMediaBean(String month, List<EMMessage> messages) {
        this.month = month;
        this.messages = messages;
    }

    public String getMonth() {
        return month;
    }

    public List<EMMessage> getMessages() {
        return messages;
    }
}
