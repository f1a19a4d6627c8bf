/*
 * Renders a scrollable feed of posts inside a FrameLayout and routes taps on those posts to
 * network calls, dialogs and other screens. Construction inflates the layout and registers with
 * the post, comment, SDK-login and animated-stripe singletons. Attaching to a window registers the
 * EventBus subscriber and network listener, then requestData builds the adapter, scroll helpers
 * and listeners and starts the first load. loadData fetches tags and posts, converts beans on a
 * CPU executor and applies them to the adapter, optionally prepending a tag header row. EventBus
 * messages keep rows in step with changes made on other screens, and a LifecycleHelper forwards
 * host lifecycle callbacks and activity results into this view.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.mmkv.MMKV;
import cn.jzvd.Jzvd;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.db.entity.ReportPost;
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.adapter.PostTopTagAdapter;
import com.melmefen.xkchrome.sdk.adapter.StreamPostAdapter;
import com.melmefen.xkchrome.sdk.agent.TeamCircleAgent;
import com.melmefen.xkchrome.sdk.agent.TeamCircleAgentTime;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.api.format.ConversionFormatFactory;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.lifecycle.LifecycleHelper;
import com.melmefen.xkchrome.sdk.lifecycle.LifecycleListener;
import com.melmefen.xkchrome.sdk.listener.SendCommentCallBack;
import com.melmefen.xkchrome.sdk.listener.SendPostCallBack;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.GifData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PollOption;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.RequestPostComment;
import com.melmefen.xkchrome.sdk.model.RequestPostData;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.bean.PostBean;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.model.bean.VoteBean;
import com.melmefen.xkchrome.sdk.model.bean.VoteOption;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.model.event.AccountBlockEvent;
import com.melmefen.xkchrome.sdk.model.event.CollectStatus;
import com.melmefen.xkchrome.sdk.model.event.CommentNumberEvent;
import com.melmefen.xkchrome.sdk.model.event.LikePostStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PersonalBlockedStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PersonalFollowStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PostDeleteEvent;
import com.melmefen.xkchrome.sdk.model.event.ReportDeleteEvent;
import com.melmefen.xkchrome.sdk.model.event.ShareJsonDownloadEvent;
import com.melmefen.xkchrome.sdk.model.event.UserBlockEvent;
import com.melmefen.xkchrome.sdk.model.event.VotePostStatusEvent;
import com.melmefen.xkchrome.sdk.player.ScrollCalculatorHelper;
import com.melmefen.xkchrome.sdk.repository.AnimatedStripeHelper;
import com.melmefen.xkchrome.sdk.repository.RequestCommentRepository;
import com.melmefen.xkchrome.sdk.repository.RequestPostRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.KeyboardUtils;
import com.melmefen.xkchrome.sdk.utils.NetworkUtils;
import com.melmefen.xkchrome.sdk.utils.T;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import com.permissionx.guolindev.PermissionX;
import com.melmefen.xkchrome.sdk.view.AddCommentView;
import com.melmefen.xkchrome.sdk.view.AnimatedStripe;
import com.melmefen.xkchrome.sdk.view.CustomEditText;
import com.melmefen.xkchrome.sdk.view.MyJzvdStdNoTitleNoClarity;
import com.melmefen.xkchrome.sdk.view.NetworkErrorView;
import com.melmefen.xkchrome.sdk.view.PhotoViewer;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.StickyItemDecorator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melmefen.xkchrome.sdk.view.dialog.DeleteActionDialog;
import com.melmefen.xkchrome.sdk.view.dialog.ReportBlockActionDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.melmefen.xkchrome.sdk.view.xpopup.XPopup;
import com.melmefen.xkchrome.sdk.view.xpopup.core.ImageViewerPopupView;
import com.melmefen.xkchrome.sdk.view.xpopup.util.SmartGlideImageLoader;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OnClickListener is only used for the comment send button. SendPostCallBack and
 * SendCommentCallBack let the post and comment repositories report upload progress back here; the
 * registrations made in init are released in onDestroy, not on detach.
 */
public class FeedView extends FrameLayout implements View.OnClickListener, SendPostCallBack, SendCommentCallBack {

    /**
     * Sticky tag bar above the list. The StickyItemDecorator callback shows it only when isShowTag
     * is set and tagBeans is non-empty, and updatePostTag hides it when a tag load comes back
     * empty.
     */
    private LinearLayout llCircleTag;
    private SmartRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager mLayoutManager;
    private StreamPostAdapter mAdapter;
    /**
     * Created in requestData, so it is null until the view is first attached; loadData checks for
     * null before cancelling the pending comment-input show.
     */
    private ScrollCalculatorHelper scrollCalculatorHelper;
    private LinearLayout mCommentLayout;
    private FrameLayout postButton;
    private CustomEditText mAddCommentText;
    private AddCommentView mAddCommentView;
    private SearchResultRecyclerView mSearchResultListView;
    private AnimatedStripe mAnimationView;
    private NetworkErrorView mNetworkErrorView;
    private TextView tvToastTips;
    private TextView tvShareJsonDownloadTips;
    private RecyclerView rvTag;
    private PostTopTagAdapter postTagAdapter;
    /**
     * Tags from the last successful loadPostTag call, set to null when that call fails. They feed
     * the header row built in loadData and in the AccountBlockEvent handler, and the sticky bar
     * visibility check.
     */
    private List<TagBean> tagBeans;

    private LifecycleHelper lifecycleHelper;

