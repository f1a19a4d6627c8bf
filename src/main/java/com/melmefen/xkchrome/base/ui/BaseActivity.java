/*
 * Base activity that registers itself with AppManager and listens on a local broadcast for forced
 * updates. It also pins the font scale to 1 and offers progress-dialog and toast helpers. onCreate
 * and onDestroy bracket the shared state: the receiver registered in onCreate is unregistered in
 * onDestroy, and mLifecycleEvent changes to DESTROY for callers of bindToLifecycle. On Android
 * 8.0, when the window theme is translucent or floating, it clears the declared orientation by
 * reflection and ignores later orientation requests.
 */
package com.melmefen.xkchrome.base.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.sdk.base.AppManager;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.base.force.ForceUploadDialog;
import com.melmefen.xkchrome.base.force.ForceUploadListener;
import com.melmefen.xkchrome.base.force.ForceUploadReceiver;
import com.melmefen.xkchrome.base.lifecycle.LifecycleEvent;
import com.melmefen.xkchrome.base.lifecycle.LifecycleProvider;
import me.drakeet.support.toast.ToastCompat;
import com.melmefen.xkchrome.sdk.view.xpopup.XPopup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity implements LifecycleProvider, ForceUploadListener {

    protected LifecycleEvent mLifecycleEvent = LifecycleEvent.CREATE;

    private ProgressDialogFragment progressDialogFragment;

    private LocalBroadcastManager localBroadcastManager;
    private ForceUploadReceiver localReceiver;

    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the cleared orientation is already in place when the base
        // class sets itself up.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            Log.i(BaseActivity.class.getSimpleName(), "onCreate fixOrientation when Oreo, result = " + result);
        }
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localReceiver = new ForceUploadReceiver(this);
        // Senders must broadcast this exact action through LocalBroadcastManager, because a global
        // broadcast does not reach this receiver.
        localBroadcastManager.registerReceiver(localReceiver, new IntentFilter("force_upload_action"));
    }

    @Override
    protected void onDestroy() {

        // Dismissed before super.onDestroy, while the fragment manager can still act on the
        // dialog.
        dismissProgressDialog();

        mLifecycleEvent = LifecycleEvent.DESTROY;
        super.onDestroy();

        // localBroadcastManager and localReceiver are assigned only in onCreate, so this line
        // relies on onCreate having finished.
        localBroadcastManager.unregisterReceiver(localReceiver);

        AppManager.removeActivity(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale is reset through getResources before the base class handles the
        // new configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Example: with a system font scale of 1.3, the configuration is rewritten to 1 and
        // applied in place, so sp-sized text renders as it would at 1.0 whatever the user's
        // setting.
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.fontScale != 1) {
                configuration.fontScale = 1;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    @Override
    public LifecycleEvent bindToLifecycle() {
        return mLifecycleEvent;
    }

    @Override
    public final void showKickDialog() {

        // Every live BaseActivity receives the broadcast, but only the one AppManager reports as
        // current shows the popup, so at most one appears.
        Activity activity = AppManager.currentActivity();

        if (activity == this) {

            ForceUploadDialog forceUploadDialog = new ForceUploadDialog(this);
            // Back presses and outside touches cannot dismiss the popup.
            new XPopup.Builder(this)
                    .hasShadowBg(true)
                    .hasBlurBg(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(forceUploadDialog)
                    .show();

        }

    }

    /**
     * The fragment is created once and then reused, and the isAdded check keeps it from being
     * shown twice; here the tag passed to showNow is empty.
     */
    protected void showProgressDialog() {
        if (progressDialogFragment == null)
            progressDialogFragment = ProgressDialogFragment.newInstance();
        if (!progressDialogFragment.isAdded())
            progressDialogFragment.showNow(getSupportFragmentManager(), "");
    }

    /**
     * content is passed to showNow as the fragment tag, not as text for the dialog to display.
     */
    protected void showProgressDialog(String content) {
        if (progressDialogFragment == null)
            progressDialogFragment = ProgressDialogFragment.newInstance();
        if (!progressDialogFragment.isAdded())
            progressDialogFragment.showNow(getSupportFragmentManager(), content);
    }

    protected void dismissProgressDialog() {
        // Acts only when the dialog exists and is visible; dismissAllowingStateLoss lets the
        // dismissal go through even after state has been saved, as can happen when called from
        // onDestroy.
        if (progressDialogFragment != null && progressDialogFragment.isVisible())
            progressDialogFragment.dismissAllowingStateLoss();
    }

    protected void onError(XkSocialGeneralThrowable throwable) {

        // Both branches post a toast of the throwable's message to the main handler: for external
        // errors the message is the wrapped cause's text, and for internal ones it is the bean's
        // error message.
        if (throwable.isFromExternal()) {

            throwable.getErrorCode();
            final String message = throwable.getMessage();

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    toast(message);
                }
            });


        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    toast(throwable.getMessage());
                }
            });

        }

    }

    private void toast(String text) {
        // Centered toast with no offset.
        ToastCompat toast = ToastCompat.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.show();
    }

    /**
     * Reads the platform's internal Window styleable array, applies it to this activity's theme,
     * and calls the hidden ActivityInfo.isTranslucentOrFloating by reflection. Any reflection
     * failure is printed and gives false, which skips the workaround.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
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
            // -1 is SCREEN_ORIENTATION_UNSPECIFIED, so the manifest's declared orientation no
            // longer applies to this activity.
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
        // Uses the same condition as onCreate, and in that case the request is dropped silently
        // instead of being passed on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    /**
     * Shows a plain Toast at the default position, unlike the centered ToastCompat used by
     * onError.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
