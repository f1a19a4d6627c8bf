package com.melmefen.xkchrome.sdk.api.enity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps either a server error response (BaseBean) or a local throwable. isFromExternal is false
 * for the first case and true for the second.
 */
public class TeamCircleGeneralThrowable extends Throwable implements Parcelable {
    public final static Parcelable.Creator<TeamCircleGeneralThrowable> CREATOR = new Parcelable.Creator<TeamCircleGeneralThrowable>() {


        /**
         * Instantiate a new instance of the Parcelable class, using the given
         * Parcel whose data will be read from.
         *
         * @param parcel The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public TeamCircleGeneralThrowable createFromParcel(Parcel parcel) {
            return new TeamCircleGeneralThrowable(parcel);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param i Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public TeamCircleGeneralThrowable[] newArray(int i) {
            return new TeamCircleGeneralThrowable[i];
        }
    };
    private String errorCode;
    private boolean isFromExternal;

    public TeamCircleGeneralThrowable(BaseBean bean) {
        super(bean.getErrorMessage());
        errorCode = bean.getErrorCode();
        isFromExternal = false;
    }

    /**
     * Wrapping a throwable leaves errorCode null. Throwable(cause) takes cause.toString() as the
     * message when cause is non-null.
     */
    public TeamCircleGeneralThrowable(Throwable throwable) {
        super(throwable);
        isFromExternal = true;
    }

    public boolean isFromExternal() {
        return isFromExternal;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
     * the return value of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param i      Additional flags about how the object should be written.
     *               May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only errorCode and the flag are written; the message and cause are not parceled.
        // readFromParcel and the Parcel constructor must read in this same order.
        parcel.writeString(this.errorCode);
        parcel.writeByte(this.isFromExternal ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel parcel) {
        this.errorCode = parcel.readString();
        this.isFromExternal = parcel.readByte() != (byte) 0;
    }

    /**
     * Used by CREATOR. The message of a copy rebuilt from a Parcel is null.
     */
    protected TeamCircleGeneralThrowable(Parcel in) {
        this.errorCode = in.readString();
        this.isFromExternal = in.readByte() != (byte) 0;
    }
}
