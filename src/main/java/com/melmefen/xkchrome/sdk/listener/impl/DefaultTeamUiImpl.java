package com.melmefen.xkchrome.sdk.listener.impl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.melmefen.xkchrome.sdk.listener.TeamUiListener;
import com.melmefen.xkchrome.sdk.listener.UiUpdateInTimeListener;

/**
 * Holds host-supplied UI settings. Setters for the user center, search, new-post, logo and
 * feed-list appearance call mUpdateInTimeListener at once so open screens refresh. The remaining
 * setters only store the value, which is picked up the next time a getter is read.
 */
public abstract class DefaultTeamUiImpl implements TeamUiListener {

    protected UiUpdateInTimeListener mUpdateInTimeListener;
    //store
    protected Bitmap storeBitmap = null;
    /**
     * Rects and the bitmap are kept as passed, not copied, so later changes the caller makes to
     * them show through the getters.
     */
    protected Rect iconStoreBannerRect = null;
    //user
    protected int iconUserCenter;
    protected Rect iconUserCenterRect = null;
    /**
     * Resource ids default to 0, which Android never assigns to a resource, so a getter returning
     * 0 means the host has not set that icon.
     */
    protected int iconLogo = 0;
    //search
    protected int iconSearch;
    protected Rect iconSearchRect = null;
    //newPost
    protected int iconNewPost;
    protected Rect iconNewPostRect = null;
    //text font
    protected Typeface textFontRegular;
    protected int textColorRegular;
    protected Typeface textFontBold;
    /**
     * These two are asset paths, not Typeface objects, unlike the regular, bold and price fonts.
     */
    protected String textFontAction = "fonts/Roboto-Light.ttf";
    protected String textFontProductName = "fonts/Roboto-Regular.ttf";
    protected Typeface textFontProductPrice = null;
    //resource
    //postList
    protected int iconFavorite;
    protected int iconFavoriteSelected;
    protected int iconTagUnSelected = 0;
    protected int iconTagSelected;
    protected int iconLike;
    protected int iconLikeSelected;
    protected int iconComment;
    protected int iconBack;
    protected int iconShare;
    protected int iconStoreBanner = 0;
    //effect
    protected int backgroundEffectColor;
    /**
     * Kept as the raw string given to setLinkColor; the parsed int is only returned from that
     * call.
     */
    protected String linkColor;

    //Post details resources
    protected int textColorAction;
    protected int textColorProductName;
    protected int textColorProductPrice;

    protected int iconShareJsonDownload;
    protected int iconShareJsonDownloadDisable;
    protected String shareJsonTitle;
    protected int iconShareJsonUpload;
    protected int productDescColor;
    protected int textColorBold;
    protected int iconStore;

    /**
     * Must not be null, because the setters call it without a check.
     */
    public DefaultTeamUiImpl(UiUpdateInTimeListener updateInTimeListener) {
        mUpdateInTimeListener = updateInTimeListener;
    }

    /**
     * You can set user center view
     * @param iconResourceId - icon resource id
     * @param iconUserCenterRect - Please set the position based on the information of the mobile phone
     */
    @Override
    public void initUserCenter(int iconResourceId, Rect iconUserCenterRect) {
        // Replaces both the icon and its position. setIconUserCenter changes only the icon and
        // keeps this rect.
        this.iconUserCenter = iconResourceId;
        this.iconUserCenterRect = iconUserCenterRect;
        mUpdateInTimeListener.updateUserCenter();
    }

    /**
     * You can set search view
     * @param iconResourceId - icon resource id
     * @param iconUserSearchRect - Please set the position based on the information of the mobile phone
     */
    @Override
    public void initSearch(int iconResourceId, Rect iconUserSearchRect) {
        this.iconSearch = iconResourceId;
        this.iconSearchRect = iconUserSearchRect;
        mUpdateInTimeListener.updateIconSearch();
    }

    /**
     * You can set newPost view
     * @param iconResourceId - icon resource id
     * @param newPostRect - Please set the position based on the information of the mobile phone
     */
    @Override
    public void initNewPost(int iconResourceId, Rect newPostRect) {
        this.iconNewPost = iconResourceId;
        this.iconNewPostRect = newPostRect;
        mUpdateInTimeListener.updateIconNewPost();
    }


    /**
     * Change regular text to the specified font and color
     * @param textFontRegular - Will be set textFont , eg. Typeface.SANS_SERIF
     * @param textColorRegular - text color
     */
    @Override
    public void setTextFontRegular(Typeface textFontRegular, int textColorRegular) {
        this.textFontRegular = textFontRegular;
        this.textColorRegular = textColorRegular;
        mUpdateInTimeListener.updateFeedList();
    }

