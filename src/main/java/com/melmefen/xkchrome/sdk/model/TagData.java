/*
 * Describes a product tag placed on a photo: its position (percentX, percentY) and product details
 * such as image, name, SKU and three prices. The fields cross a Parcel in a fixed order, read back
 * by the protected constructor or by readFromParcel. Equality and hashing use only productId.
 * isSelect is not parcelled and returns to false after a round trip.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TagData implements Parcelable {

    public int productId;

    public float percentX;

    public float percentY;

    public String productImage;

    public String productName;

    public String productSku;

    public int defaultPrice;

    public int minPrice;

    public int maxPrice;

    /**
     * Not written to the Parcel, so a rebuilt tag starts unselected.
     */
    public boolean isSelect;

    public TagData() {
    }

    /**
     * Sets position only, so productId stays 0. Any two tags built this way are equal, and a
     * HashSet keeps just one of them.
     */
    public TagData(float percentX, float percentY) {
        this.percentX = percentX;
        this.percentY = percentY;
    }

    public TagData(int productId, float percentX, float percentY, String productImage, String productName, String productSku, int defaultPrice, int minPrice, int maxPrice) {
        this.productId = productId;
        this.percentX = percentX;
        this.percentY = percentY;
        this.productImage = productImage;
        this.productName = productName;
        this.productSku = productSku;
        this.defaultPrice = defaultPrice;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TagData tagData = (TagData) o;
        return productId == tagData.productId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.productId);
        dest.writeFloat(this.percentX);
        dest.writeFloat(this.percentY);
        dest.writeString(this.productImage);
        dest.writeString(this.productName);
        dest.writeString(this.productSku);
        dest.writeInt(this.defaultPrice);
        dest.writeInt(this.minPrice);
        dest.writeInt(this.maxPrice);
    }

    /**
     * Overwrites the nine parcelled fields of this object. isSelect keeps whatever value it had
     * before.
     */
    public void readFromParcel(Parcel source) {
        this.productId = source.readInt();
        this.percentX = source.readFloat();
        this.percentY = source.readFloat();
        this.productImage = source.readString();
        this.productName = source.readString();
        this.productSku = source.readString();
        this.defaultPrice = source.readInt();
        this.minPrice = source.readInt();
        this.maxPrice = source.readInt();
    }

    /**
     * Reads in write order. isSelect is left at its default of false.
     */
    protected TagData(Parcel in) {
        this.productId = in.readInt();
        this.percentX = in.readFloat();
        this.percentY = in.readFloat();
        this.productImage = in.readString();
        this.productName = in.readString();
        this.productSku = in.readString();
        this.defaultPrice = in.readInt();
        this.minPrice = in.readInt();
        this.maxPrice = in.readInt();
    }

    public static final Creator<TagData> CREATOR = new Creator<TagData>() {
        @Override
        public TagData createFromParcel(Parcel source) {
            return new TagData(source);
        }

        @Override
        public TagData[] newArray(int size) {
            return new TagData[size];
        }
    };
}
