/*
 * Lets a caller follow one post send through three callbacks, each given the RequestPostData for
 * that stage.
 */
package com.melmefen.xkchrome.sdk.listener;

import com.melmefen.xkchrome.sdk.model.RequestPostData;

/**
 * Progress of a post being sent: prepared, then posted or failed.
 */
public interface SendPostCallBack {

    void onPostPrepare(RequestPostData data);

    void onPostSuccess(RequestPostData data);

    void onPostError(RequestPostData data);
}
