/*
 * Turns a marker list and a brightness ratio into colour writes over Bluetooth LE. setColors
 * flattens group markers, groups them by device, stores the ratio and grouping in fields and posts
 * the runnable. The runnable walks each device group, computes every marker's value with getValue
 * and sends it through write, which picks the mono or colour command by the marker's wheel type.
 * The fields are shared between the caller and the handler thread, so a later setColors replaces
 * what a pending run will send.
 */
package com.melmefen.xkchrome.controller.command.manager;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.map.MarkerGroupMap;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pushes each marker's own colour, dimmed by a live ratio, to its zone. Both zones of a device
 * are merged into one zone-3 write when both are on and would get the same value.
 */
public class SendMusicSingleColor {
    MarkerGroupMap groupMap;
    float ratio;
    /**
     * Created with the instance, so it binds to the constructing thread's Looper; construct this
     * on a thread that has one.
     */
    Handler handler = new Handler();
    /**
     * Runs on the handler thread. It reads the fields at run time, so calls made before it runs
     * contribute only their latest values.
     */
    private Runnable setColorRunnable = new Runnable() {
        @Override
        public void run() {
            for (Map.Entry<String, List<WheelMarker>> entryMap : groupMap.entrySet()) {
                List<WheelMarker> markers = entryMap.getValue();
                // All markers of one entry share a device, so the first marker's address selects
                // the GATT for the whole group.
                BluetoothGatt bluetoothGatt = XKGUtil.getBluetoothGatt(markers.get(0).getDeviceAddress());
                if (bluetoothGatt == null || AppGlobal.mBluetoothLeService == null) {
                    continue;
                }
                if (markers.size() > 1) {
                    WheelMarker markerFirst = markers.get(0);
                    WheelMarker markerSec = markers.get(1);
                    int first = getValue(markerFirst);
                    // The merge needs both zones on, the same wheel type (write picks the command
                    // from markerFirst alone) and equal values; for example, two mono zones at
                    // ratio 0.5 both get 127, and one zone-3 write sends it.
                    if (!XKGUtil.isZoneOff(markerFirst) && !XKGUtil.isZoneOff(markerSec)
                            && markerFirst.getWheelType() == markerSec.getWheelType() && first == getValue(markerSec)) {
                        write(markerFirst, first, (byte) 0x03, bluetoothGatt);
                        continue;
                    }
                }
                // Otherwise every marker is written to its own zone, and a zone that is off is
                // sent 0 rather than skipped.
                for (WheelMarker marker : markers) {
                    write(marker, getValue(marker), (byte) marker.getZoneType(), bluetoothGatt);
                }
            }
        }
    };

    /**
     * Mono markers get a level of ratio * 255; other markers get their colour with its HSV value
     * replaced by the ratio. A zone that is off gets 0.
     */
    private int getValue(WheelMarker marker) {
        if (XKGUtil.isZoneOff(marker)) {
            return 0;
        }
        if (XKGUtil.isMonoColor(marker.getWheelType())) {
            // The cast truncates: ratio 0.5 gives 127.5, which is sent as 127.
            return (int) (ratio * 255);
        }
        return XKGColors.getColorWithBrightness(ratio, marker.getColor());
    }

    private void write(WheelMarker marker, int value, byte zone, BluetoothGatt bluetoothGatt) {
        if (XKGUtil.isMonoColor(marker.getWheelType())) {
            AppGlobal.mBluetoothLeService.writeMonoColors(value, zone, bluetoothGatt);
        } else {
            AppGlobal.mBluetoothLeService.writeColors(value, zone, bluetoothGatt);
        }
    }

    /**
     * The ratio is expected in 0..1. Group markers are expanded into their members before
     * grouping by device.
     */
    public void setColors(List<WheelMarker> markerList, float ratio) {
        this.ratio = ratio;
        List<WheelMarker> newMarkerList = new ArrayList<>();
        for (WheelMarker m : markerList) {
            if (m.getGroupMarkers().size() > 0) {
                newMarkerList.addAll(m.getGroupMarkers());
            } else {
                newMarkerList.add(m);
            }
        }
        this.groupMap = XKGUtil.getGroupedMarkers(newMarkerList);
        // Each call queues another run of the same runnable, and every run sends whatever the
        // fields hold when it executes.
        handler.post(setColorRunnable);
    }
}
