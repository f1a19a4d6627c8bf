/*
 * Drives the Palette tab on a paired mono controller through three steps and checks what reaches
 * the controller and the database. The first draw must write the new zone's level. A tap on the
 * marker layer must start the picker, whose choice comes back through the tab's result and
 * recolours the stored marker. A drag to the rim must write a new level and store the matching
 * brightness. Level writes are read back from the device's recorded zone commands, so the device
 * field must be set before levelWrites is used.
 */
package com.melmefen.xkchrome.tabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.FavoriteAndWheelSelection;
import com.melmefen.xkchrome.PairedController;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.ColorWheel;
import com.melmefen.xkchrome.graphics.WheelSelectionView;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.stub.ControllerDevice;
import com.melmefen.xkchrome.util.XKGColors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The Palette tab on a paired single-colour (mono) controller with one zone. Its zone
 * takes levels, written as 00 zone 04 L L L on the zone command characteristic.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteMonoJobsTest {
    /**
     * Set once the controller is connected; levelWrites reads its recorded writes, so it must not
     * run before then.
     */
    private ControllerDevice device;
    private ColorWheel wheel;
    private View markerLayer;

    /**
     * Runs the same reset as tearDown before the first test, so state left by an earlier test
     * class does not carry in.
     */
    @BeforeClass
    public static void afterAnotherClass() throws Exception {
        PairedController.letTheNextTestStartTheApp();
    }

    @After
    public void tearDown() throws Exception {
        PairedController.letTheNextTestStartTheApp();
    }

    @Test
    public void theMonoWheelWritesItsZonesLevelAndAPickedLedColourKeepsWritingLevels() throws Exception {
        PairedController paired = PairedController.connect(new byte[]{2, 1, 0x10});
        device = paired.controller.device;
        MelmeFenDBAdapter db = new MelmeFenDBAdapter(paired.mainActivity);
        TabLayout tabs = paired.mainActivity.findViewById(R.id.tabLayout);
        tabs.getTabAt(0).select();
        PairedController.settle(100);
        wheel = paired.mainActivity.findViewById(R.id.colorWheelViewGroup);
        // The wheel's last child is the topmost layer, the one that takes marker touches.
        markerLayer = wheel.getChildAt(wheel.getChildCount() - 1);

        // The first draw puts the new mono zone on the wheel and writes its level.
        PairedController.draw(paired.mainActivity.getWindow().getDecorView());
        assertTrue(PairedController.waitFor(() -> levelWrites().size() >= 1, 3000));
        WheelMarker zone = db.getWheelMarkers().get(0);
        assertEquals(XKGColors.WheelType.Mono, zone.getWheelType());
        // Level runs opposite to stored brightness: brightness 10 gives (15 - 10) * 255 / 15 = 85,
        // and brightness 0 gives 255, which the byte cast turns into -1 to match the raw written
        // byte.
        byte level = (byte) ((15 - zone.getBaseColorBrightness()) * 255 / 15);
        assertArrayEquals(new byte[]{0, 1, 4, level, level, level}, levelWrites().get(0));

        // The picker shows the mono LED colours; Red goes back to the tab, which recolours the marker.
        float x = markerLayer.getWidth() - 2, y = markerLayer.getHeight() - 2;
        // A tap near the layer's bottom-right corner, with down and up 50 ms apart, is expected to
        // open the LED colour picker for the marker.
        PairedController.touch(markerLayer, MotionEvent.ACTION_DOWN, x, y, 0);
        PairedController.touch(markerLayer, MotionEvent.ACTION_UP, x, y, 50);
        PairedController.settle(100);
        Intent request = shadowOf(paired.mainActivity).getNextStartedActivity();
        assertNotNull(request);
        assertEquals(XKGColors.WheelType.Mono, request.getSerializableExtra("WheelType"));
        FavoriteAndWheelSelection picker = Robolectric.buildActivity(FavoriteAndWheelSelection.class, request).setup().get();
        WheelSelectionView options = picker.findViewById(R.id.wheelSelection);
        PairedController.draw(picker.getWindow().getDecorView());
        // With the options laid out seven across and two down, 1.5 column widths across and 45% of
        // the top half down lands in the second cell of the first row.
        float tx = options.getWidth() / 7f * 1.5f, ty = options.getHeight() / 2f * 0.45f; // White, Red, ...
        PairedController.touch(options, MotionEvent.ACTION_DOWN, tx, ty, 0);
        PairedController.touch(options, MotionEvent.ACTION_UP, tx, ty, 50);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass the result between the two activities itself, so the picker's
        // result code and intent are handed back to the main activity.
        shadowOf(paired.mainActivity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        PairedController.settle(100);
        zone = db.getWheelMarkers().get(0);
        assertEquals(XKGColors.MonoWheelColor.Red, zone.getMarkerBaseColor());
        assertEquals(XKGColors.MonoWheelColor.getUIColorForBrightness(XKGColors.MonoWheelColor.Red,
                zone.getBaseColorBrightness() / 15f), zone.getColor());

        // Dragging the marker to 33 degrees on the rim: sector 15 - 5 = 10, level 5 * 255 / 15 = 85.
        device.clearWrites();
        PairedController.draw(paired.mainActivity.getWindow().getDecorView());
        WheelMarker marker = wheel.getWheelMarkers().get(0);
        float px = markerLayer.getWidth(), py = markerLayer.getHeight();
        float r = ColorWheel.wheelRadius;
        // Touch points are the layer's width and height minus an offset, so the marker centre and
        // the rim point are both measured left and up from the layer's bottom-right corner, where
        // the wheel's centre sits.
        PairedController.touch(markerLayer, MotionEvent.ACTION_DOWN, px - marker.getCenter().x, py - marker.getCenter().y, 0);
        PairedController.touch(markerLayer, MotionEvent.ACTION_MOVE, px - (float) (r * Math.cos(Math.toRadians(33))), py - (float) (r * Math.sin(Math.toRadians(33))), 60);
        PairedController.settle(150);
        PairedController.touch(markerLayer, MotionEvent.ACTION_UP, px - (float) (r * Math.cos(Math.toRadians(33))), py - (float) (r * Math.sin(Math.toRadians(33))), 300);
        assertTrue(PairedController.waitFor(() -> levelWrites().size() >= 1, 2000));
        PairedController.settle(300);
        List<byte[]> writes = levelWrites();
        // The drag may write several levels, so only the last one, sent after the move settles, is
        // checked.
        assertArrayEquals(new byte[]{0, 1, 4, 85, 85, 85}, writes.get(writes.size() - 1));
        assertEquals(10, db.getWheelMarkers().get(0).getBaseColorBrightness());
    }

    /** The 6-byte level commands (00 zone 04 L L L) on the zone command characteristic. */
    private List<byte[]> levelWrites() {
        // The zone byte at index 1 is not checked, so level writes to any zone are kept, in the
        // order they were written.
        List<byte[]> levels = new ArrayList<>();
        for (byte[] value : device.getWrites(ControllerDevice.ZONE_COMMAND)) {
            if (value.length == 6 && value[0] == 0 && value[2] == 4) {
                levels.add(value);
            }
        }
        return levels;
    }
}
