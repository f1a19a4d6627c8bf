/*
 * Drives the Motion tab and the find-my-vehicle map end to end through a paired controller, and
 * checks the help dialog's two links from a fresh launch. Each test connects through
 * PairedController, feeds the shadowed LocationManager or SensorManager, then reads the bytes the
 * controller recorded on ControllerDevice.ZONE_COMMAND. Those bytes go through HSV into a 0 to 100
 * brightness, so the tests only compare levels and never need exact colours. The map tests park a
 * fix as last known location before connecting, power the controller off, and follow the started
 * intents from the main screen to FindMyVehicle and XKGMap.
 */
package com.melmefen.xkchrome.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.melmefen.xkchrome.AgentWebActivity;
import com.melmefen.xkchrome.AppStart;
import com.melmefen.xkchrome.FindMyVehicle;
import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.XKGMap;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.util.XKGUtil;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.PairedController;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.service.LocationUpdateService;
import com.melmefen.xkchrome.stub.ControllerDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Motion mode and find my vehicle, from the app's start with a paired stand-in
 * controller: GPS speed and g-force become colour writes; parked controllers on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionAndMapJobsTest {
    private Application app;
    private LocationManager locationManager;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    /**
     * Runs before the first test and again after each one through tearDown, so every test begins
     * from the same PairedController preparation, whatever class ran earlier in the same JVM.
     */
    @BeforeClass
    public static void afterAnotherClass() throws Exception {
        PairedController.letTheNextTestStartTheApp();
    }

    @Before
    public void setUp() {
        // Permissions, provider state and sensors are set before any test connects, because the
        // app reads them while starting.
        app = RuntimeEnvironment.getApplication();
        // The host's part: notifications allowed, GPS on, an accelerometer in the phone.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registering the sensor with the shadow manager is what lets the app find an
        // accelerometer and listen to it; the same instance is reused as the event source in the
        // g-force test.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        sensors.addSensor(accelerometer);
    }

    @After
    public void tearDown() throws Exception {
        PairedController.letTheNextTestStartTheApp();
    }

    /**
     * Index 4 is the tab whose fragment turns out to be a Motion; the 100 ms settle lets the
     * fragment attach before the manager's fragments are searched, and an AssertionError stops the
     * test if none is a Motion.
     */
    private static Motion motionTab(PairedController paired) throws InterruptedException {
        TabLayout tabs = paired.mainActivity.findViewById(R.id.tabLayout);
        tabs.getTabAt(4).select();
        PairedController.settle(100);
        for (Fragment fragment : paired.mainActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Motion) {
                return (Motion) fragment;
            }
        }
        throw new AssertionError("no Motion tab");
    }

    /**
     * Takes bytes 3 to 5 as unsigned R, G, B and returns the HSV value times 100; for example
     * rgb(128, 0, 0) gives 128 / 255 = 0.502, so 50.
     */
    private static int brightness(byte[] write) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.rgb(write[3] & 0xFF, write[4] & 0xFF, write[5] & 0xFF), hsv);
        return Math.round(hsv[2] * 100);
    }

    private List<byte[]> colourWrites(PairedController paired) {
        return paired.controller.device.getWrites(ControllerDevice.ZONE_COMMAND);
    }

    /** Brightness of the last zone colour written after a reading. */
    private int lastBrightness(PairedController paired) throws InterruptedException {
        // Lets queued writes reach the device before the last one is read; byte 2 must be 4, the
        // colour command in every zone write.
        PairedController.settle(100);
        List<byte[]> writes = colourWrites(paired);
        assertFalse(writes.isEmpty());
        byte[] last = writes.get(writes.size() - 1);
        assertEquals(4, last[2]);
        return brightness(last);
    }

    /**
     * Each fix carries a fresh elapsed-realtime stamp, so the second fix in a test is newer than
     * the first, as well as the wall-clock time the caller passes.
     */
    private void drive(float metresPerSecond, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.137);
        fix.setLongitude(11.575);
        fix.setSpeed(metresPerSecond);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
    }

    @Test
    public void risingGpsSpeedBrightensTheColoursInSpeedMode() throws Exception {
        PairedController paired = PairedController.connect(new byte[]{1, 2, 0x10});
        Motion motion = motionTab(paired);
        // The tab started the location service; the host runs it.
        Intent started;
        // Other services may have been started first; they are skipped until the
        // LocationUpdateService intent turns up, and a drained queue fails through assertNotNull.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull(started);
        } while (!started.getComponent().getClassName().equals(LocationUpdateService.class.getName()));
        // The service is created and started by hand with the very intent the tab sent, so its
        // location listener is registered before any fix is simulated.
        Robolectric.buildService(LocationUpdateService.class, started).create().startCommand(0, 1);
        // The user switches from g-force (the default) to speed.
        motion.getView().findViewById(R.id.change_mode).performClick();
        // A single click must leave the tab in speed mode; clearing the writes afterwards keeps
        // the mode switch's own colour writes out of the comparison.
        assertEquals(Motion.MotionMode.Speed, motion.currentMotionMode);
        paired.controller.device.clearWrites();

        long now = System.currentTimeMillis();
        drive(5f, now);
        int slow = lastBrightness(paired);
        // The service asks for a fix a second at most.
        PairedController.settle(1000);
        // The wall-clock time moves on 2000 ms as well as the settle, so the second fix is both
        // later and further apart than the one-second interval.
        drive(25f, now + 2000);
        int fast = lastBrightness(paired);

        // 5 m/s is 11 mph, 25 m/s 56 mph on the 120 mph scale.
        assertTrue("slow " + slow + " fast " + fast, fast > slow);
        // slow above 0 shows 5 m/s already lights the zones rather than rounding to off.
        assertTrue(slow > 0);
    }

    @Test
    public void risingGForceBrightensTheColoursInAccelerationMode() throws Exception {
        PairedController paired = PairedController.connect(new byte[]{1, 2, 0x10});
        Motion motion = motionTab(paired);
        // Acceleration is the mode the tab opens in, so no click is needed; the 200 ms settle lets
        // start-up writes finish before they are cleared.
        assertEquals(Motion.MotionMode.Acceleration, motion.currentMotionMode);
        PairedController.settle(200);
        paired.controller.device.clearWrites();

        // Only x changes between the two events, 2 then 8, with z held at gravity; the vector's
        // length grows from about 10.0 to about 12.7 m/s².
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(SystemClock.elapsedRealtimeNanos())
                .setValues(new float[]{2f, 0f, 9.81f}).build());
        int gentle = lastBrightness(paired);
        // Waits between events so the second reading is not merged with or dropped after the
        // first.
        PairedController.settle(200);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(SystemClock.elapsedRealtimeNanos())
                .setValues(new float[]{8f, 0f, 9.81f}).build());
        int hard = lastBrightness(paired);

        assertTrue("gentle " + gentle + " hard " + hard, hard > gentle);
    }

    /** Opens the drawer's "find my vehicle" screen from the main screen. */
    private static FindMyVehicle openFindMyVehicle(MainActivity main) {
        // The started intent is checked by class name and then built into a real activity with
        // setup(), which runs create, start and resume.
        main.findViewById(R.id.find_my_vehicle).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FindMyVehicle.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FindMyVehicle.class, intent).setup().get();
    }

    /** "Locate my vehicle" on that screen: the map, once it is ready. */
    private static GoogleMap openMap(FindMyVehicle screen) throws InterruptedException {
        screen.findViewById(R.id.findMyVehicle).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(XKGMap.class.getName(), intent.getComponent().getClassName());
        XKGMap map = Robolectric.buildActivity(XKGMap.class, intent).setup().get();
        // getMapAsync hands the GoogleMap to a callback; collecting it in a list lets the test
        // wait up to 2000 ms and then check it arrived exactly once.
        List<GoogleMap> ready = new ArrayList<>();
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready::add);
        PairedController.waitFor(() -> !ready.isEmpty(), 2000);
        assertEquals(1, ready.size());
        return ready.get(0);
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private void parkAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Setting the time to now is what makes the info window below read moments ago.
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void parkedControllerHasItsPinWithPlaceAndTimeDirectionsAndEraseAllEmptiesTheTable() throws Exception {
        // The fix must be in place before connecting, because the only marker later lands on
        // exactly these coordinates.
        parkAt(48.137, 11.575);
        PairedController paired = PairedController.connect(new byte[]{1, 2, 0x10});
        // The name is read while the controller is known, before powering off, and is later
        // compared with the marker title and the info window.
        String name = XKGUtil.getController(PairedController.ADDRESS).getControllerName();
        paired.controller.powerOff();
        PairedController.settle(200);

        FindMyVehicle screen = openFindMyVehicle(paired.mainActivity);
        GoogleMap map = openMap(screen);

        // One paired controller gives exactly one marker, at the parked coordinates to within 1e-6
        // degrees.
        assertEquals(1, map.getMarkers().size());
        Marker pin = map.getMarkers().get(0);
        assertEquals(name, pin.getTitle());
        assertEquals(48.137, pin.getPosition().latitude, 1e-6);
        assertEquals(11.575, pin.getPosition().longitude, 1e-6);
        // The user taps the pin: its window shows the name and when it was parked.
        pin.getPin().performClick();
        View window = map.getInfoWindow();
        assertNotNull(window);
        assertEquals(name, text(window, R.id.title));
        assertEquals("moments ago", text(window, R.id.time));
        // Tapping the window of a parked controller asks the maps app for directions there.
        window.performClick();
        // The directions intent is started from the application context, not from the map screen,
        // so it is read from the application shadow.
        Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(directions);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Coordinates appear with six decimals, 48.137 as 48.137000, followed by a space and empty
        // parentheses.
        assertEquals("http://maps.google.com/maps?daddr=48.137000,11.575000 ()", directions.getDataString());

        screen.findViewById(R.id.eraseAllParkingLocations).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog the negative button is the one that goes on with the erase; the checks
        // below show both the table and the map emptied.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PairedController.settle(100);

        assertTrue(new MelmeFenDBAdapter(app).getAllLocation().isEmpty());
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void tappingTheInfoWindowOfAConnectedControllerTogglesItsLights() throws Exception {
        parkAt(48.137, 11.575);
        PairedController paired = PairedController.connect(new byte[]{1, 2, 0x10});
        paired.controller.powerOff();
        PairedController.settle(200);
        // Back in range: the next scan connects it again.
        paired.mainActivity.startScanTimer();
        // After the scan timer starts, the controller advertises again and the test waits up to 5
        // s for the app to hold a GATT connection for its address.
        paired.controller.advertise(1);
        assertTrue(PairedController.waitFor(() -> XKGUtil.getController(PairedController.ADDRESS) != null
                && XKGUtil.getController(PairedController.ADDRESS).getGatt() != null, 5000));
        GoogleMap map = openMap(openFindMyVehicle(paired.mainActivity));
        Marker pin = map.getMarkers().get(0);
        pin.getPin().performClick();
        // A connected controller's window shows the lights-on text where a parked one shows its
        // time, which is how this test knows it opened the connected case.
        assertEquals(app.getString(R.string.lights_on), text(map.getInfoWindow(), R.id.time));
        paired.controller.device.clearWrites();

        // Off: one write puts both zones out.
        map.getInfoWindow().performClick();
        PairedController.settle(200);
        assertEquals(app.getString(R.string.connected), text(map.getInfoWindow(), R.id.time));
        List<byte[]> writes = colourWrites(paired);
        assertEquals(1, writes.size());
        // Exactly one write, with the zone byte 3 and R, G, B all 0.
        assertEquals("[0, 3, 4, 0, 0, 0]", Arrays.toString(writes.get(0)));

        // On again: each zone gets its own colour at full brightness.
        paired.controller.device.clearWrites();
        map.getInfoWindow().performClick();
        // Turning on sends one write per zone, so the test waits for at least two before reading
        // them.
        assertTrue(PairedController.waitFor(() -> colourWrites(paired).size() >= 2, 2000));
        assertEquals(app.getString(R.string.lights_on), text(map.getInfoWindow(), R.id.time));
        writes = colourWrites(paired);
        assertEquals(2, writes.size());
        assertEquals(100, brightness(writes.get(0)));
        assertEquals(100, brightness(writes.get(1)));
        // The zone bytes must add up to 3, so the two writes cannot both carry the combined byte 3
        // used by the off write.
        assertEquals(3, writes.get(0)[1] + writes.get(1)[1]);
    }

    @Test
    public void locationHelpOpensTheScanPageAndTheAppSettings() throws Exception {
        // Starts from the launcher without a paired controller, unlike the tests above.
        MainActivity main = (MainActivity) AppStart.startLauncher();
        main.findViewById(R.id.location_service).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        TextView message = help.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        // The message must be a Spanned with exactly two clickable spans; their order decides
        // which one opens the web page and which opens settings.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(message);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), page.getComponent().getClassName());
        // The URL is passed as the agent_web_url extra; building the activity and checking it
        // isn't finishing shows it accepts that extra.
        assertTrue(page.getStringExtra("agent_web_url").contains("BluetoothLeScanner"));
        Activity web = Robolectric.buildActivity(AgentWebActivity.class, page).setup().get();
        assertFalse(web.isFinishing());

        links[1].onClick(message);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this package through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
