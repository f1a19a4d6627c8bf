/*
 * Persists which wave pattern is assigned to each wheel marker, a marker being identified by
 * device address plus zone type. Writing takes a map from marker to pattern and stores the pattern
 * id per marker. Reading rebuilds that map by looking up the marker and the pattern in their own
 * tables, keeping only markers whose device matches a controller in AppGlobal.melmefenControllers.
 * removePatternZoneMap clears every row.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.map.PatternZoneMap;

import java.util.Map;

public class TablePatternZoneMap {

    public static final String TABLE_PATTERN_ZONE_MAP = "TablePatternZoneMap";
    public static final String ID = "_id";
    public static final String PATTERN_ID = "PatternId";
    public static final String MARKER_ADDRESS = "MarkerAddress";
    public static final String MARKER_ZONE = "MarkerZone";
    /**
     * A marker is keyed by the MARKER_ADDRESS and MARKER_ZONE pair; nothing in the schema makes
     * that pair unique.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_PATTERN_ZONE_MAP + " ("
            + ID + " INTEGER PRIMARY KEY, "
            + PATTERN_ID + " INTEGER, "
            + MARKER_ADDRESS + " TEXT, "
            + MARKER_ZONE + " INTEGER"
            + ")";
    SQLiteDatabase db;
    private final String TAG = TABLE_PATTERN_ZONE_MAP;

    public TablePatternZoneMap(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Inserts one row per entry without checking for an existing row, so calling it twice for the
     * same marker leaves two rows.
     */
    public void addPatternZoneMap(Map<WheelMarker, WavePatternHolder> patternZoneMaps) {
        for (Map.Entry<WheelMarker, WavePatternHolder> singleMap : patternZoneMaps.entrySet()) {
            ContentValues values = new ContentValues();
            values.put(PATTERN_ID, singleMap.getValue().getId());
            values.put(MARKER_ADDRESS, singleMap.getKey().getDeviceAddress());
            values.put(MARKER_ZONE, singleMap.getKey().getZoneType());
            long id = db.insert(TABLE_PATTERN_ZONE_MAP, null, values);
            Log.i(TAG, "Add map : " + id);
        }
    }


    /**
     * Works as an upsert per entry: rows matching the address and zone get the new pattern id, and
     * a row is inserted only when none matched. Entries whose pattern is null are skipped, so
     * their stored assignment stays as it was.
     */
    public void updatePatternZoneMap(Map<WheelMarker, WavePatternHolder> patternZoneMaps) {
        for (Map.Entry<WheelMarker, WavePatternHolder> singleMap : patternZoneMaps.entrySet()) {
            ContentValues values = new ContentValues();
            if (singleMap != null && singleMap.getValue() != null) {
                values.put(PATTERN_ID, singleMap.getValue().getId());
                String condition = MARKER_ADDRESS + " = '" + singleMap.getKey().getDeviceAddress() + "'" + " AND " + MARKER_ZONE + " = '" + singleMap.getKey().getZoneType() + "'";
                int ret = db.update(TABLE_PATTERN_ZONE_MAP, values, condition, null);
                // update returns the count of matched rows, so 0 means this marker had no row yet.
                if (ret == 0) {
                    // no existing row for this marker, insert a new one
                    ContentValues newValues = new ContentValues();
                    newValues.put(PATTERN_ID, singleMap.getValue().getId());
                    newValues.put(MARKER_ADDRESS, singleMap.getKey().getDeviceAddress());
                    newValues.put(MARKER_ZONE, singleMap.getKey().getZoneType());
                    long id = db.insert(TABLE_PATTERN_ZONE_MAP, null, newValues);
                    Log.i(TAG, "Add map : " + id);
                } else {
                    Log.i(TAG, "Update map : " + ret);
                }
            }
        }

    }

    /**
     * With no controllers in AppGlobal the table is not read and an empty map is returned.
     * Otherwise each row's address and zone are looked up as a marker, and the pattern is loaded
     * from its stored id.
     */
    public PatternZoneMap getPatternZoneMap() {
        PatternZoneMap patternZoneMap = new PatternZoneMap();
        if (AppGlobal.melmefenControllers.size() > 0) {
            String selectQuery = "SELECT * FROM " + TABLE_PATTERN_ZONE_MAP;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    TableWavePattern tableWavePattern = new TableWavePattern(db);
                    TableWheelMarker tableWheelMarker = new TableWheelMarker(db);
                    do {
                        WheelMarker wheelMarker = tableWheelMarker.getMarkerByDeviceAddressAndZoneType(cursor.getString(2), cursor.getInt(3));
                        // Rows whose marker no longer exists, or whose device is not among the
                        // current controllers, are left out of the map but stay in the table.
                        if (wheelMarker != null && isZoneAvailable(wheelMarker.getDeviceAddress())) {
                            patternZoneMap.put(wheelMarker, tableWavePattern.getPatternItem(cursor.getInt(1)));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        Log.i(TAG, "Map size : " + patternZoneMap.size());
        return patternZoneMap;
    }

    /**
     * Compares against each controller's Bluetooth address with case-sensitive equals and returns
     * true at the first match.
     */
    public boolean isZoneAvailable(String deviceAddress) {
        for (MelmeFenController element : AppGlobal.melmefenControllers) {
            if (element.getBluetoothDevice().getAddress().equals(deviceAddress))
                return true;
        }
        return false;
    }

    public void removePatternZoneMap() {
        // The where clause "1" is true for every row, so all rows are deleted and the count is
        // returned for the log.
        int rowRemove = db.delete(TABLE_PATTERN_ZONE_MAP, "1", null);
        Log.i(TAG, "Map removed : " + rowRemove);
    }
}
