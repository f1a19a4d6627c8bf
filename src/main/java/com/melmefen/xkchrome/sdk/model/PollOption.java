/*
 * Holds one poll choice as text, a local path and an image URL, along with its size and a type
 * number, and carries it through a Parcel. Six fields go into the Parcel, and
 * teamCircleGeneralThrowable is not written.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;

public class PollOption implements Parcelable {
  public String content;
  public String path;
  public String imageUrl;
  public TeamCircleGeneralThrowable teamCircleGeneralThrowable;
  public int width;
  public int height;
  public int type;

  /**
   * Leaves every field at its default: null strings, and zero for the sizes and the type.
   */
  public PollOption() {
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * type is written before width and height, and readFromParcel and the Parcel constructor read
   * the fields in this same order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.content);
    dest.writeString(this.path);
    dest.writeString(this.imageUrl);
    dest.writeInt(this.type);
    dest.writeInt(this.width);
    dest.writeInt(this.height);
  }

  /**
   * Refills an existing object in place, leaving teamCircleGeneralThrowable as it was.
   */
  public void readFromParcel(Parcel source) {
    this.content = source.readString();
    this.path = source.readString();
    this.imageUrl = source.readString();
    this.type = source.readInt();
    this.width = source.readInt();
    this.height = source.readInt();
  }

  protected PollOption(Parcel in) {
    this.content = in.readString();
    this.path = in.readString();
    this.imageUrl = in.readString();
    this.type = in.readInt();
    this.width = in.readInt();
    this.height = in.readInt();
  }

  public static final Creator<PollOption> CREATOR = new Creator<PollOption>() {
    @Override public PollOption createFromParcel(Parcel source) {
      return new PollOption(source);
    }

    @Override public PollOption[] newArray(int size) {
      return new PollOption[size];
    }
  };
}
