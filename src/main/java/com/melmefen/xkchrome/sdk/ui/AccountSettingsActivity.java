/*
 * Shows the account settings screen: its rows open the blocked-user list or an in-app web page for
 * the privacy policy or terms, and its buttons sign out or request account deletion. Sign-out
 * takes two steps. The confirm button clears the stored API token and asks the SDK to log out, and
 * only the registered TeamCircleListener's logoutSuccess callback clears the user repository and
 * closes the screen. Deletion is not done here; the screen sends a local broadcast carrying the
 * current token and account id and then closes, leaving the work to whoever receives it.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;

public class AccountSettingsActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Launches the screen from the given activity with no extras; everything it shows comes from
     * the SDK and repository singletons.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountSettingsActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_account_settings);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(ThemeRepository.getInstance().getIconBack());
        iv_back.setOnClickListener(this);
        findViewById(R.id.llManagerUser).setOnClickListener(this);
        findViewById(R.id.llPrivacy).setOnClickListener(this);
        findViewById(R.id.llTermAndConditions).setOnClickListener(this);
        findViewById(R.id.tvSignOut).setOnClickListener(this);
        findViewById(R.id.tvDeleteAccount).setOnClickListener(this);
        // Registered before any button can be pressed, so a logoutSuccess callback from the SDK
        // reaches this screen after sign-out is confirmed.
        TeamCircleSDK.getInstance().registerTeamCircleListener(teamCircleListener);
        // The privacy and terms rows are made visible only when the SDK has a non-empty URL for
        // them; with an empty or null value the row keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(TeamCircleSDK.getInstance().getPrivacyPolicy())) {
            LinearLayout llPrivacy = (LinearLayout) findViewById(R.id.llPrivacy);
            llPrivacy.setVisibility(View.VISIBLE);
            llPrivacy.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(TeamCircleSDK.getInstance().getTermsAndConditions())) {
            LinearLayout llTermAndConditions = (LinearLayout) findViewById(R.id.llTermAndConditions);
            llTermAndConditions.setVisibility(View.VISIBLE);
            llTermAndConditions.setOnClickListener(this);
        }
    }

    /**
     * Completes logout locally once the SDK reports success: the repository's user state is
     * cleared and this screen closes.
     */
    private final TeamCircleListener teamCircleListener = new TeamCircleListener() {
        @Override
        public void logoutSuccess() {
            UserRepository.getInstance().logout();
            AccountSettingsActivity.this.finish();
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }

        if (v.getId() == R.id.llManagerUser) {
            // 屏蔽用户列表
            BlockedAccountActivity.start(this);
            return;
        }

        if (v.getId() == R.id.llPrivacy) {
            // 隐私条款
            AgentWebActivity.newInstance(this, TeamCircleSDK.getInstance().getPrivacyPolicy());
            return;
        }

        if (v.getId() == R.id.llTermAndConditions) {
            // 使用协议
            AgentWebActivity.newInstance(this, TeamCircleSDK.getInstance().getTermsAndConditions());
            return;
        }

        if (v.getId() == R.id.tvSignOut) {
            // 登出
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(true);
            alertDialog.setMessage(getString(R.string.user_center_dialog_sign_out_tips));
            // Cancel only dismisses the dialog and changes nothing.
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.CANCEL_), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.YES_), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The stored token is cleared first, but the screen stays open until
                    // logoutSuccess arrives through the listener.
                    UserRepository.getInstance().setApiAccessToken("");
                    TeamCircleSDK.getInstance().userLogout();
                }
            });
            alertDialog.show();
            return;
        }

        if (v.getId() == R.id.tvDeleteAccount) {
            // The action and extra keys are the contract with the receiver and must match what it
            // reads; the broadcast goes through the SDK's context rather than this activity.
            Intent intent = new Intent("tc.action.delete.account");
            intent.putExtra("tc.intent.param.access.token", UserRepository.getInstance().loadAccessToken());
            intent.putExtra("tc.intent.param.account.id", UserRepository.getInstance().loadAccountId());
            LocalBroadcastManager.getInstance(TeamCircleSDK.getInstance().getContext()).sendBroadcast(intent);
            // The screen closes right after sending, without waiting for any result of the
            // deletion.
            finish();
            return;
        }
    }

}
