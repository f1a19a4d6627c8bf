/*
 * Backs a test gallery. Tests clear the static rows, add entries and then register this provider.
 * query returns those rows as a cursor, filtered on media type when selection arguments are given.
 * addPhoto writes a striped JPEG into the cache directory, appends its row, and registers an input
 * stream for its content URI so that the app can read the bytes. The rows are shared by every test
 * in the JVM.
 */
package com.melmefen.xkchrome.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The phone's media in Robolectric's MediaStore: rows of (id, file, mime, width, height, media type[, duration in ms]). */
public class Gallery extends ContentProvider {
    /**
     * Shared by every instance; index 5 of a row is its media type, and the optional index 6 is
     * its duration.
     */
    static final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            // Null args returns every row; otherwise only args[0] is compared, against the media
            // type turned into a string, and the selection text is ignored.
            if (args == null || String.valueOf(row[5]).equals(args[0])) {
                File file = (File) row[1];
                // Values are placed by position into the caller's projection: id, path, mime,
                // width, height, duration (0 when the row has none), 0, then the id as a long.
                // MatrixCursor.addRow throws if the projection does not have eight columns, and
                // the cast needs a Long id.
                cursor.addRow(new Object[]{row[0], file.getAbsolutePath(), row[2], row[3], row[4], row.length > 6 ? row[6] : 0, 0, (long) row[0]});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    /** A picture in bands of the colours, top to bottom. */
    static void addPhoto(long id, int width, int height, int... colors) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + id + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Paint paint = new android.graphics.Paint();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Band i spans rows height*i/n to height*(i+1)/n. For example, height 600 with three
            // colours gives 0-200, 200-400 and 400-600, and integer division keeps the bands
            // touching.
            canvas.drawRect(0, height * i / colors.length, width, height * (i + 1) / colors.length, paint);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 is lossy, so colours read back are close to the originals but not
            // exact.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        rows.add(new Object[]{id, file, "image/jpeg", width, height, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
        // The URI is the external files URI with the id appended, so opening an input stream on it
        // reads the file just written.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                MediaStore.Files.getContentUri("external").buildUpon().appendPath(String.valueOf(id)).build(), () -> {
                    try {
                        return new java.io.FileInputStream(file);
                    } catch (java.io.FileNotFoundException e) {
                        // A missing file fails the test instead of yielding no stream.
                        throw new AssertionError(e);
                    }
                });
    }
}
