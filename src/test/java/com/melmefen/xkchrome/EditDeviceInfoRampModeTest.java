/*
 * Exercises ramp mode on EditDeviceInfo through three paths: switching it on and saving, switching
 * it on then off, and cancelling its confirmation alert. Each test gets a fresh app and a
 * connected controller from PairedController.connect, whose firmware revision shows the ramp mode
 * row, then opens the edit screen with the controller's address. The device's write log and the
 * application's started-service list are cleared before each test. This makes every assertion
 * about write order, TIME bytes or started services count only what the save produced.
 * LocalBroadcastManager and SDK state are reset before the class and after each test, so
 * broadcasts never reach a screen from an earlier test.
 */
package com.melmefen.xkchrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.service.RampModeService;
import com.melmefen.xkchrome.stub.ControllerDevice;
import com.melmefen.xkchrome.util.XKGUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ramp mode: EditDeviceInfo on a controller whose firmware revision has low nibble 9
 * (0x19), opened as the drawer's device list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditDeviceInfoRampModeTest {
    /**
     * Holds the main screen and the controller that connect() built; replaced in every setUp.
     */
    private PairedController paired;
    /**
     * The controller's device, whose write log records each characteristic write in order.
     */
    private ControllerDevice device;
    /**
     * The edit screen under test, built fresh for each test.
     */
    private EditDeviceInfo edit;

    @BeforeClass
    public static void afterAnotherClass() throws Exception {
        PairedController.letTheNextTestStartTheApp();
    }

    @Before
    public void setUp() throws Exception {
        // The last byte is the firmware revision; with it the ramp mode layout is visible, as the
        // first test asserts.
        paired = PairedController.connect(new byte[]{1, 2, 0x19});
        device = paired.controller.device;
        // Connecting writes to the device too, so the log is emptied here and later asserts see
        // only the save's writes.
        device.clearWrites();
        // The address extra is the only input the screen needs to find the controller in XKGUtil.
        edit = Robolectric.buildActivity(EditDeviceInfo.class, new Intent(paired.mainActivity, EditDeviceInfo.class)
                .putExtra(EditDeviceInfo.DEVICE_ADDRESS, PairedController.ADDRESS)).setup().get();
        PairedController.settle(50); // the BLE service binds
        // App start may start services; clearing them lets getNextStartedService return only what
        // saving starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    @After
    public void tearDown() throws Exception {
        PairedController.letTheNextTestStartTheApp();
    }

    @Test
    public void rampModeOnIsWrittenLastThenTheServiceSwitchesItOffAfterFifteenMinutes() throws Exception {
        setText(R.id.controllerName, "Ramp Truck");
        setText(R.id.zone1Name, "Bed");
        setText(R.id.zone2Name, "Cab");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rampModeLayout).getVisibility());
        edit.findViewById(R.id.toggleRampMode).performClick();
        // Switching ramp mode on asks for confirmation; nothing changes until the positive button
        // is pressed.
        acceptAlert();
        edit.findViewById(R.id.save).performClick();
        // The screen finishes only after its writes complete, so waiting for isFinishing also
        // waits for the writes.
        assertTrue(PairedController.waitFor(() -> edit.isFinishing(), 3000));

        // ZONE_COMMAND packets are left out by writeOrder(), so this is the full ordered list of
        // the other writes; TIME follows SETTING.
        assertEquals(Arrays.asList(ControllerDevice.CONTROLLER_NAME, ControllerDevice.ZONE_1_NAME,
                ControllerDevice.ZONE_2_NAME, ControllerDevice.SETTING, ControllerDevice.TIME), writeOrder());
        assertEquals(Arrays.toString(new byte[]{84, 3, 0, 0}), Arrays.toString(device.getValue(ControllerDevice.TIME)));

        // The names read back show in the main screen's drawer.
        ExpandableListView list = paired.mainActivity.findViewById(R.id.deviceList);
        // Builds the child row straight from the adapter, so the list need not be laid out or
        // expanded.
        View row = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        assertEquals("Ramp Truck", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Bed", ((TextView) row.findViewById(R.id.zone1Name)).getText().toString());
        assertEquals("Cab", ((TextView) row.findViewById(R.id.zone2Name)).getText().toString());

        // The ramp mode service was started; run it with the ramp on for 15 minutes already.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(RampModeService.class.getName(), started.getComponent().getClassName());
        MelmeFenController controller = XKGUtil.getController(PairedController.ADDRESS);
        assertTrue(controller.isRampModeOn());
        // Backdates the start by exactly fifteen minutes, so the service sees the period as
        // already over on its first run.
        controller.setRampModeOnStartTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(15));
        AtomicInteger changes = new AtomicInteger();
        // Counts RampModeChanged broadcasts; the waitFor below ends as soon as one arrives.
        LocalBroadcastManager.getInstance(edit).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.incrementAndGet();
            }
        }, new IntentFilter("RampModeChanged"));
        // Runs the service with the very intent the save started, as the system would (flags 0,
        // start id 1).
        Robolectric.buildService(RampModeService.class, started).create().startCommand(0, 1);

        assertTrue(PairedController.waitFor(() -> changes.get() > 0, 3000));
        // After the broadcast, ramp mode must be off and its start time reset to zero.
        assertFalse(controller.isRampModeOn());
        assertEquals(0, controller.getRampModeOnStartTime());
    }

    @Test
    public void rampModeSwitchedOnThenOffWritesZerosAndStartsNoService() throws Exception {
        edit.findViewById(R.id.toggleRampMode).performClick();
        acceptAlert();
        edit.findViewById(R.id.toggleRampMode).performClick(); // off at once, no alert
        assertFalse(XKGUtil.getController(PairedController.ADDRESS).isRampModeOn());
        edit.findViewById(R.id.save).performClick();
        assertTrue(PairedController.waitFor(() -> edit.isFinishing(), 3000));

        // Only the position of TIME is checked here: it is still written last even when ramp mode
        // ends off.
        assertEquals(ControllerDevice.TIME, writeOrder().get(writeOrder().size() - 1));
        assertEquals(Arrays.toString(new byte[]{0, 0, 0, 0}), Arrays.toString(device.getValue(ControllerDevice.TIME)));
        // Null means nothing was started after setUp cleared the list.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void cancellingTheAlertLeavesRampModeOff() throws Exception {
        edit.findViewById(R.id.toggleRampMode).performClick();
        // The alert is the latest dialog Robolectric saw; it is not kept by the screen itself.
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's click handling and dismissal run on the main looper before saving.
        PairedController.settle(20);
        edit.findViewById(R.id.save).performClick();
        assertTrue(PairedController.waitFor(() -> edit.isFinishing(), 3000));

        assertFalse(XKGUtil.getController(PairedController.ADDRESS).isRampModeOn());
        assertEquals(Arrays.toString(new byte[]{0, 0, 0, 0}), Arrays.toString(device.getValue(ControllerDevice.TIME)));
    }

    /**
     * Presses the positive button of the dialog the last click opened; it fails if no dialog is
     * showing.
     */
    private void acceptAlert() throws InterruptedException {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the looper so the confirmation's effect is applied before the next click.
        PairedController.settle(20);
    }

    private void setText(int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    /**
     * Lists the uuids of all writes other than ZONE_COMMAND, in write order; a characteristic
     * written twice appears twice.
     */
    private List<String> writeOrder() {
        List<String> order = new ArrayList<>();
        for (ControllerDevice.Write write : device.getWrites()) {
            if (!write.uuid.equals(ControllerDevice.ZONE_COMMAND)) {
                order.add(write.uuid);
            }
        }
        return order;
    }
}
