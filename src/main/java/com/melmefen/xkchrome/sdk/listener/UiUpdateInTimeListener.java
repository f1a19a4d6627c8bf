/*
 * Declares one redraw hook per area of the UI, so a setting change can trigger just the matching
 * refresh.
 */
package com.melmefen.xkchrome.sdk.listener;

/**
 * Asks the open screens to redraw the part whose UI setting the host just changed.
 */
public interface UiUpdateInTimeListener {

    void updateUserCenter();

    void updateIconSearch();

    void updateIconNewPost();

    void updateIconLogo();

    void updateFeedList();

    void updateStoreView();
}
