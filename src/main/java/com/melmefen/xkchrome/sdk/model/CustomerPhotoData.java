/*
 * Holds a photo URL, a video length, a multi flag and a post id, and moves through a Parcel. Its
 * only constructor reads from a Parcel, so code outside the package and its subclasses gets
 * instances from CREATOR.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerPhotoData implements Parcelable {
  public String photoUrl;
  public int videoLength;
  public boolean multi;
  public int postId;

  @Override public int describeContents() {
    return 0;
  }

  /**
   * postId is written first, ahead of its declaration order, and the Parcel constructor reads the
   * fields in this same order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.postId);
    dest.writeString(this.photoUrl);
    dest.writeInt(this.videoLength);
    dest.writeByte(this.multi ? (byte) 1 : (byte) 0);
  }

  protected CustomerPhotoData(Parcel in) {
    this.postId = in.readInt();
    this.photoUrl = in.readString();
    this.videoLength = in.readInt();
    this.multi = in.readByte() != 0;
  }

  public static final Parcelable.Creator<CustomerPhotoData> CREATOR =
      new Parcelable.Creator<CustomerPhotoData>() {
        @Override public CustomerPhotoData createFromParcel(Parcel source) {
          return new CustomerPhotoData(source);
        }

        @Override public CustomerPhotoData[] newArray(int size) {
          return new CustomerPhotoData[size];
        }
      };
}
