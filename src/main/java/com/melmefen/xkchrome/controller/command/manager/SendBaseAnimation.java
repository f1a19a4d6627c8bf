/*
 * Turns a list of wheel markers into base-animation commands, one device connection per group.
 * setMarkers flattens grouped markers and posts the thread field's Runnable to a Handler, so its
 * run() executes on that Handler's Looper thread. run() groups markers with
 * XKGUtil.getGroupedMarkers and, for each group, either stops a zone's animation, writes each
 * marker's own pattern payload, or writes one shared payload to zone 3. Thread.sleep is static, so
 * every pause of interval milliseconds holds whichever thread is running run().
 */
package com.melmefen.xkchrome.controller.command.manager;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.util.Log;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.PatternModel;
import com.melmefen.xkchrome.graphics.ColorWheel;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.map.MarkerGroupMap;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendBaseAnimation {
    private final String TAG = "SendBaseAnimation";
    List<WheelMarker> markers;
    /**
     * Milliseconds paused after each stop or animation write before the next command.
     */
    int interval = 15;
    Handler handler;
    PatternModel patternModel;
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {

                final MarkerGroupMap groupMap = XKGUtil.getGroupedMarkers(markers);
                Set<Map.Entry<String, List<WheelMarker>>> setMap = groupMap.entrySet();
                if (setMap == null) {
                    return;
                }

                for (Map.Entry<String, List<WheelMarker>> entryMap : setMap) {
                    List<WheelMarker> markerList = entryMap.getValue();

                    // Only the first two markers of a group are read; the first one's device
                    // address picks the connection for the whole group.
                    WheelMarker mainMarker = markerList.get(0);
                    BluetoothGatt bluetoothGatt = XKGUtil.getBluetoothGatt(mainMarker.getDeviceAddress());
                    if (bluetoothGatt == null) {
                        Log.e(TAG, "BluetoothGatt instance is null");
                        // Only this group is skipped; the remaining groups are still sent.
                        continue;
                    }
                    if (markerList.size() == 1) {
                        manageSingleMarker(mainMarker);
                    } else {
                        boolean isFirstOff = false;
                        boolean isSecondOff = false;
                        WheelMarker subMarker = markerList.get(1);
                        // A marker counts as off when its brightness is 0, or it is Mono with the
                        // sector-count base brightness, or it is Mono with a Solid animation; an
                        // off zone gets a stop command on this group's connection.
                        if (mainMarker.getBrightness() == 0 || isMonoAndNoBrightness(mainMarker) || isMonoAndAnimationSolid(mainMarker)) {
                            isFirstOff = true;
                            AppGlobal.mBluetoothLeService.stopAnimation((byte) mainMarker.getZoneType(), bluetoothGatt);
                            thread.sleep(interval);
                        }
                        if (subMarker.getBrightness() == 0 || isMonoAndNoBrightness(subMarker) || isMonoAndAnimationSolid(subMarker)) {
                            isSecondOff = true;

                            AppGlobal.mBluetoothLeService.stopAnimation((byte) subMarker.getZoneType(), bluetoothGatt);
                            thread.sleep(interval);
                        }
                        // When either marker is off, the other one, if on, is sent alone through
                        // manageSingleMarker, which looks up its connection again from its own
                        // device address.
                        if (isFirstOff || isSecondOff) {
                            if (!isFirstOff) {
                                manageSingleMarker(mainMarker);
                            }
                            if (!isSecondOff) {
                                manageSingleMarker(subMarker);
                            }
                            continue;
                        }
                        // A shared zone 3 write carries one pattern and one speed, so markers that
                        // differ in either are written separately.
                        if (mainMarker.getAnimationType() != subMarker.getAnimationType()
                                || mainMarker.getSpeed() != subMarker.getSpeed()) {
                            manageSingleMarker(mainMarker);
                            manageSingleMarker(subMarker);
                            continue;
                        }
                        // Mono markers must also have equal base brightness to share a write;
                        // other wheel types are not compared on it.
                        if (mainMarker.getWheelType() == XKGColors.WheelType.Mono) {
                            if (mainMarker.getBaseColorBrightness() != subMarker.getBaseColorBrightness()) {
                                manageSingleMarker(mainMarker);
                                manageSingleMarker(subMarker);
                                continue;
                            }
                        }
                        setForBoth(mainMarker, subMarker, bluetoothGatt);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

    StopAnimation stopAnimation;

    public SendBaseAnimation() {
        stopAnimation = new StopAnimation();
        patternModel = new PatternModel();
        handler = new Handler();
    }

    /**
     * Builds a new flat list in which each marker with group markers is replaced by those group
     * markers, while null or ungrouped markers are kept as given, then posts the work; nothing
     * happens while the service is unset.
     */
    public void setMarkers(List<WheelMarker> markers) {
        if (AppGlobal.mBluetoothLeService == null) {
            Log.e(TAG, "BluetoothLeService object is null");
            return;
        }

        // Locks the caller's list while it is read, so other code synchronizing on the same list
        // cannot change it mid-copy.
        synchronized (markers) {
            try {
                List<WheelMarker> markersList = new ArrayList<>();
                for (WheelMarker m : markers) {
                    if (m == null || m.getGroupMarkers().size() == 0) {
                        markersList.add(m);
                    } else {
                        for (WheelMarker wheelMarker : m.getGroupMarkers()) {
                            markersList.add(wheelMarker);
                        }
                    }
                }
                this.markers = new ArrayList<>(markersList);
                if (thread.isAlive()) {
                    thread.interrupt();
                }
                handler.post(thread);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setMarker(WheelMarker marker) {
        List<WheelMarker> markerList = new ArrayList<>(Arrays.asList(marker));
        setMarkers(markerList);
    }

    /**
     * Zone byte 3 is written instead of either marker's own zone, and the payload is built from
     * the main marker's pattern, speed and fields only.
     */
    private void setForBoth(WheelMarker mainMarker, WheelMarker subMarker, BluetoothGatt bluetoothGatt) {
        try {
            String patternName = XKGUtil.getBasePatternName(mainMarker.getAnimationType());
            setAnimation((byte) 3, patternModel.getBasePayload(patternName, mainMarker.getSpeed(), mainMarker), bluetoothGatt);
            thread.sleep(interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for a Mono marker whose base colour brightness equals the Mono wheel's total sector
     * count; the senders treat that like brightness 0.
     */
    public boolean isMonoAndNoBrightness(WheelMarker wheelMarker) {
        return wheelMarker.getWheelType() == XKGColors.WheelType.Mono
                && wheelMarker.getBaseColorBrightness() == XKGColors.WheelType.getTotalNumberOfSectors(XKGColors.WheelType.Mono);
    }

    public boolean isMonoAndAnimationSolid(WheelMarker wheelMarker) {
        return wheelMarker.getWheelType() == XKGColors.WheelType.Mono
                && wheelMarker.getAnimationType() == ColorWheel.AnimationType.Solid;
    }

    /**
     * An off marker is stopped through StopAnimation; otherwise its base payload is written to its
     * own zone. Either path then pauses, but a missing connection returns with no write and no
     * pause.
     */
    private void manageSingleMarker(WheelMarker marker) {
        try {
            if (marker.getBrightness() == 0 || isMonoAndNoBrightness(marker) || isMonoAndAnimationSolid(marker)) {
                stopAnimation.stopAnimation(marker);
                thread.sleep(interval);
            } else {
                BluetoothGatt bluetoothGatt = XKGUtil.getBluetoothGatt(marker.getDeviceAddress());
                if (bluetoothGatt == null) {
                    Log.e(TAG, "BluetoothGatt instance is null");
                    return;
                }
                byte zone_Number = (byte) marker.getZoneType();
                String patternName = XKGUtil.getBasePatternName(marker.getAnimationType());
                setAnimation(zone_Number, patternModel.getBasePayload(patternName, marker.getSpeed(), marker), bluetoothGatt);
                thread.sleep(interval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAnimation(byte zone, List<Short> payloads, BluetoothGatt bluetoothGatt) {
        AppGlobal.mBluetoothLeService.writeBaseAnimation(zone, payloads, bluetoothGatt);
    }
}
