/*
 * Full tier of the team UI settings that keeps store-related values. The store bitmap, banner rect
 * and icons are written into the inherited fields, and initStore and setIconStoreBanner also
 * announce the change through the update listener.
 */
package com.melmefen.xkchrome.sdk.listener.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.melmefen.xkchrome.sdk.listener.UiUpdateInTimeListener;

public class HighTeamUiImpl extends DefaultTeamUiImpl {

    public HighTeamUiImpl(UiUpdateInTimeListener updateInTimeListener) {
        super(updateInTimeListener);
    }

    @Override
    public void initStore(Bitmap storeBitmap, Rect storeBannerRect) {
        this.storeBitmap = storeBitmap;
        this.iconStoreBannerRect = storeBannerRect;
        // Both fields are assigned before notifying, so a listener reading getStoreBitmap inside
        // updateStoreView sees the new values.
        mUpdateInTimeListener.updateStoreView();
    }

    @Override
    public boolean setIconStore(int iconResourceId) {
        // Stored with no refresh notification, unlike the banner; callers see it on their next
        // getIconStore call.
        this.iconStore = iconResourceId;
        return true;
    }

    @Override
    public boolean setIconStoreBanner(int iconResourceId) {
        this.iconStoreBanner = iconResourceId;
        mUpdateInTimeListener.updateStoreView();
        return true;
    }

    @Override
    public int getTextColorAction() {
        return textColorAction;
    }

    @Override
    public int getTextColorProductName() {
        return textColorProductName;
    }

    @Override
    public int getTextColorProductPrice() {
        return textColorProductPrice;
    }

    @Override
    public int getIconStore() {
        return iconStore;
    }

    @Override
    public int getTextColorBold() {
        return 0;
    }
}
