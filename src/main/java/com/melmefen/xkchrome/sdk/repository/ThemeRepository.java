/*
 * Holds the SDK's visual settings: a current theme that is saved in the default MMKV store, plus
 * optional caller overrides for icons, colours, typefaces and the content text size. Each int
 * getter returns its override when that field is non-zero; otherwise it picks a DARK or non-DARK
 * resource from the current theme. Colours and drawables are resolved on every call through the
 * context that TeamCircleSDK returns, and nothing is cached, so a call to setTeamCircleTheme shows
 * up in the next getter call. The single instance is built lazily by getInstance, which restores
 * the saved theme once through init. A few static and instance helpers at the end read raw values
 * from dimension resources and from attributes of a context's theme.
 */
package com.melmefen.xkchrome.sdk.repository;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;

public class ThemeRepository {
    /**
     * Volatile so the double-checked locking in getInstance never hands a thread a reference it
     * reads without the lock and without a happens-before edge.
     */
    private static volatile ThemeRepository mInstance;
    /**
     * Key in the default MMKV instance under which the theme's toString() is stored; init reads it
     * back with TeamCircleTheme.valueOf.
     */
    private static final String APP_THEME = "app_theme";

    /**
     * Starts as DARK and is replaced by init with the saved theme; every theme-dependent getter
     * below treats any value other than DARK as the light case.
     */
    private TeamCircleTheme teamCircleTheme = TeamCircleTheme.DARK;

    // --- begin: background colors ---
    /**
     * background color of app
     */
    protected int systemBackgroundColor;
    /**
     * Like every int override field below, 0 means "not set": the matching getter then falls back
     * to a resource chosen by theme, and passing 0 to a setter restores that fallback.
     */
    protected int splitLineColor;
    protected int backgroundEffectColor;
    protected int loadingBackgroundColor;
    // --- end: background colors ---

    // --- begin: assist colors ---
    protected int assistColor1;
    /**
     * Read only by getAssistColor2; 0 falls back to the dark or light assist colour 2 resource.
     */
    protected int assistColor2;
    // --- end: assist colors ---

    // --- begin: text colors ---
    /**
     * Main text color
     */
    protected int mainTextColor;
    /**
     * Supplemental text color
     */
    protected int assistTextColor;
    /**
     * Main color
     */
    protected int mainColor;
    /*
     * Secondary text color
     */
    protected int secondaryTextColor;
    // --- end: text colors ---

    // --- begin: Feed Product colors ---
    protected int feedProductBackgroundColor;
    /**
     * Feed colour overrides; each getter falls back to its own dark or light feed colour resource
     * when the field is 0.
     */
    protected int feedProductSelectedBackgroundColor;
    protected int feedFavouriteBackgroundColor;
    protected int feedDownloadShareJsonBackgroundColor;
    // --- end: Feed Product colors ---

    // --- begin: link color ---
    /**
     * the link color.
     */
    protected int linkColor;
    // --- end: link color ---

    // --- begin: Icon ---
    protected int iconBack;
    /**
     * Icon fields hold drawable resource ids, not colours. No setter checks that the id exists; a
     * bad id only fails where a view later loads it.
     */
    protected int iconChat;
    protected int iconSearch;
    /**
     * Unlike the other icons, iconLogo has no theme fallback: getIconLogo returns the raw field,
     * which is 0 until setIconLogo is called.
     */
    protected int iconLogo;
    protected int iconStore;
    /**
     * Written by setIconUserCenter and read by getIconProfile; no setter carries the field's own
     * name.
     */
    protected int iconProfile;
    protected int iconLike;
    protected int iconLikeSelected;
    protected int iconFavorite;
    protected int iconFavoriteSelected;
    protected int iconComment;
    protected int iconPostTag;
    protected int iconTag;
    protected int iconTagSelected;
    protected int iconShare;
    protected int iconNewPost;
    protected int iconEnableSendPhoto;
    protected int iconDisableSendPhoto;
    protected int iconEnableSendGif;
    protected int iconDisableSendGif;
    protected int iconEnableSendComment;
    protected int iconDisableSendComment;
    protected int iconMoreOperation;
    protected int iconCommentReplyCancel;
    protected int iconProfileMyPost;
    protected int iconProfileMyPostSelected;
    protected int iconProfileFavorite;
    protected int iconProfileFavoriteSelected;
    // --- end: Icon ---

