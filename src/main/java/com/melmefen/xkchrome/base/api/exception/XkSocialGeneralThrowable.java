/*
 * Carries an error that is either built from a response bean's message and code or wraps another
 * throwable, and can travel between components as a Parcelable. Only the code and the external
 * flag go into a parcel, in that order, so the message and cause are not carried across.
 */
package com.melmefen.xkchrome.base.api.exception;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmefen.xkchrome.sdk.api.enity.BaseBean;

public class XkSocialGeneralThrowable extends Throwable implements Parcelable {

    private String errorCode;
    private boolean isFromExternal;

    /**
     * Internal error: the message and code come from the bean, and isFromExternal stays false.
     */
    public XkSocialGeneralThrowable(BaseBean baseBean) {
        super(baseBean.getErrorMessage());
        errorCode = baseBean.getErrorCode();
        isFromExternal = false;
    }

    /**
     * External error: errorCode stays null, and Throwable takes the message from the cause's
     * toString.
     */
    public XkSocialGeneralThrowable(Throwable throwable) {
        super(throwable);
        isFromExternal = true;
    }

    public boolean isFromExternal() {
        return isFromExternal;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public static final Creator<XkSocialGeneralThrowable> CREATOR = new Creator<XkSocialGeneralThrowable>() {
        public XkSocialGeneralThrowable createFromParcel(Parcel source) {
            return new XkSocialGeneralThrowable(source);
        }

        public XkSocialGeneralThrowable[] newArray(int size) {
            return new XkSocialGeneralThrowable[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * True is written as byte 1 and false as 0, while the readers treat any non-zero byte as true;
     * this write order must match readFromParcel and the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeByte(isFromExternal ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        errorCode = source.readString();
        isFromExternal = source.readByte() != 0;
    }

    protected XkSocialGeneralThrowable(Parcel in) {
        errorCode = in.readString();
        isFromExternal = in.readByte() != 0;
    }

}