    /**
     * Change bold text to the specified font and color of the user center page
     * @param textFontBold - Will be set textFont
     * @param textColorBold - text color
     */
    @Override
    public void setTextFontBold(Typeface textFontBold, int textColorBold) {
        this.textFontBold = textFontBold;
        this.textColorBold = textColorBold;
        mUpdateInTimeListener.updateFeedList();
    }

    /**
     * Change action text to the specified font
     * @param textFontLight - Will be set textFont
     * @param textColorAction - text color
     */
    @Override
    public void setTextFontAction(String textFontLight, int textColorAction) {
        this.textFontAction = textFontLight;
        this.textColorAction = textColorAction;
        // All three font setters refresh the feed list, even when only the color changes.
        mUpdateInTimeListener.updateFeedList();
    }

    /**
     * set Logo icon in feed list page
     * @param iconResourceId - resource id
     */
    @Override
    public boolean setIconLogo(int iconResourceId) {
        // Always returns true here; the boolean lets subclasses report an unsupported setting.
        this.iconLogo = iconResourceId;
        mUpdateInTimeListener.updateIconLogo();
        return true;
    }

    /**
     * You can set favorite view
     * @param iconResourceId - icon resource id
     */
    @Override
    public void setIconFavorite(int iconResourceId) {
        this.iconFavorite = iconResourceId;
        mUpdateInTimeListener.updateFeedList();
    }

    /**
     * You can set favoriteSelected view
     * @param iconResourceId - icon resource id
     */
    @Override
    public void setIconFavoriteSelected(int iconResourceId) {
        this.iconFavoriteSelected = iconResourceId;
        mUpdateInTimeListener.updateFeedList();
    }

    /**
     * You can set tag view
     * @param iconResourceId - icon resource id
     */
    @Override
    public boolean setIconTag(int iconResourceId) {
        // Stored without a refresh call, like the selected tag, back, share, colors and shareJson
        // settings below.
        this.iconTagUnSelected = iconResourceId;
        return true;
    }

    /**
     * You can set tagSelected view
     * @param iconResourceId - icon resource id
     */
    @Override
    public boolean setIconTagSelected(int iconResourceId) {
        this.iconTagSelected = iconResourceId;
        return true;
    }

    /**
     * You can set like view
     * @param iconResourceId - icon resource id
     */
    @Override
    public void setIconLike(int iconResourceId) {
        this.iconLike = iconResourceId;
        mUpdateInTimeListener.updateFeedList();
    }

    /**
     * You can set likeSelected view
     * @param iconResourceId - icon resource id
     */
    @Override
    public void setIconLikeSelected(int iconResourceId) {
        this.iconLikeSelected = iconResourceId;
        mUpdateInTimeListener.updateFeedList();
    }

    /**
     * You can set comment view
     * @param iconResourceId - icon resource id
     */
    @Override
    public void setIconComment(int iconResourceId) {
        this.iconComment = iconResourceId;
        mUpdateInTimeListener.updateFeedList();
    }

    /**
     * You can set newPost view in feed list
     * @param iconResourceId - icon resource id
     */
    @Override
    public void setIconNewPost(int iconResourceId) {
        // Keeps the rect set by initNewPost.
        this.iconNewPost = iconResourceId;
        mUpdateInTimeListener.updateIconNewPost();
    }

    /**
     * You can set UserCenter view in feed list
     * @param iconResourceId - icon resource id
     */
    @Override
    public void setIconUserCenter(int iconResourceId) {
        this.iconUserCenter = iconResourceId;
        mUpdateInTimeListener.updateUserCenter();
    }

    /**
     * You can set Search view in feed list
     * @param iconResourceId - icon resource id
     */
    @Override
    public void setIconSearch(int iconResourceId) {
        this.iconSearch = iconResourceId;
        mUpdateInTimeListener.updateIconSearch();
    }

    /**
     * You can set back view in feed detail page
     * @param iconResourceId - icon resource id
     */
    @Override
    public void setIconBack(int iconResourceId) {
        this.iconBack = iconResourceId;
    }

    /**
     * You can set shareIcon view in feed detail page
     * @param iconResourceId - icon resource id
     */
    @Override
    public void setIconShare(int iconResourceId) {
        this.iconShare = iconResourceId;
    }

    /**
     * You can set link color
     * @param colorHexString - The hexadecimal color of the text
     */
    @Override
    public int setLinkColor(String colorHexString) {
        // Stored before parsing, so the string is kept even if Color.parseColor throws
        // IllegalArgumentException on an unknown format. Example: "#FF0000" returns 0xFFFF0000,
        // with alpha filled in as opaque.
        linkColor = colorHexString;
        return Color.parseColor(colorHexString);
    }

