/*
 * Shows a one-button alert on the activity given at construction; the user can close it with the
 * button or by cancelling.
 */
package com.melmefen.xkchrome.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melmefen.xkchrome.R;

/**
 * Tells the user that the phone has no Bluetooth LE.
 */
public class BluetoothDialog {

    private final Activity activity;

    public BluetoothDialog(Activity activity) {
        this.activity = activity;
    }

    public void showBluetoothNotAvailableDialog() {
        // A finishing activity's window may be going away, so no dialog is attached to it; a null
        // activity also shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.bluetooth_not_supported)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
