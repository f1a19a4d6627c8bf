/*
 * Holds a GIF's URL and pixel size and parcels them so it can travel in an Intent extra. The
 * Parcel constructor reads url, width and height in the order writeToParcel writes them.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A GIF picked for a comment: its URL and pixel size. Passed back as the "gif_data" extra.
 */
public class GifData implements Parcelable {

    public String url;

    public int width;

    public int height;

    public GifData(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    protected GifData(Parcel in) {
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match GifData(Parcel): the url string, then width, then height; swapping
        // the two ints would silently exchange the dimensions.
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild GifData instances and arrays of them from
     * a Parcel.
     */
    public static final Creator<GifData> CREATOR = new Creator<GifData>() {
        @Override
        public GifData createFromParcel(Parcel source) {
            return new GifData(source);
        }

        @Override
        public GifData[] newArray(int size) {
            return new GifData[size];
        }
    };
}
