/*
 * Holds the signed-in user's state as a process-wide singleton. It keeps two tokens only in memory
 * and a UserData profile that is mirrored to MMKV as Gson JSON under one key. The saveAccount
 * overloads reload the stored JSON, merge the given identity, profile and statistics beans into
 * it, and write it back. The login checks combine a token with fields of that profile. logout
 * clears the profile but leaves both tokens.
 */
package com.melmefen.xkchrome.sdk.repository;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.bean.ProfileBean;
import com.melmefen.xkchrome.sdk.model.bean.StatisticsBean;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.model.bean.UserIdentityInfo;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.GsonUtil;

import java.util.ArrayList;

/**
 * @description 缓存数据
 */
public class UserRepository {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile UserRepository mInstance;
    /**
     * Cached profile, null until a saveAccount overload runs and again after logout, so every
     * reader checks it first.
     */
    private UserData me;

    /**
     * Kept only in memory and never written to MMKV, so it is empty after a process restart until
     * saveAccessToken sets it; isRegister, isCustomerLogin and isRegisterIM test it.
     */
    private String accessToken;
    /**
     * Second memory-only token; isLogin, and through it checkIfNeedSignIn, depend on it.
     */
    private String apiAccessToken;

    public String getApiAccessToken() {
        return apiAccessToken;
    }

    public void setApiAccessToken(String apiAccessToken) {
        this.apiAccessToken = apiAccessToken;
    }

    private static final String ACCESS_TOKEN = "access_token";
    private static final String ACCOUNT_PROFILE_BEAN = "account_profile_bean";

    /**
     * The first null check skips the lock once the instance exists; the second, under the class
     * lock, stops two threads that both saw null from each creating one.
     */
    public static UserRepository getInstance() {
        if (mInstance == null) {
            synchronized (UserRepository.class) {
                if (mInstance == null) {
                    mInstance = new UserRepository();
                }
            }
        }
        return mInstance;
    }

    private UserRepository() {
    }

    /**
     * Empty ids and null beans make saveAccount load the stored profile into me, or a new UserData
     * when nothing is stored, and persist it again; until this or another saveAccount call runs,
     * me stays null.
     */
    public void init() {
        saveAccount("", "", "", null, null);
    }

    public String loadAccessToken() {
        return accessToken;
    }

    public void saveAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 当前用户是否已经注册了论坛用户。
     * @return true 已经注册了用户，false 未注册用户
     */
    public boolean isRegister() {
        return !TextUtils.isEmpty(accessToken);
    }

    public String loadAccountId() {
        if (me != null) {
            return me.getAccountId();
        }
        return "";
    }

    /**
     * Merges into the stored profile, not the in-memory one: the JSON from MMKV replaces me first,
     * so changes made to me directly (as followingNumber does) are lost unless saveAccount() ran.
     * Identity fields are copied only when non-empty, keeping earlier values, while a non-null
     * profileBean overwrites its fields as given, empty or null included.
     */
    public void saveAccount(String thirdPartyId, UserIdentityInfo userIdentityInfo, ProfileBean profileBean, StatisticsBean statisticsBean) {
        String json = MMKV.defaultMMKV().getString(ACCOUNT_PROFILE_BEAN, "");
        if (!TextUtils.isEmpty(json)) {
            me = GsonUtil.gToBean(json, UserData.class);
        }
        if (me == null) {
            me = new UserData();
        }
        if (!TextUtils.isEmpty(thirdPartyId)) {
            me.setThirdPartyId(thirdPartyId);
        }
        if (userIdentityInfo != null) {
            if(!TextUtils.isEmpty(userIdentityInfo.getAccountId())) {
                me.setAccountId(userIdentityInfo.getAccountId());
            }
            if(!TextUtils.isEmpty(userIdentityInfo.getEmUserName())) {
                me.setEmUserName(userIdentityInfo.getEmUserName());
            }
            if(!TextUtils.isEmpty(userIdentityInfo.getEmUserToken())) {
                me.setEmUserToken(userIdentityInfo.getEmUserToken());
            }
            if(!TextUtils.isEmpty(userIdentityInfo.getMergeStatus())) {
                me.setMergeStatus(userIdentityInfo.getMergeStatus());
            }
        }
        if (profileBean != null) {
            me.setAccountId(profileBean.getAccountId());
            me.setAccountName(profileBean.getAccountName());
            me.setAvatarUrl(profileBean.getAvatarUrl());
            me.setFollowStatus(profileBean.isFollowStatus());
            me.setFollowedStatus(profileBean.isFollowedStatus());
            me.setBlockStatus(profileBean.isBlockStatus());
            me.setFollowerNum(profileBean.getFollowerNum());
            me.setAccountEmail(profileBean.getAccountEmail());
            me.setBio(profileBean.getBio());

            // Tags are rebuilt as a fresh list; a null tag list in the profile leaves an empty
            // list rather than null.
            ArrayList<PostTagData> postTagDataArrayList = new ArrayList<>();
            if (profileBean.getAccountTags() != null) {
                for (TagBean tagBean : profileBean.getAccountTags()) {
                    postTagDataArrayList.add(new PostTagData(tagBean.getTagId(), tagBean.getTagName()));
                }
            }
            me.setAccountTags(postTagDataArrayList);
        }
        // Statistics are applied after the profile, so their follower count wins: profile 10 and
        // statistics 12 stores 12.
        if (statisticsBean != null) {
            me.setPostNum(statisticsBean.getPostNum());
            me.setFollowerNum(statisticsBean.getFollowerNum());
            me.setFollowingNum(statisticsBean.getFollowingNum());
        }
        // Persists the merged result so the next load, including after a restart, sees it.
        saveAccount();
    }

