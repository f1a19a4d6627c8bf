/*
 * Reduced tier of the team UI settings, whose store-related setters and extra color getters log an
 * unsupported-feature message and do nothing else.
 */
package com.melmefen.xkchrome.sdk.listener.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.melmefen.xkchrome.sdk.listener.UiUpdateInTimeListener;
import com.melmefen.xkchrome.sdk.utils.L;

public class LowTeamUiImpl extends DefaultTeamUiImpl {

    public LowTeamUiImpl(UiUpdateInTimeListener updateInTimeListener) {
        super(updateInTimeListener);
    }

    @Override
    public void initStore(Bitmap storeBitmap, Rect storeBannerRect) {
        // Nothing is stored and no update is sent, so getStoreBitmap and getIconStoreBannerRect
        // keep returning null.
        L.d("The currently selected package does not support this feature");
    }

    @Override
    public boolean setIconStore(int iconResourceId) {
        L.d("The currently selected package does not support this feature");
        // false tells the caller the icon was not applied; iconStore keeps its default.
        return false;
    }

    @Override
    public boolean setIconStoreBanner(int iconResourceId) {
        L.d("The currently selected package does not support this feature");
        return false;
    }

    @Override
    public int getTextColorAction() {
        L.d("The currently selected package does not support this feature");
        // Returns 0 whatever color was passed to setTextFontAction, even though the parent still
        // stores that color.
        return 0;
    }

    @Override
    public int getTextColorProductName() {
        L.d("The currently selected package does not support this feature");
        return 0;
    }

    @Override
    public int getTextColorProductPrice() {
        L.d("The currently selected package does not support this feature");
        return 0;
    }

    @Override
    public int getIconStore() {
        return 0;
    }

    @Override
    public int getTextColorBold() {
        return 0;
    }
}
