// Stand-in for EaseIMKit's OnRecallMessageResultListener (renamed under sdk.im; not served under
// this name): the result of recalling a message.
package com.melmefen.xkchrome.sdk.im.modules.chat.interfaces;

import com.hyphenate.chat.EMMessage;

public interface OnRecallMessageResultListener {
    void recallSuccess(EMMessage message);

    void recallFail(int code, String errorMsg);
}
