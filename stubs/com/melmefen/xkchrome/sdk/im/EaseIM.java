// Stand-in for EaseIMKit's EaseIM (the IM UI kit, renamed under sdk.im; not served under this
// name): the kit's entry point, holding the app's profile, avatar and settings providers.
package com.melmefen.xkchrome.sdk.im;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.melmefen.xkchrome.sdk.im.provider.EaseConversationInfoProvider;
import com.melmefen.xkchrome.sdk.im.provider.EaseSettingsProvider;
import com.melmefen.xkchrome.sdk.im.provider.EaseUserProfileProvider;

public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();

    private Context context;
    private EaseUserProfileProvider userProvider;
    private EaseConversationInfoProvider conversationInfoProvider;
    private EaseSettingsProvider settingsProvider;

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    /** Starts the IM client too if nobody has; true once the client runs. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (!EMClient.getInstance().isSdkInited()) {
            EMClient.getInstance().init(context, options);
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return EMClient.getInstance().isSdkInited();
    }

    /** The application context given to init, or null before it. */
    public Context getContext() {
        return context;
    }

    public EaseUserProfileProvider getUserProvider() {
        return userProvider;
    }

    public void setUserProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseConversationInfoProvider getConversationInfoProvider() {
        return conversationInfoProvider;
    }

    public void setConversationInfoProvider(EaseConversationInfoProvider conversationInfoProvider) {
        this.conversationInfoProvider = conversationInfoProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }
}
