// Stand-in for EaseIMKit's IChatExtendMenu (renamed under sdk.im; not served under this name):
// the grid of extra actions under the chat input.
package com.melmefen.xkchrome.sdk.im.modules.chat.interfaces;

public interface IChatExtendMenu {
    void clear();

    void registerMenuItem(int nameRes, int drawableRes, int itemId);
}
