/*
 * Drives the app's screens from tests by polling. waitFor idles the main looper, checks a
 * condition and sleeps 10 ms, repeating until the condition holds or 30 seconds pass, when it
 * fails the test. nextStarted uses waitFor to drain the application's queue of started intents
 * until one targets the wanted activity class, and open builds and sets up that activity from the
 * intent. assertOnScreen lays a window out at 1080x1920 and checks that each view is shown, has
 * height and lies vertically inside that frame.
 */
package com.melmefen.xkchrome.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
        // Set from inside the lambda, which cannot assign a local variable.
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(type.getSimpleName(), () -> {
            // Each call pops one intent off the application's started queue, so intents for other
            // screens are consumed and dropped while waiting.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Matches on the full class name of an explicit component, so an intent with no
            // component never matches.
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
        // Exact specs force the decor view to the phone size whatever Robolectric's display is, so
        // the bounds checked below are against 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (View view : views) {
            int[] at = new int[2];
            // Only the vertical offset at[1] is checked; horizontal placement is not.
            view.getLocationInWindow(at);
            assertTrue(view + " at " + at[1] + " is " + view.getHeight() + " high",
                    view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 1920);
        }
    }

    /** Idles the main looper until the condition holds: network answers come on OkHttp threads. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Runs tasks that other threads posted to the main thread, so their effects are
            // visible before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so the condition always gets one last look after the
            // final idle.
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
