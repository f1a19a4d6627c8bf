/*
 * Wraps the default Bluetooth adapter. Two checks report whether an adapter exists and whether it
 * is on, and turnOnBluetooth uses both so that it shows the system enable prompt only when that
 * prompt can change something.
 */
package com.melmefen.xkchrome.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
 * Checks the phone's Bluetooth adapter and asks the user to turn it on.
 */
public class BluetoothChecker {

    public static boolean isBluetoothSupported() {
        // The default adapter is null on devices without Bluetooth.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Opens the system prompt to turn Bluetooth on. Nothing happens when there is no adapter or
     * it is already on.
     */
    @SuppressLint("MissingPermission")
    public static void turnOnBluetooth(Context context) {
        if (context == null || !isBluetoothSupported() || isBluetoothEnabled()) {
            return;
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Starting an activity from a context that is not an Activity needs a new task, otherwise
        // Android rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