    protected int commentInputBackgroundColor;

    /**
     * Drawable id override used by getPlaceHolderDrawable, with a rectangle placeholder per theme
     * as the fallback.
     */
    protected int placeHolderDrawable;

    // Same value for all the themes
    protected int contentTextSize;

    // --- begin: Theme Text Styles ---
    protected Typeface textFontRegular;
    /**
     * Typeface fields stay null until their setter runs, and their getters return them with no
     * fallback. The paired colour ints follow the 0-means-fallback rule.
     */
    protected int textColorRegular;

    protected Typeface textFontBold;
    protected int textColorBold;

    protected Typeface textFontProductName;
    protected int textColorProductName;

    protected Typeface textFontProductPrice;
    protected int textColorProductPrice;

    protected Typeface textFontProductDesc;
    protected int textColorProductDesc;


    protected Typeface textFontAction;
    protected int textColorAction;
    // --- end: Theme Text Styles ---

    private Bitmap placeHolderBitmap;


    /**
     * The constructor is private, so getInstance is the only way to get an instance. This is why
     * getters that call getInstance().getTeamCircleTheme() read the same field as those that use
     * teamCircleTheme directly.
     */
    private ThemeRepository() {

    }

    /**
     * Lazy singleton built with double-checked locking. Only the first call takes the class lock,
     * creates the object and loads the saved theme from MMKV. MMKV must already be initialized at
     * that point, because MMKV.defaultMMKV() requires it.
     */
    public static ThemeRepository getInstance(){
        if (mInstance == null) {
            synchronized (ThemeRepository.class) {
                if (mInstance == null) {
                    mInstance = new ThemeRepository();
                    // Runs inside the lock, so the MMKV read and the default write happen only
                    // once per process.
                    mInstance.init();
                }
            }
        }

        return mInstance;
    }

    /**
     * Loads the saved theme. On a first launch it writes DARK back, so later launches find a value
     * under APP_THEME.
     */
    private void init(){
        String themeName = MMKV.defaultMMKV().getString(APP_THEME, null);
        // TextUtils.isEmpty covers both a missing key, which gives the null default, and an empty
        // stored string.
        if (TextUtils.isEmpty(themeName)) {
            themeName = TeamCircleTheme.DARK.toString();
            MMKV.defaultMMKV().putString(APP_THEME, themeName);
        }

        // valueOf needs the stored text to match a constant name exactly. For example, "DARK"
        // gives TeamCircleTheme.DARK. Any other text throws IllegalArgumentException out of
        // getInstance.
        teamCircleTheme = TeamCircleTheme.valueOf(themeName);

    }

    /**
     * set the app theme
     *
     * @param theme theme
     */
    public void setTeamCircleTheme(TeamCircleTheme theme) {
        // A null theme is ignored, and setting the current theme again skips the MMKV write.
        if (theme == null || this.teamCircleTheme == theme) {
            return;
        }

        this.teamCircleTheme = theme;
        // Saved so that init restores this theme in the next process. Within this process, the
        // change already shows on the next getter call because getters read teamCircleTheme each
        // time.
        MMKV.defaultMMKV().putString(APP_THEME, theme.toString());
    }

    public TeamCircleTheme getTeamCircleTheme() {
        return teamCircleTheme;
    }

