/*
 * Binds feed posts into the single circle_feed_post_row layout. Each item becomes either a top
 * strip of post tags or a full post row with photo pager, muted looping video, link preview, poll,
 * share card, friend comments and tags. Full binds run through convertDefault, which dispatches on
 * postContentType to the show helpers. Partial refreshes arrive as string payloads through
 * notifyChangedPosition and touch only the like, favourite, comment-input or download views.
 * PostData carries view state between binds (photoPagerAdapter, gsyVideoPlayer, currentPager, the
 * embedded player), so payload updates rely on an earlier full bind having filled those fields.
 * User actions go out through one StreamPostListener, and releaseLoaders releases the tracked
 * link-preview player views.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PostDescExtraField;
import com.melmefen.xkchrome.sdk.model.bean.ShareJsonBean;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.player.SampleCoverVideo;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AgentWebActivity;
import com.melmefen.xkchrome.sdk.ui.PostActivity;
import com.melmefen.xkchrome.sdk.ui.SameTagPostActivity;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.GsonUtil;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.melmefen.xkchrome.sdk.utils.TextViewUtils;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import com.melmefen.xkchrome.sdk.view.JZMediaExo;
import com.melmefen.xkchrome.sdk.view.MyJzvdStdNoTitleNoClarity;
import com.melmefen.xkchrome.sdk.view.RecyclerViewSpacesItemDecoration;
import com.melmefen.xkchrome.sdk.view.TagProductView;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import cn.iwgang.countdownview.CountdownView;
import com.melmefen.xkchrome.sdk.view.expandabletextview.ExpandableTextView;
import com.melmefen.xkchrome.sdk.view.expandabletextview.app.LinkType;
import com.melmefen.xkchrome.sdk.view.expandabletextview.app.StatusType;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.elvishew.xlog.XLog;

import io.alterac.blurkit.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Each list item is a PostData bound into the library's plain BaseViewHolder. Every row inflates
 * the same layout, and visibility switches decide which sections appear, so each bind must reset
 * every section a reused holder may still show.
 */
public class StreamPostAdapter extends BaseQuickAdapter<PostData, BaseViewHolder> {
    /**
     * Payload keys for partial refreshes: callers pass one of these strings to
     * notifyChangedPosition(position, payload), and the payload convert matches it in a switch to
     * update only the affected views instead of rebinding the whole row.
     */
    public final static String SHOW_COMMENT_INPUT = "show_comment_input";
    public final static String DOUBLE_FAVORED = "double_favored";
    public final static String DOUBLE_LIKE = "double_like";
    public final static String LIKE_CHANGE = "like_change";

    public final static String VOTE_CHANGE = "vote_change";
    public final static String TAG = "StreamPostAdapter";
    public final static String DOWNLOAD_SHARE_JSON = "download_share_json";
    /**
     * Read once in the constructor from the SDK context. Video frames, cover images and the photo
     * pager all scale against it, so a later change in screen width is not picked up by this
     * adapter.
     */
    private final int screenWidth;

    /**
     * One show/hide pair shared by every row; showFavouriteAnimation starts them on whichever
     * favourite tip view is being animated.
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * Combined with isShowTag, selects which layout position becomes the tag strip: position 1
     * when true, position 0 when false.
     */
    private boolean isFromCircle;

    /**
     * Single receiver for vote, like, double-tap, scale, product and comment events; each call
     * site checks it for null, so with no listener set those events are dropped.
     */
    private StreamPostListener listener;

    /**
     * Filled by showPostDesc with one entry per bind of a post that has link extra fields, so a
     * reused view can be listed more than once. Its size also gates player initialization in
     * showPostDesc, and releaseLoaders walks it.
     */
    private List<YouTubePlayerView> youTubePlayerViews;

    /**
     * When false, no position becomes the tag strip and every item binds as a post row.
     */
    private boolean isShowTag;

    /**
     * Fixes the row layout for all items, caches the screen width and builds the shared
     * animations. The SDK singleton must already hold a context when the adapter is constructed,
     * because the width is read from it here.
     */
    public StreamPostAdapter(boolean isFromCircle, boolean isShowTag) {
        super(R.layout.circle_feed_post_row);
        this.isFromCircle = isFromCircle;
        this.isShowTag = isShowTag;
        youTubePlayerViews = new ArrayList<>();
        Context context = TeamCircleSDK.getInstance().getContext();
        screenWidth = DisplayUtils.getScreenWidth(context);
        initAnimation();
    }

