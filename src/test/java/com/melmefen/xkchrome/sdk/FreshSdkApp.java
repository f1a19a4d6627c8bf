package com.melmefen.xkchrome.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Helpers for the tests that drive the app's screens: the screens it starts and the answers it waits for. */
public final class FreshSdkApp {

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
