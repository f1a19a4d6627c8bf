/*
 * Caches chat user profiles in two places: in memory, in a map keyed by user id, and on disk, as
 * one JSON array stored in MMKV under "cache.key.im.user.info". The constructor fills the map from
 * that array once. After that, each saveOrUpdateIMUserInfo overload reloads the array, merges the
 * incoming data into it, writes the whole array back and updates the map. getIMUserInfo reads only
 * the map. The access token lives only in a field and is not persisted.
 */
package com.melmefen.xkchrome.sdk.repository;

import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMUserInfo;
import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.IMUserExtInfo;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.IMUserInfo;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.bean.ProfileBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMUserRepository {
    /**
     * Keys are the exact user id strings, while the merge methods match ids ignoring case, so map
     * lookups are case-sensitive even though stored entries are matched case-insensitively.
     */
    private ConcurrentHashMap<String, IMUserInfo> imUserInfoMap = new ConcurrentHashMap<>();

    private static volatile IMUserRepository mInstance;

    /**
     * Double-checked locking; mInstance is volatile, so a thread that sees it non-null also sees
     * the finished constructor work.
     */
    public static IMUserRepository getInstance() {
        if (mInstance == null) {
            synchronized (IMUserRepository.class) {
                if (mInstance == null) {
                    mInstance = new IMUserRepository();
                }
            }
        }
        return mInstance;
    }

    private IMUserRepository() {
        init();
    }

    private void init() {
        String imUserInfoJson = MMKV.defaultMMKV().getString("cache.key.im.user.info", "");
        Gson gson = new Gson();
        List<IMUserInfo> imUserInfoList;
        if (TextUtils.isEmpty(imUserInfoJson)) {
            imUserInfoList = new ArrayList<>();
        } else {
            imUserInfoList = gson.fromJson(imUserInfoJson, new TypeToken<ArrayList<IMUserInfo>>() {
            }.getType());
        }
        // Gson returns null for a stored "null" document, so this guard leaves the map empty
        // instead of failing in the loop.
        if (imUserInfoList == null) {
            return;
        }
        for (IMUserInfo imUserInfo : imUserInfoList) {
            // Entries without a user id are skipped because they cannot be keyed.
            if (imUserInfo != null && imUserInfo.getUserId() != null) {
                imUserInfoMap.put(imUserInfo.getUserId(), imUserInfo);
            }
        }
    }

    private static final String ACCESS_TOKEN = "access_token";

    private String accessToken;

    public String loadAccessToken() {
        return accessToken;
    }

    public void saveAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private static final String ACCOUNT_PROFILE_BEAN = "account_profile_bean";

    public boolean isRegister() {
        // Stays true while a non-empty token is held in this process; the token is not persisted,
        // so after a restart this is false until saveAccessToken runs again.
        return !TextUtils.isEmpty(accessToken);
    }


    /**
     * Merges in two passes and modifies the caller's list. First, each stored user that matches an
     * incoming entry (ignoring case) is refreshed and that entry is removed; then whatever remains
     * is converted and appended as new. For example, stored [a, b] and incoming [B, c] refresh b,
     * leave [c], and append c if conversion succeeds. An empty or missing stored list ends the
     * call with no change to the map or storage.
     */
    public void saveOrUpdateIMUserInfo(List<EMUserInfo> emUserInfoList) {
        if (emUserInfoList != null && !emUserInfoList.isEmpty()) {
            List<IMUserInfo> imUserInfoList = loadAllIMUserInfo();
            if (imUserInfoList == null || imUserInfoList.isEmpty()) {
                return;
            }
            for (IMUserInfo imUserInfo : imUserInfoList) {
                Iterator<EMUserInfo> iterator = emUserInfoList.iterator();
                while (iterator.hasNext()) {
                    EMUserInfo emUserInfo = iterator.next();
                    if (emUserInfo.getUserId().equalsIgnoreCase(imUserInfo.getUserId())) {
                        refreshIMUserInfo(imUserInfo, emUserInfo);
                        imUserInfoMap.put(imUserInfo.getUserId(), imUserInfo);
                        iterator.remove();
                        // break stops at the first match, so a second incoming entry for the same
                        // id stays in the list and is treated as new in the next loop.
                        break;
                    }
                }
            }
            for (EMUserInfo emUserInfo : emUserInfoList) {
                // Conversion yields null when the "customer.has.im" flag is off or the ext JSON
                // cannot be parsed, and such users are dropped.
                IMUserInfo imUserInfo = convertToIMUserInfo(emUserInfo);
                if (imUserInfo != null) {
                    imUserInfoList.add(imUserInfo);
                    imUserInfoMap.put(imUserInfo.getUserId(), imUserInfo);
                }
            }
            // The whole list is rewritten on every call, so each write grows with the number of
            // cached users.
            String json = new Gson().toJson(imUserInfoList);
            MMKV.defaultMMKV().putString("cache.key.im.user.info", json);
        }
    }

    /**
     * Reads storage fresh on every call rather than using the map; returns null when the stored
     * JSON is the literal null.
     */
    private List<IMUserInfo> loadAllIMUserInfo() {
        String imUserInfoJson = MMKV.defaultMMKV().getString("cache.key.im.user.info", "");
        Gson gson = new Gson();
        List<IMUserInfo> imUserInfoList;
        if (TextUtils.isEmpty(imUserInfoJson)) {
            imUserInfoList = new ArrayList<>();
        } else {
            imUserInfoList = gson.fromJson(imUserInfoJson, new TypeToken<ArrayList<IMUserInfo>>() {
            }.getType());
        }
        return imUserInfoList;
    }

    /**
     * Copies avatar, nickname and raw ext, then parses ext for officialState, accountId and tags
     * in that order. A JSONException stops parsing where it happens and keeps whatever was set
     * before it. For example, an ext without "tags" still updates officialState and accountId but
     * leaves the old tags.
     */
    private void refreshIMUserInfo(IMUserInfo imUserInfo, EMUserInfo emUserInfo) {
        imUserInfo.setAvatarUrl(emUserInfo.getAvatarUrl());
        imUserInfo.setNickname(emUserInfo.getNickname());
        imUserInfo.setExt(emUserInfo.getExt());
        if (!TextUtils.isEmpty(emUserInfo.getExt())) {
            try {
                JSONObject jsonObject = new JSONObject(emUserInfo.getExt());
                imUserInfo.getExtInfo().setOfficialState(jsonObject.getBoolean("officialState"));
                imUserInfo.setAccountId(jsonObject.getString("accountId"));
                JSONArray jsonArray = jsonObject.getJSONArray("tags");
                List<PostTagData> tags = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    Log.d("refreshIMUserInfo", "object.getString(\"tagName\")" + object.getString("tagName"));
                    tags.add(new PostTagData(object.getInt("tagId"), object.getString("tagName")));
                }
                imUserInfo.getExtInfo().setTags(tags);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing profile or emUserName leaves everything unchanged. Otherwise the user matching
     * emUserName (ignoring case) is refreshed in place, or a new one is appended, and both the
     * list and the map are saved.
     */
    public void saveOrUpdateIMUserInfo(ProfileBean dataBean) {
        if (dataBean == null || dataBean.getEmUserName() == null) {
            return;
        }
        List<IMUserInfo> imUserInfoList = loadAllIMUserInfo();
        IMUserInfo imUserInfo = null;
        if (imUserInfoList != null && !imUserInfoList.isEmpty()) {
            for (IMUserInfo userInfo : imUserInfoList) {
                if (dataBean.getEmUserName().equalsIgnoreCase(userInfo.getUserId())) {
                    imUserInfo = userInfo;
                    break;
                }
            }
            if (imUserInfo == null) {
                imUserInfo = new IMUserInfo();
                refreshIMUserInfo(imUserInfo, dataBean);
                imUserInfoList.add(imUserInfo);
            } else {
                refreshIMUserInfo(imUserInfo, dataBean);
            }

        } else {
            imUserInfo = new IMUserInfo();
            refreshIMUserInfo(imUserInfo, dataBean);
            imUserInfoList = new ArrayList<>();
            imUserInfoList.add(imUserInfo);
        }
        String json = new Gson().toJson(imUserInfoList);
        MMKV.defaultMMKV().putString("cache.key.im.user.info", json);
        // The map key is the userId just copied from emUserName, so a stored entry whose id
        // differed only in case now also sits under the profile's casing.
        imUserInfoMap.put(imUserInfo.getUserId(), imUserInfo);
    }

    private void refreshIMUserInfo(IMUserInfo userInfo, ProfileBean dataBean) {
        userInfo.setAvatarUrl(dataBean.getAvatarUrl());
        userInfo.setUserId(dataBean.getEmUserName());
        userInfo.setNickname(dataBean.getAccountName());
        userInfo.getExtInfo().setOfficialState(dataBean.isOfficialState());
        userInfo.setAccountId(dataBean.getAccountId());
    }

    /**
     * Unlike refreshIMUserInfo, any parse error here discards the whole user by returning null; a
     * missing "officialState", "tags" or "accountId" key is enough.
     */
    private IMUserInfo convertToIMUserInfo(EMUserInfo emUserInfo) {
        boolean hasIm = MMKV.defaultMMKV().getBoolean("customer.has.im", false);
        if (!hasIm) {
            return null;
        }

        IMUserInfo userInfo = new IMUserInfo();
        userInfo.setNickname(emUserInfo.getNickname());
        userInfo.setAvatarUrl(emUserInfo.getAvatarUrl());
        userInfo.setUserId(emUserInfo.getUserId());
        userInfo.setExt(emUserInfo.getExt());
        IMUserExtInfo extInfo = userInfo.getExtInfo();

        try {
            Log.d("convertToIMUserInfo", "emUserInfo.getExt())" + emUserInfo.getExt());
            JSONObject jsonObject = new JSONObject(emUserInfo.getExt());
            extInfo.setOfficialState(jsonObject.getBoolean("officialState"));
            JSONArray jsonArray = jsonObject.getJSONArray("tags");
            List<PostTagData> tags = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                Log.d("convertToIMUserInfo", "object.getString(\"tagName\")" + object.getString("tagName"));
                tags.add(new PostTagData(object.getInt("tagId"), object.getString("tagName")));
            }
            extInfo.setTags(tags);
            userInfo.setAccountId(jsonObject.getString("accountId"));
            userInfo.setExtInfo(extInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return userInfo;
    }

    /**
     * Wraps the user in a fresh mutable list because the list overload removes matched entries
     * from it.
     */
    public void saveOrUpdateIMUserInfo(EMUserInfo emUserInfo) {
        List<EMUserInfo> emUserInfoList = new ArrayList<>();
        emUserInfoList.add(emUserInfo);
        saveOrUpdateIMUserInfo(emUserInfoList);
    }

    public void updateIMUserInfo(IMUserInfo imUserInfo) {
        // Only the in-memory map takes the given object here; this method does not write to MMKV,
        // so the stored JSON keeps its earlier values.
        imUserInfoMap.put(imUserInfo.getUserId(), imUserInfo);
        List<IMUserInfo> imUserInfoList = loadAllIMUserInfo();
        Iterator<IMUserInfo> iterator = imUserInfoList.iterator();
        while (iterator.hasNext()) {
            IMUserInfo userInfo = iterator.next();
            if (userInfo.getUserId().equalsIgnoreCase(userInfo.getUserId())) {
                refreshIMUserInfo(imUserInfo, imUserInfo);
                imUserInfoMap.put(imUserInfo.getUserId(), imUserInfo);
                iterator.remove();
                break;
            }
        }
    }

    public IMUserInfo getIMUserInfo(String userId) {
        // A blank id, or an id not in the map (compared case-sensitively), gives null.
        if (StringUtils.isBlank(userId) || !imUserInfoMap.containsKey(userId)) {
            return null;
        }
        return imUserInfoMap.get(userId);
    }

    public void clear() {
        // Empties both the map and the stored JSON; the access token is left as it is.
        imUserInfoMap.clear();
        MMKV.defaultMMKV().remove("cache.key.im.user.info");
    }
}
