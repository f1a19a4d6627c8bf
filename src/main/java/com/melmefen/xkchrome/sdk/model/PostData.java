/*
 * Holds one post's data for a feed: author, date, media, caption, tags, likes, comments and a
 * vote, plus view objects (adapters and players) attached while the post is on screen. setCaption
 * removes a fixed notice from the caption and rebuilds two lists from it: hashtags, and captions,
 * where plain text pieces and tags alternate. Only some fields cross a Parcel. writeToParcel
 * writes them in a fixed order, and both the Parcel constructor and readFromParcel read them back
 * in that same order. Two posts count as equal when their postId values match.
 */
package com.melmefen.xkchrome.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.adapter.PhotoPagerAdapter;
import com.melmefen.xkchrome.sdk.adapter.TagAdapter;
import com.melmefen.xkchrome.sdk.model.bean.PostDesc;
import com.melmefen.xkchrome.sdk.model.bean.ShareJson;
import com.melmefen.xkchrome.sdk.model.bean.ShareJsonBean;
import com.melmefen.xkchrome.sdk.model.bean.VoteBean;
import com.melmefen.xkchrome.sdk.view.MyJzvdStdNoTitleNoClarity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostData implements Parcelable {
    public int postId;
    public UserData user;
    public long date;
    public ArrayList<PhotoData> photos;
    public ArrayList<String> thumbnails;
    public VideoData video;
    public PostDesc postDesc;
    /**
     * Not written to the Parcel, so a post rebuilt from a Parcel starts with false.
     */
    public boolean isProcessing = false;
    /**
     * Defaults to true for new objects; the Parcel paths overwrite it with the stored byte.
     */
    public boolean reportable = true;
    public ShareJsonBean shareJson;
    public String uuid;

    public String caption;

    public ArrayList<String> hashtags;

    /**
     * Rebuilt by setCaption as text pieces with hashtags between them, in caption order, so the
     * view can style each tag on its own.
     */
    public ArrayList<String> captions;

    public ArrayList<CommentContentData> commentContentDataList;

    public ArrayList<PostTagData> postTags;

    public int likeNumber;

    public ArrayList<String> likeFollowNames;

    public boolean isLiked;

    public boolean isFavored;

    /**
     * Neither this field nor the adapter and player fields below are parcelled, so they are null
     * on a post rebuilt from a Parcel.
     */
    public CommentAdapter commentAdapter;

    public TagAdapter tagAdapter;

    public PhotoPagerAdapter photoPagerAdapter;

    public MyJzvdStdNoTitleNoClarity gsyVideoPlayer;

    public GSYVideoOptionBuilder gsyVideoOptionBuilder;

    public YouTubePlayer youTubePlayer;

    public YouTubePlayerView youTubePlayerView;

    public String postContentType;

    /**
     * Not parcelled, so it resets to 0 after a Parcel round trip.
     */
    public int currentPager;

    public int commentNum;

    public boolean isShowCommentInput;

    public ArrayList<CommentData> friendComments;

    public VoteBean vote;
    /**
     * Not parcelled, so it resets to 0 after a Parcel round trip.
     */
    public int visitNum;

    /**
     * A null argument returns at once and leaves caption, hashtags and captions as they were. The
     * captions and hashtags lists must be non-null: both public constructors create them, but
     * readFromParcel can set them to null if null was written.
     */
    public void setCaption(String caption) {
        if (caption == null) {
            return;
        }
        // The notice is removed before matching, so it never shows up in the text pieces.
        this.caption = caption.replace("[Please update the app to view photo, video and GIF in comments.]", "");
        caption = this.caption;
        // Clearing first makes a repeated call replace the lists instead of appending to them.
        captions.clear();
        hashtags.clear();
        //find hashtag pattern
        final Pattern HASHTAG_PATTERN = Pattern.compile("(?:#)([A-Za-z0-9_](?:(?:[A-Za-z0-9_]|(?:\\.(?!\\.))){0,28}(?:[A-Za-z0-9_]))?)");
        final Matcher matcher = HASHTAG_PATTERN.matcher(caption);
        while (matcher.find()) {
            // group() includes the leading '#', so entries look like "#car".
            hashtags.add(matcher.group());
        }
        // Uses the same expression so the text pieces line up with the matches. String.split keeps
        // a leading empty piece when the caption starts with a tag, and drops trailing empty
        // pieces. For example, "Go #car" splits to ["Go "].
        String[] split = caption.split("(?:#)([A-Za-z0-9_](?:(?:[A-Za-z0-9_]|(?:\\.(?!\\.))){0,28}(?:[A-Za-z0-9_]))?)");

        //interleave the text segments with the hashtags
        if (split.length == 0) {
            // This branch runs only when the caption is hashtags alone. For example, "#car" splits
            // into ["", ""], and both pieces are dropped. hashtags then holds at least one entry,
            // and each tag follows an empty text piece.
            for (String hashtag : hashtags) {
                captions.add("");
                captions.add(hashtag);
            }
        } else {
            // Adds text piece i, then hashtag i if one exists. "Nice #car today" gives ["Nice ",
            // "#car", " today"]. "Go #car" gives ["Go ", "#car"] because the tag still follows the
            // single piece. An empty caption splits to [""], so captions becomes [""].
            for (int i = 0; i < split.length; i++) {
                captions.add(split[i]);
                if (i < hashtags.size()) {
                    captions.add(hashtags.get(i));
                }
            }
        }
    }

    /**
     * Appends to the existing list and never clears it, so calling this twice with the same
     * contents duplicates them.
     */
    public void setContents(List<CommentContentData> contents) {
        commentContentDataList.addAll(contents);
    }

    /**
     * Creates every list empty and sets caption to "", so setCaption and setContents work right
     * away. user, video, postDesc, shareJson and vote stay null until assigned.
     */
    public PostData() {
        photos = new ArrayList<>();
        thumbnails = new ArrayList<>();
        hashtags = new ArrayList<>();
        captions = new ArrayList<>();
        commentContentDataList = new ArrayList<>();
        postTags = new ArrayList<>();
        likeFollowNames = new ArrayList<>();
        caption = "";
        friendComments = new ArrayList<>();
    }

    /**
     * Same set-up as the no-argument constructor, with postId given. equals compares only postId,
     * so this is enough to look up a post in a list.
     */
    public PostData(int postId) {
        this.postId = postId;
        photos = new ArrayList<>();
        thumbnails = new ArrayList<>();
        hashtags = new ArrayList<>();
        captions = new ArrayList<>();
        commentContentDataList = new ArrayList<>();
        postTags = new ArrayList<>();
        likeFollowNames = new ArrayList<>();
        caption = "";
        friendComments = new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof PostData)) {
            return false;
        }
        return postId == ((PostData) o).postId;
    }

    /**
     * Parcel readers use this to rebuild a post through the protected Parcel constructor.
     */
    public static final Creator<PostData> CREATOR = new Creator<PostData>() {
        @Override
        public PostData createFromParcel(Parcel source) {
            return new PostData(source);
        }

        @Override
        public PostData[] newArray(int size) {
            return new PostData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.postId);
        dest.writeParcelable(this.user, flags);
        dest.writeLong(this.date);
        dest.writeTypedList(this.photos);
        dest.writeStringList(this.thumbnails);
        dest.writeParcelable(this.video, flags);
        dest.writeString(this.caption);
        dest.writeStringList(this.hashtags);
        dest.writeStringList(this.captions);
        dest.writeTypedList(this.commentContentDataList);
        dest.writeTypedList(this.postTags);
        dest.writeInt(this.likeNumber);
        dest.writeStringList(this.likeFollowNames);
        // Booleans go out as one byte, 1 or 0. The readers treat any non-zero byte as true.
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavored ? (byte) 1 : (byte) 0);
        dest.writeString(this.postContentType);
        dest.writeInt(this.commentNum);
        dest.writeTypedList(this.friendComments);
        dest.writeByte(this.reportable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowCommentInput ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.shareJson, flags);
        dest.writeParcelable(this.postDesc, flags);
        dest.writeParcelable(this.vote, flags);
    }

    /**
     * Overwrites every parcelled field of this existing object and replaces its lists with new
     * ones. Fields outside the Parcel, such as adapters, uuid and currentPager, keep their current
     * values.
     */
    public void readFromParcel(Parcel source) {
        this.postId = source.readInt();
        this.user = source.readParcelable(UserData.class.getClassLoader());
        this.date = source.readLong();
        this.photos = source.createTypedArrayList(PhotoData.CREATOR);
        this.thumbnails = source.createStringArrayList();
        this.video = source.readParcelable(VideoData.class.getClassLoader());
        this.caption = source.readString();
        this.hashtags = source.createStringArrayList();
        this.captions = source.createStringArrayList();
        this.commentContentDataList = source.createTypedArrayList(CommentContentData.CREATOR);
        this.postTags = source.createTypedArrayList(PostTagData.CREATOR);
        this.likeNumber = source.readInt();
        this.likeFollowNames = source.createStringArrayList();
        this.isLiked = source.readByte() != 0;
        this.isFavored = source.readByte() != 0;
        this.postContentType = source.readString();
        this.commentNum = source.readInt();
        this.friendComments = source.createTypedArrayList(CommentData.CREATOR);
        this.reportable = source.readByte() != 0;
        this.isShowCommentInput = source.readByte() != 0;
        this.shareJson = source.readParcelable(ShareJson.class.getClassLoader());
        this.postDesc = source.readParcelable(PostDesc.class.getClassLoader());
        this.vote = source.readParcelable(VoteBean.class.getClassLoader());
    }

    /**
     * Field initializers run first, so isProcessing is false. Unparcelled fields such as uuid, the
     * adapters and the players stay null. The read order must match writeToParcel exactly.
     */
    protected PostData(Parcel in) {
        this.postId = in.readInt();
        this.user = in.readParcelable(UserData.class.getClassLoader());
        this.date = in.readLong();
        this.photos = in.createTypedArrayList(PhotoData.CREATOR);
        this.thumbnails = in.createStringArrayList();
        this.video = in.readParcelable(VideoData.class.getClassLoader());
        this.caption = in.readString();
        this.hashtags = in.createStringArrayList();
        this.captions = in.createStringArrayList();
        this.commentContentDataList = in.createTypedArrayList(CommentContentData.CREATOR);
        this.postTags = in.createTypedArrayList(PostTagData.CREATOR);
        this.likeNumber = in.readInt();
        this.likeFollowNames = in.createStringArrayList();
        this.isLiked = in.readByte() != 0;
        this.isFavored = in.readByte() != 0;
        this.postContentType = in.readString();
        this.commentNum = in.readInt();
        this.friendComments = in.createTypedArrayList(CommentData.CREATOR);
        this.reportable = in.readByte() != 0;
        this.isShowCommentInput = in.readByte() != 0;
        this.shareJson = in.readParcelable(ShareJson.class.getClassLoader());
        this.postDesc = in.readParcelable(PostDesc.class.getClassLoader());
        this.vote = in.readParcelable(VoteBean.class.getClassLoader());
    }
}
