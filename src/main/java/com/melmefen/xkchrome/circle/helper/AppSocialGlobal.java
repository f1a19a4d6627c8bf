/*
 * Holds the signed-in user's session state in a lazily created singleton and drives sign-in and
 * sign-out. signIn first stores the user id in MMKV and reports the push token through ApiHelper.
 * It then optionally subscribes the email and fetches the user's profile via getUserPosts, which
 * logs the user into TeamCircleSDK and posts FINISH_AUTH on EventBus. ApiHelper reads userId from
 * here to build user paths, so this id, which is -1 when nobody is signed in, decides which
 * account those requests target. init restores the stored id from MMKV.
 */
package com.melmefen.xkchrome.circle.helper;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.circle.model.MessageEvent;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AppSocialGlobal {
    public static final String APP_USER_ID = "app_user_id";

    public static final String PUSH_TAG = "CloudMessageService";
    public static final String APP_NOTIFICATION_NUMBER = "app_notification_number";
    public static final String ACCOUNT_TYPE_FACEBOOK = "FACEBOOK";
    public static final String ACCOUNT_TYPE_PLATFORM = "PLATFORM";
    public static final String ACCOUNT_TYPE_GOOGLE = "GOOGLE";
    public static final String PRIVACY_POLICY_URL = "https://www.vendor.example/privacy-policy";
    public static final String TERMS_AND_CONDITIONS_URL = "https://www.vendor.example/terms-and-conditions";
    /**
     * Accepts 3 to 16 ASCII letters or digits only. For example, abc12 matches, but ab and a_b do
     * not.
     */
    public static final String NamePattern = "^[a-zA-Z0-9]{3,16}$";
    public static final String INTENT_PARAM_KEY_SHARE_JSON_CALLBACK = "TC_SHARE_JSON_CALLBACK";
    public static String textFontBold = "fonts/Roboto-Bold.ttf";
    public static String textFontRegular = "fonts/Roboto-Regular.ttf";
    public static String textFontLight = "fonts/Roboto-Light.ttf";
    public static boolean isNetworkConnected = true;
    /**
     * Created lazily in getInstance without any locking.
     */
    private static AppSocialGlobal instance;
    /**
     * When true, signIn also passes userEmail to ApiHelper.subscribe, so both must be set before
     * signIn.
     */
    public boolean shouldSubscribe = false;
    /**
     * A value of -1 means no signed-in user, and both token senders check for it before reporting.
     */
    public int userId;
    public String userEmail;
    public String userThirdPartyToken;
    public int userThirdPartyType;
    public String userPassword;
    /**
     * Holds the last push token received, so that signIn can report it once a user id exists.
     */
    private String cloudMessageToken;

    public static AppSocialGlobal getInstance() {
        if (instance == null)
            instance = new AppSocialGlobal();
        return instance;
    }

    /**
     * Requires at least seven characters, at least one digit and at least one ASCII letter. For
     * example, abcdef1 passes, abcdefg fails for lack of a digit, and ab1 fails on length. A null
     * password throws NullPointerException.
     */
    public static boolean isPasswordValid(String password) {
        return password.length() >= 7 && Pattern.compile("[0-9]").matcher(password).find() && Pattern.compile("[a-zA-Z]").matcher(password).find();
    }

    public void init() {
        userId = MMKV.defaultMMKV().getInt(APP_USER_ID, -1);
    }

    public void signIn(int userId, boolean isFirebaseRequired, FoundationCallback callback) {
        this.userId = userId;

        // The Firebase token arrives asynchronously. Its listener calls the public sender, which
        // stores the token and reports it, because userId has already been set by then.
        if (isFirebaseRequired) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful())
                            getInstance().sendCloudMessageTokenToServer(task.getResult().getToken());
                    });
        }

        // The id is persisted first so that the private sender below sees a valid userId. That
        // sender only reports if an earlier token was cached.
        MMKV.defaultMMKV().putInt(APP_USER_ID, userId);
        sendCloudMessageTokenToServer();

        // 自动订阅Bigcommerce email newsletter
        if (shouldSubscribe) {
            ApiHelper.getInstance().subscribe(getInstance().userEmail);
        }

        // Page 1 of the user's posts is fetched to obtain the profile fields in resultData. The
        // FoundationCallback fires only after this request returns.
        ApiHelper.getInstance().getUserPosts(userId, 1, new ApiHelper.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // set TeamCircleSDK user info
                String thisUserId = String.valueOf(userId);
                String tempEmail = AppSocialGlobal.getInstance().userEmail;
                JSONObject resultData = result.optJSONObject("resultData");
                // isNull is true for missing keys and for JSON null. Absent fields therefore fall
                // back to an empty string, or, for email, to the locally stored userEmail.
                String username = !resultData.isNull("username") ? resultData.optString("username") : "";
                String email = !resultData.isNull("email") ? resultData.optString("email") : tempEmail;
                String bio = !resultData.isNull("bio") ? resultData.optString("bio") : "";
                // The avatar URL is cut at the first question mark, dropping any query string. For
                // example, a/b.png?x=1 becomes a/b.png.
                String profilePhoto = !resultData.isNull("avatar") ? resultData.optString("avatar").split("\\?")[0] : "";
                TeamCircleSDK.getInstance().userLogin(thisUserId, username, profilePhoto, email, bio);

                if (callback != null) {
                    callback.onSuccess();
                }
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.FINISH_AUTH));
            }

            @Override
            public void onFail(XkSocialGeneralThrowable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Clears the in-memory and stored id, resets the unread count to 0, then posts SIGN_OUT and
     * UPDATE_NOTIFICATION so that listeners refresh. No server call is made here;
     * ApiHelper.signOut is a separate request.
     */
    public void signOut() {
        userId = -1;
        MMKV.defaultMMKV().remove(APP_USER_ID);
        setNotificationNumber(0);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.SIGN_OUT));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.UPDATE_NOTIFICATION));
    }

    /**
     * The count lives in MMKV, so it survives restarts; it defaults to 0.
     */
    public int getNotificationNumber() {
        return MMKV.defaultMMKV().getInt(APP_NOTIFICATION_NUMBER, 0);
    }

    public void setNotificationNumber(int notificationNumber) {
        MMKV.defaultMMKV().putInt(APP_NOTIFICATION_NUMBER, notificationNumber);
    }

    /**
     * The token is stored even while signed out, so a later signIn can still send it. It is
     * reported immediately only when userId is not -1.
     */
    public void sendCloudMessageTokenToServer(String token) {
        cloudMessageToken = token;
        if (userId != -1) {
            ApiHelper.getInstance().reportDeviceInfo(token, new ApiHelper.ApiCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Log.d("APIReportDeviceInfo", result.toString());
                }

                @Override
                public void onFail(XkSocialGeneralThrowable throwable) {

                }
            });
        }
    }

    /**
     * Reports the cached token with no-op callbacks, and does nothing unless both a user and a
     * token are present.
     */
    private void sendCloudMessageTokenToServer() {
        if (userId != -1 && cloudMessageToken != null) {
            ApiHelper.getInstance().reportDeviceInfo(cloudMessageToken, new ApiHelper.ApiCallback() {
                @Override
                public void onSuccess(JSONObject result) {}

                @Override
                public void onFail(XkSocialGeneralThrowable throwable) {}
            });
        }
    }

    /**
     * onSuccess is called after the TeamCircleSDK login and before FINISH_AUTH is posted. onError
     * carries the getUserPosts failure.
     */
    public interface FoundationCallback {
        void onSuccess();

        void onError(XkSocialGeneralThrowable throwable);
    }
}
