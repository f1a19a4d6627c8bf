// Stand-in for PictureSelector's LocalMediaPageLoader (library not served): reads the device's
// pictures or videos from the MediaStore, newest first, one page at a time, off the main thread,
// and hands each page to the listener on the main thread.
package com.melmefen.xkchrome.sdk.db.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.melmefen.xkchrome.sdk.model.LocalMedia;
import com.melmefen.xkchrome.sdk.utils.PictureMimeType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalMediaPageLoader {
    public static final int PAGE_SIZE = 60;
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.MediaColumns.DATE_ADDED};
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final ContentResolver contentResolver;
    private final int mimeType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** mimeType is PictureMimeType.ofImage() or ofVideo(). */
    public LocalMediaPageLoader(Context context, int mimeType) {
        this.contentResolver = context.getApplicationContext().getContentResolver();
        this.mimeType = mimeType;
    }

    /**
     * Loads page (from 1) of the bucket, or of all buckets when bucketId is -1. isHasMore is true
     * when the page holds media, so an empty page ends the paging.
     */
    public void loadPageMediaData(long bucketId, int page, OnQueryDataResultListener listener) {
        EXECUTOR.execute(() -> {
            List<LocalMedia> data = queryPage(bucketId, page);
            mainHandler.post(() -> listener.onComplete(data, page, !data.isEmpty()));
        });
    }

    private List<LocalMedia> queryPage(long bucketId, int page) {
        List<LocalMedia> data = new ArrayList<>();
        int mediaType = mimeType == PictureMimeType.ofVideo()
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
        String[] args = {String.valueOf(mediaType)};
        if (bucketId != -1) {
            selection += " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";
            args = new String[]{String.valueOf(mediaType), String.valueOf(bucketId)};
        }
        String order = MediaStore.MediaColumns.DATE_ADDED + " DESC, " + MediaStore.Files.FileColumns._ID + " DESC";
        try (Cursor cursor = contentResolver.query(QUERY_URI, PROJECTION, selection, args, order)) {
            if (cursor == null || !cursor.moveToPosition((Math.max(page, 1) - 1) * PAGE_SIZE)) {
                return data;
            }
            do {
                data.add(new LocalMedia(
                        getLong(cursor, MediaStore.Files.FileColumns._ID),
                        getString(cursor, MediaStore.MediaColumns.DATA),
                        getString(cursor, MediaStore.MediaColumns.MIME_TYPE),
                        (int) getLong(cursor, MediaStore.MediaColumns.WIDTH),
                        (int) getLong(cursor, MediaStore.MediaColumns.HEIGHT),
                        getLong(cursor, MediaStore.Video.VideoColumns.DURATION),
                        (int) getLong(cursor, MediaStore.Images.ImageColumns.ORIENTATION),
                        getLong(cursor, MediaStore.MediaColumns.DATE_ADDED)));
            } while (data.size() < PAGE_SIZE && cursor.moveToNext());
        } catch (SecurityException e) {
            // Without the storage permission there is nothing to read.
        }
        return data;
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public interface OnQueryDataResultListener {
        void onComplete(List<LocalMedia> data, int currentPage, boolean isHasMore);
    }
}
