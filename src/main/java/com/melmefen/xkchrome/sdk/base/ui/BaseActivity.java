/*
 * Base activity that, before super.onCreate, applies an API 26 orientation workaround for
 * translucent or floating windows and sets the theme from ThemeRepository. It then registers a
 * network listener, registers itself with AppManager and registers a local force-upload receiver,
 * and onDestroy undoes all three. attachBaseContext wraps the context with the stored language,
 * and getResources forces fontScale back to 1. A received force-upload broadcast ends in
 * showKickDialog, which opens a popup that back press and outside touch cannot close, and only on
 * the activity AppManager reports as current. mLifecycleEvent is exposed through bindToLifecycle,
 * and onError toasts messages on the main thread.
 */
package com.melmefen.xkchrome.sdk.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.AppManager;
import com.melmefen.xkchrome.base.force.ForceUploadDialog;
import com.melmefen.xkchrome.base.force.ForceUploadListener;
import com.melmefen.xkchrome.sdk.base.force.ForceUploadReceiver;
import com.melmefen.xkchrome.base.lifecycle.LifecycleEvent;
import com.melmefen.xkchrome.base.lifecycle.LifecycleProvider;
import com.melmefen.xkchrome.sdk.listener.IAgentPageName;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.repository.LanguageHelper;
import com.melmefen.xkchrome.sdk.repository.LanguageRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.L;
import com.melmefen.xkchrome.sdk.utils.NetworkUtils;
import com.melmefen.xkchrome.sdk.utils.StatusBarUtil;
import com.melmefen.xkchrome.sdk.utils.T;
import com.melmefen.xkchrome.sdk.view.xpopup.XPopup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity implements LifecycleProvider, ForceUploadListener, IAgentPageName {

    private LocalBroadcastManager localBroadcastManager;
    private ForceUploadReceiver localReceiver;
    /**
     * Stays CREATE until onDestroy sets DESTROY; no other state is assigned here.
     */
    protected LifecycleEvent mLifecycleEvent = LifecycleEvent.CREATE;
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String agentPageName;


    /**
     * Kept in a field so the same instance is registered in onCreate and unregistered in
     * onDestroy; it only forwards onConnected to the onActivityConnected hook.
     */
    private final NetworkUtils.OnNetworkStatusChangedListener networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            onActivityConnected(networkType);
        }
    };

    public void showToast(final String message) {
        // runOnUiThread runs the toast at once on the UI thread and posts it from any other
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empty hook for subclasses, called with the network type NetworkUtils reports on connection.
     */
    protected void onActivityConnected(NetworkUtils.NetworkType type) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //在Oreo上，如果要固定屏幕，AndroidManifest里面的thme.AppCompat.*不能用了
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            // The result is only logged; the activity goes on either way.
            boolean result = fixOrientation();
            L.i("onCreate fixOrientation when Oreo, result = " + result);
        }

        // setTheme must come before super.onCreate for the theme to apply to the window; DARK
        // picks DefaultTheme, any other value picks LightTheme.
        if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            setTheme(R.style.DefaultTheme);
            StatusBarUtil.setLightMode(this);
        } else {
            setTheme(R.style.LightTheme);
            StatusBarUtil.setDarkMode(this);
        }

        super.onCreate(savedInstanceState);


        NetworkUtils.registerNetworkStatusChangedListener(networkListener);

        AppManager.addActivity(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localReceiver = new ForceUploadReceiver(this);
        // Every live BaseActivity registers its own receiver for this action, so one local
        // broadcast reaches all of them, and showKickDialog filters to the current one.
        localBroadcastManager.registerReceiver(localReceiver, new IntentFilter("force_upload_action"));

        StatusBarUtil.setColor(this, ThemeRepository.getInstance().getSystemBackgroundColor());

    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so code checking bindToLifecycle during teardown already
        // sees DESTROY.
        mLifecycleEvent = LifecycleEvent.DESTROY;
        super.onDestroy();
        // Relies on onCreate having run, since that is where localBroadcastManager and
        // localReceiver are set.
        localBroadcastManager.unregisterReceiver(localReceiver);
        AppManager.removeActivity(this);
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language_status = LanguageRepository.getInstance().getLanguage_status();
        // A null or empty language status leaves the context as it is; otherwise the context is
        // replaced by the one LanguageHelper.switchLanguage returns.
        if (!TextUtils.isEmpty(language_status)) {
            super.attachBaseContext(LanguageHelper.INSTANCE.switchLanguage(newBase, language_status, true, false));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {//非默认值
            // Called for its side effect: getResources resets the scale to 1 before the base class
            // handles the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1) {
                //非默认值
                Configuration newConfig = res.getConfiguration();
                if (newConfig != null && newConfig.fontScale != 1) {
                    // Pins the font scale, so a system setting of 1.3 becomes 1, and pushes it
                    // back through updateConfiguration so text sizes ignore the user's font size
                    // setting.
                    newConfig.fontScale = 1;//设置默认
                    res.updateConfiguration(newConfig, res.getDisplayMetrics());
                }
            }
        }
        return res;
    }

    @Override
    public LifecycleEvent bindToLifecycle() {
        return mLifecycleEvent;
    }

    @Override
    public final void showKickDialog() {
        // Only the activity AppManager reports as current shows the dialog; the others ignore the
        // call.
        if (AppManager.currentActivity() == this) {
            ForceUploadDialog dialog = new ForceUploadDialog(this);
            new XPopup.Builder(this)
                    .hasShadowBg(true)
                    .hasBlurBg(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(dialog)
                    .show();
        }
    }

    protected void onError(TeamCircleGeneralThrowable throwable) {
        // Both branches toast the throwable's message on the main thread through mMainHandler, so
        // onError may be called from any thread.
        if (throwable.isFromExternal()) {
            throwable.getErrorCode();
            String message = throwable.getMessage();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    T.toast(message);
                }
            });
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    T.toast(throwable.getMessage());
                }
            });
        }
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the hidden Window styleable array and calls the hidden static
            // ActivityInfo.isTranslucentOrFloating on it; any failure prints the trace and leaves
            // the result false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, clearing the orientation the
            // manifest declared for this activity.
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26, orientation requests from translucent or floating activities are dropped
        // without effect.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);

    }


    /**
     * back前一页面地址
     *
     * @param agentPageName
     */

    @Override
    public void setAgentPageName(String agentPageName) {
        this.agentPageName = agentPageName;
    }

    /**
     * 获取外部设置的前一页面地址
     *
     * @return
     */
    @Override
    public String getAgentPageName() {
        return agentPageName;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // softInputMode is compared as a whole, so SOFT_INPUT_STATE_HIDDEN combined with an adjust
        // flag still goes on to hide the keyboard; nothing happens without a focused view.
        if (imm != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
