/*
 * Keeps colour palette points, each a colour plus an x,y location, owned by either a wave pattern
 * or a music multi-colour item. Ownership is stored in one of two id columns, chosen from the type
 * string: a type equal to "Wave" ignoring case uses the wave column, and every other value uses
 * the music column. Callers such as the music item table read, add and delete palettes as a set
 * per owner id.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;

import com.melmefen.xkchrome.helper.PatternColorPalettes;

import java.util.ArrayList;
import java.util.List;

public class TablePatternColorPalette {

    public static final String TABLE_PATTERN_COLOR_PALATE = "PatternColorPalate";

    public static final String ID = "_id";
    public static final String WAVE_PATTERN_ITEM_ID = "WavePatternItemId";
    public static final String MUSIC_MULTICOLOR_ITEM_ID = "MusicMultiColorItemId";
    public static final String COLOR = "color";
    public static final String X = "x";
    public static final String Y = "y";
    public static final String TYPE = "Type";
    public static final String TYPE_WAVE = "Wave";
    public static final String TYPE_MUSIC = "Music";

    /**
     * Only one of the two owner id columns is filled per row, and TYPE records which type string
     * was passed on insert. Cursor indexes 0 to 6 below follow this column order.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_PATTERN_COLOR_PALATE + " ("
            + ID + " INTEGER PRIMARY KEY, "
            + WAVE_PATTERN_ITEM_ID + " INTEGER, "
            + MUSIC_MULTICOLOR_ITEM_ID + " INTEGER, "
            + COLOR + " INTEGER, "
            + X + " REAL, "
            + Y + " REAL, "
            + TYPE + " TEXT"
            + ")";

    SQLiteDatabase db;

    public TablePatternColorPalette(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Filters on the owner id column alone, not on TYPE, so the first argument is an owner id. No
     * match gives an empty list. whichPatternNeed must be non-null, since equalsIgnoreCase is
     * called on it.
     */
    public List<PatternColorPalettes> getPatternColorPalettes(int adapterPosition, String whichPatternNeed) {

        String findId = MUSIC_MULTICOLOR_ITEM_ID;
        if (whichPatternNeed.equalsIgnoreCase(TYPE_WAVE)) findId = WAVE_PATTERN_ITEM_ID;

        List<PatternColorPalettes> colorPalettesList = new ArrayList<PatternColorPalettes>();
        //  Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_PATTERN_COLOR_PALATE + " WHERE " + findId + " = '" + adapterPosition + "'";
        // looping through all rows and adding to list
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                PatternColorPalettes patternColorPalettes = new PatternColorPalettes();
                patternColorPalettes.setId(cursor.getInt(0));
                patternColorPalettes.setWavePatternItemId(cursor.getInt(1));
                patternColorPalettes.setMusicMultiColorItemId(cursor.getInt(2));
                patternColorPalettes.setColor(cursor.getInt(3));
                // Columns 4 and 5 are the REAL x and y, rebuilt into one PointF.
                patternColorPalettes.setLocation(new PointF(cursor.getFloat(4), cursor.getFloat(5)));
                patternColorPalettes.setPaletteType(cursor.getString(6));
                colorPalettesList.add(patternColorPalettes);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return colorPalettesList;
    }

    /**
     * Inserts one row per element, and an empty list writes nothing. The element's own id and
     * owner ids are ignored in favour of itemId, and each element's location must be non-null.
     */
    public void addPalette(List<PatternColorPalettes> colorPalettesList, long itemId, String whichPatternNeed) {

        String findId = MUSIC_MULTICOLOR_ITEM_ID;
        if (whichPatternNeed.equalsIgnoreCase(TYPE_WAVE)) findId = WAVE_PATTERN_ITEM_ID;

        for (PatternColorPalettes element : colorPalettesList) {
            ContentValues values = new ContentValues();
            values.put(findId, itemId);
            // The type is stored as passed, so "wave" lands in the wave column but keeps its
            // lowercase spelling.
            values.put(TYPE, whichPatternNeed);
            values.put(COLOR, element.getColor());
            values.put(X, element.getLocation().x);
            values.put(Y, element.getLocation().y);
            db.insert(TABLE_PATTERN_COLOR_PALATE, null, values);
        }

    }

    /**
     * Updates each palette row by the element's own _id and leaves TYPE unchanged. The owner id
     * written comes from whichever element field matches the chosen column; for example, a "Wave"
     * call writes getWavePatternItemId().
     */
    public void updatePalette(List<PatternColorPalettes> colorPalettesList, String whichPatternNeed) {

        String findId = MUSIC_MULTICOLOR_ITEM_ID;
        if (whichPatternNeed.equalsIgnoreCase(TYPE_WAVE)) findId = WAVE_PATTERN_ITEM_ID;

        for (PatternColorPalettes element : colorPalettesList) {

            // updating single pattern
            ContentValues values = new ContentValues();
            values.put(findId, findId.equals(WAVE_PATTERN_ITEM_ID) ? element.getWavePatternItemId() : element.getMusicMultiColorItemId());
            values.put(COLOR, element.getColor());
            values.put(X, element.getLocation().x);
            values.put(Y, element.getLocation().y);

            // updating row
            db.update(TABLE_PATTERN_COLOR_PALATE, values, ID + " = '" + element.getId() + "'", null);
        }
    }

    /**
     * Deletes every palette of one owner and returns how many rows were removed.
     */
    public int deletePalettes(int id, String whichPatternNeed) {
        String findId = MUSIC_MULTICOLOR_ITEM_ID;
        if (whichPatternNeed.equalsIgnoreCase(TYPE_WAVE)) findId = WAVE_PATTERN_ITEM_ID;
        return db.delete(TABLE_PATTERN_COLOR_PALATE, findId + " = '" + id + "'", null);
    }
}
