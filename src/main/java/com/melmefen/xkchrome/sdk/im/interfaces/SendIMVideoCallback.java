/*
 * Callback pair for one chat video send. Either way, the IMRequestVideoData passed names the
 * message, and on error it also carries the failure as a throwable.
 */
package com.melmefen.xkchrome.sdk.im.interfaces;

import com.melmefen.xkchrome.sdk.im.model.IMRequestVideoData;

/**
 * Told by IMVideoRepository how sending a chat video ended. After an error only the message id and
 * the error are filled in.
 */
public interface SendIMVideoCallback {
    void onSendSuccess(IMRequestVideoData requestVideoData);

    void onSendError(IMRequestVideoData requestVideoData);
}
