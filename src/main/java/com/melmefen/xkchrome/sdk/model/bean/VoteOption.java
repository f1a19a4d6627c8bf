/*
 * Describes one poll choice: its id, description, image and video links, vote count, vote rate, a
 * DescParseBean list and the comments tied to it. It copies itself through an Android Parcel so it
 * can travel inside VoteBean's option list. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. Nested lists are rebuilt through the CREATOR of their element
 * types.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmefen.xkchrome.sdk.model.CommentContentData;

import java.util.List;

public class VoteOption implements Parcelable {

    /**
     * 选项id
     */
    private int optionId;

    /**
     * 投票描述
     */
    private String description;

    /**
     * 图片链接
     */
    private String imageUrl;

    /**
     * 视频链接
     */
    private String videoUrl;

    /**
     * 投票数量
     */
    private int voteNum;

    /**
     * 投票比例
     */
    private int voteRate;

    /**
     * This list is sent as a typed list, so DescParseBean must supply a CREATOR for the Parcel
     * constructor to rebuild it.
     */
    private List<DescParseBean> descParseData;

    /**
     * 选项对应评论列表
     */
    private List<CommentContentData> commentContentDataList;

    /**
     * Leaves ids and counts at 0 and links and lists null, for callers that fill the option
     * through setters.
     */
    public VoteOption() {

    }

    /**
     * Reads two ints, three strings, two ints and then two typed lists. Any change here needs the
     * same change in writeToParcel, or later fields read the wrong bytes.
     */
    protected VoteOption(Parcel in) {
        optionId = in.readInt();
        description = in.readString();
        imageUrl = in.readString();
        videoUrl = in.readString();
        voteNum = in.readInt();
        voteRate = in.readInt();
        descParseData = in.createTypedArrayList(DescParseBean.CREATOR);
        commentContentDataList = in.createTypedArrayList(CommentContentData.CREATOR);
    }

    public static final Creator<VoteOption> CREATOR = new Creator<VoteOption>() {
        @Override
        public VoteOption createFromParcel(Parcel in) {
            return new VoteOption(in);
        }

        @Override
        public VoteOption[] newArray(int size) {
            return new VoteOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(optionId);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(videoUrl);
        dest.writeInt(voteNum);
        dest.writeInt(voteRate);
        // Each list is written with its length first, or -1 when it is null, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(descParseData);
        dest.writeTypedList(commentContentDataList);
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public int getVoteRate() {
        return voteRate;
    }

    public void setVoteRate(int voteRate) {
        this.voteRate = voteRate;
    }

    public List<DescParseBean> getDescParseData() {
        return descParseData;
    }

    public void setDescParseData(List<DescParseBean> descParseData) {
        this.descParseData = descParseData;
    }

    public List<CommentContentData> getCommentContentDataList() {
        return commentContentDataList;
    }

    public void setCommentContentDataList(List<CommentContentData> commentContentDataList) {
        this.commentContentDataList = commentContentDataList;
    }
}
