/*
 * Stores a play list of songs, one row per added song, holding the song id, title, artist, album
 * name, icon path and song path. Rows are read back into SongDetail objects, highest row id first,
 * and removed by their own row id.
 */
package com.melmefen.xkchrome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmefen.xkchrome.helper.SongDetail;

import java.util.concurrent.CopyOnWriteArrayList;

public class TablePlayList {

    public static final String TABLE_PLAYLIST = "PlayList";
    public static final String ID = "id";
    public static final String SONG_ID = "SongId";
    public static final String TITLE = "title";
    public static final String ARTIST = "artist";
    public static final String ALBUM_NAME = "AlbumName";
    public static final String ICON_PATH = "IconPath";
    public static final String SONG_PATH = "SongPath";

    /**
     * Unlike the other tables here, the key column is named "id", not "_id". The cursor indexes in
     * getPlayList follow this column order.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_PLAYLIST + " ("
            + ID + " INTEGER PRIMARY KEY, "
            + SONG_ID + " INTEGER, "
            + TITLE + " TEXT, "
            + ARTIST + " TEXT, "
            + ALBUM_NAME + " TEXT, "
            + ICON_PATH + " TEXT, "
            + SONG_PATH + " TEXT"
            + ")";

    SQLiteDatabase db;

    public TablePlayList(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns songs with the highest row id first; an empty table gives an empty list.
     */
    public CopyOnWriteArrayList<SongDetail> getPlayList() {
        CopyOnWriteArrayList<SongDetail> playList = new CopyOnWriteArrayList<>();
        //  Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_PLAYLIST + " ORDER BY " + ID + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SongDetail songDetail = new SongDetail();
                songDetail.setId(cursor.getInt(0));
                songDetail.setSongId(cursor.getInt(1));
                songDetail.setTitle(cursor.getString(2));
                songDetail.setArtist(cursor.getString(3));
                songDetail.setAlbumName(cursor.getString(4));
                songDetail.setIconPath(cursor.getString(5));
                songDetail.setSongPath(cursor.getString(6));
                playList.add(songDetail);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return playList;
    }

    /**
     * SQLite assigns the row id, and songDetail's id is not written; the new row id is returned.
     * Adding the same song twice creates two rows.
     */
    public long addSong(SongDetail songDetail) {
        ContentValues values = new ContentValues();
        values.put(SONG_ID, songDetail.getSongId());
        values.put(TITLE, songDetail.getTitle());
        values.put(ARTIST, songDetail.getArtist());
        values.put(ALBUM_NAME, songDetail.getAlbumName());
        values.put(ICON_PATH, songDetail.getIconPath());
        values.put(SONG_PATH, songDetail.getSongPath());
        return db.insert(TABLE_PLAYLIST, null, values);
    }

    /**
     * The argument is the play list row id, the value set through SongDetail.setId, not the SongId
     * column. Removing one row therefore leaves other rows for the same song in place. Nothing
     * reports whether a row matched.
     */
    public void deleteSong(int id) {
        db.delete(TABLE_PLAYLIST, ID + " = '" + id + "'", null);
    }
}
