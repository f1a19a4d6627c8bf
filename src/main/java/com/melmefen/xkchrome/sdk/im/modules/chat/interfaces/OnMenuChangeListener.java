/*
 * Callbacks for a message's popup menu: one receives the popup helper, the message and its view,
 * one handles a clicked item, and dismissal does nothing unless overridden.
 */
package com.melmefen.xkchrome.sdk.im.modules.chat.interfaces;

import android.view.View;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMMessage;
import com.melmefen.xkchrome.sdk.im.modules.menu.EasePopupWindowHelper;
import com.melmefen.xkchrome.sdk.im.modules.menu.MenuItemBean;

/**
 * Menu changes notify interface
 */
public interface OnMenuChangeListener {
    void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View v);
    boolean onMenuItemClick(MenuItemBean item, EMMessage message);
    /**
     * Default no-op, so implementers only need to override it when they care about the popup
     * closing.
     */
    default void onDismiss(PopupWindow menu){}
}
