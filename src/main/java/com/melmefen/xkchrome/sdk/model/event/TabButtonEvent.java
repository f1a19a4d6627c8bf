package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted (sticky) to show or hide the host app's bottom tab bar.
 */
public class TabButtonEvent {

    private final boolean show;

    public TabButtonEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
