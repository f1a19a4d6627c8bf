/*
 * Stores wave lighting patterns in one SQLite table and turns its rows into WavePatternHolder
 * objects, with each pattern's colour palettes kept through TablePatternColorPalette under the
 * pattern id and the tag "Wave". Rows are split by IsForSmartSensor: ordinary patterns (0) are
 * listed by sort and then id, and smart sensor patterns (1), tied to a device address and zone,
 * are listed by zone. Writers keep palettes and rows in step: inserts add the row first and pass
 * its returned id to the palettes, updates replace the palettes and then update the row, and
 * deletes remove the palettes before the row. Every method works through the one database handle
 * given to the constructor.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.util.WaveType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages wave patterns
 */
public class TableWavePattern {

    /**
     * Table and column names shared by the schema, the ALTER statements and every query below, so
     * a rename here changes them all together.
     */
    public static final String TABLE_WAVE_PATTERN = "WavePattern";
    public static final String ID = "_id";
    public static final String TITLE = "title";
    public static final String BASE_NAME = "BaseName";
    public static final String IS_LAST_SELECTED = "IsLastSelected";
    public static final String BRIGHTNESS = "brightness";
    public static final String SORT = "sort";
    public static final String SPEED = "speed";

    public static final String ZONE_NAME = "ZoneName";
    public static final String DEVICE_ADD = "DeviceAddress";
    public static final String ZONE_NO = "ZoneNumber";
    public static final String SMART_SENSOR_STATUS = "SmartSensorStatus";
    public static final String IS_FOR_SMART_SENSOR = "IsForSmartSensor";
    public static final String IS_DOWNLOADED_FROM_TC = "is_downloaded_from_tc";

    /**
     * Log tag used by the selection, update and delete methods.
     */
    private final String TAG = TableWavePattern.class.getSimpleName();
    /**
     * Handle used by every method; only getWavePatternLatestSort checks it for null before use.
     */
    SQLiteDatabase db;
    /**
     * Column order here fixes the indices the readers use with SELECT *: _id 0, title 1, BaseName
     * 2, speed 3, IsLastSelected 4, brightness 5, DeviceAddress 6, ZoneName 7, ZoneNumber 8,
     * SmartSensorStatus 9, IsForSmartSensor 10, is_downloaded_from_tc 11, sort 12. _id is INTEGER
     * PRIMARY KEY, so it is SQLite's rowid and equals the value insert returns.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_WAVE_PATTERN + " (" +
            ID + " INTEGER PRIMARY KEY, " +
            TITLE + " TEXT, " +
            BASE_NAME + " TEXT, " +
            SPEED + " INTEGER, " +
            IS_LAST_SELECTED + " INTEGER, "+
            BRIGHTNESS + " INTEGER DEFAULT 100, " +
            DEVICE_ADD + " TEXT, " +
            ZONE_NAME + " TEXT, " +
            ZONE_NO + " INTEGER, " +
            SMART_SENSOR_STATUS + " INTEGER DEFAULT 1, " +
            IS_FOR_SMART_SENSOR + " INTEGER DEFAULT 0, " +
            IS_DOWNLOADED_FROM_TC + " INTEGER DEFAULT 0, " +
            SORT + " INTEGER DEFAULT 1)";

    public TableWavePattern(SQLiteDatabase db) {
        this.db = db;
    }


    /**
     * Each statement adds one column with the same type and default as CREATE_TABLE. SQLite
     * appends added columns at the end and fails if the column already exists, so they must run
     * only on a table that lacks them, and in the order that leaves the columns at the indices
     * listed for CREATE_TABLE.
     */
    public static final String ADD_COLUMN_DEVICE_ADD     = "ALTER TABLE "+TABLE_WAVE_PATTERN+" ADD COLUMN "+DEVICE_ADD+" TEXT;";
    public static final String ADD_COLUMN_ZONE_NO        = "ALTER TABLE "+TABLE_WAVE_PATTERN+" ADD COLUMN "+ZONE_NO+" INTEGER;";
    public static final String ADD_COLUMN_ZONE_NAME      = "ALTER TABLE "+TABLE_WAVE_PATTERN+" ADD COLUMN "+ZONE_NAME+" TEXT;";
    public static final String ADD_COLUMN_SMART_SENSOR_STATUS      = "ALTER TABLE "+TABLE_WAVE_PATTERN+" ADD COLUMN "+SMART_SENSOR_STATUS+" INTEGER DEFAULT 1;";
    public static final String ADD_COLUMN_IS_FOR_SMART_SENSOR      = "ALTER TABLE "+TABLE_WAVE_PATTERN+" ADD COLUMN "+IS_FOR_SMART_SENSOR+" INTEGER DEFAULT 0;";
    public static final String ADD_COLUMN_BRIGHTNESS     = "ALTER TABLE "+TABLE_WAVE_PATTERN+" ADD COLUMN "+BRIGHTNESS+" INTEGER DEFAULT 100;";
    public static final String ADD_COLUMN_IS_DOWNLOADED_FROM_TC      = "ALTER TABLE "+TABLE_WAVE_PATTERN+" ADD COLUMN "+IS_DOWNLOADED_FROM_TC+" INTEGER DEFAULT 0;";
    public static final String ADD_COLUMN_SORT      = "ALTER TABLE "+TABLE_WAVE_PATTERN+" ADD COLUMN "+SORT+" INTEGER DEFAULT 1;";

