/*
 * Decodes, downsamples and rescales Bitmaps and writes them to JPEG files. The resize helpers keep
 * the aspect ratio. getBitmap and getImage both pick a BitmapFactory sample size before decoding,
 * and getBitmap then narrows its result to the screen width. Photo saving either hands a picture's
 * bitmap and crop state to BitmapCropTask, run on the calling thread, or writes a bitmap straight
 * to a timestamped file in the app's Downloads directory.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.melmefen.xkchrome.sdk.ins.model.CropParameters;
import com.melmefen.xkchrome.sdk.ins.model.FinalBitmapEntry;
import com.melmefen.xkchrome.sdk.ins.model.ImageState;
import com.melmefen.xkchrome.sdk.ins.task.BitmapCropTask;
import com.melmefen.xkchrome.sdk.model.bean.PictureBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {

    /**
     * 压缩图片
     */
    public static Bitmap getResizedBitmapWithFixedWidth(Bitmap originalBitmap, int fixedWidth) {
        if (originalBitmap == null) {
            return null;
        }
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // Images no wider than fixedWidth come back as the same instance and are never upscaled.
        // Otherwise the height follows the width ratio: 2160x3840 scaled to width 1080 gives 3840
        // * 0.5 = 1920.
        if (width <= fixedWidth) {
            return originalBitmap;
        }
        int newHeight = (int) (height * (fixedWidth / (float) width));
        return Bitmap.createScaledBitmap(originalBitmap, fixedWidth, newHeight, true);
    }

    /**
     * 压缩图片
     */
    public static Bitmap getResizedBitmapWithFixedHeight(Bitmap originalBitmap, int fixedHeight) {
        if (originalBitmap == null) {
            return null;
        }
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // Unlike the width variant, this always scales, up or down: 400x300 scaled to height 600
        // gives width 400 * 2 = 800.
        int newWidth = (int) (width * (fixedHeight / (float) height));
        return Bitmap.createScaledBitmap(originalBitmap, newWidth, fixedHeight, true);
    }

    /**
     * 将图片路径压缩生成bitmap
     */
    public static Bitmap getBitmap(Context context, String filePath, int scaleTime) {
        Bitmap result;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // scaleTime is a power-of-two exponent: 0 decodes at full size, and 2 gives
            // inSampleSize 4, so each side is a quarter as long.
            options.inSampleSize = (int) Math.pow(2, scaleTime);
            result = BitmapFactory.decodeFile(filePath, options);
            if (result == null) {
                return result;
            }
            result = getResizedBitmapWithFixedWidth(result, DisplayUtils.getScreenWidth(context));
            return result;
        } catch (OutOfMemoryError error) {
            // Each OutOfMemoryError retries the decode with the exponent raised by one, which
            // halves both sides again.
            result = getBitmap(context, filePath, scaleTime + 1);
        }
        return result;
    }

    /**
     * 保存Bitmap
     */
    public static FinalBitmapEntry saveBitmap(Context context, int action, PictureBean photoBean) {
        int fixedWidth;
        // action picks the output width: 0 gives 270, 3 gives 640 and any other value gives 1080.
        if (action == 0) {
            fixedWidth = 270;
        } else if (action == 3) {
            fixedWidth = 640;
        } else {
            fixedWidth = 1080;
        }
        // The bitmap is copied into a mutable RGB_565 bitmap, and the output path, image state and
        // crop parameters are all read here, before reset() is called on the bean.
        FinalBitmapEntry finalBitmapEntry = saveBitmap(context,
                photoBean.getOutputPath(),
                photoBean.getBitmap().copy(Bitmap.Config.RGB_565, true), fixedWidth, photoBean.getImageState(), photoBean.getCropParameters());

        photoBean.reset();
        return finalBitmapEntry;
    }

    /**
     * 保存Bitmap
     */
    private static FinalBitmapEntry saveBitmap(Context context, String outputPath, Bitmap bitmap, int fixedWidth, ImageState imageState, CropParameters cropParameters) {
        // doInBackground() is called directly, so the crop and save run synchronously on the
        // caller's thread and their FinalBitmapEntry is returned as is.
        return new BitmapCropTask(context, outputPath, bitmap, fixedWidth, imageState, cropParameters).doInBackground();
    }

    /**
     * 保存图片
     */
    public static FinalBitmapEntry saveBitmap(Context context, String namePre, Bitmap srcMsp) {
        FileOutputStream fos = null;
        File image = null;
        try {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = timeStampFormat.format(new Date());
            String imageFileName = "JPEG_" + namePre + "" + timeStamp + "";
            // createTempFile adds unique digits between the prefix and .jpg, so two saves within
            // the same second still get different files; the directory is in the app's own
            // external storage.
            image = File.createTempFile(imageFileName, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            fos = new FileOutputStream(image);
            // Quality 100 is the highest JPEG setting; any exception from the file creation onward
            // is logged and yields null.
            srcMsp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return new FinalBitmapEntry(image,
                    srcMsp.getWidth(), srcMsp.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getImage(String filePath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight; no pixels are allocated.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = (float) 1080;
        int ww = 1080;
        int be = 1;
        long size = 0;
        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            // available() on a freshly opened file stream is taken as the file size; if it throws,
            // size stays 0 and the small-file rules apply.
            size = inputStream.available();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        double fileSize = size / 1048576d;
        // Example: a 4000x3000 image under 10 MiB is landscape and wider than 1080, so be = 4000 /
        // 1080 = 3 by integer division. A square image under 10 MiB is never sampled.
        if (fileSize > 10) {
            // The largest files are scaled by their longer side too, whatever their shape.
            be = Math.max(w, h) / ww;
        } else {
            if (w > h && w > ww) {
                be = newOpts.outWidth / ww;
            } else if (w < h && h > hh) {
                be = (int) (newOpts.outHeight / hh);
            }
        }

        // Integer division yields 0 when the chosen side is under 1080, so be is raised to 1; the
        // decoder also rounds other values down to a power of two, so 3 decodes as 2.
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;

        bitmap = BitmapFactory.decodeFile(filePath, newOpts);
        return bitmap;
    }

}
