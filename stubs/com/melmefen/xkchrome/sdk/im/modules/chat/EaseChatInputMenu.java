// Stand-in for EaseIMKit's EaseChatInputMenu (renamed under sdk.im; not served under this name):
// the chat's input area, the app's input row over the extra-actions grid. The grid opens from an
// input row that has a button for it; the app's row (IMChatPrimaryMenu) has none, so it stays
// hidden there.
package com.melmefen.xkchrome.sdk.im.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.EaseChatPrimaryMenuListener;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.IChatExtendMenu;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.IChatPrimaryMenu;

public class EaseChatInputMenu extends LinearLayout {
    private final FrameLayout primaryMenuContainer;
    private final EaseChatExtendMenu extendMenu;
    private IChatPrimaryMenu primaryMenu;
    private EaseChatPrimaryMenuListener primaryMenuListener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        primaryMenuContainer = new FrameLayout(context);
        addView(primaryMenuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Only the extra-actions grid sits under the input row here, whereas EaseIMKit's input
        // menu also holds an emoji panel there.
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts the app's own input row (a view) in place of the current one. */
    public void setCustomPrimaryMenu(IChatPrimaryMenu menu) {
        primaryMenu = menu;
        primaryMenuContainer.removeAllViews();
        primaryMenuContainer.addView((View) menu);
        menu.setEaseChatPrimaryMenuListener(primaryMenuListener);
    }

    public IChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public IChatExtendMenu getChatExtendMenu() {
        return extendMenu;
    }

    public void setChatPrimaryMenuListener(EaseChatPrimaryMenuListener listener) {
        primaryMenuListener = listener;
        if (primaryMenu != null) {
            primaryMenu.setEaseChatPrimaryMenuListener(listener);
        }
    }

    public void setOnExtendMenuItemClickListener(EaseChatExtendMenu.OnExtendMenuItemClickListener listener) {
        extendMenu.setOnExtendMenuItemClickListener(listener);
    }
}
