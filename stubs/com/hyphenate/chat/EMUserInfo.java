// Stand-in for the Hyphenate IM client's EMUserInfo (the served client cannot run here): a user's
// public IM profile.
package com.hyphenate.chat;

/**
 * Only nickname, avatar URL, phone and ext are kept here, unlike the Hyphenate class, which also
 * holds email, gender, signature and birth.
 */
public class EMUserInfo {
    /** The profile attributes that can be fetched or changed one by one. */
    public enum EMUserInfoType {NICKNAME, AVATAR_URL, PHONE, EXT}

    private String userId;
    private String nickname;
    private String avatarUrl;
    private String ext;
    private String phoneNumber;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
