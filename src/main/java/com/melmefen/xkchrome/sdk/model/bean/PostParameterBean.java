/*
 * Gathers what a post being created needs and sends all of it through an Android Parcel: text
 * content, photos, video, tags, a description piece, share data, a position index, and a poll
 * close time and options. Three public constructors each start from one kind of content (video,
 * text or photos) and leave the rest to setters or defaults. writeToParcel, the Parcel constructor
 * and readFromParcel must all use one field order, so any added field has to go in the same slot
 * in all three.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PollOption;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.VideoData;

import java.util.ArrayList;
import java.util.List;

public class PostParameterBean implements Parcelable {

    private boolean isLocal;
    private String content;
    private ShareJsonBean shareJson;
    /**
     * These lists start empty so a bean built by a public constructor has non-null lists; the
     * Parcel paths replace them with lists read from the Parcel.
     */
    private ArrayList<PhotoData> photos = new ArrayList<>();
    private ArrayList<PostTagData> tagList = new ArrayList<>();
    private PostDesc postDesc;
    private VideoData videoData;
    /**
     * An int index with no bounds check against photos or any other list.
     */
    private int curPos;
    private String pollCloseTime;
    private List<PollOption> pollOptions = new ArrayList<>();

    /**
     * Reads the ten fields in the same order as writeToParcel; isLocal comes back true for any
     * nonzero byte.
     */
    protected PostParameterBean(Parcel in) {
        isLocal = in.readByte() != 0;
        content = in.readString();
        curPos = in.readInt();
        photos = in.createTypedArrayList(PhotoData.CREATOR);
        videoData = in.readParcelable(VideoData.class.getClassLoader());
        postDesc = in.readParcelable(PostDesc.class.getClassLoader());
        shareJson = in.readParcelable(ShareJsonBean.class.getClassLoader());
        tagList = in.createTypedArrayList(PostTagData.CREATOR);
        pollCloseTime = in.readString();
        pollOptions = in.createTypedArrayList(PollOption.CREATOR);
    }

    public PostParameterBean(VideoData videoData) {
        this.videoData = videoData;
    }

    public PostParameterBean(String content) {
        this.content = content;
    }

    public PostParameterBean(List<PhotoData> photos) {
        // Copies the given photos into the class's own list, so later changes to the caller's list
        // do not reach this bean; a null argument throws NullPointerException.
        this.photos.addAll(photos);
    }

    public static final Creator<PostParameterBean> CREATOR = new Creator<PostParameterBean>() {
        @Override
        public PostParameterBean createFromParcel(Parcel source) {
            return new PostParameterBean(source);
        }

        @Override
        public PostParameterBean[] newArray(int size) {
            return new PostParameterBean[size];
        }
    };

    public List<PhotoData> getPhotos() {
        return photos;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ShareJsonBean getShareJson() {
        return shareJson;
    }

    public void setShareJson(ShareJsonBean shareJson) {
        this.shareJson = shareJson;
    }

    public ArrayList<PostTagData> getTagList() {
        return tagList;
    }

    /**
     * Stores the given list itself rather than copying it, unlike the photos constructor.
     */
    public void setTagList(ArrayList<PostTagData> tagList) {
        this.tagList = tagList;
    }

    public PostDesc getPostDesc() {
        return postDesc;
    }

    public void setPostDesc(PostDesc postDesc) {
        this.postDesc = postDesc;
    }

    public String getPollCloseTime() {
        return pollCloseTime;
    }

    public void setPollCloseTime(String pollCloseTime) {
        this.pollCloseTime = pollCloseTime;
    }

    public List<PollOption> getPollOptions() {
        return pollOptions;
    }

    public void setPollOptions(List<PollOption> pollOptions) {
        this.pollOptions = pollOptions;
    }

    public int getCurPos() {
        return curPos;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 or 0, and the reads turn it back by comparing with
        // 0.
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeInt(this.curPos);
        dest.writeTypedList(this.photos);
        dest.writeParcelable(this.videoData, flags);
        dest.writeParcelable(this.postDesc, flags);
        dest.writeParcelable(this.shareJson, flags);
        dest.writeTypedList(this.tagList);
        dest.writeString(this.pollCloseTime);
        dest.writeTypedList(this.pollOptions);
    }

    /**
     * Refills this existing object from a Parcel with the same reads as the Parcel constructor,
     * replacing every field, including the lists, with newly read values.
     */
    public void readFromParcel(Parcel source) {
        this.isLocal = source.readByte() != 0;
        this.content = source.readString();
        this.curPos = source.readInt();
        this.photos = source.createTypedArrayList(PhotoData.CREATOR);
        this.videoData = source.readParcelable(VideoData.class.getClassLoader());
        this.postDesc = source.readParcelable(PostDesc.class.getClassLoader());
        this.shareJson = source.readParcelable(ShareJsonBean.class.getClassLoader());
        this.tagList = source.createTypedArrayList(PostTagData.CREATOR);
        this.pollCloseTime = source.readString();
        this.pollOptions = source.createTypedArrayList(PollOption.CREATOR);
    }
}
