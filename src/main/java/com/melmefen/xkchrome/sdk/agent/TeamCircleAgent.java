/*
 * Turns the lifecycle of the SDK's own screens into analytics rows and schedules their upload.
 * init hooks activity lifecycle callbacks, but only classes named in ARRAYS are tracked, each
 * given a page name. Start and stop record app-level TO_ACTIVE and TO_BACKGROUND rows through
 * updateAroundAgent. Resume and pause move per-page AgentState objects between ENTER and LEAVE,
 * and updateEvent stores the rows those states report. Rows go into CircleAgentDao and are sent by
 * the single CommunicationThread. That thread is signalled every UPLOAD_INTERVAL once the SDK
 * reports initSuccess, and immediately when the app goes to background.
 */
package com.melmefen.xkchrome.sdk.agent;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.db.dao.CircleAgentDao;
import com.melmefen.xkchrome.sdk.db.entity.CircleAgent;
import com.melmefen.xkchrome.sdk.listener.AgentStateEventListener;
import com.melmefen.xkchrome.sdk.listener.IAgentPageName;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.model.AgentState;
import com.melmefen.xkchrome.sdk.utils.L;

import java.util.List;

/**
 * Single process-wide tracker; the constructor creates the database DAO and starts the upload
 * thread.
 */
public class TeamCircleAgent implements AgentStateEventListener {
    /**
     * In milliseconds, so the timer signals an upload every 5000 ms.
     */
    private static final int UPLOAD_INTERVAL = 5 * 1000; //上报间隔

    /**
     * The holder creates the instance on the first getInstance call, under the JVM's
     * class-initialisation lock. That first call is therefore when the database is opened and the
     * thread is started.
     */
    private static class TeamCircleAgentHolder {
        private static final TeamCircleAgent singletonInstance = new TeamCircleAgent();
    }

    public static TeamCircleAgent getInstance() {
        return TeamCircleAgentHolder.singletonInstance;
    }

    /**
     * Keys are tracked activity class names. A non-empty value fixes that screen's page name, and
     * an empty value means the screen takes whatever rootPageName is at creation.
     */
    private static final ArrayMap<String, String> ARRAYS = new ArrayMap<>();
    /**
     * One AgentState per page name, filled in the constructor. Lookups by any other name return
     * null.
     */
    private static final ArrayMap<String, AgentState> MAP = new ArrayMap<>();