    /**
     * The pattern used by every overridable getter. If setIconBack(R.drawable.dark_back) was never
     * called, then DARK returns dark_back and any other theme returns light_back. After
     * setIconBack(someId), someId is returned whatever the theme. After setIconBack(0), the
     * theme-based choice applies again.
     */
    public int getIconBack() {
        if (iconBack != 0) {
            return iconBack;
        }
        // Only DARK is tested, so every other enum constant falls into the light branch.
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_back;
        } else {
            return R.drawable.light_back;
        }
    }

    /**
     * Stores the id unchecked; 0 clears the override, as with every int setter here.
     */
    public void setIconBack(int icon) {
        this.iconBack = icon;
    }

    public int getIconSearch() {
        if (iconSearch != 0) {
            return iconSearch;
        }

        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_search;
        } else {
            return R.drawable.light_circle_search;
        }
    }

    public int getIconChat() {
        if (iconChat != 0) {
            return iconChat;
        }

        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_message;
        } else {
            return R.drawable.light_circle_message;
        }
    }

    public void setIconChat(int icon) {
        this.iconChat = icon;
    }

    public void setIconSearch(int icon) {
        this.iconSearch = icon;
    }

    /**
     * Returns the field unchanged; callers get 0 until a logo is set.
     */
    public int getIconLogo() {
        return iconLogo;
    }

    public void setIconLogo(int icon) {
        this.iconLogo = icon;
    }

    /**
     * Dark and light store icons; the override set through setIconStore wins when non-zero.
     */
    public int getIconStore() {
        if (iconStore != 0) {
            return iconStore;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_store;
        } else {
            return R.drawable.light_circle_store;
        }
    }

    public boolean setIconStore(int icon) {
        this.iconStore = icon;
        return true;
    }

    /**
     * Falls back to the profile icons; the override comes from setIconUserCenter.
     */
    public int getIconProfile() {
        if (iconProfile != 0) {
            return iconProfile;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_profile;
        } else {
            return R.drawable.light_circle_profile;
        }
    }

    /**
     * Writes iconProfile, the field read by getIconProfile.
     */
    public void setIconUserCenter(int icon) {
        this.iconProfile = icon;
    }

    public int getIconLike() {
        if (iconLike != 0) {
            return iconLike;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_like;
        } else {
            return R.drawable.light_circle_like;
        }
    }

    public void setIconLike(int icon) {
        this.iconLike = icon;
    }


    /**
     * The selected-like icon. The dark and light fallbacks use differently suffixed resource
     * names, which matters when resources are renamed.
     */
    public int getIconLikeSelected() {
        if (iconLikeSelected != 0) {
            return iconLikeSelected;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_like_sel;
        } else {
            return R.drawable.light_circle_like_ed;
        }
    }

    public void setIconLikeSelected(int icon) {
        this.iconLikeSelected = icon;
    }

    public int getIconFavorite() {
        if (iconFavorite != 0) {
            return iconFavorite;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_favor;
        } else {
            return R.drawable.light_circle_favor;
        }
    }

    public void setIconFavorite(int icon) {
        this.iconFavorite = icon;
    }

    /**
     * Selected-favourite icon; the light fallback again uses the _ed resource name.
     */
    public int getIconFavoriteSelected() {
        if (iconFavoriteSelected != 0) {
            return iconFavoriteSelected;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_favor_sel;
        } else {
            return R.drawable.light_circle_favor_ed;
        }
    }

    public void setIconFavoriteSelected(int icon) {
        this.iconFavoriteSelected = icon;
    }


    public int getIconComment() {
        if (iconComment != 0) {
            return iconComment;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_comment;
        } else {
            return R.drawable.light_circle_comment;
        }
    }

    public void setIconComment(int icon) {
        this.iconComment = icon;
    }

    public int getIconShare() {
        if (iconShare != 0) {
            return iconShare;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_share;
        } else {
            return R.drawable.light_share;
        }
    }

    public void setIconShare(int icon) {
        this.iconShare = icon;
    }


    public int getIconNewPost() {
        if (iconNewPost != 0) {
            return iconNewPost;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_add;
        } else {
            return R.drawable.light_circle_add;
        }
    }


    public void setIconNewPost(int icon) {
        this.iconNewPost = icon;
    }

    /**
     * Tag icon shown on a post; the light fallback is post_tag_light, not a light_-prefixed name.
     */
    public int getIconPostTag() {
        if (iconPostTag != 0) {
            return iconPostTag;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.post_tag;
        } else {
            return R.drawable.post_tag_light;
        }
    }


    public void setIconPostTag(int icon) {
        this.iconPostTag = icon;
    }

    public int getIconTag() {
        if (iconTag != 0) {
            return iconTag;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_ready_to_post_tag;
        } else {
            return R.drawable.light_ready_to_post_tag;
        }
    }

    public void setIconTag(int icon) {
        this.iconTag = icon;
    }

    /**
     * Selected state of the tag icon; the fallbacks are the product-selected drawables.
     */
    public int getIconTagSelected() {
        if (iconTagSelected != 0) {
            return iconTagSelected;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_product_selected;
        } else {
            return R.drawable.light_product_selected;
        }
    }

    public void setIconTagSelected(int icon) {
        this.iconTagSelected = icon;
    }



    /**
     * getInstance() returns this same object (see the private constructor), so the test reads the
     * same theme as teamCircleTheme.
     */
    public int getIconEnableSendPhoto() {
        if (iconEnableSendPhoto != 0) {
            return iconEnableSendPhoto;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_comment_photo;
        } else {
            return R.drawable.light_camera;
        }
    }

    public void setIconEnableSendPhoto(int iconEnableSendPhoto) {
        this.iconEnableSendPhoto = iconEnableSendPhoto;
    }

    /**
     * The disabled counterpart of getIconEnableSendPhoto; both have separate override fields, so
     * overriding one leaves the other on its theme fallback.
     */
    public int getIconDisableSendPhoto() {
        if (iconDisableSendPhoto != 0) {
            return iconDisableSendPhoto;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_comment_photo_disabled;
        } else {
            return R.drawable.light_camera_disabled;
        }
    }

    public void setIconDisableSendPhoto(int iconDisableSendPhoto) {
        this.iconDisableSendPhoto = iconDisableSendPhoto;
    }

    public int getIconEnableSendGif() {
        if (iconEnableSendGif != 0) {
            return iconEnableSendGif;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_comment_gif;
        } else {
            return R.drawable.light_gif;
        }
    }

    public void setIconEnableSendGif(int iconEnableSendGif) {
        this.iconEnableSendGif = iconEnableSendGif;
    }

    public int getIconDisableSendGif() {
        if (iconDisableSendGif != 0) {
            return iconDisableSendGif;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_comment_gif_disabled;
        } else {
            return R.drawable.light_gif_disabled;
        }
    }

    public void setIconDisableSendGif(int iconDisableSendGif) {
        this.iconDisableSendGif = iconDisableSendGif;
    }


    /**
     * Enabled and disabled send icons are overridden separately; the disabled fallback is the
     * _default resource.
     */
    public int getIconEnableSendComment() {
        if (iconEnableSendComment != 0) {
            return iconEnableSendComment;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_send;
        } else {
            return R.drawable.light_send;
        }
    }

    public void setIconEnableSendComment(int iconEnableSendComment) {
        this.iconEnableSendComment = iconEnableSendComment;
    }

    public int getIconDisableSendComment() {
        if (iconDisableSendComment != 0) {
            return iconDisableSendComment;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_send_default;
        } else {
            return R.drawable.light_send_default;
        }
    }

    public void setIconDisableSendComment(int iconDisableSendComment) {
        this.iconDisableSendComment = iconDisableSendComment;
    }

    public int getIconMoreOperation() {
        if (iconMoreOperation != 0) {
            return iconMoreOperation;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_circle_more;
        } else {
            return R.drawable.light_more;
        }
    }

    public void setIconMoreOperation(int iconMoreOperation) {
        this.iconMoreOperation = iconMoreOperation;
    }

    public int getIconCommentReplyCancel() {
        if (iconCommentReplyCancel != 0) {
            return iconCommentReplyCancel;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_comment_reply_close;
        } else {
            return R.drawable.light_comment_reply_close;
        }
    }

    public void setIconCommentReplyCancel(int iconCommentReplyCancel) {
        this.iconCommentReplyCancel = iconCommentReplyCancel;
    }

    /**
     * No override field exists for the avatar, so the result depends only on the theme.
     */
    public int getIconDefaultAvatar() {
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return R.drawable.dark_default_avatar;
        } else {
            return R.drawable.light_default_avatar;
        }
    }

    /**
     * The four profile-tab icons (post and favourite, each normal and selected) each have their
     * own override and theme fallback.
     */
    public int getIconProfileMyPost() {
        if (iconProfileMyPost != 0) {
            return iconProfileMyPost;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_post;
        } else {
            return R.drawable.light_profile_post;
        }
    }


    public void setIconProfileMyPost(int iconProfileMyPost) {
        this.iconProfileMyPost = iconProfileMyPost;
    }

    public int getIconProfileMyPostSelected() {
        if (iconProfileMyPostSelected != 0) {
            return iconProfileMyPostSelected;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_post_ed;
        } else {
            return R.drawable.light_profile_post_ed;
        }
    }

    public void setIconProfileMyPostSelected(int iconProfileMyPostSelected) {
        this.iconProfileMyPostSelected = iconProfileMyPostSelected;
    }

    public int getIconProfileFavorite() {
        if (iconProfileFavorite != 0) {
            return iconProfileFavorite;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_collection;
        } else {
            return R.drawable.light_profile_collection;
        }
    }

    public void setIconProfileFavorite(int iconProfileFavorite) {
        this.iconProfileFavorite = iconProfileFavorite;
    }

    public int getIconProfileFavoriteSelected() {
        if (iconProfileFavoriteSelected != 0) {
            return iconProfileFavoriteSelected;
        }

        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_collection_ed;
        } else {
            return R.drawable.light_profile_collection_ed;
        }
    }

    public void setIconProfileFavoriteSelected(int iconProfileFavoriteSelected) {
        this.iconProfileFavoriteSelected = iconProfileFavoriteSelected;
    }

    /**
     * ThemeRepository.getInstance() is this object, so this matches the other theme tests.
     */
    public int getPlaceHolderDrawable() {
        if (placeHolderDrawable != 0) {
            return placeHolderDrawable;
        }

        if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_rectangle_placeholder;
        } else {
            return R.drawable.light_rectangle_placeholder;
        }
    }

    public void setPlaceHolderDrawable(int placeHolderDrawable) {
        this.placeHolderDrawable = placeHolderDrawable;
    }

    /**
     * Colour getters turn a colour resource id into an ARGB int through ContextCompat.getColor, on
     * every call, using the context that TeamCircleSDK returns. Override fields already hold ARGB
     * ints and are returned as they are.
     */
    public int getBackgroundEffectColor() {
        if (this.backgroundEffectColor != 0) {
            return this.backgroundEffectColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_background_effect_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_background_effect_color);
        }
    }

    public void setBackgroundEffectColor(int backgroundEffectColor) {
        this.backgroundEffectColor = backgroundEffectColor;
    }


    /**
     * When no link colour is set, this falls back to the main colour resources. It does not read
     * the mainColor override, so setMainColor alone leaves links on the resource colour.
     */
    public int getLinkColor() {
        if (this.linkColor != 0) {
            return this.linkColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_main_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_main_color);
        }
    }

    public void setLinkColor(int color) {
        this.linkColor = color;
    }


    public int getSystemBackgroundColor() {
        if (systemBackgroundColor != 0) {
            return systemBackgroundColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_background_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_background_color);
        }
    }

    /**
     * Shares the systemBackgroundColor override with getSystemBackgroundColor. Without an
     * override, DARK gives the dark background resource and any other theme gives the light
     * split-line colour resource.
     */
    public int getIMBackgroundColor() {
        if (systemBackgroundColor != 0) {
            return systemBackgroundColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_background_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_split_line_color);
        }
    }

    /**
     * Affects both getSystemBackgroundColor and getIMBackgroundColor.
     */
    public void setSystemBackgroundColor(int backgroundColor) {
        systemBackgroundColor = backgroundColor;
    }

    /**
     * Divider colour; the override is set through setSplitLineColor.
     */
    public int getSplitLineColor() {
        if (splitLineColor != 0) {
            return splitLineColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_split_line_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_split_line_color);
        }
    }

    public void setSplitLineColor(int color) {
        this.splitLineColor = color;
    }

    public int getAssistColor1() {
        if (assistColor1 != 0) {
            return assistColor1;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_assist_color1);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_assist_color1);
        }
    }

    public void setAssistColor1(int color) {
        this.assistColor1 = color;
    }

    public int getAssistColor2() {
        if (assistColor2 != 0) {
            return assistColor2;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_assist_color2);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_assist_color2);
        }
    }

    public void setAssistColor2(int color) {
        this.assistColor2 = color;
    }

    /**
     * Background shown while content loads; it has its own dark and light resources.
     */
    public int getLoadingBackgroundColor() {
        if (loadingBackgroundColor != 0) {
            return loadingBackgroundColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_loading_background_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_loading_background_color);
        }
    }

    public void setLoadingBackgroundColor(int color) {
        this.loadingBackgroundColor = color;
    }

    public int getFeedProductBackgroundColor() {
        if (feedProductBackgroundColor != 0) {
            return feedProductBackgroundColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_feed_product_background_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_feed_product_background_color);
        }
    }

    public void setFeedProductBackgroundColor(int color) {
        this.feedProductBackgroundColor = color;
    }


    public int getFeedProductSelectedBackgroundColor() {
        if (feedProductSelectedBackgroundColor != 0) {
            return feedProductSelectedBackgroundColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_feed_product_selected_background_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_feed_product_selected_background_color);
        }
    }

    public void setFeedProductSelectedBackgroundColor(int color) {
        this.feedProductSelectedBackgroundColor = color;
    }

    public int getFeedFavouriteBackgroundColor() {
        if (feedFavouriteBackgroundColor != 0) {
            return feedFavouriteBackgroundColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_feed_favourite_background_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_feed_favourite_background_color);
        }
    }

    public void setFeedFavouriteBackgroundColor(int color) {
        this.feedFavouriteBackgroundColor = color;
    }

    public int getFeedDownloadShareJsonBackgroundColor() {
        if (feedDownloadShareJsonBackgroundColor != 0) {
            return feedDownloadShareJsonBackgroundColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_feed_download_share_json_background_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_feed_download_share_json_background_color);
        }
    }

    public void setFeedDownloadShareJsonBackgroundColor(int color){
        this.feedDownloadShareJsonBackgroundColor = color;
    }

    /**
     * Override takes precedence; the fallback resources are the same ones that getTextColorRegular
     * and getTextColorBold fall back to.
     */
    public int getMainTextColor() {
        if (mainTextColor != 0) {
            return mainTextColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_main_text_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_main_text_color);
        }
    }

    public void setMainTextColor(int color) {
        this.mainTextColor = color;
    }

    public int getAssistTextColor() {
        if (assistTextColor != 0) {
            return assistTextColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_assist_text_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_assist_text_color);
        }
    }

    public void setAssistTextColor(int color) {
        this.assistTextColor = color;
    }

    /**
     * The override from setMainColor is read only here. getLinkColor uses the same resources but
     * not this field.
     */
    public int getMainColor() {
        if (mainColor != 0) {
            return mainColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_main_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_main_color);
        }
    }

    /**
     * No override field: the unselected indicator colour depends only on the theme.
     */
    public int getIndicatorUnSelectColor() {
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_indicator_unselected_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_indicator_unselected_color);
        }
    }

    public void setMainColor(int color) {
        this.mainColor = color;
    }

    /**
     * Override first; otherwise a fixed colour resource per theme.
     */
    public int getCommentInputBackgroundColor() {
        if (commentInputBackgroundColor != 0) {
            return commentInputBackgroundColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.color_3C4045);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.color_EEEFF0);
        }
    }

    public void setCommentInputBackgroundColor(int color) {
        this.commentInputBackgroundColor = color;
    }

    /**
     * The secondary text resources are also the fallback for the product name, price, description
     * and action text colours. Those getters do not read this override.
     */
    public int getSecondaryTextColor() {
        if (secondaryTextColor != 0) {
            return secondaryTextColor;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_secondary_text_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_secondary_text_color);
        }
    }

    public void setSecondaryTextColor(int color) {
        this.secondaryTextColor = color;
    }

    /**
     * Chat bubble backgrounds have no override and are fetched as Drawables per theme through the
     * SDK context on each call.
     */
    public Drawable getChatSendMsgBackground() {
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getDrawable(TeamCircleSDK.getInstance().getContext(), R.drawable.bg_dark_send_msg);
        } else {
            return ContextCompat.getDrawable(TeamCircleSDK.getInstance().getContext(), R.drawable.bg_light_send_msg);
        }
    }

    public Drawable getChatReceiveMsgBackground() {
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getDrawable(TeamCircleSDK.getInstance().getContext(), R.drawable.bg_dark_receive_msg);
        } else {
            return ContextCompat.getDrawable(TeamCircleSDK.getInstance().getContext(), R.drawable.bg_light_receive_msg);
        }
    }

    /**
     * The chat input icons and the switch icons below have no override fields, so they always
     * follow the theme.
     */
    public int getIconChatVoice() {
        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_chat_voice;
        } else {
            return R.drawable.light_chat_voice;
        }
    }

    public int getIconChatKeyboard() {
        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_chat_keyboad;
        } else {
            return R.drawable.light_chat_keyboad;
        }
    }

    public int getIconChatAlbum() {
        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_chat_album;
        } else {
            return R.drawable.light_chat_album;
        }
    }

    public int getIconChatSwitchOn() {
        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_user_detail_switch_on;
        } else {
            return R.drawable.light_user_detail_swith_on;
        }
    }

    public int getIconChatSwitchOff() {
        if (getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            return R.drawable.dark_user_detail_switch_off;
        } else {
            return R.drawable.light_user_detail_swith_off;
        }
    }

    /**
     * Both branches resolve the same whiteColor resource, so the result does not depend on the
     * theme.
     */
    public int getChatSendMsgTextColor() {
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.whiteColor);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.whiteColor);
        }
    }

    /**
     * The receive text colour does vary: the white resource for DARK, blackColor for any other
     * theme.
     */
    public int getChatReceiveMsgTextColor() {
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.white);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.blackColor);
        }
    }

    //----------------------------font style--------

    public Typeface getTextFontRegular() {
        // Null until setTextFontRegular is called; callers must cope with a null Typeface.
        return textFontRegular;
    }

    /**
     * The fallback reads the main text colour resources directly, so an override set through
     * setMainTextColor does not reach this getter.
     */
    public int getTextColorRegular() {
        if (textColorRegular != 0) {
            return textColorRegular;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_main_text_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_main_text_color);
        }
    }

    public void setTextFontRegular(Typeface textFontRegular, int textColorRegular) {
        this.textFontRegular = textFontRegular;
        // The colour is stored in textColorRegular, which getTextColorRegular reads. It does not
        // change what getMainTextColor returns.
        this.textColorRegular = textColorRegular;
    }


    public Typeface getTextFontBold() {
        // Null until setTextFontBold stores a Typeface.
        return textFontBold;
    }

    /**
     * Sets the font and its colour together; passing 0 as the colour keeps the theme fallback in
     * getTextColorBold.
     */
    public void setTextFontBold(Typeface textFontBold, int textColorBold) {
        this.textFontBold = textFontBold;
        this.textColorBold = textColorBold;
    }

    public int getTextColorBold() {
        if (textColorBold != 0) {
            return textColorBold;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_main_text_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_main_text_color);
        }
    }

    /**
     * Changes only the colour and leaves textFontBold as it is.
     */
    public void setTextColorBold(int textColorBold) {
        this.textColorBold = textColorBold;
    }

    public Typeface getTextFontProductName() {
        // Null until setTextFontProductName is called.
        return textFontProductName;
    }

    public void setTextFontProductName(Typeface textFontProductName, int textColorProductName) {
        this.textFontProductName = textFontProductName;
        this.textColorProductName = textColorProductName;
    }


    /**
     * Falls back to the secondary text resources, as the price, description and action colours
     * also do.
     */
    public int getTextColorProductName() {
        if (textColorProductName != 0) {
            return textColorProductName;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_secondary_text_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_secondary_text_color);
        }
    }

    public Typeface getTextFontProductPrice() {
        // Null until setTextFontProductPrice is called.
        return textFontProductPrice;
    }


    public int getTextColorProductPrice() {
        if (textColorProductPrice != 0) {
            return textColorProductPrice;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_secondary_text_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_secondary_text_color);
        }
    }

    /**
     * Stores both values; a colour of 0 leaves getTextColorProductPrice on its fallback.
     */
    public void setTextFontProductPrice(Typeface textFontProductPrice, int textColorProductPrice) {
        this.textFontProductPrice = textFontProductPrice;
        this.textColorProductPrice = textColorProductPrice;
    }

    public int getTextColorProductDesc() {
        if (textColorProductDesc != 0) {
            return textColorProductDesc;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_secondary_text_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_secondary_text_color);
        }
    }

    /**
     * Despite its name, this setter also stores its Typeface argument in textFontProductDesc,
     * which getTextFontProductDesc returns.
     */
    public void setTextColorProductDesc(Typeface textFontProductPrice, int textColorProductDesc) {
        this.textFontProductDesc = textFontProductPrice;
        this.textColorProductDesc = textColorProductDesc;
    }

    public Typeface getTextFontProductDesc() {
        // Null until setTextColorProductDesc is called.
        return textFontProductDesc;
    }

    public Typeface getTextFontAction() {
        return textFontAction;
    }

    public int getTextColorAction() {
        if (textColorAction != 0) {
            return textColorAction;
        }
        if (teamCircleTheme == TeamCircleTheme.DARK) {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_secondary_text_color);
        } else {
            return ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.light_secondary_text_color);
        }
    }

    /**
     * Stores the action font and colour. A 0 colour means getTextColorAction uses the secondary
     * text resources.
     */
    public void setTextFontAction(Typeface textFontAction, int textColorAction) {
        this.textFontAction = textFontAction;
        this.textColorAction = textColorAction;
    }

    /**
     * Override first. Otherwise the common_content_text_size dimension is read through getXmlDef,
     * which gives its number without converting it to pixels.
     */
    public int getContentTextSize() {
        if (contentTextSize != 0) {
            return contentTextSize;
        }
        return getXmlDef(TeamCircleSDK.getInstance().getContext(), R.dimen.common_content_text_size);
    }


    /**
     * Returns the number written in a dimension resource, truncated to int. For a dimension
     * declared as 14.5 in any unit, complexToFloat gives 14.5 and the cast gives 14. The unit is
     * dropped rather than applied, so no density scaling takes place.
     */
    public static int getXmlDef(Context context, int id) {
        TypedValue value = new TypedValue();
        // The true argument makes getValue follow resource references until it reaches the final
        // value.
        context.getResources().getValue(id, value, true);
        // complexToFloat decodes only the packed number in data; if the resource is not a complex
        // dimension value, the result is not meaningful.
        return (int) TypedValue.complexToFloat(value.data);
    }

    /**
     * 获取资源文件中的资源
     * @param context context
     * @param resId 由属性组成的资源id
     * @return 返回具体的值, 通过对应的类型进行强转
     */
    public int getThemeAttrResource(Context context, int resId) {
        // Returns the raw data word of the resolved attribute. For a colour attribute this is the
        // ARGB int; for other types the caller must know how to read it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // resolveAttribute's boolean result is not checked. If the attribute is missing,
        // typedValue keeps its freshly constructed state and the method returns that state's data.
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    /**
     * Gives the attribute's value as text through TypedValue.coerceToString; for a colour this is
     * a hexadecimal string starting with '#'.
     */
    public String getThemeAttrColorString(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.coerceToString().toString();
    }

    /**
     * Returns the number of a dimension attribute with its unit dropped, as getXmlDef does, but as
     * a float and without truncation.
     */
    public float getThemeAttrDimenValue(Context context, int resId){
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(resId, typedValue, true);
        return TypedValue.complexToFloat(typedValue.data);
    }

    /**
     * Returns the id of the resource that the attribute resolved to. This is 0 when the theme
     * gives the attribute a literal value rather than a resource reference.
     */
    public int getThemeAttrResourceId(Context context, int resId){
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.resourceId;
    }
}
