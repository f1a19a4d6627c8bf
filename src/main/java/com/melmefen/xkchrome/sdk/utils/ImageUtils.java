/*
 * Loads images into ImageViews with Glide, choosing the source from the path string, and places
 * files into shared storage and the system media store. The loaders share one pattern. A null or
 * empty path puts a themed default avatar into circular views, a path starting with http loads
 * remotely, and an existing local path loads from disk with caching off; some loaders then fall
 * back to a content URI. checkIfContextValid guards several loaders so that Glide is not started
 * for a finishing Activity. The media helpers insert MediaStore rows, copy bytes into them on
 * newer API levels and prompt the media scanner.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.util.EMFileHelper;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.im.utils.EaseFileUtils;
import com.melmefen.xkchrome.sdk.im.utils.TransformationUtils;
import com.melmefen.xkchrome.sdk.im.widget.EaseImageView;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class ImageUtils {

    /**
     * Every branch decodes to a Bitmap and delivers it to a TransformationUtils target rather than
     * to the view itself.
     */
    public static void loadImage(String path, ImageView imageView) {
        // Null and empty paths only change circular views; any other view keeps whatever it
        // already showed.
        if (AppUtils.isNullOrEmpty(path)) {
            if (imageView instanceof CircleImageView) {
                // The default avatar is a theme attribute resolved to a resource id for the view's
                // context, loaded with memory and disk caches skipped.
                Glide.with(imageView.getContext())
                        .load(ThemeRepository.getInstance().getThemeAttrResourceId(imageView.getContext(), R.attr.common_default_avatar_icon))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imageView);
            }
            return;
        }
        // This is a prefix test, so https URLs take this branch too; remote loads keep Glide's
        // default caching.
        if (path.startsWith("http")) {
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(path)
                    .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                    .into(new TransformationUtils(imageView));
        } else {
            File file = new File(path);
            if (file.exists()) {
                // frame(1000000) asks Glide for the frame at 1,000,000 microseconds (one second
                // in) when the file is a video. Both caches are skipped, so the file is read again
                // on every load.
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .frame(1000000)
                        .load(file)
                        .error(R.drawable.error)
                        .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new TransformationUtils(imageView));
            } else {
                // A path that is not an existing file is turned into a Uri by EMFileHelper and
                // checked with EaseFileUtils before it is loaded.
                Uri uri = EMFileHelper.getInstance().formatOutUri(path);
                if (EaseFileUtils.isFileExistByUri(imageView.getContext(), uri)) {
                    Glide.with(imageView.getContext())
                            .asBitmap()
                            .frame(1000000)
                            .load(uri)
                            .error(R.drawable.error)
                            .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new TransformationUtils(imageView));
                } else {
                    // Neither a file nor a URI was found; a request is still made, carrying the
                    // placeholder and error drawables.
                    Glide.with(imageView.getContext())
                            .asBitmap()
                            .load("")
                            .error(R.drawable.error)
                            .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new TransformationUtils(imageView));
                }

            }
        }
    }

    /**
     * Uses the same source selection as loadImage, but loads a Drawable straight into the view,
     * with no frame time and no error drawable; a local path that is not an existing file leaves
     * the view untouched.
     */
    public static void loadMediaImage(String path, ImageView imageView) {
        if (AppUtils.isNullOrEmpty(path)) {
            if (imageView instanceof CircleImageView) {
                Glide.with(imageView.getContext())
                        .load(ThemeRepository.getInstance().getThemeAttrResourceId(imageView.getContext(), R.attr.common_default_avatar_icon))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imageView);
            }
            return;
        }
        if (path.startsWith("http")) {
            // Remote images get only the placeholder and keep Glide's default caching.
            Glide.with(imageView.getContext())
                    .load(path)
                    .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                    .into(imageView);
        } else {
            File file = new File(path);
            if (file.exists()) {
                Glide.with(imageView.getContext())
                        .load(file)
                        .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
            }
        }
    }

    /**
     * Mirrors loadImage branch for branch, except that the remote, file and URI sources take the
     * frame at 1,500,000 microseconds (1.5 seconds).
     */
    public static void loadVideoImage(String path, ImageView imageView) {
        if (AppUtils.isNullOrEmpty(path)) {
            if (imageView instanceof CircleImageView) {
                Glide.with(imageView.getContext())
                        .load(ThemeRepository.getInstance().getThemeAttrResourceId(imageView.getContext(), R.attr.common_default_avatar_icon))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imageView);
            }
            return;
        }
        if (path.startsWith("http")) {
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(path)
                    .frame(1500000)
                    .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                    .into(new TransformationUtils(imageView));
        } else {
            File file = new File(path);
            if (file.exists()) {
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .frame(1500000)
                        .load(file)
                        .error(R.drawable.error)
                        .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new TransformationUtils(imageView));
            } else {
                Uri uri = EMFileHelper.getInstance().formatOutUri(path);
                if (EaseFileUtils.isFileExistByUri(imageView.getContext(), uri)) {
                    Glide.with(imageView.getContext())
                            .asBitmap()
                            .frame(1500000)
                            .load(uri)
                            .error(R.drawable.error)
                            .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new TransformationUtils(imageView));
                } else {
                    // This is the same fallback as in loadImage for a path that resolves to
                    // nothing; no frame time is set here.
                    Glide.with(imageView.getContext())
                            .asBitmap()
                            .load("")
                            .error(R.drawable.error)
                            .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new TransformationUtils(imageView));
                }

            }
        }
    }

    /**
     * Loads with no placeholder. Only null counts as missing: an empty string falls through to the
     * file branch, where the file does not exist, so nothing is loaded.
     */
    public static void loadImageSkip(String path, ImageView imageView) {
        if (path == null) {
            // A null path gives circular views the error drawable and leaves other views as they
            // are; the null check below then skips everything else.
            if (imageView instanceof CircleImageView) {
                Glide.with(imageView.getContext())
                        .load(R.drawable.error)
                        .into(imageView);
            }
        }
        if (path != null) {
            if (path.startsWith("http")) {
                Glide.with(imageView.getContext())
                        .load(path)
                        .into(imageView);
            } else {
                File file = new File(path);
                if (file.exists()) {
                    Glide.with(imageView.getContext())
                            .load(file)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(imageView);
                }
            }
        }
    }

    public static void loadImageWithoutPlaceHolder(final String path, final ImageView imageView) {
        // The whole load is wrapped in a Runnable handed to Platform.get().execute, so it happens
        // when that executor runs the task, not during this call.
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(path)) {
                    if (imageView instanceof CircleImageView) {
                        // The context is checked inside the task, just before each Glide call, so
                        // a view whose Activity finished while the task waited gets no load.
                        if (checkIfContextValid(imageView.getContext())) {
                            Glide.with(imageView.getContext())
                                    .load(R.drawable.error)
                                    .fitCenter()
                                    .into(imageView);
                        }

                    }
                    return;
                }

                if (path.startsWith("http")) {
                    if (checkIfContextValid(imageView.getContext())) {
                        // fitCenter scales the whole image to fit inside the view, and no
                        // placeholder is shown while it loads.
                        Glide.with(imageView.getContext())
                                .load(path)
                                .fitCenter()
                                .into(imageView);
                    }

                } else {
                    File file = new File(path);
                    if (file.exists() && checkIfContextValid(imageView.getContext())) {
                        Glide.with(imageView.getContext())
                                .load(file)
                                .fitCenter()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(imageView);
                    }
                }
            }
        });
    }

    /**
     * Works like loadMediaImage, but an EaseImageView also gets the default avatar for a missing
     * path, each Glide call is guarded by checkIfContextValid, and the default-avatar request
     * carries the placeholder too.
     */
    public static void loadAvatar(String path, ImageView imageView) {
        if (AppUtils.isNullOrEmpty(path)) {
            if (imageView instanceof CircleImageView || imageView instanceof EaseImageView) {
                if (checkIfContextValid(imageView.getContext())) {
                    Glide.with(imageView.getContext())
                            .load(ThemeRepository.getInstance().getThemeAttrResourceId(imageView.getContext(), R.attr.common_default_avatar_icon))
                            .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(imageView);
                }
            }
            return;
        }
        if (path.startsWith("http")) {
            if (checkIfContextValid(imageView.getContext())) {
                Glide.with(imageView.getContext())
                        .load(path)
                        .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                        .into(imageView);
            }

        } else {
            File file = new File(path);
            // file.exists() is tested first, so the context is checked only for files that exist;
            // a missing file leaves the view unchanged.
            if (file.exists() && checkIfContextValid(imageView.getContext())) {
                Glide.with(imageView.getContext())
                        .load(file)
                        .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
            }
        }
    }

    /**
     * Returns false for null and for an Activity that is destroyed or finishing. Any other
     * context, including an application context or a wrapper around an Activity, counts as valid,
     * because only direct Activity instances are inspected.
     */
    public static boolean checkIfContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Returns a directory path ending in a slash and creates the directory if needed. From API 29
     * it is the current folder inside the app's external files directory. Below that it is the
     * shared DCIM/Camera folder for a fixed list of device brands, compared case-insensitively,
     * and plain DCIM for every other brand.
     */
    public static String getPath(Context mContext) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = mContext.getExternalFilesDir("").getAbsolutePath() + "/current/";
        } else {
            if ("Xiaomi".equalsIgnoreCase(Build.BRAND)) {
                path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else if ("HUAWEI".equalsIgnoreCase(Build.BRAND)) {
                path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else if ("HONOR".equalsIgnoreCase(Build.BRAND)) {
                path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else if ("OPPO".equalsIgnoreCase(Build.BRAND)) {
                path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else if ("vivo".equalsIgnoreCase(Build.BRAND)) {
                path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else if ("samsung".equalsIgnoreCase(Build.BRAND)) {
                path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else {
                path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
            }
        }
        File destDir = new File(path);
        // The result of mkdirs() is ignored; it returns false both on failure and when the
        // directory already exists, so the path is returned either way.
        destDir.mkdirs();
        return path;
    }

    /**
     * Copies bytes from oldPathStr to newPathStr, creating or truncating the target. Returns false
     * without touching the target when the source is missing, is not a regular file or cannot be
     * read, and returns false on any exception during the copy.
     */
    public static boolean copyFile(String oldPathStr, String newPathStr) {

        try {
            int byteread = 0;
            File oldfile = new File(oldPathStr);
            if (!oldfile.exists()) {        //文件不存在时
                return false;
            } else if (!oldfile.isFile()) {    //不为文件时
                return false;
            } else if (!oldfile.canRead()) {    //文件不能读取时
                return false;
            }

            FileInputStream fis = new FileInputStream(oldPathStr);        //读入原文件
            FileOutputStream fos = new FileOutputStream(newPathStr);        //写入新文件
            byte[] buffer = new byte[1024];

            // read fills up to 1024 bytes and returns -1 at end of file; only byteread bytes are
            // written, so the last short chunk is not padded.
            while ((byteread = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, byteread);
            }
            fis.close();
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 插入图片到系统相册
     */
    public static boolean insertMediaPic(Context context,String cbsFilePath){
        // A null or empty path is rejected before any file access.
        if (TextUtils.isEmpty(cbsFilePath)) {
            return false;
        }
        File file = new File(cbsFilePath);
        // When checkedAndroid_Q() is true, insertImage decodes the file and stores a copy in the
        // gallery; the method returns false if the file is missing or the insert throws.
        if (SdkVersionUtils.checkedAndroid_Q()) {
            if (file.exists()) {
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            // Otherwise a row pointing at the file's own path through DATA is inserted, with
            // DATE_TAKEN as a millisecond string, and the scanner is asked to index the file. This
            // branch returns true without checking that the file exists or that the insert
            // succeeded.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis() + "");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file.getAbsolutePath())));
            return true;
        }
        return false;
    }

    /**
     * 插入视频到系统相册
     */
    public static void insertVideoMediaPic(Context context, File file) {
        // The video row is built from the file's metadata, with every date set to the same current
        // time in milliseconds.
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = getVideoContentValues(context, file, System.currentTimeMillis());
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        // A null Uri means the provider did not create the row, so nothing is copied or broadcast.
        if (uri == null) {
            return;
        }
        try {
            // On API 30 and up, with a matching target SDK, the file's bytes are written into the
            // new row; an IOException is only logged, and the broadcast and update still run.
            copyFileAfterQ(context, contentResolver, file, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29, IS_PENDING is set to 0 and the whole value set is written back to the
            // row, marking the item as ready for other apps.
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, contentValues, null, null);
        }
    }

    /**
     * Android 11 (API 30) 及以上把拍摄生成的临时文件，拷贝到系统的公有目录
     */
    private static void copyFileAfterQ(Context context, ContentResolver contentResolver, File tempFile, Uri uri) throws IOException {
        // Does nothing below API 30 or when the app targets an API below 30; in that case the row
        // relies on the DATA path set in getVideoContentValues.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            return;
        }
        // Mode "w" opens the row's content for writing; Files.copy from java.nio needs API 26 at
        // runtime, which the guard above already ensures.
        OutputStream outputStream = contentResolver.openOutputStream(uri, "w");
        Files.copy(tempFile.toPath(), outputStream);
        outputStream.close();
        // deleteOnExit only schedules removal for when the VM shuts down, so the temp file remains
        // for the life of the process.
        tempFile.deleteOnExit();
    }

    /**
     * Builds the row for a video file: title and display name are the file name, the MIME type is
     * fixed to video/mp4 whatever the file holds, and the size is the file's current length.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong){
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, paramLong);
        localContentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        // RELATIVE_PATH exists from API 29 and places the item under the shared DCIM folder.
        if (Build.VERSION.SDK_INT >= 29) {
            localContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        }
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
        return localContentValues;
    }

}