    /**
     * Wraps a plain account id and merge status in a UserIdentityInfo; mergeStatus is set only
     * when non-empty.
     */
    public void saveAccount(String thirdPartyId, String accountId, String mergeStatus, ProfileBean profileBean, StatisticsBean statisticsBean) {
        UserIdentityInfo userIdentityInfo = new UserIdentityInfo();
        userIdentityInfo.setAccountId(accountId);
        if(!AppUtils.isNullOrEmpty(mergeStatus)){
            userIdentityInfo.setMergeStatus(mergeStatus);
        }
        saveAccount(thirdPartyId,  userIdentityInfo, profileBean, statisticsBean);
    }

    /**
     * Writes the current me to MMKV as JSON; both other overloads end here, and followingNumber
     * changes reach storage only through this call.
     */
    public void saveAccount() {
        String json = GsonUtil.gToJson(me);
        MMKV.defaultMMKV().putString(ACCOUNT_PROFILE_BEAN, json);
    }

    // 用户是否已登陆（api access token 有效）
    public boolean isLogin() {
        // Needs both a non-empty API token and a non-empty account id; either one alone gives
        // false.
        if(!TextUtils.isEmpty(apiAccessToken)) {
            if (me != null) {
                return !TextUtils.isEmpty(me.getAccountId());
            }
        }
        return false;
    }

    /**
     * 用户是否已经登陆
     * @return true 已经登陆，false 未登陆
     */
    public boolean isCustomerLogin() {
        // Same rule as isLogin, but keyed on accessToken instead of the API token.
        if (!TextUtils.isEmpty(accessToken)) {
            if (me != null) {
                return !TextUtils.isEmpty(me.getAccountId());
            }
        }
        return false;
    }

    /**
     * 当前用户是否已经注册了 IM 用户。
     * @return true 已经注册了用户，false 未注册用户
     */
    public boolean isRegisterIM() {
        // IM registration is judged by a stored IM user name, and only while accessToken is set.
        if (!TextUtils.isEmpty(accessToken)) {
            if (me != null) {
                return !TextUtils.isEmpty(me.getEmUserName());
            }
        }
        return false;
    }

    /**
     * Clears the profile in memory and in MMKV; the empty string is what saveAccount treats as
     * nothing stored. Both tokens are left, so isRegister can still return true.
     */
    public void logout() {
        me = null;
        MMKV.defaultMMKV().putString(ACCOUNT_PROFILE_BEAN, "");
    }

    public UserData getMe() {
        return me;
    }

    /**
     * False when no profile is loaded; TextUtils.equals treats two nulls as equal, so a null
     * accountId matches a profile without an id.
     */
    public boolean isSelf(String accountId) {
        if (me == null) {
            return false;
        }
        return TextUtils.equals(me.getAccountId(), accountId);
    }

    /**
     * 获取当前的认证用户的头像地址
     */
    public String getAvatarUrl() {
        if (me == null) {
            return "";
        }
        return me.getAvatarUrl();
    }

    /**
     * 获取当前的认证用户的ThirdPartyId
     */
    public String getThirdPartyId() {
        if (me == null) {
            return "";
        }
        return me.getThirdPartyId();
    }

    /**
     * 未登陆时跳转到登陆界面
     * @return true 需要登陆
     */
    public boolean checkIfNeedSignIn() {
        // Side effect: opens the login screen through TeamCircleSDK whenever isLogin is false.
        if (!isLogin()) {
            TeamCircleSDK.getInstance().toLoginActivity();
            return true;
        }
        return false;
    }

    /**
     * Moves the cached following count by one without persisting it or clamping it, so unfollowing
     * at 0 gives -1; does nothing when no profile is loaded.
     */
    public void followingNumber(boolean currentFollow) {
        if (me == null) {
            return;
        }
        if (currentFollow) {
            me.setFollowingNum(me.getFollowingNum() + 1);
        } else {
            me.setFollowingNum(me.getFollowingNum() - 1);
        }
    }

    /**
     * Same one-step change applied to another user's follower count; userData must not be null.
     */
    public void followingUserDataNumber(UserData userData, boolean currentFollow) {
        if (currentFollow) {
            userData.setFollowerNum(userData.getFollowerNum() + 1);
        } else {
            userData.setFollowerNum(userData.getFollowerNum() - 1);
        }
    }
}
