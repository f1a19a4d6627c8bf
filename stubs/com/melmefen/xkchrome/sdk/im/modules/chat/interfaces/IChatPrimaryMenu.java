// Stand-in for EaseIMKit's IChatPrimaryMenu (renamed under sdk.im; not served under this name):
// the chat's input row, which an app may replace with its own (EaseChatInputMenu).
package com.melmefen.xkchrome.sdk.im.modules.chat.interfaces;

import android.widget.EditText;

public interface IChatPrimaryMenu {
    EditText getEditText();

    /** Back to the plain text input state. */
    void hideExtendStatus();

    void setEaseChatPrimaryMenuListener(EaseChatPrimaryMenuListener listener);
}
