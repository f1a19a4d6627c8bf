package com.melmefen.xkchrome;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.circle.AuthFirstActivity;
import com.melmefen.xkchrome.circle.helper.ApiHelper;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleThrowable;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.settting.ShareJsonSetting;

import org.json.JSONObject;

/**
 * Starts the community SDK for the app: credentials, theme, the pattern-sharing screen and icons,
 * the legal pages, and a listener that sends the user to the app's own sign-in when the SDK asks
 * for one. Must run before anything reads MMKV, since the SDK's init starts it.
 */
public class TeamCircleManager {

    private static final String TAG = "TeamCircleManager";
    /**
     * circleError code by which TeamCircleSDK.toLoginActivity asks the app to sign the user in.
     */
    private static final int CODE_NEED_SIGN_IN = -1003;
    /**
     * Implicit intent that opens circle.ChoosePatternActivity (see its intent-filter).
     */
    private static final String ACTION_CHOOSE_PATTERN = "com.melmefen.xkchrome.action.CHOOSE_PATTERN";

    private static TeamCircleManager instance;

    private Application application;

    public static TeamCircleManager getInstance() {
        if (instance == null)
            instance = new TeamCircleManager();
        return instance;
    }

    private final TeamCircleListener teamCircleListener = new TeamCircleListener() {
        @Override
        public void circleError(TeamCircleThrowable teamCircleThrowable) {
            if (teamCircleThrowable.getErrorCode() == CODE_NEED_SIGN_IN) {
                // May be called off the main thread and outside any activity.
                Intent intent = new Intent(application, AuthFirstActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        }

        @Override
        public void logoutSuccess() {
            // The SDK's sign-out ends the app's session too. The server call reads the user id,
            // so it goes out before signOut clears it.
            ApiHelper.getInstance().signOut(new ApiHelper.ApiCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Log.d(TAG, "signOut " + result);
                }

                @Override
                public void onFail(XkSocialGeneralThrowable throwable) {
                    Log.d(TAG, "signOut " + throwable.getMessage());
                }
            });
            AppSocialGlobal.getInstance().signOut();
        }
    };

    public void init(Application application) {
        this.application = application;
        TeamCircleSDK.getInstance().init(application, application.getString(R.string.team_circle_app_id),
                application.getString(R.string.team_circle_app_key), TeamCircleTheme.DARK);

        ShareJsonSetting shareJsonSetting = TeamCircleSDK.getInstance().getShareJsonSetting();
        shareJsonSetting.setShareJsonActivity(ACTION_CHOOSE_PATTERN, Intent.CATEGORY_DEFAULT);
        // The icons of the dark theme, the one the SDK is started with.
        shareJsonSetting.setShareJsonIcons(R.drawable.dark_download_share_json,
                R.drawable.dark_download_share_json_disable, R.drawable.dark_upload_share_json);
        shareJsonSetting.setShareJsonTitle(application.getString(R.string.pattern_choose_pattern));
        shareJsonSetting.setShareJsonDownloadedTips(application.getString(R.string.pattern_download_tips));

        TeamCircleSDK.getInstance().setPrivacyPolicy(AppSocialGlobal.PRIVACY_POLICY_URL);
        TeamCircleSDK.getInstance().setTermsAndConditions(AppSocialGlobal.TERMS_AND_CONDITIONS_URL);

        TeamCircleSDK.getInstance().registerTeamCircleListener(teamCircleListener);
    }

    public void destroy() {
        TeamCircleSDK.getInstance().unRegisterTeamCircleListener(teamCircleListener);
        TeamCircleSDK.getInstance().destroy();
    }
}
