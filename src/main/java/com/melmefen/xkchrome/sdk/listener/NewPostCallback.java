/*
 * Declares the single hook through which the composed post detail goes back to the host.
 */
package com.melmefen.xkchrome.sdk.listener;

import com.melmefen.xkchrome.sdk.model.bean.NewPostDetail;

/**
 * Receives the post the user composed, for the host to send with TeamCircleSDK.sendPost.
 */
public interface NewPostCallback {

    void onNewPost(NewPostDetail newPostDetail);
}
