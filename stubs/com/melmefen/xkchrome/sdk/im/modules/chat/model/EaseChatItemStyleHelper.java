// Stand-in for EaseIMKit's EaseChatItemStyleHelper (renamed under sdk.im; not served under this
// name): shared look of the kit's rows, here the avatars' border width.
package com.melmefen.xkchrome.sdk.im.modules.chat.model;

public class EaseChatItemStyleHelper {
    private static final EaseChatItemStyleHelper INSTANCE = new EaseChatItemStyleHelper();

    private int borderWidth;

    public static EaseChatItemStyleHelper getInstance() {
        return INSTANCE;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }
}
