// Stand-in for uCrop's BitmapCropTask, as customised in this project's ins copy (library not
// served): cuts the crop rectangle out of the shown bitmap, scales it down to fixedWidth when it
// is wider, writes it to outputPath and returns the file and its size (null on failure). The
// caller runs doInBackground on its own worker thread.
package com.melmefen.xkchrome.sdk.ins.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.melmefen.xkchrome.sdk.ins.model.CropParameters;
import com.melmefen.xkchrome.sdk.ins.model.FinalBitmapEntry;
import com.melmefen.xkchrome.sdk.ins.model.ImageState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCropTask {
    private final String outputPath;
    private final Bitmap bitmap;
    private final int fixedWidth;
    private final ImageState imageState;
    private final CropParameters cropParameters;

    public BitmapCropTask(Context context, String outputPath, Bitmap bitmap, int fixedWidth,
                          ImageState imageState, CropParameters cropParameters) {
        this.outputPath = outputPath;
        this.bitmap = bitmap;
        this.fixedWidth = fixedWidth;
        this.imageState = imageState;
        this.cropParameters = cropParameters;
    }

    public FinalBitmapEntry doInBackground() {
        if (bitmap == null || bitmap.isRecycled() || outputPath == null || imageState == null) {
            return null;
        }
        // The crop rectangle is in view pixels; the image rectangle tells where bitmap pixel
        // (0, 0) lies and the scale how many view pixels one bitmap pixel covers.
        RectF crop = imageState.getCropRect();
        RectF image = imageState.getCurrentImageRect();
        float scale = imageState.getCurrentScale();
        // Rotation is not taken into account: uCrop's task turns the image by its current angle
        // before cutting. This stub maps the crop rectangle straight onto the unrotated bitmap,
        // since ImageState here holds no angle.
        int left = Math.max(0, Math.round((crop.left - image.left) / scale));
        int top = Math.max(0, Math.round((crop.top - image.top) / scale));
        int width = Math.min(Math.round(crop.width() / scale), bitmap.getWidth() - left);
        int height = Math.min(Math.round(crop.height() / scale), bitmap.getHeight() - top);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (fixedWidth > 0 && width > fixedWidth) {
            height = Math.max(1, Math.round(height * fixedWidth / (float) width));
            width = fixedWidth;
            result = Bitmap.createScaledBitmap(result, width, height, true);
        }
        File file = new File(outputPath);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Bitmap.CompressFormat format = cropParameters != null ? cropParameters.getCompressFormat() : Bitmap.CompressFormat.JPEG;
        int quality = cropParameters != null ? cropParameters.getCompressQuality() : 90;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!result.compress(format, quality, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return new FinalBitmapEntry(file, width, height);
    }
}
