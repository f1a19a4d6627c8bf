/*
 * Sends one zone a single brightness level as a six-byte write with the same layout as the colour
 * command, repeating the level in all three channel bytes.
 */
package com.melmefen.xkchrome.controller.command.manager;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.melmefen.xkchrome.ble.BluetoothLeService;

public class MonoColorPayloadManager {
    BluetoothLeService mBluetoothLeService;

    public MonoColorPayloadManager(BluetoothLeService mBluetoothLeService) {
        this.mBluetoothLeService = mBluetoothLeService;
    }

    public void manageColorPayload(int brightness, byte zone, BluetoothGatt bluetoothGatt) {
        byte[] data = new byte[6];
        if (mBluetoothLeService == null) {
            Log.e("MonoColorPayloadManager", "BluetoothLeService object is null");
            return;
        }

        data[0] = 0x00;
        data[1] = zone;
        data[2] = 0x04;
        // The cast keeps only the low eight bits, so brightness 128 goes out as 80 80 80 and 256
        // would go out as 00.
        data[3] = (byte) brightness;
        data[4] = (byte) brightness;
        data[5] = (byte) brightness;

        mBluetoothLeService.manageWriteChar("458A7133-0009-4E37-A4A4-5D8492586977", data, bluetoothGatt);
    }
}
