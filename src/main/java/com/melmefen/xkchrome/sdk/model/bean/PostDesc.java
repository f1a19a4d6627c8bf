/*
 * Holds one description piece for a new post as four strings. It has a public constructor for
 * building it directly and Android Parcelable support for sending it inside a PostParameterBean.
 * Its fields and Parcel order match DescParseBean, but the two are separate types with no
 * conversion between them.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PostDesc implements Parcelable {

    private String contentValue;
    private String contentType;
    private String dataId;
    private String extraFields;

    /**
     * Reads contentValue, contentType, dataId and extraFields in the order writeToParcel writes
     * them; the order must stay the same in both places or values land in the wrong fields.
     */
    protected PostDesc(Parcel in) {
        contentValue = in.readString();
        contentType = in.readString();
        dataId = in.readString();
        extraFields = in.readString();
    }

    /**
     * Stores the four values as given; any may be null, which writeString and readString carry
     * through a Parcel.
     */
    public PostDesc(String contentValue, String contentType, String dataId, String extraFields) {
        this.contentValue = contentValue;
        this.contentType = contentType;
        this.dataId = dataId;
        this.extraFields = extraFields;
    }

    public static final Creator<PostDesc> CREATOR = new Creator<PostDesc>() {
        @Override
        public PostDesc createFromParcel(Parcel in) {
            return new PostDesc(in);
        }

        @Override
        public PostDesc[] newArray(int size) {
            return new PostDesc[size];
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