    private TranslateAnimation hideAnimation;
    private TranslateAnimation showAnimation;
    private RecyclerView mRecyclerView;
    /**
     * Threshold for deciding that the list was shrunk by the soft keyboard: one third of the list
     * height measured once after the first layout. For example, a measured height of 1800 px gives
     * a threshold of 600 px.
     */
    private int viewMaxChangeHeight;
    private int viewHeight;
    /**
     * Index among the layout manager's currently attached children, not an adapter position, of
     * the row whose add-comment view was tapped; the layout-change listener reads the child at
     * this index.
     */
    private int mAddVisiblePosition = -1;
    /**
     * One-shot request to scroll the comment entry into view. It is set when the comment input
     * opens or a photo or video is attached, and cleared by the layout-change listener the first
     * time it sees a keyboard-sized shrink.
     */
    private boolean isNeedScrollToComment;
    /**
     * Adapter position the comment input currently belongs to. Opening the input on a different
     * position resets AddCommentView so a draft does not carry over to another post.
     */
    private int mAddCommentPosition = -1;
    /**
     * Passed to the StreamPostAdapter constructor in requestData, so changing it after the view
     * has been attached affects only the next requestData.
     */
    private boolean isFromCircle = false;
    /**
     * Also passed to the adapter, and controls both the sticky tag bar and whether a tag header
     * row is put at index 0 of the feed on refresh and on account block.
     */
    private boolean isShowTag = true;
    /**
     * Sent with every feedPosts request as the tag filter; it is read at each loadData call, so a
     * new value applies from the next refresh or page.
     */
    private int tagId = 0;
    /**
     * Fade from fully opaque to transparent used by the share tip; showShareTips sets its 500 ms
     * duration and fillAfter so the tip stays invisible after fading.
     */
    private AlphaAnimation toastHideAnimation = new AlphaAnimation(1f, 0f);
    /**
     * Scheduled two seconds after showShareTips; clearing first lets the fade restart cleanly when
     * it is triggered again.
     */
    private Runnable toastAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            tvToastTips.clearAnimation();
            tvToastTips.startAnimation(toastHideAnimation);
        }
    };
    /**
     * Host activity taken from LifecycleHelper on attach and handed to the page analytics calls on
     * resume, pause and stop.
     */
    private FragmentActivity parentActivity;
    /**
     * Bottom edge of this view in screen coordinates, measured after the first layout and passed
     * to the scroll helper's photo-visit processing on every scroll.
     */
    private int fragmentVisibleBottom;

    /**
     * Registered on the LifecycleHelper in init; each callback forwards to the matching private or
     * public method of this view.
     */
    private LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void onStart() {
            FeedView.this.onStart();
        }

        @Override
        public void onResume() {
            FeedView.this.onResume();
        }

        @Override
        public void onPause() {
            FeedView.this.onPause();
        }

        @Override
        public void onStop() {
            Log.d("onStop", "onStop");
            FeedView.this.onStop();
        }

        @Override
        public void onDestroy() {
            FeedView.this.onDestroy();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            FeedView.this.onActivityResult(requestCode, resultCode, data);
        }
    };

    /**
     * Registered on attach and removed both on detach and in onDestroy; every network type change
     * toggles the network error view.
     */
    private final NetworkUtils.OnNetworkStatusChangedListener networkListener = type -> {
        onActivityConnected(type);
    };
    /**
     * Both listeners are stored so onDetachedFromWindow can remove them; requestData adds fresh
     * ones on each attach.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Optional host callbacks; every call site checks it for null before use.
     */
    private StateListener stateListener;

    public boolean isInitFinished() {
        return isInitFinished;
    }

    /**
     * Set by the no-argument loadData, which may run up to one second after attach when no access
     * token is stored yet.
     */
    private boolean isInitFinished;

    public FeedView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by all four constructors. It inflates the layout into this view, wires the static
     * child views and listeners, registers with the repositories and SDK, and defers two
     * measurements to after the first layout. The adapter and list listeners are not created here
     * but in requestData.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_feed_component,
                this, true);
        // The helper ties this view to its host's lifecycle and is also the lifecycle provider for
        // API callbacks and the search result list.
        lifecycleHelper = new LifecycleHelper(this);
        lifecycleHelper.setLifecycleListener(lifecycleListener);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        llCircleTag = view.findViewById(R.id.llCircleTag);
        // Dark theme gets one fixed colour and every other theme the light feed background colour.
        llCircleTag.setBackgroundColor(ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK ? getContext().getResources().getColor(R.color.color_14181D) :getContext().getResources().getColor(R.color.light_feed_product_background_color));
        // Added at index 0 so it is the first decoration drawn. Its callback shows the sticky tag
        // bar only when tags exist; with no tags the bar stays gone whatever the decorator
        // reports, and with isShowTag off the callback leaves the bar untouched.
        mRecyclerView.addItemDecoration(new StickyItemDecorator(new StickyItemDecorator.SortShowListener() {
            @Override
            public void showSort(boolean isShow) {
                Log.d("showSort", "showSort" + isShow);
                if (isShowTag) {
                    if (tagBeans == null || tagBeans.size() == 0) {
                        llCircleTag.setVisibility(View.GONE);
                    } else {
                        llCircleTag.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }), 0);
        rvTag = view.findViewById(R.id.rvTag);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTag.setLayoutManager(linearLayoutManager1);
        postTagAdapter = new PostTopTagAdapter();
        rvTag.setAdapter(postTagAdapter);
        postTagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The view's context is cast to Activity here and in several other places, so the
                // view must be inflated with an Activity context or these taps throw
                // ClassCastException.
                SameTagPostActivity.start((Activity) context, postTagAdapter.getItem(position));
            }
        });
        mCommentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
        mAddCommentView = view.findViewById(R.id.add_comment_view);
        mSearchResultListView = view.findViewById(R.id.search_result);
        // The search result list and the add-comment view are linked both ways: the list anchors
        // to the view, and the view drives the list.
        mSearchResultListView.setAnchorView(mAddCommentView);
        mSearchResultListView.setLifecycleProvider(lifecycleHelper);
        mAddCommentView.setSearchResult(mSearchResultListView);
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mAnimationView = view.findViewById(R.id.animation);
        mNetworkErrorView = view.findViewById(R.id.network_error);
        tvToastTips = view.findViewById(R.id.tvToastTips);
        tvShareJsonDownloadTips = view.findViewById(R.id.tvShareJsonDownloadTips);
        mAddCommentText = mCommentLayout.findViewById(R.id.comment_edit_text);
        postButton = mCommentLayout.findViewById(R.id.comment_post_button);
        View clickBlankView = view.findViewById(R.id.click_to_quit_edit);
        // A touch-down on the blank overlay closes the comment input without clearing its text;
        // returning true consumes the gesture so the tap does not reach the list beneath.
        clickBlankView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    doneEditing(false);
                    return true;
                } else {
                    return false;
                }
            }
        });
        postButton.setOnClickListener(this);
        AnimatedStripeHelper.getInstance().addAnimatedStripe(mAnimationView);
        // These three registrations last until onDestroy rather than until detach, so callbacks
        // can arrive while the view is detached.
        RequestPostRepository.getInstance().registerSendPostCallBack(this);
        RequestCommentRepository.getInstance().registerSendCommentCallBack(this);
        TeamCircleSDK.getInstance().registerTeamCircleListener(teamCircleListener);
        // Posted so it runs after the first layout, when getGlobalVisibleRect returns real
        // coordinates.
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                fragmentVisibleBottom = rect.bottom;
            }
        });
        // For example, a measured list height of 1500 px stores viewHeight 1500 and
        // viewMaxChangeHeight 500.
        mRecyclerView.post(() -> viewMaxChangeHeight = (viewHeight = mRecyclerView.getMeasuredHeight()) / 3);
        // When the SDK is not registered yet, the theme colours are applied later by the
        // loginSuccess callback.
        if (TeamCircleSDK.getInstance().isRegister()) {
            initThemeUI();
        }
        initAnimation();
    }

    protected void initThemeUI() {
        setBackgroundColor(ThemeRepository.getInstance().getSystemBackgroundColor());
        tvShareJsonDownloadTips.setTextColor(ThemeRepository.getInstance().getMainColor());
        tvShareJsonDownloadTips.setBackgroundColor(ThemeRepository.getInstance().getFeedFavouriteBackgroundColor());
    }

    /**
     * Each attach calls requestData, which builds a new adapter and reloads, so moving the view
     * between parents restarts the feed.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("FeedView", "onAttachedToWindow");
        parentActivity = lifecycleHelper.getActivity();
        // EventBus throws when the same subscriber is registered twice, and registration is kept
        // across detach, so a re-attach must check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);
        // Runs after EventBus registration, so sticky events delivered during register find
        // mAdapter still null on the first attach and are skipped by their handlers.
        requestData();
    }

    /**
     * Only the network listener and the two list listeners are removed here; EventBus and
     * repository registrations stay until onDestroy.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        if (scrollListener != null) {
            mRecyclerView.removeOnScrollListener(scrollListener);
        }
        if (layoutChangeListener != null) {
            mRecyclerView.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    /**
     * Builds the list machinery: the scroll helper, adapter, layout manager, scroll and layout
     * listeners, click handlers and refresh handlers, then starts the first load. It runs on every
     * attach and replaces the previous adapter.
     */
    protected void requestData() {
        // Worked numbers: on a 2000 px screen at density 3, startPosition is 540, endPosition is
        // 1460 and limitTop is 2000, all passed to ScrollCalculatorHelper together with the player
        // and url view ids.
        int startPosition = DisplayUtils.dpToPx(getContext(), 180);
        int endPosition = DisplayUtils.getScreenHeight(getContext()) - DisplayUtils.dpToPx(getContext(), 180);
        int limitTop = DisplayUtils.getScreenHeight(getContext());
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player,
                R.id.url_rl, limitTop, startPosition, endPosition);

        // List view
        mAdapter = new StreamPostAdapter(isFromCircle, isShowTag);
        // Stable ids let RecyclerView keep view holders matched to items across the many
        // notifyDataSetChanged calls in this class.
        mAdapter.setHasStableIds(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemViewCacheSize(10);
        // The listener is stored in scrollListener so onDetachedFromWindow can remove it.
        mRecyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            int firstVisibleItem;
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each state change goes to both helper entry points, one for scroll state and one
                // for its comment-input scheduling.
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);

                scrollCalculatorHelper.startToShowCommentInput(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any movement cancels a pending comment-input show that onScrollStateChanged may
                // have scheduled.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollCalculatorHelper.cancelShowCommentInput();
                }
                // RecyclerView reports onScrolled with zero deltas after a layout without real
                // movement, such as a data change; this replays the state-change handling for the
                // current state in that case.
                if (dx == 0 && dy == 0) {
                    scrollCalculatorHelper.onScrollStateChanged(recyclerView, recyclerView.getScrollState());
                    scrollCalculatorHelper.startToShowCommentInput(recyclerView, recyclerView.getScrollState());
                }
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // The header visibility callback fires only when the SDK reports high team status,
                // and reports true exactly when adapter position 0 is the first visible item.
                if (TeamCircleSDK.getInstance().isTeamStatusHigh() && stateListener != null){
                    stateListener.onHeaderVisibleChanged(firstVisibleItem == 0);
                }

                // When the helper's onScroll returns false, a user scroll closes the comment
                // input, but not the programmatic scroll started by the layout-change listener
                // (isScrolling) or one during an add-comment tap (isClickComment). isScrolling is
                // cleared here so the next user scroll closes the input again.
                if (!scrollCalculatorHelper.onScroll(firstVisibleItem, lastVisibleItem)) {
                    if (!isScrolling && !isClickComment) {
                        doneEditing(false);
                    }
                    isScrolling = false;
                }
                scrollCalculatorHelper.onScrollToProcessPhotoVisit(recyclerView, fragmentVisibleBottom);
            }
        });
        // The listener stays registered until the list has a non-zero width and height, then
        // removes itself.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d("onGlobalLayout", "onGlobalLayout---------");
                int width = mRecyclerView.getWidth();
                int height = mRecyclerView.getHeight();
                if (width > 0 && height > 0) {
                    // 视图尺寸已经确定
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Stored in layoutChangeListener for removal on detach. The new height is bottom minus
        // top, and the check is posted so it runs after children have been laid out at that
        // height.
        mRecyclerView.addOnLayoutChangeListener(layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int scroll = bottom - top;
            // Worked example: viewHeight 1800 and threshold 600; a keyboard shrinking the list to
            // 1000 px gives 800, which exceeds 600, so the pending comment scroll runs. A shrink
            // to 1300 gives 500 and does nothing.
            mRecyclerView.post(() -> {
                // the list shrank noticeably (keyboard shown): scroll the comment entry into view
                if ((viewHeight - scroll) > viewMaxChangeHeight) {
                    if (isNeedScrollToComment) {
                        // getChildAt uses the attached-child index saved when add_comment was
                        // tapped, so the row must still be at that index for the scroll to happen.
                        View item = mLayoutManager.getChildAt(mAddVisiblePosition);
                        if (item != null) {
                            int t = item.getTop();
                            View addCommentView = item.findViewById(R.id.add_comment);
                            if (addCommentView != null) {
                                int addCommentTop = addCommentView.getTop();
                                int height = mRecyclerView.getHeight();
                                // Brings the add-comment row's top to sit one input-height above
                                // the list bottom. For example, row top 900, add_comment top
                                // within the row 400, input height 150 and list height 1000 give a
                                // 450 px scroll down.
                                int shouldScroll = addCommentTop + t + mAddCommentView.getHeight() - height;
                                mRecyclerView.smoothScrollBy(0, shouldScroll);
                                // Marks the scroll as programmatic so onScrolled does not treat it
                                // as a user scroll and close the input it is revealing.
                                isScrolling = true;
                                mSearchResultListView.setVisibility(View.GONE);
                            }
                        }
                        // Cleared even when the row was not found, so a request is consumed by the
                        // first keyboard-sized shrink either way.
                        isNeedScrollToComment = false;
                    }
                }
            });
        });


        // Only the flRootView id opens the post detail; posts still being uploaded (isProcessing)
        // are ignored. The content type is compared case-insensitively to pass the image flag.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.flRootView) {
                PostData postData = mAdapter.getItem(position);
                if (!postData.isProcessing) {
                    PostActivity.start(getContext(),
                            postData.postId,
                            "IMAGE".equalsIgnoreCase(postData.postContentType));
                }
            }
        });

        // Only views with these ids raise child clicks; any other child tap falls through to the
        // item click handler above.
        mAdapter.addChildClickViewIds(R.id.follow_button, R.id.profile_image,
                R.id.username, R.id.post_fav, R.id.post_like, R.id.comment_view,
                R.id.post_comment, R.id.add_comment, R.id.actions, R.id.like_number,
                R.id.view_all_comments, R.id.llShareJson, R.id.llDownloadShareJson,R.id.flShare);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                PostData postData = mAdapter.getItem(position);
                // Placeholder rows for uploads in progress ignore every child click.
                if (postData.isProcessing) {
                    return;
                }
                if (view.getId() == R.id.follow_button) {
                    follow(position, postData);
                } else if (view.getId() == R.id.profile_image || view.getId() == R.id.username) {
                    AccountActivity.start(getContext(), postData.user.getAccountId());
                } else if (view.getId() == R.id.post_fav) {
                    collect(position, postData);
                } else if (view.getId() == R.id.post_like) {
                    like(position, postData, false);
                } else if (view.getId() == R.id.comment_view) {
                    PostActivity.start(getContext(),
                            postData.postId, "IMAGE".equalsIgnoreCase(
                                    postData.postContentType));
                } else if (view.getId() == R.id.post_comment || view.getId() == R.id.view_all_comments) {
                    PostActivity.start(getContext(),
                            postData.postId, "IMAGE".equalsIgnoreCase(
                                    postData.postContentType), true);
                } else if (view.getId() == R.id.add_comment) {
                    if (UserRepository.getInstance().checkIfNeedSignIn()) {
                        return;
                    }
                    // Finds which attached child contains the tapped add_comment view by identity,
                    // so the layout-change listener can later locate the same row.
                    int childCount = mLayoutManager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View item = mLayoutManager.getChildAt(i);
                        if (item != null) {
                            View addCommentView = item.findViewById(R.id.add_comment);
                            if (addCommentView == view) {
                                mAddVisiblePosition = i;
                                isNeedScrollToComment = true;
                                break;
                            }
                        }
                    }
                    // A different post resets the input; tapping the same post again keeps the
                    // draft.
                    if (position != mAddCommentPosition) {
                        mAddCommentPosition = position;
                        mAddCommentView.reset();
                    }
                    // Set before the keyboard opens so the scroll caused by the keyboard does not
                    // immediately close the input through onScrolled.
                    isClickComment = true;
                    if (stateListener != null) {
                        stateListener.onCommentInputVisibleChanged(true);
                    }
                    mCommentLayout.setVisibility(View.VISIBLE);
                    mAddCommentView.setPostId(postData.postId);
                    mSearchResultListView.setPostId(postData.postId);
                    // The keyboard resizes the list, which triggers the layout-change listener
                    // and, through isNeedScrollToComment, the scroll that reveals the input.
                    KeyboardUtils.showSoftKeyboardFocus(getContext(), mAddCommentText);
                } else if (view.getId() == R.id.actions) {
                    if (UserRepository.getInstance().checkIfNeedSignIn()) {
                        return;
                    }
                    // The author of the post gets the delete dialog, and everyone else gets the
                    // report and block dialog.
                    if (UserRepository.getInstance().isSelf(postData.user.getAccountId())) {
                        showDeleteAction(position, postData);
                    } else {
                        showReportAction(position, postData);

                    }
                } else if (view.getId() == R.id.like_number) {
                    PostLikesActivity.start((Activity) getContext(), postData.postId);
                } else if (view.getId() == R.id.llShareJson) {
                    // no action for the share json entry itself
                } else if (view.getId() == R.id.llDownloadShareJson) {
                    // Downloading requires a signed-in user who is not the author, a non-null
                    // shareJson, and no second tap within 1000 ms.
                    if (UserRepository.getInstance().checkIfNeedSignIn()) {
                        return;
                    }
                    if (UserRepository.getInstance().isSelf(postData.user.getAccountId())) {
                        return;
                    }
                    if (postData.shareJson != null) {
                        if (!CommonUtils.isFastDoubleClick(view.findViewById(R.id.llDownloadShareJson),1000)) {
                            downloadShareJson(postData);
                        }
                    }
                } else if (view.getId() == R.id.flShare){
                    // The share link is the stored URL prefix, a slash and the post id. It is
                    // copied to the clipboard, the share is reported to the API with its result
                    // ignored, and the tip is shown without waiting for the response.
                    String value = MMKV.defaultMMKV().getString("tc.cache.key.share.post.url.prefix", "") + "/" + postData.postId;
                    AppUtils.setTextToClipboard(getContext(), value);
                    ApiHelperImpl.getInstance().sharePost(postData.postId, new DataConversionApiCallback(new DefaultLifecycleProvider()) {
                        @Override
                        protected void success(Object o) {

                        }
                    });
                    showShareTips();
                }
            }
        });
        // Callbacks raised from inside adapter rows, such as video double-taps, like buttons,
        // nested comment likes, votes, image zoom and product tags.
        mAdapter.setStreamPostListener(new StreamPostAdapter.StreamPostListener() {
            @Override
            public void onDouble(MyJzvdStdNoTitleNoClarity jzvdStd, int position) {
                PostData postData = mAdapter.getItem(position);
                if (postData.isProcessing) {
                    return;
                }
                // Passing isDouble true means a double-tap on an already liked post only replays
                // the like animation and never unlikes it.
                like(position, postData, true);
            }

            @Override
            public void onLike(int position, PostData postData) {
                if (postData.isProcessing) {
                    return;
                }
                like(position, postData, true);
            }

            @Override
            public void onLikeComment(CommentAdapter commentAdapter, CommentData item, int position) {
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }
                // Optimistic toggle before the request: a comment with 4 likes becomes liked with
                // 5, and tapping again gives unliked with 4.
                item.isLiked = !item.isLiked;
                item.likeNumber = item.isLiked ? item.likeNumber + 1 : item.likeNumber - 1;
                commentAdapter.notifyDataSetChanged();
                ApiHelperImpl.getInstance().postCommentsLike(item.commentId, new DataConversionApiCallback(lifecycleHelper) {
                    @Override
                    protected void success(Object o) {

                    }
                });
            }

            @Override
            public void onChildItemChildClick(RecyclerView adapter, CommentAdapter commentAdapter,
                                              View view, PostData postData, int position) {

            }

            @Override
            public void onClickComment(PostData postData) {
                PostActivity.start(getContext(), postData.postId,
                        "IMAGE".equalsIgnoreCase(postData.postContentType), true);
            }

            @Override
            public void onClickImage(PostData postData, int position, ImageView ivPicture, ViewPager vpPicture) {
            }

            @Override
            public void onScaleImage(PostData postData, int position, ImageView ivPicture, ViewPager vpPicture) {
                showBigImage(postData, position, ivPicture, vpPicture);
            }

            @Override
            public void onClickVote(PostData postData, int selectOptionId, int pos) {
                if (postData.isProcessing) {
                    return;
                }
                // Vibrates for 200 ms right after the vote request is issued, without waiting for
                // the response.
                vote(postData, selectOptionId, pos);
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
            }

            @Override
            public void onProduct(TagData tagData) {
                // When the stored destination equals APP_NATIVE_STORE, the product SKU is handed
                // to the host app by local broadcast; otherwise the click is reported to the API
                // and ProductActivity opens with the product id.
                if("APP_NATIVE_STORE".equals(MMKV.defaultMMKV().getString("productDetailPageDestination", "")) ){
                    Intent intent1 = new Intent("productDetailPageDestination");
                    intent1.putExtra("tc.intent.param.product.code", tagData.productSku);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent1);
                }else {
                    ApiHelperImpl.getInstance().productTagClick(tagData.productId, new DataConversionApiCallback(new DefaultLifecycleProvider()) {
                        @Override
                        protected void success(Object o) {
                        }
                    });
                    ProductActivity.start((Activity) getContext(), tagData.productId);
                }
            }

        });
        // Handles the comment input's media previews, pickers and send requests; sends go through
        // RequestCommentRepository, whose callbacks come back to onCommentSuccess and
        // onCommentError.
        mAddCommentView.setOnAddCommentListener(new AddCommentView.OnAddCommentListener() {
            @Override
            public void onPreviewVideo(VideoData videoData, CommentData item) {
                PreviewVideoActivity.start((Activity) getContext(),
                        0, videoData, item, 0);
            }

            @Override
            public void onPreviewGif(String url, CommentData item) {
                PreviewGifActivity.start((Activity) getContext(), 0, url, item, 0);
            }

            @Override
            public void onPreviewImage(ArrayList<PhotoResult> list, int position, CommentData item) {
                PreviewPhotoActivity.start((Activity) getContext(),
                        0, list, position, item, 0);
            }

            @Override
            public void onGifClick() {
                CommentGifActivity.start((Activity) getContext(), lifecycleHelper.getLifecycleEmptyFragment());
            }

            @Override
            public void onChoosePhotoVideo() {
                PhotoPickerActivity.start((Activity) getContext(),
                        lifecycleHelper.getLifecycleEmptyFragment(), 3);
            }

            @Override
            public void postImage(int postId, int commentId, String content, List<PhotoResult> photoResultList, int parentCommentId) {
                RequestCommentRepository.getInstance().postImage(true, postId, commentId,
                        content, photoResultList, parentCommentId);
            }

            @Override
            public void postVideo(int postId, int commentId, String content, VideoData videoData, int parentCommentId) {
                RequestCommentRepository.getInstance().postVideo(true, getContext(), postId, commentId,
                        content, videoData, parentCommentId);
            }

            @Override
            public void postComment(int postId, int commentId, String content, String gifPath, String gifUrl, boolean isGif, int parentCommentId) {
                // Each text or GIF comment is tagged with a fresh random UUID; onCommentError
                // looks up that UUID in the post's friendComments to remove the matching entry.
                RequestCommentRepository.getInstance().postComment(false, UUID.randomUUID().toString(), postId, commentId,
                        content,
                        gifPath, gifUrl, true, parentCommentId);
            }

            @Override
            public boolean checkIfNeedSignIn() {
                return UserRepository.getInstance().checkIfNeedSignIn();
            }

            @Override
            public void isReadyFail() {
                // Releases the send lock taken in onClick when AddCommentView reports it could not
                // prepare the comment, so the send button works again.
                isPostCommenting = false;
            }
        });
        // The comment input stays hidden until an add_comment tap opens it.
        mCommentLayout.setVisibility(View.GONE);

        // Pull-to-refresh reloads from the start and notifies the host; load-more pages forward
        // from the last post.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
                if (stateListener != null) stateListener.onRefresh();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));
        XLog.e("loadAccessToken" + !AppUtils.isNullOrEmpty(UserRepository.getInstance().loadAccessToken()));
        // With a stored access token the first load runs at once; without one it runs one second
        // later on the current thread's looper.
        if (!AppUtils.isNullOrEmpty(UserRepository.getInstance().loadAccessToken())) {
            loadData();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1000);
        }
        // Feeds the current network type to the same handler once so the error view matches the
        // state at attach time.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType != null) {
            onActivityConnected(networkType);
        }
    }

    /**
     * A registered user gets a full refresh. Otherwise a refresh happens only when a login or
     * logout arrived before the adapter existed (isLoadFinish), and that flag is cleared so the
     * deferred refresh runs once. Either way initialisation is marked finished and the host is
     * notified.
     */
    private void loadData() {
        if (UserRepository.getInstance().isRegister()) {
            loadData(true);
        } else if (isLoadFinish) {
            isLoadFinish = false;
            loadData(true);
        }
        isInitFinished = true;
        if (stateListener != null) stateListener.onInitFinished();
    }

    /**
     * Opens a full-screen viewer over the post's photo URLs starting at the tapped page, and keeps
     * the row's ViewPager in step with the viewer without animation. Uploading posts are ignored.
     */
    private void showBigImage(PostData postData, int position, ImageView ivPicture, ViewPager vpPicture) {
        if (postData.isProcessing) {
            return;
        }
        PhotoViewer photoViewer = new PhotoViewer(getContext());
        List<Object> data = new ArrayList<>();
        for (PhotoData photoData : postData.photos) {
            data.add(photoData.photoUrl);
        }
        photoViewer.setImageUrls(data);
        // No source view is passed, only the start position.
        photoViewer.setSrcView(null, position);
        photoViewer.setXPopupImageLoader(new SmartGlideImageLoader());
        photoViewer.isShowIndicator(false);
        photoViewer.isShowPlaceholder(false);
        photoViewer.isShowSaveButton(false);
        photoViewer.setStateListener(new PhotoViewer.StateListener() {
            @Override
            public void onPositionChanged(ImageViewerPopupView popupView, int position) {
                vpPicture.setCurrentItem(position, false);
            }
        });
        // isDestroyOnDismiss releases the popup once it is dismissed, since a new PhotoViewer is
        // built for every zoom.
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asCustom(photoViewer).show();
    }

    /**
     * Show slides the view up from one own-height below its position to its place, and hide slides
     * it back down; both take 500 ms.
     */
    private void initAnimation() {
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
     * Saves the post's share JSON content and app id to MMKV, announces the download by local
     * broadcast and by ShareJsonDownloadEvent, and reports it to the API with the result ignored.
     */
    private void downloadShareJson(PostData postData) {
        // Written before the broadcast so a receiver that reads these keys sees this post's
        // values.
        MMKV.defaultMMKV().putString("tc.cache.key.share.json.content", postData.shareJson.getContent());
        MMKV.defaultMMKV().putString("tc.cache.key.share.json.appid", postData.shareJson.getAppId());

        Intent intent = new Intent("tc.action.download.share.json.success");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        tvShareJsonDownloadTips.post(() -> {
        });
        // This view's own sticky handler receives the event and adds one to the row's download
        // count.
        EventBus.getDefault().post(new ShareJsonDownloadEvent(postData.postId));
        ApiHelperImpl.getInstance().downloadShareJson(postData.postId, new DataConversionApiCallback(new DefaultLifecycleProvider()) {
            @Override
            protected void success(Object o) {

            }
        });
    }

    /**
     * Follow is not toggled locally. After a successful request the counts are adjusted from the
     * current follow status, the row is refreshed, and the event carries the negated status; the
     * PersonalFollowStatusEvent handler then updates every row by that account.
     */
    private void follow(int position, PostData postData) {
        if (UserRepository.getInstance().checkIfNeedSignIn()) {
            return;
        }
        UserData user = postData.user;
        ApiHelperImpl.getInstance().accountFollow(user.getAccountId(), new DataConversionApiCallback(lifecycleHelper) {
            @Override
            protected void success(Object obj) {
                UserRepository.getInstance().followingNumber(user.isFollowStatus());
                UserRepository.getInstance().followingUserDataNumber(user, user.isFollowStatus());
                mAdapter.notifyChangedPosition(position);
                EventBus.getDefault().post(new PersonalFollowStatusEvent(user.getAccountId(), !user.isFollowStatus(),
                        user.getAccountName(), user.getAvatarUrl()));
            }
        });
    }

    /**
     * Toggles the favourite flag locally, refreshes the row with the double_favored payload, and
     * then calls the API.
     */
    private void collect(int position, PostData postData) {
        if (UserRepository.getInstance().checkIfNeedSignIn()) {
            return;
        }
        postData.isFavored = !postData.isFavored;
        mAdapter.notifyChangedPosition(position, "double_favored");
        if (postData.isFavored) {
            // Only when favouring is a thumbnail chosen for the host: the current pager's
            // thumbnail for IMAGE posts, the video cover for VIDEO posts, and null for any other
            // type.
            String thumbnailUrl = null;
            if (postData.postContentType.equals("IMAGE")) {
                thumbnailUrl = postData.thumbnails.get(postData.currentPager);
            } else if (postData.postContentType.equals("VIDEO")) {
                thumbnailUrl = postData.video.photoUrl;
            }
            if (stateListener != null) stateListener.onFavourite(thumbnailUrl);
        }
        ApiHelperImpl.getInstance().postCollect(postData.postId, new DataConversionApiCallback(lifecycleHelper) {
            @Override
            protected void success(Object obj) {

            }
        });
    }

    /**
     * Handles both single taps (isDouble false) and double-taps or the row's like callback
     * (isDouble true). The count changes locally before the request and rows are refreshed with
     * partial payloads.
     */
    private void like(int position, PostData postData, boolean isDouble) {
        if (UserRepository.getInstance().checkIfNeedSignIn()) {
            return;
        }
        if (postData == null) {
            return;
        }
        // Already liked and double-tapped: play the animation only, with no state change and no
        // request.
        if (postData.isLiked && isDouble) {
            mAdapter.notifyChangedPosition(position, "double_like");
        } else {
            // Worked example: unliked with 10 likes becomes liked with 11; a single tap on that
            // liked post makes it unliked with 10 again. An unliked double-tap also plays the
            // double_like animation.
            postData.isLiked = !postData.isLiked;
            postData.likeNumber = postData.isLiked ? postData.likeNumber + 1 : postData.likeNumber - 1;
            mAdapter.notifyChangedPosition(position, "like_change");
            if (isDouble) {
                mAdapter.notifyChangedPosition(position, "double_like");
            }
            ApiHelperImpl.getInstance().postLike(postData.postId, new DataConversionApiCallback(lifecycleHelper) {
                @Override
                protected void success(Object obj) {

                }
            });
        }
    }

    /**
     * Unlike likes and favourites, the vote is applied only after the server answers, copying its
     * rates and counts.
     */
    private void vote(PostData postData, int selectOptionId, int pos) {
        if (UserRepository.getInstance().checkIfNeedSignIn()) {
            return;
        }
        ApiHelperImpl.getInstance().accountVote(postData.postId, selectOptionId, new DataConversionApiCallback<PostBean>(lifecycleHelper) {
            @Override
            protected void success(PostBean postBean) {
                // The response options are copied by index, so the local option list must have at
                // least as many entries as the response.
                postData.vote.setVoteOptionId(selectOptionId);
                for (int i = 0; i < postBean.getVote().getOptions().size(); i++) {
                    VoteOption voteOption = postBean.getVote().getOptions().get(i);
                    postData.vote.getOptions().get(i).setVoteRate(voteOption.getVoteRate());
                    postData.vote.getOptions().get(i).setVoteNum(voteOption.getVoteNum());
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Set when a login or logout arrives before the adapter exists, and consumed by the
     * no-argument loadData.
     */
    private boolean isLoadFinish;

    /**
     * With an adapter the feed refreshes now; without one the refresh is deferred through
     * isLoadFinish.
     */
    private void inTimeRefreshData() {
        if (mAdapter != null) {
            loadData(true);
        } else {
            isLoadFinish = true;
        }
    }

    /**
     * Refresh loads the first page with cursor 0 and also reloads the tags; load-more passes the
     * id of the PostData returned by CommonUtils.getAdapterLast as the cursor, or 0 when that is
     * null.
     */
    private void loadData(boolean isRefresh) {
        int lastPostId = 0;
        if (!isRefresh) {
            PostData postData = CommonUtils.getAdapterLast(mAdapter);
            if (postData != null) {
                lastPostId = postData.postId;
            }
        }
        // Cancels any pending comment-input show before the list content changes.
        if (scrollCalculatorHelper != null) {
            scrollCalculatorHelper.cancelShowCommentInput();
        }
        // Tags are fetched only on refresh and in parallel with the posts request, so the header
        // row uses whatever tagBeans holds when the posts arrive.
        if (isRefresh) {
            ApiHelperImpl.getInstance().loadPostTag(new DataConversionApiCallback<List<TagBean>>(lifecycleHelper) {
                @Override
                protected void success(List<TagBean> tagBean) {
                    tagBeans = tagBean;
                    // updatePostTag posts its work to the main looper itself, so running it on the
                    // CPU executor is fine.
                    DispatcherExecutor.getCPUExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            updatePostTag(tagBean);
                        }
                    });
                }

                // On failure tagBeans is cleared and updatePostTag hides the bar and may drop the
                // header row.
                @Override
                protected void error(TeamCircleGeneralThrowable throwable) {
                    super.error(throwable);
                    tagBeans = null;
                    updatePostTag(tagBeans);
                    Log.d("loadData error", "loadData error" + throwable.getMessage());
                }
            });
        }
        // Post beans are converted to PostData on the CPU executor, then handed back through
        // Platform.get() for the adapter and refresh-layout updates.
        ApiHelperImpl.getInstance().feedPosts(lastPostId, tagId, new DataConversionApiCallback<List<PostBean>>(lifecycleHelper) {
            @Override
            protected void success(List<PostBean> postBeans) {
                DispatcherExecutor.getCPUExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<PostData> postDataList = ConversionFormatFactory.productPostBeanToData(postBeans, false);
                        Platform.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                updateRefresh(isRefresh, true);
                                // Load-more stays enabled only for a full page of at least 10
                                // posts, counted before the header row is added; a page of 7
                                // disables it.
                                boolean b = postDataList.size() >= 10;
                                mSwipeRefreshLayout.setEnableLoadMore(b);
                                if (isRefresh) {
                                    // The header is an otherwise empty PostData whose postTags
                                    // mirrors tagBeans; with no tags it is still added with an
                                    // empty list.
                                    if (isShowTag) {
                                        PostData headDate = new PostData();
                                        ArrayList<PostTagData> postTagData = new ArrayList<>();
                                        if (tagBeans != null && tagBeans.size() > 0) {
                                            for (TagBean tagBean: tagBeans) {
                                                postTagData.add(new PostTagData(tagBean.getTagId(), tagBean.getTagName()));
                                            }
                                        }
                                        headDate.postTags = postTagData;
                                        postDataList.add(0, headDate);
                                    }

                                    mAdapter.setList(postDataList);
                                    // After replacing the list, uploads still pending in the post
                                    // repository are re-inserted as placeholders so a refresh does
                                    // not hide them.
                                    List<RequestPostData> list = RequestPostRepository.getInstance().postList();
                                    for (RequestPostData requestPostData: list) {
                                        onPostPrepare(requestPostData);
                                    }
                                } else {
                                    mAdapter.addData(postDataList);
                                }
                            }
                        });
                    }
                });

            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
                // The refresh or load-more indicator finishes as failed, and the error is shown as
                // a toast.
                updateRefresh(isRefresh, false);
                processError(throwable);
            }
        });
    }

    /**
     * Posts to the main looper. A non-empty tag list replaces the tag adapter's data; an empty or
     * null list hides the sticky bar and removes the feed's first row when that row carries tags.
     */
    private void updatePostTag(List<TagBean> tagBean) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tagBean != null && tagBean.size() != 0) {
                    // Cleared before setList so the tag row holds only the new tags.
                    postTagAdapter.getData().clear();
                    postTagAdapter.setList(tagBean);
                    postTagAdapter.notifyDataSetChanged();
                } else {
                    llCircleTag.setVisibility(View.GONE);
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0
                            && mAdapter.getData().get(0).postTags != null && mAdapter.getData().get(0).postTags.size() > 0){
                        mAdapter.getData().remove(0);
                        mAdapter.setList(mAdapter.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Ends whichever indicator the request started, marking it successful or failed.
     */
    private void updateRefresh(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(isSuccess);
        } else {
            mSwipeRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    /**
     * Closes the comment input: the text is cleared only after a send, so tapping outside keeps
     * the draft. It also resets isClickComment, tells the host and hides the keyboard.
     */
    private void doneEditing(boolean isPosted) {
        if (isPosted) {
            mAddCommentText.getText().clear();
        }
        mCommentLayout.setVisibility(View.GONE);
        isClickComment = false;
        if (stateListener != null) {
            stateListener.onCommentInputVisibleChanged(false);
        }
        KeyboardUtils.hideSoftKeyboard(getContext(), mAddCommentText);
    }

    /**
     * Shows the error view only for NETWORK_NO; every other type hides it.
     */
    protected void onActivityConnected(NetworkUtils.NetworkType networkType) {
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(networkType == NetworkUtils.NetworkType.NETWORK_NO ? VISIBLE : GONE);
        }
    }

    /**
     * Starts the FEED page for analytics and requests the two permissions, ignoring the result.
     */
    private void onStart() {
        XLog.d("FeedView onStart");
        TeamCircleAgent.getInstance().pageStart("FEED");
        // 请求权限
        PermissionX.init(lifecycleHelper.getLifecycleEmptyFragment())
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE)
                .request((allGranted, grantedList, deniedList) -> {
                });
    }

    /**
     * True from an add_comment tap until doneEditing; it keeps onScrolled from closing the input
     * while it is opening.
     */
    private boolean isClickComment;

    /**
     * getGlobalVisibleRect returns false when no part of the list is on screen, and only then does
     * onResume call onResumeVideo; the other entry to onResumeVideo is onWindowVisibilityChanged.
     */
    private void onResume() {
        Rect rect = new Rect();
        boolean visible = mRecyclerView.getGlobalVisibleRect(rect);
        XLog.d("FeedView onResume---" + visible);
        if (!visible) {
            onResumeVideo();
        }
    }

    /**
     * Resumes analytics and the current video. If the comment input was open, the keyboard is
     * reopened after 500 ms. Relies on scrollCalculatorHelper, so requestData must already have
     * run.
     */
    private void onResumeVideo() {
        if (mCommentLayout.getVisibility() == View.VISIBLE) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftKeyboardFocus(getContext(), mAddCommentText);
                }
            }, 500);
        }
        TeamCircleAgentTime.getInstance().onResume();
        TeamCircleAgent.getInstance().pageResume(parentActivity, "FEED");
        MyJzvdStdNoTitleNoClarity jzvd = scrollCalculatorHelper.getCurrentPlayer();
        if (jzvd != null) {
            XLog.d("FeedView onResume---" + jzvd.state);
            // A paused player and any state other than playing or preparing are both restarted; a
            // player already playing or preparing returns early, which also skips the visit-start
            // event.
            if (jzvd.state == Jzvd.STATE_PAUSE) {
                jzvd.startVideo();
            } else if (jzvd.state == Jzvd.STATE_PLAYING || jzvd.state == Jzvd.STATE_PREPARING_PLAYING) {
                return;
            } else {
                jzvd.startVideo();
            }
            // -1 means no post is tracked as playing, so no visit-start event is sent.
            int currentPlayPosition = scrollCalculatorHelper.getCurrentPlayPostId();
            if (currentPlayPosition != -1) {
                scrollCalculatorHelper.uploadVisitVideoStartEvent(currentPlayPosition);
            }
        }
    }

    /**
     * Pauses the current player and sends the matching visit-end event before the analytics pause.
     */
    public void onPause() {
        XLog.d("FeedView onPause");
        if (scrollCalculatorHelper.getCurrentPlayer() != null) {
            // Called on the player class rather than on the current player instance.
            MyJzvdStdNoTitleNoClarity.goOnPlayOnPause();
            int currentPlayPosition = scrollCalculatorHelper.getCurrentPlayPostId();
            if (currentPlayPosition != -1) {
                scrollCalculatorHelper.uploadVisitVideoEndEvent(currentPlayPosition);
            }
        }
        TeamCircleAgentTime.getInstance().onPause();
        TeamCircleAgent.getInstance().pagePause(parentActivity, "FEED");
    }

    private void onStop() {
        XLog.d("FeedView onStop");
        TeamCircleAgent.getInstance().pageStop(parentActivity, "FEED");
    }

    /**
     * Undoes the registrations made in init and on attach. It can run more than once safely for
     * EventBus because of the isRegistered check.
     */
    public void onDestroy() {
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        AnimatedStripeHelper.getInstance().removeAnimatedStripe(mAnimationView);
        RequestCommentRepository.getInstance().unRegisterSendCommentCallBack(this);
        RequestPostRepository.getInstance().unRegisterSendPostCallBack(this);
        TeamCircleSDK.getInstance().unRegisterTeamCircleListener(teamCircleListener);
        // Releases every video held by GSYVideoManager's static manager, not only this feed's.
        GSYVideoManager.releaseAllVideos();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Routes results from the GIF and media pickers into the comment input. Request code 19
     * carries a GifData; code 12 carries either a photo list or a video depending on
     * PHOTO_PICKER_TYPE, which defaults to 3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 接受gif回调
        if (requestCode == 19 &&
                resultCode == Activity.RESULT_OK && data != null) {
            GifData gifData = data.getParcelableExtra("gif_data");
            mAddCommentView.setData(gifData);
        } else if (requestCode == 12 &&
                resultCode == Activity.RESULT_OK && data != null) {
            int photoType = data.getIntExtra(
                    "PHOTO_PICKER_TYPE",
                    3);
            // Type 3 reads the photo list and type 4 reads a VideoData; any other type is ignored.
            if (photoType == 3) {
                ArrayList<PhotoResult> photoResultList = data.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");
                if (photoResultList != null) {
                    // Re-arms the scroll so the next keyboard-sized shrink reveals the comment
                    // entry with its new attachment.
                    isNeedScrollToComment = true;
                    mAddCommentView.setData(photoResultList);
                }
            } else if (photoType == 4) {
                VideoData videoData = data.getParcelableExtra("PHOTO_PICKER_TYPE_VIDEO");
                if (videoData != null) {
                    isNeedScrollToComment = true;
                    mAddCommentView.setData(videoData);
                }
            }
        }
    }

    /**
     * True after the layout-change listener starts its programmatic scroll, until the next
     * onScrolled that ends it.
     */
    private boolean isScrolling;
    /**
     * Send lock: set in onClick and cleared by onCommentSuccess, onCommentError or isReadyFail, so
     * a second tap during a send is ignored.
     */
    private boolean isPostCommenting = false;

    /**
     * Handles only the comment send button. It ignores taps while a send is in flight, refuses
     * with a toast when the account's merge status is BAN_ALL_ACTIVITIES, and otherwise takes the
     * lock, sends and closes the input with its text cleared.
     */
    @Override
    public void onClick(View v) {
        if (v == postButton) {
            if (isPostCommenting) {
                return;
            }
            // A null or empty merge status counts as not banned.
            if (!AppUtils.isNullOrEmpty(UserRepository.getInstance().getMe().getMergeStatus())
                    && UserRepository.getInstance().getMe().getMergeStatus().equals("BAN_ALL_ACTIVITIES")) {
                showToast(getResources().getString(R.string.ban_all_activities));
                return;
            }
            // The lock is taken before post() so a callback raised during the send can release it.
            isPostCommenting = true;
            mAddCommentView.post();
            doneEditing(true);
        }
    }

    /**
     * Sticky delivery means a delete posted before registration still reaches this view on
     * register; the adapter check covers that case on the first attach.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostDeleteEvent event) {
        if (mAdapter == null) {
            return;
        }
        int position = findPostDataPosition(event.getPostId());
        if (position != -1) {
            mAdapter.removeAt(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same removal as PostDeleteEvent, for posts the user has reported.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReportDeleteEvent event) {
        if (mAdapter == null) {
            return;
        }
        int position = findPostDataPosition(event.getPostId());
        if (position != -1) {
            mAdapter.removeAt(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the follow status on every row by that account, then redraws the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonalFollowStatusEvent event) {
        if (mAdapter == null) {
            return;
        }
        String accountId = event.getAccountId();
        boolean isFollow = event.isFollowStatus();
        Iterator<PostData> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            PostData postData = iterator.next();
            if (postData.user != null && TextUtils.equals(postData.user.getAccountId(), accountId)) {
                postData.user.setFollowStatus(isFollow);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the block status on every row by that account, then signals a removal at the event's
     * position and redraws the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
        if (mAdapter == null) {
            return;
        }
        String accountId = event.getAccountId();
        boolean isBlock = event.isBlockStatus();
        List<PostData> list = mAdapter.getData();
        int pos = event.getPos();

        Iterator<PostData> iterator = list.iterator();
        while (iterator.hasNext()) {
            PostData postData = iterator.next();
            if (postData.user != null && TextUtils.equals(postData.user.getAccountId(), accountId)) {
                postData.user.setBlockStatus(isBlock);
            }
        }
        // The position comes from the event, not from this adapter.
        mAdapter.notifyItemRemoved(pos);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the row with indexOf on a fresh PostData built from the id, so the match depends on
     * PostData.equals; a missing post gives -1 and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectStatus event) {
        if (mAdapter == null) {
            return;
        }
        int postId = event.getSimplePostBean().getPostId();
        boolean isFavored = event.isCollect();
        // The probe object exists only for the indexOf lookup.
        PostData postData = new PostData(postId);
        List<PostData> datas = mAdapter.getData();
        int index = datas.indexOf(postData);
        if (index >= 0) {
            datas.get(index).isFavored = isFavored;
            mAdapter.notifyChangedPosition(index);
        }
    }

    /**
     * Overwrites the like flag and count with the event's values instead of toggling them, so
     * repeated events are harmless.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikePostStatusEvent event) {
        if (mAdapter == null) {
            return;
        }
        int postId = event.getPostId();
        boolean isLiked = event.isLike();
        int likeNumber = event.getLikeNumber();
        PostData postData = new PostData(postId);
        List<PostData> datas = mAdapter.getData();
        int index = datas.indexOf(postData);
        if (index >= 0) {
            PostData followData = datas.get(index);
            followData.isLiked = isLiked;
            followData.likeNumber = likeNumber;
            mAdapter.notifyChangedPosition(index);
        }
    }


    /**
     * Applies a vote made elsewhere the same way vote() does: selected option id plus per-index
     * rate and count copied from the event's PostBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VotePostStatusEvent event) {
        if (mAdapter == null) {
            return;
        }
        int postId = event.getPostId();
        int selectOptionId = event.getSelectOptionId();
        PostBean postBean = event.getPostBean();
        PostData postData = new PostData(postId);
        List<PostData> datas = mAdapter.getData();
        int index = datas.indexOf(postData);
        if (index >= 0) {
            PostData followData = datas.get(index);
            followData.vote.setVoteOptionId(selectOptionId);
            for (int i = 0; i < postBean.getVote().getOptions().size(); i++) {
                VoteOption voteOption = postBean.getVote().getOptions().get(i);
                followData.vote.getOptions().get(i).setVoteRate(voteOption.getVoteRate());
                followData.vote.getOptions().get(i).setVoteNum(voteOption.getVoteNum());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds one to the row's download count and refreshes it with the download_share_json payload;
     * it also receives the event this view posts in downloadShareJson.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareJsonDownloadEvent event) {
        int position = findPostDataPosition(event.getPostId());
        if (position != -1) {
            PostData postData = mAdapter.getData().get(position);
            postData.shareJson.setDownloadNumber(postData.shareJson.getDownloadNumber() + 1);
            mAdapter.notifyChangedPosition(position, "download_share_json");
        }
    }

    /**
     * Rebuilds the list without the blocked account's posts and re-adds a fresh header row when
     * isShowTag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountBlockEvent event) {
        if (mAdapter == null) {
            return;
        }
        String accountId = event.getAccountId();
        List<PostData> newDatas = new ArrayList<>();
        List<PostData> datas = mAdapter.getData();
        for (int i = 0; i < datas.size(); i++) {
            PostData postData = datas.get(i);
            // Rows whose user is null are not copied. For example, posts by A, B and A with A
            // blocked become a new header followed by B's post.
            if(postData.user != null) {
                if (!TextUtils.equals(postData.user.getAccountId(), accountId)) {
                    newDatas.add(postData);
                }
            }
        }
        if (isShowTag) {
            PostData headDate = new PostData();
            ArrayList<PostTagData> postTagData = new ArrayList<>();
            if (tagBeans != null && tagBeans.size() > 0) {
                for (TagBean tagBean: tagBeans) {
                    postTagData.add(new PostTagData(tagBean.getTagId(), tagBean.getTagName()));
                }
            }
            headDate.postTags = postTagData;
            newDatas.add(0, headDate);
        }
        mAdapter.setList(newDatas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Syncs a post's comment count from another screen; for a top-level comment it also removes
     * that comment from the row's preview list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentNumberEvent event) {
        if (mAdapter == null) {
            return;
        }
        int postId = event.getPostId();
        int commentId = event.getCommentId();
        int commentNum = event.getCommentNum();
        int position = findPostDataPosition(postId);
        if (position != -1) {
            PostData postData = mAdapter.getItem(position);
            // Only a top-level comment is looked for in friendComments; a missing id leaves the
            // preview untouched.
            if (event.isParent()) {
                ArrayList<CommentData> arrayList = postData.friendComments;
                int c = -1;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).commentId == commentId) {
                        c = i;
                        break;
                    }
                }
                if (c != -1) {
                    arrayList.remove(c);
                }
            }
            // The count comes from the event rather than being computed, so it holds even when the
            // comment was not in the preview.
            postData.commentNum = commentNum;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showDeleteAction(int position, PostData postData) {
        DeleteActionDialog deleteDialog = new DeleteActionDialog(getContext());
        new XPopup.Builder(getContext())
                .asCustom(deleteDialog)
                .show();
        // The dialog's onReport callback asks for confirmation and then deletes the post; success
        // posts PostDeleteEvent, whose handler removes the row.
        deleteDialog.setOnDeleteActionListener(new DeleteActionDialog.OnDeleteActionListener() {
            @Override
            public void onReport() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setCancelable(true);
                alertDialog.setMessage(getContext().getString(R.string.delete_post));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApiHelperImpl.getInstance().postDelete(postData.postId,
                                        new DataConversionApiCallback(lifecycleHelper) {
                                            @Override
                                            protected void success(Object obj) {
                                                EventBus.getDefault().post(
                                                        new PostDeleteEvent(postData.postId));
                                            }
                                        });
                            }
                        });
                alertDialog.show();
            }
        });
    }

    /**
     * Offers unfollow, hide, report, report user, block and unblock for another user's post; the
     * dialog is built with the user's current block and follow flags.
     */
    public void showReportAction(int position, PostData postData) {
        // Reads postData.user directly, so the post must carry a user.
        ReportBlockActionDialog reportDialog = new ReportBlockActionDialog(getContext(),
                postData.user.isBlockStatus(), postData.user.isFollowStatus());
        new XPopup.Builder(getContext())
                .asCustom(reportDialog)
                .show();
        reportDialog.setOnReportActionListener(new ReportBlockActionDialog.OnReportActionListener() {

            @Override
            public void onUnFollow() {
                // The follow endpoint is called and, on success, the event reports the user as not
                // followed; the event handler updates every row by that account.
                ApiHelperImpl.getInstance().accountFollow(
                        postData.user.getAccountId(),
                        new DataConversionApiCallback(lifecycleHelper) {
                            @Override
                            protected void success(Object obj) {
                                UserData user = postData.user;
                                EventBus.getDefault().post(new PersonalFollowStatusEvent(
                                        user.getAccountId(), false,
                                        user.getAccountName(),
                                        user.getAvatarUrl()));
                            }
                        });
            }

            // Sign-in is checked before the dialog and again on confirm, since the session can
            // change while the dialog is open.
            @Override
            public void onHidePost() {
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setCancelable(true);
                alertDialog.setMessage(getContext().getString(R.string.feed_want_to_hide_this_post));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                                    return;
                                }
                                // A hidden post is removed by the same PostDeleteEvent used for
                                // deletion.
                                ApiHelperImpl.getInstance().postHide(postData.postId,
                                        new DataConversionApiCallback(lifecycleHelper) {
                                            @Override
                                            protected void success(Object obj) {
                                                EventBus.getDefault().post(
                                                        new PostDeleteEvent(postData.postId));
                                            }
                                        });
                            }
                        });
                alertDialog.show();
            }

            @Override
            public void onReport() {
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }
                // Posts already reported (reportable false) get an information dialog instead of
                // the report form.
                if (postData.reportable) {
                    showReportPostDialog(postData);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setCancelable(true);
                    alertDialog.setMessage(getContext().getString(R.string.report_already_reported));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }

            @Override
            public void onReportUser() {
                showReportUserDialog(postData.user.getAccountId());
            }

            // Block and unblock both go through blockUser, which sends the same request and flips
            // whatever status the user had.
            @Override
            public void onBlockUser() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setCancelable(true);
                alertDialog.setMessage(getContext().getString(R.string.want_to_block_this_user));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                blockUser(postData, position);
                            }
                        });
                alertDialog.show();
            }

            @Override
            public void onUnBlockUser() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setCancelable(true);
                alertDialog.setMessage(getContext().getString(R.string.want_to_unblock_this_user));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                blockUser(postData, position);
                            }
                        });
                alertDialog.show();
            }
        });
    }

    /**
     * Toggles the user's block status through the API. The status before the call is captured so
     * the success path knows which way it went.
     */
    private void blockUser(PostData postData, int position) {
        UserData user = postData.user;
        boolean isBlock = user.isBlockStatus();
        ApiHelperImpl.getInstance().accountBlock(user.getAccountId(),
                new DataConversionApiCallback(lifecycleHelper) {
                    @Override
                    protected void success(Object obj) {
                        // Flipped only after success; the events that follow carry the new status.
                        user.setBlockStatus(!isBlock);
                        EventBus.getDefault().post(
                                new AccountBlockEvent(user.getAccountId()));
                        EventBus.getDefault().post(new PersonalBlockedStatusEvent(
                                user.getAccountId(), user.isBlockStatus(),
                                user.getAccountName(), user.getAvatarUrl()));

                        try {
                            // The IM blacklist is touched only when MMKV reports the customer has
                            // IM: a previously blocked user is removed from it, otherwise added. A
                            // HyphenateException is printed and the feed state stays changed.
                            if (MMKV.defaultMMKV().getBoolean("customer.has.im", false)) {
                                if (isBlock) {
                                    EMClient.getInstance().contactManager().removeUserFromBlackList(user.getEmUserName());
                                } else {
                                    EMClient.getInstance().contactManager().addUserToBlackList(user.getEmUserName(), true);
                                }
                            }
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Report form for an account. The positive button is created with a null listener and replaced
     * after show(), so an empty note shows a toast and leaves the dialog open instead of
     * dismissing it.
     */
    private void showReportUserDialog(String mAccountId) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.report_view, null);
        // getButton returns the dialog's buttons only after show(), which is why the listener and
        // colours are attached afterwards.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.DialogStyle)
                .setPositiveButton(getContext().getString(R.string.report), null)
                .create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getContext().getString(R.string.report));
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText notesEditText = dialogView.findViewById(R.id.notes);
        notesEditText.setTextColor(getResources().getColor(R.color.black));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setView(dialogView);
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new OnClickListener() {
            public void onClick(View onClick) {
                String notes = notesEditText.getText().toString();
                // The note is required; a non-empty note hides the keyboard, sends the report and
                // dismisses the dialog at once, with the result reported later by toast or an
                // error dialog.
                if (TextUtils.isEmpty(notes)) {
                    showToast(getContext().getString(R.string.common_report_user_input_tips));
                } else {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(notesEditText.getWindowToken(), 0);
                    ApiHelperImpl.getInstance().accountReport(mAccountId, notes, new DataConversionApiCallback(lifecycleHelper) {
                        @Override
                        protected void success(Object obj) {
                            showToast(getContext().getString(R.string.common_report_success));
                        }

                        @Override
                        protected void error(TeamCircleGeneralThrowable throwable) {
                            super.error(throwable);
                            AlertDialog errorDialog = new AlertDialog.Builder(getContext()).create();
                            errorDialog.setCancelable(true);
                            errorDialog.setMessage(throwable.getMessage());
                            errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            errorDialog.show();
                        }
                    });
                    alertDialog.dismiss();
                }
            }
        });
        // Button colours can only be set once show() has created the buttons.
        Button positiveButton2 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton2.setTextColor(getContext().getColor(R.color.btn_blue_normal));
        Button negativeButton2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton2.setTextColor(getContext().getColor(R.color.btn_blue_normal));
        notesEditText.requestFocus();
    }

    /**
     * Same form as the user report but for a post. On success the post is marked not reportable,
     * recorded in the local report table and removed from the feed through ReportDeleteEvent.
     */
    private void showReportPostDialog(PostData postData) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.report_view, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogBackground)
                .setPositiveButton(getContext().getString(R.string.report), null)
                .create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getContext().getString(R.string.report));
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText notesEditText = dialogView.findViewById(R.id.notes);
        notesEditText.setTextColor(getContext().getResources().getColor(R.color.black));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setView(dialogView);
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new OnClickListener() {
            public void onClick(View onClick) {
                String notes = notesEditText.getText().toString();
                if (TextUtils.isEmpty(notes)) {
                    showToast(getContext().getString(R.string.common_report_user_input_tips));
                } else {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(notesEditText.getWindowToken(), 0);
                    ApiHelperImpl.getInstance().postReport(postData.postId, notes, new DataConversionApiCallback(lifecycleHelper) {
                        @Override
                        protected void success(Object obj) {
                            showToast(getContext().getString(R.string.common_report_success));
                            // Flipped so a later report attempt on this PostData shows the
                            // already-reported dialog.
                            postData.reportable = false;
                            TeamCircleSDK.getInstance().getDatabase().reportDao().insert(new ReportPost(postData.postId));
                            EventBus.getDefault().post(new ReportDeleteEvent(postData.postId));
                        }

                        @Override
                        protected void error(TeamCircleGeneralThrowable throwable) {
                            super.error(throwable);
                            AlertDialog errorDialog = new AlertDialog.Builder(getContext()).create();
                            errorDialog.setCancelable(true);
                            errorDialog.setMessage(throwable.getMessage());
                            errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            errorDialog.show();
                        }
                    });
                    alertDialog.dismiss();
                }
            }
        });
        notesEditText.requestFocus();
    }

    /**
     * Posted to the list so the toast is shown from the main thread even when called from a
     * network callback.
     */
    private void showToast(String message) {
        mRecyclerView.post(() -> {
            T.toast(message);
        });
    }

    /**
     * Builds a placeholder row for a post that is still uploading so the user sees it at once. It
     * is marked isProcessing, which blocks clicks, and carries the request's uuid so onPostSuccess
     * and onPostError can find it.
     */
    @Override
    public void onPostPrepare(RequestPostData requestPostData) {
        PostData postData = new PostData();
        postData.postContentType = requestPostData.getPostContentType();
        XLog.d("onPostPrepare--------------" + postData.postContentType);
        // IMAGE posts copy the photos and use each photo URL as its thumbnail; VIDEO posts take
        // the video data.
        if (requestPostData.getPostContentType().equals("IMAGE")) {
            List<PhotoData> photos = requestPostData.getPostParameterBean().getPhotos();
            postData.photos.addAll(photos);
            List<String> thumbnails = new ArrayList<>();
            for (PhotoData photo : photos) {
                thumbnails.add(photo.photoUrl);
            }
            postData.thumbnails.addAll(thumbnails);
        } else if (requestPostData.getPostContentType().equals("VIDEO")) {
            postData.video = requestPostData.getPostParameterBean().getVideoData();
        }
        postData.user = UserRepository.getInstance().getMe();
        if (requestPostData.getPostParameterBean() != null){
            postData.postTags = requestPostData.getPostParameterBean().getTagList();
        }
        List<PollOption> pollOptions = requestPostData.getPostParameterBean().getPollOptions();
        // Any poll options turn the placeholder into a VOTE post, overriding the original content
        // type, with vote option id -1 meaning nothing is selected yet.
        if (pollOptions != null && pollOptions.size() > 0) {
            VoteBean voteBean = new VoteBean();
            if (requestPostData.getPostParameterBean().getPollCloseTime() != null && !requestPostData.getPostParameterBean().getPollCloseTime().isEmpty()) {
                voteBean.setVotingEndTimestamp(TimeUtil.getStringToDate(requestPostData.getPostParameterBean().getPollCloseTime() + ":00"));
            }
            List<VoteOption> voteOptionList = new ArrayList<>();
            for (PollOption postpollOptionDate : pollOptions) {
                VoteOption voteOption = new VoteOption();
                voteOption.setDescription(postpollOptionDate.content);
                // Option type 7 stores the path as an image URL; every other type stores it as a
                // video URL.
                if (postpollOptionDate.type == 7) {
                    voteOption.setImageUrl(postpollOptionDate.path);
                } else {
                    voteOption.setVideoUrl(postpollOptionDate.path);
                }
                voteOptionList.add(voteOption);
            }
            voteBean.setOptions(voteOptionList);
            postData.vote = voteBean;
            postData.vote.setVoteOptionId(-1);
            postData.postContentType = "VOTE";
        }
        postData.postDesc = requestPostData.getPostParameterBean().getPostDesc();
        postData.date = System.currentTimeMillis();
        postData.setCaption(requestPostData.getCaption());
        postData.shareJson = requestPostData.getPostParameterBean().getShareJson();
        postData.isProcessing = true;
        postData.uuid = requestPostData.getUuid();
        if (mAdapter != null && mAdapter.getData() != null) {
            // insert below the first entry, or at the start when the list is still empty
            mAdapter.getData().add(Math.min(1, mAdapter.getData().size()), postData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the placeholder by uuid and copies the server's fields onto that same object, so the
     * row stays at its position.
     */
    @Override
    public void onPostSuccess(RequestPostData requestPostData) {
        XLog.d("onPostSuccess------------------");
        if (mAdapter == null) {
            return;
        }
        PostData postData = requestPostData.getPostData();
        int position = -1;
        List<PostData> datas = mAdapter.getData();
        for (int i = 0; i < datas.size(); i++) {
            if (TextUtils.equals(datas.get(i).uuid, requestPostData.getUuid())) {
                position = i;
                break;
            }
        }
        XLog.d("onPostSuccess------------------" + position);
        if (position != -1) {
            // Clearing isProcessing re-enables clicks, and blanking the uuid stops later uuid
            // searches from matching this row.
            PostData item = mAdapter.getItem(position);
            item.postId = postData.postId;
            item.user = postData.user;
            item.date = postData.date;
            item.photos = postData.photos;
            item.thumbnails = postData.thumbnails;
            item.video = postData.video;
            item.caption = postData.caption;
            item.hashtags = postData.hashtags;
            item.captions = postData.captions;
            item.commentContentDataList = postData.commentContentDataList;
            item.likeNumber = postData.likeNumber;
            item.likeFollowNames = postData.likeFollowNames;
            item.isLiked = postData.isLiked;
            item.isFavored = postData.isFavored;
            item.friendComments = postData.friendComments;
            item.postContentType = postData.postContentType;
            item.commentNum = postData.commentNum;
            item.postDesc = postData.postDesc;
            item.vote = postData.vote;
            item.isProcessing = false;
            item.uuid = "";
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the error, then removes the placeholder with the request's uuid if it is still in the
     * list.
     */
    @Override
    public void onPostError(RequestPostData requestPostData) {
        XLog.d("onPostError------------------");
        processError(requestPostData.getTeamCircleGeneralThrowable());
        if (mAdapter == null) {
            return;
        }
        // Any negative value means not found; the loop sets a non-negative index only on a match.
        int position = -2;
        List<PostData> datas = mAdapter.getData();
        for (int i = 0; i < datas.size(); i++) {
            if (TextUtils.equals(datas.get(i).uuid, requestPostData.getUuid())) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            mAdapter.removeAt(position);
        }
    }

    /**
     * Both branches show the throwable's message as a posted toast; for errors not marked
     * external, nothing is shown when the throwable or its message is null.
     */
    private void processError(TeamCircleGeneralThrowable throwable) {
        if (throwable.isFromExternal()) {
            throwable.getErrorCode();
            String message = throwable.getMessage();
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    T.toast(message);
                }
            });

        } else {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (throwable != null && throwable.getMessage() != null) {
                        T.toast(throwable.getMessage());
                    }
                }
            });
        }
    }




    @Override
    public void onCommentPrepare(RequestPostComment requestPostComment) {

    }

    /**
     * Only top-level comments (comment id 0) change the feed row. The preview list takes the new
     * comment only while it holds at most one entry, so 1 becomes 2 but 2 stays 2, while the count
     * rises by one in every case.
     */
    @Override
    public void onCommentSuccess(RequestPostComment requestPostComment) {
        if (mAdapter == null) {
            return;
        }
        if (requestPostComment.getCommentId() == 0) {
            int position = findPostDataPosition(requestPostComment.getPostId());
            if (position != -1) {
                PostData postData = mAdapter.getItem(position);
                ArrayList<CommentData> commentDates = postData.friendComments;
                if (commentDates.size() <= 1) {
                    commentDates.add(new CommentData(requestPostComment.getCommentData()));
                }
                postData.commentNum += 1;
                updateComment(position, postData);
            }
        }

        // Releases the send lock taken in onClick.
        isPostCommenting = false;
    }

    /**
     * Shows the error and, for a top-level comment, removes the entry whose uuid matches the
     * request from the preview list before refreshing the row and releasing the send lock.
     */
    @Override
    public void onCommentError(RequestPostComment requestPostComment) {
        processError(requestPostComment.getThrowable());
        if (mAdapter == null) {
            return;
        }
        if (requestPostComment.getCommentId() == 0) {
            int position = findPostDataPosition(requestPostComment.getPostId());
            if (position != -1) {
                PostData postData = mAdapter.getItem(position);
                ArrayList<CommentData> commentDates = postData.friendComments;
                int pos = findCommentDataPosition(requestPostComment.getUuid(), commentDates);
                if (pos != -1) {
                    commentDates.remove(pos);
                }
                updateComment(position, postData);
            }
        }
        isPostCommenting = false;
    }

    /**
     * Linear search returning the first adapter index with the post id, or -1; mAdapter must
     * already exist.
     */
    private int findPostDataPosition(int postId) {
        List<PostData> datas = mAdapter.getData();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).postId == postId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first index whose uuid equals the given one, null-aware through
     * TextUtils.equals, or -1.
     */
    private int findCommentDataPosition(String uuid, ArrayList<CommentData> commentDates) {
        for (int i = 0; i < commentDates.size(); i++) {
            if (TextUtils.equals(commentDates.get(i).uuid, uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Refreshes both the feed row and the post's nested comment adapter, when one exists, so the
     * count and the preview list update together.
     */
    private void updateComment(int position, PostData postData) {
        if (mAdapter != null) {
            mAdapter.notifyChangedPosition(position);
        }
        if (postData.commentAdapter != null) {
            postData.commentAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Keeps at most one header by clearing existing ones first; before the first attach there is
     * no adapter and the call does nothing.
     */
    public void addHeadView(View view) {
        XLog.e("addHeadView mAdapter is null:" + (mAdapter == null));
        if (mAdapter != null) {
            mAdapter.removeAllHeaderView();
            mAdapter.addHeaderView(view);
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void removeHeadView() {
        if (mAdapter != null) {
            mAdapter.removeAllHeaderView();
        }
    }

    /**
     * Shows the share tip and fades it after two seconds. clearAnimation undoes the previous fade
     * so the tip is opaque again.
     */
    private void showShareTips() {
        toastHideAnimation.setDuration(500);
        toastHideAnimation.setFillAfter(true);
        tvToastTips.clearAnimation();
        tvToastTips.setVisibility(View.VISIBLE);
        // Removing the pending runnable first means repeated shares restart the two-second
        // countdown instead of stacking fades.
        tvToastTips.removeCallbacks(toastAnimationRunnable);
        tvToastTips.postDelayed(toastAnimationRunnable, 2000);
    }
    /**
     * Slides the download tip in, then 6 seconds later slides it out over 500 ms and hides it.
     * Timeline: show starts at 0, hide starts at 6000 ms, GONE at 6500 ms. Pending runnables kept
     * in the view's tags are cancelled first so a new call restarts the cycle.
     */
    private void showDownloadShareJsonAnimation(TextView tvShareJsonDownloadTips) {
        tvShareJsonDownloadTips.clearAnimation();
        tvShareJsonDownloadTips.removeCallbacks((Runnable) tvShareJsonDownloadTips.getTag(R.id.tag_show_animation));
        tvShareJsonDownloadTips.removeCallbacks((Runnable) tvShareJsonDownloadTips.getTag(R.id.tag_hide_animation));
        tvShareJsonDownloadTips.setText(MMKV.defaultMMKV().getString("tc.cache.key.share.json.downloaded.tips", ""));
        tvShareJsonDownloadTips.setVisibility(View.VISIBLE);
        tvShareJsonDownloadTips.startAnimation(showAnimation);
        // The hide runnable is created inside the show runnable and stored under its own tag so a
        // new call can cancel it as well.
        Runnable showRunnable = () -> {
            tvShareJsonDownloadTips.clearAnimation();
            tvShareJsonDownloadTips.startAnimation(hideAnimation);
            Runnable hideRunnable = () -> {
                tvShareJsonDownloadTips.setVisibility(View.GONE);
                tvShareJsonDownloadTips.setTag(null);
            };
            tvShareJsonDownloadTips.setTag(R.id.tag_hide_animation, hideRunnable);
            tvShareJsonDownloadTips.postDelayed(hideRunnable, 500);
        };
        tvShareJsonDownloadTips.setTag(R.id.tag_show_animation, showRunnable);
        // The show runnable is stored under its tag before posting so the next call can cancel it.
        tvShareJsonDownloadTips.postDelayed(showRunnable, 6000);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Every method has an empty default, so a host overrides only the callbacks it needs.
     */
    public interface StateListener {
        default void onInitFinished() {}
        default void onCommentInputVisibleChanged(boolean isVisible) {}
        default void onFavourite(String url) {}
        default void onRefresh() {}
        default void onHeaderVisibleChanged(boolean isVisible) {}
    }

    public boolean isFromCircle() {
        return isFromCircle;
    }

    /**
     * Read when requestData builds the adapter, so set it before the view is attached.
     */
    public void setFromCircle(boolean fromCircle) {
        isFromCircle = fromCircle;
    }

    public boolean isShowTag() {
        return isShowTag;
    }

    public void setShowTag(boolean showTag) {
        isShowTag = showTag;
    }

    public int getTagId() {
        return tagId;
    }

    /**
     * Used by the next loadData call; it does not reload by itself.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Each time the window becomes visible, the video and comment-keyboard resume runs after a 200
     * ms delay.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            Log.d("FeedView", "onWindowVisibilityChanged可见");
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onResumeVideo();
                }
            }, 200);
        }
    }

    /**
     * Login re-applies the theme colours and refreshes the feed; logout only refreshes. Both defer
     * the refresh through isLoadFinish if the adapter does not exist yet.
     */
    private final TeamCircleListener teamCircleListener = new TeamCircleListener() {
        @Override
        public void loginSuccess(String accountId) {
            initThemeUI();
            inTimeRefreshData();
        }

        @Override
        public void logoutSuccess() {
            inTimeRefreshData();
        }
    };
}
