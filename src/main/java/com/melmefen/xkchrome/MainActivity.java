/*
 * Hosts the app's main screen: a five-page pager with a custom tab bar, a side drawer listing
 * Bluetooth LE controllers, and an account-deletion flow for the circle page. The fragments are
 * built once in onCreate and reached by fixed index constants, so the pager order, the tab views
 * and every cast such as mFragments.get(THEME_POSITION) to Pattern depend on that order. Local
 * broadcasts and EventBus events drive redraws of the device list, the wheel markers, the tab bar
 * and the circle tab icon, while two Timers poll RSSI and the Bluetooth and location state.
 * Account deletion runs queryLoginAccountType, then a password or Google/Facebook check, then a
 * confirm dialog and deleteAccount, with userType, userToken, email and userPassword carried
 * between these steps in fields.
 */
package com.melmefen.xkchrome;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.adapters.ExpandableDeviceListAdapter;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.ble.BleActivity;
import com.melmefen.xkchrome.circle.helper.ApiHelper;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.circle.model.MessageEvent;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleThrowable;
import com.melmefen.xkchrome.sdk.listener.OperatorResultCallback;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.model.bean.ShareJson;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.model.event.TabButtonEvent;
import com.melmefen.xkchrome.sdk.ui.fragment.CircleFragment;
import com.melmefen.xkchrome.sdk.utils.StatusBarUtil;
import com.melmefen.xkchrome.sdk.view.xpopup.XPopup;
import com.elvishew.xlog.XLog;
import com.melmefen.xkchrome.style.CustomTypefaceSpan;
import com.melmefen.xkchrome.tabs.Motion;
import com.melmefen.xkchrome.tabs.Music;
import com.melmefen.xkchrome.tabs.Palette;
import com.melmefen.xkchrome.tabs.Pattern;
import com.melmefen.xkchrome.util.BluetoothChecker;
import com.melmefen.xkchrome.util.LocationServiceChecker;
import com.melmefen.xkchrome.util.XKGPreference;
import com.melmefen.xkchrome.view.PrivacyPolicyDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BleActivity {
    /**
     * Page indices for both the pager and the tab bar. mFragments is filled in exactly this order
     * in onCreate, and the switch that builds each tab view uses the same numbers, so changing a
     * value means reordering the add calls too. MUSIC_POSITION and MOTION_POSITION sit lower in
     * the source but still continue the sequence as 3 and 4.
     */
    private static final int PALETTE_POSITION = 0;
    private static final int THEME_POSITION = 1;
    private static final int CIRCLE_POSITION = 2;
    /**
     * Request code for the BLUETOOTH_SCAN and BLUETOOTH_CONNECT request made on a
     * TURN_ON_BLUETOOTH event; onRequestPermissionsResult matches on it before it asks to turn
     * Bluetooth on.
     */
    public final int REQUEST_PERMISSION = 22222;
    private static final int MUSIC_POSITION = 3;
    private static final int MOTION_POSITION = 4;

    /**
     * SharedPreferences key that marks the privacy-policy popup as shown. loginSuccess sets it
     * before showing the popup, and both logoutSuccess and a completed account deletion remove it,
     * so the popup comes back on the next login after either.
     */
    private static final String HAS_SHOW_PRIVACY_POLICY = "hasShowPrivacyPolicy";

    /**
     * Actions handled by controllerBroadCastReciever; makeControllerIntentFilter registers all six
     * of them with the local broadcast manager.
     */
    public static final String DEVICE_LIST_REFRESHED = "DeviceListRefreshed";
    public static final String RSSI_UPDATED = "RssiUpdated";
    public static final String NOTIFY_ADAPTER = "NotifyAdapter";
    public static final String NOTIFY_MARKERS = "NotifyMarkers";
    public static final String NOTIFY_ADAPTER_AND_MARKERS = "NotifyAdapterMarkers";
    public static final String ZONE_SWITCH = "ZoneSwitch";
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    /**
     * Request code for the Google sign-in intent. onActivityResult sends results with this code to
     * handleGoogleSignInResult and every other result to the Facebook callback manager.
     */
    private static final int RC_GOOGLE_SIGN_IN = 100;
    /**
     * Static and public, so any class can read the last selected page. onTabSelected updates it on
     * each selection, and it starts at the circle page because that is the page onCreate opens on.
     */
    public static int TAB_POSITION = CIRCLE_POSITION;

    private LinearLayout drawerContent;
    private DrawerLayout drawerLayout;
    private ImageView drawerIcon;
    private ExpandableListView deviceListView;
    private View warningIcon ,locWarningIcon;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExpandableDeviceListAdapter adapter;
    private ProgressDialog progressDialog;

    /**
     * RSSI polling runs only while the drawer is open: the drawer icon starts it, and closeDrawer
     * or onPause stops it.
     */
    private Timer readRssiTimer = null;
    private ReadRssiTimerTask readRssiTimerTask = null;
    /**
     * Polls the Bluetooth and location state once a second between onResume and onPause to keep
     * the warning icons current.
     */
    private Timer checkLocationServiceTimer = null;
    private LocationServiceCheckTimerTask checkLocationServiceTimerTask = null;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Makes the pairing dialog appear only on the first selection of a non-circle tab during the
     * life of this activity instance.
     */
    private boolean isFirstTime = true;
    /**
     * Holds the last verification dialog (password, single or multi third-party).
     * showDeleteAccountConfirmDialog and a successful deleteAccount dismiss it, so one of the
     * verify dialogs must have been shown first.
     */
    private AlertDialog deleteAccountAlertDialog;
    private final List<Fragment> mFragments = new ArrayList<>();
    /**
     * Created at the end of onCreate; onActivityResult passes it every result that is not from
     * Google sign-in so the Facebook login callback can fire.
     */
    private CallbackManager mFacebookCallbackManager;
    private MelmeFenDBAdapter dbAdapter;
    /**
     * Deletion-flow state. The account query and the verify dialogs fill email, userType and
     * userToken, the password dialog fills userPassword, and the Delete button of the confirm
     * dialog reads them all.
     */
    private String email;
    private String userType;
    private String validateEmail;
    private String userPassword;
    private String userToken;
    /**
     * Set false in onResume and true in onPause; addNewTheme reads it from its IO thread to skip
     * the tab animation while the screen is not in front.
     */
    private boolean isActivityPause;

    /**
     * Sets up the views, the drawer, the five pages with their tab views, the status-bar colors
     * and the circle SDK listener. The fragments must all be added before the pager adapter is
     * created, and the tab views can only be set after setupWithViewPager has made the tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister call in onDestroy, so the two @Subscribe methods receive
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
        drawerIcon = findViewById(R.id.drawerIcon);
        warningIcon = findViewById(R.id.warningIcon);
        locWarningIcon = findViewById(R.id.locWarningIcon);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.drawer_content);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        deviceListView = findViewById(R.id.deviceList);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // Toggles the drawer. Opening it first rebuilds the device list adapter from the shared
        // controller lists, then starts RSSI polling only when the device has Bluetooth LE and
        // Bluetooth is on; closeDrawer stops the polling again.
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(drawerContent)) {
                    closeDrawer();
                } else {
                    notifyAdapter();
                    drawerLayout.openDrawer(drawerContent);
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        if (BluetoothChecker.isBluetoothEnabled()) {
                            startRssiTimer();
                        }
                    }
                }
            }
        });

        // Pull-to-refresh starts a scan only when Bluetooth is both supported and enabled. In the
        // other two cases stopRefresh clears the spinner after a second; after a scan the spinner
        // is cleared when a NOTIFY_ADAPTER or NOTIFY_ADAPTER_AND_MARKERS broadcast arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (BluetoothChecker.isBluetoothSupported()) {
                    if (BluetoothChecker.isBluetoothEnabled()) {
                        startScanTimer();
                    } else {
                        stopRefresh();
                    }
                } else {
                    stopRefresh();
                }
            }
        });
        // Locked closed, the drawer cannot be swiped open by the user; it still opens through the
        // openDrawer call in the drawer icon's click handler.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ((TextView) findViewById(R.id.location_service)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppGlobal.showDialogLocation(MainActivity.this);

            }
        });

        ((TextView) findViewById(R.id.find_my_vehicle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, FindMyVehicle.class));
            }
        });

        //Navigation bar
        tabLayout.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < 5; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // The order of these adds fixes each page's index and must match PALETTE_POSITION through
        // MOTION_POSITION.
        mFragments.add(Palette.newInstance());
        mFragments.add(Pattern.newInstance());
        CircleFragment circleFragment = CircleFragment.newInstance();
        // While the circle fragment reports noBackground as true the whole tab bar is removed from
        // layout, and it comes back when the flag turns false.
        circleFragment.setCommentStateListener(noBackground -> {
            tabLayout.setVisibility(noBackground ? View.GONE : View.VISIBLE);
        });
        mFragments.add(circleFragment);
        mFragments.add(Music.newInstance());
        mFragments.add(Motion.newInstance());
        // With five pages, a limit of five keeps every page alive, so the receiver and the tab
        // handlers can call methods on any fragment in mFragments without it having been destroyed
        // by the pager.
        viewPager.setOffscreenPageLimit(5);

        FragmentManager mFragMgr = getSupportFragmentManager();
        MainPagerAdapter mAdapter = new MainPagerAdapter<>(mFragMgr, mFragments);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Read after setupWithViewPager, which builds the tabs from the adapter, so the count
        // follows mFragments. Each index gets its icon selector and label; an index without a case
        // would keep a plain tab.
        final int size = tabLayout.getTabCount();
        for (int i = 0; i < size; i++) {
            switch (i) {
                case PALETTE_POSITION:
                    Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(createTabView(R.drawable.ic_tab_palette_selector, getResources().getString(R.string.palette)));
                    break;
                case THEME_POSITION:
                    Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(createTabView(R.drawable.ic_tab_pattern_selector, getResources().getString(R.string.theme)));
                    break;
                case CIRCLE_POSITION:
                    Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(createTabView(R.drawable.ic_tab_circle_selector, getResources().getString(R.string.circle)));
                    break;
                case MUSIC_POSITION:
                    Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(createTabView(R.drawable.ic_tab_music_selector, getResources().getString(R.string.music)));
                    break;
                case MOTION_POSITION:
                    Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(createTabView(R.drawable.ic_tab_motion_selector, getResources().getString(R.string.motion)));
                    break;
            }
        }
        // The tab listener below is added after this call, so selecting the circle page here does
        // not run onTabSelected; that is why the drawer and warning icons are hidden by hand
        // further down.
        viewPager.setCurrentItem(CIRCLE_POSITION);
        // Status-bar color follows the SDK theme: the light theme gets the light background with
        // dark status icons, any other theme the dark background with light icons.
        if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.LIGHT) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.xk_light_background_color));
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.xk_dark_background_color));
            StatusBarUtil.setLightMode(this);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Kept in the static field before any branch so other code can read the page even
                // if a later step returns early.
                TAB_POSITION = tab.getPosition();
                // The circle page hides the drawer and warning icons because it has no device
                // controls. Only the light theme needs its colors reapplied here, since the dark
                // colors are the ones every other page sets anyway.
                if (tab.getPosition() == CIRCLE_POSITION) {
                    drawerIcon.setVisibility(View.GONE);
                    warningIcon.setVisibility(View.GONE);
                    if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.LIGHT) {
                        StatusBarUtil.setColor(MainActivity.this, ContextCompat.getColor(MainActivity.this, R.color.xk_light_background_color));
                        StatusBarUtil.setDarkMode(MainActivity.this);
                    }
                } else {
                    // Opening the theme page stops the download animation started by addNewTheme
                    // and restores the static tab icon.
                    if (tab.getPosition() == THEME_POSITION) {
                        cancelThemeDownloadAnimation();
                    }
                    drawerIcon.setVisibility(View.VISIBLE);
                    drawerIcon.setVisibility(View.VISIBLE);
                    // Cleared before showing, so the pairing dialog is shown at most once per
                    // activity instance.
                    if (isFirstTime) {
                        isFirstTime = false;
                        AppGlobal.showDialogPair(MainActivity.this);
                    }
                    StatusBarUtil.setColor(MainActivity.this, ContextCompat.getColor(MainActivity.this, R.color.xk_dark_background_color));
                    StatusBarUtil.setLightMode(MainActivity.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Sets by hand the state onTabSelected would have set for the circle page, since the
        // opening selection ran before the listener existed.
        drawerIcon.setVisibility(View.GONE);
        warningIcon.setVisibility(View.GONE);
        TabLayout.Tab circleTab = tabLayout.getTabAt(CIRCLE_POSITION);
        // Tapping the circle tab while already on that page scrolls the feed to the top; from any
        // other page it selects the tab as normal.
        Objects.requireNonNull(circleTab).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() == CIRCLE_POSITION) {
                    ((CircleFragment) mFragments.get(CIRCLE_POSITION)).scrollTop();
                } else {
                    tabLayout.selectTab(circleTab);
                }
            }
        });
        // Callbacks from the circle SDK for login, logout, account deletion, notifications, shared
        // themes and profile edits.
        TeamCircleSDK.getInstance().registerTeamCircleListener(new TeamCircleListener() {
            @Override
            public void teamCircleTapProduct(String s) {
                Log.d("teamCircleTapProduct", "teamCircleTapProduct" + s);
            }

            @Override
            public void circleError(TeamCircleThrowable teamCircleThrowable) {
                Log.d("circleError", "circleError" + teamCircleThrowable.getMessage());
            }

            @Override
            public void loginSuccess(String s) {
                // The popup appears only when the SDK has a non-empty privacy policy and the
                // preference flag is unset. The flag is written before the popup is shown, and the
                // popup cannot be closed by an outside touch or the back key.
                if (!TextUtils.isEmpty(TeamCircleSDK.getInstance().getPrivacyPolicy())) {
                    SharedPreferences preferences = getSharedPreferences(XKGPreference.MelmeFenPreference, MODE_PRIVATE);
                    if (!preferences.getBoolean(HAS_SHOW_PRIVACY_POLICY, false)) {
                        preferences.edit().putBoolean(HAS_SHOW_PRIVACY_POLICY, true).apply();
                        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(MainActivity.this);
                        new XPopup.Builder(MainActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(privacyPolicyDialog)
                                .show();
                    }

                }
            }

            @Override
            public void logoutSuccess() {
                // Clearing the flag lets the privacy popup show again at the next login, and a
                // count of 0 puts back the plain circle icon.
                getSharedPreferences(XKGPreference.MelmeFenPreference, MODE_PRIVATE).edit()
                        .remove(HAS_SHOW_PRIVACY_POLICY)
                        .apply();
                refreshCircleTabIcon(0);
            }

            @Override
            public void onDeleteAccount() {
                // CLEAR_TOP brings this activity to the front and clears any activities above it,
                // so the first deletion dialog opens over this screen.
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showDeleteAccountDialog();
            }

            @Override
            public void onNotificationStateChanged(int newCount) {
                // Any count above 0 switches to the news icon; 0 or less restores the plain one.
                refreshCircleTabIcon(newCount);
            }

            @Override
            public void onShareJsonDownloaded(ShareJson shareJson) {
                // Only a theme shared with one of these two app IDs is stored; its content is
                // parsed on the IO executor by addNewTheme. Toasts go through runOnUiThread so the
                // callback does not need to arrive on the main thread. Any other app ID gets a
                // toast naming the app the theme belongs to.
                if ("com.melmefen.XK-Chrome".equals(shareJson.getAppId()) || "com.melmefen.xkchrome".equals(shareJson.getAppId())) {
                    addNewTheme(shareJson.getContent());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, getString(R.string.pattern_download_tips), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String appName = "com.melmefen.alphapro".equals(shareJson.getAppId()) ? "XKmax" : "XKalpha";
                            Toast.makeText(MainActivity.this, "This theme is for " + appName + " app.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onMessageChanged(int i) {

            }

            @Override
            public void onEditProfile(String accountName, String avatarUrl, String bio) {
                // The app's own user record takes the edit, or its next sign-in hands the sdk the
                // old values.
                ApiHelper.getInstance().editProfile(avatarUrl, accountName, bio, new ApiHelper.ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                    }

                    @Override
                    public void onFail(XkSocialGeneralThrowable throwable) {
                        Log.d("onEditProfile", "onEditProfile " + throwable.getMessage());
                    }
                });
            }
        });

        mFacebookCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * First step of account deletion. Continue starts queryLoginAccountType, which picks the
     * verification dialog, and the isFinishing check keeps the dialog from being shown on an
     * activity that is already closing.
     */
    private void showDeleteAccountDialog() {
        AlertDialog deleteAccountDialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(R.string.xk_delete_account_tips_1)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.button_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        queryLoginAccountType();
                        dialog.dismiss();
                    }
                })
                .create();
        if (!isFinishing()) {
            deleteAccountDialog.show();
        }
    }

    /**
     * Final step, reached only after a password check or a matching Google or Facebook email. It
     * dismisses the verification dialog and builds a two-line message: the first line black at the
     * warning text size, the second red at a smaller size, both in the circle font. Delete sends
     * the stored user ID, type, token and password to deleteAccount.
     */
    private void showDeleteAccountConfirmDialog() {
        // Posted to the pager so the dismissal runs on the UI thread after the current callback.
        // deleteAccountAlertDialog was set by whichever verify dialog led here.
        viewPager.post(() -> deleteAccountAlertDialog.dismiss());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Uses the circle's regular font asset when one is configured, otherwise the default
        // typeface.
        Typeface textFont = AppSocialGlobal.textFontRegular == null ? Typeface.create(Typeface.DEFAULT, Typeface.NORMAL) : Typeface.createFromAsset(getAssets(), AppSocialGlobal.textFontRegular);
        String tips2 = getString(R.string.xk_delete_account_tips_2);
        SpannableString tips2Span = new SpannableString(tips2);
        tips2Span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.warning_text_size)), 0, tips2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips2Span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, tips2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips2Span.setSpan(new CustomTypefaceSpan("", textFont), 0, tips2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(tips2Span);

        String tips3 = getString(R.string.xk_delete_account_tips_3);
        SpannableString tips3Span = new SpannableString(tips3);
        tips3Span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.location_design_for_txt_size)), 0, tips3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips3Span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1414")), 0, tips3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips3Span.setSpan(new CustomTypefaceSpan("", textFont), 0, tips3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("\n").append(tips3Span);

        AlertDialog deleteAccountDialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(builder)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAccount(AppSocialGlobal.getInstance().userId, userType, userToken, userPassword);
                        dialog.dismiss();
                    }
                })
                .create();
        deleteAccountDialog.show();
        // The dialog's message view exists only after show(), so it is looked up afterwards to
        // center the text.
        TextView tvMessage = deleteAccountDialog.findViewById(android.R.id.message);
        tvMessage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    /**
     * Asks the server which login types the current account has. One entry sends PLATFORM to the
     * password dialog and GOOGLE or FACEBOOK to the third-party dialog. Several entries are
     * scanned for Google and Facebook ones: with both complete, the user picks one; otherwise the
     * complete one is used; PLATFORM entries are ignored in that case. An empty array or a false
     * resultStatus ends in a toast.
     */
    private void queryLoginAccountType() {
        showLoading(R.string.xk_delete_account_loading);
        ApiHelper.getInstance().queryAccountType(new ApiHelper.ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                hideLoading();
                if (json.optBoolean("resultStatus")) {
                    JSONArray jsonArray = json.optJSONArray("resultData");
                    if (jsonArray.length() == 1) {
                        JSONObject data = jsonArray.optJSONObject(0);
                        userType = data.optString("userType");
                        userToken = data.optString("userToken");
                        email = data.optString("email");
                        // Matched case-sensitively here, unlike the multi-entry branch; optString
                        // gives an empty string for a missing type, which falls to the default
                        // toast.
                        switch (userType) {
                            case "PLATFORM":
                                showAccountPasswordValidateDialog(email);
                                break;
                            case "GOOGLE":
                            case "FACEBOOK":
                                showThirdPartyAccountValidateDialog(email, userType, userToken);
                                break;
                            default:
                                showToast("Unknown account type.");
                                break;
                        }
                    } else if (jsonArray.length() > 1) {
                        String googleEmail = null;
                        String googleToken = null;
                        String facebookEmail = null;
                        String facebookToken = null;
                        int length = jsonArray.length();
                        // A later entry of the same type overwrites an earlier one, so the last
                        // GOOGLE and the last FACEBOOK entries win.
                        for (int i = 0; i < length; i++) {
                            JSONObject o = jsonArray.optJSONObject(i);
                            String token = o.optString("userToken");
                            String email = o.optString("email");
                            String type = o.optString("userType");
                            if ("GOOGLE".equalsIgnoreCase(type)) {
                                googleToken = token;
                                googleEmail = email;
                            } else if ("FACEBOOK".equalsIgnoreCase(type)) {
                                facebookToken = token;
                                facebookEmail = email;
                            }
                        }
                        // Example: entries GOOGLE with email and token plus FACEBOOK with an empty
                        // token give only a complete Google pair, so the single Google dialog is
                        // shown.
                        if (!TextUtils.isEmpty(googleEmail) && !TextUtils.isEmpty(googleToken) && !TextUtils.isEmpty(facebookEmail) && !TextUtils.isEmpty(facebookToken)) {
                            showMultiThirdPartyAccountValidateDialog(googleEmail, googleToken, facebookEmail, facebookToken);
                        } else if (!TextUtils.isEmpty(googleEmail) && !TextUtils.isEmpty(googleToken)) {
                            showThirdPartyAccountValidateDialog(googleEmail, "GOOGLE", googleToken);
                        } else if (!TextUtils.isEmpty(facebookEmail) && !TextUtils.isEmpty(facebookToken)) {
                            showThirdPartyAccountValidateDialog(facebookEmail, "FACEBOOK", facebookToken);
                        } else {
                            showToast("Account info error.");
                        }
                    } else {
                        showToast("Error: No account info");
                    }
                } else {
                    showToast(json.optString("errorMessage"));
                }
            }

            @Override
            public void onFail(XkSocialGeneralThrowable throwable) {
                hideLoading();
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Shows the account email and its logo, then signs in with that provider. The Verify listener
     * is attached in onShow because the button only exists after show(), and replacing it keeps
     * the dialog open after a click. The stored email is what the sign-in result is compared
     * against.
     */
    private void showThirdPartyAccountValidateDialog(String email, String type, String userToken) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.xk_delete_account_verify_info)
                .setCancelable(true)
                .setView(R.layout.dialog_verify_user)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.verify_button_text, null)
                .create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tvAccountType = alertDialog.findViewById(R.id.tvAccountType);
                ImageView ivAccountType = alertDialog.findViewById(R.id.ivAccountType);
                // Any type other than GOOGLE, compared ignoring case, shows the Facebook logo.
                int accountLogo = "GOOGLE".equalsIgnoreCase(type) ? R.drawable.google : R.drawable.facebook;
                ivAccountType.setImageResource(accountLogo);
                tvAccountType.setText(email);
                //Positive button
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.this.userToken = userToken;
                        MainActivity.this.email = email;
                        if ("GOOGLE".equalsIgnoreCase(type)) {
                            signInWithGoogle();
                        } else if ("FACEBOOK".equalsIgnoreCase(type)) {
                            signInWithFacebook();
                        }
                    }
                });
            }
        });
        alertDialog.show();
        deleteAccountAlertDialog = alertDialog;
    }

    /**
     * Lets the user pick Google or Facebook when the account has both. Each row's tag holds "true"
     * when it is selected and an empty string otherwise, and Verify reads the tags to pick the
     * provider, email and token.
     */
    private void showMultiThirdPartyAccountValidateDialog(String googleEmail, String googleToken, String facebookEmail, String facebookToken) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.xk_delete_account_verify_info)
                .setCancelable(true)
                .setView(R.layout.dialog_verify_multi_user)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.verify_button_text, null)
                .create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tvGoogleAccountType = (TextView) alertDialog.findViewById(R.id.tvGoogleAccountType);
                tvGoogleAccountType.setText(googleEmail);
                ImageView ivGoogle = (ImageView) alertDialog.findViewById(R.id.ivGoogle);

                TextView tvFBAccountType = (TextView) alertDialog.findViewById(R.id.tvFBAccountType);
                tvFBAccountType.setText(facebookEmail);
                ImageView ivFacebook = (ImageView) alertDialog.findViewById(R.id.ivFacebook);

                LinearLayout llGoogle = (LinearLayout) alertDialog.findViewById(R.id.llGoogle);
                LinearLayout llFacebook = (LinearLayout) alertDialog.findViewById(R.id.llFacebook);
                // Google starts as the selected row; each row click moves the background, the
                // check icon and the "true" tag to itself, so exactly one tag is "true" at any
                // time.
                llGoogle.setTag("true");
                llFacebook.setTag("");
                llGoogle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llGoogle.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_F8F8F8));
                        llFacebook.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.transparent));
                        ivGoogle.setImageResource(R.drawable.login_type_choosed);
                        ivFacebook.setImageResource(R.drawable.login_type_choose);
                        llGoogle.setTag("true");
                        llFacebook.setTag("");
                    }
                });
                llFacebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llFacebook.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_F8F8F8));
                        llGoogle.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.transparent));
                        ivFacebook.setImageResource(R.drawable.login_type_choosed);
                        ivGoogle.setImageResource(R.drawable.login_type_choose);
                        llFacebook.setTag("true");
                        llGoogle.setTag("");
                    }
                });
                //Positive button
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Google's tag is checked first, so the Facebook branch only runs when the
                        // user has picked that row.
                        if ("true".equalsIgnoreCase(llGoogle.getTag().toString())) {
                            MainActivity.this.userToken = googleToken;
                            MainActivity.this.email = googleEmail;
                            signInWithGoogle();
                        } else if ("true".equalsIgnoreCase(llFacebook.getTag().toString())) {
                            MainActivity.this.userToken = facebookToken;
                            MainActivity.this.email = facebookEmail;
                            signInWithFacebook();
                        }
                    }
                });
            }
        });
        alertDialog.show();
        deleteAccountAlertDialog = alertDialog;
    }

    /**
     * Sets the type used later by deleteAccount and opens the Google sign-in screen asking for
     * email and profile. The result comes back through onActivityResult with RC_GOOGLE_SIGN_IN;
     * the loading dialog shown here is hidden in handleGoogleSignInResult.
     */
    private void signInWithGoogle() {
        userType = "GOOGLE";
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
        showLoading(R.string.xk_delete_account_loading);
    }

    /**
     * Registers the login callback and then starts a Facebook login. On success a Graph request
     * for the signed-in user fetches id, name and email, and the confirm dialog opens only when
     * that email equals the stored one, ignoring case. Cancel and error hide the loading dialog.
     */
    private void signInWithFacebook() {
        userType = "FACEBOOK";
        showLoading(R.string.xk_delete_account_loading);
        LoginManager.getInstance().registerCallback(mFacebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        hideLoading();
                                        String fbAccountEmail = object.optString("email");
                                        if (!TextUtils.isEmpty(fbAccountEmail) && fbAccountEmail.equalsIgnoreCase(email)) {
                                            showDeleteAccountConfirmDialog();
                                        } else {
                                            hideLoading();
                                            showToast("Verify account failed. Account not match.");
                                        }
                                    }

                                });
                        Bundle parameters = new Bundle();
                        // Email is listed in the fields parameter so the Graph response includes
                        // it for the comparison below.
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        hideLoading();
                        XLog.e("Facebook login cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        hideLoading();
                        showToast("Facebook user verify failed. error:" + exception.getMessage());
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_friends"));
    }

    /**
     * Not cancelable by touch or back, only by its Cancel button. Verify ignores an empty field
     * and otherwise asks the server to check the password for this email; a true resultStatus
     * opens the confirm dialog, a false one shows the server's error message.
     */
    private void showAccountPasswordValidateDialog(String email) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.xk_delete_account_verify_info)
                .setView(R.layout.dialog_input_password)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.verify_button_text, null)//Override positive button, in order to not auto dismiss dialog
                .create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EditText editText = alertDialog.findViewById(R.id.etPwd);
                //Positive button
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pwd = editText.getText().toString();
                        if (TextUtils.isEmpty(pwd)) {
                            return;
                        }
                        showLoading(R.string.xk_delete_account_loading);
                        ApiHelper.getInstance().validatePassword(email, pwd, new ApiHelper.ApiCallback() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                hideLoading();
                                // Stored before the status check, but it only reaches
                                // deleteAccount through the confirm dialog, which opens on a true
                                // status.
                                userPassword = pwd;
                                if (json.optBoolean("resultStatus")) {
                                    showDeleteAccountConfirmDialog();
                                } else {
                                    showToast(json.optString("errorMessage"));
                                }
                            }

                            @Override
                            public void onFail(XkSocialGeneralThrowable throwable) {
                                hideLoading();
                                showToast(throwable.getMessage());
                            }
                        });
                    }
                });
            }
        });
        alertDialog.show();
        deleteAccountAlertDialog = alertDialog;
    }

    /**
     * Deletes the account on the app's server first and, only on a true resultStatus, through the
     * circle SDK. When both succeed, it closes the verify dialog, shows a toast, signs out and
     * clears the privacy-popup flag; an SDK failure shows its error text.
     */
    private void deleteAccount(int userId, String userType, String userToken, String userPassword) {
        showLoading(R.string.xk_delete_account_loading);
        ApiHelper.getInstance().deleteAccount(userId, userType, userToken, userPassword, new ApiHelper.ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                if (json.optBoolean("resultStatus")) {
                    TeamCircleSDK.getInstance().deleteAccount(new OperatorResultCallback() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                            viewPager.post(() -> deleteAccountAlertDialog.dismiss());
                            showToast(getString(R.string.xk_delete_account_success));
                            // The deleted user is signed out of the app too, as its sign-out does.
                            AppSocialGlobal.getInstance().signOut();
                            getSharedPreferences(XKGPreference.MelmeFenPreference, MODE_PRIVATE).edit()
                                    .remove(HAS_SHOW_PRIVACY_POLICY)
                                    .apply();
                        }

                        @Override
                        public void onFail(String error) {
                            hideLoading();
                            showToast(error);
                        }
                    });
                }
            }

            @Override
            public void onFail(XkSocialGeneralThrowable throwable) {
                hideLoading();
                showToast(throwable.getMessage());
            }
        });
    }

    private void goToMainActivity() {
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs on the IO executor. It parses a shared theme into a WavePatternHolder, saves it through
     * the database adapter, flags the Pattern page to reload, and plays the theme-tab animation
     * when the screen is in front. Any JSONException or IllegalArgumentException,
     * NumberFormatException included, is logged and nothing is saved, because addWavePattern runs
     * only after every field and color has been read.
     */
    private void addNewTheme(String themeJsonString) {
        DispatcherExecutor.getIOExecutor().execute(() -> {
            // Created lazily on first use and kept in the field for later themes.
            if (dbAdapter == null) {
                dbAdapter = new MelmeFenDBAdapter(this);
            }
            JSONObject json = null;
            try {
                json = new JSONObject(themeJsonString);
                WavePatternHolder holder = new WavePatternHolder();
                // Downloaded themes are titled with the download mark string followed by the
                // shared name.
                holder.setTitle(getString(R.string.pattern_download_mark) + json.getString("name"));
                // The value is read as a fraction when it is at most 1, otherwise as a percentage.
                // For example, "0.5" gives 0.5, "75" gives 75 / 100 = 0.75 and "75.5" gives 0.755.
                float speed = (Float.parseFloat(json.getString("speed")) <= 1f ? Float.parseFloat(json.getString("speed")) : Float.parseFloat(json.getString("speed")) / 100f);
                // Same rule as speed: "1" stays 1.0, while "80" becomes 0.8.
                float brightness = (Float.parseFloat(json.getString("brightness")) <= 1f ? Float.parseFloat(json.getString("brightness")) : Float.parseFloat(json.getString("brightness")) / 100f);
                String baseName;
                // patternType is preferred; baseName is read only when patternType is missing, and
                // if both are missing the second JSONException reaches the outer catch.
                try {
                    baseName = json.getString("patternType");
                } catch (Exception e) {
                    baseName = json.getString("baseName");
                }
                holder.setBaseName(baseName);
                holder.setSpeed(speed);
                holder.setBrightness(brightness);
                List<PatternColorPalettes> lstPatternColorPalettes = new ArrayList<>();
                JSONArray patternColors = json.getJSONArray("colors");
                int size = patternColors.length();
                for (int j = 0; j < size; j++) {
                    // Each color is first read as an array of three strings giving red, green and
                    // blue from 0 to 1; any exception falls back to reading the entry as a hex
                    // string. Example: ["1","0.5","0"] gives argb(255, 255, 127, 0), while
                    // "FF8800" is parsed as "#FF8800".
                    try {
                        JSONArray patternColor = patternColors.getJSONArray(j);
                        PatternColorPalettes palettes = new PatternColorPalettes();
                        // The cast truncates, so 0.5 × 255 = 127.5 becomes 127; alpha is always
                        // 255.
                        palettes.setColor(Color.argb(255, (int) (Float.parseFloat(patternColor.getString(0)) * 255), (int) (Float.parseFloat(patternColor.getString(1)) * 255), (int) (Float.parseFloat(patternColor.getString(2)) * 255)));
                        palettes.setLocation(new PointF(999, 999));
                        palettes.setPaletteType("Wave");
                        lstPatternColorPalettes.add(palettes);
                    } catch (Exception e) {
                        PatternColorPalettes palettes = new PatternColorPalettes();
                        // An entry that is neither form makes parseColor throw
                        // IllegalArgumentException, which the outer catch takes, dropping the
                        // whole theme.
                        palettes.setColor(Color.parseColor("#" + patternColors.getString(j)));
                        palettes.setLocation(new PointF(999, 999));
                        palettes.setPaletteType("Wave");
                        lstPatternColorPalettes.add(palettes);
                    }
                }
                holder.setColorPalettes(lstPatternColorPalettes);
                holder.setDownloadedFromTC(true);
                dbAdapter.addWavePattern(holder);
                ((Pattern) mFragments.get(THEME_POSITION)).markRefreshPatterns();
                // playDownloadThemeAnimation posts its work to the icon view, so calling it from
                // this IO thread is allowed.
                if (!isActivityPause) {
                    playDownloadThemeAnimation();
                }
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Switches the circle tab icon between the news and plain drawables for the given count; it
     * returns quietly if the tab or its custom view is missing.
     */
    private void refreshCircleTabIcon(int newCount) {
        TabLayout.Tab tab = tabLayout.getTabAt(CIRCLE_POSITION);
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                ImageView iconView = tabView.findViewById(R.id.tab_icon);
                if (newCount > 0) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_tab_circle_news_selector));
                } else {
                    iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_tab_circle_selector));
                }
            }
        }
    }

    /**
     * The theme tab's tab_icon is read as a LottieAnimationView here and as a plain ImageView
     * elsewhere, which works because that view class extends ImageView. Cancelling and then
     * setting the static drawable leaves the tab showing the normal pattern icon.
     */
    private void cancelThemeDownloadAnimation() {
        TabLayout.Tab tab = tabLayout.getTabAt(THEME_POSITION);
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                LottieAnimationView iconView = tabView.findViewById(R.id.tab_icon);
                iconView.cancelAnimation();
                iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_tab_pattern_selector));
            }
        }
    }

    /**
     * Posted to the icon view because it is called from addNewTheme's IO thread. Loading the
     * animation, cancelling and clearing any earlier run and then calling playAnimation restarts
     * it from the beginning for each new theme.
     */
    private void playDownloadThemeAnimation() {
        TabLayout.Tab tab = tabLayout.getTabAt(THEME_POSITION);
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                LottieAnimationView iconView = tabView.findViewById(R.id.tab_icon);
                iconView.post(() -> {
                    iconView.setAnimation(R.raw.download_theme_lottie);
                    iconView.setRepeatMode(LottieDrawable.RESTART);
                    iconView.cancelAnimation();
                    iconView.clearAnimation();
                    iconView.playAnimation();
                });
            }
        }
    }

    /**
     * Inflates one tab view with its icon and label. The circle tab is recognised by comparing the
     * label with the circle string and gets its own text color selector.
     */
    private View createTabView(int resDrawable, String text) {
        View rootView = View.inflate(this, R.layout.tabs_icon, null);
        ImageView icon = rootView.findViewById(R.id.tab_icon);
        icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, resDrawable));
        TextView tabText = rootView.findViewById(R.id.tab_text);
        if (text.equals(getResources().getString(R.string.circle))) {
            tabText.setTextColor(getResources().getColorStateList(R.color.ic_tab_circle_color_selector));
        }
        tabText.setText(text);
        return rootView;
    }

    /**
     * Clears the spinner one second later on the calling thread's looper; callers here run on the
     * main thread.
     */
    private void stopRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }


    /**
     * An intent carrying TC_SHARE_JSON_CALLBACK, such as one delivered to this already-running
     * activity, switches to the theme page where downloaded themes appear.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("TC_SHARE_JSON_CALLBACK")) {
            viewPager.setCurrentItem(THEME_POSITION);
        }
    }

    /**
     * Registers the superclass receivers and the controller receiver, then starts the
     * once-a-second warning check; onPause stops that timer and the RSSI timer, and the controller
     * receiver is unregistered in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActivityPause = false;
        registerAllReceivers();
        LocalBroadcastManager.getInstance(this).registerReceiver(controllerBroadCastReciever, makeControllerIntentFilter());
        startLocationServiceCheckTimer();
    }

    /**
     * Called by the location timer only on Android Q and R. On the circle page it hides the
     * warning icon and stops; otherwise both warning icons follow whether background location
     * access is granted.
     */
    private void checkBackgroundLocation() {
        if(viewPager.getCurrentItem()== CIRCLE_POSITION) {
            warningIcon.setVisibility(View.GONE);
            return;
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
           boolean  hasPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                warningIcon.setVisibility(View.VISIBLE);
                locWarningIcon.setVisibility(View.VISIBLE);
            } else {
                warningIcon.setVisibility(View.GONE);
                locWarningIcon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Marks the screen as paused for addNewTheme and stops both polling timers so no TimerTask
     * runs while the activity is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActivityPause = true;
        stopRssiTimer();
        stopLocationServiceCheckTimer();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(controllerBroadCastReciever);
        super.onDestroy();
    }


    /**
     * Sticky, so an event posted before registration is still delivered. UPDATE_NOTIFICATION
     * refreshes the circle tab icon, and TURN_ON_BLUETOOTH asks for the scan and connect
     * permissions; the grant is handled in onRequestPermissionsResult.
     */
    @Subscribe(sticky = true)
    public void onEvent(MessageEvent event) {
        switch (event.type) {
            case UPDATE_NOTIFICATION:
                setCircleTabView();
                break;
            case TURN_ON_BLUETOOTH:
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_PERMISSION);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so it can change the tab bar directly; a hidden tab bar is
     * removed from layout, not just made invisible.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabButtonEvent tabEvent) {
        XLog.e("onMessageEvent", tabEvent.isShow());
        if (tabEvent.isShow()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closing the drawer also stops RSSI polling and clears any refresh spinner, which is why the
     * drawer icon and back key both go through here.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerContent);
        stopRssiTimer();
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * For this activity's request code, Bluetooth is turned on only when the first result, the
     * BLUETOOTH_SCAN grant, is granted. Every result is then forwarded to the fragment on the
     * current page so pages that ask for permissions get their answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                BluetoothChecker.turnOnBluetooth(this);
            }
        }
        Fragment currentFragment = mFragments.get(viewPager.getCurrentItem());
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The default back handling is never called, so back never closes this activity: it closes an
     * open drawer, or on the theme page hands the press to the Pattern fragment, and does nothing
     * on other pages.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            closeDrawer();
        } else {
            if (viewPager.getCurrentItem() == THEME_POSITION) {
                Pattern pattern = (Pattern) mFragments.get(viewPager.getCurrentItem());
                pattern.onBackPressed();
            }

        }
    }

    public IntentFilter makeControllerIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFY_ADAPTER);
        intentFilter.addAction(NOTIFY_MARKERS);
        intentFilter.addAction(NOTIFY_ADAPTER_AND_MARKERS);
        intentFilter.addAction(RSSI_UPDATED);
        intentFilter.addAction(DEVICE_LIST_REFRESHED);
        intentFilter.addAction(ZONE_SWITCH);
        return intentFilter;
    }

    /**
     * Local broadcasts arrive on the main thread. NOTIFY_ADAPTER rebuilds the device list and ends
     * the refresh spinner; the marker actions update the palette wheel only when the palette page
     * is showing; ZONE_SWITCH also updates the theme page's animation when that page is showing.
     */
    BroadcastReceiver controllerBroadCastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case NOTIFY_ADAPTER:
                    stopRefresh();
                    notifyAdapter();
                    break;
                case NOTIFY_MARKERS:
                    if (viewPager.getCurrentItem() == PALETTE_POSITION) {
                        Palette fragment = ((Palette) mFragments.get(viewPager.getCurrentItem()));
                        if (fragment != null) {
                            fragment.updateWheelMarkers();
                        }
                    }
                    break;
                case NOTIFY_ADAPTER_AND_MARKERS:
                    stopRefresh();
                    notifyAdapter();
                    if (viewPager.getCurrentItem() == PALETTE_POSITION) {
                        Palette fragment = ((Palette) mFragments.get(viewPager.getCurrentItem()));
                        if (fragment != null) {
                            fragment.updateWheelMarkers();
                        }
                    }
                    break;
                case RSSI_UPDATED:
                    String deviceAddress = intent.getStringExtra("DEVICE_ADDRESS");
                    // A missing RSSI extra gives 0. Only the first controller whose Bluetooth
                    // address equals the extra is updated.
                    int rssi = intent.getIntExtra("RSSI", 0);
                    for (MelmeFenController controller : AppGlobal.melmefenControllers) {
                        if (controller.getBluetoothDevice().getAddress().equals(deviceAddress)) {
                            controller.setRssi(rssi);
                            break;
                        }
                    }
                    break;
                case ZONE_SWITCH:
                    if (viewPager.getCurrentItem() == PALETTE_POSITION) {
                        Palette fragment = ((Palette) mFragments.get(viewPager.getCurrentItem()));
                        fragment.updateWheelMarkers();
                    } else if (viewPager.getCurrentItem() == THEME_POSITION) {
                        ((Pattern) mFragments.get(viewPager.getCurrentItem())).updateAnimation();
                    }
                    break;
            }
        }
    };

    /**
     * Builds a new adapter from the current paired and unpaired controller lists instead of
     * notifying the old one, so the list always reflects the lists as they are now. runOnUiThread
     * lets callers use it from any thread.
     */
    public void notifyAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new ExpandableDeviceListAdapter(MainActivity.this, AppGlobal.melmefenControllers, AppGlobal.unpairedControllers);
                deviceListView.setAdapter(adapter);
            }
        });
    }

    /**
     * Reads RSSI at once and then every 10000 ms on the Timer's own thread. Each call creates a
     * new Timer and replaces the stored reference.
     */
    private void startRssiTimer() {
        readRssiTimer = new Timer();
        readRssiTimerTask = new ReadRssiTimerTask();
        readRssiTimer.schedule(readRssiTimerTask, 0, 10000);
    }

    private void stopRssiTimer() {
        if (readRssiTimer != null) {
            readRssiTimer.cancel();
            readRssiTimerTask.cancel();
        }
    }

    /**
     * Runs on the Timer thread and asks the Bluetooth LE service to read the signal strength of
     * every paired controller's GATT connection. Exceptions are caught because a TimerTask that
     * throws ends its Timer, which would stop polling until the drawer is reopened.
     */
    private class ReadRssiTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                if (AppGlobal.mBluetoothLeService != null) {
                    for (final MelmeFenController controller : AppGlobal.melmefenControllers) {
                        AppGlobal.mBluetoothLeService.readRssiSignal(controller.getGatt());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removes the controller from the paired list only when the Bluetooth LE service exists, then
     * sends four broadcasts so the drawer list, the palette markers, the pattern page and the
     * music page all redraw. Of these, only NOTIFY_ADAPTER_AND_MARKERS is handled by this
     * activity's receiver.
     */
    public void unpairDevice(final MelmeFenController controller) {
        if (AppGlobal.mBluetoothLeService != null) {
            AppGlobal.melmefenControllers.remove(controller);
        }
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent(MainActivity.NOTIFY_ADAPTER_AND_MARKERS));
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("PatternMarkersUpdate"));
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("UpdateMarkers"));
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("MusicBroadcast").putExtra("BroadcastAction", "UpdateMarkersMusic"));
    }

    /**
     * This and the next three methods pass the command to the Bluetooth LE service for the given
     * GATT connection and do nothing while that service is null.
     */
    public void writeColors(int color, byte zone, BluetoothGatt mBluetoothGatt) {
        if (AppGlobal.mBluetoothLeService != null) {
            AppGlobal.mBluetoothLeService.writeColors(color, zone, mBluetoothGatt);
        }
    }

    public void writeBaseAnimation(byte animationValue, List<Short> payloadValues, BluetoothGatt mBluetoothGatt) {
        if (AppGlobal.mBluetoothLeService != null) {
            AppGlobal.mBluetoothLeService.writeBaseAnimation(animationValue, payloadValues, mBluetoothGatt);
        }
    }

    public void setBrightnessDefault(BluetoothGatt mBluetoothGatt) {
        if (AppGlobal.mBluetoothLeService != null) {
            AppGlobal.mBluetoothLeService.setBrightnessDefault(mBluetoothGatt);
        }
    }

    public void setRGBAnimation(byte animationValue, ArrayList<Short> payloadValues, BluetoothGatt mBluetoothGatt) {
        if (AppGlobal.mBluetoothLeService != null) {
            AppGlobal.mBluetoothLeService.setRGBAnimation(animationValue, payloadValues, mBluetoothGatt);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The superclass is intentionally not called, so no instance state is saved.
    }

    /**
     * Returns the pager's current page, which matches the position constants above.
     */
    public int getCurrentTabPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * Reads the pending notification count from the circle globals and picks the news or plain
     * icon. Posted to the tab bar so it runs on the UI thread whatever thread delivered the event.
     */
    private void setCircleTabView() {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = tabLayout.getTabAt(CIRCLE_POSITION);
                if (tab != null) {
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        ImageView iconView = tabView.findViewById(R.id.tab_icon);
                        if (AppSocialGlobal.getInstance().getNotificationNumber() > 0) {
                            iconView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_tab_circle_news_selector));
                        } else {
                            iconView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_tab_circle_selector));
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks at once and then every 1000 ms; a new Timer is created on each onResume and cancelled
     * in onPause.
     */
    private void startLocationServiceCheckTimer() {
        checkLocationServiceTimer = new Timer();
        checkLocationServiceTimerTask = new LocationServiceCheckTimerTask();
        checkLocationServiceTimer.schedule(checkLocationServiceTimerTask, 0, 1000);
    }

    /**
     * Both references are set to null after cancelling, so calling this twice, or before any
     * start, does nothing.
     */
    private void stopLocationServiceCheckTimer() {
        if (checkLocationServiceTimer != null) {
            checkLocationServiceTimer.cancel();
            checkLocationServiceTimer = null;
        }
        if (checkLocationServiceTimerTask != null) {
            checkLocationServiceTimerTask.cancel();
            checkLocationServiceTimerTask = null;
        }
    }

    /**
     * When Bluetooth is supported and on, location services are on and fine location is granted,
     * the icons depend on the Android version: below Q both are hidden, from S on BLUETOOTH_SCAN
     * decides, and Q to R use checkBackgroundLocation. Otherwise the warning icon is shown except
     * on the circle page. Every view change is sent to the UI thread because this runs on the
     * Timer thread.
     */
    public class LocationServiceCheckTimerTask extends TimerTask {
        @Override
        public void run() {
            // Below Android M the task changes nothing, so the icons keep their current state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (BluetoothChecker.isBluetoothSupported() && BluetoothChecker.isBluetoothEnabled() && LocationServiceChecker.isLocationServiceEnabled(MainActivity.this) && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                warningIcon.setVisibility(View.GONE);
                                locWarningIcon.setVisibility(View.GONE);
                            }else if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S){
                                boolean hasPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
                                if(hasPermission){
                                    warningIcon.setVisibility(View.GONE);
                                    locWarningIcon.setVisibility(View.GONE);
                                }else {
                                    warningIcon.setVisibility(View.VISIBLE);
                                }
                            } else {
                                checkBackgroundLocation();
                            }
                        }
                    });

                } else {
                    if (viewPager.getCurrentItem() == CIRCLE_POSITION) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                warningIcon.setVisibility(View.GONE);
                            }
                        });

                    } else {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                warningIcon.setVisibility(View.VISIBLE);

                            }
                        });

                    }

                }

            }

        }
    }
    /**
     * getResult throws ApiException when sign-in failed or was cancelled. A signed-in account
     * opens the confirm dialog only when its email equals the stored email, ignoring case; a null
     * or empty email counts as a mismatch.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            hideLoading();
            if (account != null) {
                String googleAccountEmail = account.getEmail();
                if (!TextUtils.isEmpty(googleAccountEmail) && googleAccountEmail.equalsIgnoreCase(email)) {
                    // Signed-in account matches the account to delete.
                    showDeleteAccountConfirmDialog();
                } else {
                    showToast("Verify account failed. Account not match.");
                }
            } else {
                showToast("Verify google user info failed: account is null");
                hideLoading();
            }
        } catch (ApiException e) {
            hideLoading();
            // The ApiException status code indicates the detailed failure reason.
            showToast("Verify google user info failed: code=" + e.getStatusCode() + ";message=" + e.getStatusMessage());
        }
    }

    /**
     * Both providers return through this method: the Google code goes to handleGoogleSignInResult,
     * and everything else goes to the Facebook callback manager, which runs the FacebookCallback
     * registered in signInWithFacebook.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            // Pass the activity result back to the Facebook SDK
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A single spinner dialog is created on first use and reused, with its message replaced on
     * each call; it can be cancelled with the back key.
     */
    public void showLoading(int message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(getString(message));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so the deletion flow
     * can call it more than once on one path.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
