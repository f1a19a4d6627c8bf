package com.melmefen.xkchrome.sdk.repository;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;

/**
 * Keeps the host told how many notifications are unread. While a user is signed in it asks the
 * server for the count once at sign-in and then every REFRESH_INTERVAL, and sends each answer as
 * the local broadcast "tc.action.notification.state.changed" with the count in
 * "tc.intent.param.notification.count"; TeamCircleSDK hands it to
 * TeamCircleListener.onNotificationStateChanged. Signing out sends 0 and stops the polling.
 */
public class NotificationRepository {
    private static final int REFRESH_INTERVAL = 60 * 1000;

    private static volatile NotificationRepository mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
            refresh();
        }
    };

    /**
     * loginSuccess comes before the user token is stored, so the first request is posted to run
     * after it.
     */
    private final TeamCircleListener teamCircleListener = new TeamCircleListener() {
        @Override
        public void loginSuccess(String accountId) {
            mHandler.removeCallbacks(refreshRunnable);
            mHandler.post(refreshRunnable);
        }

        @Override
        public void logoutSuccess() {
            mHandler.removeCallbacks(refreshRunnable);
            sendNotificationState(0);
        }
    };

    public static NotificationRepository getInstance() {
        if (mInstance == null) {
            synchronized (NotificationRepository.class) {
                if (mInstance == null) {
                    mInstance = new NotificationRepository();
                }
            }
        }
        return mInstance;
    }

    private NotificationRepository() {
    }

    public void init() {
        TeamCircleSDK.getInstance().registerTeamCircleListener(teamCircleListener);
    }

    /**
     * Asks only while a user is signed in, i.e. holds the user token of this process.
     */
    private void refresh() {
        if (!UserRepository.getInstance().isLogin()) {
            return;
        }
        ApiHelperImpl.getInstance().accountNotificationUnReadNum(new DataConversionApiCallback<Integer>(new DefaultLifecycleProvider()) {
            @Override
            protected void success(Integer count) {
                sendNotificationState(count == null ? 0 : count);
            }
        });
    }

    private void sendNotificationState(int count) {
        Intent intent = new Intent("tc.action.notification.state.changed");
        intent.putExtra("tc.intent.param.notification.count", count);
        LocalBroadcastManager.getInstance(TeamCircleSDK.getInstance().getContext()).sendBroadcast(intent);
    }
}
