/*
 * Describes a post being created: a numeric type, a caption, and a PostParameterBean with the
 * post's content, all of which can travel through an Android Parcel. writeToParcel writes the int,
 * the string and the nested parcelable in that order. The Parcel constructor reads them back in
 * the same order, passing PostParameterBean's class loader so the nested object can be rebuilt.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewPostDetail implements Parcelable {
    private int postType;   // 图文-1，视频-2，投票-3
    private String caption;
    private PostParameterBean postParameterBean;

    /**
     * Named values for postType; the constructor and setPostType accept any int, so nothing limits
     * postType to these three.
     */
    public final static int POST_TYPE_PHOTO = 1;
    public final static int POST_TYPE_VIDEO = 2;
    public final static int POST_TYPE_VOTE = 3;

    public NewPostDetail(int postType, String caption, PostParameterBean postParameterBean) {
        this.postType = postType;
        this.caption = caption;
        this.postParameterBean = postParameterBean;
    }

    protected NewPostDetail(Parcel in) {
        postType = in.readInt();
        caption = in.readString();
        // Yields null when null was written for postParameterBean, since writeParcelable and
        // readParcelable carry a null object through.
        postParameterBean = in.readParcelable(PostParameterBean.class.getClassLoader());
    }

    public static final Creator<NewPostDetail> CREATOR = new Creator<NewPostDetail>() {
        @Override
        public NewPostDetail createFromParcel(Parcel in) {
            return new NewPostDetail(in);
        }

        @Override
        public NewPostDetail[] newArray(int size) {
            return new NewPostDetail[size];
        }
    };

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public PostParameterBean getPostParameterBean() {
        return postParameterBean;
    }

    public void setPostParameterBean(PostParameterBean postParameterBean) {
        this.postParameterBean = postParameterBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(postType);
        dest.writeString(caption);
        dest.writeParcelable(postParameterBean, flags);
    }
}
