// Test side: a stand-in controller paired and connected the way the app does it. The database
// holds it as paired (as the wizard leaves it), the main screen's scan finds it, and BleActivity /
// ManageServiceData connect it and read its names, settings and config, which puts it in
// AppGlobal.melmefenControllers with its zone markers. Not a test (no Test suffix).
package com.melmefen.xkchrome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.util.XKGUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * connect() is its only way in: it starts the app with the controller already stored as paired and
 * returns once the app has it. Its static helpers drive the main looper and the timer threads in
 * real time, reset process-wide state between tests, and send touches and draws to views.
 */
public class PairedController {
    /**
     * The one address every test uses; connect() stores it, and the tests look the controller up
     * by it.
     */
    public static final String ADDRESS = "AA:BB:CC:DD:EE:FF";

    public final StandInController controller;
    public final MainActivity mainActivity;

    private PairedController(StandInController controller, MainActivity mainActivity) {
        this.controller = controller;
        this.mainActivity = mainActivity;
    }

    /** config is the controller's {type, zones, firmware revision}. */
    public static PairedController connect(byte[] config) throws Exception {
        // Prepares the host and sets the device's config before the app starts, so the connection
        // reads these bytes.
        Application app = RuntimeEnvironment.getApplication();
        StandInController.prepareHost(app);
        StandInController controller = new StandInController(app, ADDRESS, "MelmeFenRGB", -50);
        controller.device.setValue(com.melmefen.xkchrome.stub.ControllerDevice.CONTROLLER_CONFIG, config);
        // Stored as paired before the app starts, so the start and the scan treat the advertising
        // controller as known.
        new MelmeFenDBAdapter(app).addController(new MelmeFenController(controller.bluetoothDevice,
                "MelmeFenRGB-EEFF", "RGB", "", "", -50));
        Activity activity = AppStart.startLauncher();
        MainActivity main = (MainActivity) activity;
        // The scan the drawer's pull-to-refresh starts; the start's own scan may be over by now.
        main.startScanTimer();
        controller.advertise(1);
        // Waits up to five seconds for the controller to appear with a GATT connection; it throws
        // only if the controller never appears at all.
        waitFor(() -> XKGUtil.getController(ADDRESS) != null && XKGUtil.getController(ADDRESS).getGatt() != null, 5000);
        if (XKGUtil.getController(ADDRESS) == null) {
            throw new AssertionError("the controller did not connect");
        }
        return new PairedController(controller, main);
    }

    /**
     * Runs the main looper and the app's timer threads in real time until done() or timeout. The
     * looper's clock keeps pace with the wall clock that the timer threads go by, also when a
     * loaded machine makes each round take longer than 10 ms.
     */
    public static boolean waitFor(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // Each round advances the looper by the wall time not yet idled, and at least 10 ms. For
        // example, with 35 ms gone and 20 ms idled the step is 15 ms.
        long start = System.currentTimeMillis();
        long end = start + timeoutMs;
        long idled = 0;
        while (System.currentTimeMillis() < end) {
            long step = Math.max(10, System.currentTimeMillis() - start - idled);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            idled += step;
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        // After the timeout the looper runs what is already due once more, and done() is checked a
        // last time.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Lets the looper and timers run for ms. */
    public static void settle(long ms) throws InterruptedException {
        // The condition is never met, so it always runs the full time.
        waitFor(() -> false, ms);
    }

    /**
     * For @After: Robolectric ends each test with Application.onTerminate, which destroys the
     * community SDK's settings while its static instance stays "initialised", so the next test's
     * MelmeFen.onCreate would find them gone. Forgetting the flag lets that onCreate set them up
     * again, as a new process would. The same goes for the process-wide LocalBroadcastManager,
     * which would hand the next test's broadcasts to this test's screens.
     */
    public static void letTheNextTestStartTheApp() throws Exception {
        // Setting the static instance to null makes the next getInstance build a new manager with
        // no receivers.
        java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        java.lang.reflect.Field isInit = com.melmefen.xkchrome.sdk.TeamCircleSDK.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        // getInstance() is called here only to reach the object whose flag is cleared.
        isInit.setBoolean(com.melmefen.xkchrome.sdk.TeamCircleSDK.getInstance(), false);
    }

    /** settle() for callers that cannot throw. */
    public static void settleQuietly(long ms) {
        try {
            settle(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Set by each ACTION_DOWN and shared by the events that follow it; it is 0 until the first
     * down.
     */
    private static long downTime;

    /** A touch on the view, timed from the last ACTION_DOWN. */
    public static void touch(View view, int action, float x, float y, long after) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        // The event time is downTime plus after, so a move or up is timed from its down.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + after, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws the view once, as the screen would: the wheels place their markers while drawing. */
    public static void draw(View root) {
        // The view must already have a size: createBitmap throws for a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
    }
}
