/*
 * Builds a colour animation payload from a wave pattern and sends it to each device's zones over
 * Bluetooth LE. The pattern overload turns the palette into a colour list and asks PatternModel
 * for the payload. The list overload flattens group markers, copies both lists and posts
 * sendAnimation on the handler. sendAnimation groups the markers by device and sends one zone-3
 * write, or a write or stop per zone, sleeping interval milliseconds after each so the writes are
 * spaced out on the handler's thread.
 */
package com.melmefen.xkchrome.controller.command.manager;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.util.Log;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.PatternModel;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends one colour animation payload to every zone of the given markers, per device group. When
 * both zones of a device are on, one write to zone 3 stands in for both zone writes; a zone that
 * is off gets a stop instead.
 */
public class SendRgbAnimation {
    private final String TAG = "SendRgbAnimation";
    /**
     * Milliseconds slept after every write; the sleep blocks the handler's thread, so a device
     * group with two separate zones takes at least 30 ms.
     */
    int interval = 15;
    Handler handler;

    /**
     * new Handler() binds to the calling thread's Looper, so construct this on a thread that has
     * one. The setters may then be called from any thread.
     */
    public SendRgbAnimation() {
        handler = new Handler();
    }

    public void setRgbAnimation(List<WheelMarker> markers, WavePatternHolder pattern) {
        List<Integer> colors = new ArrayList<>();
        for (PatternColorPalettes colorPalette : pattern.getColorPalettes()) {
            colors.add(colorPalette.getColor());
        }
        List<Short> payload = new PatternModel().getAnimationPayload(pattern.getBaseName(), pattern.getSpeed(), pattern.getBrightness(), colors);
        // A null payload sends nothing at all, not even a stop to zones that are off.
        if (payload != null) {
            setRgbAnimation(markers, payload);
        }
    }

    /**
     * Group markers are replaced by their members. The markers and payload are copied, so the
     * posted write sees a fixed snapshot.
     */
    public void setRgbAnimation(List<WheelMarker> markers, List<Short> payload) {
        // Checked only here, when the call is made; the posted sendAnimation uses the service
        // later without checking it again.
        if (AppGlobal.mBluetoothLeService == null) {
            Log.e(TAG, "BluetoothLeService object is null");
            return;
        }
        final List<WheelMarker> markerList = new ArrayList<>();
        // Locks the caller's list while it is read; this keeps out only writers that synchronize
        // on the same list.
        synchronized (markers) {
            for (WheelMarker m : markers) {
                if (m.getGroupMarkers().size() == 0) {
                    markerList.add(m);
                } else {
                    markerList.addAll(m.getGroupMarkers());
                }
            }
        }
        // The payload is copied here, on the caller's thread, before the write is posted.
        final ArrayList<Short> payloads = new ArrayList<>(payload);
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendAnimation(markerList, payloads);
            }
        });
    }

    private void sendAnimation(List<WheelMarker> markers, ArrayList<Short> payloads) {
        try {
            for (Map.Entry<String, List<WheelMarker>> entryMap : XKGUtil.getGroupedMarkers(markers).entrySet()) {
                List<WheelMarker> markerList = entryMap.getValue();
                BluetoothGatt bluetoothGatt = XKGUtil.getBluetoothGatt(markerList.get(0).getDeviceAddress());
                if (bluetoothGatt == null) {
                    Log.e(TAG, "BluetoothGatt instance is null");
                    continue;
                }
                // Unlike the music path, the wheel types are not compared. A zone with brightness
                // 0 counts as off, so zone 1 at brightness 0 and zone 2 on takes the per-zone
                // path: zone 1 is stopped and zone 2 is animated.
                if (markerList.size() > 1 && !isOff(markerList.get(0)) && !isOff(markerList.get(1))) {
                    AppGlobal.mBluetoothLeService.setRGBAnimation((byte) 3, payloads, bluetoothGatt);
                    Thread.sleep(interval);
                    continue;
                }
                for (WheelMarker marker : markerList) {
                    if (isOff(marker)) {
                        AppGlobal.mBluetoothLeService.stopAnimation((byte) marker.getZoneType(), bluetoothGatt);
                    } else {
                        AppGlobal.mBluetoothLeService.setRGBAnimation((byte) marker.getZoneType(), payloads, bluetoothGatt);
                    }
                    Thread.sleep(interval);
                }
            }
        } catch (Exception e) {
            // Any exception, including an InterruptedException from sleep, ends this pass, and the
            // groups not yet reached are not sent.
            e.printStackTrace();
        }
    }

    /**
     * Off means either brightness 0 or a zone that XKGUtil reports as off.
     */
    private boolean isOff(WheelMarker marker) {
        return marker.getBrightness() == 0 || XKGUtil.isZoneOff(marker);
    }
}
