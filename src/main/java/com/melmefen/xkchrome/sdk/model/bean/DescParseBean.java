/*
 * Holds one parsed piece of a description or comment text as four strings, and implements Android
 * Parcelable so these pieces can be passed in a Parcel. The Parcel constructor reads the four
 * strings in the same order writeToParcel writes them, and that shared order is what keeps the two
 * in step.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DescParseBean implements Parcelable {

    private String contentValue;
    private String contentType;
    private String dataId;
    private String extraFields;

    /**
     * Reads the fields in the exact order writeToParcel writes them; swapping two reads would put
     * each string into the wrong field without any error.
     */
    protected DescParseBean(Parcel in) {
        contentValue = in.readString();
        contentType = in.readString();
        dataId = in.readString();
        extraFields = in.readString();
    }

    public static final Creator<DescParseBean> CREATOR = new Creator<DescParseBean>() {
        @Override
        public DescParseBean createFromParcel(Parcel in) {
            return new DescParseBean(in);
        }

        @Override
        public DescParseBean[] newArray(int size) {
            return new DescParseBean[size];
        }
    };

    public String getContentValue() {
        return contentValue;
    }

    public void setContentValue(String contentValue) {
        this.contentValue = contentValue;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getExtraFields() {
        return extraFields;
    }

    public void setExtraFields(String extraFields) {
        this.extraFields = extraFields;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentValue);
        dest.writeString(contentType);
        dest.writeString(dataId);
        dest.writeString(extraFields);
    }
}
