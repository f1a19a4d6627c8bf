/*
 * Measures how long any of a fixed set of SDK screens stays in the foreground, and keeps the
 * running total in milliseconds in the default MMKV store so it survives process restarts. init
 * hooks the application lifecycle callbacks. Resuming a listed activity starts a main-thread
 * timer, and pausing it stops the timer and adds the time since the last mark. While a screen
 * stays in front, PauseRunnable credits one full interval every 30 seconds and moves the mark
 * forward, so a pause adds only the remainder. When the singleton is first built, the total is
 * cleared if the last recorded pause is more than one interval old.
 */
package com.melmefen.xkchrome.sdk.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.utils.L;

public class TeamCircleAgentTime {
    /**
     * Bound to the main looper, so the periodic credit runs on the same thread as the activity
     * lifecycle callbacks that start and stop it.
     */
    private final Handler mHandler;
    /**
     * Wall-clock mark in milliseconds from which the next pause measures; it is set on resume and
     * on every tick, and is 0 until the first resume.
     */
    private long middleTime;
    private final PauseRunnable runnable;

    /**
     * Fully qualified class names, compared exactly by isContains; an activity of any other class,
     * subclasses included, is not timed.
     */
    private final static String[] ARRAY = {
            "com.melmefen.xkchrome.sdk.ui.AccountActivity",
            "com.melmefen.xkchrome.sdk.ui.AddProductTagActivity",
            "com.melmefen.xkchrome.sdk.ui.AgentWebActivity",
            "com.melmefen.xkchrome.sdk.ui.CameraActivity",
            "com.melmefen.xkchrome.sdk.ui.ChangeBioActivity",
            "com.melmefen.xkchrome.sdk.ui.ChangeUsernameActivity",
            "com.melmefen.xkchrome.sdk.ui.CommentGifActivity",
            "com.melmefen.xkchrome.sdk.ui.CommentPostActivity",
            "com.melmefen.xkchrome.sdk.ui.CustomerPhotoActivity",
            "com.melmefen.xkchrome.sdk.ui.CustomerServiceActivity",
            "com.melmefen.xkchrome.sdk.ui.EditProfileActivity",
            "com.melmefen.xkchrome.sdk.ui.FollowActivity",
            "com.melmefen.xkchrome.sdk.ui.HashTagActivity",
            "com.melmefen.xkchrome.sdk.ui.NotificationActivity",
            "com.melmefen.xkchrome.sdk.ui.PhotoPickerActivity",
            "com.melmefen.xkchrome.sdk.ui.PostActivity",
            "com.melmefen.xkchrome.sdk.ui.PostLikesActivity",
            "com.melmefen.xkchrome.sdk.ui.PreviewGifActivity",
            "com.melmefen.xkchrome.sdk.ui.PreviewPhotoActivity",
            "com.melmefen.xkchrome.sdk.ui.PreviewVideoActivity",
            "com.melmefen.xkchrome.sdk.ui.ProductActivity",
            "com.melmefen.xkchrome.sdk.ui.ReadyToPostActivity",
            "com.melmefen.xkchrome.sdk.ui.SearchActivity",
            "com.melmefen.xkchrome.sdk.ui.SelectProductActivity",
            "com.melmefen.xkchrome.sdk.ui.ShowPhotosActivity",
            "com.melmefen.xkchrome.sdk.ui.StoreActivity",
            "com.melmefen.xkchrome.sdk.ui.TagProductActivity",
            "com.melmefen.xkchrome.sdk.ui.TrimVideoActivity",
    };
    /**
     * In milliseconds; it is the tick period, the amount each tick adds, and the age beyond which
     * the constructor clears the total.
     */
    private static final int TIME_INTERVAL = 30000;

    // Credits one interval while a tracked screen stays in the foreground, then reschedules itself.
    private static class PauseRunnable implements Runnable {

