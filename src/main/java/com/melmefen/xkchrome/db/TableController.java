/*
 * Keeps one row per remembered lighting controller in the Controller table, on an SQLiteDatabase
 * that the caller opens and owns. Rows are matched by Bluetooth address: storeController inserts
 * only when no row has that address, updateController rewrites the other columns of that row, and
 * removeController deletes it. getPairedControllerCount and getConnectedControllerType read the
 * table back, and the second folds the stored type text into one PairedAccessories value.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.util.LedAccessories;

public class TableController {
    SQLiteDatabase db;
    public static final String TABLE_CONTROLLER = "Controller";
    public static final String ID = "id";
    public static final String CONTROLLER_ADDRESS = "address";
    public static final String CONTROLLER_NAME = "name";
    public static final String CONTROLLER_TYPE = "type";
    /**
     * The average signal strength is kept as a whole number and is rewritten by updateController.
     */
    public static final String AVG_RSSI = "average_rssi";

    //ControllerType
    public enum ControllerType {
        CONTROLLER_RGB, CONTROLLER_MONO
    }

    //Create Table SQL
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_CONTROLLER + " ("
            + ID + " INTEGER PRIMARY KEY, "
            + CONTROLLER_ADDRESS + " TEXT, "
            + CONTROLLER_NAME + " TEXT, "
            + CONTROLLER_TYPE + " TEXT, "
            + AVG_RSSI + " INTEGER"
            + ")";

    public TableController(SQLiteDatabase db) {
        this.db = db;
    }

    //Store controller
    public void storeController(MelmeFenController controller) {
        //if controller is connected before then return
        if (isControllerConnectedBefore(controller.getBluetoothDevice().getAddress())) return;

        // This point is reached only for an address not yet in the table, so rows added through
        // this method stay unique per address even though the schema itself does not enforce it.
        ContentValues cv = new ContentValues();
        cv.put(CONTROLLER_ADDRESS, controller.getBluetoothDevice().getAddress());
        cv.put(CONTROLLER_NAME, controller.getBluetoothDevice().getName());
        // This text is what getConnectedControllerType compares against 'MelmeFenRGB' and
        // 'MelmeFenMono'. Any other value counts as neither type.
        cv.put(CONTROLLER_TYPE, controller.getControllerType());
        cv.put(AVG_RSSI, controller.getAvgRSSI());

        // The row id from insert is not used; SQLite fills the INTEGER PRIMARY KEY id column
        // itself.
        db.insert(TABLE_CONTROLLER, null, cv);
    }

    //Check whether controller is connected before or not
    public boolean isControllerConnectedBefore(String deviceAddress) {
        // Matches the stored address text exactly, so the caller must pass the same form of the
        // address that storeController saved.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CONTROLLER + " WHERE " + CONTROLLER_ADDRESS + " = " + "'" + deviceAddress + "'", null);

        if (cursor != null) {
            // Any match counts, so two rows for one address still give true.
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    //Get paired controller count
    public int getPairedControllerCount() {
        // Counts every row, which is the number of distinct controllers as long as rows were only
        // added through storeController.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CONTROLLER, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //Update existing controller
    public void updateController(MelmeFenController controller) {
        // The address is left out because it only selects the row; if no row has that address,
        // update changes nothing and adds no row.
        ContentValues cv = new ContentValues();
        cv.put(CONTROLLER_NAME, controller.getBluetoothDevice().getName());
        cv.put(CONTROLLER_TYPE, controller.getControllerType());
        cv.put(AVG_RSSI, controller.getAvgRSSI());

        //update Controller Row
        db.update(TABLE_CONTROLLER, cv, CONTROLLER_ADDRESS + " = '" + controller.getBluetoothDevice().getAddress() + "'", null);
    }

    //Get connected controller type
    public LedAccessories.PairedAccessories getConnectedControllerType() {
        // Each flag turns true only if at least one row carries the matching type text.
        boolean isRGBPaired = false;
        boolean isMonoPaired = false;

        //Get RGB Controller
        Cursor cursorRGB = db.rawQuery("SELECT * FROM " + TABLE_CONTROLLER + " WHERE " + CONTROLLER_TYPE + " = " + "'MelmeFenRGB'", null);
        if (cursorRGB != null) {
            if (cursorRGB.moveToFirst()) {
                isRGBPaired = true;
            }
            cursorRGB.close();
        }

        //Get Mono Controller
        Cursor cursorMono = db.rawQuery("SELECT * FROM " + TABLE_CONTROLLER + " WHERE " + CONTROLLER_TYPE + " = " + "'MelmeFenMono'", null);
        if (cursorMono != null) {
            if (cursorMono.moveToFirst()) {
                isMonoPaired = true;
            }
            cursorMono.close();
        }

        // For example, a table holding a MelmeFenRGB row and a MelmeFenMono row gives BOTH, and
        // only a Mono row gives SINGLE. An empty table, or one whose types match neither string,
        // falls through to NONE.
        if (isRGBPaired && isMonoPaired) return LedAccessories.PairedAccessories.BOTH;
        else if (isRGBPaired && !isMonoPaired) return LedAccessories.PairedAccessories.RGB;
        else if (isMonoPaired && !isRGBPaired) return LedAccessories.PairedAccessories.SINGLE;

        //default return none
        return LedAccessories.PairedAccessories.NONE;
    }

    //Remove controller
    public void removeController(String deviceAddress) {
        // Removes every row with that address; an unknown address deletes nothing.
        db.delete(TABLE_CONTROLLER, CONTROLLER_ADDRESS + " = '" + deviceAddress + "'", null);
    }
}
