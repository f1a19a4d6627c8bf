// Stand-in for EaseIMKit's EaseChatPrimaryMenuListener (renamed under sdk.im; not served under
// this name): what the chat's input row reports.
package com.melmefen.xkchrome.sdk.im.modules.chat.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface EaseChatPrimaryMenuListener {
    void onSendBtnClicked(String content);

    void onTyping(CharSequence s, int start, int before, int count);

    /** Touches of the hold-to-talk button; true when taken. */
    boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
}
