// Stand-in for uCrop's GestureCropImageView, as customised in this project's ins copy (library not
// served): an ImageView that loads a picture from a URI (upright by its EXIF orientation), keeps
// it covering a crop rectangle of the target aspect ratio, lets the user pan and pinch-zoom it,
// and hands its bitmap, ImageState and CropParameters to a PictureBean so the crop can be saved
// or restored later.
package com.melmefen.xkchrome.sdk.ins.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.melmefen.xkchrome.sdk.ins.callback.CropBoundsChangeListener;
import com.melmefen.xkchrome.sdk.ins.callback.TransformImageListener;
import com.melmefen.xkchrome.sdk.ins.model.CropParameters;
import com.melmefen.xkchrome.sdk.ins.model.ImageState;
import com.melmefen.xkchrome.sdk.model.bean.PictureBean;

import java.io.IOException;
import java.io.InputStream;

public class GestureCropImageView extends ImageView {
    private static final int MAX_BITMAP_SIDE = 2048;
    private static final float MAX_SCALE_MULTIPLIER = 10f;
    private static final int COMPRESS_QUALITY = 90;

    private final Matrix imageMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final RectF imageRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private Bitmap bitmap;
    private float currentScale = 1f;
    /** 0 takes the ratio of the loaded picture. */
    private float targetAspectRatio;
    private boolean scaleEnabled = true;
    private boolean layoutPending;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private TransformImageListener transformImageListener;
    private CropBoundsChangeListener cropBoundsChangeListener;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float maxScale = minScale() * MAX_SCALE_MULTIPLIER;
                float factor = Math.min(detector.getScaleFactor(), maxScale / currentScale);
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        // Only dragging is handled, and a double tap does nothing, unlike uCrop, which zooms in a
        // step on double tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /** Loads the picture, lays it out for the current target ratio and tells the listener. */
    public void setImageUri(Uri imageUri) {
        // The picture is decoded right here on the calling thread, and a failed decode only leaves
        // the view empty, unlike uCrop, which decodes on a background task before the picture is
        // shown.
        Bitmap loaded = decode(imageUri);
        setBitmap(loaded);
        if (loaded == null) {
            return;
        }
        fitToView();
        if (transformImageListener != null) {
            transformImageListener.onBitmapLoadComplete(imageUri, loaded);
        }
    }

    /** Shows a picture again with the crop state saved for it by loadSavedData. */
    public void setImageUri(Uri imageUri, Bitmap bitmap, ImageState imageState, CropParameters cropParameters) {
        setBitmap(bitmap);
        compressFormat = cropParameters.getCompressFormat();
        cropRect.set(imageState.getCropRect());
        RectF savedImage = imageState.getCurrentImageRect();
        imageMatrix.setScale(imageState.getCurrentScale(), imageState.getCurrentScale());
        imageMatrix.postTranslate(savedImage.left, savedImage.top);
        applyMatrix();
    }

    /** Keeps the shown picture and its crop state on the bean. */
    public void loadSavedData(PictureBean pictureBean) {
        if (bitmap != null) {
            pictureBean.setBitmapInfo(bitmap, new ImageState(new RectF(cropRect), new RectF(imageRect), currentScale),
                    new CropParameters(compressFormat, COMPRESS_QUALITY));
        }
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    /**
     * Applies the target ratio: a centred crop rectangle of that ratio, the picture covering it,
     * and the ratio reported to the crop-bounds listener. Waits for layout if the view has no size.
     */
    public void onImageLaidOut() {
        if (bitmap == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            layoutPending = true;
            return;
        }
        layoutPending = false;
        fitToView();
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(cropRatio());
        }
    }

    /** Takes the overlay's rectangle as the crop area and keeps the picture covering it. */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        if (bitmap != null) {
            wrapCropBounds();
        }
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /** Pictures are cropped unrotated here: there is no rotation gesture to switch on. */
    public void setRotateEnabled(boolean rotateEnabled) {
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        this.transformImageListener = transformImageListener;
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener cropBoundsChangeListener) {
        this.cropBoundsChangeListener = cropBoundsChangeListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap != null && (layoutPending || (changed && cropRect.isEmpty()))) {
            onImageLaidOut();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The picture jumps back over the crop rectangle at once, unlike uCrop, which animates
            // it back when the finger lifts.
            wrapCropBounds();
        }
        return true;
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.setEmpty();
        setImageBitmap(bitmap);
    }

    private float cropRatio() {
        return targetAspectRatio > 0 ? targetAspectRatio : bitmap.getWidth() / (float) bitmap.getHeight();
    }

    /** Centres a crop rectangle of the ratio and scales the picture to just cover it. */
    private void fitToView() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        OverlayView.centeredRect(cropRect, getWidth(), getHeight(), cropRatio());
        float scale = minScale();
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2f,
                cropRect.centerY() - bitmap.getHeight() * scale / 2f);
        applyMatrix();
    }

    /** The smallest scale at which the picture covers the crop rectangle. */
    private float minScale() {
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    /** Scales up and moves the picture so that no part of the crop rectangle is left uncovered. */
    private void wrapCropBounds() {
        float minScale = minScale();
        if (currentScale < minScale) {
            float factor = minScale / currentScale;
            imageMatrix.postScale(factor, factor, cropRect.centerX(), cropRect.centerY());
            applyMatrix();
        }
        float dx = imageRect.left > cropRect.left ? cropRect.left - imageRect.left
                : imageRect.right < cropRect.right ? cropRect.right - imageRect.right : 0;
        float dy = imageRect.top > cropRect.top ? cropRect.top - imageRect.top
                : imageRect.bottom < cropRect.bottom ? cropRect.bottom - imageRect.bottom : 0;
        imageMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private void applyMatrix() {
        imageMatrix.getValues(matrixValues);
        currentScale = matrixValues[Matrix.MSCALE_X];
        if (bitmap != null) {
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(imageRect);
        }
        setImageMatrix(imageMatrix);
        invalidate();
    }

    /** Decodes the picture at most MAX_BITMAP_SIDE on its long side and turns it upright. */
    private Bitmap decode(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            compressFormat = compressFormatOf(bounds.outMimeType);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_BITMAP_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap decoded;
            try (InputStream in = resolver.openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            int degrees;
            try (InputStream in = resolver.openInputStream(uri)) {
                degrees = new ExifInterface(in).getRotationDegrees();
            }
            if (decoded == null || degrees == 0) {
                return decoded;
            }
            Matrix rotation = new Matrix();
            rotation.postRotate(degrees);
            return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Bitmap.CompressFormat compressFormatOf(String mimeType) {
        if ("image/png".equals(mimeType)) {
            return Bitmap.CompressFormat.PNG;
        }
        if ("image/webp".equals(mimeType)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }
}
