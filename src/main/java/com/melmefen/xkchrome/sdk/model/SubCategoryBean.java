/*
 * Store sub-category that is sent between screens as a Parcelable. It has no setters, so its id
 * and name come from the Parcel constructor or from whatever fills the fields of a no-argument
 * instance, as when Gson parses CategoryBean's subCategories.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store sub-category. isChoose marks the chosen tab; it is not parceled.
 */
public class SubCategoryBean implements Parcelable {

    private int categoryId;

    private String categoryName;

    public boolean isChoose;

    public SubCategoryBean() {
    }

    /**
     * Reads categoryId then categoryName, the order writeToParcel writes them; isChoose is not in
     * the parcel and comes back false.
     */
    protected SubCategoryBean(Parcel in) {
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
    }

    /**
     * CategoryBean(Parcel) passes this to createTypedArrayList to rebuild its subCategories list.
     */
    public static final Creator<SubCategoryBean> CREATOR = new Creator<SubCategoryBean>() {
        @Override
        public SubCategoryBean createFromParcel(Parcel source) {
            return new SubCategoryBean(source);
        }

        @Override
        public SubCategoryBean[] newArray(int size) {
            return new SubCategoryBean[size];
        }
    };
}
