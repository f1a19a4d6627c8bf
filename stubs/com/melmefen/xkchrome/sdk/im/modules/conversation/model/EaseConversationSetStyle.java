// Stand-in for EaseIMKit's EaseConversationSetStyle (renamed under sdk.im; not served under this
// name): the conversation rows' colours and background; a colour of 0 leaves the row's own.
package com.melmefen.xkchrome.sdk.im.modules.conversation.model;

import android.graphics.drawable.Drawable;

public class EaseConversationSetStyle {
    private int titleTextColor;
    private int contentTextColor;
    private int dateTextColor;
    private int splitLineColor;
    private Drawable itemBackground;
    private boolean hideUnreadDot;

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public int getDateTextColor() {
        return dateTextColor;
    }

    public void setDateTextColor(int dateTextColor) {
        this.dateTextColor = dateTextColor;
    }

    public int getSplitLineColor() {
        return splitLineColor;
    }

    public void setSplitLineColor(int splitLineColor) {
        this.splitLineColor = splitLineColor;
    }

    public Drawable getItemBackground() {
        return itemBackground;
    }

    public void setItemBackground(Drawable itemBackground) {
        this.itemBackground = itemBackground;
    }

    /**
     * This stub has no setter for the flag, so it stays false; EaseIMKit's class can set it to
     * hide unread marks.
     */
    public boolean isHideUnreadDot() {
        return hideUnreadDot;
    }
}