        @Override
        public void run() {
            // Example: a stored 60000 becomes 90000 and the mark moves to now, so a pause 10 s
            // later adds 10000, giving 100000, which is logged as 100.
            long time = MMKV.defaultMMKV().decodeLong(KEY_TOTAL_TIME, 0);
            MMKV.defaultMMKV().encode(KEY_TOTAL_TIME, time + TIME_INTERVAL);
            getInstance().middleTime = System.currentTimeMillis();
            // Reposts itself, so ticks continue every interval until pause or destroy removes the
            // callback.
            getInstance().mHandler.postDelayed(getInstance().runnable, TIME_INTERVAL);
            printTotalTime();
        }
    }

    /**
     * The JVM initializes this holder, and so builds the single instance, on the first getInstance
     * call.
     */
    private static class TeamCircleAgentTimeHolder {
        private static final TeamCircleAgentTime singletonInstance = new TeamCircleAgentTime();
    }

    public static TeamCircleAgentTime getInstance() {
        return TeamCircleAgentTimeHolder.singletonInstance;
    }

    private TeamCircleAgentTime() {
        mHandler = new Handler(Looper.getMainLooper());
        runnable = new PauseRunnable();
        middleTime = 0;
        // Reset the total when the last pause is older than one interval
        long lastTime = MMKV.defaultMMKV().decodeLong(KEY_LAST_TIME, System.currentTimeMillis());
        if (System.currentTimeMillis() - lastTime > TIME_INTERVAL) {
            MMKV.defaultMMKV().encode(KEY_TOTAL_TIME, 0);
        }
        printTotalTime();
    }

    private static final String KEY_TOTAL_TIME = "key_total_time";
    private static final String KEY_LAST_TIME = "key_last_time";

    private static void printTotalTime() {
        long totalTime = MMKV.defaultMMKV().decodeLong(KEY_TOTAL_TIME, 0);
        L.d("run total time : " + (totalTime / 1000));
    }

    /**
     * Only the resumed and paused events are used, and only for activities resumed or paused after
     * registration; the other callbacks are empty.
     */
    public void init(Application context) {
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Cancels only the pending tick; the lifecycle callbacks stay registered, so a later resume of
     * a listed screen starts the timer again.
     */
    public void destroy() {
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Linear scan comparing getClass().getName() with each listed name.
     */
    private boolean isContains(Activity activity) {
        boolean sign = false;
        String activityName = activity.getClass().getName();
        for (String s : ARRAY) {
            if (activityName.equals(s)) {
                sign = true;
                break;
            }
        }
        return sign;
    }

    private void onResume(Activity activity) {
        if (isContains(activity)) {
            resume();
        }
    }

    /**
     * Public entry that starts timing without checking the activity class, for callers that track
     * screens themselves.
     */
    public void onResume() {
        resume();
    }

    private void resume() {
        // Removing the callback first keeps at most one tick pending, even when resume runs twice
        // in a row.
        mHandler.removeCallbacks(runnable);
        middleTime = System.currentTimeMillis();
        mHandler.postDelayed(runnable, TIME_INTERVAL);
    }

    private void onPause(Activity activity) {
        if (isContains(activity)) {
            pause();
        }
    }

    /**
     * Public entry that stops timing without the class check; pair it with onResume so middleTime
     * holds a real mark.
     */
    public void onPause() {
        pause();
    }

    private void pause() {
        // The tick is stopped before the total is read, so it cannot add a full interval on top of
        // the partial time added here.
        mHandler.removeCallbacks(runnable);
        long totalTime = MMKV.defaultMMKV().decodeLong(KEY_TOTAL_TIME, 0);
        MMKV.defaultMMKV().encode(KEY_TOTAL_TIME, totalTime + System.currentTimeMillis() - middleTime);
        printTotalTime();
        // The time of this pause, read by the constructor at the next process start to decide
        // whether to clear the total.
        MMKV.defaultMMKV().encode(KEY_LAST_TIME, System.currentTimeMillis());
    }
}
