/*
 * Models one comment with its author, time, text, likes, moderation flags and nested replies, plus
 * view state such as a video player, an option builder and an adapter. setContent cleans the text
 * and splits it into hashtags and the text pieces between them, storing them in contents with
 * pieces and tags alternating. setContents appends structured CommentContentData pieces instead.
 * Only part of the fields goes through a Parcel: writeToParcel and the Parcel constructor handle
 * the same sixteen fields in the same order, and the rest come back at their defaults.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.player.SampleCoverVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentData implements Parcelable {
  public int commentId;
  public UserData user;
  public long date;
  public String content;
  public ArrayList<CommentContentData> commentContentDataList;
  public int likeNumber;
  public boolean isLiked;
  public boolean isReply;
  public ArrayList<String> hashtags;
  public ArrayList<String> contents;
  public String richMediaType;
  public String richMediaUrl;
  public boolean isHidden;
  public boolean isAdminHide;
  public List<CommentData> subCommentDataList;
  public boolean isProcessing = false;
  public int replyCommentId = 0;
  public int subCommentNum;
  public String uuid;
  public boolean leftMargin;
  public boolean isSelected;
  public SampleCoverVideo gsyVideoPlayer;
  public GSYVideoOptionBuilder gsyVideoOptionBuilder;
  public int currentSize;
  public CommentAdapter commentAdapter;

  public CommentData(int commentId, UserData user) {
    this(user);
    this.commentId = commentId;
  }

  /**
   * The hashtags and contents lists start empty here, and setContent relies on that because it
   * appends to them.
   */
  public CommentData(UserData user) {
    this.user = user;
    hashtags = new ArrayList<>();
    contents = new ArrayList<>();
  }

  /**
   * Copies field by field. The three lists become new ArrayLists holding the same elements, while
   * user, the player, the option builder and the adapter are shared references. subCommentDataList
   * is not copied, and a null list in the source stays null in the copy.
   */
  public CommentData(CommentData dataCommentData) {
    this.commentId = dataCommentData.commentId;
    this.user = dataCommentData.user;
    this.date = dataCommentData.date;
    this.content = dataCommentData.content;
    if (dataCommentData.commentContentDataList != null) {
      this.commentContentDataList = new ArrayList<>(dataCommentData.commentContentDataList);
    }
    this.likeNumber = dataCommentData.likeNumber;
    this.isLiked = dataCommentData.isLiked;
    if (dataCommentData.hashtags != null) {
      this.hashtags = new ArrayList<>(dataCommentData.hashtags);
    }
    if (dataCommentData.contents != null) {
      this.contents = new ArrayList<>(dataCommentData.contents);
    }
    this.richMediaType = dataCommentData.richMediaType;
    this.richMediaUrl = dataCommentData.richMediaUrl;
    this.isHidden = dataCommentData.isHidden;
    this.isAdminHide = dataCommentData.isAdminHide;
    this.isProcessing = dataCommentData.isProcessing;
    this.replyCommentId = dataCommentData.replyCommentId;
    this.subCommentNum = dataCommentData.subCommentNum;
    this.isReply = dataCommentData.isReply;
    this.uuid = dataCommentData.uuid;
    this.leftMargin = dataCommentData.leftMargin;
    this.isSelected = dataCommentData.isSelected;
    this.gsyVideoPlayer = dataCommentData.gsyVideoPlayer;
    this.gsyVideoOptionBuilder = dataCommentData.gsyVideoOptionBuilder;
    this.commentAdapter = dataCommentData.commentAdapter;
    this.currentSize = dataCommentData.currentSize;
  }

  /**
   * A null content leaves every field untouched. Results are appended to hashtags and contents
   * without clearing them, so a second call adds to the entries from the first call.
   */
  public void setContent(String content) {
    if (content != null) {
      // Removes every occurrence of the literal notice text before the content is stored or
      // scanned.
      content = content.replace("[Please update the app to view photo, video and GIF in comments.]", "");
      this.content = content;
      // A tag is '#' followed by 1 to 30 letters, digits, underscores or single dots, starting and
      // ending with a non-dot. For example, "#a.b" matches whole, "#a..b" yields "#a", and "#car."
      // yields "#car".
      String hashTagRegex = "(?:#)([A-Za-z0-9_](?:(?:[A-Za-z0-9_]|(?:\\.(?!\\.))){0,28}(?:[A-Za-z0-9_]))?)";
      Pattern PATTERN = Pattern.compile(hashTagRegex);
      Matcher matcher = PATTERN.matcher(content);
      while (matcher.find()) {
        // group() includes the leading '#', so hashtags holds entries such as "#car".
        hashtags.add(matcher.group());
      }

      // Splitting on the same pattern gives the text between tags; "hi #car ok" gives ["hi ", "
      // ok"], and contents becomes ["hi ", "#car", " ok"].
      String[] contentStrings = content.split(hashTagRegex);
      // split drops trailing empty strings, so content made only of tags, such as "#car", yields
      // an empty array. At least one tag has matched in that case, and each tag follows an empty
      // text piece.
      if (contentStrings.length == 0) {
        for (String hashtag : hashtags) {
          contents.add("");
          contents.add(hashtag);
        }
      } else {
        // Each piece is followed by the tag at the same index. A leading tag shows up as an empty
        // first piece, so "#car hi" gives ["", "#car", " hi"]. A trailing tag has no piece after
        // it, so "hi #car" gives ["hi ", "#car"].
        for (int i = 0; i < contentStrings.length; i++) {
          contents.add(contentStrings[i]);
          if (i < hashtags.size()) {
            contents.add(hashtags.get(i));
          }
        }
      }
    }
  }

  /**
   * Creates the list on first use and then appends; a null argument makes addAll throw
   * NullPointerException.
   */
  public void setContents(List<CommentContentData> commentContentDataList) {
    if (this.commentContentDataList == null) {
      this.commentContentDataList = new ArrayList<>();
    }

    this.commentContentDataList.addAll(commentContentDataList);
  }

  /**
   * Two comments are equal when their commentId values match, whatever their other fields hold, so
   * list lookups such as indexOf or remove find a comment by its id.
   */
  @Override public boolean equals(Object obj) {
    if (obj == null) return false;
    if (!(obj instanceof CommentData)) return false;

    CommentData commentData = (CommentData) obj;
    return this.commentId == commentData.commentId;
  }

  @Override public String toString() {
    return "CommentData{" +
        "commentId=" + commentId +
        ", user=" + user +
        ", date=" + date +
        ", content='" + content + '\'' +
        ", commentContentDataList=" + commentContentDataList +
        ", likeNumber=" + likeNumber +
        ", isLiked=" + isLiked +
        ", hashtags=" + hashtags +
        ", contents=" + contents +
        ", richMediaType='" + richMediaType + '\'' +
        ", richMediaUrl='" + richMediaUrl + '\'' +
        ", isHidden=" + isHidden +
        ", isProcessing=" + isProcessing +
        ", replyCommentId=" + replyCommentId +
        '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order must match the reads in the Parcel constructor exactly; booleans travel as
   * single bytes, 1 for true and 0 for false.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.commentId);
    dest.writeParcelable(this.user, flags);
    dest.writeLong(this.date);
    dest.writeString(this.content);
    dest.writeTypedList(this.commentContentDataList);
    dest.writeInt(this.likeNumber);
    dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
    dest.writeByte(this.isReply ? (byte) 1 : (byte) 0);
    dest.writeStringList(this.hashtags);
    dest.writeStringList(this.contents);
    dest.writeString(this.richMediaType);
    dest.writeString(this.richMediaUrl);
    dest.writeByte(this.isHidden ? (byte) 1 : (byte) 0);
    dest.writeByte(this.isAdminHide ? (byte) 1 : (byte) 0);
    dest.writeByte(this.isProcessing ? (byte) 1 : (byte) 0);
    dest.writeInt(this.replyCommentId);
  }

  /**
   * Reads the fields back in write order. Fields that are never written, such as
   * subCommentDataList, subCommentNum, uuid and the player, are left at their Java defaults.
   */
  protected CommentData(Parcel in) {
    this.isProcessing = false;
    this.replyCommentId = 0;
    this.commentId = in.readInt();
    this.user = in.readParcelable(UserData.class.getClassLoader());
    this.date = in.readLong();
    this.content = in.readString();
    this.commentContentDataList = in.createTypedArrayList(CommentContentData.CREATOR);
    this.likeNumber = in.readInt();
    this.isLiked = in.readByte() != 0;
    this.isReply = in.readByte() != 0;
    this.hashtags = in.createStringArrayList();
    this.contents = in.createStringArrayList();
    this.richMediaType = in.readString();
    this.richMediaUrl = in.readString();
    this.isHidden = in.readByte() != 0;
    this.isAdminHide = in.readByte() != 0;
    this.isProcessing = in.readByte() != 0;
    this.replyCommentId = in.readInt();
  }

  public static final Creator<CommentData> CREATOR = new Creator<CommentData>() {
    @Override public CommentData createFromParcel(Parcel source) {
      return new CommentData(source);
    }

    @Override public CommentData[] newArray(int size) {
      return new CommentData[size];
    }
  };
}
