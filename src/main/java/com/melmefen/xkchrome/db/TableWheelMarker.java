/*
 * Stores wheel markers in one SQLite table and rebuilds them as WheelMarker objects, grouped two
 * levels deep: a row with ParentId 0 is top-level, and a row whose ParentId equals another row's
 * _id is a member of that row's group. Writes go through addMarker and updateMarker, which map
 * object fields to columns. Reads run SELECT * and copy columns back by position, so cursor
 * indices follow the CREATE_TABLE order. An IsConnected flag separates live rows, which the
 * marker-returning reads filter on, from rows kept after a device disconnects, which
 * addMarkerIfNotExist can revive.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.util.Log;

import com.melmefen.xkchrome.graphics.ColorWheel;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGColors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TableWheelMarker {
    private final String TAG = "TableWheelMarker";
    /**
     * Table name spliced into every statement below; the same string names the table in
     * CREATE_TABLE.
     */
    public static String TABLE_WHEEL_MARKER = "WheelMarker";

    /* Column names */
    public static final String ID = "_id";
    /**
     * Readers fetch columns by index in CREATE_TABLE order: 0 _id, 1 ZoneId, 2 ParentId, 3
     * BaseColor, 4 Color, 5 Radius, 6 CenterX, 7 CenterY, 8 TextSize, 9 Brightness, 10 Speed, 11
     * WheelType, 12 IsGroupMarker, 13 BaseColorBrightness, 14 ZoneType, 15 DeviceAddress, 16
     * AnimationType, 17 IsConnected. Inserting or reordering a column shifts every cursor.getX(n)
     * in the readers.
     */
    public static final String ZONE_ID = "ZoneId";
    /**
     * 0, the schema default, marks a top-level row; any other value is the _id of the group's
     * parent row.
     */
    public static final String PARENT_ID = "ParentId";
    /**
     * Holds the MonoWheelColor constant's name(), or NULL when the marker had none; readers
     * rebuild it with valueOf, so renaming an enum constant makes old rows throw
     * IllegalArgumentException on read.
     */
    public static final String BASE_COLOR = "BaseColor";
    public static final String COLOR = "Color";
    public static final String RADIUS = "Radius";
    public static final String CENTER_X = "CenterX";
    public static final String CENTER_Y = "CenterY";
    public static final String TEXT_SIZE = "TextSize";
    public static final String BRIGHTNESS = "Brightness";
    public static final String SPEED = "Speed";
    /**
     * Holds a WheelType name() or NULL, and is compared by that name in
     * getParentWheelMarkersFromWheelType.
     */
    public static final String WHEEL_TYPE = "WheelType";
    /**
     * The constant's spelling differs from the column it names, "IsGroupMarker"; the flag is
     * stored as 1 or 0 and read back as != 0.
     */
    public static final String IS_GROUP_MAKER = "IsGroupMarker";
    public static final String BASE_COLOR_BRIGHTNESS = "BaseColorBrightness";
    public static final String ZONE_TYPE = "ZoneType";
    public static final String DEVICE_ADDRESS = "DeviceAddress";
    /**
     * Holds an AnimationType name(); addMarker always writes it and the readers call valueOf on it
     * without a null check.
     */
    public static final String ANIMATION_TYPE = "AnimationType";
    /**
     * 1 on every inserted or revived row; set to 0 by disconnectMarkersByDeviceAddress and
     * ungroupAllMarkers, never read into the WheelMarker object.
     */
    public static final String IS_CONNECTED = "IsConnected";

    /**
     * Handle supplied by the constructor and used by every method; nothing here opens or closes
     * it.
     */
    SQLiteDatabase db;

    /* Create table */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_WHEEL_MARKER + " ("
                    + ID + " INTEGER PRIMARY KEY, "
                    + ZONE_ID + " INTEGER, "
                    + PARENT_ID + " INTEGER DEFAULT 0, "
                    + BASE_COLOR + " TEXT, "
                    + COLOR + " INTEGER, "
                    + RADIUS + " REAL, "
                    + CENTER_X + " REAL, "
                    + CENTER_Y + " REAL, "
                    + TEXT_SIZE + " REAL, "
                    + BRIGHTNESS + " TEXT, "
                    + SPEED + " TEXT, "
                    + WHEEL_TYPE + " TEXT, "
                    + IS_GROUP_MAKER + " INTEGER, "
                    + BASE_COLOR_BRIGHTNESS + " INTEGER, "
                    + ZONE_TYPE + " INTEGER, "
                    + DEVICE_ADDRESS + " TEXT, "
                    + ANIMATION_TYPE + " TEXT, "
                    + IS_CONNECTED + " INTEGER"
                    + ")";

    public TableWheelMarker(SQLiteDatabase db) {
        this.db = db;
    }

    /***********************************   Write   ***********************************/

    public long addWheelMarker(WheelMarker wheelMarker) {
        // The parent is inserted first because its new _id becomes each member's ParentId: if
        // insert returns 7, both members of a two-member group are stored with ParentId 7. On
        // failure insert returns -1, no member is written and -1 is returned. Members' own group
        // lists are not walked, so groups stay one level deep.
        long parentId = addMarker(wheelMarker);
        if (parentId != -1) {
            for (WheelMarker groupMarker : wheelMarker.getGroupMarkers()) {
                groupMarker.setParentId(parentId);
                addMarker(groupMarker);
            }
        }
        return parentId;
    }

    public void addMarkerIfNotExist(WheelMarker marker) {
        // The address is bound as an argument while the zone type is written into the SQL as a
        // quoted literal; SQLite's integer affinity on ZoneType lets '3' match a stored 3.
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER + " WHERE "
                + DEVICE_ADDRESS + " = ?" + " AND "
                + ZONE_TYPE + " = " + "'" + marker.getZoneType() + "'";
        Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(marker.getDeviceAddress())});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Only the first matching row, whose _id is column 0, is revived; its geometry,
                // colors and ParentId stay as stored and only IsConnected and ZoneId take new
                // values.
                if (cursor.moveToFirst()) {// Marker already exist. Just set connected state
                    // Change connected state and update zone number.
                    ContentValues values = new ContentValues();
                    values.put(IS_CONNECTED, 1);
                    values.put(ZONE_ID, marker.getZoneId());
                    String WHERE = ID + " = " + "'" + cursor.getInt(0) + "'";
                    int c = db.update(TABLE_WHEEL_MARKER, values, WHERE, null);
                    Log.i(TAG, "Marker exist and Set connected state to existing marker : " + c);
                } else {
                    addMarker(marker);
                }
            } else {
                // No row for this address and zone type, so a fresh connected row is inserted;
                // unlike addWheelMarker, the marker's group members are not written.
                addMarker(marker);
            }
            // The cursor is closed on both the update and insert paths.
            cursor.close();
        } else {
            addMarker(marker);
        }
    }

    /**
     * Builds one row from the marker and returns the _id from SQLiteDatabase.insert, or -1 if the
     * insert fails. Enums are stored by name() so readers can rebuild them with valueOf. ZoneId is
     * written here but never by updateMarker.
     */
    private long addMarker(WheelMarker wheelMarker) {
        ContentValues values = new ContentValues();
        values.put(ZONE_ID, wheelMarker.getZoneId());
        values.put(PARENT_ID, wheelMarker.getParentId());
        // A null base color leaves the column NULL; readers check for that before calling valueOf.
        if (wheelMarker.getMarkerBaseColor() != null)
            values.put(BASE_COLOR, wheelMarker.getMarkerBaseColor().name());
        values.put(COLOR, wheelMarker.getColor());
        values.put(RADIUS, wheelMarker.getRadius());
        // With no center, CenterX and CenterY stay NULL in the row.
        if (wheelMarker.getCenter() != null) {
            values.put(CENTER_X, wheelMarker.getCenter().x);
            values.put(CENTER_Y, wheelMarker.getCenter().y);
        }
        values.put(TEXT_SIZE, wheelMarker.getTextSize());
        values.put(BRIGHTNESS, wheelMarker.getBrightness());
        values.put(SPEED, wheelMarker.getSpeed());
        if (wheelMarker.getWheelType() != null)
            values.put(WHEEL_TYPE, wheelMarker.getWheelType().name());
        values.put(IS_GROUP_MAKER, wheelMarker.getIsGroupMarker() ? 1 : 0);
        values.put(BASE_COLOR_BRIGHTNESS, wheelMarker.getBaseColorBrightness());
        values.put(ZONE_TYPE, wheelMarker.getZoneType());
        values.put(DEVICE_ADDRESS, wheelMarker.getDeviceAddress());
        values.put(ANIMATION_TYPE, wheelMarker.getAnimationType().name());
        // Every insert, group members included, starts connected; the disconnected state only
        // comes from later updates.
        values.put(IS_CONNECTED, 1);

        return db.insert(TABLE_WHEEL_MARKER, null, values);
    }

    /**
     * Counts rows for the address whatever their IsConnected value, so a device whose markers were
     * all disconnected still yields true. The cursor is closed before the count is tested.
     */
    public boolean isMarkersExist(String deviceAddress) {
        boolean result = false;
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER + " WHERE "
                + DEVICE_ADDRESS + " = ?";
        Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(deviceAddress)});
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if(count > 0)
                result = true;
        }
        return result;
    }

    public int getMaxZoneNumber() {
        int number = 0;
        // MAX runs over all rows, disconnected ones included, and returns a single row; after
        // ungroupAllMarkers sets every ZoneId to 0 the result drops to 0.
        String QUERY = "SELECT MAX(" + ZONE_ID + ")" + " FROM " + TABLE_WHEEL_MARKER;
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(0);
            }
            cursor.close();
        }
        return number;
    }
    public CopyOnWriteArrayList<Integer> getZoneNumbers() {
        CopyOnWriteArrayList<Integer> numbers = new CopyOnWriteArrayList<>();
        // Only connected rows count; the quoted '1' matches the INTEGER column through affinity.
        String WHERE = IS_CONNECTED + " = " + "'" + 1 + "'";
        Cursor cursor = db.query(TABLE_WHEEL_MARKER, new String[]{ZONE_ID}, WHERE, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int zoneNumber = cursor.getInt(0);
                    // Zone 0 is skipped, the value ungroupAllMarkers writes to every row.
                    // Top-level and member rows both contribute, and repeated zone numbers are all
                    // added.
                    if (zoneNumber != 0)
                        numbers.add(zoneNumber);
                } while (cursor.moveToNext());
            }
        }
        return numbers;
    }

    public void deleteAllMarkers() {
        // Only connected rows are removed; rows at IsConnected 0 remain, so addMarkerIfNotExist
        // can still find and revive them later.
        String WHERE = IS_CONNECTED + " = " + "'" + 1 + "'";
        db.delete(TABLE_WHEEL_MARKER, WHERE, null);
    }
    /***********************************   Read   ***********************************/
    public CopyOnWriteArrayList<WheelMarker> getWheelMarkers() {
        // Loads connected top-level rows, then runs one getGroupMarkersByParentId query per parent
        // with its _id; with parents 3 and 9 that is two extra queries. Disconnected members are
        // not attached.
        CopyOnWriteArrayList<WheelMarker> wheelMarkers = getParentWheelMarkers();
        for (WheelMarker wheelMarker : wheelMarkers) {
            wheelMarker.setGroupMarkers(getGroupMarkersByParentId(wheelMarker.getId()));
        }
        return wheelMarkers;
    }

    public CopyOnWriteArrayList<WheelMarker> getWheelMarkersFromWheelType(XKGColors.WheelType wheelType) {
        // The wheel-type filter applies to top-level rows only; members are attached by ParentId
        // whatever their own WheelType.
        CopyOnWriteArrayList<WheelMarker> wheelMarkers = getParentWheelMarkersFromWheelType(wheelType);
        for (WheelMarker wheelMarker : wheelMarkers) {
            wheelMarker.setGroupMarkers(getGroupMarkersByParentId(wheelMarker.getId()));
        }
        return wheelMarkers;
    }

    private CopyOnWriteArrayList<WheelMarker> getParentWheelMarkers() {
        CopyOnWriteArrayList<WheelMarker> wheelMarkers = new CopyOnWriteArrayList<>();
        // Top-level rows only (ParentId 0), and only connected ones.
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER
                + " WHERE "
                + PARENT_ID + " = " + "'" + 0 + "'" + " AND "
                + IS_CONNECTED + " = " + "'" + 1 + "'";
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    WheelMarker wheelMarker = new WheelMarker();
                    // Copies columns 0 to 16 by position; IsConnected at 17 is not copied because
                    // the query already fixes it at 1.
                    wheelMarker.setId(cursor.getInt(0));
                    wheelMarker.setZoneId(cursor.getInt(1));
                    wheelMarker.setParentId(cursor.getLong(2));
                    // BaseColor can be NULL since addMarker omits a null color, and valueOf on
                    // null would throw, so the name is checked first.
                    if (cursor.getString(3) != null)
                        wheelMarker.setMarkerBaseColor(XKGColors.MonoWheelColor.valueOf(cursor.getString(3)));
                    wheelMarker.setColor(cursor.getInt(4));
                    wheelMarker.setRadius(cursor.getFloat(5));
                    wheelMarker.setCenter(new PointF(cursor.getFloat(6), cursor.getFloat(7)));
                    wheelMarker.setTextSize(cursor.getFloat(8));
                    // Brightness and Speed are TEXT columns that receive numbers, so SQLite stores
                    // them as text and getFloat converts them back.
                    wheelMarker.setBrightness(cursor.getFloat(9));
                    wheelMarker.setSpeed(cursor.getFloat(10));
                    if (cursor.getString(11) != null)
                        wheelMarker.setWheelType(XKGColors.WheelType.valueOf(cursor.getString(11)));
                    // Stored 1 or 0 becomes true for any nonzero value.
                    wheelMarker.setIsGroupMarker(cursor.getInt(12) != 0);
                    wheelMarker.setBaseColorBrightness(cursor.getInt(13));
                    wheelMarker.setZoneType(cursor.getInt(14));
                    wheelMarker.setDeviceAddress(cursor.getString(15));
                    wheelMarker.setAnimationType(ColorWheel.AnimationType.valueOf(cursor.getString(16)));
                    wheelMarkers.add(wheelMarker);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return wheelMarkers;
    }

    private CopyOnWriteArrayList<WheelMarker> getParentWheelMarkersFromWheelType(XKGColors.WheelType wheelType) {
        CopyOnWriteArrayList<WheelMarker> wheelMarkers = new CopyOnWriteArrayList<>();
        // Compares WheelType by enum name, so rows whose WheelType is NULL never match.
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER
                + " WHERE "
                + PARENT_ID + " = " + "'" + 0 + "'" + " AND "
                + WHEEL_TYPE + " = " + "'" + wheelType.name() + "'" + " AND "
                + IS_CONNECTED + " = " + "'" + 1 + "'";
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    WheelMarker wheelMarker = new WheelMarker();
                    wheelMarker.setId(cursor.getInt(0));
                    wheelMarker.setZoneId(cursor.getInt(1));
                    wheelMarker.setParentId(cursor.getLong(2));
                    if (cursor.getString(3) != null)
                        wheelMarker.setMarkerBaseColor(XKGColors.MonoWheelColor.valueOf(cursor.getString(3)));
                    wheelMarker.setColor(cursor.getInt(4));
                    wheelMarker.setRadius(cursor.getFloat(5));
                    wheelMarker.setCenter(new PointF(cursor.getFloat(6), cursor.getFloat(7)));
                    wheelMarker.setTextSize(cursor.getFloat(8));
                    wheelMarker.setBrightness(cursor.getFloat(9));
                    wheelMarker.setSpeed(cursor.getFloat(10));
                    if (cursor.getString(11) != null)
                        wheelMarker.setWheelType(XKGColors.WheelType.valueOf(cursor.getString(11)));
                    wheelMarker.setIsGroupMarker(cursor.getInt(12) != 0);
                    wheelMarker.setBaseColorBrightness(cursor.getInt(13));
                    wheelMarker.setZoneType(cursor.getInt(14));
                    wheelMarker.setDeviceAddress(cursor.getString(15));
                    wheelMarker.setAnimationType(ColorWheel.AnimationType.valueOf(cursor.getString(16)));
                    wheelMarkers.add(wheelMarker);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return wheelMarkers;
    }

    private List<WheelMarker> getGroupMarkersByParentId(long parentId) {
        List<WheelMarker> groupMarkers = new ArrayList<>();
        // Members of one parent: ParentId equals the given id and the row is connected.
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER
                + " WHERE "
                + PARENT_ID + " = " + "'" + parentId + "'" + " AND "
                + IS_CONNECTED + " = " + "'" + 1 + "'";
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    WheelMarker groupMarker = new WheelMarker();
                    groupMarker.setId(cursor.getInt(0));
                    groupMarker.setZoneId(cursor.getInt(1));
                    groupMarker.setParentId(cursor.getLong(2));
                    if (cursor.getString(3) != null)
                        groupMarker.setMarkerBaseColor(XKGColors.MonoWheelColor.valueOf(cursor.getString(3)));
                    groupMarker.setColor(cursor.getInt(4));
                    groupMarker.setRadius(cursor.getFloat(5));
                    groupMarker.setCenter(new PointF(cursor.getFloat(6), cursor.getFloat(7)));
                    groupMarker.setTextSize(cursor.getFloat(8));
                    groupMarker.setBrightness(cursor.getFloat(9));
                    groupMarker.setSpeed(cursor.getFloat(10));
                    if (cursor.getString(11) != null)
                        groupMarker.setWheelType(XKGColors.WheelType.valueOf(cursor.getString(11)));
                    groupMarker.setIsGroupMarker(cursor.getInt(12) != 0);
                    groupMarker.setBaseColorBrightness(cursor.getInt(13));
                    groupMarker.setZoneType(cursor.getInt(14));
                    groupMarker.setDeviceAddress(cursor.getString(15));
                    groupMarker.setAnimationType(ColorWheel.AnimationType.valueOf(cursor.getString(16)));
                    groupMarkers.add(groupMarker);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return groupMarkers;
    }
    // Get marker regardless connected state. use it only to disconnect all markers
    private List<WheelMarker> getGroupMarkersByParentIdToDisconnect(long parentId) {
        List<WheelMarker> groupMarkers = new ArrayList<>();
        // Used by disconnectMarkersByDeviceAddress, so members of the parent that were
        // disconnected earlier are still found and detached.
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER
                + " WHERE "
                + PARENT_ID + " = " + "'" + parentId + "'";
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    WheelMarker groupMarker = new WheelMarker();
                    groupMarker.setId(cursor.getInt(0));
                    groupMarker.setZoneId(cursor.getInt(1));
                    groupMarker.setParentId(cursor.getLong(2));
                    if (cursor.getString(3) != null)
                        groupMarker.setMarkerBaseColor(XKGColors.MonoWheelColor.valueOf(cursor.getString(3)));
                    groupMarker.setColor(cursor.getInt(4));
                    groupMarker.setRadius(cursor.getFloat(5));
                    groupMarker.setCenter(new PointF(cursor.getFloat(6), cursor.getFloat(7)));
                    groupMarker.setTextSize(cursor.getFloat(8));
                    groupMarker.setBrightness(cursor.getFloat(9));
                    groupMarker.setSpeed(cursor.getFloat(10));
                    if (cursor.getString(11) != null)
                        groupMarker.setWheelType(XKGColors.WheelType.valueOf(cursor.getString(11)));
                    groupMarker.setIsGroupMarker(cursor.getInt(12) != 0);
                    groupMarker.setBaseColorBrightness(cursor.getInt(13));
                    groupMarker.setZoneType(cursor.getInt(14));
                    groupMarker.setDeviceAddress(cursor.getString(15));
                    groupMarker.setAnimationType(ColorWheel.AnimationType.valueOf(cursor.getString(16)));
                    groupMarkers.add(groupMarker);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return groupMarkers;
    }

    public WheelMarker getWheelMarkerFromId(long id) {
        // Returns null when no connected row has this id; in that case no member query runs.
        WheelMarker wheelMarker = getMarkerById(id);
        if (wheelMarker != null) {
            wheelMarker.setGroupMarkers(getGroupMarkersByParentId(wheelMarker.getId()));
            return wheelMarker;
        } else
            return null;
    }

    private WheelMarker getMarkerById(long id) {
        WheelMarker wheelMarker = null;
        // Matches by _id and only when the row is connected, so a disconnected marker reads as
        // null.
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER
                + " WHERE "
                + ID + " = " + "'" + id + "'" + " AND "
                + IS_CONNECTED + " = " + "'" + 1 + "'";
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                wheelMarker = new WheelMarker();
                wheelMarker.setId(cursor.getInt(0));
                wheelMarker.setZoneId(cursor.getInt(1));
                wheelMarker.setParentId(cursor.getLong(2));
                if (cursor.getString(3) != null)
                    wheelMarker.setMarkerBaseColor(XKGColors.MonoWheelColor.valueOf(cursor.getString(3)));
                wheelMarker.setColor(cursor.getInt(4));
                wheelMarker.setRadius(cursor.getFloat(5));
                wheelMarker.setCenter(new PointF(cursor.getFloat(6), cursor.getFloat(7)));
                wheelMarker.setTextSize(cursor.getFloat(8));
                wheelMarker.setBrightness(cursor.getFloat(9));
                wheelMarker.setSpeed(cursor.getFloat(10));
                if (cursor.getString(11) != null)
                    wheelMarker.setWheelType(XKGColors.WheelType.valueOf(cursor.getString(11)));
                wheelMarker.setIsGroupMarker(cursor.getInt(12) != 0);
                wheelMarker.setBaseColorBrightness(cursor.getInt(13));
                wheelMarker.setZoneType(cursor.getInt(14));
                wheelMarker.setDeviceAddress(cursor.getString(15));
                wheelMarker.setAnimationType(ColorWheel.AnimationType.valueOf(cursor.getString(16)));
                cursor.close();
            }
        }
        return wheelMarker;
    }
    // Get marker regardless connected state. use it only to disconnect all markers
    private WheelMarker getMarkerByIdToDisconnect(long id) {
        // No IsConnected filter, so disconnectMarkersByDeviceAddress can read a parent's center
        // even after that parent was flagged disconnected.
        WheelMarker wheelMarker = null;
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER
                + " WHERE "
                + ID + " = " + "'" + id + "'";
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                wheelMarker = new WheelMarker();
                wheelMarker.setId(cursor.getInt(0));
                wheelMarker.setZoneId(cursor.getInt(1));
                wheelMarker.setParentId(cursor.getLong(2));
                if (cursor.getString(3) != null)
                    wheelMarker.setMarkerBaseColor(XKGColors.MonoWheelColor.valueOf(cursor.getString(3)));
                wheelMarker.setColor(cursor.getInt(4));
                wheelMarker.setRadius(cursor.getFloat(5));
                wheelMarker.setCenter(new PointF(cursor.getFloat(6), cursor.getFloat(7)));
                wheelMarker.setTextSize(cursor.getFloat(8));
                wheelMarker.setBrightness(cursor.getFloat(9));
                wheelMarker.setSpeed(cursor.getFloat(10));
                if (cursor.getString(11) != null)
                    wheelMarker.setWheelType(XKGColors.WheelType.valueOf(cursor.getString(11)));
                wheelMarker.setIsGroupMarker(cursor.getInt(12) != 0);
                wheelMarker.setBaseColorBrightness(cursor.getInt(13));
                wheelMarker.setZoneType(cursor.getInt(14));
                wheelMarker.setDeviceAddress(cursor.getString(15));
                wheelMarker.setAnimationType(ColorWheel.AnimationType.valueOf(cursor.getString(16)));
                cursor.close();
            }
        }
        return wheelMarker;
    }

    public WheelMarker getMarkerByDeviceAddressAndZoneType(String address, int zoneType) {
        WheelMarker wheelMarker = null;
        // The address is bound as an argument, the zone type is spliced in quoted, and only the
        // first row the query yields is returned; group members are not attached.
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER
                + " WHERE "
                + DEVICE_ADDRESS+ " = ?" + " AND "
                + ZONE_TYPE+ " = " + "'" + zoneType + "'" + " AND "
                + IS_CONNECTED + " = " + "'" + 1 + "'";
        Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(address)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                wheelMarker = new WheelMarker();
                wheelMarker.setId(cursor.getInt(0));
                wheelMarker.setZoneId(cursor.getInt(1));
                wheelMarker.setParentId(cursor.getLong(2));
                if (cursor.getString(3) != null)
                    wheelMarker.setMarkerBaseColor(XKGColors.MonoWheelColor.valueOf(cursor.getString(3)));
                wheelMarker.setColor(cursor.getInt(4));
                wheelMarker.setRadius(cursor.getFloat(5));
                wheelMarker.setCenter(new PointF(cursor.getFloat(6), cursor.getFloat(7)));
                wheelMarker.setTextSize(cursor.getFloat(8));
                wheelMarker.setBrightness(cursor.getFloat(9));
                wheelMarker.setSpeed(cursor.getFloat(10));
                if (cursor.getString(11) != null)
                    wheelMarker.setWheelType(XKGColors.WheelType.valueOf(cursor.getString(11)));
                wheelMarker.setIsGroupMarker(cursor.getInt(12) != 0);
                wheelMarker.setBaseColorBrightness(cursor.getInt(13));
                wheelMarker.setZoneType(cursor.getInt(14));
                wheelMarker.setDeviceAddress(cursor.getString(15));
                wheelMarker.setAnimationType(ColorWheel.AnimationType.valueOf(cursor.getString(16)));
                cursor.close();
            }
        }
        return wheelMarker;
    }

    public CopyOnWriteArrayList<WheelMarker> getMarkersByDeviceAddress(String deviceAddress) {
        CopyOnWriteArrayList<WheelMarker> wheelMarkers = new CopyOnWriteArrayList<>();
        // Returns connected top-level and member rows for the address as a flat list; no group
        // members are attached to the returned objects.
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER
                        + " WHERE "
                        + DEVICE_ADDRESS + " = ?" + " AND "
                        + IS_CONNECTED + " = " + "'" + 1 + "'";
        Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(deviceAddress)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    WheelMarker wheelMarker = new WheelMarker();
                    wheelMarker.setId(cursor.getInt(0));
                    wheelMarker.setZoneId(cursor.getInt(1));
                    wheelMarker.setParentId(cursor.getLong(2));
                    if (cursor.getString(3) != null)
                        wheelMarker.setMarkerBaseColor(XKGColors.MonoWheelColor.valueOf(cursor.getString(3)));
                    wheelMarker.setColor(cursor.getInt(4));
                    wheelMarker.setRadius(cursor.getFloat(5));
                    wheelMarker.setCenter(new PointF(cursor.getFloat(6), cursor.getFloat(7)));
                    wheelMarker.setTextSize(cursor.getFloat(8));
                    wheelMarker.setBrightness(cursor.getFloat(9));
                    wheelMarker.setSpeed(cursor.getFloat(10));
                    if (cursor.getString(11) != null)
                        wheelMarker.setWheelType(XKGColors.WheelType.valueOf(cursor.getString(11)));
                    wheelMarker.setIsGroupMarker(cursor.getInt(12) != 0);
                    wheelMarker.setBaseColorBrightness(cursor.getInt(13));
                    wheelMarker.setZoneType(cursor.getInt(14));
                    wheelMarker.setDeviceAddress(cursor.getString(15));
                    wheelMarker.setAnimationType(ColorWheel.AnimationType.valueOf(cursor.getString(16)));
                    wheelMarkers.add(wheelMarker);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return wheelMarkers;
    }
    /***********************************   Update   ***********************************/
    public void updateWheelMarker(WheelMarker wheelMarker) {
        // Each member in the list is re-pointed to this marker's id before being written, so a
        // marker moved into the group is stored under it. Members are written before the parent.
        // Rows dropped from the list are not touched and keep their stored ParentId.
        for (WheelMarker groupMarker : wheelMarker.getGroupMarkers()) {
            groupMarker.setParentId(wheelMarker.getId());
            updateMarker(groupMarker);
        }
        updateMarker(wheelMarker);
    }

    /**
     * Rewrites the row whose _id matches the marker. ZoneId, IsGroupMarker and IsConnected are not
     * in the values, so they keep their stored values. A null base color or wheel type leaves the
     * old column value in place rather than clearing it.
     */
    private void updateMarker(WheelMarker wheelMarker) {
        ContentValues values = new ContentValues();
        values.put(PARENT_ID, wheelMarker.getParentId());
        if (wheelMarker.getMarkerBaseColor() != null)
            values.put(BASE_COLOR, wheelMarker.getMarkerBaseColor().name());
        values.put(COLOR, wheelMarker.getColor());
        values.put(RADIUS, wheelMarker.getRadius());
        values.put(CENTER_X, wheelMarker.getCenter().x);
        values.put(CENTER_Y, wheelMarker.getCenter().y);
        values.put(TEXT_SIZE, wheelMarker.getTextSize());
        values.put(BRIGHTNESS, wheelMarker.getBrightness());
        values.put(SPEED, wheelMarker.getSpeed());
        values.put(BASE_COLOR_BRIGHTNESS, wheelMarker.getBaseColorBrightness());
        values.put(ZONE_TYPE, wheelMarker.getZoneType());
        values.put(DEVICE_ADDRESS, wheelMarker.getDeviceAddress());
        values.put(ANIMATION_TYPE, wheelMarker.getAnimationType().name());
        if (wheelMarker.getWheelType() != null)
            values.put(WHEEL_TYPE, wheelMarker.getWheelType().name());

        String WHERE = ID + " = " + "'" + wheelMarker.getId() + "'";
        db.update(TABLE_WHEEL_MARKER, values, WHERE, null);
        // Logs the zone id for member rows and the literal "Group Marker" for top-level rows.
        Log.i("Update", wheelMarker.getParentId() != 0 ? "" + wheelMarker.getZoneId() : "Group Marker");
    }

    /***********************************   Delete   ***********************************/
    public void deleteMarker(WheelMarker wheelMarker) {
        // Deletes by _id; when no row was removed there is nothing to cascade, so the method
        // returns early.
        String WHERE = ID + " = " + "'" + wheelMarker.getId() + "'";
        if (db.delete(TABLE_WHEEL_MARKER, WHERE, null) == 0) {
            return;
        }
        // Member rows are removed only when the in-memory group list is non-empty; otherwise rows
        // pointing at this id keep that ParentId.
        if (wheelMarker.getGroupMarkers().size() > 0) {
            WHERE = PARENT_ID + " = " + "'" + wheelMarker.getId() + "'";
            db.delete(TABLE_WHEEL_MARKER, WHERE, null);
        }
    }

    public void deleteMarkerByDeviceAddress(String deviceAddress) {
        // Collects the connected rows of the address before anything changes.
        List<WheelMarker> wheelMarkers = getMarkersByDeviceAddress(deviceAddress);
        for (WheelMarker wheelMarker : wheelMarkers) {
            // Any row whose ParentId is this marker's _id is made top-level first, so members from
            // other devices survive the delete. For example, marker 4 of this address has member 6
            // from another device: 6 gets ParentId 0, then 4 is deleted with its address.
            ContentValues values = new ContentValues();
            values.put(PARENT_ID, 0);
            String[] args = new String[] { String.valueOf(wheelMarker.getId()) };
            int i = db.update(TABLE_WHEEL_MARKER, values, PARENT_ID + "=?", args);
            Log.i(TAG, "Delete disconnected marker - Update parrent id : " + i);
        }
        // The delete matches every row with this address, connected or not, including ones the
        // loop did not see.
        String WHERE = DEVICE_ADDRESS + " = ?";
        int c = db.delete(TABLE_WHEEL_MARKER, WHERE, new String[]{String.valueOf(deviceAddress)});
        Log.i(TAG, "Deleted disconnected marker by address : " + c);
    }

    public void disconnectMarkersByDeviceAddress(String deviceAddress) {
        // First pass: each connected row of the address becomes top-level and disconnected.
        // Parents of its member rows are collected without duplicates for the second pass.
        List<WheelMarker> wheelMarkers = getMarkersByDeviceAddress(deviceAddress);
        List<Long> parrentIds = new ArrayList<>();
        for (WheelMarker wheelMarker : wheelMarkers) {
            ContentValues values = new ContentValues();
            // Top-level rows of this address skip this branch: they are only flagged disconnected,
            // and rows pointing at them keep that ParentId.
            if (wheelMarker.getParentId() != 0) {// add parent id in parrentIds list to disconnect
                if (!parrentIds.contains(wheelMarker.getParentId()))
                    parrentIds.add(wheelMarker.getParentId());
                // The parent is read without the connected filter; when found, the member takes
                // the parent's center, and when the parent row is gone the member keeps its own
                // center.
                WheelMarker parent = getMarkerByIdToDisconnect(wheelMarker.getParentId());
                if (parent != null) {
                    values.put(CENTER_X, parent.getCenter().x);
                    values.put(CENTER_Y, parent.getCenter().y);
                }
            }
            values.put(PARENT_ID, 0);
            values.put(IS_CONNECTED, 0);
            String WHERE = ID + " = " + "'" + wheelMarker.getId() + "'";
            db.update(TABLE_WHEEL_MARKER, values, WHERE, null);
        }
        if (parrentIds.size() > 0) { // Ungroup remaining members and delete the parent markers
            for (long parentId : parrentIds) {
                // Second pass: members still pointing at each collected parent, from any device
                // and in any state, get ParentId 0 and the parent's center but keep their
                // IsConnected value. For example, parent 5 has center (10, 20), member 8 belongs
                // to this address and member 11 to another device. The first pass moved 8 to (10,
                // 20) and disconnected it; here 11 moves to (10, 20) and stays connected.
                List<WheelMarker> groups = getGroupMarkersByParentIdToDisconnect(parentId);
                for (WheelMarker wheelMarker : groups) {
                    ContentValues values = new ContentValues();
                    WheelMarker parent = getMarkerByIdToDisconnect(parentId);
                    if (parent != null) {
                        values.put(CENTER_X, parent.getCenter().x);
                        values.put(CENTER_Y, parent.getCenter().y);
                    }
                    values.put(PARENT_ID, 0);
                    String WHERE = ID + " = " + "'" + wheelMarker.getId() + "'";
                    db.update(TABLE_WHEEL_MARKER, values, WHERE, null);
                }
            }
            // Parents are deleted only after all their members are detached, so no row is left
            // with a ParentId naming a deleted row. A parent is deleted whatever device address it
            // carries.
            for (long parentId : parrentIds) {
                String WHERE = ID + " = " + "'" + parentId + "'";
                db.delete(TABLE_WHEEL_MARKER, WHERE, null);
            }
        }
    }

    public void ungroupAllMarkers() {
        // Selects every member row (ParentId not 0), connected or not.
        String QUERY = "SELECT * FROM " + TABLE_WHEEL_MARKER + " WHERE "
                + PARENT_ID + " != '" + 0 + "'";
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // getWheelMarkerFromId finds only a connected parent; a member whose parent is
                    // disconnected or missing skips this update and keeps its ParentId.
                    WheelMarker parent = getWheelMarkerFromId(cursor.getInt(2));
                    if (parent != null) {
                        ContentValues values = new ContentValues();
                        values.put(PARENT_ID, 0);
                        values.put(CENTER_X, parent.getCenter().x);
                        values.put(CENTER_Y, parent.getCenter().y);
                        values.put(IS_CONNECTED, 0);
                        // The member takes the parent's center, becomes top-level and is flagged
                        // disconnected.
                        int c = db.update(TABLE_WHEEL_MARKER, values, ID + " = " + "'" + cursor.getInt(0) + "'", null);
                        Log.i(TAG, "Ungroup marker : " + c);
                    }
                } while (cursor.moveToNext());
                // Rewinds to walk the same member rows again and delete the row named by each
                // one's ParentId column; when several members share a parent, the later deletes
                // remove nothing and log 0.
                cursor.moveToFirst();
                do {
                    int d = db.delete(TABLE_WHEEL_MARKER, ID + " = " + "'" + cursor.getInt(2) + "'", null);
                    Log.i(TAG, "Delete parent marker : " + d);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // With no WHERE clause every row, connected or not, gets IsConnected 0 and ZoneId 0;
        // getZoneNumbers then returns an empty list until rows are revived or added.
        ContentValues values = new ContentValues();
        values.put(IS_CONNECTED, 0);
        values.put(ZONE_ID, 0);
        int r = db.update(TABLE_WHEEL_MARKER, values, null, null);
        Log.i(TAG, "Set disconnect state to markers : " + r);
    }
}
