/*
 * Static helpers for the color-wheel screens plus one instance method that needs a Context.
 * Several helpers search the shared AppGlobal.melmefenControllers list, matching by Bluetooth
 * address or testing firmware revision. setMarkerLocation gives unplaced markers a random wheel
 * position and matching color and saves each one through MelmeFenDBAdapter. The rest handle angle
 * and point conversion, hex parsing, grouping and comparing markers against favorites, and screen
 * and bar measurements.
 */
package com.melmefen.xkchrome.util;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.ColorWheel;
import com.melmefen.xkchrome.helper.FavoriteCircle;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.map.MarkerGroupMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class XKGUtil {

    /**
     * Only setMarkerLocation uses this context, for resources and the database adapter.
     */
    Context context;

    public XKGUtil(Context context) {
        this.context = context;
    }

    public static boolean isMonoColor(XKGColors.WheelType wheelType) {
        if (wheelType == XKGColors.WheelType.Mono) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A marker counts as unplaced when its center has x or y equal to 0. Each such marker gets a
     * position and color and is saved on its own; markers already placed are left as they are.
     */
    public void setMarkerLocation(List<WheelMarker> wheelMarkers) {

        MelmeFenDBAdapter dbAdapter = new MelmeFenDBAdapter(context);

        List<WheelMarker> markers = new ArrayList<>(wheelMarkers);  //shallow copy of original list

        if (markers.size() == 0) {
            return;
        }

        // Saturation runs from 0 at this radius to 1 at the wheel's outer radius.
        float innerMinRadius = context.getResources().getDimension(R.dimen.plus_button_arc_radius);

        for (WheelMarker marker: markers) {
            if (marker.getCenter().x == 0 || marker.getCenter().y == 0) {
                double angle = getRandomAngle();

                float[] color1 = new float[3];
                Color.colorToHSV(Color.YELLOW, color1);
                // angle/90 spans one full hue turn over the quadrant. Yellow's hue is 60, so angle
                // 45 gives (0.5 + 0.1667) % 1 × 360 = 240.
                float hue = ((float) angle/90 + color1[0] / 360) % 1 * 360;    // hue offset from yellow by the random angle
                PointF center = getPointFromAngle(angle, ColorWheel.wheelRadius / 2.0f);

                // The center always lies at wheelRadius/2, so every marker placed here gets the
                // same saturation, (wheelRadius/2 − inner)/(wheelRadius − inner), clamped to 0–1.
                // It is 0 whenever inner is at least half the wheel radius.
                float saturation = (float) Math.min(1, Math.max(0, (Math.sqrt((center.x * center.x) + (center.y * center.y)) - innerMinRadius) / (ColorWheel.wheelRadius - innerMinRadius)));

                marker.setColor(Color.HSVToColor(255, new float[]{hue, saturation, 1}));
                marker.setCenter(center);

                dbAdapter.updateWheelMarker(marker);
            }
        }
    }

    //random angle within one quadrant
    private int getRandomAngle() {
        Random random = new Random();
        // nextInt(90) yields 0 to 89, never 90.
        return random.nextInt(90);
    }

    public static double speedToScale(double speed) {
        // exponential mapping: scale 3 at speed 0, scale 3 * (1/12)^speed otherwise
        double ai = 1/12.0f;
        double ao = 3;

        double x = speed;
        // exp(x · ln ai) equals ai to the power x, so speed 1 gives 0.25 and speed 2 gives 3/144 ≈
        // 0.021. The log is narrowed to float first.
        double y = ao * Math.exp(x * (float) Math.log(ai));
        return y;
    }

    /**
     * The circle is centered on the origin with 0° on +x, so 90° gives (0, radius).
     */
    public static PointF getPointFromAngle(double angleDegree, float radius) {
        float initialX = 0;
        float initialY = 0;
        float newX = (float) (initialX + (radius * Math.cos(Math.toRadians(angleDegree))));
        float newY = (float) (initialY + (radius * Math.sin(Math.toRadians(angleDegree))));
        return new PointF(newX, newY);
    }

    public static float getAngleFromPoint(float x, float y) {
        // atan2 gives −180° to 180°, so 270° passed to getPointFromAngle comes back as −90°.
        double angleRadian = Math.atan2(y,x);
        return (float) (angleRadian * 180 / Math.PI);
    }

    public static byte[] stringToByte(String input) {
        // Tokens are split on runs of whitespace and parsed as hex, and each cast keeps the low 8
        // bits, so "ff 0A" gives −1, 10. Leading whitespace produces an empty first token, and
        // that token or any non-hex token makes parseInt throw.
        String[] result = input.split("\\s+");
        byte[] bytes = new byte[result.length];
        int i = 0;

        for (String str: result) {
            bytes[i++] = (byte) Integer.parseInt(str, 16);
        }

        return bytes;
    }

    public static BluetoothGatt getBluetoothGatt (String deviceAddress) {
        // Returns the GATT of the first controller whose address matches, or null if none matches.
        for (MelmeFenController melmefenController: AppGlobal.melmefenControllers) {
            if (melmefenController.getBluetoothDevice().getAddress().equals(deviceAddress)) {
                return melmefenController.getGatt();
            }
        }
        return null;
    }

    public static MelmeFenController getController (String deviceAddress) {
        // Same address search as getBluetoothGatt, returning the controller itself, or null.
        for (MelmeFenController melmefenController: AppGlobal.melmefenControllers) {
            if (melmefenController.getBluetoothDevice().getAddress().equals(deviceAddress)) {
                return melmefenController;
            }
        }
        return null;
    }

    public static String getBasePatternName(ColorWheel.AnimationType animationType) {
        // Only Breath, Solid and Strobe have a pattern name; any other type gives null.
        switch (animationType) {
            case Breath:
                return "wave";
            case Solid:
                return "line1";
            case Strobe:
                return "strobe";
            default:
                return null;
        }
    }

    //groups markers into a map, key being device address, value being list of markers
    public static MarkerGroupMap getGroupedMarkers(List<WheelMarker> markers) {

        // Within each group, markers keep their order from the input list.
        MarkerGroupMap markerGroups = new MarkerGroupMap();
        for (WheelMarker wheelMarker : markers) {
            String address = wheelMarker.getDeviceAddress();
            if (markerGroups.containsKey(address)) {
                markerGroups.get(address).add(wheelMarker);
            } else {
                markerGroups.put(address, new ArrayList<>(Arrays.asList(wheelMarker)));
            }
        }
        return markerGroups;
    }

    public static boolean isZoneOff(WheelMarker wheelMarker) {
        // Zone type 1 reads zone 1; any other value reads zone 2. A marker with no matching
        // controller is reported as on.
        for (MelmeFenController melmeFenController: AppGlobal.melmefenControllers) {
            if (melmeFenController.getBluetoothDevice().getAddress().equals(wheelMarker.getDeviceAddress())) {
                if (wheelMarker.getZoneType() == 1) {
                    return !melmeFenController.isEnableZone1();
                } else {
                    return !melmeFenController.isEnableZone2();
                }
            }
        }
        return false;
    }

    /**
     * Each favorite's marker colors are deduplicated, then compared with uiColors as sorted lists
     * of the same size. Sorting reorders the caller's uiColors in place, and a duplicate in
     * uiColors can never match a deduplicated list.
     */
    public static boolean isFavExist(List<FavoriteCircle> favCircles, List<Integer> uiColors) {

        for (FavoriteCircle favCircle: favCircles) {
            List<Integer> colors = new ArrayList<>();   //get unique colors
            for (WheelMarker marker : favCircle.getMarkers()) {
                if (!colors.contains((marker.getColor()))) {
                    colors.add(marker.getColor());
                }
            }

            if (colors.size() == uiColors.size()) {
                Collections.sort(colors);
                Collections.sort(uiColors);
                if (colors.equals(uiColors)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSingleColorFavExist(List<FavoriteCircle> favoriteCircles, List<WheelMarker> currentMarkers) {

        List<Integer> currentMarkerBrightnessPercentages = new ArrayList<>();
        for (WheelMarker wheelMarker: currentMarkers) {
            // This list keeps duplicates while each favorite's list is deduplicated, so a match
            // requires every brightness in both to be distinct. It is also sorted in place on each
            // comparison.
            currentMarkerBrightnessPercentages.add(wheelMarker.getBaseColorBrightness());
        }

        for (FavoriteCircle favCircle: favoriteCircles) {

            if (favCircle.getMarkers().size() == currentMarkers.size()) {
                List<Integer> favCircleBrightnessPercentages = new ArrayList<>();   //get unique value
                for (WheelMarker marker : favCircle.getMarkers()) {
                    if (!favCircleBrightnessPercentages.contains((marker.getBaseColorBrightness()))) {
                        favCircleBrightnessPercentages.add(marker.getBaseColorBrightness());

                    }
                }

                Collections.sort(currentMarkerBrightnessPercentages);
                Collections.sort(favCircleBrightnessPercentages);
                if (currentMarkerBrightnessPercentages.equals(favCircleBrightnessPercentages)) {
                    return true;
                }
            }

        }
        return false;
    }


    public static boolean isMcTypeControllerConnected() {
        for (MelmeFenController melmefenController: AppGlobal.melmefenControllers) {
            // Only the low four bits of the revision are tested, so revisions 0x09 and 0x19 both
            // count.
            byte firmwareVersion = (byte) (melmefenController.getFirmwareRevision() & 0X0F);

            if (firmwareVersion == 9) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnlyMcTypeConnected() {
        // With no controllers connected this returns true.
        for (MelmeFenController melmefenController: AppGlobal.melmefenControllers) {
            byte firmwareVersion = (byte) (melmefenController.getFirmwareRevision() & 0X0F);

            if (firmwareVersion != 9) {
                return false;
            }
        }
        return true;
    }

    public static boolean isOnlyOldControllerConnected() {
        for (MelmeFenController melmefenController: AppGlobal.melmefenControllers) {
            // Unlike the two checks above, this compares the whole revision value; an empty list
            // also returns true.
            if (melmefenController.getFirmwareRevision() >= 0x10) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tries the full display height through reflective getRealSize. When the back or home hardware
     * key is missing, the navigation bar height and minus are subtracted, e.g. 2340 − 126 − 50 =
     * 2164. If reflection fails, the getSize height is returned with nothing subtracted.
     */
    public static int getHeight(Activity context, int minus) {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height0 = size.y;

        Display display1 = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display1.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int height1 = 0;

        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        try {
            Point realSize = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display1, realSize);
            int realWidth = realSize.x;
            int realHeight = realSize.y;
            if (!hasBackKey || !hasHomeKey) {

                realHeight = realHeight - getNavigationBarHeight(context) - minus;
            }
            height1 = realHeight;

        } catch (Exception e) {
            e.printStackTrace();
            height1 = height0;
        }

        return height1;
    }

    public static int getNavigationBarHeight(Activity context) {
        Resources resources = context.getResources();
        // The system dimension is looked up by name, and 0 is returned when the platform lacks it.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getActionBarHeight(Activity context)
    {
        TypedValue tv = new TypedValue();
        // The theme's action bar size is a complex dimension, converted to pixels with the current
        // display metrics; 0 if the theme does not define it.
        if (context.getTheme().resolveAttribute(com.google.android.material.R.attr.actionBarSize, tv, true))
        {
            return TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static boolean hasNavBar() {
        // Uses the same key test as getHeight: a missing back or home key is taken to mean an
        // on-screen navigation bar.
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        if (!hasBackKey || !hasHomeKey) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTablet(Context context) {
        // 4 is the value of SCREENLAYOUT_SIZE_XLARGE, so both large and extra-large layouts count
        // as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
