// Stand-in for EaseIMKit's EaseUser (renamed under sdk.im; not served under this name): the
// profile the kit shows for an IM user.
package com.melmefen.xkchrome.sdk.im.domain;

public class EaseUser {
    private String nickname;
    private String avatar;
    private String ext;
    private String phone;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Ext and phone can be set but not read back here, unlike EaseIMKit's EaseUser, which has
     * getters for both.
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
