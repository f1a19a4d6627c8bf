/*
 * Store category holding its sub-categories, filled by Gson through the no-argument constructor or
 * rebuilt from a Parcel when passed between screens. The nested SubCategoryBean list is parceled
 * with that class's own CREATOR.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmefen.xkchrome.sdk.model.SubCategoryBean;

import java.util.List;

/**
 * A store category with its sub-categories, parsed by Gson. isChoose marks the chosen tab; it is
 * not parceled.
 */
public class CategoryBean implements Parcelable {

    private int categoryId;

    private String categoryName;

    private List<SubCategoryBean> subCategories;

    public boolean isChoose;

    public CategoryBean() {
    }

    /**
     * Reads categoryId, categoryName, then the typed list, matching writeToParcel; isChoose comes
     * back false, and a list written as null comes back null.
     */
    protected CategoryBean(Parcel in) {
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.subCategories = in.createTypedArrayList(SubCategoryBean.CREATOR);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<SubCategoryBean> getSubCategories() {
        return subCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeTypedList(this.subCategories);
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
            return new CategoryBean(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
