/*
 * Gallery grid item that also carries per-picture crop work. The eight-argument constructor takes
 * the media fields, and the no-argument one builds the camera cell. Selection is tracked in the
 * public fields isSelect, selectNum and selectTime. Crop work is stored in two steps:
 * setUriAndOutput records the source URI and target file, and setBitmapInfo the bitmap, ImageState
 * and CropParameters, which reset clears while leaving the URI and output path.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.graphics.Bitmap;
import android.net.Uri;

import com.melmefen.xkchrome.sdk.ins.model.CropParameters;
import com.melmefen.xkchrome.sdk.ins.model.ImageState;

/**
 * A picture of the gallery picker. path is the file path shown in the grid; url is the source
 * given to the cropper (a content URI string on Android Q and later, else the file path).
 * setUriAndOutput sets the image URI and the file the crop is saved to; setBitmapInfo keeps the
 * crop state of the picture so it can be restored or saved later.
 */
public class PictureBean {

    private long id;

    private String path;

    private String url;

    private String mimeType;

    private int orientation;

    private int width;

    private int height;

    private long dateAddedTime;

    private Uri imageUri;

    private String outputPath;

    private Bitmap bitmap;

    private ImageState imageState;

    private CropParameters cropParameters;

    /**
     * The no-argument constructor is the only one that sets this true.
     */
    public boolean isCamera;

    public boolean isCurrent;

    public boolean isSelect;

    public boolean isBlack;

    public int selectNum;

    /**
     * When the picture was picked, in ms; 0 when it is not picked.
     */
    public long selectTime;

    /**
     * The camera cell placed ahead of the pictures.
     */
    public PictureBean() {
        // Every other field stays null, 0 or false, so the getters return nothing useful for this
        // cell.
        isCamera = true;
    }

    public PictureBean(long id, String path, String url, String mimeType, int orientation, int width, int height, long dateAddedTime) {
        this.id = id;
        this.path = path;
        this.url = url;
        this.mimeType = mimeType;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
        this.dateAddedTime = dateAddedTime;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getOrientation() {
        return orientation;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ImageState getImageState() {
        return imageState;
    }

    public CropParameters getCropParameters() {
        return cropParameters;
    }

    public void setUriAndOutput(Uri imageUri, String outputPath) {
        this.imageUri = imageUri;
        this.outputPath = outputPath;
    }

    /**
     * Holding the bitmap reference keeps that bitmap in memory until reset or the next call
     * replaces it.
     */
    public void setBitmapInfo(Bitmap bitmap, ImageState imageState, CropParameters cropParameters) {
        this.bitmap = bitmap;
        this.imageState = imageState;
        this.cropParameters = cropParameters;
    }

    /**
     * Drops the kept crop state once the crop has been saved, so the next preview reloads the
     * image.
     */
    public void reset() {
        // The URI and output path set by setUriAndOutput survive the reset.
        setBitmapInfo(null, null, null);
    }
}
