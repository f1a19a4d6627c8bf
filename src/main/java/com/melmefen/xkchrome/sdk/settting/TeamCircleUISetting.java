/*
 * Declares the theme, icon, color and font settings the SDK exposes. HighTeamCircleUISetting
 * stores all of them through ThemeRepository, and LowTeamCircleUISetting refuses only the store
 * icon. setIconStore is the only method that reports success.
 */
package com.melmefen.xkchrome.sdk.settting;

import android.graphics.Typeface;

import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;

/**
 * 主题设置
 */
public interface TeamCircleUISetting {
    TeamCircleTheme getTheme();

    void setTheme(TeamCircleTheme theme);

    /**
     * Icon setters take resource ids.
     */
    void setIconBack(int resId);

    void setIconSearch(int resId);

    void setIconLogo(int resId);

    /**
     * 只有高级功能开启时，店铺按钮才有效。
     * @return true 设置成功，false 设置失败
     */
    boolean setIconStore(int resId);

    void setIconProfile(int resId);

    /**
     * Paired setters set the normal and selected, or enabled and disabled, icon of one control
     * separately.
     */
    void setIconLike(int resId);
    void setIconLikeSelected(int resId);

    void setIconFavorite(int resId);
    void setIconFavoriteSelected(int resId);

    void setIconComment(int resId);

    void setIconShare(int resId);

    void setIconNewPost(int resId);

    void setIconTag(int resId);
    void setIconTagSelected(int resId);

    void setIconEnableSendPhoto(int resId);
    void setIconDisableSendPhoto(int resId);

    void setIconEnableSendGif(int resId);
    void setIconDisableSendGif(int resId);

    void setIconEnableSendComment(int resId);
    void setIconDisableSendComment(int resId);

    void setIconChat(int resId);

    void setIconMoreOperation(int resId);

    void setIconProfileMyPost(int resId);
    void setIconProfileMyPostSelected(int resId);

    void setIconProfileFavorite(int resId);
    void setIconProfileFavoriteSelected(int resId);

    /**
     * Color setters take int color values.
     */
    void setSystemBackgroundColor(int color);

    // 背景效果色
    void setBackgroundEffectColor(int color);

    void setLinkColor(int color);

    /**
     * Each font setter takes a Typeface and a text color together for one text style.
     */
    void setTextFontRegular(Typeface font, int color);
    void setTextFontBold(Typeface font, int color);
    void setTextFontProductName(Typeface font, int color);
    void setTextFontProductPrice(Typeface font, int color);
    void setTextFontProductDesc(Typeface font, int color);
    void setTextFontAction(Typeface font, int color);
}
