/*
 * Broadcasts each UI-refresh request to every registered UiUpdateInTimeListener in registration
 * order. It is itself such a listener, so one instance can be passed wherever a single listener is
 * expected.
 */
package com.melmefen.xkchrome.sdk.listener.impl;

import com.melmefen.xkchrome.sdk.listener.UiUpdateInTimeListener;

import java.util.concurrent.ConcurrentLinkedDeque;

public class DefaultUiUpdateInTime implements UiUpdateInTimeListener {

    /**
     * A concurrent deque lets listeners be registered or removed while a broadcast is iterating;
     * its iterator is weakly consistent and never throws ConcurrentModificationException.
     */
    private final ConcurrentLinkedDeque<UiUpdateInTimeListener> listeners = new ConcurrentLinkedDeque<>();

    public void registerUiUpdateInTimeListener(UiUpdateInTimeListener updateInTimeListener) {
        // Duplicates, judged by equals, are skipped, so a listener registered twice is notified
        // once per event.
        if (!listeners.contains(updateInTimeListener)) {
            listeners.add(updateInTimeListener);
        }
    }

    public void unRegisterUiUpdateInTimeListener(UiUpdateInTimeListener updateInTimeListener) {
        // Removing a listener that was never registered changes nothing.
        listeners.remove(updateInTimeListener);
    }

    @Override
    public void updateStoreView() {
        for (UiUpdateInTimeListener listener : listeners) {
            listener.updateStoreView();
        }
    }

    @Override
    public void updateUserCenter() {
        for (UiUpdateInTimeListener listener : listeners) {
            listener.updateUserCenter();
        }
    }

    @Override
    public void updateIconSearch() {
        for (UiUpdateInTimeListener listener : listeners) {
            listener.updateIconSearch();
        }
    }

    @Override
    public void updateIconNewPost() {
        for (UiUpdateInTimeListener listener : listeners) {
            listener.updateIconNewPost();
        }
    }

    @Override
    public void updateIconLogo() {
        for (UiUpdateInTimeListener listener : listeners) {
            listener.updateIconLogo();
        }
    }

    @Override
    public void updateFeedList() {
        for (UiUpdateInTimeListener listener : listeners) {
            listener.updateFeedList();
        }
    }
}
