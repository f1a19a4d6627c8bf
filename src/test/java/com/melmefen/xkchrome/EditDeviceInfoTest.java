/*
 * Tests EditDeviceInfo's save path against a connected two-zone RGB controller. It checks the
 * order and bytes of the name, zone-name and setting writes, and that the values read back land in
 * the MelmeFenController the app shows. It also checks how smart sensor pattern stores are split
 * into ZONE_COMMAND packets. The tests record each write on the controller's device, rebuild the
 * packets into whole messages with messages(), and compare them with expected bytes. Tests need a
 * fresh app and controller each time: setUp connects, and letTheNextTestStartTheApp runs before
 * the class and after every test. Helpers also drive the pattern editor that EditDeviceInfo opens
 * and feed its result back.
 */
package com.melmefen.xkchrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.stub.ControllerDevice;
import com.melmefen.xkchrome.util.BasicPattern;
import com.melmefen.xkchrome.util.XKGUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Editing a paired controller (RGB, two zones, firmware revision 0x10, so with smart
 * sensor patterns) on EditDeviceInfo, opened as the drawer's device list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditDeviceInfoTest {
    /**
     * The connected controller and main screen from PairedController.connect, new in every test.
     */
    private PairedController paired;
    /**
     * The device whose write log the tests read; emptied after connecting.
     */
    private ControllerDevice device;
    /**
     * The screen being tested, opened with the controller's address just as the drawer opens it.
     */
    private EditDeviceInfo edit;

    @Before
    public void setUp() throws Exception {
        // Firmware revision 0x10 is the value under which the class javadoc says smart sensor
        // patterns apply.
        paired = PairedController.connect(new byte[]{1, 2, 0x10});
        device = paired.controller.device;
        // Drops the writes made while connecting, so write lists hold only what the test triggers.
        device.clearWrites();
        edit = Robolectric.buildActivity(EditDeviceInfo.class, new Intent(paired.mainActivity, EditDeviceInfo.class)
                .putExtra(EditDeviceInfo.DEVICE_ADDRESS, PairedController.ADDRESS)).setup().get();
        PairedController.settle(50); // the BLE service binds
    }

    @BeforeClass
    public static void afterAnotherClass() throws Exception {
        // Before this class's first app start, after a class that did not reset.
        PairedController.letTheNextTestStartTheApp();
    }

    @After
    public void tearDown() throws Exception {
        PairedController.letTheNextTestStartTheApp();
    }

    @Test
    public void savingWritesNameZoneNamesAndSettingsInTurnThenReadsThemBack() throws Exception {
        // The spaces around the name check trimming: the written value is "Truck".
        setText(R.id.controllerName, " Truck ");
        setText(R.id.zone1Name, "Front");
        setText(R.id.zone2Name, "Rear");
        // One click turns auto shut down on; the SETTING bytes and isAutoOff() below both rely on
        // it.
        edit.findViewById(R.id.toggleAutoShutDown).performClick();
        edit.findViewById(R.id.save).performClick();
        assertTrue(PairedController.waitFor(() -> edit.isFinishing(), 3000));

        // ZONE_COMMAND packets are skipped here and checked on their own by messages().
        List<String> order = new ArrayList<>();
        for (ControllerDevice.Write write : device.getWrites()) {
            if (!write.uuid.equals(ControllerDevice.ZONE_COMMAND)) {
                order.add(write.uuid);
            }
        }
        assertEquals(Arrays.asList(ControllerDevice.CONTROLLER_NAME, ControllerDevice.ZONE_1_NAME,
                ControllerDevice.ZONE_2_NAME, ControllerDevice.SETTING), order);
        // Reads the last value written on the uuid, decoded as UTF-8.
        assertEquals("Truck", text(ControllerDevice.CONTROLLER_NAME));
        assertEquals("Front", text(ControllerDevice.ZONE_1_NAME));
        assertEquals("Rear", text(ControllerDevice.ZONE_2_NAME));
        // Both zones' sensors on (bits 1 and 2), auto shut down on (0x012C).
        assertEquals(Arrays.toString(new byte[]{3, 0x2c, 1, 0, 0, 0, 0}), Arrays.toString(device.getValue(ControllerDevice.SETTING)));

        // Read back into the controller the app shows.
        MelmeFenController controller = XKGUtil.getController(PairedController.ADDRESS);
        assertEquals("Truck", controller.getControllerName());
        assertEquals("Front", controller.getZone1Name());
        assertEquals("Rear", controller.getZone2Name());
        assertTrue(controller.isAutoOff());
        // The zones' two stored sensor patterns are alike, so one zone-3 store carries them.
        List<List<Byte>> stores = messages();
        assertEquals(1, stores.size());
        // Only the first three bytes of the joined message are compared; zone 3 in front marks the
        // shared store.
        assertEquals(Arrays.asList((byte) 3, (byte) 6, (byte) 128), stores.get(0).subList(0, 3));
    }

    @Test
    public void aSmartSensorPatternChosenForZone1IsStoredOnZone1() throws Exception {
        // Opens the smart sensor pattern editor for zone 1; chooseOtherBasePattern picks up the
        // intent it started.
        edit.findViewById(R.id.zone1PatternLayout).performClick();
        ShadowActivityResult chosen = chooseOtherBasePattern();
        // Delivers the editor's result back into the edit screen, as onActivityResult would after
        // a real return.
        shadowOf(edit).receiveResult(chosen.request, chosen.code, chosen.data);
        edit.findViewById(R.id.save).performClick();
        assertTrue(PairedController.waitFor(() -> edit.isFinishing(), 3000));

        // Index 0 of the stored smart sensor patterns is zone 1's, which is the one just changed.
        WavePatternHolder zone1 = new MelmeFenDBAdapter(edit).getSmartSensorWavePatterns(PairedController.ADDRESS).get(0);
        assertEquals(chosen.baseName, zone1.getBaseName());
        List<Integer> colours = new ArrayList<>();
        for (PatternColorPalettes palette : zone1.getColorPalettes()) {
            colours.add(palette.getColor());
        }
        // The expected store is the header 1, 6, 128 followed by the animation payload built from
        // the stored pattern, each short cut to its low byte by the cast.
        List<Byte> expected = new ArrayList<>(Arrays.asList((byte) 1, (byte) 6, (byte) 128));
        for (short value : new PatternModel().getAnimationPayload(zone1.getBaseName(), zone1.getSpeed(), zone1.getBrightness(), colours)) {
            expected.add((byte) value);
        }
        List<List<Byte>> stores = messages();
        // With the zones' patterns now different, each zone gets its own store; zone 2's is
        // second.
        assertEquals(2, stores.size());
        assertEquals(expected, stores.get(0));
        assertEquals(Arrays.asList((byte) 2, (byte) 6, (byte) 128), stores.get(1).subList(0, 3));
    }

    @Test
    public void anEmptyControllerNameIsRefusedAndNothingIsWritten() throws Exception {
        // A name of only spaces trims to empty and is refused.
        setText(R.id.controllerName, "   ");
        edit.findViewById(R.id.save).performClick();
        // A fixed wait gives any stray write time to happen before the empty write log is checked.
        PairedController.settle(300);

        assertEquals("Please enter controller name", ShadowToast.getTextOfLatestToast());
        assertTrue(device.getWrites().isEmpty());
        assertFalse(edit.isFinishing());
        // The name is still the one the controller advertised with, so nothing was read back or
        // changed.
        assertEquals("MelmeFenRGB", XKGUtil.getController(PairedController.ADDRESS).getControllerName());
    }

    @Test
    public void aSingleZoneControllerWithNoZone2NameIsSaved() throws Exception {
        // Pauses the first screen before a second one is built on the same controller.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(edit);
        // As the connection reads a one-zone controller: one zone, an empty zone 2 name.
        MelmeFenController controller = XKGUtil.getController(PairedController.ADDRESS);
        // One zone with an empty zone 2 name must not set off the zone 2 name check on save.
        controller.setTotalZone((byte) 1);
        controller.setZone2Name("");
        edit = Robolectric.buildActivity(EditDeviceInfo.class, new Intent(paired.mainActivity, EditDeviceInfo.class)
                .putExtra(EditDeviceInfo.DEVICE_ADDRESS, PairedController.ADDRESS)).setup().get();
        PairedController.settle(50);

        // Saved without editing; success is the screen finishing with no zone 2 toast shown.
        edit.findViewById(R.id.save).performClick();

        assertTrue(PairedController.waitFor(() -> edit.isFinishing(), 3000));
        assertFalse("Please enter Zone 2 name".equals(ShadowToast.getTextOfLatestToast()));
    }

    // --- helpers ---

    private static class ShadowActivityResult {
        Intent request;
        int code;
        Intent data;
        String baseName;
    }

    /** On the pattern editor EditDeviceInfo opened: picks a base pattern other than the zone's, saves. */
    private ShadowActivityResult chooseOtherBasePattern() throws InterruptedException {
        ShadowActivityResult result = new ShadowActivityResult();
        // The intent EditDeviceInfo started when the zone pattern layout was clicked.
        result.request = shadowOf(edit).getNextStartedActivity();
        assertNotNull(result.request);
        SmartSensorPattern editor = Robolectric.buildActivity(SmartSensorPattern.class, result.request).setup().get();
        ListView list = editor.findViewById(R.id.basicPatternListView);
        int index = 0;
        // Skips leading entries named line1, ignoring case; the first entry with another name is
        // picked.
        while (BasicPattern.basePatternUIs.get(index).getBaseName().equalsIgnoreCase("line1")) {
            index++;
        }
        result.baseName = BasicPattern.basePatternUIs.get(index).getBaseName();
        // Builds that entry's row from the adapter and clicks it, so the list needs no layout.
        list.getAdapter().getView(index, null, list).performClick();
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());
        // The code and data the editor set before finishing are read back from its shadow.
        result.code = shadowOf(editor).getResultCode();
        result.data = shadowOf(editor).getResultIntent();
        return result;
    }

    private void setText(int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    /**
     * Returns the last value written on the uuid as UTF-8 text; it throws if that uuid was never
     * written.
     */
    private String text(String uuid) {
        List<byte[]> writes = device.getWrites(uuid);
        return new String(writes.get(writes.size() - 1), StandardCharsets.UTF_8);
    }

    /** The numbered packets on the zone command characteristic joined back into commands. */
    private List<List<Byte>> messages() {
        // Each packet's first byte holds the last packet index in its high nibble and this
        // packet's index in its low nibble. Index 0 starts a new message, and the message is
        // complete once index equals last. For example, headers 0x20, 0x21 and 0x22 give one
        // message joining the three payloads.
        List<List<Byte>> messages = new ArrayList<>();
        List<Byte> current = new ArrayList<>();
        for (byte[] value : device.getWrites(ControllerDevice.ZONE_COMMAND)) {
            // Masking after the shift undoes sign extension, so a header byte of 0x80 or more
            // still yields a high nibble from 8 to 15.
            int last = (value[0] >> 4) & 0x0F, index = value[0] & 0x0F;
            if (index == 0) {
                current = new ArrayList<>();
            }
            for (int i = 1; i < value.length; i++) {
                current.add(value[i]);
            }
            if (index == last) {
                messages.add(current);
            }
        }
        return messages;
    }
}
