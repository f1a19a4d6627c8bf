/*
 * Implements the theme, icon, color and font settings by forwarding every call to ThemeRepository,
 * keeping no state of its own. Reading a value back therefore goes through the repository. Icon
 * setters take resource ids, color setters take int colors, and font setters take a Typeface
 * together with a text color. Only setIconStore returns a result, which subclasses can override to
 * refuse the call.
 */
package com.melmefen.xkchrome.sdk.settting;

import android.graphics.Typeface;

import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

/**
 * 主题、图标及字体设置，交由 ThemeRepository 保存
 */
public class HighTeamCircleUISetting implements TeamCircleUISetting {
    /**
     * Fetched once when the object is built and used by every method, so all calls through this
     * object land in the same repository.
     */
    private ThemeRepository themeRepository = ThemeRepository.getInstance();

    @Override
    public TeamCircleTheme getTheme() {
        return themeRepository.getTeamCircleTheme();
    }

    @Override
    public void setTheme(TeamCircleTheme theme) {
        // The theme is passed on as given; no null check is made here.
        themeRepository.setTeamCircleTheme(theme);
    }

    @Override
    public void setIconBack(int resId) {
        themeRepository.setIconBack(resId);
    }

    @Override
    public void setIconSearch(int resId) {
        themeRepository.setIconSearch(resId);
    }

    @Override
    public void setIconLogo(int resId) {
        themeRepository.setIconLogo(resId);
    }

    @Override
    public boolean setIconStore(int resId) {
        // The only setter that reports a result: it passes on the repository's boolean, and
        // LowTeamCircleUISetting overrides it to log and return false.
        return themeRepository.setIconStore(resId);
    }

    @Override
    public void setIconProfile(int resId) {
        // The profile icon is stored through the repository's user-center icon setter.
        themeRepository.setIconUserCenter(resId);
    }

    @Override
    public void setIconLike(int resId) {
        themeRepository.setIconLike(resId);
    }

    @Override
    public void setIconLikeSelected(int resId) {
        // Normal and selected icons are stored separately, so setting one leaves its pair
        // unchanged.
        themeRepository.setIconLikeSelected(resId);
    }

    @Override
    public void setIconFavorite(int resId) {
        themeRepository.setIconFavorite(resId);
    }

    @Override
    public void setIconFavoriteSelected(int resId) {
        themeRepository.setIconFavoriteSelected(resId);
    }

    @Override
    public void setIconComment(int resId) {
        themeRepository.setIconComment(resId);
    }

    @Override
    public void setIconShare(int resId) {
        themeRepository.setIconShare(resId);
    }

    @Override
    public void setIconNewPost(int resId) {
        themeRepository.setIconNewPost(resId);
    }

    @Override
    public void setIconTag(int resId) {
        themeRepository.setIconTag(resId);
    }

    @Override
    public void setIconTagSelected(int resId) {
        themeRepository.setIconTagSelected(resId);
    }

    @Override
    public void setIconEnableSendPhoto(int resId) {
        // Enabled and disabled send icons are separate entries, one call per state; the same holds
        // for the GIF and comment pairs below.
        themeRepository.setIconEnableSendPhoto(resId);
    }

    @Override
    public void setIconDisableSendPhoto(int resId) {
        themeRepository.setIconDisableSendPhoto(resId);
    }

    @Override
    public void setIconEnableSendGif(int resId) {
        themeRepository.setIconEnableSendGif(resId);
    }

    @Override
    public void setIconDisableSendGif(int resId) {
        themeRepository.setIconDisableSendGif(resId);
    }

    @Override
    public void setIconEnableSendComment(int resId) {
        themeRepository.setIconEnableSendComment(resId);
    }

    @Override
    public void setIconDisableSendComment(int resId) {
        themeRepository.setIconDisableSendComment(resId);
    }

    @Override
    public void setIconChat(int resId) {
        // Each icon setter forwards the resource id unchanged, without checking that it refers to
        // an existing resource.
        themeRepository.setIconChat(resId);
    }

    @Override
    public void setIconMoreOperation(int resId) {
        themeRepository.setIconMoreOperation(resId);
    }

    @Override
    public void setIconProfileMyPost(int resId) {
        // Profile tab icons follow the same normal and selected pairing as the like and favorite
        // icons.
        themeRepository.setIconProfileMyPost(resId);
    }

    @Override
    public void setIconProfileMyPostSelected(int resId) {
        themeRepository.setIconProfileMyPostSelected(resId);
    }

    @Override
    public void setIconProfileFavorite(int resId) {
        themeRepository.setIconProfileFavorite(resId);
    }

    @Override
    public void setIconProfileFavoriteSelected(int resId) {
        themeRepository.setIconProfileFavoriteSelected(resId);
    }

    @Override
    public void setSystemBackgroundColor(int color) {
        // Colors pass through unchanged as ints.
        themeRepository.setSystemBackgroundColor(color);
    }

    @Override
    public void setBackgroundEffectColor(int color) {
        themeRepository.setBackgroundEffectColor(color);
    }

    @Override
    public void setLinkColor(int color) {
        themeRepository.setLinkColor(color);
    }

    @Override
    public void setTextFontRegular(Typeface font, int color) {
        // Font and color are stored together in one call; there is no setter for only one of them.
        themeRepository.setTextFontRegular(font,color);
    }

    @Override
    public void setTextFontBold(Typeface font, int color) {
        themeRepository.setTextFontBold(font,color);
    }

    @Override
    public void setTextFontProductName(Typeface font, int color) {
        themeRepository.setTextFontProductName(font,color);
    }

    @Override
    public void setTextFontProductPrice(Typeface font, int color) {
        themeRepository.setTextFontProductPrice(font,color);
    }

    @Override
    public void setTextFontProductDesc(Typeface font, int color) {
        // Forwards to the repository's setTextColorProductDesc, passing both the font and the
        // color.
        themeRepository.setTextColorProductDesc(font,color);
    }

    @Override
    public void setTextFontAction(Typeface font, int color) {
        themeRepository.setTextFontAction(font,color);
    }
}