    /**
     * Returns all wave pattern data
     *
     * @return CopyOnWriteArrayList<WavePatternHolder> ()
     */
    public CopyOnWriteArrayList<WavePatternHolder> getPatterns() {
        CopyOnWriteArrayList<WavePatternHolder> arrayListFinalResult = new CopyOnWriteArrayList<WavePatternHolder>();
        Cursor mCursor = null;
        // Only non smart sensor rows are returned. Higher sort comes first, and equal sorts fall
        // back to the newest id, so a pattern added through addPattern, which takes max(sort) + 1,
        // heads the list.
        mCursor = this.db.rawQuery("SELECT * FROM " + TABLE_WAVE_PATTERN +
                " WHERE "+IS_FOR_SMART_SENSOR+" = '0' ORDER BY "+SORT+" DESC, "+ID+" DESC", null);
        // One palette helper serves every row, and each row costs one extra palette lookup by its
        // id.
        TablePatternColorPalette palette = new TablePatternColorPalette(this.db);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                WavePatternHolder info = new WavePatternHolder();
                info.setId(mCursor.getInt(0));
                info.setTitle(mCursor.getString(1));
                info.setBaseName(mCursor.getString(2));
                info.setSpeed(mCursor.getFloat(3));
                // The base pattern object is not stored; it is rebuilt from the stored base name
                // on every read.
                info.setBasePatternUI(WaveType.getBasePattern(info.getBaseName()));
                info.setColorPalettes(palette.getPatternColorPalettes(info.getId(), "Wave"));
                // Any nonzero value counts as selected; updatePatternSelection writes only 0 or 1.
                info.setLastSelected(mCursor.getInt(4) != 0);
                info.setBrightness(mCursor.getFloat(5));
                // Columns 11 and 12 are read by fixed position, so they depend on the column order
                // in CREATE_TABLE.
                info.setDownloadedFromTC(mCursor.getInt(11)!=0);
                info.setSort(mCursor.getInt(12));
                arrayListFinalResult.add(info);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return arrayListFinalResult;
    }

    /**
     * Returns a Wave pattern data based on a Pattern Id
     *
     * @param patternId
     * @return WavePatternHolder, or null if no pattern has this id
     */
    public WavePatternHolder getPatternItem(int patternId) {
        WavePatternHolder info = new WavePatternHolder();
        Cursor mCursor = null;
        // The id is written into the SQL as a quoted string; SQLite's integer affinity on _id
        // turns '5' into 5 before comparing, so it matches as a number. No IsForSmartSensor filter
        // is applied, so smart sensor rows are found too, but their device and zone fields are not
        // read here.
        mCursor = this.db.rawQuery("SELECT * FROM " + TABLE_WAVE_PATTERN + " WHERE " + TableWavePattern.ID + " = '" + patternId + "'", null);
        TablePatternColorPalette palette = new TablePatternColorPalette(this.db);
        if (mCursor != null && mCursor.moveToFirst()) {
            info.setId(mCursor.getInt(0));
            info.setTitle(mCursor.getString(1));
            info.setBaseName(mCursor.getString(2));
            info.setSpeed(mCursor.getFloat(3));
            info.setBasePatternUI(WaveType.getBasePattern(info.getBaseName()));
            info.setColorPalettes(palette.getPatternColorPalettes(info.getId(), "Wave"));
            info.setLastSelected(mCursor.getInt(4) != 0);
            info.setBrightness(mCursor.getFloat(5));
            info.setDownloadedFromTC(mCursor.getInt(11)!=0);
            info.setSort(mCursor.getInt(12));
            mCursor.close();
            return info;
        } else {
            // Null, not an empty holder, signals a missing id, so callers must check the result.
            return null;
        }
    }

