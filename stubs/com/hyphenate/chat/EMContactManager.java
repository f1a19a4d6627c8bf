// Stand-in for the Hyphenate IM client's EMContactManager (the served client cannot run here): the
// signed-in user's blacklist on the stand-in service. Messages between a user and someone on
// either one's blacklist fail (see EMChatManager.sendMessage).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {
    EMContactManager() {
    }

    /** Either party's entry blocks both directions, so both changes nothing more. */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        String user = checkLoggedIn();
        synchronized (EMServer.class) {
            EMServer.blackListOf(user).add(EMServer.key(username));
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        String user = checkLoggedIn();
        synchronized (EMServer.class) {
            EMServer.blackListOf(user).remove(EMServer.key(username));
        }
    }

    private static String checkLoggedIn() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMServer.ERROR_NOT_LOGGED_IN, "User is not logged in");
        }
        return user;
    }
}
