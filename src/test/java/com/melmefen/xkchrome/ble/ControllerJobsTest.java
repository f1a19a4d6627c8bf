/*
 * Drives the app through Robolectric from the splash screen into the main screen with a simulated
 * controller that advertises on the shadowed Bluetooth stack, then checks what the user's actions
 * leave behind: database rows, the global controller list, GATT connection state, drawer rows and
 * the bytes the device received. Each test gets a fresh adapter and controller in setUp, opens
 * screens only through open so that tearDown can end them, and reaches the main screen through
 * launch, either directly or via startWithPairedController. Time moves on the paused main looper's
 * clock (idle, idleFor) or on the wall clock while that looper is polled (idleRealTime,
 * idleUntil).
 */
package com.melmefen.xkchrome.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.SplashActivity;
import com.melmefen.xkchrome.StandInController;
import com.melmefen.xkchrome.connection_wizard.ConnectionWizard;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.db.TableWheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.stub.ControllerDevice;
import com.melmefen.xkchrome.util.XKGColors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The controller jobs as the user runs them, from the app's start with the stand-in
 * controller: pairing through the wizard, reconnecting and listing in the drawer, switching a zone,
 * unpairing.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerJobsTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";
    /**
     * A second address for a controller that is never paired; the drawer names an unpaired
     * controller after its last two octets, so this one is expected as MelmeFenRGB-5566.
     */
    private static final String OTHER_ADDRESS = "11:22:33:44:55:66";
    private static final String NAME = "MelmeFenRGB";

    private Application app;
    private MelmeFenDBAdapter db;
    /**
     * Its device field records every write it receives, so tests clear those writes and read them
     * back per command.
     */
    private StandInController controller;
    /**
     * Set by launch and null before it; drawerList, openDrawer and openDrawerRow all dereference
     * it, so they need launch to have run first.
     */
    private ActivityController<MainActivity> main;
    /**
     * Every screen opened through open, in opening order, so that tearDown can end each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInController.prepareHost(app);
        db = new MelmeFenDBAdapter(app);
        // The last argument is the signal strength; the far-away test lowers it to -90 through
        // device.setRssi, so -60 is the in-range value the other tests depend on.
        controller = new StandInController(app, ADDRESS, NAME, -60);
        // A static flag that outlives a test in the same process, so it is reset here and
        // startReconnects... can only see false through the app's own work.
        BleActivity.isLoading = false;
        // The pairing offer is shown once per process; each test is a fresh start of the app.
        Field isShowPair = AppGlobal.class.getDeclaredField("isShowPair");
        isShowPair.setAccessible(true);
        isShowPair.set(null, false);
    }

    /**
     * Ends the screens still open, as the end of the process would: the broadcast receivers they
     * registered live in a process-wide LocalBroadcastManager that outlasts the test.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // The state is read once, before any step, so all three checks below test the state
            // the screen had on entry: a resumed screen is paused, stopped and destroyed; a screen
            // already stopped is only destroyed; a destroyed one ranks below CREATED and is
            // skipped.
            Lifecycle.State state = ((LifecycleOwner) screen.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                screen.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                screen.stop();
            }
            if (state.isAtLeast(Lifecycle.State.CREATED)) {
                screen.destroy();
            }
        }
        // Runs whatever the destroy callbacks posted to the main looper before the next test
        // begins.
        idle();
    }

    @Test
    public void wizardFindsPairsAndListsANewController() throws Exception {
        launch();
        // Leaving the Circle tab offers pairing while no controller is paired.
        ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(0).select();
        idle();
        // Returns the most recently shown dialog, so the offer has to be the last dialog shown
        // once the tab change has been idled.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent wizardIntent = nextStartedScreen(main.get());
        assertEquals(ConnectionWizard.class.getName(), wizardIntent.getComponent().getClassName());
        // Robolectric does not move the launching screen through its lifecycle when another one
        // starts, so the main screen is paused and stopped here by hand.
        main.pause().stop();

        ActivityController<ConnectionWizard> wizard = open(Robolectric.buildActivity(ConnectionWizard.class, wizardIntent));
        idle();
        wizard.get().findViewById(R.id.next).performClick(); // home -> step one
        idle();
        wizard.get().findViewById(R.id.next).performClick(); // step one -> proximity, scanning
        idle();
        controller.advertise(25);
        // Polls for up to five seconds of wall-clock time and fails with an AssertionError if the
        // controller never enters the global list.
        idleUntil(() -> !AppGlobal.melmefenControllers.isEmpty(), 5000);

        assertTrue(db.isControllerConnectedBefore(ADDRESS));
        // markerRows counts rows whether connected or not, while the next query counts only
        // connected ones; both are 2 here, whereas after power-off the rows stay at 2 and the
        // connected query comes back empty.
        assertEquals(2, markerRows(ADDRESS));
        assertEquals(2, db.getWheelMarkerByDeviceAddress(ADDRESS).size()); // connected
        assertNotNull(db.getWheelMarkerByDeviceAddressAndZoneType(ADDRESS, 1));
        assertNotNull(db.getWheelMarkerByDeviceAddressAndZoneType(ADDRESS, 2));

        View done = wizard.get().findViewById(R.id.done);
        assertTrue(done.isEnabled());
        done.performClick();
        idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent back = nextStartedScreen(wizard.get());
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(wizard.get().isFinishing());
        // Follows the platform's order: the finishing wizard pauses, the main screen receives the
        // new intent and resumes, and only then is the wizard stopped and destroyed.
        wizard.pause();
        main.newIntent(back).restart().resume();
        wizard.stop().destroy();
        idle();

        // Group 1 of the drawer list holds paired controllers and group 2 unpaired ones, as the
        // child counts in the next test and after unpairing show.
        View row = openDrawerRow(1, 0);
        assertEquals(NAME, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Zone 1", ((TextView) row.findViewById(R.id.zone1Name)).getText().toString());
        assertEquals("Zone 2", ((TextView) row.findViewById(R.id.zone2Name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.zone2Layout).getVisibility());
        assertEquals(MelmeFenController.ConnectionStatus.Ready, AppGlobal.melmefenControllers.get(0).getConnectionStatus());
        assertTrue(shadowOf(AppGlobal.melmefenControllers.get(0).getGatt()).isConnected());
    }

    @Test
    public void startReconnectsThePairedControllerAndListsTheUnpairedOne() throws Exception {
        StandInController other = new StandInController(app, OTHER_ADDRESS, NAME, -70);
        startWithPairedController(other);
        // Moves the looper clock six seconds ahead, far enough for the scan to end and both lists
        // to be reported.
        idleFor(6000); // the scan ends and the lists are reported

        // Only the paired controller joins the global list; the unpaired one appears solely as a
        // drawer row in group 2.
        assertEquals(1, AppGlobal.melmefenControllers.size());
        MelmeFenController paired = AppGlobal.melmefenControllers.get(0);
        assertEquals(ADDRESS, paired.getBluetoothDevice().getAddress());
        assertEquals(MelmeFenController.ConnectionStatus.Ready, paired.getConnectionStatus());
        assertTrue(AppGlobal.pairedControllerQueue.isEmpty());
        assertFalse(BleActivity.isLoading);

        View row = openDrawerRow(1, 0);
        assertEquals(NAME, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Zone 1", ((TextView) row.findViewById(R.id.zone1Name)).getText().toString());
        assertEquals("Zone 2", ((TextView) row.findViewById(R.id.zone2Name)).getText().toString());
        ExpandableListAdapter adapter = drawerList().getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(1));
        assertEquals(1, adapter.getChildrenCount(2));
        View unpaired = adapter.getChildView(2, 0, true, null, drawerList());
        assertEquals(NAME + "-5566", ((TextView) unpaired.findViewById(R.id.title)).getText().toString());
        // Being listed does not store the unpaired controller as paired.
        assertFalse(db.isControllerConnectedBefore(OTHER_ADDRESS));
    }

    @Test
    public void theMainScreenMadeAgainHoldsOneBindingToTheServiceAndKeepsItsController() throws Exception {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a phone
        startWithPairedController(null);
        main.recreate(); // as on turning the phone
        idle();

        // After recreation the old screen has unbound and the new one has bound; the prefix match
        // on BleActivity's name also catches its nested and anonymous connection classes, so a
        // count of exactly one means no second binding has built up.
        long bindings = shadowOf(app).getBoundServiceConnections().stream()
                .filter(connection -> connection.getClass().getName().startsWith(BleActivity.class.getName())).count();
        assertEquals(1, bindings);
        assertTrue(shadowOf(AppGlobal.melmefenControllers.get(0).getGatt()).isConnected());
    }

    @Test
    public void zoneSwitchSendsBlackThenTheZoneColour() throws Exception {
        startWithPairedController(null);
        View row = openDrawerRow(1, 0);
        // Drops the writes made while connecting, so the switch click has to produce exactly one
        // write.
        controller.device.clearWrites();

        row.findViewById(R.id.zone1Switch).performClick();
        idle();
        List<byte[]> writes = controller.device.getWrites(ControllerDevice.ZONE_COMMAND);
        assertEquals(1, writes.size());
        // The last three bytes are the colour's red, green and blue, as the second write's check
        // shows, so switching off sends black.
        assertArrayEquals(new byte[]{0x00, 1, 0x04, 0, 0, 0}, writes.get(0));
        assertFalse(AppGlobal.melmefenControllers.get(0).isEnableZone1());
        assertEquals(0f, db.getWheelMarkerByDeviceAddressAndZoneType(ADDRESS, 1).getBrightness(), 0f);

        // A fresh row is taken from the reopened drawer so the switch image reflects the zone's
        // new state.
        row = openDrawerRow(1, 0);
        assertSwitch(R.drawable.switch_off, row.findViewById(R.id.zone1Switch));
        row.findViewById(R.id.zone1Switch).performClick();
        idle();
        writes = controller.device.getWrites(ControllerDevice.ZONE_COMMAND);
        assertEquals(2, writes.size());
        WheelMarker marker = db.getWheelMarkerByDeviceAddressAndZoneType(ADDRESS, 1);
        // The expected colour is the stored marker colour at brightness 1, which matches the
        // marker's stored brightness of 1 once the zone is back on.
        int color = XKGColors.getColorWithBrightness(1, marker.getColor());
        assertArrayEquals(new byte[]{0x00, 1, 0x04, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color)},
                writes.get(1));
        assertTrue(AppGlobal.melmefenControllers.get(0).isEnableZone1());
        assertEquals(1f, marker.getBrightness(), 0f);
    }

    @Test
    public void aKelvinZoneKeepsItsColourTemperatureThroughTheZoneSwitch() throws Exception {
        startWithPairedController(null);
        WheelMarker zone1 = db.getWheelMarkerByDeviceAddressAndZoneType(ADDRESS, 1);
        zone1.setWheelType(XKGColors.WheelType.Kelvin);
        // The value only has to come back unchanged after the off and on round trip.
        zone1.setBaseColorBrightness(7);
        db.updateWheelMarker(zone1);

        openDrawerRow(1, 0).findViewById(R.id.zone1Switch).performClick(); // off
        idle();
        openDrawerRow(1, 0).findViewById(R.id.zone1Switch).performClick(); // on
        idle();

        WheelMarker stored = db.getWheelMarkerByDeviceAddressAndZoneType(ADDRESS, 1);
        assertEquals(XKGColors.WheelType.Kelvin, stored.getWheelType());
        assertEquals(7, stored.getBaseColorBrightness());
    }

    @Test
    public void unpairDisconnectsAndForgetsTheController() throws Exception {
        startWithPairedController(null);
        MelmeFenController paired = AppGlobal.melmefenControllers.get(0);
        View row = openDrawerRow(1, 0);

        row.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem unpair = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            // The unpair item is found by comparing its title with the string resource.
            if (app.getString(R.string.unpair).equals(menu.getMenu().getItem(i).getTitle().toString())) {
                unpair = menu.getMenu().getItem(i);
            }
        }
        assertNotNull(unpair);
        // The item's listener is called directly through the popup menu's shadow.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(unpair);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Ok"
        idle();

        assertFalse(shadowOf(paired.getGatt()).isConnected());
        assertFalse(db.isControllerConnectedBefore(ADDRESS));
        assertEquals(0, markerRows(ADDRESS));
        assertTrue(db.getSmartSensorWavePatterns(ADDRESS).isEmpty());
        assertTrue(AppGlobal.melmefenControllers.isEmpty());
        openDrawer();
        assertEquals(0, drawerList().getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void wizardLeavesAControllerThatIsTooFarAway() throws Exception {
        // Set before launch, so every advertisement the wizard samples carries -90.
        controller.device.setRssi(-90);
        launch();
        Intent intent = new Intent(app, ConnectionWizard.class);
        main.pause().stop();
        ActivityController<ConnectionWizard> wizard = open(Robolectric.buildActivity(ConnectionWizard.class, intent));
        idle();
        wizard.get().findViewById(R.id.next).performClick();
        idle();
        wizard.get().findViewById(R.id.next).performClick();
        idle();
        controller.advertise(25);
        // No condition marks the expected outcome, since success means nothing happened, so this
        // waits out the full two seconds of wall-clock time instead of using idleUntil.
        idleRealTime(2000); // the wizard judges the samples on a timer, from 1 s on

        assertFalse(wizard.get().findViewById(R.id.done).isEnabled());
        assertTrue(AppGlobal.pairedControllerQueue.isEmpty());
        assertTrue(AppGlobal.melmefenControllers.isEmpty());
        assertFalse(db.isControllerConnectedBefore(ADDRESS));
    }

    @Test
    public void aControllerThatGoesOutOfRangeLeavesTheList() throws Exception {
        startWithPairedController(null);
        controller.powerOff();
        // A single idle is enough for the controller to leave the global list after power-off,
        // with no clock advance needed.
        idle();

        assertTrue(AppGlobal.melmefenControllers.isEmpty());
        // Still paired: the next start reconnects it.
        assertTrue(db.isControllerConnectedBefore(ADDRESS));
        assertEquals(2, markerRows(ADDRESS));
        assertTrue(db.getWheelMarkerByDeviceAddress(ADDRESS).isEmpty()); // none connected
    }

    /** A controller paired before (its row in the database), in range when the app starts. */
    private void startWithPairedController(StandInController alsoInRange) throws Exception {
        // The row is stored before launch so that the start finds a paired controller to
        // reconnect; the name carries the address's last two octets, EEFF.
        db.addController(new MelmeFenController(controller.bluetoothDevice, NAME + "-EEFF", "RGB", "", "", -60));
        launch();
        idle(); // the service binds and the start's scan begins
        controller.advertise(1);
        if (alsoInRange != null) {
            alsoInRange.advertise(1);
        }
        // Waits up to two seconds of wall-clock time and fails otherwise, so callers may index
        // get(0) straight away.
        idleUntil(() -> !AppGlobal.melmefenControllers.isEmpty(), 2000);
    }

    /** The controller's wheel marker rows, connected or not. */
    private int markerRows(String address) {
        // Queries the table directly with the address bound as a parameter, skipping the adapter's
        // connected filter; try-with-resources closes the cursor.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT * FROM " + TableWheelMarker.TABLE_WHEEL_MARKER
                + " WHERE " + TableWheelMarker.DEVICE_ADDRESS + " = ?", new String[]{address})) {
            return cursor.getCount();
        }
    }

    /** Splash, then the main screen, as the launcher starts them. */
    private void launch() throws Exception {
        ActivityController<SplashActivity> splash = open(Robolectric.buildActivity(SplashActivity.class));
        // Moves the paused looper's clock 1.5 seconds ahead, enough for the splash to have started
        // the main screen, which the next lines assert.
        idleFor(1500);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = open(Robolectric.buildActivity(MainActivity.class, next));
    }

    /** The next of the app's own screens that the activity started (system requests are skipped). */
    private static Intent nextStartedScreen(android.app.Activity activity) {
        Intent intent;
        // Intents with no component, such as system requests, are logged and dropped; the first
        // intent that has a component is returned, and running out of intents fails assertNotNull.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null && intent.getComponent() == null) {
            System.out.println("Skipped: " + intent);
        }
        assertNotNull(intent);
        return intent;
    }

    private <T extends android.app.Activity> ActivityController<T> open(ActivityController<T> screen) {
        // Recorded before setup, so that a screen whose setup throws is still ended by tearDown.
        screens.add(screen);
        return screen.setup();
    }

    private ExpandableListView drawerList() {
        return main.get().findViewById(R.id.deviceList);
    }

    /** Opens the drawer with its icon (closing it first if open), which lists the controllers anew. */
    private void openDrawer() {
        DrawerLayout drawer = main.get().findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(main.get().findViewById(R.id.drawer_content))) {
            main.get().closeDrawer();
        }
        // Clicking the icon is what rebuilds the list, which is why an open drawer is closed first
        // so that this click opens it again.
        main.get().findViewById(R.id.drawerIcon).performClick();
        idle();
    }

    /** Opens the drawer and returns the row its list shows at group, child. */
    private View openDrawerRow(int group, int child) {
        openDrawer();
        ExpandableListView list = drawerList();
        // With no view to recycle, the adapter builds a new row view on each call, so a row
        // reflects state only as of this call.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static void assertSwitch(int drawable, View view) {
        // Compares the resource id that the shown drawable was created from.
        assertEquals(drawable, shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
    }

    private static void idle() {
        // Runs every message due at the looper's current time without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Moves the paused looper's clock ahead, which runs the delayed messages falling due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void idleRealTime(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            // The short sleep lets background threads post their results, and the final idle after
            // the loop runs whatever they posted last.
            Thread.sleep(20);
        }
        idle();
    }

    /** Runs the main looper until the condition holds; the wizard's timers run in real time. */
    private static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                // One more idle runs the follow-up messages posted by the step that made the
                // condition true.
                idle();
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Not reached within " + millis + " ms");
    }
}
