package com.melmefen.xkchrome.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;
import com.melmefen.xkchrome.MelmeFen;
import com.melmefen.xkchrome.sdk.repository.UserRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * MelmeFen for tests that run the sdk's init: the sdk is a process singleton whose init runs once,
 * and Robolectric keeps statics between tests while it ends each test's Application with
 * onTerminate (the sdk's destroy). So each Application starts a new sdk, as a new process would.
 */
public class FreshSdkApp extends MelmeFen {

    @Override
    public void onCreate() {
        dropProcessSingletons();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        dropProcessSingletons();
    }

    /** Also the LocalBroadcastManager, which still holds the receivers of screens left open. */
    private static void dropProcessSingletons() {
        try {
            clear(TeamCircleSDK.class, "mInstance");
            clear(UserRepository.class, "mInstance");
            clear(LocalBroadcastManager.class, "mInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * On a device the merged manifest's FirebaseInitProvider and ComponentDiscoveryService start
     * Firebase from the google-services values; this build merges no library manifest and the
     * project leaves those values empty. The app's sign-in asks Firebase for its messaging token.
     */
    public static void startFirebase() {
        Application app = RuntimeEnvironment.getApplication();
        if (!FirebaseApp.getApps(app).isEmpty()) {
            return;
        }
        ServiceInfo discovery = new ServiceInfo();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.packageName = app.getPackageName();
        discovery.metaData = new Bundle();
        for (String registrar : new String[]{"com.google.firebase.iid.Registrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar, "com.google.firebase.components.ComponentRegistrar");
        }
        shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("test-key").setProjectId("test").build());
    }

    /** Waits for the app to start the given screen and brings it up. */
    public static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    /** Waits for the app to start the given screen; returns the intent that starts it. */
    public static Intent nextStarted(Class<? extends Activity> type) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(type.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                next.set(intent);
            }
            return next.get() != null;
        });
        return next.get();
    }

    /** Lays the screen out as a 1080x1920 phone shows it: each view is shown, with a size, inside it. */
    public static void assertOnScreen(Activity screen, View... views) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (View view : views) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view + " at " + at[1] + " is " + view.getHeight() + " high",
                    view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 1920);
        }
    }

    /** Idles the main looper until the condition holds: network answers come on OkHttp threads. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
