/*
 * Stores music multi-colour items as rows of title and scale, each with a list of colour palettes
 * kept in the palette table under the music type and keyed by the item's _id. Reads build a holder
 * from the row, then fetch its palettes by that same _id. Writes touch both tables: palettes are
 * written after the item insert so they can take the new id, and are removed before the item row
 * on update and delete.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder;

import java.util.concurrent.CopyOnWriteArrayList;

public class TableMusicMultiColorItem {
    public static final String TABLE_MUSIC_MULTI_COLOR_ITEM = "MusicMulticolorItem";
    public static final String ID = "_id";
    public static final String TITLE = "title";
    public static final String SCALE = "scale";

    /**
     * Column order here fixes the cursor indexes used below (0 is _id, 1 is title, 2 is scale),
     * because the queries use SELECT *.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_MUSIC_MULTI_COLOR_ITEM + " ("
            + ID + " INTEGER PRIMARY KEY, "
            + TITLE + " TEXT, "
            + SCALE + " TEXT"
            + ")";

    /**
     * The caller's open database handle; each palette helper made below shares it, so both tables
     * go through the same connection.
     */
    SQLiteDatabase db;

    public TableMusicMultiColorItem(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns every item, highest _id first, each with its palettes loaded; an empty table gives
     * an empty list.
     */
    public CopyOnWriteArrayList<MusicMultiColorListItemHolder> getMusicMultiColorList() {

        CopyOnWriteArrayList<MusicMultiColorListItemHolder> musicMultiColorList = new CopyOnWriteArrayList<>();

        //  Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_MUSIC_MULTI_COLOR_ITEM + " ORDER BY " + ID + " DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        // One palette helper serves every row in the loop.
        TablePatternColorPalette tablePatternColorPalette = new TablePatternColorPalette(db);

        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MusicMultiColorListItemHolder musicMultiColorListItemHolder = new MusicMultiColorListItemHolder();
                musicMultiColorListItemHolder.setId(cursor.getInt(0));
                musicMultiColorListItemHolder.setTitle(cursor.getString(1));
                musicMultiColorListItemHolder.setScale(cursor.getFloat(2));
                // Palettes are fetched per row with the row's own _id, so n items cost n+1
                // queries.
                musicMultiColorListItemHolder.setColorPalettes(tablePatternColorPalette.getPatternColorPalettes(cursor.getInt(0), TablePatternColorPalette.TYPE_MUSIC));
                musicMultiColorList.add(musicMultiColorListItemHolder);

            } while (cursor.moveToNext());
        }
        cursor.close();

        // return music multi color item list
        return musicMultiColorList;
    }

    /**
     * The argument is matched against the _id column, not a list index; if no row matches, the
     * returned holder is a new one with none of its setters called.
     */
    public MusicMultiColorListItemHolder getMusicMultiColorListItem(int adapterPosition) {
        String selectQuery = "SELECT * FROM " + TABLE_MUSIC_MULTI_COLOR_ITEM + " WHERE " + ID + " = '" + adapterPosition + "'";

        Cursor cursor = db.rawQuery(selectQuery, null);
        TablePatternColorPalette tablePatternColorPalette = new TablePatternColorPalette(db);

        MusicMultiColorListItemHolder musicMultiColorListItemHolder = new MusicMultiColorListItemHolder();

        if (cursor != null && cursor.moveToFirst()) {
            musicMultiColorListItemHolder.setId(cursor.getInt(0));
            musicMultiColorListItemHolder.setTitle(cursor.getString(1));
            musicMultiColorListItemHolder.setScale(cursor.getFloat(2));
            // set multiColor LightPalettes
            musicMultiColorListItemHolder.setColorPalettes(tablePatternColorPalette.getPatternColorPalettes(cursor.getInt(0), TablePatternColorPalette.TYPE_MUSIC));
        }
        cursor.close();

        return musicMultiColorListItemHolder;
    }

    /**
     * The row id that insert returns becomes the palettes' owner id, so the palette write has to
     * come after the insert.
     */
    public void addMusicMultiColorItem(MusicMultiColorListItemHolder musicMultiColorListItemHolder) {
        ContentValues values = new ContentValues();
        values.put(TITLE, musicMultiColorListItemHolder.getTitle());
        values.put(SCALE, musicMultiColorListItemHolder.getScale());
        long id = db.insert(TABLE_MUSIC_MULTI_COLOR_ITEM, null, values);

        TablePatternColorPalette tablePatternColorPalette = new TablePatternColorPalette(db);
        tablePatternColorPalette.addPalette(musicMultiColorListItemHolder.getColorPalettes(), id, TablePatternColorPalette.TYPE_MUSIC);
    }

    /**
     * Palettes are replaced rather than edited: all rows for this id are deleted and the holder's
     * list is reinserted, which gives them new _ids. The return value is the number of item rows
     * changed and counts only the item table.
     */
    public int updateMusicMultiColorItem(MusicMultiColorListItemHolder musicMultiColorListItemHolder) {
        TablePatternColorPalette tablePatternColorPalette = new TablePatternColorPalette(db);
        tablePatternColorPalette.deletePalettes(musicMultiColorListItemHolder.getId(), TablePatternColorPalette.TYPE_MUSIC);
        tablePatternColorPalette.addPalette(musicMultiColorListItemHolder.getColorPalettes(), musicMultiColorListItemHolder.getId(), TablePatternColorPalette.TYPE_MUSIC);

        // updating single music color item pattern
        ContentValues values = new ContentValues();
        values.put(TITLE, musicMultiColorListItemHolder.getTitle());
        values.put(SCALE, musicMultiColorListItemHolder.getScale());

        // updating row
        return db.update(TABLE_MUSIC_MULTI_COLOR_ITEM, values, ID + " = '" + musicMultiColorListItemHolder.getId() + "'", null);
    }

    /**
     * Palettes go first so none are left pointing at a removed id; the return value counts item
     * rows only, so 0 means no item had this id.
     */
    public int deleteMusicMultiColorItem(int id) {
        TablePatternColorPalette tablePatternColorPalette = new TablePatternColorPalette(db);
        tablePatternColorPalette.deletePalettes(id, TablePatternColorPalette.TYPE_MUSIC);
        return db.delete(TABLE_MUSIC_MULTI_COLOR_ITEM, ID + " = '" + id + "'", null);
    }

}
