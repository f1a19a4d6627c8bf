/*
 * Stores saved colour-wheel favourites. Each favourite is one row here that holds only its type
 * name, and its markers are saved in the TableFavoriteWheelMarkers table, linked by this row's
 * FavId. Adding inserts the circle first, so its generated id can be stamped on the markers before
 * they are written. Reading runs one query for the circles and then loads each circle's markers by
 * id, and deleting removes the circle row and then its markers. Lists come back newest first, in
 * descending FavId order.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmefen.xkchrome.helper.FavoriteCircle;
import com.melmefen.xkchrome.helper.WheelMarker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TableFavoriteCircles {
    SQLiteDatabase db;
    public static String TABLE_FAVORITE_CIRCLES = "TableFavoriteCircles";

    /**
     * AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again, so a newer
     * favourite gets a larger id, which the DESC ordering uses to put the newest first.
     */
    public static final String FAV_ID = "FavId";
    public static final String FAVORITE_TYPE = "FavoriteType";

    //FAVORITE_TYPE
    public enum FavoriteCircleType {
        /**
         * Constants are stored by name(), and getFavoriteCircleById reads them back with valueOf,
         * so renaming a constant stops rows saved under the old name from loading.
         */
        Mono,
        RGB,
        Kelvin
    }

    //Create Table SQL
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_FAVORITE_CIRCLES + " ("
            + FAV_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + FAVORITE_TYPE + " TEXT"
            + ")";

    public TableFavoriteCircles(SQLiteDatabase db) {
        this.db = db;
    }

    //Method to Add Favorite Circles into database...
    public void addFavoriteCircles(FavoriteCircle favoriteCircle) {

        TableFavoriteWheelMarkers favoriteWheelMarkers = new TableFavoriteWheelMarkers(db);
        ContentValues cv = new ContentValues();
        // Only the enum's name is stored, for example "RGB"; everything else about the circle
        // lives in its markers.
        cv.put(FAVORITE_TYPE, favoriteCircle.getFavoriteCircleType().name());

        //insert row in database
        long id = db.insert(TABLE_FAVORITE_CIRCLES, null, cv);

        //loop to insert markers into database into separate table...
        List<WheelMarker> wheelMarkers = favoriteCircle.getMarkers();
        // A circle with a null or empty marker list still gets its own row, only without markers.
        if (wheelMarkers != null && wheelMarkers.size() > 0) {
            for (WheelMarker marker : wheelMarkers) {
                // Only the top-level markers get the new id here. If the insert failed, id is -1
                // and the markers are still written with that FavId.
                marker.setFavId(id);
                //insert markers in separate table..
                favoriteWheelMarkers.addWheelMarker(marker);
            }
        }
    }

    //Method to get favorite circles by Type....
    public CopyOnWriteArrayList<FavoriteCircle> getFavoriteCircles(FavoriteCircleType type) {

        TableFavoriteWheelMarkers favoriteWheelMarkers = new TableFavoriteWheelMarkers(db);
        CopyOnWriteArrayList<FavoriteCircle> favoriteCircleList = new CopyOnWriteArrayList<>();

        // type.name() yields the stored text, so passing Kelvin selects rows whose FavoriteType is
        // 'Kelvin'.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE_CIRCLES + " WHERE " + FAVORITE_TYPE + " = '" + type.name() + "' ORDER BY " + FAV_ID + " DESC", null);
        //move cursor if rawQuery is not null..
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FavoriteCircle favoriteCircle = new FavoriteCircle();
                // Column 0 is FavId; only the id and the markers are filled in on these objects.
                favoriteCircle.setId(cursor.getInt(0));
                // Each circle costs one query for its top-level markers plus one more for each of
                // them to fetch its group markers.
                favoriteCircle.setMarkers(favoriteWheelMarkers.getWheelMarkers(cursor.getInt(0)));
                favoriteCircleList.add(favoriteCircle);
            } while (cursor.moveToNext());
        }

        return favoriteCircleList;
    }

    //Method to get favorite Mono circles List
    public CopyOnWriteArrayList<FavoriteCircle> getFavoriteMonoCircles() {

        TableFavoriteWheelMarkers favoriteWheelMarkers = new TableFavoriteWheelMarkers(db);
        CopyOnWriteArrayList<FavoriteCircle> favoriteCircleList = new CopyOnWriteArrayList<>();

        // Same result as getFavoriteCircles(FavoriteCircleType.Mono).
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE_CIRCLES + " WHERE " + FAVORITE_TYPE + " = '" + FavoriteCircleType.Mono.name() + "' ORDER BY " + FAV_ID + " DESC", null);
        //move cursor if rawQuery is not null..
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FavoriteCircle favoriteCircle = new FavoriteCircle();
                favoriteCircle.setId(cursor.getInt(0));
                favoriteCircle.setMarkers(favoriteWheelMarkers.getWheelMarkers(cursor.getInt(0)));
                favoriteCircleList.add(favoriteCircle);
            } while (cursor.moveToNext());
        }

        return favoriteCircleList;
    }

    //Method to get favorite RGB and Kelvin circles List
    public CopyOnWriteArrayList<FavoriteCircle> getFavoriteRGBAndKelvinCircles() {

        TableFavoriteWheelMarkers favoriteWheelMarkers = new TableFavoriteWheelMarkers(db);
        CopyOnWriteArrayList<FavoriteCircle> favoriteCircleList = new CopyOnWriteArrayList<>();

        // The OR puts both types into one list that is ordered by FavId alone, so RGB and Kelvin
        // favourites are interleaved rather than grouped.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE_CIRCLES
                + " WHERE " + FAVORITE_TYPE + " = '" + FavoriteCircleType.RGB.name() + "'"
                + " OR " + FAVORITE_TYPE + " = '" + FavoriteCircleType.Kelvin.name() + "'" + " ORDER BY " + FAV_ID + " DESC", null);
        //move cursor if rawQuery is not null..
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FavoriteCircle favoriteCircle = new FavoriteCircle();
                favoriteCircle.setId(cursor.getInt(0));
                favoriteCircle.setMarkers(favoriteWheelMarkers.getWheelMarkers(cursor.getInt(0)));
                favoriteCircleList.add(favoriteCircle);
            } while (cursor.moveToNext());
        }

        return favoriteCircleList;
    }

    // Get favorite circle by id...
    public FavoriteCircle getFavoriteCircleById(int favId) {

        TableFavoriteWheelMarkers favoriteWheelMarkers = new TableFavoriteWheelMarkers(db);
        // Returned even when no row matches, so an unknown id gives an empty FavoriteCircle and
        // not null.
        FavoriteCircle favoriteCircle = new FavoriteCircle();

        // SQLite applies the column's integer affinity to the quoted value, so '5' matches FavId
        // 5.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE_CIRCLES + " WHERE " + FAV_ID + " = '" + favId + "'", null);
        //move cursor if rawQuery is not null..
        if (cursor != null && cursor.moveToFirst()) {
            favoriteCircle.setId(cursor.getInt(0));
            // Column 1 holds the type name; valueOf throws IllegalArgumentException if the stored
            // text is not the name of one of the constants.
            favoriteCircle.setFavoriteCircleType(FavoriteCircleType.valueOf(cursor.getString(1)));
            favoriteCircle.setMarkers(favoriteWheelMarkers.getWheelMarkers(cursor.getInt(0)));
        }
        return favoriteCircle;
    }

    //Delete favorite circle with markers
    public void deleteFavCircle(int favId) {
        //delete favorite circle
        db.delete(TABLE_FAVORITE_CIRCLES, FAV_ID + " = '" + favId + "'", null);

        //delete markers for provided fav id
        TableFavoriteWheelMarkers favoriteWheelMarkers = new TableFavoriteWheelMarkers(db);

        //delete all related markers
        favoriteWheelMarkers.deleteFavMarkers(favId);
    }
}
