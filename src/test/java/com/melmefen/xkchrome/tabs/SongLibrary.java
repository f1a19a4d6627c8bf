/*
 * Lets a Robolectric test fill the device's audio library. register() puts a fresh provider under
 * MediaStore's authority in the shadow resolver, add() appends songs, and queries of the external
 * audio URI read them back as rows. Every song reports the same album, "Album", with album id 7,
 * and any other URI gives an empty cursor with the requested columns. Insert, delete and update
 * change nothing.
 */
package com.melmefen.xkchrome.tabs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** The device's audio library in Robolectric's MediaStore: one row per song the test adds; one album, no art. */
public class SongLibrary extends ContentProvider {
    /**
     * Each entry is {id, title, artist, path} in add()'s order, and query() reads it by index 0 to
     * 3, so the two must change together.
     */
    private final List<Object[]> songs = new ArrayList<>();

    /** A new, empty library in MediaStore's place. */
    public static SongLibrary register() {
        SongLibrary library = new SongLibrary();
        // Registering is what routes content resolver queries for MediaStore to this library, so
        // call register() before the code under test queries.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, library);
        return library;
    }

    public SongLibrary add(long id, String title, String artist, String path) {
        songs.add(new Object[]{id, title, artist, path});
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The cursor has only the caller's projection columns, because RowBuilder.add(column,
        // value) ignores columns not in the projection. For example, a projection of {title}
        // yields rows holding just the title.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only this exact URI lists songs; a URI with an id appended gets an empty cursor.
        if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
            for (Object[] song : songs) {
                cursor.newRow().add("_id", song[0]).add(MediaStore.Audio.Media.TITLE, song[1]).add(MediaStore.Audio.Media.ARTIST, song[2])
                        .add(MediaStore.Audio.Media.ALBUM, "Album").add(MediaStore.Audio.Media.ALBUM_ID, 7L)
                        .add(MediaStore.Audio.Media.DATA, song[3]);
            }
        }
        return cursor;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