    /**
     * Partial bind path. Each string payload refreshes one part of an already-bound row, and a
     * post without a user returns at once, as full binds skip such posts too. An empty payload
     * list falls back to the full bind.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PostData postData, List<?> payloads) {
        if (payloads.size() > 0) {
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    switch ((String) payload) {
                        // 更新点赞数
                        case LIKE_CHANGE:
                            if (postData.user == null) {
                                return;
                            }
                            // Same icon rule as the full bind: the theme's selected like icon when
                            // liked, the plain one otherwise. The count text is then recomputed
                            // from the same PostData by TextViewUtils.
                            if (postData.isLiked) {
                                ((ImageView) baseViewHolder.getView(R.id.post_like_image)).setImageResource(ThemeRepository.getInstance().getIconLikeSelected());
                            } else {
                                ((ImageView) baseViewHolder.getView(R.id.post_like_image)).setImageResource(ThemeRepository.getInstance().getIconLike());
                            }
                            TextViewUtils.setLikeNumber(postData, (TextView) baseViewHolder.getView(R.id.like_number));
                            break;
                        case DOUBLE_FAVORED:
                            if (postData.user == null) {
                                return;
                            }
                            //双击收藏
                            if (postData.isFavored) {
                                ((ImageView) baseViewHolder.getView(R.id.post_fav_image)).setImageResource(ThemeRepository.getInstance().getIconFavoriteSelected());
                                // Only IMAGE and VIDEO rows have a favourite tip view, and each
                                // type has its own. Other types only swap the icon, and the tip
                                // animates only when the post became favoured, not when it was
                                // un-favoured.
                                if (postData.postContentType.equals("IMAGE")) {
                                    showFavouriteAnimation((TextView) baseViewHolder.getView(R.id.tvFavTips));
                                } else if (postData.postContentType.equals("VIDEO")) {
                                    showFavouriteAnimation((TextView) baseViewHolder.getView(R.id.tvVideoFavTips));
                                }
                            } else {
                                ((ImageView) baseViewHolder.getView(R.id.post_fav_image)).setImageResource(ThemeRepository.getInstance().getIconFavorite());
                            }
                            break;
                        case DOUBLE_LIKE:
                            if (postData.user == null) {
                                return;
                            }

                            //双击点赞只能点赞不能取消
                            if (postData.isLiked) {
                                //双击执行动画
                                if (postData.postContentType.equals("IMAGE")) {
                                    // Animates the heart on the photo the pager currently shows.
                                    // photoPagerAdapter is set by showPhoto, so the IMAGE post
                                    // must have had a full bind before this payload arrives.
                                    ViewPager viewPager = baseViewHolder.getView(R.id.view_pager);
                                    postData.photoPagerAdapter.animateHeart(viewPager.getCurrentItem());
                                } else if (postData.postContentType.equals("VIDEO")) {
                                    // gsyVideoPlayer is the instance created by the latest
                                    // showVideo for this post, so the heart plays on the player
                                    // now attached to the row.
                                    postData.gsyVideoPlayer.animateHeart();
                                }
                            }

                            break;
                        case SHOW_COMMENT_INPUT:
                            if (postData.user == null) {
                                return;
                            }
                            // Opens the comment input row and shows the post author's avatar in
                            // it.
                            baseViewHolder.getView(R.id.add_comment).setVisibility(View.VISIBLE);
                            ImageView addCommentProfile = baseViewHolder.getView(R.id.add_comment_profile);
                            // An empty avatar URL falls back to the dark or light default avatar
                            // drawable, chosen from the UI setting's theme.
                            if (TextUtils.isEmpty(postData.user.getAvatarUrl())) {
                                addCommentProfile.setImageResource(TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK ? R.drawable.dark_default_avatar : R.drawable.light_default_avatar);
                            } else {
                                ImageUtils.loadAvatar(postData.user.getAvatarUrl(), addCommentProfile);
                            }
                            break;
                        case DOWNLOAD_SHARE_JSON:
                            if (postData.user == null) {
                                return;
                            }
                            // Shows the count as plain digits through string concatenation,
                            // whereas the full bind in showShareJson formats it and hides it at
                            // zero.
                            TextView tvDownloadNum = baseViewHolder.getView(R.id.tvDownloadNum);
                            tvDownloadNum.setVisibility(View.VISIBLE);
                            tvDownloadNum.setText(postData.shareJson.getDownloadNumber() + "");
                            break;
                    }
                }
            }
        } else {
            convertDefault(baseViewHolder, postData);
        }
    }

    /**
     * 不产生局部更新，全部刷新
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PostData postData) {
        // Payload-free binds from the library land here and share the same full bind as the
        // empty-payload case above.
        convertDefault(baseViewHolder, postData);
    }

    /**
     * Full bind. The row either becomes the tag strip, with the post row and processing overlay
     * hidden, or the post row. The post row is filled top to bottom: header, action icons, share
     * card, media by content type, link preview, caption, like count, comment input, friend
     * comments, comment count, time, then user and post tags.
     */
    private void convertDefault(@NonNull BaseViewHolder baseViewHolder, PostData postData) {
        Log.d("convertDefault", "baseViewHolder.getLayoutPosition()" + baseViewHolder.getLayoutPosition());
        // Example: with isShowTag and isFromCircle both true, the item at layout position 1 is
        // drawn as the tag strip from its postTags. With isFromCircle false it is position 0.
        // Every other position, or isShowTag false, binds as a post.
        if ((isShowTag && isFromCircle && baseViewHolder.getLayoutPosition() == 1) || (isShowTag && !isFromCircle && baseViewHolder.getLayoutPosition() == 0)){
            baseViewHolder.setGone(R.id.llCircleTag,false);
            baseViewHolder.setGone(R.id.llPostRow,true);
            baseViewHolder.setGone(R.id.processing_view,true);
            // The dark theme uses a fixed dark colour; any other theme uses the light product
            // background colour.
            baseViewHolder.setBackgroundColor(R.id.llCircleTag,ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK ? getContext().getResources().getColor(R.color.color_14181D) : getContext().getResources().getColor(R.color.light_feed_product_background_color));
            RecyclerView rvTag = baseViewHolder.getView(R.id.rvTag);
            // A new horizontal layout manager and adapter are made on every bind, so the strip
            // never carries tags over from the post previously shown in this holder.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvTag.setLayoutManager(linearLayoutManager);
            PostTopTagAdapter postTagAdapter = new PostTopTagAdapter();
            List<TagBean> tagBeans = new ArrayList<>();
            // With no tags the whole strip is hidden, so nothing visible remains at this position.
            if (postData.postTags == null || postData.postTags.size() == 0){
                rvTag.setVisibility(View.GONE);
                baseViewHolder.setGone(R.id.llCircleTag,true);
            }else {
                rvTag.setVisibility(View.VISIBLE);
                baseViewHolder.setGone(R.id.llCircleTag,false);
                for (PostTagData postTagData : postData.postTags) {
                    TagBean tagBean = new TagBean();
                    tagBean.setTagId(postTagData.tagId);
                    tagBean.setTagName(postTagData.tagName);
                    tagBeans.add(tagBean);
                }
                // Each PostTagData is copied into a TagBean with the same id and name before being
                // handed to the strip adapter.
                postTagAdapter.setList(tagBeans);
                rvTag.setAdapter(postTagAdapter);
            }

            // Taps open the same-tag feed for the tapped TagBean. The cast requires the adapter's
            // context to be an Activity.
            postTagAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    SameTagPostActivity.start((Activity) getContext(), postTagAdapter.getItem(position));
                }
            });

        }else {
            // Post-row branch. It hides the tag strip and restores the row, which a holder
            // previously used as the strip would otherwise keep hidden.
            baseViewHolder.setGone(R.id.llCircleTag,true);
            baseViewHolder.setGone(R.id.llPostRow,false);

            // Posts without a user stop after the visibility switch; every later step and helper
            // reads postData.user.
            if (postData.user == null) {
                return;
            }
            // The root background is set on each bind from the theme's system background colour.
            baseViewHolder.setBackgroundColor(R.id.flRootView, ThemeRepository.getInstance().getSystemBackgroundColor());
            // isProcessing shows the processing overlay; showVideo also gives the player an empty
            // URL in this state.
            if (postData.isProcessing) {
                baseViewHolder.getView(R.id.processing_view).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.processing_view).setVisibility(View.GONE);
            }
            ImageView profile = baseViewHolder.getView(R.id.profile_image);
            if (TextUtils.isEmpty(postData.user.getAvatarUrl())) {
                profile.setImageResource(TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK ? R.drawable.dark_default_avatar : R.drawable.light_default_avatar);
            } else {
                ImageUtils.loadAvatar(postData.user.getAvatarUrl(), profile);

            }
            // Name text and colour come from the post author and the theme's bold text colour.
            baseViewHolder.setText(R.id.username, postData.user.getAccountName());
            baseViewHolder.setTextColor(R.id.username, ThemeRepository.getInstance().getTextColorBold());

            TextView tvUserName = baseViewHolder.getView(R.id.username);
            // With no bold font configured in the theme, the bundled Roboto Bold asset is loaded
            // instead.
            if (ThemeRepository.getInstance().getTextFontBold() == null) {
                tvUserName.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf"));
            } else {
                tvUserName.setTypeface(ThemeRepository.getInstance().getTextFontBold());
            }

            TextView followButton = baseViewHolder.getView(R.id.follow_button);

            // The follow button is hidden for the viewer's own posts and for authors already
            // followed. Otherwise it is shown, enabled, relabelled and recoloured, which undoes
            // any state a reused holder carried from another post.
            if (UserRepository.getInstance().isSelf(postData.user.getAccountId())) {
                followButton.setVisibility(View.GONE);
                //已关注/自己
            } else if (postData.user.isFollowStatus()) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.follow_button, R.string.follow);
                followButton.setTextColor(ThemeRepository.getInstance().getMainColor());
                followButton.setEnabled(true);
            }

            // Every action icon is taken from ThemeRepository on each bind, so the row follows the
            // current theme's icon set.
            baseViewHolder.setImageResource(R.id.ivMore, ThemeRepository.getInstance().getIconMoreOperation());
            if (postData.isFavored) {
                ((ImageView) baseViewHolder.getView(R.id.post_fav_image)).setImageResource(ThemeRepository.getInstance().getIconFavoriteSelected());
            } else {
                ((ImageView) baseViewHolder.getView(R.id.post_fav_image)).setImageResource(ThemeRepository.getInstance().getIconFavorite());
            }

            baseViewHolder.setTextColor(R.id.tvFavTips, ThemeRepository.getInstance().getMainColor());
            baseViewHolder.setBackgroundColor(R.id.tvFavTips, ThemeRepository.getInstance().getFeedFavouriteBackgroundColor());

            ((ImageView) baseViewHolder.getView(R.id.ivPostComment)).setImageResource(ThemeRepository.getInstance().getIconComment());
            if (postData.isLiked) {
                ((ImageView) baseViewHolder.getView(R.id.post_like_image)).setImageResource(ThemeRepository.getInstance().getIconLikeSelected());
            } else {
                ((ImageView) baseViewHolder.getView(R.id.post_like_image)).setImageResource(ThemeRepository.getInstance().getIconLike());
            }
            ((ImageView) baseViewHolder.getView(R.id.ivPostComment)).setImageResource(ThemeRepository.getInstance().getIconComment());
            ((ImageView) baseViewHolder.getView(R.id.ivShare)).setImageResource(ThemeRepository.getInstance().getIconShare());

            // The share card is bound for every content type, before the media section.
            showShareJson(postData, baseViewHolder);

            // Both poll sections start hidden; showPoll shows them again only for VOTE posts that
            // carry vote data.
            baseViewHolder.setGone(R.id.poll_ll, true);
            baseViewHolder.setGone(R.id.close_date_ll, true);
            // Dispatch on postContentType, which must be non-null for these equals calls. IMAGE
            // and VIDEO fill the media area; any other type runs showPoll if it is VOTE, then
            // hides the product tags, photo strip, player frame and photo layout.
            if (postData.postContentType.equals("IMAGE")) {
                showPhoto(postData, baseViewHolder);
            } else if (postData.postContentType.equals("VIDEO")) {
                showVideo(postData, baseViewHolder);
            } else {
                if (postData.postContentType.equals("VOTE")) {
                    showPoll(postData, baseViewHolder);
                }
                baseViewHolder.getView(R.id.tag_product_view).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.photo_rv).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.video_item_player).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.photos_view_layout).setVisibility(View.GONE);
            }

            // The link preview shows only when postDesc has extra fields. Clipping to the outline
            // lets the card's background shape clip its children.
            baseViewHolder.getView(R.id.url_rl).setVisibility(View.GONE);
            if (postData.postDesc != null && postData.postDesc.getExtraFields() != null) {
                baseViewHolder.getView(R.id.url_rl).setClipToOutline(true);
                baseViewHolder.getView(R.id.url_rl).setVisibility(View.VISIBLE);
                showPostDesc(postData, baseViewHolder);
            } else {
                baseViewHolder.getView(R.id.url_rl).setVisibility(View.GONE);
            }

            ArrayList<String> captions = postData.captions;
            // Caption colours come from the theme: main text, secondary for the expand link, and
            // main colour for the author's own name.
            ExpandableTextView caption = baseViewHolder.getView(R.id.caption);
            caption.setContentTextColor(ThemeRepository.getInstance().getMainTextColor());
            caption.setExpandTextColor(ThemeRepository.getInstance().getSecondaryTextColor());
            caption.setSelfTextColor(ThemeRepository.getInstance().getMainColor());
            Log.d("postData.caption", "postData.caption" + postData.caption);
            // A null or empty caption hides the caption view entirely.
            if (postData.caption == null || postData.caption.isEmpty()) {
                caption.setVisibility(View.GONE);
            } else {
                caption.setVisibility(View.VISIBLE);
                //纯文字様式
                if (postData.postContentType.equals("TEXT") && postData.postDesc == null) {
                    // Example: a TEXT post without a link preview collapses after 12 lines; any
                    // other post, including a TEXT post with a preview, collapses after 6.
                    caption.setNeedExpend(true);
                    caption.setmLimitLines(12);
                } else {
                    caption.setNeedExpend(true);
                    caption.setmLimitLines(6);
                }
                caption.setFromPostList(true);
                // Tapping the collapsed caption opens post detail. The boolean tells PostActivity
                // whether this is an image post, compared without regard to case.
                caption.setOnEnterPostDetailClickListener(new ExpandableTextView.OnEnterPostDetailClickListener() {
                    @Override
                    public void onClick() {
                        PostActivity.start(getContext(), postData.postId, "IMAGE".equalsIgnoreCase(postData.postContentType));
                    }
                });
                // TextViewUtils builds the caption from the author name and
                // commentContentDataList. The two trailing flags are false here, whereas
                // formatCommentData passes true for comments.
                TextViewUtils.listTextExpand(getContext(), caption, postData, postData.user.getAccountName(), postData.commentContentDataList, null, false, false);
            }
            TextViewUtils.setLikeNumber(postData, (TextView) baseViewHolder.getView(R.id.like_number));
            baseViewHolder.setTextColor(R.id.like_number, ThemeRepository.getInstance().getMainTextColor());
            baseViewHolder.setTextColor(R.id.tvAddAComment, ThemeRepository.getInstance().getAssistTextColor());
            // isShowCommentInput keeps the comment input open across full rebinds. Here it shows
            // the signed-in user's avatar, loaded from UserRepository.
            if (postData.isShowCommentInput) {
                baseViewHolder.getView(R.id.add_comment).setVisibility(View.VISIBLE);
                ImageView imageView = baseViewHolder.getView(R.id.add_comment_profile);
                ImageUtils.loadAvatar(UserRepository.getInstance().getAvatarUrl(), imageView);
            } else {
                baseViewHolder.getView(R.id.add_comment).setVisibility(View.GONE);
            }

            // Friend comments are bound before the comment-count link, which sits below them.
            showMyOrFriendsComments(postData, baseViewHolder);

            // Zero comments hides the view-all link. Otherwise the view_all string's placeholder
            // receives the count formatted by formatNumberWithOneDecimal.
            if (postData.commentNum == 0) {
                baseViewHolder.setGone(R.id.view_all_comments, true);
            } else {
                baseViewHolder.setTextColor(R.id.view_all_comments, ThemeRepository.getInstance().getSecondaryTextColor());
                baseViewHolder.setGone(R.id.view_all_comments, false);
                int commentCount = postData.commentNum;
                baseViewHolder.setText(R.id.view_all_comments, String.format(getContext().getString(R.string.view_all), CommonUtils.formatNumberWithOneDecimal(commentCount)));
            }
            baseViewHolder.setTextColor(R.id.time, ThemeRepository.getInstance().getSecondaryTextColor());
            // The time text comes from TimeUtil.formatTime; user tags and post tags are bound
            // last.
            baseViewHolder.setText(R.id.time, TimeUtil.formatTime(postData.date));
            showUserTag(postData, baseViewHolder);
            showTagPost(postData, baseViewHolder);
        }

    }

    /**
     * Fills the share card with app logo, thumbnail, download icon and download count. The
     * viewer's own posts get the disabled download icon and no touch feedback; other users' posts
     * get press highlighting on the whole card.
     */
    private void showShareJson(PostData postData, @NonNull BaseViewHolder baseViewHolder) {
        ShareJsonBean shareJsonBean = postData.shareJson;

        // Posts without shareJson hide the card and skip the rest of the method.
        if (shareJsonBean == null) {
            baseViewHolder.getView(R.id.llShareJson).setVisibility(View.GONE);
            return;
        }

        baseViewHolder.setTextColor(R.id.tvLogoTips, ThemeRepository.getInstance().getAssistTextColor());

        LinearLayout llShareJson = baseViewHolder.getView(R.id.llShareJson);
        llShareJson.setVisibility(View.VISIBLE);


        RoundedImageView rivAppLogo = baseViewHolder.getView(R.id.ivAppLogo);
        // 3dp corner radius on the app logo, converted to pixels.
        rivAppLogo.setCornerRadius(DisplayUtils.dpToPx(getContext(), 3));
        Log.d("showShareJson", "shareJsonBean.getAppLogo()---" + shareJsonBean.getAppLogo());
        // An empty logo URL falls back to the dark default logo drawable, whatever the theme.
        if (!TextUtils.isEmpty(shareJsonBean.getAppLogo())) {
            ImageUtils.loadMediaImage(shareJsonBean.getAppLogo(), rivAppLogo);
        } else {
            rivAppLogo.setImageResource(R.drawable.dark_default_share_json_logo);
        }

        ImageView imageView = baseViewHolder.getView(R.id.ivThumbnail);
        // The thumbnail is loaded with Glide and scaled to fit inside the image view.
        RequestBuilder<Drawable> fitCenter = Glide.with(getContext())
                .load(shareJsonBean.getThumbnail())
                .fitCenter();

        fitCenter.into(imageView);
        XLog.d("shareJsonBean getThumbnail" + shareJsonBean.getThumbnail());
        ImageView ivDownloadIcon = baseViewHolder.getView(R.id.ivDownloadIcon);
        TextView tvDownloadNum = baseViewHolder.getView(R.id.tvDownloadNum);

        LinearLayout llDownloadShareJson = baseViewHolder.getView(R.id.llDownloadShareJson);
        // The download branch sets both the icon and the touch behaviour. A zero icon resource in
        // the share-json setting leaves the layout's icon unchanged, since 0 is not a valid
        // Android resource id.
        if (UserRepository.getInstance().isSelf(postData.user.getAccountId())) {
            if (TeamCircleSDK.getInstance().getShareJsonSetting().getIconShareJsonDownloadDisable() != 0) {
                ivDownloadIcon.setImageResource(TeamCircleSDK.getInstance().getShareJsonSetting().getIconShareJsonDownloadDisable());
            }
            tvDownloadNum.setTextColor(ThemeRepository.getInstance().getAssistTextColor());
            // The listener is cleared because holders are reused; otherwise a listener set while
            // binding another user's post would keep highlighting this one.
            llDownloadShareJson.setOnTouchListener(null);
        } else {
            if (TeamCircleSDK.getInstance().getShareJsonSetting().getIconShareJsonDownload() != 0) {
                ivDownloadIcon.setImageResource(TeamCircleSDK.getInstance().getShareJsonSetting().getIconShareJsonDownload());
            }
            tvDownloadNum.setTextColor(ThemeRepository.getInstance().getMainTextColor());
            // ACTION_DOWN tints the card and UP or CANCEL returns it to transparent. The listener
            // hands the event to the layout's own onTouchEvent and returns that result, so the
            // layout's normal press and click handling keeps running.
            llDownloadShareJson.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //按下时的背景色
                        llShareJson.setBackgroundColor(ThemeRepository.getInstance().getFeedDownloadShareJsonBackgroundColor());

                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        //抬起时的背景色
                        llShareJson.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

                    }
                    return llDownloadShareJson.onTouchEvent(event);
                }
            });
        }


        // Example: 0 downloads hides the count. Any other value is shown through
        // formatNumberWithOneDecimal.
        if (shareJsonBean.getDownloadNumber() == 0) {
            tvDownloadNum.setVisibility(View.GONE);
        } else {
            tvDownloadNum.setVisibility(View.VISIBLE);
            tvDownloadNum.setText(CommonUtils.formatNumberWithOneDecimal(shareJsonBean.getDownloadNumber()));
        }
    }

    /**
     * Sizes the player frame from the video's crop rectangle. It then builds a fresh muted,
     * looping player for the post, stores it in postData.gsyVideoPlayer, loads the poster, wires
     * double-tap and moves the player into this row's frame. A post with null video data leaves
     * the row unchanged.
     */
    private void showVideo(PostData postData, @NonNull BaseViewHolder baseViewHolder) {

        VideoData videoData = postData.video;
        if (videoData != null) {

            FrameLayout videoPlayer = baseViewHolder.getView(R.id.video_item_player);
            // The photo strip, photo layout and indicator are hidden because the holder may last
            // have shown an image post.
            baseViewHolder.getView(R.id.photo_rv).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.photos_view_layout).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.view_pager_indicator).setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            baseViewHolder.setTextColor(R.id.tvVideoFavTips, ThemeRepository.getInstance().getMainColor());
            baseViewHolder.setBackgroundColor(R.id.tvVideoFavTips, ThemeRepository.getInstance().getFeedFavouriteBackgroundColor());

            // Crop size in pixels: the start and end percentages are fractions of the full frame.
            // Example: width 1920 with startPercentX 0 and endPercentX 1 gives 1920; with
            // endPercentX 0.5 it gives 960.
            int videoWidth = (int) (videoData.width * (videoData.endPercentX - videoData.startPercentX));
            int videoHeight = (int) (videoData.height * (videoData.endPercentY - videoData.startPercentY));
            Log.d("videoData.width", "videoData.width" + videoData.width);
            Log.d("videoData.width", "videoData.width" + videoData.height);

            int layoutParamsWidth = screenWidth;
            int layoutParamsHeight;
            // Fresh params carry a 12dp top margin; width and height are filled in below and
            // replace the frame's params on every bind.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DisplayUtils.dpToPx(getContext(), 12), 0, 0);
            if (postData.isProcessing) {
                // Non-square crops, differing by 3px or more, keep the full screen width and scale
                // the height: 1920x1080 on a 1080px screen gives 1080*1080/1920 = 607. Near-square
                // crops become a square frame: a wider full video first scales the width up
                // (1001x1000 gives 1081 on a 1080px screen), which is then clamped back to 1080,
                // and height equals width.
                if (Math.abs(videoWidth - videoHeight) >= 3) {
                    layoutParamsHeight = screenWidth * videoHeight / videoWidth;
                } else {
                    if (videoData.width > videoData.height) {
                        layoutParamsWidth = screenWidth * videoData.width / videoData.height;
                    }
                    if (layoutParamsWidth > screenWidth) {
                        layoutParamsWidth = screenWidth;
                    }
                    layoutParamsHeight = layoutParamsWidth;
                }
            } else {
                if (Math.abs(videoWidth - videoHeight) >= 3) {
                    layoutParamsHeight = screenWidth * videoHeight / videoWidth;
                } else {
                    if (videoData.width > videoData.height) {
                        layoutParamsWidth = screenWidth * videoData.width / videoData.height;
                    }
                    if (layoutParamsWidth > screenWidth) {
                        layoutParamsWidth = screenWidth;
                    }
                    layoutParamsHeight = layoutParamsWidth;
                }
            }
            layoutParams.width = layoutParamsWidth;
            layoutParams.height = layoutParamsHeight;
            Log.d("layoutParams.width", "layoutParams.width" + layoutParams.width);
            Log.d("layoutParams.height", "layoutParams.height" + layoutParams.height);
            videoPlayer.setLayoutParams(layoutParams);

            MyJzvdStdNoTitleNoClarity playView = postData.gsyVideoPlayer;
            Log.d("layoutParams.height", "videoData.videoUrl" + videoData.videoUrl);
            Log.d("layoutParams.height", "layoutParams.height" + layoutParams.height);
            // A new player replaces any earlier one for this post, so payload handlers such as
            // DOUBLE_LIKE always reach the instance now in the row.
            postData.gsyVideoPlayer = new MyJzvdStdNoTitleNoClarity(getContext());
            postData.gsyVideoPlayer.setUp(
                    // 防止显示错误视频
                    postData.isProcessing ? "" : videoData.videoUrl,
                    "",
                    0,
                    JZMediaExo.class);
            postData.gsyVideoPlayer.setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                    View.GONE, View.VISIBLE, View.GONE, View.GONE);
            // Starts muted and looping; setMuted below then applies the per-video muted flag from
            // VideoData.
            postData.gsyVideoPlayer.setMute(true);
            postData.gsyVideoPlayer.jzDataSource.looping = true;

            ImageView imageCover = new ImageView(getContext());
            imageCover.setScaleType(ImageView.ScaleType.FIT_XY);
            imageCover.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth * videoHeight / videoWidth));
            String photoUrl = videoData.photoUrl;
            // With no poster URL, the video URL itself is passed to Glide for the poster image.
            if (TextUtils.isEmpty(photoUrl)) {
                photoUrl = videoData.videoUrl;
            }
            Glide
                    .with(getContext())
                    .load(photoUrl)
                    .into(postData.gsyVideoPlayer.posterImageView);
            postData.gsyVideoPlayer.setMuted(videoData.isMuted);
            // The heart overlay is sized from the computed frame height.
            postData.gsyVideoPlayer.setHeartImageView(layoutParamsHeight);


            // Double-tap finds the post's current index by scanning getData for a matching postId,
            // so inserts or removals since binding do not skew it. If the post is no longer in the
            // data, the event is dropped. The index has no header offset.
            postData.gsyVideoPlayer.setSampleCoverVideoListener(new SampleCoverVideo.SampleCoverVideoListener() {
                @Override
                public void onDoubleClick() {
                    if (listener != null) {
                        int currentPos = -1;
                        for (int i = 0; i < getData().size(); i++) {
                            if (postData.postId == getData().get(i).postId) {
                                currentPos = i;
                                break;
                            }
                        }
                        if (currentPos == -1) {
                            return;
                        }
                        listener.onDouble(postData.gsyVideoPlayer, currentPos);
                    }
                }
            });

            // Clears what the frame held from a previous bind, then detaches the player from any
            // other parent, because addView throws IllegalStateException for a view that already
            // has a parent.
            videoPlayer.removeAllViews();

            ViewGroup parentVideo = (ViewGroup) postData.gsyVideoPlayer.getParent();
            if (parentVideo != null) {
                parentVideo.removeView(postData.gsyVideoPlayer);
            }
            videoPlayer.addView(postData.gsyVideoPlayer);

            // Product tags for the video are bound after the player.
            showTagProducts(postData, baseViewHolder);


        }
    }

    /**
     * Builds the link preview card from postDesc's extra fields, parsed from JSON: theme colours,
     * preview image, provider, title, description, and for LINK_VIDEO posts an embedded player
     * cued to the linked video. Taps on the card open LINK URLs in the in-app web activity or
     * reveal the player for LINK_VIDEO.
     */
    private void showPostDesc(PostData postData, @NonNull BaseViewHolder baseViewHolder) {
        RelativeLayout urlRl = baseViewHolder.getView(R.id.url_rl);
        // Dark and light themes use fixed colour resources and card backgrounds here, not
        // ThemeRepository values.
        if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            urlRl.setBackground(getContext().getResources().getDrawable(R.drawable.bg_poll_content));
            baseViewHolder.setTextColor(R.id.url_text, getContext().getColor(R.color.color_99FFFFFF));
            baseViewHolder.setTextColor(R.id.des_tv, getContext().getColor(R.color.color_99FFFFFF));
            baseViewHolder.setTextColor(R.id.title_text, getContext().getColor(R.color.white));
        } else {
            urlRl.setBackground(getContext().getResources().getDrawable(R.drawable.bg_poll_content_light));
            baseViewHolder.setTextColor(R.id.url_text, getContext().getColor(R.color.color_99000102));
            baseViewHolder.setTextColor(R.id.des_tv, getContext().getColor(R.color.color_99000102));
            baseViewHolder.setTextColor(R.id.title_text, getContext().getColor(R.color.light_main_text_color));
        }


        // If the extra fields parse to null, the method returns after the colours are set, before
        // any text, image or player work.
        PostDescExtraField extraField = GsonUtil.gToBean(postData.postDesc.getExtraFields(), PostDescExtraField.class);
        if (extraField == null) {
            return;
        }
        // A null image URL leaves the preview image as it was; a null title or description hides
        // that line.
        if (extraField.getImageUrl() != null) {
            Glide.with(getContext()).load(extraField.getImageUrl()).centerCrop().into((ImageView) baseViewHolder.getView(R.id.url_img_iv));
        }
        // The provider text is set even when null.
        baseViewHolder.setText(R.id.url_text, extraField.getProvider_display());

        if (extraField.getTitle() != null) {
            baseViewHolder.getView(R.id.title_text).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.title_text, extraField.getTitle());
        } else {
            baseViewHolder.getView(R.id.title_text).setVisibility(View.GONE);
        }

        if (extraField.getDescription() != null) {
            baseViewHolder.getView(R.id.des_tv).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.des_tv, extraField.getDescription());
        } else {
            baseViewHolder.getView(R.id.des_tv).setVisibility(View.GONE);
        }
        Log.d("showPostDesc", "postData.postDesc.getContentType()" + postData.postDesc.getContentType());

        // The player view is tagged with the postId and stored on the post, so code holding the
        // PostData can reach this row's player.
        YouTubePlayerView youTubePlayerView = baseViewHolder.getView(R.id.video_thumbnail);
        youTubePlayerView.setVisibility(View.VISIBLE);
        youTubePlayerView.setTag(postData.postId);
        postData.youTubePlayerView = youTubePlayerView;


        //视频略缩图
        ImageView urlFlayIv = baseViewHolder.getView(R.id.url_play_iv);
        ImageView urlImgIv = baseViewHolder.getView(R.id.url_img_iv);
        // A one-element array lets the anonymous listeners below share a player reference that
        // onReady fills later.
        final YouTubePlayer[] curYouTubePlayer = new YouTubePlayer[1];
        urlFlayIv.setVisibility(View.GONE);
        youTubePlayerViews.add(youTubePlayerView);
        // Non-video links, and video links without an original URL, show only the static preview
        // image.
        if (!"LINK_VIDEO".equals(postData.postDesc.getContentType()) || extraField.getOriginalUrl() == null) {
            urlImgIv.setVisibility(View.VISIBLE);
            urlFlayIv.setVisibility(View.GONE);
            youTubePlayerView.setVisibility(View.GONE);

        } else {
            // A video link counts as playable when its URL contains "v=" or is a vimeo.com address
            // with a path after the slash. Other URLs fall through to the static preview.
            if (extraField.getOriginalUrl().split("v=").length >= 2 ||
                    (extraField.getOriginalUrl().startsWith("https://vimeo.com")
                            && extraField.getOriginalUrl().split("https://vimeo.com/").length >= 2)) {
                urlImgIv.setVisibility(View.VISIBLE);
                // disable web ui
                IFramePlayerOptions options = new IFramePlayerOptions.Builder().controls(0).build();
                // Any exception from the size check or from initialize is caught and ignored,
                // leaving the card on the static preview image.
                try {
                    // throws (and skips initialization) while fewer than two views are tracked
                    youTubePlayerViews.get(1);
                    youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                            curYouTubePlayer[0] = youTubePlayer;
                            postData.youTubePlayer = youTubePlayer;
                            youTubePlayerView.setVisibility(View.VISIBLE);
                            // using pre-made custom ui
                            DefaultPlayerUiController defaultPlayerUiController = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
                            defaultPlayerUiController.showFullscreenButton(false);
                            youTubePlayerView.setCustomPlayerUi(defaultPlayerUiController.getRootView());

                            youTubePlayerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                            // The id is the text between the first "v=" and any later one; for
                            // example "watch?v=abc" gives "abc". For the other URL form it is
                            // everything after the host prefix.
                            String videoID = "";
                            if (extraField.getOriginalUrl().split("v=").length >= 2) {
                                videoID = extraField.getOriginalUrl().split("v=")[1];
                            } else {
                                videoID = extraField.getOriginalUrl().split("https://vimeo.com/")[1];
                            }
                            youTubePlayer.cueVideo(videoID, 0);
                        }
                    }, options);
                } catch (Exception e) {
                }
            }else {
                urlImgIv.setVisibility(View.VISIBLE);
                urlFlayIv.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.GONE);
            }

        }

        // Tapping the play icon reveals the player and makes the preview image INVISIBLE, which
        // keeps its space. It cues the "v=" id only when onReady has already supplied a player.
        urlFlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                youTubePlayerView.setVisibility(View.VISIBLE);
                urlFlayIv.setVisibility(View.GONE);
                urlImgIv.setVisibility(View.INVISIBLE);


                if (curYouTubePlayer[0] != null)
                    if (extraField.getOriginalUrl() != null && extraField.getOriginalUrl().split("v=").length >= 2)
                        curYouTubePlayer[0].cueVideo(extraField.getOriginalUrl().split("v=")[1], 0);
            }
        });


        // Card taps: LINK opens the original URL in the in-app web activity, and LINK_VIDEO does
        // the same reveal-and-cue as the play icon. Other content types do nothing.
        baseViewHolder.getView(R.id.url_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("showPostDesc", "postData.postDesc.getContentType()" + postData.postDesc.getContentType());
                if ("LINK".equals(postData.postDesc.getContentType())) {
                    AgentWebActivity.newInstance(getContext(), extraField.getOriginalUrl());
                } else if ("LINK_VIDEO".equals(postData.postDesc.getContentType())) {

                    youTubePlayerView.setVisibility(View.VISIBLE);
                    urlFlayIv.setVisibility(View.GONE);
                    urlImgIv.setVisibility(View.INVISIBLE);
                    if (curYouTubePlayer[0] != null && extraField.getOriginalUrl().split("v=").length >= 2)
                        curYouTubePlayer[0].cueVideo(extraField.getOriginalUrl().split("v=")[1], 0);
                }

            }
        });
    }

    /**
     * Releases each player view collected by showPostDesc, in insertion order, including a view
     * that was added more than once.
     */
    public void releaseLoaders() {
        if (youTubePlayerViews == null) {
            return;
        } else {
            for (int i = 0; i < youTubePlayerViews.size(); i++) {
                YouTubePlayerView youTubePlayerView = youTubePlayerViews.get(i);
                youTubePlayerView.release();
                Log.d("releaseLoaders", "release");
            }
        }
    }

    /**
     * Shows an image post as a ViewPager of photos driven by the post's PhotoPagerAdapter, plus a
     * thumbnail strip when there are several photos. Pager position, thumbnail selection and
     * product tags are kept in step. A post with null or empty photos only has its thumbnail strip
     * hidden.
     */
    private void showPhoto(PostData postData, @NonNull BaseViewHolder baseViewHolder) {
        ArrayList<PhotoData> photos = postData.photos;
        PostPhotoAdapter postPhotoAdapter = null;

        RecyclerView photosRv = baseViewHolder.getView(R.id.photo_rv);
        photosRv.setVisibility(View.GONE);

        if (photos != null && photos.size() > 0) {
            ViewPager viewPager = baseViewHolder.getView(R.id.view_pager);
            ViewPagerIndicator indicator = baseViewHolder.getView(R.id.view_pager_indicator);
            View videoPlayer = baseViewHolder.getView(R.id.video_item_player);
            // The player frame is hidden because the holder may last have shown a video post.
            videoPlayer.setVisibility(View.GONE);
            View photoLayout =
                    baseViewHolder.getView(R.id.photos_view_layout);
            photoLayout
                    .setVisibility(View.VISIBLE);
            // The thumbnail strip appears only for two or more photos. Thumbnails get width 36
            // through setWidth, and tapping one moves the pager and marks that thumbnail selected.
            if (photos.size() > 1) {
                photosRv.setVisibility(View.VISIBLE);
                postPhotoAdapter = new PostPhotoAdapter();
                PostPhotoAdapter finalPostPhotoAdapter = postPhotoAdapter;
                postPhotoAdapter.setWidth(36);
                photosRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                postPhotoAdapter.setList(photos);
                photosRv.setAdapter(postPhotoAdapter);
                // The spacing decoration is added only once per RecyclerView, since reused holders
                // keep their decorations and each further add would widen the spacing.
                if (photosRv.getItemDecorationCount() == 0) {
                    HashMap<String, Integer> spaceValues = new HashMap<>();
                    spaceValues.put("right_decoration", DisplayUtils.dpToPx(getContext(), 3));
                    photosRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceValues));
                }
                postPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        viewPager.setCurrentItem(position);
                        if (finalPostPhotoAdapter != null) finalPostPhotoAdapter.setSelectPos(position);
                    }
                });

                // The dot indicator stays hidden in both branches, though its count and current
                // position are still kept up to date.
                indicator.setVisibility(View.GONE);
                indicator.setDotsCount(photos.size());
            } else {
                photosRv.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            }
            // An existing pager adapter is released and then reused for this bind. A new one, with
            // its listener, is created only when the post has none yet.
            if (postData.photoPagerAdapter != null) {
                postData.photoPagerAdapter.release();
            }
            if (postData.photoPagerAdapter == null) {
                postData.photoPagerAdapter = new PhotoPagerAdapter(getContext(), postData);
                postData.photoPagerAdapter.setPhotoPagerListener(new PhotoPagerAdapter.PhotoPagerListener() {
                    @Override
                    public void onClick(ImageView imageView, int position) {
                    }

                    @Override
                    public void onScale(ImageView imageView, int position) {
                        if (listener != null) {
                            listener.onScaleImage(postData, position, imageView, viewPager);
                        }

                    }

                    @Override
                    public void onLike(int position) {
                        // 取消/点赞
                        if (listener != null) {
                            int currentPos = -1;
                            for (int i = 0; i < getData().size(); i++) {
                                if (postData.postId == getData().get(i).postId) {
                                    currentPos = i;
                                    break;
                                }
                            }
                            if (currentPos == -1) {
                                return;
                            }
                            listener.onLike(currentPos, postData);
                        }
                    }
                });

            }

            // The adapter is refreshed after the release above so it redraws its pages for this
            // bind.
            postData.photoPagerAdapter.notifyDataSetChanged();

            // For multi-photo posts, the photo flagged isDefault becomes the page to show; for
            // example, the flag on the third photo sets currentPager to 2. This runs on every full
            // bind, so a flagged photo wins over a page the user swiped to, while with no flag the
            // stored page is kept.
            if (postData.photos.size() > 1) {
                int localposition = -1;
                for (int i = 0; i < postData.photos.size(); i++) {
                    if (postData.photos.get(i).isDefault) {
                        localposition = i;
                        break;
                    }
                }
                if (localposition != -1) {
                    postData.currentPager = localposition;
                }

            }
            // The pager spans the screen width and takes its height from the adapter's getHeight.
            // The cast requires the pager's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = postData.photoPagerAdapter.getHeight();
            viewPager.setLayoutParams(layoutParams);
            Log.d("screenWidth", "screenWidth--------" + screenWidth);
            viewPager.setAdapter(postData.photoPagerAdapter);
            // Old page listeners are cleared first; a reused pager would otherwise keep firing
            // listeners bound to earlier posts.
            viewPager.clearOnPageChangeListeners();
            PostPhotoAdapter finalPostPhotoAdapter = postPhotoAdapter;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    ViewPagerIndicator indicator = baseViewHolder.getView(R.id.view_pager_indicator);
                    indicator.setCurrent(position);
                    postData.currentPager = position;
                    PhotoData photoData = photos.get(postData.currentPager);
                    // 切换图片则初始化原始显示
                    TagProductView tagProductView = baseViewHolder.getView(R.id.tag_product_view);
                    if (photoData.tags != null && !photoData.tags.isEmpty()) {
                        if (postData.photoPagerAdapter != null) {
                            postData.photoPagerAdapter.reset();
                            postData.photoPagerAdapter.showTagView(position);
                        }
                        tagProductView.select(-1);
                        tagProductView.setTagData(photoData.tags);
                        tagProductView.setVisibility(View.VISIBLE);
                    } else {
                        tagProductView.setVisibility(View.GONE);
                    }
                    if (finalPostPhotoAdapter != null) finalPostPhotoAdapter.setSelectPos(position);

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Restores the stored page and indicator position, then binds product tags for that
            // page.
            viewPager.setCurrentItem(postData.currentPager);
            indicator.setCurrent(postData.currentPager);


            showTagProducts(postData, baseViewHolder);
        }
    }

    /**
     * Wires product-tag clicks and shows the tags of the current photo for IMAGE posts or of the
     * video otherwise, hiding the view when there are none. For non-image posts it reads
     * postData.video, so it is reached only from showPhoto and showVideo.
     */
    private void showTagProducts(PostData postData, @NonNull BaseViewHolder baseViewHolder) {
        TagProductView tagProductView = baseViewHolder.getView(R.id.tag_product_view);
        tagProductView.setOnTagProductClickListener(new TagProductView.OnTagProductClickListener() {
            @Override
            public void onClickImage(TagData productData, int position) {
                if (!postData.postContentType.equals("IMAGE")) {
                    return;
                }
                if (postData.photoPagerAdapter != null) {
                    postData.photoPagerAdapter.reset();
                }
                if (productData.isSelect) {
                    tagProductView.select(-1);
                } else {
                    tagProductView.select(position);
                    if (baseViewHolder.getView(R.id.photos_view_layout).getVisibility() == View.VISIBLE) {
                        postData.photoPagerAdapter.setFocus(postData.currentPager, productData.productId);
                    }
                }
            }

            @Override
            public void onClickItem(TagData productData, int position) {
                if (listener != null) {
                    listener.onProduct(productData);
                }
            }
        });

        boolean isImage = postData.postContentType.equals("IMAGE");

        if (isImage) {
            PhotoData photoData = postData.photos.get(postData.currentPager);
            if (photoData.tags == null || photoData.tags.size() == 0) {
                tagProductView.setVisibility(View.GONE);
                return;
            }
        } else {
            if (postData.video.tags == null || postData.video.tags.size() == 0) {
                tagProductView.setVisibility(View.GONE);
                return;
            } else {
                if (postData.postContentType == "TEXT") {
                    tagProductView.setVisibility(View.GONE);
                    return;
                }
            }
        }
        tagProductView.setVisibility(View.VISIBLE);

        // Tags come from the photo at currentPager, the index the page listener updates, so the
        // shown tags follow swipes.
        if (isImage) {
            tagProductView.setTagData(postData.photos.get(postData.currentPager).tags);
        } else {
            if (postData.postContentType.equals("VIDEO"))
                tagProductView.setTagData(postData.video.tags);
        }
    }


    /**
     * Shows the author's account tags as a horizontal list under the name. The user block's top
     * margin is 8dp when there are no tags and 0 when there are.
     */
    private void showUserTag(PostData postData, @NonNull BaseViewHolder baseViewHolder) {

        RecyclerView rvUserTag = baseViewHolder.getView(R.id.rvUserTag);
        LinearLayout llUser = baseViewHolder.getView(R.id.llUser);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llUser.getLayoutParams();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUserTag.setLayoutManager(linearLayoutManager);
        UserTagAdapter userTagAdapter = new UserTagAdapter();
        List<TagBean> tagBeans = new ArrayList<>();
        // viewBg is shown only in the dark theme with the stock dark background colour. The scroll
        // listener then hides it once the list cannot scroll further right, meaning it is at its
        // end, and shows it again otherwise.
        if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK && ThemeRepository.getInstance().getSystemBackgroundColor() == ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_background_color)) {
            baseViewHolder.setVisible(R.id.viewBg, true);
        }
        if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK && ThemeRepository.getInstance().getSystemBackgroundColor() == ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_background_color)) {
            rvUserTag.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //列表滑动到底部时的处理
                    if (!recyclerView.canScrollHorizontally(1)) {
                        baseViewHolder.setVisible(R.id.viewBg, false);
                    } else {
                        baseViewHolder.setVisible(R.id.viewBg, true);
                    }
                }
            });
        }
        if (postData.user.getAccountTags() == null || postData.user.getAccountTags().size() == 0) {
            rvUserTag.setVisibility(View.GONE);
            layoutParams.setMargins(0, DisplayUtils.dpToPx(getContext(), 8), 0, 0);
        } else {
            // Each account tag is copied into a TagBean with the same id and name for the adapter.
            for (PostTagData postTagData : postData.user.getAccountTags()) {
                TagBean tagBean = new TagBean();
                tagBean.setTagId(postTagData.tagId);
                tagBean.setTagName(postTagData.tagName);
                tagBeans.add(tagBean);
            }
            userTagAdapter.setList(tagBeans);
            rvUserTag.setVisibility(View.VISIBLE);
            rvUserTag.setAdapter(userTagAdapter);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // The margin change takes effect only once the params are set back on the view.
        llUser.setLayoutParams(layoutParams);
    }

    /**
     * Lays out the post's tags as wrapping chips below the post. Tapping one opens the same-tag
     * feed, which needs an Activity context for the cast.
     */
    private void showTagPost(PostData postData, @NonNull BaseViewHolder baseViewHolder) {
        RecyclerView rvPostTag = baseViewHolder.getView(R.id.rvPostTag);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // row direction, items packed at the start
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        rvPostTag.setLayoutManager(flexboxLayoutManager);
        PostTagAdapter postTagAdapter = new PostTagAdapter();
        List<TagBean> tagBeans = new ArrayList<>();
        if (postData.postTags == null || postData.postTags.size() == 0) {
            rvPostTag.setVisibility(View.GONE);
        } else {
            for (PostTagData postTagData : postData.postTags) {
                TagBean tagBean = new TagBean();
                tagBean.setTagId(postTagData.tagId);
                tagBean.setTagName(postTagData.tagName);
                tagBeans.add(tagBean);
            }
            HashMap<String, Integer> spaceValues = new HashMap<>();
            spaceValues.put("bottom_decoration", DisplayUtils.dpToPx(getContext(), 8));
            // The 8dp bottom spacing is added at most once per RecyclerView, and only when the
            // post being bound has two or more tags.
            if (rvPostTag.getItemDecorationCount() == 0 && tagBeans.size() > 1) {
                rvPostTag.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceValues));
            }
            postTagAdapter.setList(tagBeans);

            rvPostTag.setAdapter(postTagAdapter);
            rvPostTag.setVisibility(View.VISIBLE);
        }

        postTagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SameTagPostActivity.start((Activity) getContext(), postTagAdapter.getItem(position));
            }
        });
    }

    /**
     * Shows a vote post: a themed card, the closing time and the option list. The closing time is
     * a closed label, a live countdown under one hour, or formatted time left. The list is capped
     * at 350dp with an expand link until the user expands it, and vote taps reach the host with
     * the option id and list position.
     */
    private void showPoll(PostData postData, @NonNull BaseViewHolder baseViewHolder) {
        if (postData.vote != null) {
            baseViewHolder.setVisible(R.id.poll_ll, true);
            if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
                baseViewHolder.setBackgroundResource(R.id.poll_ll, R.drawable.bg_poll_content);
            } else {
                baseViewHolder.setBackgroundResource(R.id.poll_ll, R.drawable.bg_poll_content_light);
            }
            Long votingEndTimestamp = postData.vote.getVotingEndTimestamp();

            // A null end time means no closing-date row.
            if (votingEndTimestamp != null) {
                baseViewHolder.setGone(R.id.close_date_ll, false);
                CountdownView countDownView = baseViewHolder.getView(R.id.countDownView);
                TextView closeDateText = baseViewHolder.getView(R.id.close_date_text);
                // Past the deadline the countdown is hidden and a fixed closed text is shown. The
                // light theme tints the clock icon grey; the dark theme uses it untinted with a
                // translucent white text.
                if (TimeUtil.isDeadline(votingEndTimestamp)) {
                    countDownView.setVisibility(View.GONE);
                    closeDateText.setText("Poll Closed");
                    if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
                        closeDateText.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.time_over), null, null, null);
                        closeDateText.setTextColor(getContext().getResources().getColor(R.color.color_99FFFFFF));
                    } else {
                        Drawable drawable_time = getContext().getDrawable(R.drawable.time_over);
                        drawable_time.setTint(getContext().getResources().getColor(R.color.color_75787C));
                        closeDateText.setCompoundDrawablesWithIntrinsicBounds(drawable_time, null, null, null);
                        closeDateText.setTextColor(getContext().getResources().getColor(R.color.color_75787C));
                    }

                } else {
                    closeDateText.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.time), null, null, null);
                    closeDateText.setTextColor(getContext().getResources().getColor(R.color.color_44D7B6));
                    // Example: 30 minutes left is 1,800,000 ms, under the 3,600,000 ms one-hour
                    // limit, so the countdown runs. Two hours left shows TimeUtil's formatted time
                    // after the label instead.
                    long endTimeLong = votingEndTimestamp - (new Date()).getTime();
                    if (endTimeLong < 60 * 60 * 1000) {
                        countDownView.setVisibility(View.VISIBLE);
                        countDownView.start(endTimeLong);
                        closeDateText.setText("Poll ends in ");
                    } else {
                        countDownView.setVisibility(View.GONE);
                        String endTimeText = TimeUtil.formatTimeVote(postData.vote.getVotingEndTimestamp());
                        closeDateText.setText("Poll ends in " + endTimeText);
                    }
                }

            } else {
                baseViewHolder.setGone(R.id.close_date_ll, true);
            }
            Log.d("postData.vote.getOptions()", "postData.vote.getOptions()" + postData.vote.getOptions().size());
            RecyclerView optionRv = baseViewHolder.getView(R.id.poll_option_rv);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            optionRv.setLayoutManager(linearLayoutManager);
            // A new option adapter is made on each bind and given the selected option id and the
            // whole vote bean.
            PostPollOptionAdapter pollOptionAdapter = new PostPollOptionAdapter();
            pollOptionAdapter.setOnClickVoteListener((position, pollOption) -> {
                if (listener != null) {
                    listener.onClickVote(postData, pollOption.getOptionId(), position);
                }
            });
            pollOptionAdapter.setList(postData.vote.getOptions());
            pollOptionAdapter.setSelectOptionId(postData.vote.getVoteOptionId());
            optionRv.setAdapter(pollOptionAdapter);
            pollOptionAdapter.setVoteBean(postData.vote);
            pollOptionAdapter.notifyDataSetChanged();
            TextView expand_text = baseViewHolder.getView(R.id.expand_text);
            ViewTreeObserver viewTreeObserver = optionRv.getViewTreeObserver();
            // Resetting to wrap content before the layout pass lets the check below measure the
            // full list and undoes a cap left from an earlier bind.
            optionRv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only unexpanded polls are checked. After the first layout the listener removes
            // itself, and if the list is taller than 350dp it is capped at 350dp and the expand
            // link is shown.
            if (!postData.vote.isExpansion()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Log.d("onGlobalLayout", "rvOptions getHeight" + optionRv.getHeight() + "DisplayUtils.dpToPx(getContext(),300)" + DisplayUtils.dpToPx(getContext(), 300));
                        optionRv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (optionRv.getHeight() > DisplayUtils.dpToPx(getContext(), 350)) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.height = DisplayUtils.dpToPx(getContext(), 350);
                            optionRv.setLayoutParams(layoutParams);
                            expand_text.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            // Expanding restores full height, hides the link and stores isExpansion on the vote,
            // so later binds skip the cap.
            expand_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    optionRv.setLayoutParams(layoutParams);
                    expand_text.setVisibility(View.GONE);
                    postData.vote.setExpansion(true);
                }
            });

        } else {
            baseViewHolder.setGone(R.id.poll_ll, true);
            baseViewHolder.setGone(R.id.close_date_ll, true);
        }
    }


    /**
     * Shows up to two friend comments under the post. Comments with empty content are skipped, so
     * the first two non-empty ones are used, and tapping comment text (CONTENT links) calls
     * onClickComment.
     */
    private void showMyOrFriendsComments(PostData postData, @NonNull BaseViewHolder baseViewHolder) {
        ExpandableTextView tvComment1 = baseViewHolder.getView(R.id.tvComment1);
        tvComment1.setContentTextColor(ThemeRepository.getInstance().getMainTextColor());
        tvComment1.setExpandTextColor(ThemeRepository.getInstance().getSecondaryTextColor());
        tvComment1.setSelfTextColor(ThemeRepository.getInstance().getMainColor());

        ExpandableTextView tvComment2 = baseViewHolder.getView(R.id.tvComment2);
        tvComment2.setContentTextColor(ThemeRepository.getInstance().getMainTextColor());
        tvComment2.setExpandTextColor(ThemeRepository.getInstance().getSecondaryTextColor());
        tvComment2.setSelfTextColor(ThemeRepository.getInstance().getMainColor());

        tvComment1.setExpandOrContractClickListener(type -> type.equals(StatusType.STATUS_CONTRACT), false);
        tvComment2.setExpandOrContractClickListener(type -> type.equals(StatusType.STATUS_CONTRACT), false);

        List<CommentData> commentDatas = new ArrayList<>();
        // friendComments is iterated directly and must be non-null.
        for (CommentData data : postData.friendComments) {
            if (!TextUtils.isEmpty(data.content)) {
                commentDatas.add(data);
            }
        }

        if (!commentDatas.isEmpty()) {
            tvComment1.setVisibility(View.VISIBLE);
            tvComment2.setVisibility(View.GONE);
            tvComment1.setLinkClickListener((type, text, link) -> {
                if (LinkType.CONTENT == type) {
                    if (listener != null)
                        listener.onClickComment(postData);
                }
            });
            formatCommentData(postData, commentDatas.get(0), tvComment1);
            // The second view shows only when there is a second non-empty comment; otherwise it
            // stays hidden as set above.
            if (commentDatas.size() > 1) {
                tvComment2.setVisibility(View.GONE);
                tvComment2.setVisibility(View.VISIBLE);
                tvComment2.setLinkClickListener((type, text, link) -> {
                    if (LinkType.CONTENT == type) {
                        if (listener != null)
                            listener.onClickComment(postData);
                    }

                });
                formatCommentData(postData, commentDatas.get(1), tvComment2);
            }
        } else {
            tvComment1.setVisibility(View.GONE);
            tvComment2.setVisibility(View.GONE);
        }


    }

    /**
     * Builds a comment line with the commenter's name, using commentContentDataList when present
     * and the plain contents otherwise. Both flags are true here, where the caption passes false.
     */
    private void formatCommentData(PostData postData, CommentData commentData, ExpandableTextView tv) {
        if (commentData.commentContentDataList == null) {
            TextViewUtils.listTextExpand(getContext(), tv, postData, commentData.user.getAccountName(), commentData.contents, commentData, true, true);
        } else {
            TextViewUtils.listTextExpand(getContext(), tv, postData, commentData.user.getAccountName(), commentData.commentContentDataList, commentData, true, true);
        }
    }

    /**
     * Slides the favourite tip in, holds it, then slides it out and hides it. Pending runnables
     * are stored as view tags so a repeated favourite cancels the earlier cycle instead of hiding
     * the new tip early. Timeline: 0–500 ms slide in, slide out starting at 3000 ms, GONE at 3500
     * ms.
     */
    private void showFavouriteAnimation(TextView tvFavourite) {
        //清除上一次动画
        tvFavourite.clearAnimation();
        //清除上一个runnable
        tvFavourite.removeCallbacks((Runnable) tvFavourite.getTag(R.id.tag_show_animation));
        tvFavourite.removeCallbacks((Runnable) tvFavourite.getTag(R.id.tag_hide_animation));

        tvFavourite.startAnimation(showAnimation);
        tvFavourite.setVisibility(View.VISIBLE);
        Runnable showAnimationRunnable = () -> {
            tvFavourite.clearAnimation();
            tvFavourite.startAnimation(hideAnimation);
            Runnable hideAnimationRunnable = () -> {
                tvFavourite.setVisibility(View.GONE);
                tvFavourite.setTag(null);
            };
            tvFavourite.setTag(R.id.tag_hide_animation, hideAnimationRunnable);
            tvFavourite.postDelayed(hideAnimationRunnable, 500);
        };
        tvFavourite.setTag(R.id.tag_show_animation, showAnimationRunnable);
        tvFavourite.postDelayed(showAnimationRunnable, 3000);
    }

    /**
     * Positions here are data indices. Adding the header count turns them into adapter positions;
     * for example, data index 3 with one header refreshes adapter position 4.
     */
    public void notifyChangedPosition(int position) {
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /**
     * The payload reaches the payload convert, where the string constants above select the partial
     * update.
     */
    public final void notifyChangedPosition(int position, Object payload) {
        notifyItemChanged(position + getHeaderLayoutCount(), payload);
    }

    /**
     * Show slides the view up from one own-height below into place (y from 1 to 0 of its height).
     * Hide slides it back down (0 to 1). Both take 500 ms.
     */
    public void initAnimation() {
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(500);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        hideAnimation.setDuration(500);
    }

    /**
     * Ids equal the adapter position, so an item's id changes when items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class StreamPostViewHolder extends BaseViewHolder {
        public StreamPostViewHolder(View v) {
            super(v);
        }
    }

    public void setStreamPostListener(StreamPostListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the adapter raises. Positions passed to onDouble and onLike are data-list indices
     * found by postId.
     */
    public interface StreamPostListener {
        void onDouble(MyJzvdStdNoTitleNoClarity v, int pos);

        void onLike(int pos, PostData postData);

        void onProduct(TagData productData);

        void onClickVote(PostData postData, int optionId, int position);

        void onClickImage(@NonNull PostData postData, int position, @NonNull ImageView imageView, @NonNull ViewPager pager);

        void onScaleImage(@NonNull PostData postData, int position, @NonNull ImageView imageView, @NonNull ViewPager pager);

        void onClickComment(PostData postData);

        void onLikeComment(CommentAdapter commentAdapter, CommentData item, int position);

        public void onChildItemChildClick(RecyclerView tvComment1, CommentAdapter commentAdapter, View view, PostData postData, int position);
    }

    /**
     * When a row is recycled, the post at its layout position releases its photo pager adapter;
     * positions at or past the data size are ignored. showPhoto reuses the released adapter on the
     * post's next bind.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        int pos = holder.getLayoutPosition();
        if (pos >= getData().size()) return;
        PostData postData = getItem(pos);
        if (postData.photoPagerAdapter != null) {
            postData.photoPagerAdapter.release();
        }
    }

}
