/*
 * Writes one colour to a marker's zone, or to every zone in its group, over BLE. writeColors
 * stores the colour and the marker in fields and posts writeColorRunnable to a Handler bound to
 * the calling thread's Looper. A marker without group markers gets one write there; otherwise its
 * group markers are split by XKGUtil.getGroupedMarkers into per-connection lists that a new
 * SetColor thread walks, pausing interval milliseconds between writes. The color and markerList
 * fields are shared by that thread and by later calls.
 */
package com.melmefen.xkchrome.controller.command.manager;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.util.Log;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendColors {
    private final String TAG = "SendColors";
    List<List<WheelMarker>> markerList;
    List<WheelMarker> subMarker = new ArrayList<>();
    WheelMarker marker;
    int color;
    /**
     * Pause in milliseconds after each write made by SetColor.
     */
    int interval = 30;
    Handler handler;
    SendBaseAnimation sendBaseAnimation;

    public SendColors(){
        markerList = new ArrayList<>();
        handler = new Handler();
        sendBaseAnimation = new SendBaseAnimation();
    }

    public void writeColors(int color, WheelMarker marker) {
        this.color = color;
        this.marker = new WheelMarker(marker);
        if (AppGlobal.mBluetoothLeService == null) {
            Log.e(TAG, "BluetoothLeService object is null");
            return;
        }
        handler.post(writeColorRunnable);
    }


    private Runnable writeColorRunnable = new Runnable() {
        @Override
        public void run() {
            final WheelMarker m = new WheelMarker(marker);
            if (m.getGroupMarkers().size() == 0) {
                BluetoothGatt bluetoothGatt = XKGUtil.getBluetoothGatt(m.getDeviceAddress());
                if (bluetoothGatt == null) {
                    return;
                }

                // A zone that XKGUtil.isZoneOff reports as off is sent colour 0 instead of the
                // chosen colour; Mono wheels go through writeMonoColors and other wheel types
                // through writeColors.
                int mainMarkerColor = XKGUtil.isZoneOff(m) ? 0 : color;
                if (XKGUtil.isMonoColor(m.getWheelType())) {
                    AppGlobal.mBluetoothLeService.writeMonoColors(mainMarkerColor, (byte) m.getZoneType(), bluetoothGatt);
                } else {
                    AppGlobal.mBluetoothLeService.writeColors(mainMarkerColor, (byte) m.getZoneType(), bluetoothGatt);
                }
            } else {
                // Only the group markers are sent in this branch; the marker itself is not
                // written.
                subMarker = new ArrayList<>(m.getGroupMarkers());

                Set<Map.Entry<String, List<WheelMarker>>> setMap = XKGUtil.getGroupedMarkers(subMarker).entrySet();

                markerList = new ArrayList<>();
                for (Map.Entry<String, List<WheelMarker>> entryMap : setMap) {
                    markerList.add(entryMap.getValue());
                }
                // SetColor runs on its own thread, so its sleeps do not hold the Handler's thread.
                new SetColor().start();
            }
        }
    };

    private class SetColor extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                for (List<WheelMarker> s : markerList) {
                    // This local copy shadows the markerList field for the rest of the iteration,
                    // and only its first two entries are read.
                    List<WheelMarker> markerList = new ArrayList<>(s);
                    WheelMarker wheelMarker = markerList.get(0);
                    BluetoothGatt bluetoothGatt = XKGUtil.getBluetoothGatt(wheelMarker.getDeviceAddress());
                    if (bluetoothGatt == null) {
                        // A group whose device is not connected is skipped.
                        continue;
                    }
                    byte mainMarkerZone = (byte) wheelMarker.getZoneType();
                    int mainMarkerColor = XKGUtil.isZoneOff(wheelMarker) ? 0 : color;
                    if (markerList.size() == 1) {
                        if (XKGUtil.isMonoColor(wheelMarker.getWheelType())) {
                            AppGlobal.mBluetoothLeService.writeMonoColors(mainMarkerColor, mainMarkerZone, bluetoothGatt);
                        } else {
                            AppGlobal.mBluetoothLeService.writeColors(mainMarkerColor, mainMarkerZone, bluetoothGatt);
                        }
                        this.sleep(interval);
                    } else {
                        WheelMarker subMarkerMarker = markerList.get(1);
                        byte subMarkerZone = (byte) subMarkerMarker.getZoneType();
                        int subMarkerColor = XKGUtil.isZoneOff(subMarkerMarker) ? 0 : color;
                        // When both zones are on they get the same colour, so a single write to
                        // zone byte 3, using the first marker's wheel type, stands in for two
                        // writes and two 30 ms pauses.
                        if (mainMarkerColor != 0 && subMarkerColor != 0) {
                            if (XKGUtil.isMonoColor(wheelMarker.getWheelType())) {
                                AppGlobal.mBluetoothLeService.writeMonoColors(mainMarkerColor, (byte) 3, bluetoothGatt);
                            } else {
                                AppGlobal.mBluetoothLeService.writeColors(mainMarkerColor, (byte) 3, bluetoothGatt);
                            }
                            this.sleep(interval);
                        } else {
                            // When at least one zone is off, each marker is written to its own
                            // zone using its own wheel type, with a pause after each write.
                            if (XKGUtil.isMonoColor(wheelMarker.getWheelType())) {
                                AppGlobal.mBluetoothLeService.writeMonoColors(mainMarkerColor, mainMarkerZone, bluetoothGatt);
                            } else {
                                AppGlobal.mBluetoothLeService.writeColors(mainMarkerColor, mainMarkerZone, bluetoothGatt);
                            }
                            this.sleep(interval);
                            if (XKGUtil.isMonoColor(subMarkerMarker.getWheelType())) {
                                AppGlobal.mBluetoothLeService.writeMonoColors(subMarkerColor, subMarkerZone, bluetoothGatt);
                            } else {
                                AppGlobal.mBluetoothLeService.writeColors(subMarkerColor, subMarkerZone, bluetoothGatt);
                            }
                            this.sleep(interval);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception stops the walk and leaves the later groups unwritten.
                e.printStackTrace();
            }
        }
    }


}
