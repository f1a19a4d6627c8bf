/*
 * Boots the circle SDK inside a host app and relays its events back to the host through one lazily
 * created instance. init sets up storage, logging, video playback, network and local-broadcast
 * listeners, then calls customLogin. When customLogin succeeds, it picks the UI setting from the
 * plan type, saves the access token, optionally starts IM and repeats userLogin for a stored
 * customer. userLogin chains the account, profile and statistics requests and then the IM login. A
 * local BroadcastReceiver passes notification, message, share-json, account-deletion and
 * product-tap broadcasts on to every registered TeamCircleListener. The getters for context,
 * database and settings, toOpenIMFunction, and the open and jump methods throw a RuntimeException
 * until init has set the context.
 */
package com.melmefen.xkchrome.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.Room;

import com.danikula.videocache.HttpProxyCacheDebuger;
import com.giphy.sdk.ui.Giphy;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.exceptions.HyphenateException;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.agent.TeamCircleAgent;
import com.melmefen.xkchrome.sdk.agent.TeamCircleAgentTime;
import com.melmefen.xkchrome.sdk.api.AmazonS3Helper;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataApiCallback;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.BaseBean;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleThrowable;
import com.melmefen.xkchrome.sdk.api.ok.SafeHostnameVerifier;
import com.melmefen.xkchrome.sdk.api.ok.SafeTrustManager;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.db.CircleDB;
import com.melmefen.xkchrome.sdk.db.MigrationUpdate;
import com.melmefen.xkchrome.sdk.im.EaseIM;
import com.melmefen.xkchrome.sdk.im.provider.EaseConversationInfoProvider;
import com.melmefen.xkchrome.sdk.im.provider.EaseSettingsProvider;
import com.melmefen.xkchrome.sdk.im.provider.IMUserProfileProvider;
import com.melmefen.xkchrome.sdk.listener.NewPostCallback;
import com.melmefen.xkchrome.sdk.listener.OperatorResultCallback;
import com.melmefen.xkchrome.sdk.listener.SendPostCallBack;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.model.RequestPostData;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.bean.CustomerLoginBean;
import com.melmefen.xkchrome.sdk.model.bean.CustomerSettingBean;
import com.melmefen.xkchrome.sdk.model.bean.NewPostDetail;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.bean.ProfileBean;
import com.melmefen.xkchrome.sdk.model.bean.ShareJson;
import com.melmefen.xkchrome.sdk.model.bean.StatisticsBean;
import com.melmefen.xkchrome.sdk.model.bean.UserIdentityInfo;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamLogLevel;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamStatus;
import com.melmefen.xkchrome.sdk.model.event.IMUnreadMessageUpdateEvent;
import com.melmefen.xkchrome.sdk.repository.AnimatedStripeHelper;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.NotificationRepository;
import com.melmefen.xkchrome.sdk.repository.RequestPostRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.settting.HighTeamCircleUISetting;
import com.melmefen.xkchrome.sdk.settting.LowTeamCircleUISetting;
import com.melmefen.xkchrome.sdk.settting.ShareJsonSetting;
import com.melmefen.xkchrome.sdk.settting.TeamCircleUISetting;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.NewPostActivity;
import com.melmefen.xkchrome.sdk.ui.NotificationActivity;
import com.melmefen.xkchrome.sdk.ui.ReadyToPostActivity;
import com.melmefen.xkchrome.sdk.ui.SearchActivity;
import com.melmefen.xkchrome.sdk.ui.StoreActivity;
import com.melmefen.xkchrome.sdk.utils.GsonUtil;
import com.melmefen.xkchrome.sdk.utils.L;
import com.melmefen.xkchrome.sdk.utils.MD5Utils;
import com.melmefen.xkchrome.sdk.utils.MobileInfoUtils;
import com.melmefen.xkchrome.sdk.utils.NetworkUtils;
import com.melmefen.xkchrome.sdk.view.CustomFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.TrustManager;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class TeamCircleSDK {


    /**
     * Sent with the customer login request and logged each time customLogin runs.
     */
    private static final String VERSION_NAME = "1.0.0";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private volatile static com.melmefen.xkchrome.sdk.TeamCircleSDK mInstance;
    private Context context;
    private String mAppId;
    private String mAppKey;

    private Application application;
    private CircleDB circleDB;
    /**
     * Starts as NON. A successful customLogin sets LOW for plan START or HIGH for STANDARD, and
     * leaves it unchanged for CUSTOMIZE or any other plan. isRegister stays false while this is
     * NON.
     */
    private TeamStatus mTeamStatus = TeamStatus.NON;

    private TeamCircleUISetting uiSetting;
    private ShareJsonSetting shareJsonSetting;
    /**
     * Set by each sendPost call and replaced by the next one, so the forwarder registered in init
     * reports post results only to the latest caller. It stays null, and results are dropped,
     * until sendPost runs.
     */
    private com.melmefen.xkchrome.sdk.listener.SendPostCallBack sendPostCallBack;

    private TeamLogLevel mTeamLogLevel = TeamLogLevel.VERBOSE;

    /**
     * Number of started activities minus stopped ones. Example: A starts (1), B starts (2), A
     * stops (1), B stops (0, isBackground becomes true). The next start brings the count back to 1
     * and clears notifications.
     */
    private int countActivity = 0;
    private boolean isBackground = false;

    /**
     * Set before any setup work, so a second init call returns at once, even if the first one
     * stopped partway.
     */
    private boolean isInit;

    private String privacyPolicyUrl;
    private String termsAndConditionsUrl;

    /**
     * Count of one, so the first countDown from customLogin or userLogin, on success or error,
     * releases any waiting thread. Later countDown calls have no effect.
     */
    private final CountDownLatch countDownLatch = new CountDownLatch(1);

    /**
     * A concurrent deque lets callbacks iterate listeners while others are added or removed,
     * without a ConcurrentModificationException.
     */
    private final ConcurrentLinkedDeque<com.melmefen.xkchrome.sdk.listener.TeamCircleListener> teamCircleListeners = new ConcurrentLinkedDeque<>();

    /**
     * Registered with LocalBroadcastManager in init for five actions, and unregistered in destroy.
     * Each branch notifies every registered listener in turn.
     */
    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions are matched case-insensitively. A missing count extra is reported as 0.
            if ("tc.action.notification.state.changed".equalsIgnoreCase(action)) {
                int count = intent.getIntExtra("tc.intent.param.notification.count", 0);
                for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
                    teamCircleListener.onNotificationStateChanged(count);
                }
            } else if ("tc.action.msg.state.changed".equalsIgnoreCase(action)) {
                int count = intent.getIntExtra("tc.intent.param.msg.count", 0);
                for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
                    teamCircleListener.onMessageChanged(count);
                }
            } else if ("tc.action.download.share.json.success".equalsIgnoreCase(action)) {
                // Either value can be null if nothing was stored under these keys.
                String cache = MMKV.defaultMMKV().getString("tc.cache.key.share.json.content", null);
                String appId = MMKV.defaultMMKV().getString("tc.cache.key.share.json.appid", null);
                ShareJson shareJson = new ShareJson();
                shareJson.setAppId(appId);
                shareJson.setContent(cache);
                for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
                    teamCircleListener.onShareJsonDownloaded(shareJson);
                }
                // Only the content key is cleared, after all listeners have seen it. The app id
                // stays, so a repeated broadcast without fresh content delivers null content with
                // the old id.
                MMKV.defaultMMKV().remove("tc.cache.key.share.json.content");
            } else if ("tc.action.delete.account".equalsIgnoreCase(action)) {
                for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
                    teamCircleListener.onDeleteAccount();
                }
            }
            // A separate if rather than else-if, but the action strings differ, so at most one
            // branch runs per broadcast. productCode is null when the extra is absent.
            if ("productDetailPageDestination".equalsIgnoreCase(action)) {
                String productCode = intent.getStringExtra("tc.intent.param.product.code");
                for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
                    teamCircleListener.teamCircleTapProduct(productCode);
                }
            }
        }
    };
    /**
     * Whenever connectivity changes to any type other than NETWORK_NO while the SDK is not
     * registered, customer login is tried again. Each such change sends another request until
     * isRegister turns true.
     */
    private final NetworkUtils.OnNetworkStatusChangedListener networkListener = type -> {
        if (type != NetworkUtils.NetworkType.NETWORK_NO) {
            if (!isRegister()) {
                customLogin();
            }
        }
    };

    private TeamCircleSDK() {

    }


    /**
     * Double-checked locking: the lock is taken only while mInstance is still null, and the second
     * check stops two racing threads from each creating an instance.
     */
    public static com.melmefen.xkchrome.sdk.TeamCircleSDK getInstance() {
        if (mInstance == null) {
            synchronized (com.melmefen.xkchrome.sdk.TeamCircleSDK.class) {
                if (mInstance == null) {
                    mInstance = new com.melmefen.xkchrome.sdk.TeamCircleSDK();
                }
            }
        }
        return mInstance;
    }

    public void init(Application application, String mAppId, String mAppKey, TeamCircleTheme teamCircleTheme) {

        if (isInit) {
            return;
        }
        isInit = true;
        // MMKV must be initialized before any defaultMMKV call, including those in the
        // repositories set up below and in the broadcast receiver.
        MMKV.initialize(application);
        this.mAppId = mAppId;
        this.mAppKey = mAppKey;
        this.application = application;

        context = application.getApplicationContext();

        // Default until customLogin chooses a setting by plan type. For CUSTOMIZE plans it stays
        // the high setting.
        uiSetting = new HighTeamCircleUISetting();
        shareJsonSetting = new ShareJsonSetting();

        XLog.init(new LogConfiguration.Builder()

                        .tag("Team_Circle_XLog")

                        .build(),
                new AndroidPrinter());

        ThemeRepository.getInstance().setTeamCircleTheme(teamCircleTheme);

        UserRepository.getInstance().init();
        NotificationRepository.getInstance().init();

        // Opens the Room database named circle. DAO calls may run on the main thread. The 2 to 3
        // migration is applied when it matches, and any other version step without a migration
        // drops and rebuilds the tables.
        circleDB = Room.databaseBuilder(application, CircleDB.class, "circle")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .addMigrations(MigrationUpdate.MIGRATION_2_3)
                .build();

        AmazonS3Helper.getInstance().init(application);

        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new CustomFooter(context));
        // Video playback uses the Exo2 player manager, full-screen GL surface rendering and a
        // proxy cache with its debug logging turned off.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        GSYVideoType.setRenderType(GSYVideoType.GLSURFACE);
        CacheFactory.setCacheManager(ProxyCacheManager.class);
        ProxyCacheManager.instance().setHostnameVerifier(new SafeHostnameVerifier());
        TrustManager[] trustManagers = new TrustManager[]{new SafeTrustManager()};
        ProxyCacheManager.instance().setTrustAllCerts(trustManagers);
        HttpProxyCacheDebuger.disable();

        Giphy.INSTANCE.configure(application, "YOUR_GIPHY_API_KEY", true);

        // See networkListener: this lets a start-up login that failed offline retry when the
        // network returns.
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);

        IntentFilter intentFilter = new IntentFilter("tc.action.notification.state.changed");
        intentFilter.addAction("tc.action.download.share.json.success");
        intentFilter.addAction("tc.action.delete.account");
        intentFilter.addAction("tc.action.msg.state.changed");
        intentFilter.addAction("productDetailPageDestination");

        // getContext no longer throws here because context was assigned above.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(localBroadcastReceiver, intentFilter);

        // The API helper is set up before customLogin at the end of init, which depends on it.
        ApiHelperImpl.getInstance().init();
        TeamCircleAgentTime.getInstance().init(application);
        TeamCircleAgent.getInstance().init(application);

        // Registered once, and reads the sendPostCallBack field on every event, so sendPost can
        // swap the target without registering again.
        RequestPostRepository.getInstance().registerSendPostCallBack(new SendPostCallBack() {
            @Override
            public void onPostPrepare(RequestPostData data) {
                if (sendPostCallBack != null) {
                    sendPostCallBack.onPostPrepare(data);
                }
            }

            @Override
            public void onPostSuccess(RequestPostData data) {
                if (sendPostCallBack != null) {
                    sendPostCallBack.onPostSuccess(data);
                }
            }

            @Override
            public void onPostError(RequestPostData data) {
                if (sendPostCallBack != null) {
                    sendPostCallBack.onPostError(data);
                }
            }
        });

        // Runs asynchronously. Listeners registered after init only hear initSuccess if they are
        // added before the response arrives.
        customLogin();
        // Clears every notification this app has posted, both at start-up and each time the app
        // comes back from the background.
        NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                XLog.e("MyApplication", "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.e("MyApplication", "onActivityStarted");
                // Notifications are cleared only on the 0 to 1 transition after a background
                // period, not on every activity start.
                countActivity += 1;
                if (countActivity == 1 && isBackground) {
                    isBackground = false;
                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                countActivity -= 1;
                // Using <= 0 also catches a count that falls below zero, for example when
                // activities started before this callback was registered later stop.
                if (countActivity <= 0 && !isBackground) {
                    isBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Same as the four-argument init with the DARK theme.
     */
    public void init(Application application, String mAppId, String mAppKey) {
        init(application, mAppId, mAppKey, TeamCircleTheme.DARK);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        if (context == null) {
            throw new RuntimeException("Please call the 'init' method first");
        }
        return context;
    }

    public CircleDB getDatabase() {
        if (circleDB == null) {
            throw new RuntimeException("Please call the 'init' method first");
        }
        return circleDB;
    }

    public TeamCircleUISetting getUiSetting() {
        if (uiSetting == null) {
            throw new RuntimeException("Please call the 'init' method first");
        }

        return uiSetting;
    }

    public ShareJsonSetting getShareJsonSetting() {
        if (shareJsonSetting == null) {
            throw new RuntimeException("Please call the 'init' method first");
        }

        return shareJsonSetting;

    }

    private void customLogin() {
        Log.d("VERSION_NAME : ", VERSION_NAME);
        // The device id is hashed with MD5Utils.MD before it is sent, together with the app id,
        // key and VERSION_NAME.
        ApiHelperImpl.getInstance().customerLogin(mAppId, mAppKey, MD5Utils.MD(MobileInfoUtils.getDeviceId(context)), VERSION_NAME, new DataConversionApiCallback<CustomerLoginBean>(new DefaultLifecycleProvider()) {
            @Override
            protected void success(CustomerLoginBean loginBean) {
                String accessToken = loginBean.getAccessToken();
                String planType = loginBean.getPlanType();
                String sharePostUrl = loginBean.getSharePostUrl();
                // Prefix for shared post links, kept in MMKV for later reads.
                MMKV.defaultMMKV().putString("tc.cache.key.share.post.url.prefix", sharePostUrl);

                XLog.e("loginBean.planType()" + planType + "loginBean.isImStatus()---" + loginBean.isImStatus());
                // Saved flag that userLogin and userLogout read to decide whether to touch IM.
                MMKV.defaultMMKV().putBoolean("customer.has.im", loginBean.isImStatus());

                if (loginBean.isImStatus()) {
                    initIM();
                }

                switch (planType) {
                    case "START":
                        mTeamStatus = TeamStatus.LOW;
                        break;
                    case "STANDARD":
                        mTeamStatus = TeamStatus.HIGH;
                        break;
                    case "CUSTOMIZE":
                        break;
                }
                // HIGH selects the high setting and LOW the low one. For CUSTOMIZE the earlier
                // status and setting are kept.
                if (mTeamStatus == TeamStatus.HIGH) {
                    uiSetting = new HighTeamCircleUISetting();
                } else if (mTeamStatus == TeamStatus.LOW) {
                    uiSetting = new LowTeamCircleUISetting();
                }

                // Stored before listeners hear initSuccess and before userLogin runs below.
                UserRepository.getInstance().saveAccessToken(accessToken);

                for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
                    teamCircleListener.initSuccess();
                }

                // Logs in again the user already saved on this device, using the cached
                // third-party id and profile fields.
                if (UserRepository.getInstance().isCustomerLogin()) {
                    getInstance().userLogin(UserRepository.getInstance().getThirdPartyId(), UserRepository.getInstance().getMe().getAccountName(), UserRepository.getInstance().getMe().getAvatarUrl(), UserRepository.getInstance().getMe().getAccountEmail(), UserRepository.getInstance().getMe().getBio());
                }

                getCustomerSetting();

                countDownLatch.countDown();
            }


            @Override
            protected void error(TeamCircleGeneralThrowable e) {
                super.error(e);
                L.d("SDK initialization failed." + e.getMessage());
                for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
                    // Error code -1000 marks a failed customer (SDK) login.
                    teamCircleListener.circleError(new TeamCircleThrowable(-1000, e));
                }

                countDownLatch.countDown();
            }
        });
    }

    /**
     * Logs in a host user. On success it saves the identity at once and then fills in profile and
     * statistics in the background. userLogin also counts down the latch and, when the customer
     * has IM, starts the IM login.
     */
    public void userLogin(String thirdPartyId, String accountName, String avatarUrl, String accountEmail, String bio) {
        ApiHelperImpl.getInstance().accountLogin(thirdPartyId, accountName, avatarUrl, accountEmail, bio, new DataConversionApiCallback<UserIdentityInfo>(new DefaultLifecycleProvider()) {
            @Override
            protected void success(UserIdentityInfo identityInfo) {
                String accountId = identityInfo.getAccountId();
                // The first save has no profile or statistics. Both are filled in only after the
                // nested profile and statistics requests both succeed.
                UserRepository.getInstance().saveAccount(thirdPartyId, identityInfo, null, null);
                for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
                    teamCircleListener.loginSuccess(accountId);
                }
                UserRepository.getInstance().setApiAccessToken(identityInfo.getAccessToken());

                //get profile
                ApiHelperImpl.getInstance().accountProfile(accountId, new DataConversionApiCallback<ProfileBean>(new DefaultLifecycleProvider()) {
                    @Override
                    protected void success(ProfileBean profileBean) {

                        // Nested inside the profile callback so both beans are available for the
                        // single complete save. If either request fails, the partial account saved
                        // earlier stays.
                        ApiHelperImpl.getInstance().accountStatistics(accountId, new DataConversionApiCallback<StatisticsBean>(new DefaultLifecycleProvider()) {
                            @Override
                            protected void success(StatisticsBean statisticsBean) {
                                UserRepository.getInstance().saveAccount(thirdPartyId, identityInfo, profileBean, statisticsBean);
                                if (MMKV.defaultMMKV().getBoolean("customer.has.im", false)) {
                                    IMUserRepository.getInstance().saveOrUpdateIMUserInfo(profileBean);
                                }
                            }
                        });

                    }

                });

                // The IM login starts without waiting for the profile and statistics requests.
                if (MMKV.defaultMMKV().getBoolean("customer.has.im", false)) {
                    loginIM(accountId, identityInfo.getEmUserName(), identityInfo.getEmUserToken());
                }
                countDownLatch.countDown();
            }

            @Override
            protected void error(TeamCircleGeneralThrowable e) {
                super.error(e);
                for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
                    // Error code -1001 marks a failed user login.
                    teamCircleListener.circleError(new TeamCircleThrowable(-1001, e));
                }
                countDownLatch.countDown();
            }
        });
    }

    /**
     * The local logout and listener notification always happen, whether the server call succeeds
     * or fails, or is skipped because the SDK is not registered.
     */
    public void userLogout() {
        if (getInstance().isRegister()) {
            if (MMKV.defaultMMKV().getBoolean("customer.has.im", false)) {
                // The IM session is ended only when the customer has IM enabled.
                EMClient.getInstance().logout(false);
            }

            ApiHelperImpl.getInstance().accountLogout(new DataConversionApiCallback(new DefaultLifecycleProvider()) {
                @Override
                protected void success(Object object) {
                    logoutSuccess();
                }

                @Override
                protected void error(TeamCircleGeneralThrowable e) {
                    super.error(e);
                    logoutSuccess();
                }
            });
        } else {
            logoutSuccess();
        }

    }

    /**
     * Stores productDetailPageDestination in MMKV under a key with the same text as the product
     * broadcast action. On error it logs the user out locally and notifies listeners.
     */
    public void getCustomerSetting() {
        ApiHelperImpl.getInstance().getCustomerSetting(new DataConversionApiCallback<CustomerSettingBean>(new DefaultLifecycleProvider()) {
            @Override
            protected void success(CustomerSettingBean customerSettingBean) {

                Log.d("getCustomerSetting", "customerSettingBean.getProductDetailPageDestination()" + customerSettingBean.getProductDetailPageDestination());
                if (customerSettingBean != null) {
                    MMKV.defaultMMKV().putString("productDetailPageDestination",
                            customerSettingBean.getProductDetailPageDestination()
                    );
                }

            }

            @Override
            protected void error(TeamCircleGeneralThrowable e) {
                super.error(e);
                logoutSuccess();
            }
        });
    }

    /**
     * Clears the stored user through UserRepository, then tells every listener.
     */
    private void logoutSuccess() {
        UserRepository.getInstance().logout();
        for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
            teamCircleListener.logoutSuccess();
        }
    }


    /**
     * Application code runs in each process of the app, so IM is set up only in the process whose
     * name equals the package name. getAppName finds that name by the current pid.
     */
    private void initIM() {
        String processAppName = getAppName(android.os.Process.myPid());
        if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
            return;
        }
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setAutoTransferMessageAttachments(true);
        options.setAutoDownloadThumbnail(true);
        options.setAutoLogin(true);
        options.setRequireAck(false);
        EMClient.getInstance().init(context, options);

        // IM debug logging is on only when BuildConfig.TC_IS_RELEASE is false.
        EMClient.getInstance().setDebugMode(!BuildConfig.TC_IS_RELEASE);
        // Each batch of received messages rebroadcasts the unread count.
        EMClient.getInstance().chatManager().addMessageListener(messages -> sendIMUnreadState());
        // The user, conversation and settings providers are attached only when EaseIM reports a
        // successful init.
        boolean init = EaseIM.getInstance().init(context, options);
        if (init) {
            EMClient.getInstance().setDebugMode(!BuildConfig.TC_IS_RELEASE);
            EaseIM.getInstance().setUserProvider(new IMUserProfileProvider());
            EaseIM.getInstance().setConversationInfoProvider(new EaseConversationInfoProvider() {
                @Override
                public Drawable getDefaultTypeAvatar(String typeKey) {
                    return ContextCompat.getDrawable(getContext(), ThemeRepository.getInstance().getIconDefaultAvatar());
                }
            });
            // Speaker, vibration, sound and notification are allowed for every message.
            EaseIM.getInstance()
                    .setSettingsProvider(new EaseSettingsProvider() {
                        @Override
                        public boolean isSpeakerOpened() {
                            return true;
                        }

                        @Override
                        public boolean isMsgVibrateAllowed(EMMessage message) {
                            return true;
                        }

                        @Override
                        public boolean isMsgSoundAllowed(EMMessage message) {
                            return true;
                        }

                        @Override
                        public boolean isMsgNotifyAllowed(EMMessage message) {
                            return true;
                        }
                    });

        }
    }

    /**
     * Returns silently when EMClient was never initialized, for example when IM is off for this
     * customer or initIM ran in a secondary process.
     */
    private void loginIM(String userName, String userToken) {
        if (!EMClient.getInstance().isSdkInited()) {
            return;
        }
        EMClient.getInstance().loginWithToken(userName, userToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                L.e("Login IM success.");
                // Publishes the unread count right after login so the host badge matches the
                // server state.
                sendIMUnreadState();

                try {
                    // A HyphenateException from fetching push configs is only printed and does not
                    // undo the login.
                    EMClient.getInstance().pushManager().getPushConfigsFromServer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String error) {
                L.e("Login IM failed. code:" + code + ", error:" + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Tells the host (TeamCircleListener.onMessageChanged) and the conversation list how many chat
     * messages are unread.
     */
    private void sendIMUnreadState() {
        Intent intent = new Intent("tc.action.msg.state.changed");
        intent.putExtra("tc.intent.param.msg.count", EMClient.getInstance().chatManager().getUnreadMessageCount());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        EventBus.getDefault().postSticky(new IMUnreadMessageUpdateEvent());
    }

    /**
     * With stored IM credentials, logs in directly. Without them, it asks the server to register
     * an IM account for accountId and logs in with the returned name and token. An empty result is
     * logged and ignored, and a failed request is left to the base callback.
     */
    private void loginIM(String accountId, String userName, String userToken) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userToken)) {
            L.d("User is un register IM. Start to register and login...");
            ApiHelperImpl.getInstance().loginIM(accountId, new DataConversionApiCallback<UserIdentityInfo>(new DefaultLifecycleProvider()) {
                @Override
                protected void success(UserIdentityInfo identityInfo) {
                    if (TextUtils.isEmpty(identityInfo.getEmUserName()) || TextUtils.isEmpty(identityInfo.getEmUserToken())) {
                        L.e("Register IM failed.");
                        return;
                    }
                    loginIM(identityInfo.getEmUserName(), identityInfo.getEmUserToken());
                }
            });
        } else {
            loginIM(userName, userToken);
        }
    }

    /**
     * Runs only when both the SDK user and the IM client are logged in. It pushes the nickname,
     * avatar and a JSON ext holding officialState and accountId to the IM user record, and the
     * outcome is only logged.
     */
    private void updateImUserInfo() {
        if (!UserRepository.getInstance().isLogin() || !EMClient.getInstance().isLoggedIn()) {
            return;
        }
        UserData userData = UserRepository.getInstance().getMe();
        EMUserInfo emUserInfo = new EMUserInfo();
        emUserInfo.setUserId(EMClient.getInstance().getCurrentUser());
        emUserInfo.setNickName(userData.getAccountName());
        emUserInfo.setAvatarUrl(userData.getAvatarUrl());
        JsonObject ext = new JsonObject();
        ext.addProperty("officialState", userData.isOfficialState());
        ext.addProperty("accountId", userData.getAccountId());
        emUserInfo.setExt(ext.toString());
        EMClient.getInstance().userInfoManager().updateOwnInfo(emUserInfo, new EMValueCallBack<String>() {

            @Override
            public void onSuccess(String value) {
                XLog.e("Update IM user info success, value:" + value);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                XLog.e("Update IM user info fail, error:" + errorCode + ", errorMsg:" + errorMsg);
            }
        });

    }

    public void toLoginActivity() {
        for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
            // Error code -1003 asks the host to show its login page.
            teamCircleListener.circleError(new com.melmefen.xkchrome.sdk.api.enity.TeamCircleThrowable(-1003, new com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable(new Throwable("Please go to the login page"))));
        }
    }

    public void toOpenIMFunction() {
        if (context == null) {
            throw new RuntimeException("Please call the 'init' method first");
        }
        for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
            // Error code -1005 carries the localized im_enable text.
            teamCircleListener.circleError(new TeamCircleThrowable(-1005, new TeamCircleGeneralThrowable(new Throwable(context.getResources().getString(R.string.im_enable)))));
        }
    }

    public void onEditProfile(String accountName, String avatarUrl, String bio) {
        // Passes edited profile fields on to every listener.
        for (com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener : teamCircleListeners) {
            teamCircleListener.onEditProfile(accountName, avatarUrl, bio);
        }
    }

    public boolean isRegister() {
        // True only when a user is registered in UserRepository and a START or STANDARD customer
        // login has set the team status.
        return UserRepository.getInstance().isRegister() && mTeamStatus != TeamStatus.NON;
    }

    /**
     * Throws if init never ran, because getContext is called. isInit is not reset, so a later init
     * call returns at once and the settings cleared here stay null, which makes getUiSetting and
     * getShareJsonSetting throw.
     */
    public void destroy() {
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(localBroadcastReceiver);
        TeamCircleAgentTime.getInstance().destroy();
        TeamCircleAgent.getInstance().destroy();
        uiSetting = null;
        shareJsonSetting.destroy();
        shareJsonSetting = null;
    }

    public void registerTeamCircleListener(com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener) {
        // contains check keeps each listener in the deque only once.
        if (!teamCircleListeners.contains(teamCircleListener)) {
            teamCircleListeners.add(teamCircleListener);
        }
        // A listener added after login gets loginSuccess right away with the stored account id,
        // even when it was already registered.
        if (UserRepository.getInstance().isLogin()) {
            teamCircleListener.loginSuccess(UserRepository.getInstance().loadAccountId());
        }
    }

    public void unRegisterTeamCircleListener(com.melmefen.xkchrome.sdk.listener.TeamCircleListener teamCircleListener) {
        teamCircleListeners.remove(teamCircleListener);
    }

    public void setLoggerLevel(TeamLogLevel level) {
        // Only stored here, and read back through getTeamLogLevel.
        this.mTeamLogLevel = level;
    }

    public TeamLogLevel getTeamLogLevel() {
        return mTeamLogLevel;
    }

    public boolean isTeamStatusHigh() {
        return mTeamStatus == TeamStatus.HIGH;
    }

    public String getmAppId() {
        return mAppId;
    }

    public void jumpToNotificationCenter() {
        if (context == null) {
            throw new RuntimeException("Please call the 'init' method first");
        }

        // The activity opens only when no sign-in is needed.
        if (!com.melmefen.xkchrome.sdk.repository.UserRepository.getInstance().checkIfNeedSignIn()) {
            Intent intent = new Intent(context, com.melmefen.xkchrome.sdk.ui.NotificationActivity.class);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void setPrivacyPolicy(String url) {
        privacyPolicyUrl = url;
    }

    public String getPrivacyPolicy() {
        return privacyPolicyUrl;
    }

    public String getTermsAndConditions() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditions(String url) {
        termsAndConditionsUrl = url;
    }

    public void openAccountActivity() {

        if (context == null) {
            throw new RuntimeException("Please call the 'init' method first");
        }

        // Opens the account screen for the current account id only when no sign-in is needed.
        if (!UserRepository.getInstance().checkIfNeedSignIn()) {
            AccountActivity.start(getContext(), UserRepository.getInstance().loadAccountId());
        }
    }

    public void openSearchActivity() {

        if (context == null) {
            throw new RuntimeException("Please call the 'init' method first");
        }

        if (!UserRepository.getInstance().checkIfNeedSignIn()) {
            SearchActivity.start(getContext());
        }
    }

    public void openStoreActivity(){

        if (context == null) {
            throw new RuntimeException("Please call the 'init' method first");
        }

        if (!UserRepository.getInstance().checkIfNeedSignIn()) {
            StoreActivity.start(getContext());
        }

    }

    public void openNewPostActivity(NewPostCallback newPostCallback){
        // Throws before anything else if init has not set the context.
        if (context == null) {
            throw new RuntimeException("Please call the 'init' method first");
        }

        if (!UserRepository.getInstance().checkIfNeedSignIn()) {
            NewPostActivity.start(getContext());
        }
        // The callback is stored in a static field even when sign-in is needed and no activity is
        // started, and it replaces any earlier one.
        ReadyToPostActivity.newPostCallback=newPostCallback;
    }

    /**
     * Saves the post by type: 1 for photos, 2 for video, 3 for a vote. Any other type saves
     * nothing, but it still replaces sendPostCallBack and resets the video flag.
     */
    public void sendPost(NewPostDetail newPostDetail,SendPostCallBack sendPostCallBack){
        this.sendPostCallBack=sendPostCallBack;

        String caption = newPostDetail.getCaption();
        // The static video flag is reset to false on each call and set to true only for type 2.
        AnimatedStripeHelper.isVideo=false;

        PostParameterBean postParameterBean = newPostDetail.getPostParameterBean();

        int postType = newPostDetail.getPostType();
        if(postType==1){//photo
            RequestPostRepository.getInstance().savePhotos(caption, postParameterBean);
        }else if(postType==2){// video
            AnimatedStripeHelper.isVideo=true;
            RequestPostRepository.getInstance().saveVideo(caption,postParameterBean);
        }else if(postType==3){//vote
            RequestPostRepository.getInstance().saveVotePhotoOrVideo(caption,postParameterBean);
        }

    }

    /**
     * Fails at once with the user_not_login text when no user is logged in. The callback is
     * optional everywhere.
     */
    public void deleteAccount(OperatorResultCallback callback){
        if(!UserRepository.getInstance().isLogin()){
            if(callback!=null){
                callback.onFail( context.getString(R.string.user_not_login));
            }
            return;
        }
        ApiHelperImpl.getInstance().accountDelete(new DataApiCallback<Object>() {
            @Override
            public void onOriginalData(String data) {
                // Parses the raw response text to read the result status and error message.
                BaseBean baseBean = GsonUtil.gToBean(data, BaseBean.class);

                if(baseBean.isResultStatus()
                ){
                    if(callback!=null){
                        callback.onSuccess();
                    }
                    // The callback hears success before the local logout. Listeners are not sent
                    // logoutSuccess here.
                    UserRepository.getInstance().logout();

                }else{
                    if(callback!=null){
                        callback.onFail(baseBean.getErrorMessage());
                    }
                }
            }

            @Override
            public void onOriginalFail(TeamCircleGeneralThrowable e) {
                // Transport failures pass the throwable's message to the callback.
                if(callback!=null){
                    callback.onFail(e.getMessage());
                }
            }
        });
    }


    /**
     * Walks the running processes and returns the name of the one whose pid matches. It returns
     * null when the system gives no list or nothing matches.
     */
    private String getAppName(int pID) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
            context.getPackageManager();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = i.next();
                try {
                    if (info.pid == pID) {
                        return info.processName;
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

}
