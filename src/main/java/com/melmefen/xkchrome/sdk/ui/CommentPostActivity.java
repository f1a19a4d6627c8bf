/*
 * Shows one notification's post together with the comment it points to and that comment's replies,
 * and lets the user like, reply to, hide, delete and page through those comments. onCreate binds
 * the views, wires the click and posting listeners, subscribes to EventBus and to
 * RequestCommentRepository send callbacks, and then calls loadData. loadData fetches the
 * notification detail and puts a list built from that one comment into commentAdapter. It then
 * either scrolls to and highlights the target comment, or taps its reply button. Each top-level
 * CommentData carries its own child commentAdapter for replies, so nested rows are addressed by a
 * top-level index plus a reply index. Rows that are still sending are tracked by uuid through
 * onCommentPrepare, onCommentSuccess and onCommentError, and onDestroy undoes every registration
 * made in onCreate.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.api.format.ConversionFormatFactory;
import com.melmefen.xkchrome.sdk.base.AppManager;
import com.melmefen.xkchrome.sdk.base.span.SpanTouchFixTextView;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.listener.SendCommentCallBack;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.GifData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.RequestPostComment;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.CommentBean;
import com.melmefen.xkchrome.sdk.model.bean.MasterCommentBean;
import com.melmefen.xkchrome.sdk.model.bean.NotificationDetailBean;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.event.LikeCommentStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PostDeleteEvent;
import com.melmefen.xkchrome.sdk.model.event.ReportDeleteEvent;
import com.melmefen.xkchrome.sdk.repository.AnimatedStripeHelper;
import com.melmefen.xkchrome.sdk.repository.RequestCommentRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.melmefen.xkchrome.sdk.view.AddCommentView;
import com.melmefen.xkchrome.sdk.view.AnimatedStripe;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmefen.xkchrome.sdk.view.dialog.CommentMenuDialog;
import com.melmefen.xkchrome.sdk.view.dialog.DeleteActionDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.melmefen.xkchrome.sdk.view.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentPostActivity extends BaseActivity implements View.OnClickListener, SendCommentCallBack {

    /**
     * Intent extra keys written by start() and read back in onCreate. There a missing int extra
     * becomes -1, a missing SCROLL_LIKE becomes true and a missing isPhotoPost becomes false.
     */
    private static final String NOTIFICATION_ID = "notification_id";
    private static final String POST_ID = "post_id";
    private static final String SCROLL_COMMENT_ID = "scroll_comment_id";
    private static final String SCROLL_LIKE = "scroll_like";
    private static final String IS_PHOTO_POST = "isPhotoPost";
    private static final boolean PLAYER_IN_YOUTUBE = false;


    private static final int REQUEST_DIALOG = 101;
    private NestedScrollView nestedScrollView;
    /**
     * First visible-frame height seen by mGlobalLayoutListener. Zero means nothing has been
     * recorded yet; every later height is compared against this first value.
     */
    private int mWindowHeight = 0;
    private ImageView ivDefaultImageUrl;
    private SpanTouchFixTextView tvDescription;
    private RecyclerView commentRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager commentLayoutManager;
    /**
     * Visible height between the title bar and the reply bar once the window has shrunk. The
     * reply-scroll math subtracts it from a row's bottom offset so that the row ends just above
     * the input area.
     */
    private int commentScrollPosition;
    /**
     * Measured in a runnable posted from onCreate, so it stays 0 until the first layout pass has
     * run.
     */
    private int titleBarHeight;
    private int mNotificationId;
    private boolean isLike;
    /**
     * Chosen in loadData: true scrolls to the target comment and flashes its background, false
     * opens a reply to it by clicking its reply button.
     */
    private boolean isPhotoPost;


    /**
     * Runs on every global layout of the decor view. The first call only records the window
     * height; any later height that differs is treated as the window being shrunk. Example: first
     * 2000 px, now 1200 px gives softKeyboardHeight 800. With a 150 px title bar, a 60 px reply
     * text and a 140 px add-comment view, commentScrollPosition becomes 1200 - 150 - 60 - 140 =
     * 850.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            CommentPostActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int windowHeight = rect.height();
            if (mWindowHeight == 0) {
                // 存一份原始窗口高度
                mWindowHeight = windowHeight;
            } else {
                // 当前窗口高度不等于开始记录的高度
                if (mWindowHeight != windowHeight) {
                    softKeyboardHeight = mWindowHeight - windowHeight;
                    // Uses the measured heights of the reply text and the add-comment view; a view
                    // that has never been measured contributes 0.
                    commentScrollPosition = windowHeight - titleBarHeight - mReplyIndicatorText.getMeasuredHeight() - mAddCommentView.getMeasuredHeight();
                }
            }
        }
    };


    private AnimatedStripe mAnimationView;
    /**
     * onResume reopens the keyboard 500 ms later when this is true; onPause resets it to false.
     */
    private boolean shouldShowSoftKeyboard;
    private int softKeyboardHeight;
    private ConstraintLayout postRootView;
    /**
     * Null until loadData succeeds. The item-child click handler returns early while it is null;
     * the long-click paths and showMenu read isPostMaster() from it directly.
     */
    private NotificationDetailBean.PostBean mPost;
    /**
     * Post id from the launching intent. It is sent to the preview screens, compared against
     * LikeCommentStatusEvent ids, and used to ignore send callbacks that belong to other posts.
     */
    private int mPostId;
    /**
     * Id of the comment to bring into view after loading, or -1. loadData resets it to -1 after
     * acting on it once.
     */
    private int mCommentId;
    private FrameLayout mReplyIndicator;
    private TextView mReplyIndicatorText;
    private AddCommentView mAddCommentView;
    private SearchResultRecyclerView mSearchResultListView;
    private EditText mCommentEditText;

    /**
     * Packs every argument into extras for onCreate to read. Because context is an Activity, the
     * new screen starts in the caller's task.
     */
    public static void start(Activity context, int notificationId, int postId, int commentId, boolean isLike,
                             boolean isPhotoPost) {
        Intent intent = new Intent(context, CommentPostActivity.class);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        intent.putExtra(POST_ID, postId);
        intent.putExtra(SCROLL_COMMENT_ID, commentId);
        intent.putExtra(SCROLL_LIKE, isLike);
        intent.putExtra(IS_PHOTO_POST, isPhotoPost);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_comment_post);
        // Registers early because all three subscribers are sticky. A matching sticky event that
        // was posted before this screen opened is delivered right away on registration, so a
        // pending PostDeleteEvent finishes the activity immediately.
        EventBus.getDefault().register(this);
        mNotificationId = getIntent().getIntExtra(NOTIFICATION_ID, -1);
        mPostId = getIntent().getIntExtra(POST_ID, -1);
        mCommentId = getIntent().getIntExtra(SCROLL_COMMENT_ID, -1);
        isLike = getIntent().getBooleanExtra(SCROLL_LIKE, true);
        isPhotoPost = getIntent().getBooleanExtra(IS_PHOTO_POST, false);
        FrameLayout back = findViewById(R.id.back);
        ImageView iv_back = findViewById(R.id.iv_back);
        // The back icon comes from the current theme rather than from the layout.
        iv_back.setImageResource(ThemeRepository.getInstance().getIconBack());
        back.setOnClickListener(this);
        findViewById(R.id.tvViewPost).setOnClickListener(this);

        ivDefaultImageUrl = findViewById(R.id.ivDefaultImageUrl);
        tvDescription = findViewById(R.id.tvDescription);
        mSwipeRefreshLayout = findViewById(R.id.refresh_layout);
        findViewById(R.id.close).setOnClickListener(this);
        mSwipeRefreshLayout.setEnableLoadMore(false);

        commentRecyclerView = findViewById(R.id.my_comment_layout);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        postRootView = findViewById(R.id.postRootView);
        mAnimationView = findViewById(R.id.animation);
        mCommentEditText = findViewById(R.id.comment_edit_text);
        mReplyIndicator = findViewById(R.id.add_comment_reply_layout);
        mReplyIndicatorText = findViewById(R.id.add_comment_reply_text);
        mAddCommentView = findViewById(R.id.add_comment_view);
        mSearchResultListView = findViewById(R.id.search_result);
        // Must run before loadData and before the repository callback is registered: loadData
        // fills commentAdapter, and every send callback returns early while commentAdapter is
        // null.
        initPostComment();
        // A pull-to-refresh reloads the whole notification detail, which replaces the adapter's
        // list (see loadData).
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                loadData();
            }
        });
        mSwipeRefreshLayout.setEnableLoadMore(false);
        // Adds the stripe view to the shared helper; onDestroy removes it again.
        AnimatedStripeHelper.getInstance().addAnimatedStripe(mAnimationView);
        // From here on the repository calls onCommentPrepare, onCommentSuccess and onCommentError
        // on this activity; onDestroy unregisters it.
        RequestCommentRepository.getInstance().registerSendCommentCallBack(this);

        // The search result list is anchored to the add-comment bar and tied to this activity's
        // lifecycle, and the bar keeps a reference back to the list.
        mSearchResultListView.setAnchorView(mAddCommentView);
        mSearchResultListView.setLifecycleProvider(this);

        mAddCommentView.setSearchResult(mSearchResultListView);

        // Media previews opened from the add-comment bar pass 0 as the parent comment id. The
        // three send methods forward to the RequestCommentRepository singleton, which then reports
        // progress through the send callbacks below.
        mAddCommentView.setOnAddCommentListener(new AddCommentView.OnAddCommentListener() {

            @Override
            public void onPreviewVideo(VideoData previewVideo, CommentData commentData) {
                PreviewVideoActivity.start(CommentPostActivity.this, mPostId, previewVideo, commentData, 0);
            }

            @Override
            public void onPreviewGif(String gifUrl, CommentData gifData) {
                PreviewGifActivity.start(CommentPostActivity.this, mPostId, gifUrl, gifData, 0);
            }

            @Override
            public void onPreviewImage(ArrayList<PhotoResult> previewImage, int position, CommentData imageData) {
                PreviewPhotoActivity.start(CommentPostActivity.this, mPostId, previewImage, position, imageData, 0);
            }

            @Override
            public void onGifClick() {
                CommentGifActivity.start(CommentPostActivity.this);
            }

            @Override
            public void onChoosePhotoVideo() {
                PhotoPickerActivity.start(CommentPostActivity.this, 3);
            }

            @Override
            public void isReadyFail() {

            }

            @Override
            public void postImage(int postId, int commentId, String text, List<PhotoResult> photoResultList,
                                  int selectCommentId) {

                RequestCommentRepository.getInstance().postImage(true, postId, commentId, text, photoResultList
                        , selectCommentId);
            }

            @Override
            public void postVideo(int postId, int commentId, String text, VideoData videoData, int selectCommentId) {
                RequestCommentRepository.getInstance().postVideo(true, CommentPostActivity.this, postId,
                        commentId, text, videoData, selectCommentId);
            }

            @Override
            public void postComment(int postId, int commentId, String text, String type, String gifUrl,
                                    boolean isGif, int selectCommentId) {
                // Each text or GIF send gets a new random UUID string.
                RequestCommentRepository.getInstance().postComment(false, UUID.randomUUID().toString(),
                        postId, commentId, text, type, gifUrl, true, selectCommentId);
            }

            @Override
            public boolean checkIfNeedSignIn() {
                return UserRepository.getInstance().checkIfNeedSignIn();
            }
        });
        // Observes the whole decor view, so keyboard-driven resizes reach mGlobalLayoutListener;
        // the listener is removed in onDestroy.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        // Posted so that it runs after the first layout pass, when the back button has a measured
        // height.
        postRootView.post(() -> titleBarHeight = findViewById(R.id.back).getMeasuredHeight());
        loadData();
    }

    /**
     * Builds the top-level comment adapter and all of its click, long-click and nested-reply
     * handlers, then attaches it to commentRecyclerView. Every handler ignores rows with
     * isProcessing set, which are placeholders whose send has not finished yet.
     */
    private void initPostComment() {
        commentAdapter = new CommentAdapter(3);
        commentAdapter.setHasStableIds(true);
        // A long press on a top-level row opens the menu only for the post owner or the comment's
        // author. It returns false, so the press is not marked as consumed.
        commentAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                CommentData commentData = commentAdapter.getItem(position);
                if (commentData.isProcessing) {
                    return false;
                }
                if (mPost.isPostMaster() || UserRepository.getInstance().isSelf(commentData.user.getAccountId())) {
                    CommentPostActivity.this.showMenu(position, -1, commentData);
                }
                return false;
            }
        });
        // Dispatches taps inside a top-level row by view id: like, profile, reply, or load more
        // replies.
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mPost == null) {
                    return;
                }
                CommentData commentData = commentAdapter.getItem(position);
                if (commentData.isProcessing) {
                    return;
                }
                if (view.getId() == R.id.like) {
                    if (UserRepository.getInstance().checkIfNeedSignIn()) {
                        return;
                    }

                    // Toggles the like locally before the request is sent. Example: unliked with 5
                    // likes becomes liked with 6, and tapping again gives unliked with 5. A parent
                    // id of 0 in the event marks a top-level comment; this activity also receives
                    // that event and writes the same values back.
                    commentData.isLiked = !commentData.isLiked;
                    commentData.likeNumber = commentData.isLiked ? commentData.likeNumber + 1 :
                            commentData.likeNumber - 1;
                    EventBus.getDefault().post(new LikeCommentStatusEvent(mPostId, commentData.commentId,
                            0, commentData.isLiked, commentData.likeNumber));
                    ApiHelperImpl.getInstance()
                            .postCommentsLike(commentData.commentId, new DataConversionApiCallback(CommentPostActivity.this) {
                                @Override
                                protected void success(Object data) {


                                }
                            });

                } else if (view.getId() == R.id.comment_profile) {
                    AccountActivity.start(CommentPostActivity.this, commentData.user.getAccountId());
                } else if (view.getId() == R.id.reply_button) {
                    // Clears any earlier reply selection but keeps the keyboard (inOut false);
                    // this runs before the sign-in check.
                    doneEditing(-1, false);
                    if (UserRepository.getInstance().checkIfNeedSignIn()) {
                        return;
                    }
                    // Marks the row so it redraws as selected; selectedParent lets doneEditing
                    // find the row later and clear it.
                    commentData.isSelected = true;
                    commentAdapter.notifyItemChanged(position);
                    selectedParent = position;
                    // After the adapter redraws, adds postRootView's height, the heights of the
                    // laid-out rows before this one, and the height of this row's own comment
                    // block. 500 ms later it scrolls so that this total plus 24 dp sits at
                    // commentScrollPosition. Example: 600 + 300 + 200 + 72 (24 dp at 3x density) -
                    // 850 = 322. commentScrollPosition is read only when the delayed runnable
                    // runs, so a resize in between is included.
                    commentRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int topHeight = postRootView.getMeasuredHeight();
                            int commentHeight = 0;
                            for (int i = 0; i < position; i++) {
                                View child = commentLayoutManager.getChildAt(i);
                                if (child != null) {
                                    commentHeight += child.getMeasuredHeight();
                                }
                            }
                            commentHeight += commentLayoutManager.getChildAt(position).findViewById(R.id.flFirstLevelComment).getMeasuredHeight();
                            int finalCommentHeight = commentHeight;
                            nestedScrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int scrollY = topHeight + finalCommentHeight + DisplayUtils.dpToPx(CommentPostActivity.this
                                            , 24.0F) - commentScrollPosition;
                                    nestedScrollView.smoothScrollTo(0, scrollY);
                                }
                            }, 500);
                        }
                    });
                    // Tapping the indicator cancels the reply: it clears the text, resets the
                    // reply target to (0, 0), clears the selection and hides the keyboard.
                    mReplyIndicator.setVisibility(View.VISIBLE);
                    mReplyIndicator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommentEditText.getText().clear();
                            mAddCommentView.setCommentId(0, 0);
                            doneEditing(-1, true);
                        }
                    });
                    // A reply to a top-level comment has that comment's id as the target and 0 as
                    // the parent.
                    mAddCommentView.setCommentId(commentData.commentId, 0);
                    // Stays empty when the author has no name, so the indicator shows an empty
                    // name and startEditing inserts no mention.
                    String username = "";
                    if (!TextUtils.isEmpty(commentData.user.getAccountName())) {
                        username = commentData.user.getAccountName();
                    }
                    mReplyIndicatorText.setText(String.format(getString(R.string.replying), username));
                    startEditing(username);


                } else if (view.getId() == R.id.llMoreComment) {
                    // Requests more only while fewer replies are loaded than subCommentNum. The
                    // cursor is the id of the last loaded reply, or 0 when none are loaded, and 0
                    // makes postSecondComments replace the list instead of appending. Example: 3
                    // of 10 loaded, last id 57, so the next page starts after 57.
                    List<CommentData> subDataList = commentData.commentAdapter.getData();
                    int lastCommentId = 0;
                    if (subDataList.size() < commentData.subCommentNum) {
                        if (subDataList.size() > 0) {
                            lastCommentId = subDataList.get(subDataList.size() - 1).commentId;
                        }
                        postSecondComments(position, commentData, lastCommentId);
                    }
                }
            }
        });

        // A long press on the profile, text, reply or like view opens the same owner-or-author
        // menu as a long press on the row.
        commentAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                CommentData commentData = commentAdapter.getItem(position);
                if (commentData.isProcessing) {
                    return false;
                }
                if (view.getId() == R.id.comment_profile || view.getId() == R.id.comment_text
                        || view.getId() == R.id.reply_button || view.getId() == R.id.like) {
                    if (mPost.isPostMaster() || UserRepository.getInstance().isSelf(commentData.user.getAccountId())) {
                        CommentPostActivity.this.showMenu(position, -1, commentData);
                    }
                }
                return false;
            }
        });
        // Receives events from inside each row: long presses, media previews and YouTube links for
        // top-level comments, and the same set for replies through the onChild methods.
        commentAdapter.setListener(new CommentAdapter.OnCommentAdapterClickListener() {
            @Override
            public void onLongClick(CommentData commentData, int position) {
                // Reads the item again at position instead of using the commentData argument.
                CommentData mCommentData = commentAdapter.getItem(position);
                if (mCommentData.isProcessing) {
                    return;
                }
                if (mPost.isPostMaster() || UserRepository.getInstance().isSelf(mCommentData.user.getAccountId())) {
                    CommentPostActivity.this.showMenu(position, -1, mCommentData);
                }
            }

            @Override
            public void onPreviewVideo(CommentData commentData, int position, VideoData videoData) {
                CommentData mCommentData = commentAdapter.getItem(position);
                if (mCommentData.isProcessing) {
                    return;
                }
                PreviewVideoActivity.start(CommentPostActivity.this, mPostId, videoData,
                        mCommentData, 0);
            }

            @Override
            public void onPreviewGif(CommentData commentData, int position, String gifUrl) {
                CommentData mCommentData = commentAdapter.getItem(position);
                if (mCommentData.isProcessing) {
                    return;
                }
                PreviewGifActivity.start(CommentPostActivity.this, mPostId, gifUrl, mCommentData, 0);


            }

            @Override
            public void onPreviewImage(CommentData commentData, int position, ArrayList<PhotoData> photoData,
                                       int clickPosition) {
                CommentData mCommentData = commentAdapter.getItem(position);
                if (mCommentData.isProcessing) {
                    return;
                }
                // Turns each PhotoData into the PhotoResult form that PreviewPhotoActivity.start
                // takes, keeping the URL, width and height.
                ArrayList<PhotoResult> photoDataList = new ArrayList<>();
                for (PhotoData photo : photoData) {
                    PhotoResult photoResult = new PhotoResult(photo.photoUrl, photo.width, photo.height);
                    photoDataList.add(photoResult);
                }
                PreviewPhotoActivity.start(CommentPostActivity.this, mPostId, photoDataList, clickPosition,
                        mCommentData, 0);


            }


            @Override
            public void onYoutubeVideo(String videoUrl, String thumbUrl) {
                playYoutube(videoUrl, thumbUrl);
            }

            // Handles a tap inside a reply row. Here position indexes childCommentAdapter, and
            // mParentCommentData is the top-level comment that holds the reply.
            @Override
            public void onChildItemChildClick(RecyclerView childRecyclerView,
                                              CommentAdapter childCommentAdapter,
                                              View view, CommentData mParentCommentData, int position) {
                CommentData commentData = childCommentAdapter.getItem(position);
                if (commentData.isProcessing) {
                    return;
                }
                if (view.getId() == R.id.like) {
                    if (UserRepository.getInstance().checkIfNeedSignIn()) {
                        return;
                    }
                    commentData.isLiked = !commentData.isLiked;
                    commentData.likeNumber = commentData.isLiked ? commentData.likeNumber + 1 :
                            commentData.likeNumber - 1;
                    // Unlike the top-level case, the event carries the parent's id, which sends
                    // onMessageEvent to its reply lookup.
                    EventBus.getDefault().post(new LikeCommentStatusEvent(mPostId, commentData.commentId,
                            mParentCommentData.commentId, commentData.isLiked, commentData.likeNumber));
                    ApiHelperImpl.getInstance()
                            .postCommentsLike(commentData.commentId, new DataConversionApiCallback(CommentPostActivity.this) {
                                @Override
                                protected void success(Object data) {

                                }
                            });

                } else if (view.getId() == R.id.comment_profile) {
                    AccountActivity.start(CommentPostActivity.this, commentData.user.getAccountId());
                } else if (view.getId() == R.id.reply_button) {
                    doneEditing(-1, false);
                    if (UserRepository.getInstance().checkIfNeedSignIn()) {
                        return;
                    }
                    // Locates the parent in the top-level list by id; with -1 the reply flow stops
                    // before anything is marked as selected.
                    int commentPosition =
                            findParentCommentDataPosition(mParentCommentData.commentId);
                    if (commentPosition == -1) {
                        return;
                    }
                    commentData.isSelected = true;
                    childCommentAdapter.notifyItemChanged(position);
                    selectedParent = commentPosition;
                    // Adds the heights of the laid-out top-level rows before the parent, the
                    // parent's own block (its height minus its replies list and more button), the
                    // reply rows before this one, and this reply. It then uses the same delayed
                    // scroll formula as the top-level reply.
                    childRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int topHeight = postRootView.getMeasuredHeight();
                            int commentHeight = 0;
                            for (int i = 0; i < commentPosition; i++) {
                                View child = commentLayoutManager.getChildAt(i);
                                if (child != null) {
                                    commentHeight += child.getMeasuredHeight();
                                }
                            }
                            View firstLevelComment = commentLayoutManager.getChildAt(commentPosition);
                            RecyclerView child = firstLevelComment.findViewById(R.id.repliesRecyclerView);
                            View child1 = firstLevelComment.findViewById(R.id.llMoreComment);
                            commentHeight += firstLevelComment.getMeasuredHeight() - child.getHeight() - child1.getHeight();
                            LinearLayoutManager childLayoutManager = (LinearLayoutManager) child.getLayoutManager();
                            for (int i = 0; i < position; i++) {
                                View childTemp = childLayoutManager.getChildAt(i);
                                if (childTemp != null) {
                                    commentHeight += childTemp.getMeasuredHeight();
                                }
                            }
                            commentHeight +=
                                    childLayoutManager.getChildAt(position).getMeasuredHeight();
                            int finalCommentHeight = commentHeight;
                            nestedScrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int scrollY = topHeight + finalCommentHeight + DisplayUtils.dpToPx(CommentPostActivity.this
                                            , 24.0F) - commentScrollPosition;
                                    nestedScrollView.smoothScrollTo(0, scrollY);
                                }
                            }, 500);
                        }
                    });
                    mReplyIndicator.setVisibility(View.VISIBLE);
                    mReplyIndicator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommentEditText.getText().clear();
                            mAddCommentView.setCommentId(0, 0);
                            // Passes the reply index so that doneEditing clears only this reply's
                            // selection inside the selected parent.
                            doneEditing(position, true);
                        }
                    });
                    String username = "";
                    CommentData parentCommentData = commentAdapter.getItem(commentPosition);
                    // The reply target is this reply's id, with the top-level comment as its
                    // parent.
                    mAddCommentView.setCommentId(commentData.commentId, parentCommentData.commentId);
                    if (!TextUtils.isEmpty(commentData.user.getAccountName())) {
                        username = commentData.user.getAccountName();
                    }
                    mReplyIndicatorText.setText(String.format(getString(R.string.replying), username));
                    startEditing(username);
                } else if (view.getId() == R.id.llMoreComment) {
                    // Same paging rule as the top-level branch, applied to the tapped reply's own
                    // data and counts.
                    List<CommentData> subDataList = commentData.commentAdapter.getData();
                    int lastCommentId = 0;
                    if (subDataList.size() < commentData.subCommentNum) {
                        if (subDataList.size() > 0) {
                            lastCommentId = subDataList.get(subDataList.size() - 1).commentId;
                        }
                        postSecondComments(position, commentData, lastCommentId);
                    }
                }


            }

            // Long press on a reply: finds the parent's top-level index by id and opens the menu
            // with both indexes.
            @Override
            public void onChildItemLongClick(RecyclerView childRecyclerView,
                                             CommentAdapter childCommentAdapter,
                                             View view, CommentData mParentCommentData, int position) {
                CommentData commentData = childCommentAdapter.getItem(position);
                if (commentData.isProcessing) {
                    return;
                }
                if (mPost.isPostMaster() || UserRepository.getInstance().isSelf(commentData.user.getAccountId())) {
                    int commentPosition = findParentCommentDataPosition(mParentCommentData.commentId);
                    if (commentPosition == -1) {
                        return;
                    }
                    CommentPostActivity.this.showMenu(commentPosition, position, commentData);
                }
            }

            // Here the adapter already supplies both the top-level and the reply index, so they go
            // to showMenu unchanged.
            @Override
            public void onChildLongClick(CommentData mParentCommentData,
                                         CommentData commentData, int parentPosition, int position) {

                if (commentData.isProcessing) {
                    return;
                }
                if (mPost.isPostMaster() || UserRepository.getInstance().isSelf(commentData.user.getAccountId())) {
                    CommentPostActivity.this.showMenu(parentPosition, position, commentData);
                }
            }

            @Override
            public void onChildPreviewVideo(CommentData mParentCommentData,
                                            CommentData mCommentData, int parentPosition,
                                            int position, VideoData videoData) {
                if (mCommentData.isProcessing) {
                    return;
                }
                // Reply previews pass the parent's comment id where top-level previews pass 0.
                PreviewVideoActivity.start(CommentPostActivity.this, mPostId, videoData,
                        mCommentData, mParentCommentData.commentId);

            }

            @Override
            public void onChildPreviewGif(CommentData mParentCommentData,
                                          CommentData mCommentData, int parentPosition,
                                          int position, String gifUrl) {
                if (mCommentData.isProcessing) {
                    return;
                }
                PreviewGifActivity.start(CommentPostActivity.this, mPostId, gifUrl, mCommentData,
                        mParentCommentData.commentId);

            }

            @Override
            public void onChildPreviewImage(CommentData mParentCommentData,
                                            CommentData mCommentData, int parentPosition,
                                            int position, ArrayList<PhotoData> photoArrayList,
                                            int clickPosition) {
                if (mCommentData.isProcessing) {
                    return;
                }
                ArrayList<PhotoResult> photoDataList = new ArrayList<>();
                for (PhotoData photo : photoArrayList) {
                    PhotoResult photoResult = new PhotoResult(photo.photoUrl, photo.width, photo.height);
                    photoDataList.add(photoResult);
                }
                PreviewPhotoActivity.start(CommentPostActivity.this, mPostId, photoDataList, clickPosition,
                        mCommentData, mParentCommentData.commentId);
            }

            @Override
            public void onChildYoutubeVideo(String videoUrl, String thumbUrl) {
                playYoutube(videoUrl, thumbUrl);
            }

        });

        // Kept as a field because the scroll math reads the laid-out children through it.
        commentLayoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(commentLayoutManager);
        commentRecyclerView.setAdapter(commentAdapter);
        ((SimpleItemAnimator) commentRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Fetches the notification detail for mNotificationId and rebuilds the screen from it. On
     * failure the error is shown and the refresh indicator stops with a failure state.
     */
    private void loadData() {
        ApiHelperImpl.getInstance()
                .accountNotificationsDetail(mNotificationId, new DataConversionApiCallback<NotificationDetailBean>(this) {
                    @Override
                    protected void success(NotificationDetailBean notificationDetailBean) {
                        // The content and the add-comment bar become visible only after the first
                        // successful load.
                        nestedScrollView.setVisibility(View.VISIBLE);
                        mAddCommentView.setVisibility(View.VISIBLE);
                        mPost = notificationDetailBean.getPost();
                        CommentBean comment = notificationDetailBean.getComment();

                        ImageUtils.loadMediaImage(mPost.getDefaultImageUrl(), ivDefaultImageUrl);
                        tvDescription.setText(mPost.getDescription());
                        mAddCommentView.setPostId(mPost.getPostId());
                        // The post button gets its listener only here, so tapping it before the
                        // first successful load does nothing.
                        FrameLayout commentPostButton = findViewById(R.id.comment_post_button);
                        commentPostButton.setOnClickListener(CommentPostActivity.this);

                        mSearchResultListView.setPostId(mPost.getPostId());

                        int scrollCommentPosition = -1;
                        int scrollSubCommentPosition = -1;
                        // The list always starts from exactly one comment, the one in the
                        // notification. Its replies are converted, flagged isReply and given
                        // leftMargin by judgeReply.
                        List<CommentBean> commentBeans = new ArrayList<>();
                        commentBeans.add(comment);

                        List<CommentData> commentDataList = new ArrayList<>();
                        for (CommentBean commentBean : commentBeans) {
                            List<CommentData> subCommentDataList = new ArrayList<>();
                            List<CommentBean> subCommentBeans = commentBean.getSubComments();
                            if (subCommentBeans != null && subCommentBeans.size() > 0) {
                                for (CommentBean subCommentBean : subCommentBeans) {
                                    CommentData subCommentData = ConversionFormatFactory.generateComment(subCommentBean);
                                    subCommentData.isReply = true;
                                    judgeReply(subCommentData);
                                    subCommentDataList.add(subCommentData);
                                }

                            }
                            CommentData commentData = ConversionFormatFactory.generateComment(commentBean);
                            judgeReply(commentData);
                            commentData.subCommentDataList = subCommentDataList;
                            commentDataList.add(commentData);
                        }

                        updateRefresh(true, true);
                        // Load-more is enabled whenever the built list is non-empty.
                        mSwipeRefreshLayout.setEnableLoadMore(commentDataList.size() > 0 ? true : false);
                        // setList replaces the adapter data, which drops any placeholder rows
                        // added earlier; the else branch below adds pending sends back.
                        commentAdapter.setList(commentDataList);
                        // A top-level match stores its index in scrollCommentPosition. A reply
                        // match stores the reply's index in scrollCommentPosition and its parent's
                        // index in scrollSubCommentPosition. Example: the target is the second
                        // reply of row 0, giving 1 and 0. The break leaves only the inner loop, so
                        // a later match overwrites an earlier one.
                        if (mCommentId != -1) {
                            for (int i = 0; i < commentDataList.size(); i++) {
                                CommentData commentData = commentDataList.get(i);
                                if (commentData.commentId == mCommentId) {
                                    scrollCommentPosition = i;
                                } else {
                                    for (int j = 0; j < commentData.subCommentDataList.size(); j++) {
                                        CommentData subCommentData = commentData.subCommentDataList.get(j);
                                        if (subCommentData.commentId == mCommentId) {
                                            scrollCommentPosition = j;
                                            scrollSubCommentPosition = i;
                                            break;
                                        }
                                    }
                                }
                            }
                        }


                        if (scrollCommentPosition != -1) {
                            int finalScrollCommentPosition = scrollCommentPosition;
                            int finalScrollSubCommentPosition = scrollSubCommentPosition;
                            // Posted so that the children of the RecyclerView are laid out before
                            // their heights and views are read.
                            nestedScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isLike) {
                                        int topHeight = postRootView.getMeasuredHeight();
                                        if (finalScrollSubCommentPosition == -1) {
                                            int commentHeight = 0;
                                            for (int i = 0; i < finalScrollCommentPosition; i++) {
                                                View child = commentLayoutManager.getChildAt(i);
                                                if (child != null) {
                                                    commentHeight += child.getMeasuredHeight();
                                                }
                                            }
                                            // The offset is postRootView's height plus the rows
                                            // above the target. scrollTo jumps there at once, and
                                            // smoothScrollTo then targets the same value.
                                            int scrollY =
                                                    topHeight + commentHeight;
                                            nestedScrollView.scrollTo(0, scrollY);
                                            nestedScrollView.smoothScrollTo(0,
                                                    scrollY);


                                            View commentView =
                                                    commentLayoutManager.getChildAt(finalScrollCommentPosition);
                                            if (commentView != null) {
                                                View backgroundView = commentView.findViewById((R.id.background_view));
                                                // Fades the row's background view from 0.2 to 0
                                                // alpha over 2 s to mark the target; the field keeps
                                                // the latest animator.
                                                mViewAlphaAnimator = ObjectAnimator.ofFloat(backgroundView
                                                        , "alpha", 0.2f, 0f);
                                                mViewAlphaAnimator.setDuration(2000);
                                                mViewAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationStart(Animator animation) {
                                                        super.onAnimationStart(animation);

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);

                                                    }
                                                });
                                                mViewAlphaAnimator.start();
                                            }
                                        } else {
                                            // Same offset as the reply scroll: the rows above the
                                            // parent, the parent's block without its replies list
                                            // and more button, the replies before the target, and
                                            // the target itself. The nested layout manager must be
                                            // a LinearLayoutManager.
                                            int commentHeight = 0;
                                            for (int i = 0; i < finalScrollSubCommentPosition; i++) {
                                                View child = commentLayoutManager.getChildAt(i);
                                                if (child != null) {
                                                    commentHeight += child.getMeasuredHeight();
                                                }
                                            }
                                            View firstLevelComment = commentLayoutManager.getChildAt(finalScrollSubCommentPosition);
                                            if (firstLevelComment != null) {
                                                RecyclerView child = firstLevelComment.findViewById(R.id.repliesRecyclerView);
                                                if (child != null) {
                                                    View child1 = firstLevelComment.findViewById(R.id.llMoreComment);
                                                    commentHeight += firstLevelComment.getMeasuredHeight() - child.getHeight() - child1.getHeight();
                                                    RecyclerView.LayoutManager childLayoutManager = child.getLayoutManager();
                                                    if (childLayoutManager instanceof LinearLayoutManager) {
                                                        for (int i = 0; i < finalScrollCommentPosition; i++) {
                                                            View childTemp = ((LinearLayoutManager) childLayoutManager).getChildAt(i);
                                                            if (childTemp != null) {
                                                                commentHeight += childTemp.getMeasuredHeight();
                                                            }
                                                        }
                                                        commentHeight +=
                                                                ((LinearLayoutManager) childLayoutManager).getChildAt(finalScrollCommentPosition).getMeasuredHeight();
                                                        int scrollY =
                                                                topHeight + commentHeight;
                                                        nestedScrollView.scrollTo(0, scrollY);
                                                        nestedScrollView.smoothScrollTo(0,
                                                                scrollY);
                                                        View commentView = ((LinearLayoutManager) childLayoutManager).getChildAt(finalScrollCommentPosition);
                                                        if (commentView != null) {
                                                            RecyclerView.ViewHolder viewHolder = child.getChildViewHolder(commentView);
                                                            if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
                                                                View backgroundView = ((BaseViewHolder) viewHolder).findView(R.id.background_view);
                                                                mViewAlphaAnimator = ObjectAnimator.ofFloat(backgroundView
                                                                        , "alpha", 0.2f, 0f);
                                                                mViewAlphaAnimator.setDuration(2000);
                                                                mViewAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                                                                    @Override
                                                                    public void onAnimationStart(Animator animation) {
                                                                        super.onAnimationStart(animation);
                                                                    }

                                                                    @Override
                                                                    public void onAnimationEnd(Animator animation) {
                                                                        super.onAnimationEnd(animation);

                                                                    }
                                                                });
                                                                mViewAlphaAnimator.start();
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    } else {
                                        // With isLike false, the reply button of the target is
                                        // clicked through its ViewHolder. That runs the full reply
                                        // flow from the click handlers, including selection,
                                        // scrolling and the keyboard.
                                        if (finalScrollSubCommentPosition == -1) {
                                            View reply = commentLayoutManager.getChildAt(finalScrollCommentPosition);
                                            if (reply != null) {
                                                RecyclerView.ViewHolder viewHolder = commentRecyclerView.getChildViewHolder(reply);
                                                if (viewHolder != null) {
                                                    if (viewHolder instanceof BaseViewHolder) {
                                                        TextView reply_button =
                                                                (TextView) ((BaseViewHolder) viewHolder).findView(R.id.reply_button);
                                                        reply_button.performClick();

                                                    }
                                                }
                                            }
                                        } else {

                                            // For a reply target the click goes through two
                                            // levels: the parent's ViewHolder, then its nested
                                            // repliesRecyclerView, then the reply's ViewHolder.
                                            View parentView = commentLayoutManager.getChildAt(finalScrollSubCommentPosition);
                                            if (parentView != null) {
                                                RecyclerView.ViewHolder parentViewHolder = commentRecyclerView.getChildViewHolder(parentView);
                                                if (parentViewHolder != null && parentViewHolder instanceof BaseViewHolder) {
                                                    RecyclerView childLayoutManager = (RecyclerView) ((BaseViewHolder) parentViewHolder).findView(R.id.repliesRecyclerView);
                                                    RecyclerView.LayoutManager childLayoutManagerLayoutManager = childLayoutManager.getLayoutManager();
                                                    if (childLayoutManagerLayoutManager instanceof LinearLayoutManager) {
                                                        View reply = ((LinearLayoutManager) childLayoutManagerLayoutManager).getChildAt(finalScrollCommentPosition);
                                                        if (reply != null) {
                                                            RecyclerView.ViewHolder viewHolder =
                                                                    childLayoutManager.getChildViewHolder(reply);
                                                            if (viewHolder != null) {
                                                                if (viewHolder instanceof BaseViewHolder) {
                                                                    TextView reply_button =
                                                                            (TextView) ((BaseViewHolder) viewHolder).findView(R.id.reply_button);
                                                                    reply_button.performClick();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                    }
                                    // Cleared so that a later pull-to-refresh does not scroll to
                                    // or reopen the same comment.
                                    mCommentId = -1;
                                }
                            });
                        } else {
                            // Without a scroll target, every request the repository still lists is
                            // added back as a placeholder row through onCommentPrepare.
                            List<RequestPostComment> sendingList =
                                    RequestCommentRepository.getInstance().postList();
                            for (RequestPostComment requestPostComment : sendingList) {
                                onCommentPrepare(requestPostComment);
                            }
                        }
                    }

                    @Override
                    protected void error(TeamCircleGeneralThrowable throwable) {
                        super.error(throwable);
                        onError(throwable);
                        mSwipeRefreshLayout.finishRefresh(false);
                    }

                });
    }


    /**
     * Fetches a page of replies for commentData after lastCommentId and converts each as a reply.
     * currentSize becomes the count held before the call plus the new count (3 loaded + 5 fetched
     * = 8). A cursor of 0 replaces the child list, any other cursor appends to it, and then the
     * top-level list is redrawn.
     */
    private void postSecondComments(int position, CommentData commentData, int lastCommentId) {
        ApiHelperImpl.getInstance()
                .postComments(mPostId, commentData.commentId, lastCommentId, new DataConversionApiCallback<MasterCommentBean>(CommentPostActivity.this) {
                    @Override
                    protected void success(MasterCommentBean data) {
                        boolean isPostMaster = data.isPostMaster();
                        List<CommentBean> commentBeans = data.getComments();
                        List<CommentData> subCommentDataList = new ArrayList<>();
                        for (CommentBean commentBean : commentBeans) {
                            CommentData subCommentData = ConversionFormatFactory.generateComment(commentBean);
                            subCommentData.isReply = true;
                            judgeReply(subCommentData);
                            subCommentDataList.add(subCommentData);
                        }
                        int num = commentData.commentAdapter.getData().size() +
                                subCommentDataList.size();
                        commentData.currentSize = num;
                        if (0 == lastCommentId) {
                            commentData.commentAdapter.setList(subCommentDataList);
                        } else {
                            commentData.commentAdapter.addData(subCommentDataList);
                        }
                        secondRefresh();
                    }

                    @Override
                    protected void error(TeamCircleGeneralThrowable throwable) {
                        super.error(throwable);
                        onError(throwable);
                    }
                });
    }

    /**
     * isRefresh chooses which refresh-layout indicator is finished: pull-to-refresh or load-more.
     */
    private void updateRefresh(boolean isRefresh, boolean success) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(success);
        } else {
            mSwipeRefreshLayout.finishLoadMore(success);
        }
    }

    /**
     * Opens the video URL in AgentWebActivity.
     */
    private void playYoutube(String videoUrl, String thumbUrl) {
        AgentWebActivity.newInstance(CommentPostActivity.this, videoUrl);
    }


    /**
     * Top-level index of the row currently chosen as the reply target, or -1. The reply handlers
     * set it and doneEditing resets it.
     */
    private int selectedParent = -1;


    /**
     * Null until initPostComment runs; the send callbacks return early while it is null.
     */
    public CommentAdapter commentAdapter;
    private ObjectAnimator mViewAlphaAnimator;

    /**
     * parentPosition is a top-level index. A position of -1 means the target is that top-level
     * comment; otherwise position is a reply index in the parent's child adapter. The row is
     * marked selected and redrawn before the menu opens, and dismissing the menu clears the mark
     * again.
     */
    private void showMenu(int parentPosition, int position, CommentData commentData) {
        commentData.isSelected = true;
        if (position == -1) {
            commentAdapter.notifyItemChanged(parentPosition);
        } else {
            CommentData parentCommentData = commentAdapter.getItem(parentPosition);
            CommentAdapter childCommentAdapter = parentCommentData.commentAdapter;
            childCommentAdapter.notifyItemChanged(position);
        }
        CommentMenuDialog commentMenuDialog = new CommentMenuDialog(this);
        commentMenuDialog.setCommentInfo(commentData.isHidden, mPost.isPostMaster());
        commentMenuDialog.setOnCommentMenuListener(new CommentMenuDialog.OnCommentMenuListener() {
            @Override
            public void onDelete() {
                // A top-level comment that has loaded replies gets the comment_delete_tip_1 text;
                // any other comment, and every reply, gets comment_delete_tip_2.
                if (position == -1) {
                    List<CommentData> commentDataList = commentData.commentAdapter.getData();
                    if (commentDataList.size() > 0) {
                        deleteCommentDialog(parentPosition, position, commentData,
                                getString(R.string.comment_delete_tip_1));
                    } else {
                        deleteCommentDialog(parentPosition, position, commentData,
                                getString(R.string.comment_delete_tip_2));
                    }
                } else {
                    deleteCommentDialog(parentPosition, position, commentData,
                            getString(R.string.comment_delete_tip_2));
                }

            }


            @Override
            public void onHide() {

                // Un-hiding an already hidden comment calls the server directly. Hiding asks
                // first, with comment_hide_tip_1 for a top-level comment that has loaded replies
                // and comment_hide_tip_2 otherwise.
                if (position == -1) {
                    if (!commentData.isHidden && commentData.commentAdapter.getData().size() > 0) {
                        String msg = getString(R.string.comment_hide_tip_1);
                        hintCommentDialog(msg, parentPosition, position, commentData);
                    } else if (!commentData.isHidden) {
                        String msg = getString(R.string.comment_hide_tip_2);
                        hintCommentDialog(msg, parentPosition, position, commentData);
                    } else {
                        hideComment(parentPosition, position, commentData);
                    }
                } else {
                    if (commentData.isHidden) {
                        hideComment(parentPosition, position, commentData);

                    } else {
                        String msg = getString(R.string.comment_hide_tip_2);
                        hintCommentDialog(msg, parentPosition, position, commentData);
                    }

                }

            }

            @Override
            public void onDismiss() {
                // Clears the selection and redraws the top-level row, and for a reply also the
                // reply row inside the parent's child adapter.
                commentData.isSelected = false;
                commentAdapter.notifyItemChanged(parentPosition);
                if (position != -1) {
                    CommentData parentCommentData = commentAdapter.getItem(parentPosition);
                    CommentAdapter childCommentAdapter = parentCommentData.commentAdapter;
                    childCommentAdapter.notifyItemChanged(position);
                }
            }
        });

        new XPopup.Builder(this)
                .asCustom(commentMenuDialog)
                .show();

    }

    /**
     * Confirmation dialog: the positive button runs deleteComment with the positions captured when
     * the menu opened, and the negative button only dismisses it.
     */
    private void deleteCommentDialog(int parentPosition, int position, CommentData commentData, String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg).setPositiveButton(com.melmefen.xkchrome.sdk.R.string.YES_,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteComment(parentPosition, position, commentData);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(com.melmefen.xkchrome.sdk.R.string.CANCEL_,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(true).create().show();
    }

    /**
     * Changes the local list only after the server reports success. A top-level row is removed
     * from commentAdapter. For a reply, currentSize and subCommentNum both drop by one, so the
     * more-replies check stays in step. Example: 10 total with 3 shown becomes 9 with 2.
     */
    private void deleteComment(int parentPosition, int position, CommentData commentData) {
        ApiHelperImpl.getInstance().postCommentsDelete(commentData.commentId,
                new DataConversionApiCallback<Object>(CommentPostActivity.this) {
                    @Override
                    protected void success(Object data) {
                        if (position == -1) {
                            commentAdapter.removeAt(parentPosition);
                        } else {
                            CommentData parentCommentData = commentAdapter.getData().get(parentPosition);

                            parentCommentData.commentAdapter.removeAt(position);
                            --parentCommentData.currentSize;
                            --parentCommentData.subCommentNum;
                            parentCommentData.commentAdapter.notifyDataSetChanged();
                        }
                        secondRefresh();

                    }
                });

    }

    /**
     * Same confirmation flow as deleteCommentDialog, but the positive button calls hideComment.
     */
    private void hintCommentDialog(String msg, int parentPosition, int position, CommentData commentData) {
        new AlertDialog.Builder(this)
                .setMessage(msg).setPositiveButton(com.melmefen.xkchrome.sdk.R.string.YES_,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hideComment(parentPosition, position, commentData);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(com.melmefen.xkchrome.sdk.R.string.CANCEL_,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(true).create().show();

    }

    /**
     * On success isHidden is flipped locally. For a top-level comment the new state is copied to
     * every loaded reply under it; for a reply only that reply changes and its parent's child list
     * is redrawn.
     */
    private void hideComment(int parentPosition, int position, CommentData commentData) {
        ApiHelperImpl.getInstance().postCommentsHide(commentData.commentId,
                new DataConversionApiCallback<Object>(CommentPostActivity.this) {
                    @Override
                    protected void success(Object data) {
                        commentData.isHidden = !commentData.isHidden;

                        if (position == -1) {
                            CommentData firstCommentData = commentAdapter.getItem(parentPosition);
                            for (CommentData secondCommentData :
                                    firstCommentData.commentAdapter.getData()) {
                                secondCommentData.isHidden = commentData.isHidden;
                            }
                            firstCommentData.commentAdapter.notifyDataSetChanged();
                        } else {
                            CommentData parentCommentData = commentAdapter.getData().get(parentPosition);
                            parentCommentData.commentAdapter.notifyDataSetChanged();
                        }
                        secondRefresh();

                    }
                });

    }

    private void startEditing(String username) {
        mCommentEditText.requestFocus();
        mCommentEditText.getText().clear();
        if (!TextUtils.isEmpty(username)) {
            mCommentEditText.append("@" + username + " ");
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mCommentEditText, InputMethodManager.SHOW_IMPLICIT);


    }

    /**
     * With a selected parent, a position of -1 clears the selection on the parent and all of its
     * loaded replies, and any other position clears only that reply. selectedParent always ends at
     * -1. inOut true also hides the reply indicator and the keyboard.
     */
    private void doneEditing(int position, boolean inOut) {
        if (selectedParent != -1) {
            CommentData commentData = commentAdapter.getItem(selectedParent);
            commentData.isSelected = false;
            if (position != -1) {

                CommentData secondCommentData = commentData.commentAdapter.getItem(position);
                secondCommentData.isSelected = false;
            } else {
                List<CommentData> secondDataList = commentData.commentAdapter.getData();
                if (secondDataList.size() > 0) {
                    for (CommentData secondCommentData : secondDataList) {
                        secondCommentData.isSelected = false;
                    }
                }
            }
            commentAdapter.notifyDataSetChanged();
        }
        selectedParent = -1;
        commentAdapter.notifyDataSetChanged();

        if (inOut) {

            mReplyIndicator.setVisibility(View.GONE);
            com.melmefen.xkchrome.sdk.utils.KeyboardUtils.hideSoftKeyboard(CommentPostActivity.this,
                    mCommentEditText);
        }
    }


    /**
     * When shouldShowSoftKeyboard is set, the keyboard is shown again after a 500 ms delay; the
     * video manager resumes in every case.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shouldShowSoftKeyboard) {
            mMainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    com.melmefen.xkchrome.sdk.utils.KeyboardUtils.showSoftKeyboardFocus(CommentPostActivity.this,
                            mCommentEditText);
                }
            }, 500);
        }
        GSYVideoManager.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Resets the flag so onResume does not reopen the keyboard, then hides the keyboard and
        // pauses video playback.
        shouldShowSoftKeyboard = false;
        com.melmefen.xkchrome.sdk.utils.KeyboardUtils.hideSoftKeyboard(CommentPostActivity.this,
                mCommentEditText);
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate. The layout listener is removed and all videos
        // are released after super.onDestroy().
        EventBus.getDefault().unregister(this);
        RequestCommentRepository.getInstance().unRegisterSendCommentCallBack(this);
        AnimatedStripeHelper.getInstance().removeAnimatedStripe(mAnimationView);
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with request code 19 carries a GifData under "gif_data". Code 12 carries
        // PHOTO_PICKER_TYPE: 3 (also the default) reads a photo list and 4 reads a VideoData. Each
        // non-null result is handed to the add-comment bar.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                GifData gifData = data.getParcelableExtra("gif_data");
                mAddCommentView.setData(gifData);
            }
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int type = data.getIntExtra("PHOTO_PICKER_TYPE", 3);
                if (type == 3) {
                    ArrayList<PhotoResult> photoResultList = data.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");
                    if (photoResultList != null) {
                        mAddCommentView.setData(photoResultList);
                    }
                } else if (type == 4) {
                    VideoData videoData = data.getParcelableExtra("PHOTO_PICKER_TYPE_VIDEO");
                    if (videoData != null) {
                        mAddCommentView.setData(videoData);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.close) {
            // Starts a fresh intent for the class of AppManager.feedActivity when that is set, and
            // then finishes in every case.
            Activity activity = AppManager.feedActivity;
            if (activity != null) {
                Intent intent = new Intent(this, activity.getClass());
                startActivity(intent);
            }
            finish();
        } else if (v.getId() == R.id.tvViewPost) {
            PostActivity.start(CommentPostActivity.this, mPostId, this.isPhotoPost);
        } else if (v.getId() == R.id.comment_post_button) {
            // check ban status
            if (!AppUtils.isNullOrEmpty(UserRepository.getInstance().getMe().getMergeStatus()) &&
                    UserRepository.getInstance().getMe().getMergeStatus().equals("BAN_ALL_ACTIVITIES")) {
                showToast(getResources().getString(R.string.ban_all_activities));
                return;
            }

            // Clears the reply selection and hides the keyboard before the add-comment bar sends
            // its content.
            doneEditing(-1, true);
            mAddCommentView.post();


        }
    }



    /**
     * Shows DeleteActionDialog. Its onReport action asks for confirmation and then sends
     * postDelete. The PostDeleteEvent is posted right after the request is sent, without waiting
     * for success, and its sticky subscriber below finishes this activity.
     */
    private void showDeleteAction() {
        DeleteActionDialog actionDialog = new DeleteActionDialog(CommentPostActivity.this);
        new XPopup.Builder(CommentPostActivity.this)
                .asCustom(actionDialog)
                .show();
        actionDialog.setOnDeleteActionListener(new DeleteActionDialog.OnDeleteActionListener() {
            @Override
            public void onReport() {
                AlertDialog alertDialog = new AlertDialog.Builder(CommentPostActivity.this).create();
                alertDialog.setCancelable(true);
                alertDialog.setMessage(getString(R.string.delete_post));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApiHelperImpl.getInstance().postDelete(mPostId,
                                        new DataConversionApiCallback<Object>(CommentPostActivity.this) {
                                            @Override
                                            protected void success(Object data) {

                                            }
                                        });
                                EventBus.getDefault().post(new PostDeleteEvent(mPostId));
                            }
                        });
                alertDialog.show();
            }
        });
    }

    public void showReportAction() {


    }

    /**
     * Sticky, so a delete event posted before this screen registered still closes it as soon as it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostDeleteEvent event) {
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReportDeleteEvent event) {
        finish();
    }


    /**
     * Applies like changes, including this screen's own, to the matching row. Events for other
     * posts are ignored. A parent id of 0 means the top-level comment with that id; otherwise the
     * parent is found by id, then the reply by id, and the parent's child list is redrawn.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeCommentStatusEvent event) {
        int postId = event.getPostId();
        if (mPostId != postId) {
            return;
        }

        int currentCommentId = event.getCurrentCommentId();
        int parentId = event.getParentCommentId();
        if (parentId == 0) {
            int position = findParentCommentDataPosition(currentCommentId);
            if (position != -1) {
                CommentData parentCommentData = commentAdapter.getItem(position);
                if (parentCommentData != null) {
                    parentCommentData.likeNumber = event.getLikeNumber();
                    parentCommentData.isLiked = event.isLike();
                    secondRefresh();
                }
            }

        } else {
            int parentCommentDataPosition = findParentCommentDataPosition(parentId);
            if (parentCommentDataPosition != -1) {
                CommentData parentCommentData = commentAdapter.getItem(parentCommentDataPosition);

                int childCommentDataPosition =
                        findChildCommentDataPosition(currentCommentId, parentCommentData.commentAdapter.getData());
                if (childCommentDataPosition != -1) {
                    CommentData childCommentData =
                            parentCommentData.commentAdapter.getItem(childCommentDataPosition);

                    if (childCommentData != null) {
                        childCommentData.likeNumber = event.getLikeNumber();
                        childCommentData.isLiked = event.isLike();
                        parentCommentData.commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Redraws the whole top-level list, which also rebinds each row's replies.
     */
    private void secondRefresh() {
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * A commentId of 0 marks a new top-level comment: its placeholder is found by uuid and
     * removed, and the real row goes to index 0. Otherwise the top-level comment is
     * parentCommentId when positive, else commentId. Example: replying to reply 42 under comment 7
     * looks up 7 through parentCommentId; replying to 7 directly has parentCommentId 0 and
     * commentId 7. The reply goes to the top of the child list, and currentSize and subCommentNum
     * each rise by one.
     */
    @Override
    public void onCommentSuccess(RequestPostComment requestPostComment) {
        if (commentAdapter == null) {
            return;
        }
        if (requestPostComment.getPostId() != mPostId) {
            return;
        }

        int commentId = requestPostComment.getCommentId();
        String uuid = requestPostComment.getUuid();
        CommentData result = new CommentData(requestPostComment.getCommentData());
        int parentCommentId = requestPostComment.getParentCommentId();
        if (commentId == 0) {
            List<CommentData> commentDataList = commentAdapter.getData();
            int position = findCommentDataPosition(uuid, commentDataList);
            if (position != -1) {
                commentDataList.remove(position);
            }
            judgeReply(result);
            commentDataList.add(0, result);
            secondRefresh();
        } else {

            int parentPosition = findParentCommentDataPosition(parentCommentId > 0 ?
                    parentCommentId : commentId);
            if (parentPosition != -1) {
                CommentData parentCommentData = commentAdapter.getItem(parentPosition);
                List<CommentData> subCommentDataList = parentCommentData.commentAdapter.getData();

                int subPosition = findChildCommentDataPosition(uuid, subCommentDataList);
                if (subPosition != -1) {
                    subCommentDataList.remove(subPosition);
                }
                result.isReply = true;
                judgeReply(result);
                subCommentDataList.add(0, result);
                parentCommentData.commentAdapter.notifyDataSetChanged();
                parentCommentData.currentSize = parentCommentData.currentSize + 1;
                ++parentCommentData.subCommentNum;
                secondRefresh();
            }
        }

    }

    /**
     * Adds a placeholder at the top of the right list with isProcessing set and the request's
     * uuid, so later callbacks can find it and the click handlers ignore it. It uses the same
     * parent lookup as onCommentSuccess; the counts are only raised on success.
     */
    @Override
    public void onCommentPrepare(RequestPostComment requestPostComment) {
        if (commentAdapter == null) {
            return;
        }
        if (requestPostComment.getPostId() != mPostId) {
            return;
        }

        int commentId = requestPostComment.getCommentId();
        String uuid = requestPostComment.getUuid();
        CommentData result = new CommentData(requestPostComment.getCommentData());
        int parentCommentId = requestPostComment.getParentCommentId();

        if (commentId == 0) {
            judgeReply(result);
            result.isProcessing = true;
            result.uuid = uuid;
            commentAdapter.getData().add(0, result);
            secondRefresh();
        } else {
            int parentPosition = findParentCommentDataPosition(parentCommentId > 0 ?
                    parentCommentId : commentId);
            if (parentPosition != -1) {
                CommentData parentCommentData = commentAdapter.getItem(parentPosition);
                List<CommentData> subCommentDataList = parentCommentData.commentAdapter.getData();
                result.isReply = true;
                judgeReply(result);
                result.isProcessing = true;
                result.uuid = uuid;
                subCommentDataList.add(0, result);
                parentCommentData.commentAdapter.notifyDataSetChanged();
                secondRefresh();
            }
        }


    }

    /**
     * Shows the request's error and removes the placeholder with the matching uuid from the
     * top-level list or from the parent's reply list. When no row matches, the lists only redraw.
     */
    @Override
    public void onCommentError(RequestPostComment requestPostComment) {
        if (commentAdapter == null) {
            return;
        }
        if (requestPostComment.getPostId() != mPostId) {
            return;
        }
        int commentId = requestPostComment.getCommentId();
        String uuid = requestPostComment.getUuid();
        int parentCommentId = requestPostComment.getParentCommentId();
        super.onError(requestPostComment.getThrowable());
        if (commentId == 0) {
            List<CommentData> commentDataList = commentAdapter.getData();
            int position = findCommentDataPosition(uuid, commentDataList);
            if (position != -1) {
                commentDataList.remove(position);
            }
            secondRefresh();

        } else {

            int parentPosition = findParentCommentDataPosition(parentCommentId > 0 ?
                    parentCommentId : commentId);
            if (parentPosition != -1) {
                CommentData parentCommentData = commentAdapter.getItem(parentPosition);
                List<CommentData> subCommentDataList = parentCommentData.commentAdapter.getData();

                int subPosition = findChildCommentDataPosition(uuid, subCommentDataList);
                if (subPosition != -1) {
                    subCommentDataList.remove(subPosition);
                }
                parentCommentData.commentAdapter.notifyDataSetChanged();
                secondRefresh();
            }
        }

    }


    /**
     * Returns the first index whose uuid equals the given one, or -1. TextUtils.equals counts two
     * nulls as equal.
     */
    private int findCommentDataPosition(String uuid, List<CommentData> commentDataList) {
        int currentCommentPosition = -1;
        for (int i = 0; i < commentDataList.size(); i++) {
            CommentData commentData = commentDataList.get(i);
            if (TextUtils.equals(commentData.uuid, uuid)) {
                currentCommentPosition = i;
                break;
            }
        }
        return currentCommentPosition;
    }

    /**
     * Linear search of the top-level list by comment id; the first match wins, and -1 means the id
     * is not loaded.
     */
    private int findParentCommentDataPosition(int parentCommentId) {
        int commentPosition = -1;
        List<CommentData> commentDataList = commentAdapter.getData();
        for (int i = 0; i < commentDataList.size(); i++) {
            CommentData commentData = commentDataList.get(i);
            if (commentData.commentId == parentCommentId) {
                commentPosition = i;
                break;
            }
        }
        return commentPosition;
    }

    /**
     * Overload that matches by uuid, used to find placeholder rows among the replies.
     */
    private int findChildCommentDataPosition(String uuid, List<CommentData> commentDataList) {
        int currentCommentPosition = -1;
        for (int i = 0; i < commentDataList.size(); i++) {
            CommentData commentData = commentDataList.get(i);
            if (TextUtils.equals(commentData.uuid, uuid)) {
                currentCommentPosition = i;
                break;
            }
        }
        return currentCommentPosition;
    }


    /**
     * Overload that matches a reply by comment id, used by the like-event handler.
     */
    private int findChildCommentDataPosition(int parentCommentId, List<CommentData> commentDataList) {
        int currentCommentPosition = -1;
        for (int i = 0; i < commentDataList.size(); i++) {
            CommentData commentData = commentDataList.get(i);
            if (commentData.commentId == parentCommentId) {
                currentCommentPosition = i;
                break;
            }
        }
        return currentCommentPosition;
    }


    /**
     * Sets leftMargin on every row passed in, top-level comments as well as replies.
     */
    private void judgeReply(CommentData commmentData) {
        commmentData.leftMargin = true;
    }
}
