/*
 * Drives the Palette tab of MainActivity on a controller paired through PairedController, sending
 * touch events to the colour wheel's marker layer and to the FavoriteAndWheelSelection picker.
 * Results are read from the zone command writes on ControllerDevice and from the markers and
 * favourites in MelmeFenDBAdapter. setUp connects, selects tab 0, draws once so both zone markers
 * exist and their colours are sent, pulls the markers apart and clears the writes, so each test
 * sees only its own. openPicker taps the wheel's plus corner and wraps the started intent in a
 * Picker, whose deliver hands the picker's result back to MainActivity. colourWrites and messages
 * split the same write log into single colour commands and reassembled multi-packet commands.
 */
package com.melmefen.xkchrome.tabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.FavoriteAndWheelSelection;
import com.melmefen.xkchrome.PairedController;
import com.melmefen.xkchrome.PatternModel;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.ScrollingValuePicker;
import com.melmefen.xkchrome.controller.command.manager.SendColors;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.db.TableFavoriteCircles;
import com.melmefen.xkchrome.graphics.ColorWheel;
import com.melmefen.xkchrome.graphics.WheelSelectionView;
import com.melmefen.xkchrome.helper.FavoriteCircle;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.stub.ControllerDevice;
import com.melmefen.xkchrome.util.XKGColors;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Palette tab (page 0 of the main screen) on a paired RGB controller with two zones.
 * The wheel and the picker are driven with touches; the bytes are read back from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteJobsTest {
    /**
     * Set fresh in setUp for every test; the app is started again around each one.
     */
    private PairedController paired;
    private ControllerDevice device;
    private ColorWheel wheel;
    /**
     * The wheel's top child, which receives all marker and plus-button touches; touch points are
     * measured back from its bottom-right corner.
     */
    private View markerLayer;
    /**
     * Reads what the app stored, so the tests can check persistence as well as the writes.
     */
    private MelmeFenDBAdapter db;

    @Before
    public void setUp() throws Exception {
        // connect returns the controller already paired, with MainActivity running.
        paired = PairedController.connect(new byte[]{1, 2, 0x10});
        device = paired.controller.device;
        db = new MelmeFenDBAdapter(paired.mainActivity);
        TabLayout tabs = paired.mainActivity.findViewById(R.id.tabLayout);
        tabs.getTabAt(0).select();
        // Gives the tab switch time to finish before the wheel is looked up.
        PairedController.settle(100);
        wheel = paired.mainActivity.findViewById(R.id.colorWheelViewGroup);
        // The last child is drawn on top, so it is the one that receives the touches sent by drag
        // and openPicker.
        markerLayer = wheel.getChildAt(wheel.getChildCount() - 1);
        // The first draw places the new zones' markers and sends their colours.
        PairedController.draw(paired.mainActivity.getWindow().getDecorView());
        // Waits up to 3000 ms for at least one colour write per zone.
        assertTrue(PairedController.waitFor(() -> colourWrites().size() >= 2, 3000));
        // The draw puts both markers at random on the same ring, maybe one over the other; the
        // top one is moved out to the rim so that each can be taken apart.
        drag(wheel.getWheelMarkers().get(wheel.getWheelMarkers().size() - 1), 5, 0.9f);
        // Cleared after the separating drag, so no test counts the setup's writes.
        device.clearWrites();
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
    public void draggingAZoneMarkerWritesItsColourAndStoresTheMarker() throws Exception {
        WheelMarker zone2 = marker(2);
        // 45 degrees at 0.72 of the radius; drag returns the wheel colour at that point.
        int expected = drag(zone2, 45, 0.72f);

        // The last colour written to zone 2 is the one under the finger, as 00 02 04 R G B.
        List<byte[]> writes = colourWrites();
        assertFalse(writes.isEmpty());
        // Each channel is cast to a signed byte the same way the write holds it; for example, 255
        // becomes -1 in both arrays.
        assertArrayEquals(new byte[]{0, 2, 4, (byte) Color.red(expected), (byte) Color.green(expected), (byte) Color.blue(expected)},
                writes.get(writes.size() - 1));
        // Every write made during the drag went to zone 2, so zone 1 was left alone.
        for (byte[] write : writes) {
            assertEquals(2, write[1]);
        }
        // The stored marker carries the same colour that was written.
        assertEquals(expected, stored(2).getColor());
    }

    @Test
    public void strobeFromThePickerPlaysTheStrobeBaseAnimationOnTheSelectedZone() throws Exception {
        WheelMarker zone1 = marker(1);
        drag(zone1, 70, 0.72f);
        // Zone 1 is dragged last, and its writes are cleared so that only the picker's message is
        // counted.
        device.clearWrites();

        Picker picker = openPicker();
        picker.tapBottom(2); // Solid, Breath, Strobe, favourite, set as default
        // The 200 ms settle after the first message gives any extra message time to appear, so the
        // exact-list check below would catch it.
        picker.deliver();
        assertTrue(PairedController.waitFor(() -> messages().size() >= 1, 2000));
        PairedController.settle(200);

        WheelMarker stored = stored(1);
        assertEquals(ColorWheel.AnimationType.Strobe, stored.getAnimationType());
        // Expected: zone 1, command 5, then the strobe base payload for the stored speed and
        // marker, with each short cut to a byte.
        List<Byte> expected = bytes((byte) 1, (byte) 5, new PatternModel().getBasePayload("strobe", stored.getSpeed(), stored));
        // Exactly one message was sent, and it matches the expected bytes.
        assertEquals(Arrays.asList(expected), messages());
        assertEquals(0xC0, messages().get(0).get(2) & 0xF0); // a base animation header
    }

    @Test
    public void aSavedFavouritePickedBackPutsItsColoursOnTheMarkersAndTheZones() throws Exception {
        // Collected as a set, so the check at the end holds whichever zone gets which of the two
        // colours back.
        Set<Integer> saved = new HashSet<>(Arrays.asList(stored(1).getColor(), stored(2).getColor()));
        Picker picker = openPicker();
        picker.tapBottom(3); // save as favourite
        ScrollingValuePicker favourites = picker.activity.findViewById(R.id.myScrollingValuePicker);
        // The favourite just saved is listed first, so its view id identifies it later.
        View newest = favourites.container.getChildAt(0);
        int favouriteId = newest.getId();

        // Zone 2 is moved to a colour outside the saved pair, so restoring the favourite can be
        // seen.
        int other = drag(marker(2), 30, 0.72f);
        assertFalse(saved.contains(other));
        device.clearWrites();

        picker = openPicker();
        favourites = picker.activity.findViewById(R.id.myScrollingValuePicker);
        View shown = null;
        // Searched by id because other favourites may also be listed.
        for (int i = 0; i < favourites.container.getChildCount(); i++) {
            if (favourites.container.getChildAt(i).getId() == favouriteId) {
                shown = favourites.container.getChildAt(i);
            }
        }
        assertNotNull("the saved favourite is listed", shown);
        shown.performClick();
        picker.deliver();
        // As in setUp, a draw is what makes the markers send their colours.
        PairedController.draw(paired.mainActivity.getWindow().getDecorView());
        assertTrue(PairedController.waitFor(() -> colourWrites().size() >= 2, 3000));

        assertEquals(saved, new HashSet<>(Arrays.asList(stored(1).getColor(), stored(2).getColor())));
        for (int zone = 1; zone <= 2; zone++) {
            int colour = stored(zone).getColor();
            assertTrue("zone " + zone + " gets its favourite colour", containsWrite(new byte[]{0, (byte) zone, 4,
                    (byte) Color.red(colour), (byte) Color.green(colour), (byte) Color.blue(colour)}));
        }
    }

    @Test
    public void swipingAFavouriteAwayDeletesThatFavouriteAndNoOther() throws Exception {
        Picker picker = openPicker();
        picker.tapBottom(3); // save as favourite
        int savedId = picker.activity.<ScrollingValuePicker>findViewById(R.id.myScrollingValuePicker).container.getChildAt(0).getId();
        // A newer favourite with no markers: listed first, shown as no circle.
        FavoriteCircle empty = new FavoriteCircle();
        empty.setFavoriteCircleType(TableFavoriteCircles.FavoriteCircleType.RGB);
        db.addFavoriteCircle(empty);
        // Taken as the newest RGB favourite, which is the one just added.
        int emptyId = db.getRGBAndKelvinFavoriteCircles().get(0).getId();

        picker = openPicker();
        View shown = picker.activity.<ScrollingValuePicker>findViewById(R.id.myScrollingValuePicker).container.getChildAt(0);
        assertEquals(savedId, shown.getId());
        // A downward swipe of the row's height plus 100 px over 100 ms.
        PairedController.touch(shown, MotionEvent.ACTION_DOWN, 10, 10, 0);
        PairedController.touch(shown, MotionEvent.ACTION_MOVE, 10, 10 + shown.getHeight() + 100, 50);
        PairedController.touch(shown, MotionEvent.ACTION_UP, 10, 10 + shown.getHeight() + 100, 100);
        PairedController.settle(500);

        // A deleted favourite comes back with id 0, while the empty one keeps its id.
        assertEquals(0, db.getFavoriteCircleById(savedId).getId());
        assertEquals(emptyId, db.getFavoriteCircleById(emptyId).getId());
    }

    @Test
    public void aGroupsColourReachesTheConnectedZoneWhenAnEarlierMembersDeviceIsAway() throws Exception {
        // The first group member is a copy of zone 1 moved to an address that is not connected;
        // the second is an unchanged copy of zone 1.
        WheelMarker away = new WheelMarker(marker(1));
        away.setDeviceAddress("11:22:33:44:55:66");
        WheelMarker group = new WheelMarker(marker(2));
        group.setGroupMarkers(new ArrayList<>(Arrays.asList(away, new WheelMarker(marker(1)))));

        // Blue is sent to the whole group, which lists the unconnected member first.
        new SendColors().writeColors(Color.BLUE, group);

        // The connected zone 1 still receives blue, so the unreachable member ahead of it does not
        // stop the loop.
        assertTrue(PairedController.waitFor(() -> containsWrite(new byte[]{0, 1, 4, 0, 0, (byte) 255}), 2000));
    }

    @Test
    public void setAsDefaultStoresEachZonesColourInTheChosenSlot() throws Exception {
        Picker picker = openPicker();
        // Option 4 opens a themes dialog, and choosing customTheme1 picks the slot.
        picker.tapBottom(4); // set as default
        Dialog themes = ShadowDialog.getLatestDialog();
        themes.findViewById(R.id.customTheme1).performClick();
        picker.deliver();
        // Waits for two messages, one for each zone.
        assertTrue(PairedController.waitFor(() -> messages().size() >= 2, 3000));

        List<List<Byte>> expected = new ArrayList<>();
        for (WheelMarker marker : wheel.getWheelMarkers()) {
            // Each expected message is the marker's zone, command 6, the slot byte inserted at
            // index 2 right after the command, and then the "line1" payload built from the
            // marker's speed, brightness and single colour.
            List<Short> payload = new PatternModel().getAnimationPayload("line1", marker.getSpeed(), marker.getBrightness(),
                    Arrays.asList(marker.getColor()));
            List<Byte> message = bytes((byte) marker.getZoneType(), (byte) 6, payload);
            message.add(2, (byte) FavoriteAndWheelSelection.CUSTOM_THEME_1);
            expected.add(message);
        }
        // Order and contents must match exactly, so the zones are written in the wheel's marker
        // order.
        assertEquals(expected, messages());
    }

    @Test
    public void theCameraPutsTheColourUnderTheCentreMarkOnTheWheelAndTheZone() throws Exception {
        // Granted before the button is read, so the camera button is visible and can open the
        // camera.
        shadowOf(paired.mainActivity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Palette palette = palette();
        View cameraButton = paired.mainActivity.findViewById(R.id.camera);
        assertEquals(View.VISIBLE, cameraButton.getVisibility());
        List<WheelMarker> before = wheel.getWheelMarkers();
        // The last marker's zone is the one the test expects to turn red; setUp dragged that
        // marker last.
        int zone = before.get(before.size() - 1).getZoneType();
        cameraButton.performClick();
        PairedController.settle(50);
        assertNotNull("the camera opens", palette.camera);
        Dialog cameraDialog = ShadowDialog.getLatestDialog();
        assertTrue(cameraDialog.isShowing());

        // A red NV21 frame: Y 76, U 85, V 255.
        android.hardware.Camera.Size size = palette.camera.getParameters().getPreviewSize();
        // NV21 is a full Y plane followed by an interleaved chroma plane of half its size, so a
        // 4×2 preview takes 8 + 4 = 12 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 76);
        // NV21 stores V before U in each chroma pair, so V goes at even offsets and U at odd ones.
        for (int i = size.width * size.height; i < frame.length; i += 2) {
            frame[i] = (byte) 255;
            frame[i + 1] = (byte) 85;
        }
        android.hardware.Camera camera = palette.camera;
        shadowOf(camera).invokePreviewCallback(frame);
        View selected = cameraDialog.findViewById(R.id.selectedColor);
        int shown = ((android.graphics.drawable.ColorDrawable) selected.getBackground()).getColor();
        // The tolerances allow for rounding in the YUV-to-RGB conversion.
        assertTrue("the bar shows red: " + Integer.toHexString(shown), Color.red(shown) > 240 && Color.green(shown) < 10 && Color.blue(shown) < 10);

        cameraDialog.findViewById(R.id.capture_color).performClick();
        PairedController.settle(100);
        assertFalse(cameraDialog.isShowing());
        // Capturing both closes the dialog and releases the camera.
        assertTrue(shadowOf(camera).isReleased());
        PairedController.draw(paired.mainActivity.getWindow().getDecorView());
        assertTrue(PairedController.waitFor(() -> colourWrites().size() >= 2, 3000));

        int colour = stored(zone).getColor();
        assertTrue("the zone's marker is red: " + Integer.toHexString(colour), Color.red(colour) == 255 && Color.green(colour) < 10 && Color.blue(colour) < 10);
        // The write carries the stored colour scaled by the marker's brightness, not the raw
        // colour.
        int sent = XKGColors.getColorWithBrightness(stored(zone).getBrightness(), colour);
        assertTrue(containsWrite(new byte[]{0, (byte) zone, 4, (byte) Color.red(sent), (byte) Color.green(sent), (byte) Color.blue(sent)}));
    }

    // --- the screens, driven as a finger would ---

    private Palette palette() {
        // Found among the fragments that MainActivity's support fragment manager holds; the test
        // fails if no Palette is among them.
        for (androidx.fragment.app.Fragment fragment : paired.mainActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Palette) {
                return (Palette) fragment;
            }
        }
        throw new AssertionError("no Palette tab");
    }


    /**
     * One picker run: the intent that MainActivity started and the activity built from it, drawn
     * once so its options view has a size.
     */
    private class Picker {
        final Intent request;
        final FavoriteAndWheelSelection activity;
        final WheelSelectionView options;

        Picker(Intent request) {
            this.request = request;
            activity = Robolectric.buildActivity(FavoriteAndWheelSelection.class, request).setup().get();
            options = activity.findViewById(R.id.wheelSelection);
            PairedController.draw(activity.getWindow().getDecorView());
        }

        void tapBottom(int index) {
            // The options view is split into five equal columns, and the tap goes to the centre of
            // column index; for a width of 500, index 2 gives x = 250. The y value is 0.725 of the
            // height.
            float x = options.getWidth() / 5f * (index + 0.5f);
            float y = options.getHeight() / 2f * 1.45f;
            PairedController.touch(options, MotionEvent.ACTION_DOWN, x, y, 0);
            PairedController.touch(options, MotionEvent.ACTION_UP, x, y, 50);
            PairedController.settleQuietly(50);
        }

        /** The picker's answer reaches the Palette tab, as the system hands it back. */
        void deliver() throws InterruptedException {
            // The picker must already have finished; its result code and intent then reach
            // MainActivity as if the system had returned them for this request.
            assertTrue(activity.isFinishing());
            shadowOf(paired.mainActivity).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            PairedController.settle(100);
        }
    }

    /** A tap on the wheel's plus button opens the picker. */
    private Picker openPicker() throws InterruptedException {
        // Two pixels in from the layer's bottom-right corner is where the plus button is tapped.
        float x = markerLayer.getWidth() - 2, y = markerLayer.getHeight() - 2;
        PairedController.touch(markerLayer, MotionEvent.ACTION_DOWN, x, y, 0);
        PairedController.touch(markerLayer, MotionEvent.ACTION_UP, x, y, 50);
        PairedController.settle(100);
        Intent request = shadowOf(paired.mainActivity).getNextStartedActivity();
        assertNotNull(request);
        assertEquals(FavoriteAndWheelSelection.class.getName(), request.getComponent().getClassName());
        return new Picker(request);
    }

    /**
     * Drags the marker to angle degrees at fraction of the wheel's radius, by way of its own angle
     * at 0.72 of the radius (clear of the ring the markers are put on); returns that colour.
     */
    private int drag(WheelMarker marker, double angle, float fraction) throws InterruptedException {
        // The touch frame runs back from the layer's bottom-right corner: a point (cx, cy) is
        // touched at (px − cx, py − cy), and the target (tx, ty) uses the same frame.
        float px = markerLayer.getWidth(), py = markerLayer.getHeight();
        float r = ColorWheel.wheelRadius * fraction;
        float tx = (float) (r * Math.cos(Math.toRadians(angle))), ty = (float) (r * Math.sin(Math.toRadians(angle)));
        float x0 = px - marker.getCenter().x, y0 = py - marker.getCenter().y;
        double own = Math.atan2(marker.getCenter().y, marker.getCenter().x);
        float via = ColorWheel.wheelRadius * 0.72f;
        PairedController.touch(markerLayer, MotionEvent.ACTION_DOWN, x0, y0, 0);
        // The drag first passes along the marker's own angle at 0.72 of the radius, then moves to
        // the target.
        PairedController.touch(markerLayer, MotionEvent.ACTION_MOVE, px - (float) (via * Math.cos(own)), py - (float) (via * Math.sin(own)), 40);
        PairedController.touch(markerLayer, MotionEvent.ACTION_MOVE, px - tx, py - ty, 80);
        // The finger rests on the target for 150 ms before lifting.
        PairedController.settle(150);
        PairedController.touch(markerLayer, MotionEvent.ACTION_UP, px - tx, py - ty, 300);
        PairedController.settle(400);
        // The colour is read at the target point in the same frame, so it matches what the marker
        // picked up.
        return wheel.getMarkerColor(null, XKGColors.WheelType.Color, tx, ty);
    }

    // --- what the controller and the database hold ---

    private WheelMarker marker(int zone) {
        // Returns the first live marker for the zone and fails if there is none.
        for (WheelMarker marker : wheel.getWheelMarkers()) {
            if (marker.getZoneType() == zone) {
                return marker;
            }
        }
        throw new AssertionError("no marker for zone " + zone);
    }

    private WheelMarker stored(int zone) {
        // Same lookup as marker() but against the stored markers, so the checks cover persistence.
        for (WheelMarker marker : db.getWheelMarkers()) {
            if (marker.getZoneType() == zone) {
                return marker;
            }
        }
        throw new AssertionError("no stored marker for zone " + zone + " in " + db.getWheelMarkers().size());
    }

    /** The 6-byte colour commands (00 zone 04 R G B) on the zone command characteristic. */
    private List<byte[]> colourWrites() {
        List<byte[]> colours = new ArrayList<>();
        for (byte[] value : device.getWrites(ControllerDevice.ZONE_COMMAND)) {
            // Six bytes with a 0 first byte and a 4 third byte are treated as a colour command;
            // everything else is left to messages().
            if (value.length == 6 && value[0] == 0 && value[2] == 4) {
                colours.add(value);
            }
        }
        return colours;
    }

    private boolean containsWrite(byte[] expected) {
        for (byte[] value : colourWrites()) {
            if (Arrays.equals(expected, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The numbered packets on the zone command characteristic joined back into commands: each
     * packet starts with (last index << 4 | index).
     */
    private List<List<Byte>> messages() {
        List<List<Byte>> messages = new ArrayList<>();
        List<Byte> current = new ArrayList<>();
        for (byte[] value : device.getWrites(ControllerDevice.ZONE_COMMAND)) {
            // Colour commands use the same characteristic and are skipped here, so they cannot be
            // read as packets.
            if (value.length == 6 && value[0] == 0 && value[2] == 4) {
                continue; // a colour command
            }
            // The first byte's high nibble is the last packet index and its low nibble this
            // packet's index; for example, 0x10 followed by 0x11 forms one command from two
            // packets.
            int last = (value[0] >> 4) & 0x0F, index = value[0] & 0x0F;
            // Index 0 starts a new command, so leftovers from an earlier one are dropped.
            if (index == 0) {
                current = new ArrayList<>();
            }
            // Everything after the header byte is payload.
            for (int i = 1; i < value.length; i++) {
                current.add(value[i]);
            }
            // The command is complete once the packet whose index equals the last index has
            // arrived.
            if (index == last) {
                messages.add(current);
            }
        }
        return messages;
    }

    private static List<Byte> bytes(byte zone, byte command, List<Short> payload) {
        List<Byte> message = new ArrayList<>(Arrays.asList(zone, command));
        for (short value : payload) {
            // Each short is narrowed to its low byte, as the packets carry it.
            message.add((byte) value);
        }
        return message;
    }
}
