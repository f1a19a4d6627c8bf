package com.melmefen.xkchrome.sdk.model.bean;

/**
 * Content an app shares with a post (e.g. a pattern as JSON): the sharing app's id, a name, the
 * content, a thumbnail file path and the app logo as a drawable resource (0 for none).
 */
public class ShareJson {

    private String appId;

    private String name;

    private String content;

    private String thumbnail;

    private int appLogo;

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

    public int getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }
}
