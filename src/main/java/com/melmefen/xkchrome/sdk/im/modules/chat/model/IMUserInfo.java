/*
 * Adds an account id and an ext-info object to EMUserInfo. setNickname only forwards to the
 * inherited setNickName, so both names write the same value.
 */
package com.melmefen.xkchrome.sdk.im.modules.chat.model;

import com.hyphenate.chat.EMUserInfo;

/**
 * An IM user's profile as IMUserRepository caches it (as JSON in MMKV): the IM service's profile
 * (user id, nickname, avatar, ext JSON, phone) plus the community account behind it and the parsed
 * ext data.
 */
public class IMUserInfo extends EMUserInfo {
    private String accountId;
    /**
     * Starts as an empty IMUserExtInfo so that a new instance returns an object; setExtInfo can
     * still replace it with null.
     */
    private IMUserExtInfo extInfo = new IMUserExtInfo();

    public void setNickname(String nickname) {
        setNickName(nickname);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public IMUserExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(IMUserExtInfo extInfo) {
        this.extInfo = extInfo;
    }
}