    /**
     * Add a new Pattern
     *
     * @param info (WavePatternHolder)
     */
    public void addPattern(WavePatternHolder info) {
        ContentValues values = new ContentValues();
        values.put(TITLE, info.getTitle());
        values.put(BASE_NAME, info.getBaseName());
        values.put(SPEED, info.getSpeed());
        // Booleans are stored as 1 or 0 integers, and the readers turn any nonzero value back into
        // true.
        values.put(IS_LAST_SELECTED, (info.isLastSelected()) ? 1 : 0);
        values.put(BRIGHTNESS, info.getBrightness());
        // The new sort is one above the highest sort of all rows, smart sensor rows included.
        // Example: with sorts 3 and 7 stored, the new row gets 8 and is listed first.
        values.put(SORT,getWavePatternLatestSort());
        values.put(IS_DOWNLOADED_FROM_TC,(info.isDownloadedFromTC())?1:0);
        // Device, zone and smart sensor columns are left out, so the schema defaults apply:
        // IsForSmartSensor 0 keeps the row in getPatterns, and SmartSensorStatus becomes 1.
        long rowInserted = this.db.insert(TABLE_WAVE_PATTERN, null, values);
        // The rowid returned by insert is the new _id, so the palettes are stored under the id
        // that the readers later use.
        new TablePatternColorPalette(this.db).addPalette(info.getColorPalettes(), rowInserted, "Wave");
    }

    /**
     * Returns the next sort value (highest stored sort + 1), or 1 if none can be read
     */
    public int getWavePatternLatestSort() {
        if (db == null) {
            return 1;
        }
        // An aggregate query always gives exactly one row; on an empty table max(sort) is NULL,
        // which getInt reads as 0, so the method returns 1. Example: highest sort 4 gives 5.
        Cursor cursor = this.db.rawQuery("SELECT max(sort) FROM " + TABLE_WAVE_PATTERN, null);
        int sort = 0;
        if (cursor.moveToFirst()) {
            sort = cursor.getInt(0);
            cursor.close();
            sort++;
            return sort;
        }
        return 1;
    }

    /**
     * Edit an exiting Pattern
     *
     * @param info (WavePatternHolder)
     */
    public void updatePattern(WavePatternHolder info) {
        // Palettes are replaced wholesale, old ones deleted and the holder's current list re-added
        // under the same id, rather than edited one by one.
        new TablePatternColorPalette(this.db).deletePalettes(info.getId(), "Wave");
        new TablePatternColorPalette(this.db).addPalette(info.getColorPalettes(), info.getId(), "Wave");

        // Sort, device and zone columns are not written, so an edit keeps the pattern's place in
        // the list; use updatePatternSort to move it.
        ContentValues values = new ContentValues();
        values.put(TITLE, info.getTitle());
        values.put(BASE_NAME, info.getBaseName());
        values.put(SPEED, info.getSpeed());
        values.put(IS_LAST_SELECTED, (info.isLastSelected()) ? 1 : 0);
        values.put(BRIGHTNESS, info.getBrightness());
        values.put(IS_DOWNLOADED_FROM_TC,(info.isDownloadedFromTC())?1:0);
        this.db.update(TABLE_WAVE_PATTERN, values, ID + " = '" + info.getId() + "'", null);
    }

    /**
     * Clears the current selection and marks the given Pattern as selected
     *
     * @param patternId (int)
     */
    public void updatePatternSelection(int patternId) {
        ContentValues values1 = new ContentValues();
        values1.put(IS_LAST_SELECTED, 0);
        // Clearing every selected row first keeps at most one row marked as selected, across smart
        // sensor rows as well. The two updates do not run in one transaction, and if patternId
        // matches no row, no pattern stays selected.
        int row = this.db.update(TABLE_WAVE_PATTERN, values1, IS_LAST_SELECTED + " = '1'", null);
        Log.i(TAG, "Pattern selection cleared : " + row);

        ContentValues values2 = new ContentValues();
        values2.put(IS_LAST_SELECTED, 1);
        row = this.db.update(TABLE_WAVE_PATTERN, values2, ID + " = '" + patternId + "'", null);
        Log.i(TAG, "Pattern selection : " + row);
    }