    static {
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.PostActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.CameraActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.CommentGifActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.CommentPostActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.CustomerServiceActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.SelectProductActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.TagProductActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.TrimVideoActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.ShowPhotosActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.ReadyToPostActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.AddProductTagActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.PostLikesActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.PreviewGifActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.PreviewPhotoActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.PreviewVideoActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.ChangeBioActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.ChangeUsernameActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.EditProfileActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.FollowActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.NotificationActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.HashTagActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.AgentWebActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.FollowingHashtagActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.AccountSettingsActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.BlockedAccountActivity", "");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.StoreActivity", "STORE");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.AccountActivity", "USER_CENTER");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.SearchActivity", "SEARCH");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.ProductActivity", "PRODUCT_DETAIL");
        ARRAYS.put("com.melmefen.xkchrome.sdk.ui.PhotoPickerActivity", "NEW_POST");
    }

    /**
     * Tracked activities from onActivityCreated until onActivityDestroyed, keyed by getObjectTag.
     */
    private static final ArrayMap<String, Activity> activitySet = new ArrayMap<>();

    private TeamCircleAgent() {
        MAP.put("FEED", new AgentState("FEED"));
        MAP.put("STORE", new AgentState("STORE"));
        MAP.put("USER_CENTER", new AgentState("USER_CENTER"));
        MAP.put("SEARCH", new AgentState("SEARCH"));
        MAP.put("PRODUCT_DETAIL", new AgentState("PRODUCT_DETAIL"));
        MAP.put("NEW_POST", new AgentState("NEW_POST"));
        // Registers this object as the event listener of every page state. updateEvent is where it
        // turns a reported state into a stored row.
        for (String pageName : MAP.keySet()) {
            MAP.get(pageName).setAgentStateEventListener(this);
        }
        mCircleAgentDao = TeamCircleSDK.getInstance().getDatabase().agentDao();
        final CommunicationListener communicationListener = new CommunicationListener() {
            @Override
            public void onCommunicationReady(CommunicationThread client) {
                L.i("onCommunicationReady");
            }

            @Override
            public void onCommunicationFailed(CommunicationThread client, CommunicationError error) {
                L.i("onCommunicationFailed " + error);
            }

            @Override
            public void onCommunicationEnded(CommunicationThread client) {
                L.i("onCommunicationEnded");
            }
        };
        // Created once per singleton and run on the IO executor. The listener above only logs, so
        // upload failures have no other effect here.
        mCommunicationThread = new CommunicationThread(mCircleAgentDao, communicationListener);
        DispatcherExecutor.getIOExecutor().execute(mCommunicationThread);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TeamCircleListener teamCircleListener = new TeamCircleListener() {
        @Override
        public void initSuccess() {
            // Posts the first timed tick and signals one upload right away. The runnable then
            // keeps the cycle going.
            mHandler.postDelayed(runnable, UPLOAD_INTERVAL);
            mCommunicationThread.sendData();
        }
    };
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before signalling, which gives a fixed 5 s cycle until destroy
            // removes it.
            mHandler.postDelayed(runnable, UPLOAD_INTERVAL);
            mCommunicationThread.sendData();
        }
    };

    /**
     * 当前状态事件
     *
     * @param agentState
     */
    @Override
    public void updateEvent(AgentState agentState) {
        // Each reported page state becomes one stored row, which is uploaded in a later batch.
        CircleAgent item = CircleAgent.compound(agentState.getAgentPageName(), agentState.getAgentEventType());
        mCircleAgentDao.insert(item);
    }


    /**
     * Last non-empty page name passed to pageStart, starting at FEED. Screens mapped to an empty
     * value inherit it.
     */
    private String rootPageName = "FEED"; //页面名称


    /**
     * Starts as TO_BACKGROUND, so the first tracked start records TO_ACTIVE.
     */
    private String aroundEventType = "TO_BACKGROUND";

    private void updateAroundAgent(String pageName, String eventType) {
        aroundEventType = eventType;
        CircleAgent item = CircleAgent.compound(pageName, aroundEventType);
        mCircleAgentDao.insert(item);
        // Going to background triggers an upload at once rather than waiting for the timer.
        if (TextUtils.equals(eventType, "TO_BACKGROUND")) {
            mCommunicationThread.sendData();
        }
    }

    private final CircleAgentDao mCircleAgentDao;
    private final CommunicationThread mCommunicationThread;

    /**
     * Each call adds another set of lifecycle callbacks to the application.
     */
    public void init(Application application) {
        TeamCircleSDK.getInstance().registerTeamCircleListener(teamCircleListener);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (inSdkPageName(activity)) {
                    String key = getObjectTag(activity);
                    if (activity instanceof IAgentPageName) {
                        IAgentPageName iAgentPageName = (IAgentPageName) activity;
                        String value = ARRAYS.get(activity.getClass().getName());
                        // For example, PostActivity maps to an empty value, so if it opens while
                        // rootPageName is STORE it is labelled STORE. PhotoPickerActivity always
                        // gets NEW_POST.
                        if (TextUtils.isEmpty(value)) {
                            iAgentPageName.setAgentPageName(rootPageName);
                        } else {
                            iAgentPageName.setAgentPageName(value);
                        }
                    }
                    activitySet.put(key, activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (inSdkPageName(activity)) {
                    String key = getObjectTag(activity);
                    // Checks the stored entry, so only activities registered in onActivityCreated
                    // are counted.
                    if (activitySet.get(key) instanceof IAgentPageName) {
                        String pageName = ((IAgentPageName) activity).getAgentPageName();
                        pageStart(pageName);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (inSdkPageName(activity)) {
                    String key = getObjectTag(activity);
                    if (activitySet.get(key) instanceof IAgentPageName) {
                        String pageName = ((IAgentPageName) activity).getAgentPageName();
                        pageResume(activity, pageName);
                    }

                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (inSdkPageName(activity)) {
                    String key = getObjectTag(activity);
                    if (activitySet.get(key) instanceof IAgentPageName) {
                        String pageName = ((IAgentPageName) activity).getAgentPageName();
                        pagePause(activity, pageName);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (inSdkPageName(activity)) {
                    String key = getObjectTag(activity);
                    if (activitySet.get(key) instanceof IAgentPageName) {
                        String pageName = ((IAgentPageName) activity).getAgentPageName();
                        pageStop(activity, pageName);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (inSdkPageName(activity)) {
                    String key = getObjectTag(activity);
                    // Removing the entry on destroy keeps the map from holding finished
                    // activities.
                    activitySet.remove(key);
                }
            }
        });

    }

    /**
     * 销毁
     */
    public void destroy() {
        // Stops the upload thread, detaches from SDK init events, and cancels the pending timer
        // tick.
        mCommunicationThread.cancel();
        TeamCircleSDK.getInstance().unRegisterTeamCircleListener(teamCircleListener);
        mHandler.removeCallbacks(runnable);
    }

    /**
     * 页面启动
     */
    public void pageStart(String pageName) {
        // An empty name keeps the previous root page.
        if (!TextUtils.isEmpty(pageName)) {
            rootPageName = pageName;
        }
        // Only the background-to-active change is recorded, so further starts while active record
        // nothing.
        switch (aroundEventType) {
            case "TO_BACKGROUND":
                updateAroundAgent(rootPageName, "TO_ACTIVE");
                break;
        }
    }

    /**
     * 页面恢复
     */
    public void pageResume(Activity mActivity, String pageName) {
        // The state is looked up by rootPageName, not by the pageName argument, and only LEAVE
        // moves to ENTER.
        AgentState agentState = MAP.get(rootPageName);
        switch (agentState.getAgentEventType()) {
            case "LEAVE":
                agentState.postAgentEventType("ENTER");
                break;
        }
    }

    /**
     * 页面暂停
     */
    public void pagePause(Activity mActivity, String pageName) {
        // Pause uses the activity's own page name, falling back to rootPageName when it is empty.
        if (TextUtils.isEmpty(pageName)) {
            pageName = rootPageName;
        }
        AgentState agentState = MAP.get(pageName);
        switch (agentState.getAgentEventType()) {
            case "ENTER":
                agentState.postAgentEventType("LEAVE");
                break;
        }
    }

    /**
     * 页面停止
     */
    public void pageStop(Activity mActivity, String pageName) {
        // Checks the whole app rather than this activity. Moving between tracked screens keeps the
        // app in the foreground, so nothing is recorded; only a real move to background from
        // TO_ACTIVE writes a row.
        if (!isAppOnForeground(mActivity)) {
            switch (aroundEventType) {
                case "TO_ACTIVE":
                    updateAroundAgent(rootPageName, "TO_BACKGROUND");
                    break;
            }
        }
    }

    private boolean inSdkPageName(Activity activity) {
        boolean flag;
        String key = activity.getClass().getName();
        // Uses containsKey, so classes mapped to an empty string still count as tracked.
        if (ARRAYS.containsKey(key)) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    private boolean isAppOnForeground(Activity activity) {
        // A null activity, null context or null process list is treated as not in the foreground.
        if (activity == null || activity.getApplicationContext() == null) return false;
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // True only for a process whose name equals the package name and whose importance is
            // IMPORTANCE_FOREGROUND.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private String getObjectTag(Activity object) {
        // Appending the hex identity hash code keeps two instances of the same class, such as two
        // PostActivity screens, generally under separate keys.
        return object.getClass().getName() + Integer.toHexString(object.hashCode());
    }
}
