/*
 * Shows one post's detail page. It loads the post by id, renders the header (author, media,
 * product tags, caption, link previews, share code, poll) and pages its comments into a two-level
 * list of top-level comments and replies. User actions such as like, favorite, vote and
 * comment-like change the local PostData at once, post EventBus events so other screens can
 * follow, and then send the API call. Follow, hide, delete and block wait for the server before
 * changing local state. Comments typed in AddCommentView go through RequestCommentRepository,
 * which calls back into onCommentPrepare, onCommentSuccess and onCommentError; these insert a
 * placeholder tagged with a uuid and then replace or remove it. loadData must set mPostData before
 * postComments runs, and one layout listener, attached to both the window and the comment list,
 * tracks keyboard height changes and triggers the one-time scroll to comments.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.adapter.PhotoPagerAdapter;
import com.melmefen.xkchrome.sdk.adapter.PostPhotoAdapter;
import com.melmefen.xkchrome.sdk.adapter.PostPollOptionAdapter;
import com.melmefen.xkchrome.sdk.adapter.PostTagAdapter;
import com.melmefen.xkchrome.sdk.adapter.TagAdapter;
import com.melmefen.xkchrome.sdk.adapter.UserTagAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.api.format.ConversionFormatFactory;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.db.dao.CircleAgentDao;
import com.melmefen.xkchrome.sdk.db.entity.CircleAgent;
import com.melmefen.xkchrome.sdk.db.entity.ReportPost;
import com.melmefen.xkchrome.sdk.listener.SendCommentCallBack;
import com.melmefen.xkchrome.sdk.model.CommentContentData;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.GifData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.RequestPostComment;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.CommentBean;
import com.melmefen.xkchrome.sdk.model.bean.MasterCommentBean;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.bean.PostBean;
import com.melmefen.xkchrome.sdk.model.bean.PostDescExtraField;
import com.melmefen.xkchrome.sdk.model.bean.ShareJsonBean;
import com.melmefen.xkchrome.sdk.model.bean.SimplePostBean;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.model.bean.VoteOption;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.model.event.AccountBlockEvent;
import com.melmefen.xkchrome.sdk.model.event.CollectStatus;
import com.melmefen.xkchrome.sdk.model.event.CommentNumberEvent;
import com.melmefen.xkchrome.sdk.model.event.LikeCommentStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.LikePostStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PersonalBlockedStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PersonalFollowStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PostDeleteEvent;
import com.melmefen.xkchrome.sdk.model.event.ReportDeleteEvent;
import com.melmefen.xkchrome.sdk.model.event.ShareJsonDownloadEvent;
import com.melmefen.xkchrome.sdk.model.event.VotePostStatusEvent;
import com.melmefen.xkchrome.sdk.player.SampleCoverVideo;
import com.melmefen.xkchrome.sdk.repository.AnimatedStripeHelper;
import com.melmefen.xkchrome.sdk.repository.RequestCommentRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.GsonUtil;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.melmefen.xkchrome.sdk.utils.KeyboardUtils;
import com.melmefen.xkchrome.sdk.utils.TextViewUtils;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import com.melmefen.xkchrome.sdk.view.AddCommentView;
import com.melmefen.xkchrome.sdk.view.AnimatedStripe;
import com.melmefen.xkchrome.sdk.view.PhotoViewer;
import com.melmefen.xkchrome.sdk.view.RecyclerViewSpacesItemDecoration;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import cn.iwgang.countdownview.CountdownView;
import com.melmefen.xkchrome.sdk.view.dialog.CommentMenuDialog;
import com.melmefen.xkchrome.sdk.view.dialog.DeleteActionDialog;
import com.melmefen.xkchrome.sdk.view.dialog.ReportBlockActionDialog;
import com.melmefen.xkchrome.sdk.view.dialog.ReportBlockCommentDialog;
import com.melmefen.xkchrome.sdk.view.expandabletextview.ExpandableTextView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.melmefen.xkchrome.sdk.view.xpopup.XPopup;
import com.melmefen.xkchrome.sdk.view.xpopup.core.ImageViewerPopupView;
import com.melmefen.xkchrome.sdk.view.xpopup.util.SmartGlideImageLoader;
import com.elvishew.xlog.XLog;

import io.alterac.blurkit.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every header control registered in onCreate and as the
 * SendCommentCallBack for RequestCommentRepository. It stays registered on EventBus from onCreate
 * until onDestroy, so its sticky subscribers can finish the page or patch comment state while it
 * is open.
 */
public class PostActivity extends BaseActivity implements View.OnClickListener, SendCommentCallBack {
    private static final String TAG = "PostActivity";
    private static final boolean PLAYER_IN_YOUTUBE = false;
    /**
     * Intent extra keys read in onCreate. SCROLL_COMMENT_ID is read into mCommentId, but none of
     * the start overloads below put it, so it stays -1 unless a caller builds its own intent.
     */
    private static final String POST_ID = "postId";
    private static final String IS_PHOTO_POST = "isPhotoPost";
    private static final String SCROLL_COMMENT_ID = "scroll_comment_id";
    private static final String IS_SCROLL_TO_COMMENTS = "isScrollToComments";
    private static final int REQUEST_DIALOG = 101;

    /**
     * First visible window height seen by mGlobalLayoutListener. 0 means none has been recorded
     * yet. It is never updated afterwards, so every later height that differs from it counts as a
     * keyboard change.
     */
    private int mWindowHeight = 0;
    /**
     * When true, onResume reopens the keyboard on the comment field after 500 ms; onPause resets
     * it to false every time.
     */
    private boolean shouldShowSoftKeyboard;
    private int softKeyboardHeight;
    private NestedScrollView nestedScrollView;
    private AddCommentView mAddCommentView;
    /**
     * The converted post being shown. It is null until the first successful loadData, and onClick
     * ignores every control except back while it is null. The tag, photo pager, comment adapters
     * and the video option builder are stored on it and are created only when those fields are
     * still null.
     */
    private PostData mPostData;
    private TextView viewAllComments;
    private EditText mCommentEditText;
    private FrameLayout mReplyIndicator;
    private TextView mReplyIndicatorText;
    private RecyclerView commentRecyclerView;
    private LinearLayoutManager commentLayoutManager;
    private TextView followButton;
    private ImageView profileImage, profileImage2;
    private ImageView likeImage;
    private ImageView favImage;
    private FrameLayout photosLayout;
    private RecyclerView tagRecyclerView;
    private RecyclerView photo_rv;
    private TextView usernameText;
    private SampleCoverVideo gsyVideoPlayer;
    private TextView likeNumberText;
    private TextView timeText;
    private ExpandableTextView captionText;
    private LinearLayout urlPreview;
    private LinearLayout urlVideoPreview;
    /**
     * Comes only from the intent and defaults to false. It picks which visit events onResume and
     * onPause write, so a caller that omits it gets video start and end events.
     */
    private boolean isPhotoPost = false;
    /**
     * Limits the photo visit event to one per activity instance, however many times the page
     * resumes.
     */
    private boolean hasUploadedVisitPhotoEvent = false;
    /**
     * Cleared the first time the comment page arrives in scroll-to-comments mode, so the automatic
     * scroll can happen only once.
     */
    private boolean isFirstTimeLoadData = true;
    private int mPostId;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private ViewPager viewPager;
    private ViewPagerIndicator viewPagerIndicator;
    private FrameLayout fav, like;
    /**
     * Measured height of the back button row. It is read once after the first layout, because it
     * is 0 before layout, and is subtracted when computing commentScrollPosition.
     */
    private int titleBarHeight;
    /**
     * Header container. postComments makes it visible after the first comment page, or, in
     * scroll-to-comments mode, scrollToCommentsView does so after scrolling.
     */
    private LinearLayout postRootView;
    /**
     * Height in pixels of the area left above the reply indicator and the comment input once the
     * window has resized. The reply scroll code subtracts it so that the target comment ends up
     * just above the input. It stays 0 until the first window height change.
     */
    private int commentScrollPosition;
    /**
     * Set after the first comment page when a scroll to comments was requested. The layout
     * listener acts on it only once the comment list has laid out exactly firstPageCommentNum
     * rows.
     */
    private boolean isNeedScroll;
    /**
     * Guards the single registration of this page as a send-comment callback. Registration happens
     * after the first successful comment page.
     */
    private boolean isFirstRegisterSendComment;
    /**
     * Number of comments in the first page. It is compared with the laid-out child count so the
     * scroll waits until every first-page row exists.
     */
    private int firstPageCommentNum;
    /**
     * Top-level adapter index of the comment being replied to or shown with a menu, or -1 for
     * none. doneEditing and clearCommentSelect use it to clear the isSelected flags before
     * resetting it.
     */
    private int selectedParent = -1;

    private LinearLayout llShareJson;
    private LinearLayout llDownloadShareJson;
    private RoundedImageView ivAppLogo;
    private ImageView ivThumbnail, ivDownload;
    private TextView tvDownloadNum, tvToastTips, tvShareJsonDownloadTips;
    /**
     * Slide-in and slide-out animations built in initAnimation and used by
     * showDownloadShareJsonAnimation.
     */
    private TranslateAnimation showAnimation, hideAnimation;

    /**
     * Copied from the intent. When true it shows the title and, after the first comment page, arms
     * the one-time scroll; it is then set back to false.
     */
    private boolean isScrollToComments = false;
    private int mCommentId;
    /**
     * Registered with AnimatedStripeHelper in onCreate and removed in onDestroy, so the helper
     * never holds a view from a finished page.
     */
    private AnimatedStripe mAnimationView;
    private ObjectAnimator mViewAlphaAnimator;
    private SearchResultRecyclerView mSearchResultListView;
    /**
     * Local database DAO that receives the visit events written in onResume and onPause.
     */
    private CircleAgentDao mCircleAgentDao;
    /**
     * Screen width in pixels. The photo pager, video player and thumbnail are sized from it.
     */
    private int screenWidth;
    private LinearLayout close_date_ll, poll_ll;
    private TextView close_date_text;
    /**
     * The start overloads differ only in which extras they set. Any flag that is left out reads as
     * false in onCreate, and the post id is always required.
     */
    public static void start(Context activity, int postId, boolean isPhotoPost) {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra(POST_ID, postId);
        intent.putExtra(IS_PHOTO_POST, isPhotoPost);
        activity.startActivity(intent);
    }

    /**
     * Sets only the post id, so the page treats the post as a video for visit events and does not
     * scroll to comments.
     */
    public static void start(Activity activity, int postId) {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra(POST_ID, postId);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, int postId, boolean isPhotoPost) {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra(POST_ID, postId);
        intent.putExtra(IS_PHOTO_POST, isPhotoPost);
        activity.startActivity(intent);
    }

    /**
     * Use this overload with isScrollToComments true to open the page already scrolled to the
     * caption and comments.
     */
    public static void start(Activity activity, int postId, boolean isPhotoPost, boolean isScrollToComments) {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra(POST_ID, postId);
        intent.putExtra(IS_PHOTO_POST, isPhotoPost);
        intent.putExtra(IS_SCROLL_TO_COMMENTS, isScrollToComments);
        activity.startActivity(intent);
    }

