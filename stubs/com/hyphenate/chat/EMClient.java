// Stand-in for the Hyphenate IM client's EMClient (the served client is Android-native and cannot
// run here; the IM service is a cloud server): the client entry point. It talks to EMServer, the
// stand-in service that keeps every account's conversations on this machine. Calls complete at
// once, on the calling thread. Sign-in accepts any non-empty user name and token, as handed out
// by the sdk server.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private static final String PREFS = "hyphenate_client";
    private static final String KEY_USER = "current_user";

    private Context context;
    private boolean sdkInited;
    private boolean debugMode;
    private volatile String currentUser;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The service's data lives as long as the application: a new application starts with an
     * empty service. With autoLogin the user who was signed in last is signed in again.
     */
    public synchronized void init(Context context, EMOptions options) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context != appContext) {
            EMServer.reset();
            currentUser = null;
        }
        this.context = appContext;
        sdkInited = true;
        if (options != null && options.getAutoLogin() && currentUser == null) {
            currentUser = prefs().getString(KEY_USER, null);
        }
    }

    public boolean isSdkInited() {
        return sdkInited;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /** Signs in as the user, replacing whoever was signed in. */
    public void loginWithToken(String userName, String token, EMCallBack callBack) {
        if (!sdkInited) {
            callBack.onError(EMServer.ERROR_NOT_INITIALIZED, "SDK is not initialized");
            return;
        }
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(token)) {
            callBack.onError(EMServer.ERROR_INVALID_USER, "Invalid user name or token");
            return;
        }
        currentUser = userName;
        prefs().edit().putString(KEY_USER, userName).apply();
        callBack.onSuccess();
    }

    /** The push token is not kept by this stand-in, so unbindToken changes nothing. */
    public void logout(boolean unbindToken) {
        currentUser = null;
        if (context != null) {
            prefs().edit().remove(KEY_USER).apply();
        }
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
