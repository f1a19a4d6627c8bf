/*
 * Acts as the team UI configuration when no registration has taken place. Each override of
 * DefaultTeamUiImpl here logs, through L.d, a reminder to call register on TeamCircleSDK and then
 * drops its arguments. None of these overrides calls super, so nothing passed to them is stored.
 * The listener given to the constructor is only forwarded to the parent. Methods with a result
 * return fixed fallbacks instead of stored values: false from the boolean setters, Color.WHITE
 * from setLinkColor, -1 from getIconStore and 0 from the colour getters.
 */
package com.melmefen.xkchrome.sdk.listener.impl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melmefen.xkchrome.sdk.listener.UiUpdateInTimeListener;
import com.melmefen.xkchrome.sdk.utils.L;

public class NonTeamUiImpl extends DefaultTeamUiImpl {
    /**
     * Passes the listener straight to DefaultTeamUiImpl; this class keeps no fields of its own.
     */
    public NonTeamUiImpl(UiUpdateInTimeListener updateInTimeListener){
        super(updateInTimeListener);
    }

    /**
     * Ignores both the bitmap and the rect, so the store entry is not set up by this call whatever
     * is passed.
     */
    @Override
    public void initStore(Bitmap bitmap, @Nullable Rect rect) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void initUserCenter(@DrawableRes int userCenterLogoRes, @Nullable Rect rect) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void initSearch(@DrawableRes int userCenterLogoRes, @Nullable Rect rect) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void initNewPost(@DrawableRes int newPostLogoRes, @Nullable Rect rect) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    /**
     * The typeface and colour are discarded, so nothing about regular text changes through this
     * call; the bold, action and product text setters below behave the same way.
     */
    @Override
    public void setTextFontRegular(@Nullable Typeface typeface, @ColorInt int colorId) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void setTextFontBold(@Nullable Typeface typeface, @ColorInt int colorId) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void setTextFontAction(@Nullable String fontName, @ColorInt int colorId) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    /**
     * Returns false whatever font name and colour come in, so a caller checking the result gets
     * false on every call.
     */
    @Override
    public boolean setTextFontProductName(@Nullable String fontName, @ColorInt int colorId) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return false;
    }

    @Override
    public boolean setTextFontProductPrice(@Nullable Typeface typeface, @ColorInt int colorId) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return false;
    }

    /**
     * Like the other boolean icon setters in this class, it reports false and keeps no resource
     * id; the void icon setters simply log and return.
     */
    @Override
    public boolean setIconLogo(@DrawableRes int iconLogo) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return false;
    }

    @Override
    public void setIconFavorite(@DrawableRes int linkFavorite) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void setIconFavoriteSelected(@DrawableRes int linkFavoriteSelected) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public boolean setIconTag(@DrawableRes int linkTag) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return false;
    }

    @Override
    public boolean setIconTagSelected(@DrawableRes int linkTagSelected) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return false;
    }

    @Override
    public void setIconLike(@DrawableRes int linkLike) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void setIconLikeSelected(@DrawableRes int linkLikeSelected) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void setIconComment(@DrawableRes int linkComment) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void setIconNewPost(@DrawableRes int linkNewPost) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void setIconUserCenter(@DrawableRes int linkUserCenter) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void setIconSearch(@DrawableRes int iconSearch) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public void setIconBack(@DrawableRes int iconBack) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    @Override
    public boolean setIconStoreBanner(@DrawableRes int iconStoreBanner) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return false;
    }

    @Override
    public void setBackgroundEffectColor(@ColorInt int colorId) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
    }

    /**
     * Reports Color.WHITE (0xFFFFFFFF) without parsing the given string; for example "#000000"
     * still yields white.
     */
    @Override
    public int setLinkColor(@NonNull String color) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return Color.WHITE;
    }

    @Override
    public boolean setIconStore(@DrawableRes int iconStore) {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return false;
    }

    /**
     * Returns -1 in place of a drawable resource id, after logging the reminder.
     */
    @Override
    public @DrawableRes
    int getIconStore() {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return -1;
    }

    /**
     * This and the next two colour getters return 0, the int for fully transparent black, rather
     * than a stored colour.
     */
    @Override
    public @ColorInt
    int getTextColorAction() {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return 0;
    }

    @Override
    public @ColorInt
    int getTextColorProductName() {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return 0;
    }

    @Override
    public @ColorInt
    int getTextColorProductPrice() {
        L.d("Please call the 'register' method in the class 'TeamCircleSDK' to register");
        return 0;
    }

    /**
     * Unlike the other getters here, it returns 0 without logging the reminder.
     */
    @Override
    public @ColorInt
    int getTextColorBold() {
        return 0;
    }
}
