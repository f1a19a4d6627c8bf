// Stand-in for EaseIMKit's EaseAtMessageHelper (renamed under sdk.im; not served under this
// name): tracks group conversations with an unread @-mention of the signed-in user.
package com.melmefen.xkchrome.sdk.im.manager;

public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    /**
     * Mentions only happen in group chats, and the app's chat (and the stand-in IM service) has
     * none, so no conversation ever holds one.
     */
    public boolean hasAtMeMsg(String groupId) {
        // This is fixed at false, whereas EaseIMKit looks the group up among the groups it has
        // stored as holding a mention.
        return false;
    }
}
