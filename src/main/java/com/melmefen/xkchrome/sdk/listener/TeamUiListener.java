/*
 * Declares a settings contract of paired setters and getters: the host pushes icons, fonts, colors
 * and header button rectangles in, and the SDK's screens read them back through the getters. Each
 * init method stores an icon together with its Rect, and the matching getIcon and getIconRect pair
 * returns them.
 */
package com.melmefen.xkchrome.sdk.listener;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * The UI settings a host app can give the SDK: icons, fonts, colors and the positions of the
 * feed's header buttons. Icon setters take drawable resource ids; DefaultTeamUiImpl holds the
 * values and its plan-specific subclasses decide which ones apply.
 */
public interface TeamUiListener {

    /**
     * The bitmap and Rect come back through getStoreBitmap and getIconStoreBannerRect.
     */
    void initStore(Bitmap storeBitmap, Rect storeBannerRect);

    void initUserCenter(int iconResourceId, Rect iconUserCenterRect);

    void initSearch(int iconResourceId, Rect iconUserSearchRect);

    void initNewPost(int iconResourceId, Rect newPostRect);

    void setTextFontRegular(Typeface textFontRegular, int textColorRegular);

    void setTextFontBold(Typeface textFontBold, int textColorBold);

    /**
     * Takes a font path string rather than a Typeface, matching the String that getTextFontAction
     * returns.
     */
    void setTextFontAction(String textFontLight, int textColorAction);

    /**
     * The path and color come back through getTextFontProductName and getTextColorProductName.
     */
    boolean setTextFontProductName(String fontFilePath, int fontColorId);

    boolean setTextFontProductPrice(Typeface typefaceProductPrice, int textColorProductPrice);

    boolean setIconLogo(int iconResourceId);

    boolean setIconStore(int iconResourceId);

    boolean setIconStoreBanner(int iconResourceId);

    void setIconFavorite(int iconResourceId);

    void setIconFavoriteSelected(int iconResourceId);

    boolean setIconTag(int iconResourceId);

    boolean setIconTagSelected(int iconResourceId);

    void setIconLike(int iconResourceId);

    void setIconLikeSelected(int iconResourceId);

    void setIconComment(int iconResourceId);

    void setIconNewPost(int iconResourceId);

    void setIconUserCenter(int iconResourceId);

    void setIconSearch(int iconResourceId);

    void setIconBack(int iconResourceId);

    void setIconShare(int iconResourceId);

    /**
     * @return the color parsed from colorHexString
     */
    int setLinkColor(String colorHexString);

    void setBackgroundEffectColor(int effectColor);

    void setProductDescColor(int descColor);

    /**
     * The three ids come back through getIconShareJsonDownload, getIconShareJsonDownloadDisable
     * and getIconShareJsonUpload, in the same order.
     */
    void setShareJsonIcons(int iconShareJsonDownload, int iconShareJsonDownloadDisable, int iconShareJsonUpload);

    void setShareJsonTitle(String shareJsonTitle);

    Bitmap getStoreBitmap();

    Rect getIconStoreBannerRect();

    int getIconStore();

    int getIconStoreBanner();

    int getIconUserCenter();

    Rect getIconUserCenterRect();

    int getIconLogo();

    int getIconSearch();

    Rect getIconSearchRect();

    int getIconNewPost();

    Rect getIconNewPostRect();

    Typeface getTextFontRegular();

    int getTextColorRegular();

    Typeface getTextFontBold();

    int getTextColorBold();

    /**
     * @return an asset path of the action font
     */
    String getTextFontAction();

    int getTextColorAction();

    /**
     * @return an asset path of the product name font
     */
    String getTextFontProductName();

    int getTextColorProductName();

    Typeface getTextFontProductPrice();

    int getTextColorProductPrice();

    int getIconFavorite();

    int getIconFavoriteSelected();

    int getIconTag();

    int getIconTagSelected();

    int getIconLike();

    int getIconLikeSelected();

    int getIconComment();

    int getIconBack();

    int getIconShare();

    int getBackgroundEffectColor();

    /**
     * Returns a String, while setLinkColor takes the hex string and returns the parsed int, so
     * callers needing the int keep the value setLinkColor returned.
     */
    String getLinkColor();

    int getIconShareJsonDownload();

    int getIconShareJsonDownloadDisable();

    int getIconShareJsonUpload();

    String getShareJsonTitle();
}
