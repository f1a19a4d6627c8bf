/*
 * Pushes a colour, or a brightness level for Mono zones, to a set of markers. setColor and
 * setColorForMotion flatten group markers, group them per connection with
 * XKGUtil.getGroupedMarkers, store the colour, brightness and group map in fields, and post
 * setColorRunnable to a Handler bound to the constructing thread's Looper. The runnable writes
 * every group back to back with no pause: Mono zones get the 0 to 255 brightness, other zones get
 * the colour, and zones reported as off get 0.
 */
package com.melmefen.xkchrome.controller.command.manager;

import android.bluetooth.BluetoothGatt;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.map.MarkerGroupMap;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendMusicMultiColor {
    MarkerGroupMap groupMap;
    int color;
    /**
     * Level from 0 to 255, derived from the float brightness passed to setColor or
     * setColorForMotion, and used only for Mono zones.
     */
    int brightness;
    Handler handler = new Handler();
    /**
     * Reads the groupMap, color and brightness fields when it runs, not when it is posted, so a
     * later call made before it runs replaces the values it sends.
     */
    private Runnable setColorRunnable = new Runnable() {
        @Override
        public void run() {
            Set<Map.Entry<String, List<WheelMarker>>> setMap = groupMap.entrySet();
            if (setMap == null) {
                return;
            }
            for (Map.Entry<String, List<WheelMarker>> entryMap : setMap) {
                List<WheelMarker> tempList = entryMap.getValue();
                BluetoothGatt bluetoothGatt = XKGUtil.getBluetoothGatt(tempList.get(0).getDeviceAddress());
                if (bluetoothGatt == null) {
                    // This group is skipped while the remaining groups are still updated.
                    continue;
                }
                // Only the first two markers of a group are used; when both are on, one write to
                // zone byte 3 covers them, with Mono decided by the first marker's wheel type.
                if (entryMap.getValue().size() > 1) {
                    WheelMarker markerFirst = entryMap.getValue().get(0);
                    WheelMarker markerSec = entryMap.getValue().get(1);
                    boolean isFirstOff = XKGUtil.isZoneOff(markerFirst);
                    boolean isSec = XKGUtil.isZoneOff(markerSec);
                    Log.i("MusicBrightness", "" + brightness);
                    if (!isFirstOff && !isSec) {
                        if (markerFirst.getWheelType() == XKGColors.WheelType.Mono) {
                            AppGlobal.mBluetoothLeService.writeMonoColors(brightness, (byte) 0x03, bluetoothGatt);
                        } else {
                            AppGlobal.mBluetoothLeService.writeColors(color, (byte) 0x03, bluetoothGatt);
                        }
                    } else {
                        if (markerFirst.getWheelType() == XKGColors.WheelType.Mono) {
                            AppGlobal.mBluetoothLeService.writeMonoColors(isFirstOff ? 0 : brightness, (byte) markerFirst.getZoneType(), bluetoothGatt);
                        } else {
                            AppGlobal.mBluetoothLeService.writeColors(isFirstOff ? 0 : color, (byte) markerFirst.getZoneType(), bluetoothGatt);
                        }
                        if (markerSec.getWheelType() == XKGColors.WheelType.Mono) {
                            AppGlobal.mBluetoothLeService.writeMonoColors(isSec ? 0 : brightness, (byte) markerSec.getZoneType(), bluetoothGatt);
                        } else {
                            AppGlobal.mBluetoothLeService.writeColors(isSec ? 0 : color, (byte) markerSec.getZoneType(), bluetoothGatt);
                        }
                    }
                } else {
                    WheelMarker markerFirst = entryMap.getValue().get(0);
                    boolean isFirstOff = XKGUtil.isZoneOff(markerFirst);
                    if (markerFirst.getWheelType() == XKGColors.WheelType.Mono) {
                        AppGlobal.mBluetoothLeService.writeMonoColors(isFirstOff ? 0 : brightness, (byte) markerFirst.getZoneType(), bluetoothGatt);
                    } else {
                        AppGlobal.mBluetoothLeService.writeColors(isFirstOff ? 0 : color, (byte) markerFirst.getZoneType(), bluetoothGatt);
                    }
                }
            }
        }
    };

    public void setColor(int color, List<WheelMarker> markerList, float brightness) {

        this.color = color;
        // The float is scaled and truncated, so 0.5 becomes 127 and 1.0 becomes 255; the colour
        // itself is sent unchanged.
        this.brightness = (int) (brightness * 255);
        List<WheelMarker> newMarkerList = new ArrayList<>();

        // Markers with group markers are replaced by those group markers, and other markers are
        // kept as they are.
        for (WheelMarker m : markerList) {
            if (m.getGroupMarkers().size() > 0) {
                for (WheelMarker wheelMarker : m.getGroupMarkers()) {
                    newMarkerList.add(wheelMarker);
                }
            } else {
                newMarkerList.add(m);
            }
        }
        this.groupMap = XKGUtil.getGroupedMarkers(newMarkerList);
        handler.post(setColorRunnable);
    }

    public void setColorForMotion(int color, List<WheelMarker> markerList, float brightness) {
        this.brightness = (int) (255 * brightness);
        // The colour's HSV value is replaced by brightness, so brightness 0.5 turns pure red
        // 0xFFFF0000 into red at about half intensity, while Mono zones get 127.
        float[] hsvColor = new float[3];
        Color.colorToHSV(color, hsvColor);
        hsvColor[2] = brightness;
        this.color = Color.HSVToColor(hsvColor);
        List<WheelMarker> newMarkerList = new ArrayList<>();

        for (WheelMarker m : markerList) {
            if (m.getGroupMarkers().size() > 0) {
                for (WheelMarker wheelMarker : m.getGroupMarkers()) {
                    newMarkerList.add(wheelMarker);
                }
            } else {
                newMarkerList.add(m);
            }
        }
        this.groupMap = XKGUtil.getGroupedMarkers(newMarkerList);
        handler.post(setColorRunnable);
    }
}
