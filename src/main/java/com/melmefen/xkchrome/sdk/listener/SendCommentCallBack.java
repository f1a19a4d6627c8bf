/*
 * Lets a caller follow one comment send through three callbacks, each given the RequestPostComment
 * that describes that stage.
 */
package com.melmefen.xkchrome.sdk.listener;

import com.melmefen.xkchrome.sdk.model.RequestPostComment;

/**
 * Progress of a comment being sent: prepared (shown locally), then sent or failed.
 */
public interface SendCommentCallBack {

    void onCommentPrepare(RequestPostComment requestPostComment);

    /**
     * RequestPostComment equality is by uuid, so this can be matched to the prepared one.
     */
    void onCommentSuccess(RequestPostComment requestPostComment);

    void onCommentError(RequestPostComment requestPostComment);
}
