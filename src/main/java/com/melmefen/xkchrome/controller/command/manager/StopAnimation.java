/*
 * Sends stop animation commands over BLE for a set of wheel markers. stopAnimation flattens group
 * markers into their members and posts the work to the handler. The work splits the markers into
 * groups with XKGUtil.getGroupedMarkers and looks up a GATT connection from the first marker's
 * device address. A group with one marker stops that marker's zone, and a larger group stops zone
 * 3. Each group is one command, with 15 ms between commands. The single-marker overload wraps its
 * argument in a list.
 */
package com.melmefen.xkchrome.controller.command.manager;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.util.Log;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StopAnimation {

    private final String TAG = StopAnimation.class.getSimpleName();

    Handler handler;

    List<WheelMarker> markers;

    public StopAnimation() {

        handler = new Handler();
    }

    /**
     * Reads the markers field when it runs. Each posted run sets that field to its own list first.
     */
    private Thread stopAnimThread = new Thread(new Runnable() {
        @Override
        public void run() {

            try {

                // An empty marker list sends nothing.
                if (markers.size() == 0) {
                    return;
                }

                Map<String, List<WheelMarker>> groupedMarkers = XKGUtil.getGroupedMarkers(markers);

                for (Map.Entry<String, List<WheelMarker>> markerEntry : groupedMarkers.entrySet()) {

                    BluetoothGatt stopGatt = XKGUtil.getBluetoothGatt(markerEntry.getValue().get(0).getDeviceAddress());

                    // Groups whose device has no GATT connection are logged and skipped; the
                    // others are still stopped.
                    if (stopGatt == null) {
                        Log.e(TAG, "BluetoothGatt instance is null");
                        continue;
                    }

                    // One marker stops only its own zone; two or more on the same device stop zone
                    // 3 in one command.
                    if (markerEntry.getValue().size() == 1) {
                        AppGlobal.mBluetoothLeService.stopAnimation((byte) markerEntry.getValue().get(0).getZoneType(), stopGatt);
                    } else {
                        AppGlobal.mBluetoothLeService.stopAnimation((byte) 3, stopGatt);
                    }

                    // Spaces BLE writes 15 ms apart; an interrupt here throws, and the catch below
                    // ends the remaining groups.
                    Thread.sleep(15);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

    public void stopAnimation(List<WheelMarker> markers) {

        List<WheelMarker> tempMarker = new ArrayList<>();
        // A marker with no group members is kept as it is; a group marker is replaced by its
        // members.
        for (WheelMarker wheelMarker : markers) {
            if (wheelMarker.getGroupMarkers().size() == 0) {
                tempMarker.add(wheelMarker);
            } else {
                for (WheelMarker groupMarker : wheelMarker.getGroupMarkers()) {
                    tempMarker.add(groupMarker);
                }
            }
        }
        this.markers = new ArrayList<>(tempMarker);

        if (stopAnimThread.isAlive()) {
            stopAnimThread.interrupt();
        }

        // The posted run calls the Thread's run() on this handler's Looper thread. start() is never
        // called.
        final List<WheelMarker> postedMarkers = new ArrayList<>(tempMarker);
        handler.post(new Runnable() {
            @Override
            public void run() {
                StopAnimation.this.markers = postedMarkers;
                stopAnimThread.run();
            }
        });

    }

    public void stopAnimation(WheelMarker markers) {

        // Wraps the single marker in a list so it goes through the same flattening and posting
        // path.
        List<WheelMarker> tempMarkers = new ArrayList<>(Arrays.asList(markers));

        stopAnimation(tempMarkers);
    }
}