    public static void start(Context context, int postId, boolean isPhotoPost, boolean isScrollToComments) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra(POST_ID, postId);
        intent.putExtra(IS_PHOTO_POST, isPhotoPost);
        intent.putExtra(IS_SCROLL_TO_COMMENTS, isScrollToComments);
        context.startActivity(intent);
    }

    /**
     * Reads the extras, binds the views, wires the controls and the comment input to
     * RequestCommentRepository, installs the shared layout listener, applies the theme icons and
     * starts loadData. Views that depend on post data are filled later in initPostData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_post);
        EventBus.getDefault().register(this);

        // Defaults to -1 when the extra is missing. The value goes unchanged to AddCommentView,
        // the search list and every API call on this page.
        mPostId = getIntent().getIntExtra(POST_ID, -1);
        mCommentId = getIntent().getIntExtra(SCROLL_COMMENT_ID, -1);

        isPhotoPost = getIntent().getBooleanExtra(IS_PHOTO_POST, false);
        isScrollToComments = getIntent().getBooleanExtra(IS_SCROLL_TO_COMMENTS, false);
        // The title row is shown only when the page was opened in scroll-to-comments mode.
        if (isScrollToComments) {
            findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        }
        postRootView = findViewById(R.id.postRootView);
        close_date_ll = findViewById(R.id.close_date_ll);
        poll_ll = findViewById(R.id.poll_ll);
        close_date_text = findViewById(R.id.closing_time_text);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        mAnimationView = findViewById(R.id.animation);
        mCommentEditText = findViewById(R.id.comment_edit_text);
        mReplyIndicator = findViewById(R.id.add_comment_reply_layout);
        mReplyIndicatorText = findViewById(R.id.add_comment_reply_text);
        mAddCommentView = findViewById(R.id.add_comment_view);
        mAddCommentView.setPostId(mPostId);
        View commentPostButton = findViewById(R.id.comment_post_button);
        mSwipeRefreshLayout = findViewById(R.id.refresh_layout);
        mSearchResultListView = findViewById(R.id.search_result);
        View back = findViewById(R.id.back);
        ImageView backImage = findViewById(R.id.iv_back);
        backImage.setImageResource(ThemeRepository.getInstance().getIconBack());
        profileImage = findViewById(R.id.profile_image);
        profileImage2 = findViewById(R.id.profile_image_2);
        likeImage = findViewById(R.id.post_like_image);
        favImage = findViewById(R.id.post_fav_image);
        photosLayout = (FrameLayout) findViewById(R.id.photos_view_layout);
        tagRecyclerView = (RecyclerView) findViewById(R.id.tags_recycler_view);
        photo_rv = (RecyclerView) findViewById(R.id.photo_rv);
        commentRecyclerView = (RecyclerView) findViewById(R.id.my_comment_layout);
        gsyVideoPlayer = (SampleCoverVideo) findViewById(R.id.video_item_player);
        likeNumberText = findViewById(R.id.like_number);
        likeNumberText.setOnClickListener(this);
        followButton = findViewById(R.id.follow_button);
        captionText = findViewById(R.id.caption);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.view_pager_indicator);
        llShareJson = findViewById(R.id.llShareJson);
        llDownloadShareJson = findViewById(R.id.llDownloadShareJson);
        ivAppLogo = llShareJson.findViewById(R.id.ivAppLogo);
        ivThumbnail = llShareJson.findViewById(R.id.ivThumbnail);
        ivDownload = llShareJson.findViewById(R.id.ivDownloadIcon);
        tvDownloadNum = llShareJson.findViewById(R.id.tvDownloadNum);
        tvToastTips = findViewById(R.id.tvToastTips);
        tvShareJsonDownloadTips = findViewById(R.id.tvShareJsonDownloadTips);

        findViewById(R.id.flShare).setOnClickListener(this);
        findViewById(R.id.flAction).setOnClickListener(this);

        usernameText = findViewById(R.id.username);
        // Falls back to the bundled bold font asset when the theme supplies no bold typeface.
        if (ThemeRepository.getInstance().getTextFontBold() == null) {
            usernameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
        } else {
            usernameText.setTypeface(ThemeRepository.getInstance().getTextFontBold());
        }
        usernameText.setTextColor(ThemeRepository.getInstance().getTextColorBold());
        timeText = findViewById(R.id.time);
        like = findViewById(R.id.post_like);
        fav = findViewById(R.id.post_fav);
        urlPreview = findViewById(R.id.url_preview);
        urlVideoPreview = findViewById(R.id.url_video_preview);

        back.setOnClickListener(this);
        commentPostButton.setOnClickListener(this);
        fav.setOnClickListener(this);
        favImage.setOnClickListener(this);
        like.setOnClickListener(this);
        likeImage.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        followButton.setOnClickListener(this);
        findViewById(R.id.flComment).setOnClickListener(this);

        mCircleAgentDao = TeamCircleSDK.getInstance().getDatabase().agentDao();
        // Load-more stays off while the content does not fill the screen. postComments then turns
        // it on only after a page of 10 or more comments.
        mSwipeRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Pull to refresh reloads the whole post, and its success path then reloads the first
        // comment page, which ends the refresh spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Load-more asks for the page after the last loaded top-level comment. postComments(false)
        // reads mPostData.commentAdapter, so it relies on the post having loaded first.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                postComments(false);
            }
        });

        // Registers the stripe view so the shared helper can animate it. onDestroy removes it
        // again.
        AnimatedStripeHelper.getInstance().addAnimatedStripe(mAnimationView);
        mSearchResultListView.setPostId(mPostId);
        mSearchResultListView.setAnchorView(mAddCommentView);
        mSearchResultListView.setLifecycleProvider(this);
        mAddCommentView.setSearchResult(mSearchResultListView);
        // Preview callbacks open full-screen previews of the draft media with parent id 0. The
        // send callbacks pass the request to RequestCommentRepository, which reports progress back
        // through onCommentPrepare, onCommentSuccess and onCommentError.
        mAddCommentView.setOnAddCommentListener(new AddCommentView.OnAddCommentListener() {

            @Override
            public void onPreviewVideo(VideoData media, CommentData comment) {
                PreviewVideoActivity.start(PostActivity.this, mPostId, media, comment, 0);
            }

            @Override
            public void onPreviewGif(String imageUrl, CommentData comment) {
                PreviewGifActivity.start(PostActivity.this, mPostId, imageUrl, comment, 0);
            }

            @Override
            public void onPreviewImage(ArrayList<PhotoResult> photos, int position, CommentData comment) {
                PreviewPhotoActivity.start(PostActivity.this, mPostId, photos, position, comment, 0);
            }

            @Override
            public void onGifClick() {
                CommentGifActivity.start(PostActivity.this);
            }

            @Override
            public void onChoosePhotoVideo() {
                PhotoPickerActivity.start(PostActivity.this, 3);
            }

            @Override
            public boolean checkIfNeedSignIn() {
                return UserRepository.getInstance().checkIfNeedSignIn();
            }

            @Override
            public void isReadyFail() {

            }

            // Image comments are sent through the repository with its first flag set to true; the
            // repository then calls back with the prepare, success and error events.
            @Override
            public void postImage(int postId, int commentId, String text, List<PhotoResult> images, int parentCommentId) {
                RequestCommentRepository.getInstance().postImage(true, postId, commentId, text, images, parentCommentId);
            }


            @Override
            public void postVideo(int postId, int commentId, String text, VideoData video, int parentCommentId) {
                RequestCommentRepository.getInstance().postVideo(true, PostActivity.this, postId, commentId, text, video, parentCommentId);
            }

            // A new random UUID is created for every send. It becomes the placeholder's uuid,
            // which onCommentSuccess and onCommentError search for to replace or remove the
            // placeholder.
            @Override
            public void postComment(int postId, int commentId, String text, String type, String url, boolean closeVideoSound, int parentCommentId) {
                RequestCommentRepository.getInstance().postComment(false, UUID.randomUUID().toString(), postId, commentId, text, type, url, true, parentCommentId);
            }
        });
        // The same listener instance is also added to the comment list in initPostComment.
        // onDestroy removes it from the decor view, and scrollToCommentsView removes it from the
        // list.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

        // Reads the width through the SDK context, not this activity. All media sizes below are
        // derived from this value.
        screenWidth = DisplayUtils.getScreenWidth(TeamCircleSDK.getInstance().getContext());

        // Posted so that it runs after the first layout pass; before that the back row's measured
        // height would still be 0.
        postRootView.post(() -> titleBarHeight = findViewById(R.id.back).getMeasuredHeight());
        initCustomThemeUI();
        initAnimation();
        loadData();
    }

    /**
     * Fills the horizontal strip of the author's account tags and sets the top margin of the user
     * row: 8dp when there are no tags, 0 when the strip is shown. It accepts a null postData,
     * which loadData passes when conversion fails, and then just hides the strip.
     */
    private void showUserTag(PostData postData) {
        RecyclerView rv = findViewById(R.id.rvUserTag);
        LinearLayout lLUser = findViewById(R.id.llUser);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lLUser.getLayoutParams();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        UserTagAdapter userTagAdapter = new UserTagAdapter();
        List<TagBean> list = new ArrayList<>();
        View viewBg = findViewById(R.id.viewBg);
        // Only in the dark theme with the default dark background is viewBg shown. The scroll
        // listener below then hides it once the strip can no longer scroll right and shows it
        // again otherwise.
        if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK
                && ThemeRepository.getInstance().getSystemBackgroundColor() == ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_background_color)) {
            viewBg.setVisibility(View.VISIBLE);
        }

        // The same theme test as above, repeated so that the scroll listener is attached only in
        // the dark default-background case.
        if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK
                && ThemeRepository.getInstance().getSystemBackgroundColor() == ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_background_color)) {
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!recyclerView.canScrollHorizontally(1)) {
                        viewBg.setVisibility(View.GONE);
                    } else {
                        viewBg.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Any null link in the chain, or an empty tag list, hides the strip. This is the path
        // taken for a null postData.
        if (postData == null || postData.user == null || postData.user.getAccountTags() == null || postData.user.getAccountTags().size() == 0) {
            rv.setVisibility(View.GONE);
            params.setMargins(0, DisplayUtils.dpToPx(this, 8), 0, 0);
        } else {
            // Each PostTagData is copied into a TagBean because the adapter works on TagBean
            // items.
            for (PostTagData position : postData.user.getAccountTags()) {
                TagBean tag = new TagBean();
                tag.setTagId(position.tagId);
                tag.setTagName(position.tagName);
                list.add(tag);
            }
            userTagAdapter.setList(list);
            rv.setVisibility(View.VISIBLE);
            rv.setAdapter(userTagAdapter);
            params.setMargins(0, 0, 0, 0);
        }
        lLUser.setLayoutParams(params);

    }

    /**
     * Lays the post's tags out in wrapping rows with 8dp below each one. In Flexbox, direction 0
     * is row and justify 0 is flex-start. Tapping a tag opens SameTagPostActivity for it. postData
     * must not be null here; loadData checks this before calling.
     */
    private void showTagPost(PostData postData) {
        RecyclerView rv = findViewById(R.id.rvPostTag);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        rv.setLayoutManager(flexboxLayoutManager);
        HashMap<String, Integer> spaces = new HashMap<>();
        spaces.put("bottom_decoration", DisplayUtils.dpToPx(this, 8));
        // This runs again on every refresh. The count check keeps the spacing decoration from
        // being added more than once.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaces));
        }
        PostTagAdapter postTagAdapter = new PostTagAdapter();
        List<TagBean> list = new ArrayList<>();
        // A null or empty tag list hides the strip and leaves the new adapter unattached.
        if (postData.postTags == null || postData.postTags.size() == 0) {
            rv.setVisibility(View.GONE);
        } else {
            for (PostTagData position : postData.postTags) {
                TagBean tag = new TagBean();
                tag.setTagId(position.tagId);
                tag.setTagName(position.tagName);
                list.add(tag);
            }
            postTagAdapter.setList(list);
            rv.setAdapter(postTagAdapter);
            rv.setVisibility(View.VISIBLE);
        }

        // The listener looks the item up in postTagAdapter at click time, so it always matches the
        // list set above.
        postTagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                SameTagPostActivity.start(PostActivity.this, postTagAdapter.getItem(position));
            }
        });
    }

    /**
     * Replaces the favorite, like, comment and share icons with the theme's versions.
     * updateFavored and updateLike later switch between the selected and normal icons.
     */
    private void initCustomThemeUI() {
        favImage.setImageResource(ThemeRepository.getInstance().getIconFavorite());
        likeImage.setImageResource(ThemeRepository.getInstance().getIconLike());
        ImageView ivComment = findViewById(R.id.ivComment);
        ivComment.setImageResource(ThemeRepository.getInstance().getIconComment());
        ImageView ivShare = findViewById(R.id.ivShare);
        ivShare.setImageResource(ThemeRepository.getInstance().getIconShare());
    }

    /**
     * Both animations move by the view's own height and last 500 ms. Show slides from one height
     * below into place, and hide slides from place to one height below.
     */
    private void initAnimation() {
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(500);
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(500);
    }

    /**
     * Fetches the post. On success it converts and renders the post and then asks for the first
     * comment page. On failure it reports the error and closes the refresh spinner. On success the
     * spinner is closed by updateRefresh when the comment request finishes.
     */
    private void loadData() {
        ApiHelperImpl.getInstance().postPosts(mPostId, new DataConversionApiCallback<PostBean>(this) {
            @Override
            protected void success(PostBean postBean) {
                // The comments are requested even if conversion fails, as long as an earlier load
                // succeeded, and in that case the header stays as it was.
                PostData postData = ConversionFormatFactory.productPostBeanToData(postBean, false, null);
                if (postData != null) {
                    mPostData = postData;
                    initPostData();
                    nestedScrollView.setVisibility(View.VISIBLE);
                    mAddCommentView.setVisibility(View.VISIBLE);
                }
                if (mPostData != null) {
                    postComments(true);
                }
                // Called even when conversion returned null, so in that case the account-tag strip
                // is hidden instead of left stale.
                showUserTag(postData);
                if (postData != null) {
                    showTagPost(postData);
                }
            }

            // The base error handling runs first, then the page's own error display; the
            // pull-to-refresh is marked as failed.
            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
                PostActivity.this.onError(throwable);
                mSwipeRefreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Renders the header from mPostData in a fixed order: author and time, follow, favorite and
     * like states, the product-tag list, the media (photo pager or cropped video, none for other
     * types), caption, link previews, then the comment list, share code, description link and
     * poll. Adapters and the video builder stored on mPostData are built only once per PostData
     * object.
     */
    private void initPostData() {
        profileImage.setImageResource(R.drawable.profile_placeholder);
        ImageUtils.loadAvatar(mPostData.user.getAvatarUrl(), profileImage);
        ImageUtils.loadAvatar(mPostData.user.getAvatarUrl(), profileImage2);
        usernameText.setText(mPostData.user.getAccountName());
        // The view count is shown only to the post's author and only when it is above 0, formatted
        // with one decimal. The result reads as the time, a middle dot, then the count text.
        if (UserRepository.getInstance().isSelf(mPostData.user.getAccountId()) && mPostData.visitNum > 0) {
            timeText.setText(TimeUtil.formatTime(mPostData.date) + " \u00b7 " + String.format(this.getString(R.string.feed_detail_view_count), CommonUtils.formatNumberWithOneDecimal(mPostData.visitNum)));
        } else {
            timeText.setText(TimeUtil.formatTime(mPostData.date));
        }

        // These three read mPostData directly, so they must run after mPostData is assigned.
        updateFollow();
        updateFavored();
        updateLike();

        tagRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The tag adapter and its click handling are created once per PostData. Refreshes that
        // keep the same object reuse them.
        if (mPostData.tagAdapter == null) {
            mPostData.tagAdapter = new TagAdapter();
            mPostData.tagAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    final TagData tagData = mPostData.tagAdapter.getItem(position);

                    // Tapping a product first records the click without using the result. It then
                    // sends a local broadcast carrying the product SKU when the destination stored
                    // in MMKV is APP_NATIVE_STORE, and opens ProductActivity in every other case.
                    if (view.getId() == R.id.show_product || view.getId() == R.id.product_content) {
                        ApiHelperImpl.getInstance().productTagClick(tagData.productId, new DataConversionApiCallback(new DefaultLifecycleProvider()) {
                            @Override
                            protected void success(Object o) {
                            }
                        });

                        final String destination = MMKV.defaultMMKV().getString("productDetailPageDestination", "");
                        if ("APP_NATIVE_STORE".equals(destination)) {
                            Intent intent = new Intent("productDetailPageDestination");
                            intent.putExtra("tc.intent.param.product.code", tagData.productSku);
                            LocalBroadcastManager.getInstance(PostActivity.this).sendBroadcast(intent);
                        } else {
                            ProductActivity.start(PostActivity.this, tagData.productId);
                        }

                    } else if (view.getId() == R.id.product_image) {
                        // Tapping a product image matters only in image posts, where each tag can
                        // be highlighted on the current photo.
                        if (!mPostData.postContentType.equals("IMAGE")) {
                            return;
                        }

                        // Read before clearTags resets every isSelect to false, so a second tap on
                        // the same tag turns it off instead of selecting it again.
                        final boolean isSelect = tagData.isSelect;
                        clearTags(mPostData);

                        // clearTags has already reset the pager; this second reset keeps the
                        // adapter cleared before the new focus is applied.
                        if (mPostData.photoPagerAdapter != null) {
                            mPostData.photoPagerAdapter.reset();
                        }

                        if (isSelect) {
                            tagData.isSelect = false;
                            mPostData.tagAdapter.notifyDataSetChanged();
                        } else {
                            tagData.isSelect = true;
                            mPostData.tagAdapter.notifyDataSetChanged();
                            // The pager is told which product to highlight on the current page
                            // only when the photo area is showing.
                            if (photosLayout.getVisibility() == View.VISIBLE) {
                                mPostData.photoPagerAdapter.setFocus(mPostData.currentPager, tagData.productId);
                            }
                        }
                    }
                }
            });
        }
        tagRecyclerView.setAdapter(mPostData.tagAdapter);

        // Image posts hide the video player and show the photo pager. Video posts do the opposite,
        // and every other type hides both.
        if (mPostData.postContentType.equals("IMAGE")) {
            gsyVideoPlayer.setVisibility(View.GONE);
            photosLayout.setVisibility(View.VISIBLE);
            final ArrayList<PhotoData> photos = mPostData.photos;
            final PostPhotoAdapter pageAdapter;
            //有许多图
            if (photos.size() > 1) {
                photo_rv.setVisibility(View.VISIBLE);
                pageAdapter = new PostPhotoAdapter();
                pageAdapter.setWidth(36);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                photo_rv.setLayoutManager(linearLayoutManager);
                pageAdapter.setList(photos);
                photo_rv.setAdapter(pageAdapter);
                final HashMap<String, Integer> spaces = new HashMap<>();
                spaces.put("right_decoration", DisplayUtils.dpToPx(this, 3));
                photo_rv.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaces));
                // Tapping a thumbnail moves the pager, and onPageSelected then syncs the indicator
                // and the tags; the strip's highlight is set here and again in that callback.
                pageAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                        viewPager.setCurrentItem(position);
                        if (pageAdapter != null) {
                            pageAdapter.setSelectPos(position);
                        }
                    }
                });
            } else {
                photo_rv.setVisibility(View.GONE);
                pageAdapter = null;
            }
            // The number of dots always equals the number of photos, including one.
            viewPagerIndicator.setDotsCount(photos.size());

            // The pager adapter is created once per PostData. Its like callback goes to
            // postLike(true), the same path as a double tap, and its scale callback opens the
            // full-screen viewer.
            if (mPostData.photoPagerAdapter == null) {
                mPostData.photoPagerAdapter = new PhotoPagerAdapter(this, mPostData);
                mPostData.photoPagerAdapter.setPhotoPagerListener(new PhotoPagerAdapter.PhotoPagerListener() {
                    @Override
                    public void onLike(int pos) {
                        postLike(true);
                    }

                    @Override
                    public void onClick(ImageView imageView, int pos) {
                    }

                    @Override
                    public void onScale(ImageView imageView, int position) {
                        showBigImage(mPostData, position, imageView, viewPager);
                    }
                });

                // Start on the photo marked as default
                if (mPostData.photos.size() > 1) {
                    // If no photo is marked as default, currentPager keeps the value it already
                    // had.
                    int position = -1;
                    for (int i = 0; i < mPostData.photos.size(); ++i) {
                        if (mPostData.photos.get(i).isDefault) {
                            position = i;
                            break;
                        }
                    }

                    if (position != -1) {
                        mPostData.currentPager = position;
                    }
                }
            }
            // The pager is made as wide as the screen and as tall as the tallest photo scaled to
            // that width.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            params.width = screenWidth;

            // 选择最大height
            int height = 0;
            for (PhotoData photoData : photos) {
                // Example: a 1080 px screen with photos of 1000x1000 and 1000x1500 gives heights
                // of 1080 and 1620, so the pager is 1620 px tall. Integer division truncates, and
                // a photo with width 0 would throw ArithmeticException.
                height = Math.max(height, screenWidth * photoData.height / photoData.width);
            }
            params.height = height;

            viewPager.setLayoutParams(params);
            viewPager.setAdapter(mPostData.photoPagerAdapter);
            // Existing page listeners are removed first, so rendering the same pager again does
            // not stack duplicate listeners.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(final int i) {
                    viewPagerIndicator.setCurrent(i);

                    mPostData.currentPager = i;
                    clearTags(mPostData);
                    mPostData.photoPagerAdapter.showTagView(i);
                    // The tag list is hidden when the current photo has no tags, whether its list
                    // is null or empty.
                    final List<TagData> tags = photos.get(mPostData.currentPager).tags;
                    mPostData.tagAdapter.setList(tags);
                    tagRecyclerView.setVisibility(tags == null || tags.isEmpty() ? View.GONE : View.VISIBLE);
                    if (pageAdapter != null) {
                        pageAdapter.setSelectPos(i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Restores the stored page, for example the default photo chosen above, before the
            // first frame is drawn.
            viewPager.setCurrentItem(mPostData.currentPager);
            viewPagerIndicator.setCurrent(mPostData.currentPager);
            // The tag list is filled from the starting photo. With no photos or no tags on that
            // photo the list is hidden.
            if (photos.size() > 0 && photos.get(mPostData.currentPager).tags.size() > 0) {
                mPostData.tagAdapter.setList(photos.get(mPostData.currentPager).tags);
            } else {
                tagRecyclerView.setVisibility(View.GONE);
            }
        } else if (mPostData.postContentType.equals("VIDEO")) {
            // The video is cropped to the visible region given by its start and end percentages of
            // each axis.
            final VideoData videoData = mPostData.video;
            photosLayout.setVisibility(View.GONE);
            gsyVideoPlayer.setVisibility(View.VISIBLE);
            ImageView imageView = new ImageView(this);
            final int originWidth = videoData.width;
            final int originHeight = videoData.height;
            // Example: a 1920x1080 source with x from 0.2 to 0.7625 and y from 0 to 1 has a
            // visible region of 1920*0.5625 by 1080, which is 1080x1080.
            final int visibleWidth = (int) (originWidth * (videoData.endPercentX - videoData.startPercentX));
            final int visibleHeight = (int) (originHeight * (videoData.endPercentY - videoData.startPercentY));
            // The cover image is screen-wide with the visible region's aspect ratio; for the
            // 1080x1080 region on a 1080 px screen it is 1080x1080.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth * visibleHeight / visibleWidth));
            // With no cover photo URL, Glide loads the video URL itself to get a still frame.
            if (!TextUtils.isEmpty(videoData.photoUrl)) {
                Glide.with(PostActivity.this).load(videoData.photoUrl).into(imageView);
            } else {
                Glide.with(PostActivity.this).load(videoData.videoUrl).into(imageView);
            }

            // Starts with a 9dp top margin. Only a square crop replaces the top margin, and the
            // left margin is set only in that case.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtils.dpToPx(this, 9), 0, 0);
            //视频宽高
            int videoWidth = screenWidth;
            int videoHeight = videoWidth;

            //视频裁剪
            if (visibleWidth == visibleHeight) {
                // 宽高相同可能被裁剪
                if (originWidth > originHeight) {
                    // Landscape source with a square crop: the height fills the screen width and
                    // the width grows to match. For 1920x1080 on a 1080 px screen this gives
                    // 1920x1080.
                    videoWidth = screenWidth * originWidth / originHeight;
                    videoHeight = screenWidth;
                } else {
                    // Portrait or square source: the width stays at the screen width and the
                    // height grows by the aspect ratio. For 1080x1920 this gives 1080x1920.
                    videoHeight = videoWidth * originHeight / originWidth;
                }

                // Negative margins crop the video to its visible square
                params.topMargin = (int) ((videoHeight) * (-videoData.startPercentY));
                // Negative margins move the oversized player so that only the visible square
                // shows. With the 1920-wide example and startPercentX 0.2, leftMargin is
                // -(1920*0.2) = -384.
                params.leftMargin = (int) (videoWidth * (-videoData.startPercentX));
            } else {
                // A region that is not square is shown whole: full width, with the height
                // following the source aspect ratio.
                videoHeight = videoWidth * originHeight / originWidth;
            }

            // These sizes replace the MATCH/WRAP values set when params was created above.
            params.width = videoWidth;
            params.height = videoHeight;
            gsyVideoPlayer.setLayoutParams(params);
            gsyVideoPlayer.setMuted(videoData.isMuted);
            // The double-tap heart animation is sized to the player height computed above.
            gsyVideoPlayer.setHeartImageView(videoHeight);

            // Built once per PostData. The player loops, caches while it plays, starts as soon as
            // it is prepared, ignores touch gestures and applies its mute state again when
            // preparation finishes.
            if (mPostData.gsyVideoOptionBuilder == null) {
                final String source1 = videoData.videoUrl;
                mPostData.gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
                mPostData.gsyVideoOptionBuilder.setShowFullAnimation(false)
                        .setLooping(true)
                        .setRotateViewAuto(false)
                        .setIsTouchWiget(false)
                        .setIsTouchWigetFull(false)
                        .setNeedShowWifiTip(false)
                        .setRotateWithSystem(false)
                        .setPlayTag(TAG)
                        .setUrl(source1)
                        .setCacheWithPlay(true) // 开启边播边缓存
                        .setStartAfterPrepared(true)
                        .setThumbImageView(imageView)
                        .setNeedLockFull(false)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                // Runs on each prepare, so the mute setting given by setMuted
                                // above is applied after the media is ready.
                                gsyVideoPlayer.setNeedMute();
                            }
                        }).build(gsyVideoPlayer);

                // A double tap on the player likes the post through postLike(true), which on an
                // already liked post only plays the heart.
                gsyVideoPlayer.setThumbImageViewClick();
                gsyVideoPlayer.setSampleCoverVideoListener(new SampleCoverVideo.SampleCoverVideoListener() {
                    @Override
                    public void onDoubleClick() {
                        postLike(true);
                    }
                });
                // Playback starts only when the builder is first created; a later render for the
                // same PostData leaves the player alone.
                gsyVideoPlayer.startPlayLogic();
            }

            // The video's product tags feed the same tag adapter used for photos. With none, the
            // list is hidden.
            if (videoData.tags.size() > 0) {
                mPostData.tagAdapter.setList(videoData.tags);
            } else {
                tagRecyclerView.setVisibility(View.GONE);
            }

        } else {
            // Any content type other than IMAGE or VIDEO shows no media area.
            gsyVideoPlayer.setVisibility(View.GONE);
            photosLayout.setVisibility(View.GONE);
        }

        // A null or empty caption hides the caption view. Otherwise TextViewUtils fills the
        // expandable text with the author name and the content items.
        if (mPostData.caption == null || mPostData.caption.isEmpty()) {
            captionText.setVisibility(View.GONE);
        } else {
            captionText.setVisibility(View.VISIBLE);
            TextViewUtils.listTextExpand(this, captionText, mPostData, mPostData.user.getAccountName(), mPostData.commentContentDataList, null, false, false);
        }

        // The caption colour follows the theme mode, independently of the text colours set by the
        // theme repository.
        if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            captionText.setContentTextColor(getResources().getColor(R.color.dark_main_text_color));
        } else {
            captionText.setContentTextColor(getResources().getColor(R.color.light_main_text_color));
        }
        // Clipping to the outline makes the preview cards follow their background's rounded shape.
        urlPreview.setClipToOutline(true);
        urlVideoPreview.setClipToOutline(true);
        // Every content item with a URL fills either the video preview or the link preview; a
        // later item of the same kind overwrites an earlier one. Video previews show a frame at
        // 1.5 s (Glide's frame takes microseconds) and the title. Link previews show an image only
        // for URLs starting with http.
        if (mPostData.commentContentDataList != null) {
            for (final CommentContentData commentContentData : mPostData.commentContentDataList) {
                if (commentContentData.url != null) {
                    if (commentContentData.type.equals("LINK_VIDEO")) {
                        urlVideoPreview.setVisibility(View.GONE);

                        final ImageView photo = (ImageView) urlVideoPreview.findViewById(R.id.url_video_photo);
                        Glide.with(this)
                                .load(commentContentData.url)
                                .frame(1500000)
                                .centerCrop()
                                .into(photo);
                        TextView title = (TextView) urlVideoPreview.findViewById(R.id.url_video_title);
                        title.setText(commentContentData.urlTitle);
                        // The click handler is attached only when CommonUtils finds a YouTube id
                        // in the URL; it opens the original URL through playYoutube.
                        final String youtubeVideoId = CommonUtils.getYoutubeVideoId(commentContentData.url);
                        if (youtubeVideoId != null) { // Youtube video
                            urlVideoPreview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    playYoutube(commentContentData.url, youtubeVideoId);
                                }
                            });
                        }
                    } else {
                        urlPreview.setVisibility(View.GONE);
                        final LinearLayout urlPhotoLayout = (LinearLayout) urlPreview.findViewById(R.id.url_photo_layout);
                        final ImageView photo = (ImageView) urlPreview.findViewById(R.id.url_photo);
                        if (commentContentData.urlPhoto != null && commentContentData.urlPhoto.startsWith("http")) {
                            Glide.with(this)
                                    .load(commentContentData.urlPhoto)
                                    .centerCrop()
                                    .into(photo);
                            urlPhotoLayout.setVisibility(View.VISIBLE);
                        } else {
                            urlPhotoLayout.setVisibility(View.GONE);
                        }
                        final TextView urlTitle = (TextView) urlPreview.findViewById(R.id.url_title);
                        urlTitle.setText(commentContentData.urlTitle);
                        // Tapping a link preview opens the content item's URL in AgentWebActivity.
                        urlPreview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AgentWebActivity.newInstance(PostActivity.this, commentContentData.url);
                            }
                        });
                    }
                }
            }
        }
        // The comment list is set up after the header; the share-code card, the description link
        // and the poll are rendered last.
        initPostComment();
        //设置主播口令
        showShareJson(mPostData);
        // Link preview
        showPostDesc(mPostData);
        //Poll
        showPoll(mPostData);
    }

    /**
     * Opens a full-screen viewer over all of the post's photos, starting at position. Swiping in
     * the viewer moves the pager without animation so the two stay in step. Nothing happens while
     * the post is still marked as processing.
     */
    private void showBigImage(PostData postData, int position, ImageView imageView, ViewPager viewPager) {
        if (postData.isProcessing) return;
        PhotoViewer photoViewer = new PhotoViewer(PostActivity.this);
        List<Object> images = new ArrayList<>();
        for (PhotoData photoData : postData.photos) {
            images.add(photoData.photoUrl);
        }
        // Only photo URLs are passed, in the same order as the pager, so viewer and pager indexes
        // match.
        photoViewer.setImageUrls(images);
        photoViewer.setSrcView(null, position);
        photoViewer.setXPopupImageLoader(new SmartGlideImageLoader());
        photoViewer.isShowIndicator(false);
        photoViewer.isShowPlaceholder(false);
        photoViewer.isShowSaveButton(false);
        photoViewer.setStateListener(new PhotoViewer.StateListener() {
            @Override
            public void onPositionChanged(ImageViewerPopupView popupView, int newPosition) {
                viewPager.setCurrentItem(newPosition, false);
            }
        });
        // The popup is destroyed when dismissed, so each call builds a new viewer.
        new XPopup.Builder(PostActivity.this)
                .isDestroyOnDismiss(true)
                .asCustom(photoViewer)
                .show();
    }

    /**
     * Shows the share-code card when the post has one. The author sees the disabled icon and muted
     * count and cannot download. Everyone else gets a press highlight and a download action that
     * requires sign-in and ignores taps within 1000 ms of the previous one.
     */
    private void showShareJson(final PostData postData) {
        //主播口令
        final ShareJsonBean shareJsonBean = postData.shareJson;
        if (shareJsonBean == null) {
            llShareJson.setVisibility(View.GONE);
            return;
        }
        llShareJson.setVisibility(View.VISIBLE);
        ivAppLogo.setCornerRadius(DisplayUtils.dpToPx(this, 3));
        // An empty logo URL falls back to the bundled default logo.
        if (!TextUtils.isEmpty(shareJsonBean.getAppLogo())) {
            ImageUtils.loadMediaImage(shareJsonBean.getAppLogo(), ivAppLogo);
        } else {
            ivAppLogo.setImageResource(R.drawable.dark_default_share_json_logo);
        }
        ImageUtils.loadImageWithoutPlaceHolder(shareJsonBean.getThumbnail(), ivThumbnail);
        if (UserRepository.getInstance().isSelf(postData.user.getAccountId())) {
            // A setting of 0 means no custom icon, so the icon defined in the layout stays.
            if (TeamCircleSDK.getInstance().getShareJsonSetting().getIconShareJsonDownloadDisable() != 0) {
                ivDownload.setImageResource(TeamCircleSDK.getInstance().getShareJsonSetting().getIconShareJsonDownloadDisable());
            }
            tvDownloadNum.setTextColor(ThemeRepository.getInstance().getAssistTextColor());
            llDownloadShareJson.setOnTouchListener(null);
        } else {
            if (TeamCircleSDK.getInstance().getShareJsonSetting().getIconShareJsonDownload() != 0) {
                ivDownload.setImageResource(TeamCircleSDK.getInstance().getShareJsonSetting().getIconShareJsonDownload());
            }
            tvDownloadNum.setTextColor(ThemeRepository.getInstance().getMainTextColor());
            // Down highlights the card, up or cancel makes it transparent again, and the event is
            // still passed to onTouchEvent so the click listener below fires.
            llDownloadShareJson.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    XLog.e("Download load share json onTouch:%s", event.getAction());
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        llShareJson.setBackgroundColor(ThemeRepository.getInstance().getFeedDownloadShareJsonBackgroundColor());
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        llShareJson.setBackgroundColor(ContextCompat.getColor(PostActivity.this, R.color.transparent));
                    }
                    return llDownloadShareJson.onTouchEvent(event);
                }
            });
        }
        // A count of 0 hides the label; other counts are formatted with one decimal by
        // CommonUtils.
        if (shareJsonBean.getDownloadNumber() == 0) {
            tvDownloadNum.setVisibility(View.GONE);
        } else {
            tvDownloadNum.setVisibility(View.VISIBLE);
            tvDownloadNum.setText(CommonUtils.formatNumberWithOneDecimal(shareJsonBean.getDownloadNumber()));
        }
        // Tapping does nothing when sign-in is needed, for the author, or when the post has no
        // share code.
        llDownloadShareJson.setOnClickListener((view) -> {
            if (!UserRepository.getInstance().checkIfNeedSignIn()) {
                if (UserRepository.getInstance().isSelf(postData.user.getAccountId())) {
                    return;
                }
                if (postData.shareJson != null) {
                    if (CommonUtils.isFastDoubleClick(llDownloadShareJson, 1000)) {
                        return;
                    }
                    downloadShareJson(postData);
                }
            }
        });
    }

    // Link preview of the post description
    private void showPostDesc(final PostData mPostData) {
        // Parses the description's extra-fields JSON into PostDescExtraField and fills the url_rl
        // card with an image, provider, title and description. If parsing gives null, the card is
        // left visible but unfilled. A card with no description or no extra fields is hidden.
        RelativeLayout llUrl = findViewById(R.id.url_rl);
        if (mPostData != null && mPostData.postDesc != null && mPostData.postDesc.getExtraFields() != null) {
            llUrl.setClipToOutline(true);
            llUrl.setVisibility(View.VISIBLE);
            ImageView urlImg = findViewById(R.id.url_img_iv);
            TextView urlTv = findViewById(R.id.url_tv);
            TextView titleTv = findViewById(R.id.title_tv);
            TextView desTv = findViewById(R.id.des_tv);
            Log.d("showPostDesc", "postData.postDesc.getExtraFields(" + mPostData.postDesc.getExtraFields());
            PostDescExtraField extraField = (PostDescExtraField) GsonUtil.gToBean(mPostData.postDesc.getExtraFields(), PostDescExtraField.class);
            if (extraField == null) {
                return;
            }

            // A null image URL leaves the image view as it was.
            if (extraField.getImageUrl() != null) {
                Glide.with(this)
                        .load(extraField.getImageUrl())
                        .centerCrop()
                        .into(urlImg);
            }
            urlTv.setText(extraField.getProvider_display());
            final YouTubePlayerView thumbnail = findViewById(R.id.video_thumbnail);
            // A one-element array lets both the player listener and the click handler share the
            // player once it is ready.
            final YouTubePlayer[] curYouTubePlayer = new YouTubePlayer[1];
            // Anything that is not LINK_VIDEO, or has no original URL, shows only the image.
            if (!("LINK_VIDEO".equals(mPostData.postDesc.getContentType())) || extraField.getOriginalUrl() == null) {
                findViewById(R.id.url_img_iv).setVisibility(View.VISIBLE);
                findViewById(R.id.url_play_iv).setVisibility(View.GONE);
                findViewById(R.id.video_thumbnail).setVisibility(View.GONE);
            } else if (extraField.getOriginalUrl().split("v=").length < 2 && !(extraField.getOriginalUrl().startsWith("https://vimeo.com") && extraField.getOriginalUrl().split("https://vimeo.com/").length >= 2)) {
                findViewById(R.id.url_img_iv).setVisibility(View.VISIBLE);
                findViewById(R.id.url_play_iv).setVisibility(View.GONE);
                findViewById(R.id.video_thumbnail).setVisibility(View.GONE);
            } else {
                // Playable videos show the image, a play icon and the embedded player view
                // together until the player is ready.
                findViewById(R.id.url_img_iv).setVisibility(View.VISIBLE);
                findViewById(R.id.url_play_iv).setVisibility(View.VISIBLE);
                findViewById(R.id.video_thumbnail).setVisibility(View.VISIBLE);

                new IFramePlayerOptions.Builder().controls(0).build();

                // When the player is ready it is stored, the play icon is removed and the image
                // becomes INVISIBLE (it keeps its space) behind the player. The default UI is
                // attached and the video is cued at 0 s, which loads it without starting playback.
                thumbnail.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        Log.d("onReady", "onReady");
                        curYouTubePlayer[0] = youTubePlayer;
                        findViewById(R.id.url_play_iv).setVisibility(View.GONE);
                        findViewById(R.id.url_img_iv).setVisibility(View.INVISIBLE);
                        thumbnail.setVisibility(View.VISIBLE);
                        DefaultPlayerUiController defaultPlayerUiController = new DefaultPlayerUiController(thumbnail, youTubePlayer);
                        thumbnail.setCustomPlayerUi(defaultPlayerUiController.getRootView());
                        thumbnail.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        // The id is the text after the first v=; otherwise it is the path after
                        // the other video-site prefix.
                        if (extraField.getOriginalUrl().split("v=").length >= 2)
                            youTubePlayer.cueVideo(extraField.getOriginalUrl().split("v=")[1], 0);
                        else
                            youTubePlayer.cueVideo(extraField.getOriginalUrl().split("https://vimeo.com/")[1], 0);
                    }
                });
            }
            // A missing title or description hides its line instead of showing empty text.
            if (extraField.getTitle() != null) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(extraField.getTitle());
            } else {
                titleTv.setVisibility(View.GONE);
            }
            if (extraField.getDescription() != null) {
                desTv.setVisibility(View.VISIBLE);
                desTv.setText(extraField.getDescription());
            } else {
                desTv.setVisibility(View.GONE);
            }

            // Tapping a LINK card opens the original URL in AgentWebActivity. Tapping a LINK_VIDEO
            // card reveals the player and cues the v= id again, once the player is ready.
            findViewById(R.id.url_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("showPostDesc", "postData.postDesc.getContentType()" + mPostData.postDesc.getContentType());
                    if ("LINK".equals(mPostData.postDesc.getContentType())) {
                        AgentWebActivity.newInstance(PostActivity.this, extraField.getOriginalUrl());
                    } else if ("LINK_VIDEO".equals(mPostData.postDesc.getContentType())) {
                        thumbnail.setVisibility(View.VISIBLE);
                        findViewById(R.id.url_play_iv).setVisibility(View.GONE);
                        findViewById(R.id.url_img_iv).setVisibility(View.INVISIBLE);
                        if (curYouTubePlayer[0] != null && extraField.getOriginalUrl() != null && extraField.getOriginalUrl().split("v=").length >= 2)
                            curYouTubePlayer[0].cueVideo(extraField.getOriginalUrl().split("v=")[1], 0);
                    }
                }
            });
        } else {
            //没得link
            llUrl.setVisibility(View.GONE);
        }
    }

    //投票
    private void showPoll(final PostData postData) {
        // Shows the poll block only when the post has a vote. It renders the closing state and the
        // options, and lets a signed-in user vote. Without a vote both the poll block and the
        // closing-date row are hidden.
        if (postData.vote != null) {
            poll_ll.setVisibility(View.VISIBLE);

            if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
                poll_ll.setBackgroundResource(R.drawable.bg_poll_content);
            } else {
                poll_ll.setBackgroundResource(R.drawable.bg_poll_content_light);
            }
            // The end time is a timestamp in milliseconds. A null end time means the poll has no
            // closing row.
            Long date = postData.vote.getVotingEndTimestamp();
            if (date != null) {
                close_date_ll.setVisibility(View.VISIBLE);
                CountdownView countDownView = findViewById(R.id.countDownView);
                TextView tvClose = findViewById(R.id.close_date_text);

                // Polls past their deadline show a closed label with a style that depends on the
                // theme.
                if (TimeUtil.isDeadline(date)) {
                    tvClose.setText("Poll Closed");

                    if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
                        tvClose.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.time_over), null, null, null);
                        tvClose.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                    } else {
                        // In the light theme the shared drawable is tinted grey so that it matches
                        // the grey text.
                        Drawable drawable = getDrawable(R.drawable.time_over);
                        drawable.setTint(getResources().getColor(R.color.color_75787C));
                        tvClose.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tvClose.setTextColor(getResources().getColor(R.color.color_75787C));
                    }
                } else {
                    // Open polls use the clock icon and green text.
                    tvClose.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.time), null, null, null);
                    tvClose.setTextColor(getResources().getColor(R.color.color_44D7B6));

                    // Less than one hour left (3600000 ms) starts a live countdown. For example,
                    // 45 minutes left is 2700000 ms, so the countdown starts from 2700000.
                    if ((date - new Date().getTime()) < 3600000) {
                        countDownView.setVisibility(View.VISIBLE);
                        countDownView.start(date - new Date().getTime());
                        tvClose.setText("Poll ends in ");
                    } else {
                        countDownView.setVisibility(View.GONE);
                        // One hour or more shows the formatted end time and no countdown.
                        tvClose.setText("Poll ends in " + TimeUtil.formatTimeVote(postData.vote.getVotingEndTimestamp()));
                    }
                }

            } else {
                close_date_ll.setVisibility(View.GONE);
            }

            Log.d("postData.vote.getOptions()", "postData.vote.getOptions()" + postData.vote.getOptions().size());
            RecyclerView rv = findViewById(R.id.poll_option_rv);
            rv.setLayoutManager(new LinearLayoutManager(this));

            PostPollOptionAdapter optionAdapter = new PostPollOptionAdapter();

            // A vote requires sign-in. It vibrates for 200 ms and calls the API. Only on success
            // does it store the chosen option, copy each option's rate and count from the server,
            // highlight the choice, notify other screens and redraw.
            optionAdapter.setOnClickVoteListener(new PostPollOptionAdapter.OnClickVoteListener() {
                @Override
                public void onClickVote(int position, VoteOption option) {
                    if (!UserRepository.getInstance().checkIfNeedSignIn()) {
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(200);

                        ApiHelperImpl.getInstance().accountVote(postData.postId, option.getOptionId(), new DataConversionApiCallback<PostBean>(PostActivity.this) {
                            @Override
                            protected void success(PostBean postBean) {
                                postData.vote.setVoteOptionId(option.getOptionId());
                                // Options are matched by index, so the server's list is taken to
                                // be in the same order as the local one.
                                for (int i = 0; i < postBean.getVote().getOptions().size(); i++) {
                                    VoteOption myVoteOption = postBean.getVote().getOptions().get(i);
                                    VoteOption localVoteOption = postData.vote.getOptions().get(i);
                                    localVoteOption.setVoteRate(myVoteOption.getVoteRate());
                                    localVoteOption.setVoteNum(myVoteOption.getVoteNum());
                                }
                                optionAdapter.setSelectOptionId(option.getOptionId());

                                // Other pages showing this post can apply the same vote from the
                                // returned PostBean.
                                EventBus.getDefault().post(new VotePostStatusEvent(mPostData.postId, option.getOptionId(), postBean));

                                optionAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
            });
            // The adapter gets the post's own option objects, so the rates and counts written in
            // the success handler appear after notifyDataSetChanged.
            optionAdapter.setList(postData.vote.getOptions());
            optionAdapter.setSelectOptionId(postData.vote.getVoteOptionId());
            rv.setAdapter(optionAdapter);

            optionAdapter.setVoteBean(postData.vote);
            optionAdapter.notifyDataSetChanged();
        } else {
            poll_ll.setVisibility(View.GONE);
            close_date_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the code's content and app id in MMKV and broadcasts a local success intent. It then
     * posts ShareJsonDownloadEvent, whose handler here adds 1 to the shown count, and reports the
     * download to the server without using the result.
     */
    private void downloadShareJson(final PostData postData) {
        // The content and app id are written before the broadcast, so a receiver can read them
        // when it handles the intent.
        MMKV.defaultMMKV().putString("tc.cache.key.share.json.content", postData.shareJson.getContent());
        MMKV.defaultMMKV().putString("tc.cache.key.share.json.appid", postData.shareJson.getAppId());
        final Intent intent = new Intent("tc.action.download.share.json.success");
        LocalBroadcastManager.getInstance(PostActivity.this).sendBroadcast(intent);
        EventBus.getDefault().post(new ShareJsonDownloadEvent(mPostId));
        tvShareJsonDownloadTips.post(() -> {
        });
        ApiHelperImpl.getInstance().downloadShareJson(postData.postId, new DataConversionApiCallback(new DefaultLifecycleProvider()) {
            @Override
            protected void success(Object object) {
            }
        });
    }

    /**
     * Slides the stored tip text in, keeps it 6000 ms, slides it out over 500 ms and then hides
     * it. Both pending runnables are kept as keyed view tags, so a repeat call cancels them and
     * restarts the sequence from the beginning.
     */
    private void showDownloadShareJsonAnimation(TextView textView) {
        // Cancelling the old animation and both delayed runnables first keeps an earlier call from
        // hiding the new tip part-way.
        textView.clearAnimation();
        textView.removeCallbacks((Runnable) textView.getTag(R.id.tag_show_animation));
        textView.removeCallbacks((Runnable) textView.getTag(R.id.tag_hide_animation));
        textView.setText(MMKV.defaultMMKV().getString("tc.cache.key.share.json.downloaded.tips", ""));
        textView.setVisibility(View.VISIBLE);
        textView.startAnimation(showAnimation);

        // The local runnable names shadow the fields; hideAnimation inside still refers to the
        // field's slide-out animation when startAnimation is called.
        Runnable showAnimation = () -> {
            textView.clearAnimation();
            textView.startAnimation(hideAnimation);

            Runnable hideAnimation = () -> {
                textView.setVisibility(View.GONE);
                // Clears the plain tag only; the keyed tags keep their runnables until the next
                // call replaces them.
                textView.setTag(null);
            };
            textView.setTag(R.id.tag_hide_animation, hideAnimation);
            textView.postDelayed(hideAnimation, 500);
        };
        textView.setTag(R.id.tag_show_animation, showAnimation);
        // 6000 ms after sliding in, the hide step starts.
        textView.postDelayed(showAnimation, 6000);
    }

    /**
     * Creates the comment adapter and every comment listener once per PostData, then attaches it
     * to the list with change animations off. Long presses open the menu for the post's author or
     * the comment's author. Likes toggle at once. Replies set the reply target and scroll the row
     * above the input, and load-more fetches further replies.
     */
    private void initPostComment() {
        updateComment();
        if (mPostData.commentAdapter == null) {
            // Stable ids let the list keep rows matched across the full refreshes done by
            // secondRefresh.
            mPostData.commentAdapter = new CommentAdapter(3);
            mPostData.commentAdapter.setHasStableIds(true);
            mPostData.commentAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(final BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                    final CommentData commentData = mPostData.commentAdapter.getItem(position);
                    // The menu appears only when the current user wrote the post or the comment,
                    // and never for a comment that is still sending.
                    if (!commentData.isProcessing && (UserRepository.getInstance().isSelf(mPostData.user.getAccountId()) || UserRepository.getInstance().isSelf(commentData.user.getAccountId()))) {
                        showMenu(position, -1, commentData);
                    }
                    return false;
                }
            });
            mPostData.commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                    final CommentData commentData = mPostData.commentAdapter.getItem(position);
                    // Placeholder comments that are still sending ignore every child click.
                    if (commentData.isProcessing) {
                        return;
                    }

                    if (view.getId() == R.id.like) {
                        if (!UserRepository.getInstance().checkIfNeedSignIn()) {
                            // Optimistic toggle: an unliked comment with 4 likes becomes liked
                            // with 5. The event carries parent id 0 to mark a top-level comment.
                            // The API result is not used to roll back.
                            commentData.isLiked = !commentData.isLiked;
                            commentData.likeNumber = commentData.isLiked ? (commentData.likeNumber + 1) : (commentData.likeNumber - 1);
                            EventBus.getDefault().post(new LikeCommentStatusEvent(mPostId, commentData.commentId, 0, commentData.isLiked, commentData.likeNumber));
                            //Un / like a reply or comment
                            ApiHelperImpl.getInstance().postCommentsLike(commentData.commentId, new DataConversionApiCallback(PostActivity.this) {
                                @Override
                                protected void success(Object object) {
                                }
                            });
                        }
                    } else if (view.getId() == R.id.comment_profile) {
                        AccountActivity.start(PostActivity.this, commentData.user.getAccountId());
                    } else if (view.getId() == R.id.reply_button) {
                        // Any earlier selection is cleared first without hiding the keyboard,
                        // because editing restarts below.
                        doneEditing(-1, false);
                        if (!UserRepository.getInstance().checkIfNeedSignIn()) {
                            // The replied-to row is highlighted, and selectedParent remembers it
                            // so doneEditing can clear it later.
                            commentData.isSelected = true;
                            mPostData.commentAdapter.notifyItemChanged(position);
                            selectedParent = position;
                            // Posted so that it runs after the highlight change has been laid out.
                            // It sums the measured heights of the rows above plus this comment's
                            // own first-level block, then adds the header height.
                            nestedScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    final int postRootViewH = postRootView.getMeasuredHeight();
                                    int height = 0;
                                    // getChildAt counts attached views, so it matches adapter
                                    // positions only while every row from 0 is laid out; missing
                                    // rows add 0.
                                    for (int i = 0; i < position; i++) {
                                        final View child = commentLayoutManager.getChildAt(i);
                                        if (child != null) {
                                            height += child.getMeasuredHeight();
                                        }
                                    }
                                    View child = commentLayoutManager.getChildAt(position);
                                    height += child.findViewById(R.id.flFirstLevelComment).getMeasuredHeight();
                                    final int replyH = height;
                                    // The 500 ms delay gives the keyboard time to open.
                                    // commentScrollPosition is read inside the delayed runnable,
                                    // so it uses the value the layout listener computed after the
                                    // resize.
                                    nestedScrollView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Example: a header of 1200, rows above of 300 and
                                            // 250, an own block of 180 and commentScrollPosition
                                            // 900 give a scroll to 1200+730-900 = 1030.
                                            int yOffset = postRootViewH + replyH - commentScrollPosition;
                                            nestedScrollView.smoothScrollTo(0, yOffset);
                                        }
                                    }, 500);
                                }
                            });

                            mReplyIndicator.setVisibility(View.VISIBLE);
                            // Tapping the reply indicator cancels the reply: it clears the text,
                            // targets the post again, clears the selection and hides the keyboard.
                            mReplyIndicator.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mCommentEditText.getText().clear();
                                    mAddCommentView.setCommentId(0, 0);
                                    doneEditing(-1, true);
                                }
                            });
                            // A reply to a top-level comment passes 0 as the second id;
                            // reply-to-reply below passes the top-level comment's id instead.
                            mAddCommentView.setCommentId(commentData.commentId, 0);
                            // A null or empty name gives an empty prefix, and startEditing then
                            // adds no @mention.
                            final String toUser = TextUtils.isEmpty(commentData.user.getAccountName()) ? "" : commentData.user.getAccountName();
                            mReplyIndicatorText.setText(String.format(getString(R.string.replying), toUser));
                            startEditing(toUser);
                        }
                    } else if (view.getId() == R.id.more_button) {
                        showReportCommentAction(position, null, commentData);
                    } else if (view.getId() == R.id.llMoreComment) {
                        // More replies are fetched only while fewer are loaded than subCommentNum.
                        // The cursor is the last loaded reply's id, or 0 to start from the
                        // beginning.
                        final List<CommentData> commentDataList = commentData.commentAdapter.getData();
                        if (commentDataList.size() < commentData.subCommentNum) {
                            final int lastCommentId = commentDataList.size() > 0 ? commentDataList.get(commentDataList.size() - 1).commentId : 0;
                            postSecondComments(position, commentData, lastCommentId);
                        }
                    }
                }
            });
            // Only these child views report long clicks to the listener below.
            mPostData.commentAdapter.addChildLongClickViewIds(
                    R.id.comment_profile,
                    R.id.comment_text,
                    R.id.reply_button,
                    R.id.more_button,
                    R.id.url_preview,
                    R.id.url_video_preview,
                    R.id.root_view
            );
            mPostData.commentAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
                @Override
                public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    final CommentData commentData = mPostData.commentAdapter.getItem(position);
                    if (!commentData.isProcessing && (UserRepository.getInstance().isSelf(mPostData.user.getAccountId()) || UserRepository.getInstance().isSelf(commentData.user.getAccountId()))) {
                        showMenu(position, -1, commentData);
                    }

                    return false;
                }
            });


            // Callbacks for events inside a comment row and its nested reply list. Child positions
            // index the reply adapter, while parent positions index the top-level adapter.
            mPostData.commentAdapter.setListener(new CommentAdapter.OnCommentAdapterClickListener() {
                @Override
                public void onLongClick(CommentData commentData, int parentPosition) {
                    // The passed comment is replaced by the top-level item at parentPosition, so
                    // the menu always targets that top-level comment.
                    commentData = mPostData.commentAdapter.getItem(parentPosition);
                    if (!commentData.isProcessing && (UserRepository.getInstance().isSelf(mPostData.user.getAccountId()) || UserRepository.getInstance().isSelf(commentData.user.getAccountId()))) {
                        showMenu(parentPosition, -1, commentData);
                    }
                }

                @Override
                public void onPreviewVideo(CommentData commentData, int position, VideoData video) {
                    // The comment is looked up again by position to check its sending state; the
                    // preview is tied to the top-level comment with parent id 0.
                    final CommentData comment = mPostData.commentAdapter.getItem(position);
                    if (comment.isProcessing) {
                        return;
                    }
                    PreviewVideoActivity.start(PostActivity.this, mPostId, video, comment, 0);
                }

                @Override
                public void onPreviewGif(CommentData commentData, int position, String imageUrl) {
                    final CommentData comment = mPostData.commentAdapter.getItem(position);
                    if (comment.isProcessing) {
                        return;
                    }
                    PreviewGifActivity.start(PostActivity.this, mPostId, imageUrl, comment, 0);
                }

                @Override
                public void onPreviewImage(CommentData commentData, int layoutPosition, ArrayList<PhotoData> photoDataArrayList, int position) {
                    final CommentData comment = mPostData.commentAdapter.getItem(layoutPosition);
                    if (comment.isProcessing) {
                        return;
                    }
                    // Photos are converted to PhotoResult, the type the preview screen takes for
                    // its list.
                    ArrayList<PhotoResult> imageResultList = new ArrayList<>();
                    for (PhotoData photoData : photoDataArrayList) {
                        imageResultList.add(new PhotoResult(photoData.photoUrl, photoData.width, photoData.height));
                    }
                    PreviewPhotoActivity.start(PostActivity.this, mPostId, imageResultList, position, comment, 0);
                }

                @Override
                public void onYoutubeVideo(String originUrl, String youtubeVideoId) {
                    playYoutube(originUrl, youtubeVideoId);
                }

                @Override
                public void onChildItemChildClick(RecyclerView recyclerView, CommentAdapter childAdapter, View view, CommentData parentCommentData, int position) {
                    // position indexes childAdapter, the reply list of parentCommentData.
                    final CommentData commentData = childAdapter.getItem(position);
                    if (commentData.isProcessing) {
                        return;
                    }

                    if (view.getId() == R.id.like) {
                        if (!UserRepository.getInstance().checkIfNeedSignIn()) {
                            commentData.isLiked = !commentData.isLiked;
                            commentData.likeNumber = commentData.isLiked ? (commentData.likeNumber + 1) : (commentData.likeNumber - 1);
                            // Same optimistic toggle as for top-level comments; the event carries
                            // the parent id so subscribers patch the reply inside that parent.
                            EventBus.getDefault().post(new LikeCommentStatusEvent(mPostId, commentData.commentId, parentCommentData.commentId, commentData.isLiked, commentData.likeNumber));
                            //Un / like a reply or comment
                            ApiHelperImpl.getInstance().postCommentsLike(commentData.commentId, new DataConversionApiCallback(PostActivity.this) {
                                @Override
                                protected void success(Object object) {
                                }
                            });
                        }
                    } else if (view.getId() == R.id.comment_profile) {
                        AccountActivity.start(PostActivity.this, commentData.user.getAccountId());
                    } else if (view.getId() == R.id.reply_button) {
                        // Selection is cleared before the sign-in check, so a signed-out tap still
                        // drops an earlier highlight.
                        doneEditing(-1, false);
                        if (UserRepository.getInstance().checkIfNeedSignIn()) {
                            return;
                        }
                        // The parent's top-level index is found by id, because position here
                        // counts within the reply list. A parent that is no longer loaded stops
                        // the reply.
                        final int parentPosition = findParentCommentDataPosition(parentCommentData.commentId);
                        if (parentPosition == -1) {
                            return;
                        }
                        commentData.isSelected = true;
                        childAdapter.notifyItemChanged(position);
                        selectedParent = parentPosition;
                        // The target is the header plus rows above the parent, plus the parent's
                        // height without its reply list and load-more row, plus the replies above
                        // this one and this reply itself. Unlike the top-level case, the header
                        // height is already included at the start.
                        nestedScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                final int postRootViewH = postRootView.getMeasuredHeight();
                                int height = postRootViewH;
                                for (int i = 0; i < parentPosition; i++) {
                                    final View child = commentLayoutManager.getChildAt(i);
                                    if (child != null) {
                                        height += child.getMeasuredHeight();
                                    }
                                }
                                final View child = commentLayoutManager.getChildAt(parentPosition);
                                final RecyclerView childRecyclerView = child.findViewById(R.id.repliesRecyclerView);
                                final View loadMore = child.findViewById(R.id.llMoreComment);
                                // Example: a parent 900 tall with a reply list of 600 and a
                                // load-more row of 60 adds 240 for the parent's own block.
                                height += child.getMeasuredHeight() - childRecyclerView.getHeight() - loadMore.getHeight();
                                final LinearLayoutManager layoutManager = (LinearLayoutManager) childRecyclerView.getLayoutManager();
                                for (int i = 0; i < position; i++) {
                                    final View grandson = layoutManager.getChildAt(i);
                                    if (grandson != null) {
                                        height += grandson.getMeasuredHeight();
                                    }
                                }
                                height += layoutManager.getChildAt(position).getMeasuredHeight();
                                final int replyH = height;
                                nestedScrollView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The earlier sum already includes the header, so only
                                        // commentScrollPosition is subtracted here.
                                        int yOffset = replyH - commentScrollPosition;
                                        nestedScrollView.smoothScrollTo(0, yOffset);
                                    }
                                }, 500);
                            }
                        });

                        mReplyIndicator.setVisibility(View.VISIBLE);
                        mReplyIndicator.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCommentEditText.getText().clear();
                                mAddCommentView.setCommentId(0, 0);
                                doneEditing(position, true);
                            }
                        });
                        // Passing the top-level comment's id as the second value makes the new
                        // reply attach under that top-level comment.
                        mAddCommentView.setCommentId(commentData.commentId, mPostData.commentAdapter.getItem(parentPosition).commentId);
                        final String toUser = TextUtils.isEmpty(commentData.user.getAccountName()) ? "" : commentData.user.getAccountName();
                        mReplyIndicatorText.setText(String.format(getString(R.string.replying), toUser));
                        startEditing(toUser);

                    } else if (view.getId() == R.id.more_button) {
                        // For replies the dialog receives the child adapter and the parent; it
                        // reads the reply itself through position.
                        showReportCommentAction(position, childAdapter, parentCommentData);
                    } else if (view.getId() == R.id.llMoreComment) {
                        List<CommentData> commentDataList = commentData.commentAdapter.getData();
                        if (commentDataList.size() < commentData.subCommentNum) {
                            final int lastCommentId = commentDataList.size() > 0 ? commentDataList.get(commentDataList.size() - 1).commentId : 0;
                            postSecondComments(position, commentData, lastCommentId);
                        }
                    }
                }

                @Override
                public void onChildItemLongClick(RecyclerView recyclerView, CommentAdapter childAdapter, View view, CommentData parentCommentData, int position) {
                    // Menu rules match the top-level case. The parent's index is found by id, and
                    // the reply's own position is passed so showMenu updates the right row.
                    final CommentData commentData = childAdapter.getItem(position);
                    if (!commentData.isProcessing && (UserRepository.getInstance().isSelf(mPostData.user.getAccountId()) || UserRepository.getInstance().isSelf(commentData.user.getAccountId()))) {
                        int parentPosition = findParentCommentDataPosition(parentCommentData.commentId);
                        if (parentPosition != -1) {
                            showMenu(parentPosition, position, commentData);
                        }
                    }
                }

                @Override
                public void onChildLongClick(CommentData parentCommentData, CommentData commentData, int parentPosition, int position) {
                    // This path already has both positions, so no lookup by id is needed.
                    if (!commentData.isProcessing && (UserRepository.getInstance().isSelf(mPostData.user.getAccountId()) || UserRepository.getInstance().isSelf(commentData.user.getAccountId()))) {
                        showMenu(parentPosition, position, commentData);
                    }
                }

                @Override
                public void onChildPreviewVideo(CommentData parentCommentData, CommentData commentData, int parentPosition, int position, VideoData video) {
                    if (commentData.isProcessing) {
                        return;
                    }
                    // Reply previews carry the parent's id, so anything posted from the preview
                    // attaches to that thread.
                    PreviewVideoActivity.start(PostActivity.this, mPostId, video, commentData, parentCommentData.commentId);
                }

                @Override
                public void onChildPreviewGif(CommentData parentCommentData, CommentData commentData, int parentPosition, int position, String imageUrl) {
                    if (commentData.isProcessing) {
                        return;
                    }
                    PreviewGifActivity.start(PostActivity.this, mPostId, imageUrl, commentData, parentCommentData.commentId);
                }

                @Override
                public void onChildPreviewImage(CommentData parentCommentData, CommentData commentData, int parentPosition, int position, ArrayList<PhotoData> photoDataArrayList, int previewPosition) {
                    if (commentData.isProcessing) {
                        return;
                    }
                    ArrayList<PhotoResult> imageResultList = new ArrayList<>();
                    for (PhotoData photoData : photoDataArrayList) {
                        imageResultList.add(new PhotoResult(photoData.photoUrl, photoData.width, photoData.height));
                    }
                    PreviewPhotoActivity.start(PostActivity.this, mPostId, imageResultList, previewPosition, commentData, parentCommentData.commentId);
                }

                @Override
                public void onChildYoutubeVideo(String originUrl, String youtubeVideoId) {
                    playYoutube(originUrl, youtubeVideoId);
                }

            });
            // The layout manager is created here, so the reply scroll code and the layout listener
            // stay inactive until this first run.
            commentLayoutManager = new LinearLayoutManager(this);
            commentRecyclerView.setLayoutManager(commentLayoutManager);
            commentRecyclerView.setAdapter(mPostData.commentAdapter);

            ((SimpleItemAnimator) commentRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // The shared layout listener also watches the comment list so that it sees when the
            // first page has been laid out.
            commentRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    /**
     * Opens the report and hide menu for a comment. With a null childCommentAdapter, commentData
     * is the top-level comment itself and position is its index. Otherwise position indexes the
     * reply list and commentData is the reply's parent.
     */
    public void showReportCommentAction(final int position, final CommentAdapter childCommentAdapter, final CommentData commentData) {
        // The dialog shows the targeted comment's text and hidden state: the top-level comment, or
        // the reply at position.
        final ReportBlockCommentDialog popupView = new ReportBlockCommentDialog(this,
                (childCommentAdapter == null ? commentData : childCommentAdapter.getItem(position)).content, (childCommentAdapter == null ? commentData : childCommentAdapter.getItem(position)).isHidden);
        new XPopup.Builder(this)
                .asCustom(popupView)
                .show();
        popupView.setOnReportActionListener(new ReportBlockCommentDialog.OnReportActionListener() {

            @Override
            public void onHideComment() {
                // Sign-in is checked before the confirmation opens and again when it is confirmed.
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }
                AlertDialog hiddenDialog = new AlertDialog.Builder(PostActivity.this).create();
                hiddenDialog.setCancelable(true);
                hiddenDialog.setMessage(getString(R.string.feed_want_to_hide_this_comment));
                hiddenDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (UserRepository.getInstance().checkIfNeedSignIn()) {
                            return;
                        }
                        ApiHelperImpl.getInstance().commentHide((childCommentAdapter == null ? commentData : childCommentAdapter.getItem(position)).commentId, new DataConversionApiCallback(PostActivity.this) {
                            @Override
                            protected void success(Object object) {
                                // Recycled views are cleared so no view with the old hidden state
                                // is reused.
                                commentRecyclerView.getRecycledViewPool().clear();
                                // The post's author sees the comment toggle in place; for anyone
                                // else the hidden comment is removed from the list.
                                if (mPostData.user.getAccountId().equals(UserRepository.getInstance().loadAccountId())) {
                                    if (childCommentAdapter == null) {
                                        mPostData.commentAdapter.getData().get(position).isHidden = !commentData.isHidden;
                                        mPostData.commentAdapter.notifyDataSetChanged();
                                    } else {
                                        childCommentAdapter.getData().get(position).isHidden = !childCommentAdapter.getData().get(position).isHidden;
                                        childCommentAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (childCommentAdapter == null) {
                                        // Removal shifts later indexes, so positions held by open
                                        // dialogs for later rows would point one row too far.
                                        mPostData.commentAdapter.removeAt(position);
                                        mPostData.commentAdapter.notifyDataSetChanged();
                                    } else {
                                        childCommentAdapter.removeAt(position);
                                        childCommentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                });
                hiddenDialog.show();
            }

            @Override
            public void onShowComment() {
            }


            @Override
            public void onReplyComment() {
                // Same reply setup as tapping the reply button, but editing starts 600 ms later,
                // after the 500 ms scroll has been scheduled.
                if (childCommentAdapter == null) {
                    doneEditing(-1, false);
                    if (!UserRepository.getInstance().checkIfNeedSignIn()) {
                        commentData.isSelected = true;
                        mPostData.commentAdapter.notifyItemChanged(position);
                        selectedParent = position;
                        nestedScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                final int postRootViewH = postRootView.getMeasuredHeight();
                                int height = 0;
                                for (int i = 0; i < position; i++) {
                                    final View child = commentLayoutManager.getChildAt(i);
                                    if (child != null) {
                                        height += child.getMeasuredHeight();
                                    }
                                }
                                View child = commentLayoutManager.getChildAt(position);
                                height += child.findViewById(R.id.flFirstLevelComment).getMeasuredHeight();
                                final int replyH = height;
                                nestedScrollView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int yOffset = postRootViewH + replyH - commentScrollPosition;
                                        nestedScrollView.smoothScrollTo(0, yOffset);
                                    }
                                }, 500);
                            }
                        });

                        mReplyIndicator.setVisibility(View.VISIBLE);
                        mReplyIndicator.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCommentEditText.getText().clear();
                                mAddCommentView.setCommentId(0, 0);
                                doneEditing(-1, true);
                            }
                        });
                        mAddCommentView.setCommentId(commentData.commentId, 0);
                        final String toUser = TextUtils.isEmpty(commentData.user.getAccountName()) ? "" : commentData.user.getAccountName();
                        mReplyIndicatorText.setText(String.format(getString(R.string.replying), toUser));
                        // The keyboard and @mention are applied after the delay, so the scroll
                        // runs first.
                        mCommentEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startEditing(toUser);
                            }
                        }, 600);
                    }
                } else {
                    // For a reply the target is the child at position, while commentData stays its
                    // parent.
                    final CommentData commentData1 = childCommentAdapter.getItem(position);
                    doneEditing(-1, false);
                    if (!UserRepository.getInstance().checkIfNeedSignIn()) {
                        // commentData is the parent here, so its own id gives its top-level index
                        // directly.
                        final int parentPosition = findParentCommentDataPosition(commentData.commentId);
                        if (parentPosition != -1) {

                            commentData1.isSelected = true;
                            childCommentAdapter.notifyItemChanged(position);
                            selectedParent = parentPosition;
                            nestedScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    final int postRootViewH = postRootView.getMeasuredHeight();
                                    // Same offset sum as the direct reply-to-reply path, with the
                                    // header height included at the start.
                                    int height = postRootViewH;
                                    for (int i = 0; i < parentPosition; i++) {
                                        final View child = commentLayoutManager.getChildAt(i);
                                        if (child != null) {
                                            height += child.getMeasuredHeight();
                                        }
                                    }
                                    final View child = commentLayoutManager.getChildAt(parentPosition);
                                    final RecyclerView childRecyclerView = child.findViewById(R.id.repliesRecyclerView);
                                    final View loadMore = child.findViewById(R.id.llMoreComment);
                                    height += child.getMeasuredHeight() - childRecyclerView.getHeight() - loadMore.getHeight();
                                    final LinearLayoutManager layoutManager = (LinearLayoutManager) childRecyclerView.getLayoutManager();
                                    for (int i = 0; i < position; i++) {
                                        final View grandson = layoutManager.getChildAt(i);
                                        if (grandson != null) {
                                            height += grandson.getMeasuredHeight();
                                        }
                                    }
                                    height += layoutManager.getChildAt(position).getMeasuredHeight();
                                    final int replyH = height;
                                    nestedScrollView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            int yOffset = replyH - commentScrollPosition;
                                            nestedScrollView.smoothScrollTo(0, yOffset);
                                        }
                                    }, 500);
                                }
                            });

                            mReplyIndicator.setVisibility(View.VISIBLE);
                            mReplyIndicator.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mCommentEditText.getText().clear();
                                    mAddCommentView.setCommentId(0, 0);
                                    doneEditing(position, true);
                                }
                            });
                            // The new reply is attached under the top-level parent found above.
                            mAddCommentView.setCommentId(commentData1.commentId, mPostData.commentAdapter.getItem(parentPosition).commentId);
                            final String toUser = TextUtils.isEmpty(commentData1.user.getAccountName()) ? "" : commentData1.user.getAccountName();
                            mReplyIndicatorText.setText(String.format(getString(R.string.replying), toUser));
                            mCommentEditText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startEditing(toUser);
                                }
                            }, 600);
                        }
                    }
                }
            }

            @Override
            public void onCopyComment() {
                // Copies the targeted comment's plain text to the clipboard under a fixed label.
                CommentData comment = childCommentAdapter == null ? commentData : childCommentAdapter.getItem(position);
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", comment.content);
                clipboard.setPrimaryClip(clip);
            }

            @Override
            public void onReportComment() {
                showReportCommentDialog((childCommentAdapter == null ? commentData : childCommentAdapter.getItem(position)).commentId);
            }
        });
    }

    /**
     * Opens originUrl in AgentWebActivity; the video id is not needed for that.
     */
    private void playYoutube(String originUrl, String youtubeVideoId) {
        AgentWebActivity.newInstance(PostActivity.this, originUrl);
    }

    /**
     * Toggles the favorite at once. It builds a SimplePostBean summary: the first thumbnail for
     * image posts, or the video URL, formatted duration and mute state for videos. It posts
     * CollectStatus for other screens and then calls the API without rolling back on failure.
     */
    private void postCollect() {
        if (UserRepository.getInstance().checkIfNeedSignIn()) {
            return;
        }
        mPostData.isFavored = !mPostData.isFavored;
        updateFavored();
        final SimplePostBean simplePostBean = new SimplePostBean();
        simplePostBean.setPostId(mPostData.postId);
        simplePostBean.setPostContentType(mPostData.postContentType);
        if (simplePostBean.getPostContentType().equals("IMAGE")) {
            // Image posts must have at least one thumbnail, or get(0) throws
            // IndexOutOfBoundsException.
            simplePostBean.setDefaultImageUrl(mPostData.thumbnails.get(0));
        } else if (simplePostBean.getPostContentType().equals("VIDEO")) {
            VideoData videoData = mPostData.video;
            simplePostBean.setDefaultImageUrl(videoData.videoUrl);
            simplePostBean.setVideoDuration(TimeUtil.stringForTime2(mPostData.video.duration));
            simplePostBean.setMultipleStatus(videoData.isMuted);
        }
        EventBus.getDefault().post(new CollectStatus(simplePostBean, mPostData.isFavored));
        ApiHelperImpl.getInstance().postCollect(mPostId, new DataConversionApiCallback(this) {
            @Override
            protected void success(Object object) {
            }
        });
    }

    /**
     * Switches between the theme's selected and normal favorite icons.
     */
    private void updateFavored() {
        if (mPostData.isFavored) {
            favImage.setImageResource(ThemeRepository.getInstance().getIconFavoriteSelected());
        } else {
            favImage.setImageResource(ThemeRepository.getInstance().getIconFavorite());
        }
    }

    /**
     * doubleLike is true for double taps and heart taps on the media, and false for the like
     * button.
     */
    private void postLike(boolean doubleLike) {
        if (UserRepository.getInstance().checkIfNeedSignIn()) {
            return;
        }
        if (mPostData == null) {
            return;
        }

        // A double tap on an already liked post only plays the heart animation and never unlikes.
        if (mPostData.isLiked && doubleLike) {
            if (mPostData.postContentType.equals("IMAGE")) {
                final int pos = viewPager.getCurrentItem();
                mPostData.photoPagerAdapter.animateHeart(pos);
            } else if (mPostData.postContentType.equals("VIDEO")) {
                gsyVideoPlayer.animateHeart();
            }
        } else {
            // Otherwise the like toggles: an unliked post with 12 likes becomes liked with 13, and
            // a button tap on a liked post goes back to 11.
            if (mPostData.isLiked) {
                --mPostData.likeNumber;
            } else {
                ++mPostData.likeNumber;
            }
            mPostData.isLiked = !mPostData.isLiked;
            if (doubleLike) {
                if (mPostData.postContentType.equals("IMAGE")) {
                    final int pos = viewPager.getCurrentItem();
                    mPostData.photoPagerAdapter.animateHeart(pos);
                } else if (mPostData.postContentType.equals("VIDEO")) {
                    gsyVideoPlayer.animateHeart();
                }
            }
            updateLike();
            // The event carries the new count so list screens can show the same number without
            // reloading.
            EventBus.getDefault().post(new LikePostStatusEvent(mPostData.postId, mPostData.isLiked, mPostData.likeNumber));
            ApiHelperImpl.getInstance().postLike(mPostId, new DataConversionApiCallback(this) {
                @Override
                protected void success(Object object) {
                }
            });
        }
    }

    private void updateLike() {
        if (mPostData.isLiked) {
            likeImage.setImageResource(ThemeRepository.getInstance().getIconLikeSelected());
        } else {
            likeImage.setImageResource(ThemeRepository.getInstance().getIconLike());
        }
        // The count view is refreshed from mPostData through TextViewUtils, together with the
        // icon.
        TextViewUtils.setLikeNumber(mPostData, likeNumberText);
    }

    /**
     * Clears every tag's highlight and resets the pager's tag overlay; tagAdapter must already
     * exist.
     */
    private void clearTags(final PostData postData) {
        for (TagData tagData : postData.tagAdapter.getData()) {
            tagData.isSelect = false;
        }
        if (postData.photoPagerAdapter != null) {
            postData.photoPagerAdapter.reset();
        }
    }

    /**
     * Requests a page of top-level comments (parent id 0). A refresh starts from cursor 0 and
     * replaces the list. Load-more uses the last loaded comment's id as the cursor and adds only
     * comments whose ids are not already present.
     */
    private void postComments(final boolean isRefresh) {
        int commentId = 0;
        // With an empty list the cursor stays 0, so load-more then asks for the first page.
        if (!isRefresh) {
            final List<CommentData> commentDataList = mPostData.commentAdapter.getData();
            if (commentDataList.size() > 0) {
                commentId = commentDataList.get(commentDataList.size() - 1).commentId;
            }
        }
        ApiHelperImpl.getInstance().postComments(mPostId, 0, commentId, new DataConversionApiCallback<MasterCommentBean>(PostActivity.this) {
            @Override
            protected void success(MasterCommentBean masterCommentBean) {
                final boolean shouldReverse = masterCommentBean.isPostMaster();
                final List<CommentBean> commentList = masterCommentBean.getComments();
                final List<CommentData> dataList = new ArrayList<>();
                boolean tempHasHiddenComment = false;
                for (CommentBean commentBean : commentList) {
                    final CommentData commentData = ConversionFormatFactory.generateComment(commentBean);
                    XLog.e("commentData.user" + commentData.user.getAccountName() + "-----commentData isOfficialState" + commentData.user.isOfficialState());
                    // Every comment gets the left-margin flag before it reaches the adapter.
                    judgeReply(commentData);
                    dataList.add(commentData);
                    if (commentData.isHidden) {
                        tempHasHiddenComment = true;
                    }
                }
                boolean hiddenCommentExist = tempHasHiddenComment;
                // Ends whichever spinner started this request, as a success.
                updateRefresh(isRefresh, true);
                // A page of 10 or more leaves load-more on; fewer means the end was reached. For
                // example, a page of 7 turns it off.
                final boolean shouldLoadMore = dataList.size() >= 10;
                mSwipeRefreshLayout.setEnableLoadMore(shouldLoadMore);
                if (isRefresh) {
                    mPostData.commentAdapter.setList(dataList);
                } else {
                    final List<CommentData> currentCommentList = new ArrayList<>();
                    for (CommentData commentData : dataList) {
                        // Skips ids already in the list, so a comment that is both on the next
                        // page and already shown is not added twice.
                        if (!isExistsComment(commentData)) {
                            currentCommentList.add(commentData);
                        }
                    }
                    mPostData.commentAdapter.addData(currentCommentList);
                }
                // Any hidden comment in the page triggers a full redraw of the list.
                if (hiddenCommentExist) {
                    secondRefresh();
                }
                // scrollTo: comments layout
                if (isFirstTimeLoadData && isScrollToComments) {

                    // First page in scroll-to-comments mode: the header stays hidden and the
                    // layout listener waits for this many rows before scrolling.
                    isFirstTimeLoadData = false;
                    isScrollToComments = false;
                    isNeedScroll = true;
                    firstPageCommentNum = dataList.size();
                } else {
                    // Without a pending scroll, the header is shown as soon as comments arrive.
                    postRootView.setVisibility(View.VISIBLE);
                }

                // show comments that are still being sent
                if (isRefresh) {
                    // After a refresh, comments still being sent are added again as placeholders,
                    // since setList removed them.
                    for (RequestPostComment postComment : RequestCommentRepository.getInstance().postList()) {
                        onCommentPrepare(postComment);
                    }
                }

                // This page registers for send results only once, after the first successful page,
                // so the callbacks always find the comment adapter.
                if (!isFirstRegisterSendComment) {
                    isFirstRegisterSendComment = true;
                    RequestCommentRepository.getInstance().registerSendCommentCallBack(PostActivity.this);
                }
            }

            // The failing spinner is closed as failed before the error is shown.
            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
                updateRefresh(isRefresh, false);
                PostActivity.this.onError(throwable);
            }
        });
    }

    /**
     * Linear search by commentId across the top-level list. Returns false when the post or the
     * adapter is missing.
     */
    private boolean isExistsComment(CommentData newCommentData) {
        if (mPostData != null && mPostData.commentAdapter != null) {
            List<CommentData> commentDataList = mPostData.commentAdapter.getData();
            if (!commentDataList.isEmpty()) {
                for (CommentData commentData : commentDataList) {
                    if (commentData.commentId == newCommentData.commentId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scrolls so that the caption block sits 14dp below the top of the scroll view and reveals the
     * header. It also detaches the layout listener from the comment list; the flag reset first
     * keeps the decor-view copy from scrolling again.
     */
    private void scrollToCommentsView() {
        isNeedScroll = false;
        nestedScrollView.post(() -> {
            final View captionView = findViewById(R.id.llCaption);
            // getY is relative to the caption's parent, so the offset matches the scroll content
            // only while the caption sits directly in it.
            final int y = (int) captionView.getY();
            nestedScrollView.scrollTo(0, y - DisplayUtils.dpToPx(this, 14));
            postRootView.setVisibility(View.VISIBLE);
            commentRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        });
    }

    /**
     * Fetches a page of replies under commentData. A cursor of 0 replaces the loaded replies and
     * any other cursor appends. Each reply is marked isReply before it reaches the adapter.
     */
    private void postSecondComments(final int position, final CommentData commentData, final int commentId) {
        ApiHelperImpl.getInstance().postComments(mPostId, commentData.commentId, commentId, new DataConversionApiCallback<MasterCommentBean>(PostActivity.this) {
            @Override
            protected void success(MasterCommentBean masterCommentBean) {
                final boolean shouldReverse = masterCommentBean.isPostMaster();
                final List<CommentBean> commentList = masterCommentBean.getComments();
                final List<CommentData> dataList = new ArrayList<>();
                for (CommentBean commentBean : commentList) {
                    final CommentData data = ConversionFormatFactory.generateComment(commentBean);
                    // Marks each fetched comment as a reply before conversion flags are applied.
                    data.isReply = true;
                    judgeReply(data);
                    dataList.add(data);
                }
                // The newly fetched data should be combined with the current data
                final int currentSize = commentData.commentAdapter.getData().size();
                // Counts all loaded replies after this page: 3 already shown plus 10 fetched gives
                // 13.
                commentData.currentSize = currentSize + dataList.size();
                // Cursor 0 means the first reply page, so it replaces the current replies.
                if (commentId == 0) {
                    commentData.commentAdapter.setList(dataList);
                } else {
                    commentData.commentAdapter.addData(dataList);
                }

                // The top-level adapter is redrawn so the parent row's load-more area reflects the
                // new count.
                secondRefresh();
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
                PostActivity.this.onError(throwable);
            }
        });
    }

    /**
     * A refresh ends the pull-down spinner, and a load-more ends the footer spinner.
     */
    private void updateRefresh(boolean isRefresh, boolean success) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(success);
        } else {
            mSwipeRefreshLayout.finishLoadMore(success);
        }
    }

    /**
     * Writes a photo visit record with this page's name to the local agent table.
     */
    private void uploadPhotoVisitEvent() {
        final CircleAgent circleAgent = CircleAgent.compound(mPostId, getAgentPageName(), "POST_VISIT_PHOTO");
        mCircleAgentDao.insert(circleAgent);
    }

    /**
     * Written on every resume of a non-photo post, so one visit can record several start events.
     */
    private void uploadVisitVideoStartEvent() {
        final CircleAgent circleAgent = CircleAgent.compound(mPostId, getAgentPageName(), "POST_VISIT_VIDEO_START");
        mCircleAgentDao.insert(circleAgent);
    }

    /**
     * Written on every pause of a non-photo post, before the base class pauses.
     */
    private void uploadVisitVideoEndEvent() {
        final CircleAgent circleAgent = CircleAgent.compound(mPostId, getAgentPageName(), "POST_VISIT_VIDEO_END");
        mCircleAgentDao.insert(circleAgent);
    }

    /**
     * Delete flow for a given post: the dialog's onReport callback opens a confirmation, and
     * PostDeleteEvent is posted only after the server confirms the deletion.
     */
    private void showDeleteAction(final int position, final PostData postData) {
        final DeleteActionDialog popupView = new DeleteActionDialog(this);
        new XPopup.Builder(this)
                .asCustom(popupView)
                .show();
        popupView.setOnDeleteActionListener(new DeleteActionDialog.OnDeleteActionListener() {
            @Override
            public void onReport() {
                AlertDialog alertDialog = new AlertDialog.Builder(PostActivity.this).create();
                alertDialog.setCancelable(true);
                alertDialog.setMessage(getString(R.string.delete_post));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ApiHelperImpl.getInstance().postDelete(postData.postId, new DataConversionApiCallback(PostActivity.this) {
                            @Override
                            protected void success(Object object) {
                                EventBus.getDefault().post(new PostDeleteEvent(postData.postId)); //feed删除事件
                            }
                        });
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Highlights the comment and opens CommentMenuDialog, configured with its hidden state and
     * whether the current user wrote the post. A position of -1 means a top-level comment at
     * parentPosition; otherwise it is the reply at position under it. Dismissing the dialog clears
     * the highlight.
     */
    private void showMenu(final int parentPosition, final int position, final CommentData commentData) {
        commentData.isSelected = true;
        // A top-level comment redraws its own row; a reply redraws only its row in the parent's
        // reply adapter.
        if (position == -1) {
            mPostData.commentAdapter.notifyItemChanged(parentPosition);
        } else {
            mPostData.commentAdapter.getItem(parentPosition).commentAdapter.notifyItemChanged(position);
        }
        CommentMenuDialog popupView = new CommentMenuDialog(this);
        // The dialog's options depend on the hidden state and on whether the viewer owns the post.
        popupView.setCommentInfo(commentData.isHidden, UserRepository.getInstance().isSelf(mPostData.user.getAccountId()));
        popupView.setOnCommentMenuListener(new CommentMenuDialog.OnCommentMenuListener() {
            @Override
            public void onDelete() {
                // Deleting a top-level comment that has loaded replies uses the first tip;
                // anything else uses the second.
                if (position == -1) {
                    if (commentData.commentAdapter.getData().size() > 0) {
                        deleteCommentDialog(parentPosition, position, commentData, getString(R.string.comment_delete_tip_1));
                    } else {
                        deleteCommentDialog(parentPosition, position, commentData, getString(R.string.comment_delete_tip_2));
                    }
                } else {
                    deleteCommentDialog(parentPosition, position, commentData, getString(R.string.comment_delete_tip_2));
                }
            }

            @Override
            public void onHide() {
                // Hiding asks for confirmation, with the first tip when a top-level comment has
                // loaded replies. Unhiding skips the confirmation.
                if (position == -1) {
                    if (!commentData.isHidden && commentData.commentAdapter.getData().size() > 0) {
                        hintCommentDialog(getString(R.string.comment_hide_tip_1), parentPosition, position, commentData);
                    } else {
                        if (!commentData.isHidden) {
                            hintCommentDialog(getString(R.string.comment_hide_tip_2), parentPosition, position, commentData);
                        } else {
                            hideComment(parentPosition, position, commentData);
                        }
                    }
                } else {
                    if (!commentData.isHidden) {
                        hintCommentDialog(getString(R.string.comment_hide_tip_2), parentPosition, position, commentData);
                    } else {
                        hideComment(parentPosition, position, commentData);
                    }
                }
            }

            @Override
            public void onDismiss() {
                // The highlight is cleared whether or not an action was chosen.
                commentData.isSelected = false;
                mPostData.commentAdapter.notifyItemChanged(parentPosition);
                if (position != -1) {
                    mPostData.commentAdapter.getItem(parentPosition).commentAdapter.notifyItemChanged(position);
                }
            }
        });

        new XPopup.Builder(PostActivity.this)
                .asCustom(popupView)
                .show();
    }

    /**
     * Confirms a deletion with the given tip; only Yes calls deleteComment.
     */
    private void deleteCommentDialog(final int parentPosition, final int position, final CommentData commentData, String tip) {
        new AlertDialog.Builder(this)
                .setMessage(tip)
                .setPositiveButton(
                        R.string.YES_,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteComment(parentPosition, position, commentData);
                                dialogInterface.dismiss();
                            }
                        })
                .setNegativeButton(
                        R.string.CANCEL_,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Deletes on the server, then removes the row locally. For a reply it also lowers the parent's
     * currentSize and subCommentNum by one.
     */
    private void deleteComment(final int parentPosition, final int position, final CommentData commentData) {
        ApiHelperImpl.getInstance().postCommentsDelete(commentData.commentId, new DataConversionApiCallback(this) {
            @Override
            protected void success(Object object) {
                // Removing a top-level comment also removes its replies from view, because they
                // live in its own adapter.
                if (position == -1) {
                    mPostData.commentAdapter.removeAt(parentPosition);
                } else {
                    CommentData parentCommentData = mPostData.commentAdapter.getData().get(parentPosition);
                    parentCommentData.commentAdapter.removeAt(position);
                    parentCommentData.currentSize--;
                    parentCommentData.subCommentNum--;
                    parentCommentData.commentAdapter.notifyDataSetChanged();
                }

                // The post's count drops by one, whatever kind of comment was removed.
                --mPostData.commentNum;

                // The event says whether a top-level comment was removed, so subscribers can
                // update their own counts and lists.
                EventBus.getDefault().post(new CommentNumberEvent(mPostId, mPostData.commentNum, position == -1, commentData.commentId));
                secondRefresh();
                updateComment();
            }
        });
    }

    /**
     * Confirms hiding with the given tip; only Yes calls hideComment.
     */
    private void hintCommentDialog(String tip, final int parentPosition, final int position, final CommentData commentData) {
        new AlertDialog.Builder(this)
                .setMessage(tip)
                .setPositiveButton(
                        R.string.YES_,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                hideComment(parentPosition, position, commentData);
                                dialogInterface.dismiss();
                            }
                        })
                .setNegativeButton(
                        R.string.CANCEL_,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Toggles the hidden state on the server and then locally. For a top-level comment every
     * loaded reply takes on the new state; a reply changes only itself.
     */
    private void hideComment(final int parentPosition, final int position, final CommentData commentData) {
        ApiHelperImpl.getInstance().postCommentsHide(commentData.commentId, new DataConversionApiCallback(PostActivity.this) {
            @Override
            protected void success(Object object) {
                // The toggle is local: hidden becomes shown and shown becomes hidden.
                commentData.isHidden = !commentData.isHidden;

                CommentData parentCommentData;

                // For a top-level comment the "parent" is the comment itself, so its own reply
                // adapter is the one redrawn.
                if (position == -1) {
                    parentCommentData = mPostData.commentAdapter.getItem(parentPosition);
                    List<CommentData> childList = parentCommentData.commentAdapter.getData();

                    for (CommentData child : childList) {
                        child.isHidden = commentData.isHidden;
                    }
                } else {
                    parentCommentData = mPostData.commentAdapter.getData().get(parentPosition);
                }
                // Both cases redraw the reply list and then the whole top-level list.
                parentCommentData.commentAdapter.notifyDataSetChanged();
                secondRefresh();
            }
        });
    }

    private void startEditing(final String toUser) {
        mCommentEditText.requestFocus();
        mCommentEditText.getText().clear();
        if (!TextUtils.isEmpty(toUser)) {
            // For the name Ann the field starts as "@Ann " with the cursor after the space.
            mCommentEditText.append("@" + toUser + " ");
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mCommentEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Clears the highlight on the selected top-level comment, and either on one reply (position)
     * or on all of its loaded replies when position is -1. It always resets selectedParent and
     * redraws. With isSoftOutput true it also hides the reply indicator and the keyboard.
     */
    private void doneEditing(int position, boolean isSoftOutput) {
        if (selectedParent != -1) {
            CommentData parent = mPostData.commentAdapter.getItem(selectedParent);
            parent.isSelected = false;
            // position must index the selected parent's reply list, as passed by the reply
            // indicator handlers.
            if (position != -1) {
                CommentData child = parent.commentAdapter.getItem(position);
                child.isSelected = false;
            } else {
                List<CommentData> childList = parent.commentAdapter.getData();
                if (childList.size() > 0) {
                    for (CommentData comment : childList) {
                        comment.isSelected = false;
                    }
                }
            }
            mPostData.commentAdapter.notifyDataSetChanged();
        }
        // Reset even when nothing was selected, so the next reply starts clean.
        selectedParent = -1;
        mPostData.commentAdapter.notifyDataSetChanged();
        // Only closing actions pass true; starting a new reply passes false so the keyboard stays
        // open.
        if (isSoftOutput) {
            mReplyIndicator.setVisibility(View.GONE);
            KeyboardUtils.hideSoftKeyboard(this, mCommentEditText);
        }
    }

    /**
     * Same clearing as doneEditing without touching the keyboard or the reply indicator.
     */
    private void clearCommentSelect(int position) {
        if (selectedParent != -1) {
            CommentData parent = mPostData.commentAdapter.getItem(selectedParent);
            parent.isSelected = false;
            if (position != -1) {
                CommentData child = parent.commentAdapter.getItem(position);
                child.isSelected = false;
            } else {
                List<CommentData> childList = parent.commentAdapter.getData();
                if (childList.size() > 0) {
                    for (CommentData comment : childList) {
                        comment.isSelected = false;
                    }
                }
            }
            mPostData.commentAdapter.notifyDataSetChanged();
        }
        selectedParent = -1;
        mPostData.commentAdapter.notifyDataSetChanged();
    }

    /**
     * Reopens the keyboard when requested, resumes the shared video manager and writes the visit
     * events. Video posts record a start on every resume; photo posts record a visit only once per
     * instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The 500 ms delay lets the window finish resuming before focus and keyboard are
        // requested.
        if (shouldShowSoftKeyboard) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftKeyboardFocus(PostActivity.this, mCommentEditText);
                }
            }, 500);
        }
        // The video manager is shared, so resuming and pausing it follows this page's lifecycle.
        GSYVideoManager.onResume();
        if (!isPhotoPost) {
            uploadVisitVideoStartEvent();
        } else {
            if (!hasUploadedVisitPhotoEvent) {
                uploadPhotoVisitEvent();
                hasUploadedVisitPhotoEvent = true;
            }
        }
    }

    /**
     * Records the video end event before the base pause, then clears the keyboard request and
     * hides the keyboard so resuming does not reopen it.
     */
    @Override
    protected void onPause() {
        if (!isPhotoPost) {
            uploadVisitVideoEndEvent();
        }
        super.onPause();
        shouldShowSoftKeyboard = false;
        KeyboardUtils.hideSoftKeyboard(this, mCommentEditText);
        GSYVideoManager.onPause();
    }

    /**
     * Releases everything registered elsewhere: EventBus, the send callback, the stripe view, the
     * decor layout listener, the video player and the pending toast runnable.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        RequestCommentRepository.getInstance().unRegisterSendCommentCallBack(this);
        AnimatedStripeHelper.getInstance().removeAnimatedStripe(mAnimationView);
        super.onDestroy();
        // The decor view observer is still reachable after super.onDestroy, so the listener is
        // removed here.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        gsyVideoPlayer.release();
        // Cancels any pending fade so it cannot touch the view after destruction.
        tvToastTips.removeCallbacks(toastAnimationRunnable);
    }

    /**
     * Request code 19 returns a GifData under gif_data. Code 12 returns picker results whose type
     * is 3 for a photo list and 4 for a video; type defaults to 3 when missing. Results are
     * ignored unless the result is OK with data present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 19 && resultCode == RESULT_OK && data != null) {
            final GifData gifData = data.getParcelableExtra("gif_data");
            mAddCommentView.setData(gifData);
        } else if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            // A null list or video is ignored, so a picker that returns nothing leaves the draft
            // unchanged.
            final int type = data.getIntExtra("PHOTO_PICKER_TYPE", 3);
            if (type == 3) {
                final ArrayList<PhotoResult> photos = data.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");
                if (photos != null) {
                    mAddCommentView.setData(photos);
                }
            } else if (type == 4) {
                final VideoData videoData = data.getParcelableExtra("PHOTO_PICKER_TYPE_VIDEO");
                if (videoData != null) {
                    mAddCommentView.setData(videoData);
                }
            }
        }
    }

    /**
     * Back always closes the page. Every other control is ignored until mPostData exists.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (mPostData == null) {
            return;
        } else if (view.getId() == R.id.comment_post_button) {
            // Accounts whose merge status is BAN_ALL_ACTIVITIES get a toast instead of posting.
            if (!AppUtils.isNullOrEmpty(UserRepository.getInstance().getMe().getMergeStatus())&&UserRepository.getInstance().getMe().getMergeStatus().equals("BAN_ALL_ACTIVITIES")){
                showToast(getResources().getString(R.string.ban_all_activities));
                return;
            }
            // The selection and keyboard are closed before sending; the reply target set earlier
            // on AddCommentView stays for the send.
            doneEditing(-1, true);
            mAddCommentView.post();
        } else if (view.getId() == R.id.flAction) {
            if (UserRepository.getInstance().checkIfNeedSignIn()) {
                return;
            }
            // The author gets the delete menu; anyone else gets the hide, report and block menu.
            if (UserRepository.getInstance().isSelf(mPostData.user.getAccountId())) {
                showDeleteAction();
            } else {
                showReportAction(mPostData);
            }
        } else if (view.getId() == R.id.post_fav || view.getId() == R.id.post_fav_image) {
            postCollect();
        } else if (view.getId() == R.id.post_like || view.getId() == R.id.post_like_image) {
            postLike(false);
        } else if (view.getId() == R.id.profile_image) {
            AccountActivity.start(PostActivity.this, mPostData.user.getAccountId());
        } else if (view.getId() == R.id.username) {
            AccountActivity.start(this, mPostData.user.getAccountId());
        } else if (view.getId() == R.id.follow_button) {
            if (UserRepository.getInstance().checkIfNeedSignIn()) {
                return;
            }
            // Follow changes only after the server succeeds, unlike like and favorite. It updates
            // the follow counts in UserRepository and tells other screens.
            ApiHelperImpl.getInstance().accountFollow(mPostData.user.getAccountId(), new DataConversionApiCallback(PostActivity.this) {
                @Override
                protected void success(Object object) {
                    // The follow state is toggled locally from the server's success, not set to
                    // true.
                    mPostData.user.setFollowStatus(!mPostData.user.isFollowStatus());
                    UserRepository.getInstance().followingNumber(mPostData.user.isFollowStatus());
                    UserRepository.getInstance().followingUserDataNumber(mPostData.user, mPostData.user.isFollowStatus());
                    updateFollow();
                    EventBus.getDefault().post(new PersonalFollowStatusEvent(mPostData.user.getAccountId(), mPostData.user.isFollowStatus(), mPostData.user.getAccountName(), mPostData.user.getAvatarUrl()));
                }
            });
        } else if (view.getId() == R.id.like_number) {
            // Tapping the like count opens the list of users who liked the post.
            PostLikesActivity.start(PostActivity.this, mPostId);
        } else if (view.getId() == R.id.flComment) {
            if (UserRepository.getInstance().checkIfNeedSignIn()) {
                return;
            }
            // Starts a new top-level comment: it clears any reply target and indicator and leaves
            // the keyboard open.
            mAddCommentView.setCommentId(0, 0);
            mReplyIndicator.setVisibility(View.GONE);
            doneEditing(-1, false);
            startEditing("");
        } else if (view.getId() == R.id.flShare) {
            // Copies the share URL built as prefix, slash and post id: prefix P and id 42 give
            // P/42. The share call's result is not used.
            AppUtils.setTextToClipboard(this, MMKV.defaultMMKV().getString("tc.cache.key.share.post.url.prefix", "") + "/" + mPostData.postId);
            ApiHelperImpl.getInstance().sharePost(mPostData.postId, new DataConversionApiCallback(new DefaultLifecycleProvider()) {
                @Override
                protected void success(Object object) {
                }
            });
            // The tip shows right away, whatever the result of the share request.
            showShareTips();
        }
    }

    /**
     * The follow button shows only for another user's post that the viewer does not follow yet.
     */
    private void updateFollow() {
        if (!UserRepository.getInstance().isSelf(mPostData.user.getAccountId()) && !mPostData.user.isFollowStatus()) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Delete flow used from onClick: the confirmation calls postDelete and then posts
     * PostDeleteEvent at once, without waiting for the server. The sticky subscriber then finishes
     * this page.
     */
    private void showDeleteAction() {
        final DeleteActionDialog popupView = new DeleteActionDialog(this);
        new XPopup.Builder(this)
                .asCustom(popupView)
                .show();
        popupView.setOnDeleteActionListener(new DeleteActionDialog.OnDeleteActionListener() {
            @Override
            public void onReport() {
                AlertDialog alertDialog = new AlertDialog.Builder(PostActivity.this).create();
                alertDialog.setCancelable(true);
                alertDialog.setMessage(getString(R.string.delete_post));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ApiHelperImpl.getInstance().postDelete(mPostId, new DataConversionApiCallback(PostActivity.this) {
                            @Override
                            protected void success(Object object) {
                            }
                        });
                        EventBus.getDefault().post(new PostDeleteEvent(mPostId));
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Report, hide, unfollow and block menu for someone else's post. The dialog is set up with the
     * author's current block and follow states.
     */
    public void showReportAction(final PostData postData) {
        final ReportBlockActionDialog popupView = new ReportBlockActionDialog(this, postData.user.isBlockStatus(), postData.user.isFollowStatus());
        new XPopup.Builder(this)
                .asCustom(popupView)
                .show();
        popupView.setOnReportActionListener(new ReportBlockActionDialog.OnReportActionListener() {

            @Override
            public void onHidePost() {
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(PostActivity.this).create();
                alertDialog.setCancelable(true);
                alertDialog.setMessage(getString(R.string.feed_want_to_hide_this_post));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (UserRepository.getInstance().checkIfNeedSignIn()) {
                            return;
                        }
                        ApiHelperImpl.getInstance().postHide(postData.postId, new DataConversionApiCallback(PostActivity.this) {
                            @Override
                            protected void success(Object object) {
                                EventBus.getDefault().post(new PostDeleteEvent(postData.postId)); //feed中删除已删除的信息
                            }
                        });
                    }
                });
                alertDialog.show();
            }

            @Override
            public void onUnFollow() {
                ApiHelperImpl.getInstance().accountFollow(postData.user.getAccountId(), new DataConversionApiCallback(PostActivity.this) {
                    @Override
                    protected void success(Object object) {
                        final UserData userData = postData.user;
                        mPostData.user.setFollowStatus(!mPostData.user.isFollowStatus());
                        UserRepository.getInstance().followingNumber(mPostData.user.isFollowStatus());
                        UserRepository.getInstance().followingUserDataNumber(mPostData.user, mPostData.user.isFollowStatus());
                        PostActivity.this.updateFollow();
                        EventBus.getDefault().post(new PersonalFollowStatusEvent(userData.getAccountId(), false, userData.getAccountName(), userData.getAvatarUrl()));
                    }
                });
            }

            @Override
            public void onReport() {
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }

                // A post already reported in this session, with reportable cleared by
                // showReportPostDialog, shows an "already reported" notice instead.
                if (postData.reportable) {
                    showReportPostDialog(postData);
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(PostActivity.this).create();
                    alertDialog.setCancelable(true);
                    alertDialog.setMessage(getString(R.string.report_already_reported));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }));
                    alertDialog.show();
                }
            }

            @Override
            public void onReportUser() {
                showReportUserDialog(postData.user.getAccountId());
            }

            @Override
            public void onBlockUser() {
                // Block and unblock both call blockUser, which decides the direction from the
                // user's current block state.
                AlertDialog alertDialog = new AlertDialog.Builder(PostActivity.this).create();
                alertDialog.setCancelable(true);
                alertDialog.setMessage(getString(R.string.want_to_block_this_user));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_confirm), (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        blockUser(postData);
                    }
                }));
                alertDialog.show();
            }

            @Override
            public void onUnBlockUser() {
                AlertDialog alertDialog = new AlertDialog.Builder(PostActivity.this).create();
                alertDialog.setCancelable(true);
                alertDialog.setMessage(getString(R.string.want_to_unblock_this_user));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_confirm), (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        blockUser(postData);
                    }
                }));
                alertDialog.show();
            }

        });
    }

    /**
     * Toggles the block on the server. On success it flips the local state, tells other screens
     * and, when MMKV says the app has instant messaging, syncs the EMClient blacklist. It then
     * closes the page.
     */
    private void blockUser(PostData postData) {
        final UserData mUserData = postData.user;
        // Captured before the request; true means the user is blocked now, so this call unblocks.
        final boolean isUnBlock = mUserData.isBlockStatus();

        ApiHelperImpl.getInstance().accountBlock(mUserData.getAccountId(), new DataConversionApiCallback(this) {
            @Override
            protected void success(Object object) {
                mPostData.user.setBlockStatus(!isUnBlock);
                EventBus.getDefault().post(new AccountBlockEvent(mUserData.getAccountId()));
                // From the report menu opened in onClick, postData is mPostData, so isBlockStatus
                // already reports the new state here.
                EventBus.getDefault().post(new PersonalBlockedStatusEvent(mUserData.getAccountId(), mUserData.isBlockStatus(), mUserData.getAccountName(), mUserData.getAvatarUrl()));
                try {
                    // A HyphenateException from the blacklist sync is only printed, and the page
                    // still finishes.
                    if (MMKV.defaultMMKV().getBoolean("customer.has.im", false)) {
                        if (isUnBlock) {
                            EMClient.getInstance().contactManager().removeUserFromBlackList(mUserData.getEmUserName());
                        } else {
                            EMClient.getInstance().contactManager().addUserToBlackList(mUserData.getEmUserName(), true);
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // The page closes after both block and unblock.
                finish();
            }
        });

    }

    /**
     * Asks for a note and reports the comment. The positive button is given no listener at
     * creation and is wired after show, so an empty note shows a toast and leaves the dialog open.
     */
    private void showReportCommentDialog(final int commentId) {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.report_view, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.report), null).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(R.string.report));
        // Asks the window to show the keyboard when the dialog opens, together with requestFocus
        // at the end.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText notesEditText = dialogView.findViewById(R.id.notes);
        notesEditText.setTextColor(getResources().getColor(R.color.black));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
        // A listener set through getButton after show is not followed by the automatic dismiss,
        // which is what keeps the empty-note check effective.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = notesEditText.getText().toString();
                // An empty note is rejected; any other text is sent as entered.
                if (TextUtils.isEmpty(text)) {
                    showToast(getString(R.string.common_report_user_input_tips));
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(notesEditText.getWindowToken(), 0);
                    ApiHelperImpl.getInstance().commentReport(commentId, text, new DataConversionApiCallback(PostActivity.this) {
                        @Override
                        protected void success(Object object) {
                            showToast(getString(R.string.common_report_success));
                        }

                        @Override
                        protected void error(TeamCircleGeneralThrowable throwable) {
                            super.error(throwable);
                            AlertDialog alertDialog = new AlertDialog.Builder(PostActivity.this).create();
                            alertDialog.setCancelable(true);
                            alertDialog.setMessage(throwable.getMessage());
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                    // The dialog closes as soon as the request is sent. Success shows a toast, and
                    // failure opens a separate alert with the error message.
                    alertDialog.dismiss();
                }
            }
        });
        notesEditText.requestFocus();
    }

    /**
     * Same note dialog as the comment report, sent as an account report for accountId.
     */
    private void showReportUserDialog(final String accountId) {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.report_view, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.report), null).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(R.string.report));
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText notesEditText = dialogView.findViewById(R.id.notes);
        notesEditText.setTextColor(getResources().getColor(R.color.black));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = notesEditText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showToast(getString(R.string.common_report_user_input_tips));
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(notesEditText.getWindowToken(), 0);
                    ApiHelperImpl.getInstance().accountReport(accountId, text, new DataConversionApiCallback(PostActivity.this) {
                        @Override
                        protected void success(Object object) {
                            showToast(getString(R.string.common_report_success));
                        }

                        @Override
                        protected void error(TeamCircleGeneralThrowable throwable) {
                            super.error(throwable);
                            AlertDialog alertDialog = new AlertDialog.Builder(PostActivity.this).create();
                            alertDialog.setCancelable(true);
                            alertDialog.setMessage(throwable.getMessage());
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                    alertDialog.dismiss();
                }
            }
        });
        notesEditText.requestFocus();
    }

    /**
     * Same note dialog for the post. On success it clears reportable, saves a ReportPost row
     * locally and posts ReportDeleteEvent, which also finishes this page.
     */
    private void showReportPostDialog(PostData postData) {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.report_view, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.report), null).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(R.string.report));
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText notesEditText = dialogView.findViewById(R.id.notes);
        notesEditText.setTextColor(getResources().getColor(R.color.black));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = notesEditText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showToast(getString(R.string.common_report_user_input_tips));
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(notesEditText.getWindowToken(), 0);
                    ApiHelperImpl.getInstance().postReport(postData.postId, text, new DataConversionApiCallback(PostActivity.this) {
                        @Override
                        protected void success(Object object) {
                            showToast(getString(R.string.common_report_success));
                            // Cleared so that opening the report option again shows the "already
                            // reported" notice.
                            postData.reportable = false;
                            TeamCircleSDK.getInstance().getDatabase().reportDao().insert(new ReportPost(postData.postId));
                            // The sticky ReportDeleteEvent subscriber below finishes this page.
                            EventBus.getDefault().post(new ReportDeleteEvent(postData.postId));
                        }

                        @Override
                        protected void error(TeamCircleGeneralThrowable throwable) {
                            super.error(throwable);
                            AlertDialog alertDialog = new AlertDialog.Builder(PostActivity.this).create();
                            alertDialog.setCancelable(true);
                            alertDialog.setMessage(throwable.getMessage());
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                    alertDialog.dismiss();
                }
            }
        });
        notesEditText.requestFocus();
    }

    /**
     * Sticky, so an event posted before this page registered is still delivered. Any
     * PostDeleteEvent, whatever its post id, finishes the page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostDeleteEvent event) {
        finish(); //如果已经删除，就finish掉当前页
    }

    /**
     * Any ReportDeleteEvent finishes the page, including one posted by showReportPostDialog here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReportDeleteEvent event) {
        finish(); //如果已经删除，就finish掉当前页
    }


    /**
     * Applies a comment like change from any screen to this post's matching comment. A parent id
     * of 0 means a top-level comment; otherwise it is a reply under that parent. Events posted by
     * this page also arrive here and apply the same values again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeCommentStatusEvent event) {
        final int postId = event.getPostId();
        if (mPostId != postId) {
            return;
        }

        final int currentId = event.getCurrentCommentId();
        final int parentId = event.getParentCommentId();
        // Top-level comments are found by id; a comment that is not loaded is skipped.
        if (parentId == 0) {
            final int position = findParentCommentDataPosition(currentId);
            if (position == -1) {
                return;
            }

            final CommentData commentData = mPostData.commentAdapter.getItem(position);
            if (commentData == null) {
                return;
            }

            commentData.likeNumber = event.getLikeNumber();
            commentData.isLiked = event.isLike();
            // The like_change payload allows a partial rebind of the row instead of a full redraw.
            mPostData.commentAdapter.notifyItemChanged(position, "like_change");
        } else {
            final int parentPosition = findParentCommentDataPosition(parentId);
            if (parentPosition == -1) {
                return;
            }

            final CommentData parent = mPostData.commentAdapter.getItem(parentPosition);
            final int position = findChildCommentDataPosition(currentId, parent.commentAdapter.getData());
            if (position == -1) {
                return;
            }

            final CommentData commentData = parent.commentAdapter.getItem(position);
            if (commentData == null) {
                return;
            }

            commentData.likeNumber = event.getLikeNumber();
            commentData.isLiked = event.isLike();
            parent.commentAdapter.notifyItemChanged(position, "like_change");
        }
    }

    /**
     * Adds 1 to the share-code download count for this post and shows it. The label shows the raw
     * number here, so 9 becomes 10.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareJsonDownloadEvent event) {
        if (event.getPostId() == mPostId) {
            if (mPostData != null && mPostData.shareJson != null) {
                // The count in mPostData is raised even if the label view is not there.
                mPostData.shareJson.setDownloadNumber(mPostData.shareJson.getDownloadNumber() + 1);
                if (tvDownloadNum != null) {
                    tvDownloadNum.post(() -> {
                        tvDownloadNum.setVisibility(View.VISIBLE);
                        tvDownloadNum.setText(mPostData.shareJson.getDownloadNumber() + "");
                    });
                }
            }
        }
    }


    /**
     * Redraws the whole top-level list, replies included through their rows.
     */
    private void secondRefresh() {
        mPostData.commentAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the sending placeholder, matched by uuid, with the real comment at the top of its
     * list and raises the counts. A commentId of 0 means a new top-level comment; otherwise it is
     * a reply.
     */
    @Override
    public void onCommentSuccess(final RequestPostComment requestPostComment) {
        if (requestPostComment.getPostId() != mPostId) {
            return;
        }

        final int commentId = requestPostComment.getCommentId();
        final String uuid = requestPostComment.getUuid();
        // The repository's comment data is copied into a new CommentData, so later edits here do
        // not change the request object.
        final CommentData resultCommentData = new CommentData(requestPostComment.getCommentData());
        final int parentCommentId = requestPostComment.getParentCommentId();
        // Top-level case: remove the placeholder if one is present, insert the real comment first
        // and raise the post's count.
        if (commentId == 0) {
            final List<CommentData> commentList = mPostData.commentAdapter.getData();
            final int position = findCommentDataPosition(uuid, commentList);
            if (position != -1) {
                commentList.remove(position);
            }
            judgeReply(resultCommentData);
            commentList.add(0, resultCommentData);
            ++mPostData.commentNum;
            updateComment();
            secondRefresh();
        } else {
            // A reply to a top-level comment has parent 0, so its target id is the parent.
            // Replying to comment 55 gives commentId 55 and parent 0, so 55 is used. Replying to
            // reply 77 under 55 gives parent 55, so 55 is used again.
            final int parentPosition = findParentCommentDataPosition(parentCommentId > 0 ? parentCommentId : commentId);
            if (parentPosition == -1) {
                return;
            }

            final CommentData parent = mPostData.commentAdapter.getItem(parentPosition);
            final List<CommentData> commentList = parent.commentAdapter.getData();
            final int position = findChildCommentDataPosition(uuid, commentList);
            if (position != -1) {
                commentList.remove(position);
            }
            // Replies are flagged before the margin flag is set, the same way fetched replies are.
            resultCommentData.isReply = true;
            judgeReply(resultCommentData);
            commentList.add(0, resultCommentData);
            parent.commentAdapter.notifyDataSetChanged();

            // currentSize counts loaded replies and subCommentNum the total, so load-more stays
            // consistent after a local add.
            ++parent.currentSize;
            ++parent.subCommentNum;

            ++mPostData.commentNum;
            secondRefresh();
            updateComment();
        }
    }

    /**
     * Inserts a placeholder at the top of the right list, marked isProcessing and tagged with the
     * request's uuid. The click and preview handlers ignore placeholders, and success or error
     * later replaces or removes them by that uuid.
     */
    @Override
    public void onCommentPrepare(RequestPostComment requestPostComment) {
        if (requestPostComment.getPostId() != mPostId) {
            return;
        }

        final int commentId = requestPostComment.getCommentId();
        final String uuid = requestPostComment.getUuid();
        final CommentData tempCommentData = new CommentData(requestPostComment.getCommentData());
        final int parentCommentId = requestPostComment.getParentCommentId();
        if (commentId == 0) {
            judgeReply(tempCommentData);
            // While this flag is set, the menu, like, reply and preview handlers all ignore the
            // comment.
            tempCommentData.isProcessing = true;
            tempCommentData.uuid = uuid;
            mPostData.commentAdapter.getData().add(0, tempCommentData);
            secondRefresh();
            secondRefresh();
        } else {
            // The parent is resolved with the same rule as in onCommentSuccess. A parent that is
            // no longer loaded drops the placeholder.
            final int parentPosition = findParentCommentDataPosition(parentCommentId > 0 ? parentCommentId : commentId);
            if (parentPosition == -1) {
                return;
            }

            final CommentData parent = mPostData.commentAdapter.getItem(parentPosition);
            final List<CommentData> commentList = parent.commentAdapter.getData();
            tempCommentData.isReply = true;
            judgeReply(tempCommentData);
            tempCommentData.isProcessing = true;
            tempCommentData.uuid = uuid;
            commentList.add(0, tempCommentData);
            parent.commentAdapter.notifyDataSetChanged();
            secondRefresh();
        }
    }

    /**
     * Shows the send error and removes the matching placeholder by uuid. A reply whose parent is
     * no longer loaded only shows the error.
     */
    @Override
    public void onCommentError(final RequestPostComment requestPostComment) {
        if (requestPostComment.getPostId() != mPostId) {
            return;
        }

        final int commentId = requestPostComment.getCommentId();
        final String uuid = requestPostComment.getUuid();
        final int parentCommentId = requestPostComment.getParentCommentId();
        // The base class error display runs before any list change, so the error shows even if no
        // placeholder is found.
        super.onError(requestPostComment.getThrowable());
        if (commentId == 0) {
            final List<CommentData> commentList = mPostData.commentAdapter.getData();
            final int position = findCommentDataPosition(uuid, commentList);
            if (position != -1) {
                commentList.remove(position);
            }
            secondRefresh();
            updateComment();
        } else {
            final int parentPosition = findParentCommentDataPosition(parentCommentId > 0 ? parentCommentId : commentId);
            if (parentPosition == -1) {
                return;
            }

            final CommentData parent = mPostData.commentAdapter.getItem(parentPosition);
            final List<CommentData> commentList = parent.commentAdapter.getData();
            final int position = findChildCommentDataPosition(uuid, commentList);
            if (position != -1) {
                commentList.remove(position);
            }
            parent.commentAdapter.notifyDataSetChanged();
            secondRefresh();
        }
    }

    /**
     * Returns the index of the first comment whose uuid matches, or -1. TextUtils.equals treats
     * two nulls as equal, so a null uuid matches the first comment without one.
     */
    private int findCommentDataPosition(String uuid, List<CommentData> commentDataList) {
        int position = -1;

        for (int i = 0; i < commentDataList.size(); i++) {
            final CommentData commentData = commentDataList.get(i);
            if (TextUtils.equals(commentData.uuid, uuid)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Index of the top-level comment with this id, or -1; mPostData and its comment adapter must
     * exist.
     */
    private int findParentCommentDataPosition(int commentId) {
        int position = -1;
        final List<CommentData> commentDataList = mPostData.commentAdapter.getData();
        for (int i = 0; i < commentDataList.size(); i++) {
            final CommentData commentData = commentDataList.get(i);
            if (commentData.commentId == commentId) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Same uuid search as findCommentDataPosition, used for reply lists.
     */
    private int findChildCommentDataPosition(String uuid, List<CommentData> commentDataList) {
        int position = -1;
        for (int i = 0; i < commentDataList.size(); i++) {
            final CommentData commentData = commentDataList.get(i);
            if (TextUtils.equals(commentData.uuid, uuid)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Index of the reply with this id within the given list, or -1.
     */
    private int findChildCommentDataPosition(int commentId, List<CommentData> commentDataList) {
        int position = -1;
        for (int i = 0; i < commentDataList.size(); i++) {
            final CommentData commentData = commentDataList.get(i);
            if (commentData.commentId == commentId) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Every comment passing through here, top-level or reply, gets leftMargin set to true.
     */
    private void judgeReply(CommentData commentData) {
        commentData.leftMargin = true;
    }

    private void updateComment() {
    }

    /**
     * Shows the share tip and fades it out over 500 ms after 2000 ms. fillAfter keeps it
     * transparent after the fade. A repeat tap cancels the pending fade and starts the 2000 ms
     * wait again.
     */
    private void showShareTips() {
        toastHideAnimation.setDuration(500);
        toastHideAnimation.setFillAfter(true);
        tvToastTips.clearAnimation();
        tvToastTips.setVisibility(View.VISIBLE);
        // Removing the earlier runnable first keeps only one fade pending.
        tvToastTips.removeCallbacks(toastAnimationRunnable);
        tvToastTips.postDelayed(toastAnimationRunnable, 2000);
    }

    /**
     * Debounces the scroll to comments. Each qualifying layout pass cancels any pending message
     * and schedules a new one 50 ms later, so the scroll runs once layout has been quiet for 50
     * ms.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scrollToCommentsView();
        }
    };

    /**
     * Runs on every layout of the window and of the comment list. It triggers the pending scroll
     * to comments and recomputes commentScrollPosition when the visible window height changes.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Waits until the list has laid out exactly the first page's rows; the layout manager
            // is null until initPostComment runs.
            if (isNeedScroll && commentLayoutManager != null && commentLayoutManager.getChildCount() == firstPageCommentNum) {
                scrollHandler.removeCallbacksAndMessages(null);
                scrollHandler.sendEmptyMessageDelayed(0, 50);
            }

            // The visible display frame shrinks when the keyboard opens, so its height shows
            // whether the keyboard is up.
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int windowHeight = r.height();
            // The first height seen becomes the reference; nothing is computed on that pass.
            if (mWindowHeight == 0) {
                mWindowHeight = windowHeight;
            } else {
                // Example: a window of 1300 with the keyboard up, a title row of 150, an indicator
                // of 50 and an input of 100 give 1300-150-50-100 = 1000. Because the reference
                // height never changes, any height other than the first triggers this
                // recomputation.
                if (mWindowHeight != windowHeight) {
                    // Visible window height changed (keyboard shown or hidden)
                    commentScrollPosition = windowHeight - titleBarHeight - mReplyIndicatorText.getMeasuredHeight() - mAddCommentView.getMeasuredHeight();
                }
            }
        }
    };

    /**
     * Fades from fully opaque to fully transparent; its duration and fill are set in showShareTips
     * before each use.
     */
    private AlphaAnimation toastHideAnimation = new AlphaAnimation(1.0f, 0.0f);

    private Animation.AnimationListener toastHideAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            tvToastTips.setVisibility(View.GONE);
        }
    };

    /**
     * Starts the fade, unless the activity is finishing or destroyed, so it never touches a dead
     * view.
     */
    private Runnable toastAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            // postDelayed can run after finish() has been called, so the state is checked before
            // the animation is started.
            if (isDestroyed() || isFinishing()) {
                return;
            }

            tvToastTips.clearAnimation();
            tvToastTips.startAnimation(toastHideAnimation);
        }
    };

}
