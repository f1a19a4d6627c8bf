// Stand-in for the Hyphenate IM client's EMPushManager (the served client cannot run here): the
// signed-in user's list of muted (no-push) conversation peers, kept by the stand-in service.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.Set;

public class EMPushManager {
    EMPushManager() {
    }

    /**
     * The settings are read straight from the stand-in service each time, so fetching them only
     * checks that someone is signed in.
     */
    public void getPushConfigsFromServer() throws HyphenateException {
        checkLoggedIn();
    }

    /** A copy of the muted peers; empty while nobody is signed in. */
    public List<String> getNoPushUsers() {
        synchronized (EMServer.class) {
            return EMServer.copy(EMServer.noPushUsersOf(EMClient.getInstance().getCurrentUser()));
        }
    }

    public void updatePushServiceForUsers(List<String> userIds, boolean noPush) throws HyphenateException {
        checkLoggedIn();
        synchronized (EMServer.class) {
            Set<String> muted = EMServer.noPushUsersOf(EMClient.getInstance().getCurrentUser());
            for (String userId : userIds) {
                if (noPush) {
                    muted.add(userId);
                } else {
                    muted.remove(userId);
                }
            }
        }
    }

    private static void checkLoggedIn() throws HyphenateException {
        if (!EMClient.getInstance().isLoggedIn()) {
            throw new HyphenateException(EMServer.ERROR_NOT_LOGGED_IN, "User is not logged in");
        }
    }
}
