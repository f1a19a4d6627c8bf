/*
 * Describes one photo (URL, size, tags, date, default flag and orientation) and carries it through
 * a Parcel. The public constructors all chain to the URL constructor, so tags starts as an empty
 * list. The Parcel constructor and readFromParcel read the same seven fields in the order
 * writeToParcel writes them. photoTeamCircleGeneralThrowable is never written, so it is null in an
 * object built from a Parcel.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;

import java.util.ArrayList;

public class PhotoData implements Parcelable {
  public String photoUrl;
  public int width;
  public int height;
  public ArrayList<TagData> tags;
  public long date;
  public boolean isDefault;
  public int orientation;
  public TeamCircleGeneralThrowable photoTeamCircleGeneralThrowable;

  public PhotoData(String photoUrl) {
    this.photoUrl = photoUrl;
    tags = new ArrayList<>();
  }

  /**
   * Width and height stay 0 when the one-argument constructor is used instead.
   */
  public PhotoData(String photoUrl, int width, int height) {
    this(photoUrl);
    this.width = width;
    this.height = height;
  }

  public PhotoData(String photoUrl, int width, int height, boolean isDefault) {
    this(photoUrl);
    this.width = width;
    this.height = height;
    this.isDefault = isDefault;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.photoUrl);
    dest.writeInt(this.orientation);
    dest.writeInt(this.width);
    dest.writeInt(this.height);
    // writeTypedList writes each TagData with its own writeToParcel; the matching reads rebuild
    // the list through TagData.CREATOR.
    dest.writeTypedList(this.tags);
    dest.writeLong(this.date);
    dest.writeByte((byte) (this.isDefault ? 1 : 0));
  }

  /**
   * Refills an existing object in place from a Parcel. tags is replaced by a new list, and the
   * throwable field keeps its current value.
   */
  public void readFromParcel(Parcel source) {
    this.photoUrl = source.readString();
    this.orientation = source.readInt();
    this.width = source.readInt();
    this.height = source.readInt();
    this.tags = source.createTypedArrayList(TagData.CREATOR);
    this.date = source.readLong();
    this.isDefault = source.readByte() != 0;
  }

  protected PhotoData(Parcel in) {
    this.photoUrl = in.readString();
    this.orientation = in.readInt();
    this.width = in.readInt();
    this.height = in.readInt();
    this.tags = in.createTypedArrayList(TagData.CREATOR);
    this.date = in.readLong();
    this.isDefault = in.readByte() != 0;
  }

  public static final Parcelable.Creator<PhotoData> CREATOR = new Parcelable.Creator<PhotoData>() {
    @Override
    public PhotoData createFromParcel(Parcel source) {
      return new PhotoData(source);
    }

    @Override
    public PhotoData[] newArray(int size) {
      return new PhotoData[size];
    }
  };
}
