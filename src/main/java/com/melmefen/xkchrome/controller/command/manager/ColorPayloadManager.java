/*
 * Sends one zone a colour as a single six-byte write through BluetoothLeService.manageWriteChar,
 * with no queueing or delay.
 */
package com.melmefen.xkchrome.controller.command.manager;

import android.bluetooth.BluetoothGatt;
import android.graphics.Color;
import android.util.Log;

import com.melmefen.xkchrome.ble.BluetoothLeService;

public class ColorPayloadManager {
    int color;
    byte zone;
    BluetoothLeService mBluetoothLeService;
    BluetoothGatt mBluetoothGatt;

    public ColorPayloadManager(BluetoothLeService mBluetoothLeService) {
        this.mBluetoothLeService = mBluetoothLeService;
    }

    public void manageColorPayload(int color, byte zone, BluetoothGatt bluetoothGatt) {
        byte[] data = new byte[6];
        if (mBluetoothLeService == null) {
            Log.e("ColorPayloadManager", "BluetoothLeService object is null");
            return;
        }

        data[0] = 0x00;
        data[1] = zone;
        data[2] = 0x04;
        // Each channel is 0 to 255 and the byte cast keeps its bit pattern, so colour 0xFF3366CC
        // on zone 1 is sent as 00 01 04 33 66 CC.
        data[3] = (byte) Color.red(color);
        data[4] = (byte) Color.green(color);
        data[5] = (byte) Color.blue(color);

        mBluetoothLeService.manageWriteChar("458A7133-0009-4E37-A4A4-5D8492586977", data, bluetoothGatt);
    }
}
