package com.melmefen.xkchrome.sdk.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shared content attached to a post, parsed by Gson; the field names are the JSON keys.
 * Before upload thumbnail and appLogo are local file paths, afterwards their remote URLs.
 * downloadNumber counts the downloads of the content.
 */
public class ShareJsonBean implements Parcelable {

    private String appId;

    private String name;

    private String content;

    private String thumbnail;

    private String appLogo;

    private int downloadNumber;

    public ShareJsonBean() {
    }

    protected ShareJsonBean(Parcel in) {
        this.appId = in.readString();
        this.name = in.readString();
        this.content = in.readString();
        this.thumbnail = in.readString();
        this.appLogo = in.readString();
        this.downloadNumber = in.readInt();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public int getDownloadNumber() {
        return downloadNumber;
    }

    public void setDownloadNumber(int downloadNumber) {
        this.downloadNumber = downloadNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.thumbnail);
        dest.writeString(this.appLogo);
        dest.writeInt(this.downloadNumber);
    }

    public static final Creator<ShareJsonBean> CREATOR = new Creator<ShareJsonBean>() {
        @Override
        public ShareJsonBean createFromParcel(Parcel source) {
            return new ShareJsonBean(source);
        }

        @Override
        public ShareJsonBean[] newArray(int size) {
            return new ShareJsonBean[size];
        }
    };
}
