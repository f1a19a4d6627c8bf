/*
 * Keeps an on/off flag for the find-my-vehicle feature for each Bluetooth device address.
 * manageFindMyVehicleSetting first checks whether the address already has a row, then either
 * updates that row or inserts one, which keeps one row per address. enableFindMyVehicle reads the
 * flag back and treats a device with no row as enabled.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TableFindMyVehicle {
    public final static String TAG = TableFindMyVehicle.class.getSimpleName();
    SQLiteDatabase db;

    public static final String TABLE_FIND_MY_VEHICLE = "TableFindMyVehicle";
    public static final String ID = "id";
    public static final String DEVICE_ADDRESS = "DeviceAddress";
    public static final String ENABLE_FIND_MY_VEHICLE = "EnableFindMyVehicle";

    //Create Table SQL
    public static final String CREATE_TABLE_FIND_MY_VEHICLE = "CREATE TABLE " + TABLE_FIND_MY_VEHICLE + " ("
            + ID + " INTEGER PRIMARY KEY, "
            + DEVICE_ADDRESS + " TEXT, "
            + ENABLE_FIND_MY_VEHICLE + " INTEGER"
            + ")";

    public TableFindMyVehicle(SQLiteDatabase db) {
        this.db = db;
    }

    //Manage Find My Vehicle setting by device address...
    public void manageFindMyVehicleSetting(String deviceAddress, boolean isAllow) {
        //if setting is already exists then just update else add
        if (isDeviceSettingExist(deviceAddress)) {
            // Changes only the flag; the address stays as it is.
            updateFindMyVehicleSetting(deviceAddress, isAllow);
        } else {
            // Runs only when no row has this address, so repeated calls do not add duplicates.
            addFindMyVehicleSetting(deviceAddress, isAllow);
        }
    }

    //Add setting for device
    private void addFindMyVehicleSetting(String deviceAddress, boolean isAllow) {
        ContentValues cv = new ContentValues();
        cv.put(DEVICE_ADDRESS, deviceAddress);
        // The flag is stored as 1 or 0 because SQLite has no boolean column type.
        cv.put(ENABLE_FIND_MY_VEHICLE, isAllow ? 1 : 0);

        // The result is -1 if the insert failed; it is only logged.
        long add = db.insert(TABLE_FIND_MY_VEHICLE, null, cv);

        Log.i(TAG, "Find my vehicle setting add : " + add);
    }

    //Update setting for device
    private void updateFindMyVehicleSetting(String deviceAddress, boolean isAllow) {
        ContentValues cv = new ContentValues();
        cv.put(ENABLE_FIND_MY_VEHICLE, isAllow ? 1 : 0);

        //update  Row
        int updatedRow = db.update(TABLE_FIND_MY_VEHICLE, cv, DEVICE_ADDRESS + " ='" + deviceAddress + "'", null);

        Log.i(TAG, "Find my vehicle setting update : " + updatedRow);
    }

    //Return true if device setting already exist
    public boolean isDeviceSettingExist(String deviceAddress) {
        boolean isExist = false;
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FIND_MY_VEHICLE + " WHERE " + DEVICE_ADDRESS + " = " + "'" + deviceAddress + "'", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = true;
            }
            cursor.close();
        }

        return isExist;
    }

    //return true if find my vehicle is enable...
    public boolean enableFindMyVehicle(String deviceAddress) {
        // The default is true, so a device with no row counts as enabled.
        boolean isEnable = true;
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FIND_MY_VEHICLE + " WHERE " + DEVICE_ADDRESS + " = " + "'" + deviceAddress + "'", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 2 is EnableFindMyVehicle; only the value 1 enables, and any other value
                // reads as disabled.
                if (cursor.getInt(2) == 1)
                    isEnable = true;
                else
                    isEnable = false;
            }
            cursor.close();
        }
        return isEnable;
    }
}
