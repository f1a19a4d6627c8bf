package com.melmefen.xkchrome.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
