// Stand-in for EaseIMKit's EasePreferenceManager (renamed under sdk.im; not served under this
// name): the kit's stored settings, here the unsent draft of each conversation.
package com.melmefen.xkchrome.sdk.im.manager;

import android.content.Context;

import com.melmefen.xkchrome.sdk.im.EaseIM;

public class EasePreferenceManager {
    private static final EasePreferenceManager INSTANCE = new EasePreferenceManager();
    private static final String PREFS = "ease_preferences";
    private static final String KEY_UNSEND_MSG = "unsend_msg_";

    public static EasePreferenceManager getInstance() {
        return INSTANCE;
    }

    /** The draft kept for the conversation, or "" (also before the kit is started). */
    public String getUnSendMsgInfo(String conversationId) {
        Context context = EaseIM.getInstance().getContext();
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_UNSEND_MSG + conversationId, "");
    }
}
