/*
 * Builds the EaseUser profile the chat UI shows for an IM user id by reading the locally stored
 * IMUserInfo from IMUserRepository and copying its avatar URL, nickname, ext and phone number
 * across.
 */
package com.melmefen.xkchrome.sdk.im.provider;

import com.melmefen.xkchrome.sdk.im.domain.EaseUser;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.IMUserInfo;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;

/**
 * Provider of IM user profile
 */
public class IMUserProfileProvider implements EaseUserProfileProvider {

    @Override
    public EaseUser getUser(String imUserId) {
       IMUserInfo imUserInfo = IMUserRepository.getInstance().getIMUserInfo(imUserId);
       // A missing stored record gives null rather than an empty user.
       if(imUserInfo == null){
           return null;
       }
       EaseUser easeUser = new EaseUser();
       easeUser.setAvatar(imUserInfo.getAvatarUrl());
       easeUser.setNickname(imUserInfo.getNickname());
       easeUser.setExt(imUserInfo.getExt());
       easeUser.setPhone(imUserInfo.getPhoneNumber());
       return easeUser;
    }
}
