/*
 * Saves the markers placed on a colour wheel for a favourite as a tree two levels deep: top-level
 * markers have ParentId 0, and group markers point to their parent's row id. addWheelMarker writes
 * a parent and then each of its group markers stamped with the parent's new id, so parents are
 * always inserted before their children. getWheelMarkers reads the parents for a FavId and then
 * attaches each one's children. Enum fields are stored by name, brightness is stored scaled by
 * 100, and both are converted back on read.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.util.Log;

import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.util.XKGColors;

import java.util.ArrayList;
import java.util.List;

public class TableFavoriteWheelMarkers {
    SQLiteDatabase db;
    public static String TABLE_FAVORITE_WHEEL_MARKER = "TableFavoriteWheelMarkers";

    //Easy to identify Wheel* Pointer
    public static final String ID = "_id";
    //If WheelMarker belongs to FavoriteCircle
    public static final String FAV_ID = "FavId";
    //Wheel Marker Zone Id
    public static final String ZONE_ID = "ZoneId";

    //Columns for Wheel Pointer
    public static final String PARENT_ID = "ParentId";
    /**
     * Holds the MonoWheelColor constant's name, or stays NULL when the marker has none.
     */
    public static final String BASE_COLOR = "BaseColor";
    public static final String COLOR = "Color";
    public static final String RADIUS = "Radius";
    public static final String CENTER_X = "CenterX";
    public static final String CENTER_Y = "CenterY";
    public static final String TEXT_SIZE = "TextSize";
    /**
     * Stores the brightness times 100, so a value of 0.75 is kept as 75.
     */
    public static final String BRIGHTNESS = "Brightness";
    public static final String SPEED = "Speed";
    /**
     * This field is declared before WheelType, but it is created as the last column, index 14. The
     * readers fetch columns by position, so they follow the order in CREATE_TABLE, not the order
     * of these fields.
     */
    public static final String BASE_COLOR_BRIGHTNESS = "BaseColorBrightness";
    /**
     * The WheelType constant's name is written here; SQLite keeps non-numeric text as TEXT even in
     * a column declared INTEGER, so valueOf can read it back.
     */
    public static final String WHEEL_TYPE = "WheelType";
    /**
     * Stored as 1 or 0 and read back as true for any value other than 0.
     */
    public static final String IS_GROUP_MAKER = "IsGroupMarker";

    //Create Wheel Pointer Table SQL
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_FAVORITE_WHEEL_MARKER + " ("
            + ID + " INTEGER PRIMARY KEY, "
            + FAV_ID + " INTEGER, "
            + ZONE_ID + " INTEGER, "
            + PARENT_ID + " INTEGER DEFAULT 0, "
            + BASE_COLOR + " TEXT, "
            + COLOR + " INTEGER, "
            + RADIUS + " REAL, "
            + CENTER_X + " REAL, "
            + CENTER_Y + " REAL, "
            + TEXT_SIZE + " REAL, "
            + BRIGHTNESS + " INTEGER, "
            + SPEED + " INTEGER, "
            + WHEEL_TYPE + " INTEGER, "
            + IS_GROUP_MAKER + " INTEGER, "
            + BASE_COLOR_BRIGHTNESS + " INTEGER"
            + ")";

    public TableFavoriteWheelMarkers(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Writes the given marker as a top-level row, then writes each of its group markers as a child
     * of it.
     */
    public void addWheelMarker(WheelMarker wheelMarker) {
        long id = addMarker(wheelMarker);
        Log.i("Add Wheel Marker", "" + id);
        // getGroupMarkers must not return null, because the loop walks the list directly.
        List<WheelMarker> groupMarkers = wheelMarker.getGroupMarkers();
        for (WheelMarker marker : groupMarkers) {
            // Only ParentId is set here; the child's FavId is written as it already stands, and
            // reading does not depend on it because children are found by ParentId alone.
            marker.setParentId(id);
            // A group marker's own group markers are not followed, so the stored tree stays two
            // levels deep.
            long id2 = addMarker(marker);
            Log.i("Add Wheel Marker", "" + id2);
        }
    }

    //Add wheel marker in favorite wheel marker table
    private long addMarker(WheelMarker wheelMarker) {

        ContentValues cv = new ContentValues();
        cv.put(FAV_ID, wheelMarker.getFavId());
        cv.put(ZONE_ID, wheelMarker.getZoneId());
        cv.put(PARENT_ID, wheelMarker.getParentId());
        // A missing base colour leaves the column NULL, and the readers then skip valueOf for it.
        if (wheelMarker.getMarkerBaseColor() != null) {
            cv.put(BASE_COLOR, wheelMarker.getMarkerBaseColor().name());
        }
        cv.put(COLOR, wheelMarker.getColor());
        cv.put(RADIUS, wheelMarker.getRadius());
        // A null centre leaves both coordinates NULL instead of failing.
        if (wheelMarker.getCenter() != null) {
            cv.put(CENTER_X, wheelMarker.getCenter().x);
            cv.put(CENTER_Y, wheelMarker.getCenter().y);
        }
        cv.put(TEXT_SIZE, wheelMarker.getTextSize());
        // The value is read back through getInt, so only two decimal places survive: for example,
        // 0.755 is stored as 75.5 but comes back as 0.75.
        cv.put(BRIGHTNESS, wheelMarker.getBrightness() * 100);
        cv.put(SPEED, wheelMarker.getSpeed());
        cv.put(BASE_COLOR_BRIGHTNESS, wheelMarker.getBaseColorBrightness());
        if (wheelMarker.getWheelType() != null) {
            cv.put(WHEEL_TYPE, wheelMarker.getWheelType().name());
        }
        cv.put(IS_GROUP_MAKER, wheelMarker.getIsGroupMarker() ? 1 : 0);

        //insert row in database
        return db.insert(TABLE_FAVORITE_WHEEL_MARKER, null, cv);
    }

    //Delete Favorite wheel markers by FavId...
    public void deleteFavMarkers(int favId) {
        // Removes the rows whose FavId equals favId. ParentId is not checked, so a group marker
        // goes only if its own FavId column holds the same value.
        db.delete(TABLE_FAVORITE_WHEEL_MARKER, FAV_ID + " = '" + favId + "'", null);
    }

    public void deleteAllMarkers() {
        // The where clause "1" matches every row, so delete returns the number of rows removed.
        int deleted = db.delete(TABLE_FAVORITE_WHEEL_MARKER, "1", null);
        Log.i("WheelMarkerDeleted", "" + deleted);
    }

    //get all markers by favorite circle Id..
    public List<WheelMarker> getWheelMarkers(int favId) {
        //get all parent markers from markers table
        List<WheelMarker> wheelMarkers = getParentWheelMarkers(favId);

        //get all group markers for each parent marker and set to parent marker
        for (WheelMarker parentMarker : wheelMarkers) {
            // Runs one query per parent, so a favourite with n top-level markers costs n + 1
            // queries.
            List<WheelMarker> groupMarkers = getGroupMarkersByParentId(favId, parentMarker.getId());
            parentMarker.setGroupMarkers(groupMarkers);
        }

        return wheelMarkers;
    }

    //Get all parent wheel markers
    private List<WheelMarker> getParentWheelMarkers(int favId) {
        List<WheelMarker> wheelMarkers = new ArrayList<>();

        //Cursor for selecting all parent markers
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE_WHEEL_MARKER
                + " WHERE " + FAV_ID + " = '" + favId + "'"
                + " AND " + PARENT_ID + " = '0'"
                + " ORDER BY " + ID + " DESC", null);

        // Top-level rows are those with ParentId 0, which is also the column default. Positions 0
        // to 14 below follow the column order of CREATE_TABLE.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    WheelMarker wheelMarker = new WheelMarker();
                    wheelMarker.setId(cursor.getInt(0));
                    wheelMarker.setFavId(cursor.getInt(1));
                    wheelMarker.setZoneId(cursor.getInt(2));
                    wheelMarker.setParentId(cursor.getLong(3));
                    if (cursor.getString(4) != null) {
                        wheelMarker.setMarkerBaseColor(XKGColors.MonoWheelColor.valueOf(cursor.getString(4)));
                    }
                    wheelMarker.setColor(cursor.getInt(5));
                    wheelMarker.setRadius(cursor.getFloat(6));
                    wheelMarker.setCenter(new PointF(cursor.getFloat(7), cursor.getFloat(8)));
                    wheelMarker.setTextSize(cursor.getFloat(9));
                    // Reverses the scaling done on write, for example 75 becomes 0.75.
                    wheelMarker.setBrightness((float) cursor.getInt(10) / 100);
                    wheelMarker.setSpeed(cursor.getInt(11));
                    if (cursor.getString(12) != null) {
                        wheelMarker.setWheelType(XKGColors.WheelType.valueOf(cursor.getString(12)));
                    }
                    wheelMarker.setIsGroupMarker(cursor.getInt(13) == 0 ? false : true);
                    wheelMarker.setBaseColorBrightness(cursor.getInt(14));
                    wheelMarkers.add(wheelMarker);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return wheelMarkers;
    }

    //get group markers by parent id
    private List<WheelMarker> getGroupMarkersByParentId(int favId, long parentMakerId) {
        List<WheelMarker> groupMarkers = new ArrayList<>();

        //Cursor for selecting all Group Markers for parent maker
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE_WHEEL_MARKER
                + " WHERE " + PARENT_ID + " = '" + parentMakerId + "'"
                + " ORDER BY " + ID + " DESC", null);

        // Rows are built the same way as top-level markers, matched only by ParentId.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    WheelMarker wheelMarker = new WheelMarker();
                    wheelMarker.setId(cursor.getInt(0));
                    wheelMarker.setFavId(cursor.getInt(1));
                    wheelMarker.setZoneId(cursor.getInt(2));
                    wheelMarker.setParentId(cursor.getLong(3));
                    if (cursor.getString(4) != null) {
                        wheelMarker.setMarkerBaseColor(XKGColors.MonoWheelColor.valueOf(cursor.getString(4)));
                    }
                    wheelMarker.setColor(cursor.getInt(5));
                    wheelMarker.setRadius(cursor.getFloat(6));
                    wheelMarker.setCenter(new PointF(cursor.getFloat(7), cursor.getFloat(8)));
                    wheelMarker.setTextSize(cursor.getFloat(9));
                    wheelMarker.setBrightness((float) cursor.getInt(10) / 100);
                    wheelMarker.setSpeed(cursor.getInt(11));
                    if (cursor.getString(12) != null) {
                        wheelMarker.setWheelType(XKGColors.WheelType.valueOf(cursor.getString(12)));
                    }
                    wheelMarker.setIsGroupMarker(cursor.getInt(13) == 0 ? false : true);
                    wheelMarker.setBaseColorBrightness(cursor.getInt(14));
                    groupMarkers.add(wheelMarker);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return groupMarkers;
    }
}
