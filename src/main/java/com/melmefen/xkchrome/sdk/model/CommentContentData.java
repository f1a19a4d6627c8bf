/*
 * Carries one piece of a comment's content: value, type, dataId and, optionally, a link with its
 * photo and title. It can travel through an Android Parcel.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentContentData implements Parcelable {
  public String value;
  public String type;
  public String dataId;
  public String url;
  public String urlPhoto;
  public String urlTitle;

  /**
   * Leaves url, urlPhoto and urlTitle null; they are still written to a parcel and read back as
   * null.
   */
  public CommentContentData(String value, String type, String dataId) {
    this.value = value;
    this.type = type;
    this.dataId = dataId;
  }

  public CommentContentData(String value, String type, String dataId, String url,
                            String urlPhoto, String urlTitle) {
    this.value = value;
    this.type = type;
    this.dataId = dataId;
    this.url = url;
    this.urlPhoto = urlPhoto;
    this.urlTitle = urlTitle;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The order of the six writeString calls must match the reads in the Parcel constructor, so a
   * new field has to be added at the same position in both.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.value);
    dest.writeString(this.type);
    dest.writeString(this.dataId);
    dest.writeString(this.url);
    dest.writeString(this.urlPhoto);
    dest.writeString(this.urlTitle);
  }

  protected CommentContentData(Parcel in) {
    this.value = in.readString();
    this.type = in.readString();
    this.dataId = in.readString();
    this.url = in.readString();
    this.urlPhoto = in.readString();
    this.urlTitle = in.readString();
  }

  public static final Creator<CommentContentData> CREATOR = new Creator<CommentContentData>() {
    @Override public CommentContentData createFromParcel(Parcel source) {
      return new CommentContentData(source);
    }

    @Override public CommentContentData[] newArray(int size) {
      return new CommentContentData[size];
    }
  };
}
