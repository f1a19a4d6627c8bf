/*
 * Interface fields are implicitly public static final, so these codes are compile-time constants.
 * The values 0 to 8 are distinct and can be used as switch cases.
 */
package com.melmefen.xkchrome.sdk.model.enumeration;

public interface ChoosePhotoType {

    /**
     * 头像
     */
    int TYPE_HEAD_PHOTO = 0;
    /**
     * 动态图片
     */
    int TYPE_POST_DATA_PHOTO = 1;
    /**
     * 动态视频
     */
    int TYPE_POST_DATA_VIDEO = 2;
    /**
     * 评论图片
     */
    int TYPE_COMMENT_PHOTO = 3;
    /**
     * 评论视频
     */
    int TYPE_COMMENT_VIDEO = 4;
    /**
     * 私信视频
     */
    int TYPE_IM_VIDEO = 5;
    /**
     * 私信图片
     */
    int TYPE_IM_PHOTO = 6;
    /**
     * 投票图片
     */
    int TYPE_POLL_PHOTO = 7;
    /**
     * 投票视频
     */
    int TYPE_POLL_VIDEO = 8;


}
