// Stand-in for EaseIMKit's EasePopupWindowHelper (renamed under sdk.im; not served under this
// name): a message's long-press menu, a popup window listing the visible items below the message.
package com.melmefen.xkchrome.sdk.im.modules.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EasePopupWindowHelper {
    public interface OnPopupWindowItemClickListener {
        void onMenuItemClick(MenuItemBean item);

        void onDismiss(PopupWindow menu);
    }

    private final List<MenuItemBean> items = new ArrayList<>();
    private PopupWindow popupWindow;

    public void clear() {
        items.clear();
    }

    public void addItemMenu(MenuItemBean item) {
        items.add(item);
    }

    public void findItemVisible(int itemId, boolean visible) {
        for (MenuItemBean item : items) {
            if (item.getItemId() == itemId) {
                item.setVisible(visible);
            }
        }
    }

    /** Shows the visible items; nothing shows when none is. */
    public void show(View anchor, OnPopupWindowItemClickListener listener) {
        Context context = anchor.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (MenuItemBean item : items) {
            if (!item.isVisible()) {
                continue;
            }
            TextView textView = new TextView(context);
            textView.setText(item.getTitle());
            textView.setTextColor(Color.BLACK);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setOnClickListener(v -> {
                popupWindow.dismiss();
                listener.onMenuItemClick(item);
            });
            content.addView(textView);
        }
        if (content.getChildCount() == 0) {
            return;
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        PopupWindow shown = popupWindow;
        popupWindow.setOnDismissListener(() -> listener.onDismiss(shown));
        popupWindow.showAsDropDown(anchor);
    }
}
