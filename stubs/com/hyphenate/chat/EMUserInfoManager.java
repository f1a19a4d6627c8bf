// Stand-in for the Hyphenate IM client's EMUserInfoManager (the served client cannot run here):
// reads and writes profiles on the stand-in service EMServer.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMUserInfoManager {
    EMUserInfoManager() {
    }

    /** Saves the signed-in user's whole profile and answers with it as JSON. */
    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callBack) {
        // The callback runs at once on the calling thread, unlike the Hyphenate SDK, whose
        // user-info calls are asynchronous and answer later from the SDK's own thread.
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            callBack.onError(EMServer.ERROR_NOT_LOGGED_IN, "User is not logged in");
            return;
        }
        String json;
        synchronized (EMServer.class) {
            EMUserInfo stored = EMServer.userInfo(user);
            stored.setNickName(userInfo.getNickname());
            stored.setAvatarUrl(userInfo.getAvatarUrl());
            stored.setExt(userInfo.getExt());
            json = toJson(stored);
        }
        callBack.onSuccess(json);
    }

    /** Saves one attribute of the signed-in user's profile and answers with the new value. */
    public void updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType attribute, String value, EMValueCallBack<String> callBack) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            callBack.onError(EMServer.ERROR_NOT_LOGGED_IN, "User is not logged in");
            return;
        }
        synchronized (EMServer.class) {
            EMUserInfo stored = EMServer.userInfo(user);
            copy(attribute, value, stored);
        }
        callBack.onSuccess(value);
    }

    /**
     * The profiles of the users the service knows, keyed by user id, each with just the asked-for
     * attributes.
     */
    public void fetchUserInfoByAttribute(String[] userIds, EMUserInfo.EMUserInfoType[] attributes, EMValueCallBack<Map<String, EMUserInfo>> callBack) {
        if (!EMClient.getInstance().isLoggedIn()) {
            callBack.onError(EMServer.ERROR_NOT_LOGGED_IN, "User is not logged in");
            return;
        }
        Map<String, EMUserInfo> result = new HashMap<>();
        synchronized (EMServer.class) {
            for (String userId : userIds) {
                if (!EMServer.hasUserInfo(userId)) {
                    continue;
                }
                EMUserInfo stored = EMServer.userInfo(userId);
                EMUserInfo info = new EMUserInfo();
                info.setUserId(userId);
                for (EMUserInfo.EMUserInfoType attribute : attributes) {
                    copy(attribute, read(attribute, stored), info);
                }
                result.put(userId, info);
            }
        }
        callBack.onSuccess(result);
    }

    private static String read(EMUserInfo.EMUserInfoType attribute, EMUserInfo info) {
        switch (attribute) {
            case NICKNAME:
                return info.getNickname();
            case AVATAR_URL:
                return info.getAvatarUrl();
            case PHONE:
                return info.getPhoneNumber();
            default: // EXT
                return info.getExt();
        }
    }

    private static void copy(EMUserInfo.EMUserInfoType attribute, String value, EMUserInfo info) {
        switch (attribute) {
            case NICKNAME:
                info.setNickName(value);
                break;
            case AVATAR_URL:
                info.setAvatarUrl(value);
                break;
            case PHONE:
                info.setPhoneNumber(value);
                break;
            default: // EXT
                info.setExt(value);
                break;
        }
    }

    private static String toJson(EMUserInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("nickname", info.getNickname());
            json.put("avatarurl", info.getAvatarUrl());
            json.put("ext", info.getExt());
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