    /**
     * Updates the sort value of a Pattern
     *
     * @param patternId (int)
     * @param sort (int)
     */
    public void updatePatternSort(int patternId,int sort) {
        // Sets sort to the given value without renumbering other rows; equal sorts are then
        // ordered by id in getPatterns.
        ContentValues values1 = new ContentValues();
        values1.put(SORT, sort);
        this.db.update(TABLE_WAVE_PATTERN, values1, ID + " = '" + patternId + "'", null);
    }

    /**
     * Delete a Pattern
     *
     * @param patternId (int)
     */
    public void deletePattern(int patternId) {
        // Palettes are removed first, using the id, before the row that owns them is deleted.
        new TablePatternColorPalette(this.db).deletePalettes(patternId, "Wave");
        this.db.delete(TABLE_WAVE_PATTERN, ID + " = '" + patternId + "'", null);
    }

    public boolean isSmartSensorPatternExistForDevice(String address,int zone){
        // The address is bound as a parameter and the zone is inlined as quoted text. The match
        // uses address and zone only, not the IsForSmartSensor flag. String.valueOf turns a null
        // address into the text "null".
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_WAVE_PATTERN +
                " WHERE "+DEVICE_ADD+" = ? AND "+ZONE_NO+" = '"+zone+"'",
                new String[]{String.valueOf(address)});
        if(cursor==null){
            return false;
        }
        // Only the row count matters; no columns are read.
        boolean exists = cursor.getCount()>0;
        cursor.close();
        return exists;
    }

    public void addSmartSensorPattern(WavePatternHolder holder){
        ContentValues values = new ContentValues();
        values.put(TITLE, holder.getTitle());
        values.put(BASE_NAME, holder.getBaseName());
        values.put(SPEED, holder.getSpeed());
        values.put(BRIGHTNESS, holder.getBrightness());
        values.put(DEVICE_ADD, holder.getDeviceAddress());
        values.put(ZONE_NAME, holder.getZoneName());
        values.put(ZONE_NO, holder.getZoneNo());
        // A new smart sensor pattern always starts enabled and flagged, which hides it from
        // getPatterns. IsLastSelected is not set, and is_downloaded_from_tc takes its default 0.
        values.put(SMART_SENSOR_STATUS, 1);
        values.put(IS_FOR_SMART_SENSOR, 1);
        // It shares the sort sequence with ordinary patterns, so it raises the next sort that
        // addPattern will use.
        values.put(SORT,getWavePatternLatestSort());
        long rowInserted = this.db.insert(TABLE_WAVE_PATTERN, null, values);
        new TablePatternColorPalette(this.db).addPalette(holder.getColorPalettes(), rowInserted, "Wave");
    }

    public CopyOnWriteArrayList<WavePatternHolder> getSmartSensorPatterns(String address) {
        CopyOnWriteArrayList<WavePatternHolder> arrayListFinalResult = new CopyOnWriteArrayList<WavePatternHolder>();
        Cursor mCursor = null;
        // Only flagged rows for this device are returned, ordered by zone number; the same binding
        // of the address as in isSmartSensorPatternExistForDevice applies.
        mCursor = this.db.rawQuery("SELECT * FROM " + TABLE_WAVE_PATTERN +
                " WHERE "+IS_FOR_SMART_SENSOR+" = '1' AND " +DEVICE_ADD+" = ? ORDER BY "+ZONE_NO,
                new String[]{String.valueOf(address)});
        TablePatternColorPalette palette = new TablePatternColorPalette(this.db);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                WavePatternHolder info = new WavePatternHolder();
                info.setId(mCursor.getInt(0));
                info.setTitle(mCursor.getString(1));
                info.setBaseName(mCursor.getString(2));
                info.setSpeed(mCursor.getFloat(3));
                info.setBasePatternUI(WaveType.getBasePattern(info.getBaseName()));
                info.setColorPalettes(palette.getPatternColorPalettes(info.getId(), "Wave"));
                // IsLastSelected at index 4 is skipped here, unlike getSmartSensorPatternItem.
                info.setBrightness(mCursor.getFloat(5));
                info.setDeviceAddress(mCursor.getString(6));
                info.setZoneName(mCursor.getString(7));
                info.setZoneNo(mCursor.getInt(8));
                // Status and flag are true only for exactly 1, whereas the downloaded flag below
                // is true for any nonzero value.
                info.setSmartSensorStatus(mCursor.getInt(9)==1);
                info.setForSmartSensor(mCursor.getInt(10)==1);
                info.setDownloadedFromTC(mCursor.getInt(11)!=0);
                info.setSort(mCursor.getInt(12));
                arrayListFinalResult.add(info);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return arrayListFinalResult;
    }

    public WavePatternHolder getSmartSensorPatternItem(int patternId) {
        WavePatternHolder info = new WavePatternHolder();

        // Looks up any row by id, with no smart sensor filter, and fills the device, zone and flag
        // fields as well as the fields getPatternItem reads; it returns null when no row matches.
        Cursor mCursor = this.db.rawQuery("SELECT * FROM " + TABLE_WAVE_PATTERN + " WHERE " + TableWavePattern.ID + " = '" + patternId + "'", null);
        TablePatternColorPalette palette = new TablePatternColorPalette(this.db);
        if (mCursor != null && mCursor.moveToFirst()) {
            info.setId(mCursor.getInt(0));
            info.setTitle(mCursor.getString(1));
            info.setBaseName(mCursor.getString(2));
            info.setSpeed(mCursor.getFloat(3));
            info.setBasePatternUI(WaveType.getBasePattern(info.getBaseName()));
            info.setColorPalettes(palette.getPatternColorPalettes(info.getId(), "Wave"));
            info.setLastSelected(mCursor.getInt(4) != 0);
            info.setBrightness(mCursor.getFloat(5));
            info.setDeviceAddress(mCursor.getString(6));
            info.setZoneName(mCursor.getString(7));
            info.setZoneNo(mCursor.getInt(8));
            info.setSmartSensorStatus(mCursor.getInt(9)==1);
            info.setForSmartSensor(mCursor.getInt(10)==1);
            info.setDownloadedFromTC(mCursor.getInt(11)!=0);
            info.setSort(mCursor.getInt(12));
            mCursor.close();
            return info;
        } else {
            return null;
        }
    }


    public void updateSmartSensorPattern(WavePatternHolder info) {
        new TablePatternColorPalette(this.db).deletePalettes(info.getId(), "Wave");
        new TablePatternColorPalette(this.db).addPalette(info.getColorPalettes(), info.getId(), "Wave");

        // IsForSmartSensor, IsLastSelected, is_downloaded_from_tc and sort are not written, so
        // they keep their stored values; device address and zone can be changed.
        ContentValues values = new ContentValues();
        values.put(TITLE, info.getTitle());
        values.put(BASE_NAME, info.getBaseName());
        values.put(SPEED, info.getSpeed());
        values.put(BRIGHTNESS, info.getBrightness());
        values.put(DEVICE_ADD, info.getDeviceAddress());
        values.put(ZONE_NAME, info.getZoneName());
        values.put(ZONE_NO, info.getZoneNo());
        values.put(SMART_SENSOR_STATUS, info.isSmartSensorStatus() ? 1 : 0);
        // The result is only logged; a missing id updates 0 rows after the palettes above have
        // already been rewritten.
        int updated = this.db.update(TABLE_WAVE_PATTERN, values, ID + " = '" + info.getId() + "'", null);
        if (updated > 0) {
            Log.i(TAG, "Success :- Smart Sensor Pattern Updated : " + updated);
        } else {
            Log.i(TAG, "Failed : Smart Sensor Pattern update");
        }
    }

    public void deleteSmartSensorPatterns(String deviceAddress) {
        // The patterns are loaded before the rows are deleted because their ids are needed to
        // remove the matching palettes.
        List<WavePatternHolder> list = getSmartSensorPatterns(deviceAddress);
        TablePatternColorPalette colorPaletteTable = new TablePatternColorPalette(this.db);
        for (WavePatternHolder wavePatternHolder : list) {
            colorPaletteTable.deletePalettes(wavePatternHolder.getId(), "Wave");
        }
        // Rows are deleted by device address alone, so any row with this address goes, while
        // palettes were removed only for rows flagged as smart sensor patterns.
        int deleted = this.db.delete(TABLE_WAVE_PATTERN, DEVICE_ADD + " = ?",
                new String[]{String.valueOf(deviceAddress)});
        if (deleted > 0) {
            Log.i(TAG, "Success :- Smart Sensor Pattern delete : " + deleted);
        } else {
            Log.i(TAG, "Failed : Smart Sensor Pattern delete");
        }
    }
}