    /**
     * You can set image background effect color
     * @param effectColor - effect color
     */
    @Override
    public void setBackgroundEffectColor(int effectColor) {
        this.backgroundEffectColor = effectColor;
    }

    /**
     * You can set post product description color
     * @param descColor - description color
     */
    @Override
    public void setProductDescColor(int descColor) {
        this.productDescColor = descColor;
    }

    /**
     * You can set shareJson  icon, download icon,upload icon
     * @param iconShareJsonDownload - download icon resource id
     * @param iconShareJsonDownloadDisable - download icon disable resource id
     * @param iconShareJsonUpload - upload  icon resource id
     */
    @Override
    public void setShareJsonIcons(int iconShareJsonDownload, int iconShareJsonDownloadDisable, int iconShareJsonUpload) {
        this.iconShareJsonDownload = iconShareJsonDownload;
        this.iconShareJsonDownloadDisable = iconShareJsonDownloadDisable;
        this.iconShareJsonUpload = iconShareJsonUpload;
    }

    /**
     * You can set shareJson title
     * @param shareJsonTitle -title which you want to set
     */
    @Override
    public void setShareJsonTitle(String shareJsonTitle) {
        this.shareJsonTitle = shareJsonTitle;
    }

    /**
     * set product name font and color
     * @param fontFilePath - local asset font file name
     * @param fontColorId - text color
     */
    @Override
    public boolean setTextFontProductName(String fontFilePath, int fontColorId) {
        // The path is neither checked nor loaded here.
        this.textFontProductName = fontFilePath;
        this.textColorProductName = fontColorId;
        return true;
    }

    /**
     * set textFontProductPrice and color
     * @param typefaceProductPrice - typeface
     * @param textColorProductPrice - text color
     */
    @Override
    public boolean setTextFontProductPrice(Typeface typefaceProductPrice, int textColorProductPrice) {
        this.textFontProductPrice = typefaceProductPrice;
        this.textColorProductPrice = textColorProductPrice;
        return true;
    }

    @Override
    public Bitmap getStoreBitmap() {
        return storeBitmap;
    }

    @Override
    public Rect getIconStoreBannerRect() {
        return iconStoreBannerRect;
    }

    @Override
    public int getIconUserCenter() {
        return iconUserCenter;
    }

    @Override
    public Rect getIconUserCenterRect() {
        return iconUserCenterRect;
    }

    @Override
    public int getIconLogo() {
        return iconLogo;
    }

    @Override
    public int getIconSearch() {
        return iconSearch;
    }

    @Override
    public Rect getIconSearchRect() {
        return iconSearchRect;
    }

    @Override
    public int getIconNewPost() {
        return iconNewPost;
    }

    @Override
    public Rect getIconNewPostRect() {
        return iconNewPostRect;
    }

    @Override
    public Typeface getTextFontRegular() {
        return textFontRegular;
    }

    @Override
    public int getTextColorRegular() {
        return textColorRegular;
    }

    @Override
    public Typeface getTextFontBold() {
        return textFontBold;
    }

    @Override
    public String getTextFontAction() {
        return textFontAction;
    }

    @Override
    public String getTextFontProductName() {
        return textFontProductName;
    }

    @Override
    public Typeface getTextFontProductPrice() {
        // A null price font, whether set or never set, is replaced by a bold-italic default on
        // first read and cached.
        if(null == textFontProductPrice){
            textFontProductPrice = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        }
        return textFontProductPrice;
    }

    @Override
    public int getIconFavorite() {
        return iconFavorite;
    }

    @Override
    public int getIconFavoriteSelected() {
        return iconFavoriteSelected;
    }

    @Override
    public int getIconTag() {
        // Reads the field written by setIconTag.
        return iconTagUnSelected;
    }

    @Override
    public int getIconTagSelected() {
        return iconTagSelected;
    }

    @Override
    public int getIconLike() {
        return iconLike;
    }

    @Override
    public int getIconLikeSelected() {
        return iconLikeSelected;
    }

    @Override
    public int getIconComment() {
        return iconComment;
    }

    @Override
    public int getIconBack() {
        return iconBack;
    }

    @Override
    public int getIconShare() {
        return iconShare;
    }

    @Override
    public int getIconStoreBanner() {
        return iconStoreBanner;
    }

    @Override
    public int getBackgroundEffectColor() {
        return backgroundEffectColor;
    }

    @Override
    public String getLinkColor() {
        return linkColor;
    }

    @Override
    public int getIconShareJsonDownload() {
        return iconShareJsonDownload;
    }

    @Override
    public int getIconShareJsonDownloadDisable() {
        return iconShareJsonDownloadDisable;
    }

    @Override
    public String getShareJsonTitle() {
        return shareJsonTitle;
    }

    @Override
    public int getIconShareJsonUpload() {
        return iconShareJsonUpload;
    }
}
