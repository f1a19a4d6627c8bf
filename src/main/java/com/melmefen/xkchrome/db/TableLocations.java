/*
 * Stores the last known map position of each controller, together with its name, the time in
 * milliseconds and an enabled flag. The time, latitude and longitude are written to TEXT columns.
 * getAllLocations parses them back with Long.parseLong and Double.parseDouble when it builds
 * LastLocation objects for the rows whose flag is 1. Callers can check whether an address has a
 * row before adding or updating it, change only the name or the flag, or clear the whole table.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.melmefen.xkchrome.helper.LastLocation;

import java.util.concurrent.CopyOnWriteArrayList;

public class TableLocations {

    private final String TAG = TableLocations.class.getSimpleName();

    SQLiteDatabase db;
    public static final String TABLE_LOCATION = "TableLocation";

    public static final String ID = "id";
    public static final String DEVICE_NAME = "DeviceName";
    public static final String DEVICE_ADDRESS = "DeviceAddress";
    public static final String LOCATION_TIME = "LocationTime";
    public static final String LAT = "Latitude";
    public static final String LNG = "Longitude";
    public static final String ENABLE_LOCATION = "EnableLocation";

    //Create Table SQL
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_LOCATION + " ("
            + ID + " INTEGER PRIMARY KEY, "
            + DEVICE_NAME + " TEXT, "
            + DEVICE_ADDRESS + " TEXT, "
            + LOCATION_TIME + " TEXT, "
            + LAT + " TEXT, "
            + LNG + " TEXT, "
            + ENABLE_LOCATION + " INTEGER"
            + ")";

    public TableLocations(SQLiteDatabase db) {
        this.db = db;
    }

    //add new controller location...
    public void addLocation(LastLocation lastLocation) {
        ContentValues cv = new ContentValues();
        cv.put(DEVICE_NAME, lastLocation.getDeviceName());
        cv.put(DEVICE_ADDRESS, lastLocation.getDeviceAddress());
        // The long is stored as its decimal text in this TEXT column, and getAllLocations parses
        // it back with Long.parseLong.
        cv.put(LOCATION_TIME, lastLocation.getMillis());
        // Latitude and longitude are written as numbers but kept as text by the TEXT columns, and
        // are parsed again on read.
        cv.put(LAT, lastLocation.getLocation().latitude);
        cv.put(LNG, lastLocation.getLocation().longitude);
        cv.put(ENABLE_LOCATION, lastLocation.isEnableLocation() ? 1 : 0);

        //insert to table
        long insert = db.insert(TABLE_LOCATION, null, cv);

        // insert returns -1 when the row could not be written.
        Log.i(TAG, "Add location : " + (insert == -1 ? "Failed" : "Success"));
    }

    //Check location contains same controller or not
    public boolean isLocationExistForSameController(String deviceAddress) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_LOCATION + " WHERE " + DEVICE_ADDRESS + " = " + "'" + deviceAddress + "'", null);
        if (cursor == null) {
            return false;
        }
        // Any matching row counts, so duplicates for one address still give true.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    //Update controller location name...
    public void updateLocationName(String deviceAddress, String deviceName) {
        ContentValues cv = new ContentValues();
        cv.put(DEVICE_NAME, deviceName);
        //update  Row
        int updatedRow = db.update(TABLE_LOCATION, cv, DEVICE_ADDRESS + " = '" + deviceAddress + "'", null);

        Log.i(TAG, "Location name update : " + updatedRow);
    }

    //update location time and location...
    public void updateLocation(LastLocation location) {
        ContentValues cv = new ContentValues();
        cv.put(DEVICE_NAME, location.getDeviceName());
        // The address is written again with the same value that selects the row.
        cv.put(DEVICE_ADDRESS, location.getDeviceAddress());
        cv.put(LOCATION_TIME, location.getMillis());
        cv.put(LAT, location.getLocation().latitude);
        cv.put(LNG, location.getLocation().longitude);
        cv.put(ENABLE_LOCATION, location.isEnableLocation() ? 1 : 0);

        //update row
        int updatedRow = db.update(TABLE_LOCATION, cv, DEVICE_ADDRESS + " = " + "'" + location.getDeviceAddress() + "'", null);

        Log.i(TAG, "Update location : " + updatedRow);
    }

    //Update location status...
    public void updateLocationStatus(String deviceAddress, boolean enableLocation) {
        ContentValues cv = new ContentValues();
        cv.put(ENABLE_LOCATION, enableLocation ? 1 : 0);
        // An unknown address updates zero rows and creates none, which is logged as "Not updated".
        int update = db.update(TABLE_LOCATION, cv, DEVICE_ADDRESS + " = " + "'" + deviceAddress + "'", null);
        Log.i(TAG, update == 0 ? "Not updated" : "Updated");
    }

    //Get all enabled Locations...
    public CopyOnWriteArrayList<LastLocation> getAllLocations() {
        CopyOnWriteArrayList<LastLocation> lastLocations = new CopyOnWriteArrayList<>();

        // The quoted '1' is compared under the column's integer affinity, so only rows with the
        // flag set to 1 are returned.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_LOCATION + " WHERE " + ENABLE_LOCATION + " = '" + 1 + "'", null);

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                LastLocation lastLocation = new LastLocation();
                lastLocation.setDeviceName(cursor.getString(1));
                lastLocation.setDeviceAddress(cursor.getString(2));
                // Column 3 holds the time as text; text that is not a valid number makes parseLong
                // throw NumberFormatException.
                lastLocation.setMillis(Long.parseLong(cursor.getString(3)));
                lastLocation.setLocation(new LatLng(Double.parseDouble(cursor.getString(4)), Double.parseDouble(cursor.getString(5))));
                // Only exactly 1 maps to true, matching the 1/0 written by the add and update
                // methods.
                lastLocation.setEnableLocation(cursor.getInt(6) == 1);
                lastLocations.add(lastLocation);
            } while (cursor.moveToNext());
        }

        return lastLocations;
    }

    //Remove all locations
    public void removeAllLocations() {
        // The where clause "1" matches every row, so the logged count is the number of locations
        // removed.
        int removed = db.delete(TABLE_LOCATION, "1", null);
        Log.i(TAG, "Remove locations : " + removed);
    }
}
