// Stand-in for EaseIMKit's OnChatLayoutListener (renamed under sdk.im; not served under this
// name): what the chat layout reports to its fragment. Clicks return true when handled, which
// skips the layout's own handling.
package com.melmefen.xkchrome.sdk.im.modules.chat.interfaces;

import android.view.View;

import com.hyphenate.chat.EMMessage;

public interface OnChatLayoutListener {
    boolean onBubbleClick(EMMessage message);

    boolean onBubbleLongClick(View v, EMMessage message);

    void onUserAvatarClick(String username);

    void onUserAvatarLongClick(String username);

    void onChatExtendMenuItemClick(View view, int itemId);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void onChatError(int code, String errorMsg);

    /** "TypingBegin" or "TypingEnd" from the other user. */
    void onOtherTyping(String action);
}
