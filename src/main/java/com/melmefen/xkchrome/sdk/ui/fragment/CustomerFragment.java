/*
 * Shows a paged feed of posts for one product and lets the user like, collect, follow, comment on,
 * share, report, hide, delete and block from each row. newInstance stores the product id and a
 * start position as arguments. onCreateView binds the views. requestData then reads those
 * arguments, builds the adapter and scroll helper, wires every listener and loads page one, so it
 * needs the views to exist already. The list stays in step with actions taken elsewhere through
 * EventBus handlers and through the send-comment callbacks from RequestCommentRepository. State
 * shared across these paths includes mAdapter, the editor flags isClickComment and isScrolling,
 * isPostCommenting, and the page counter.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;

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
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.adapter.StreamPostAdapter;
import com.melmefen.xkchrome.sdk.agent.TeamCircleAgent;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.api.format.ConversionFormatFactory;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.listener.SendCommentCallBack;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.GifData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.RequestPostComment;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.bean.PostBean;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.event.AccountBlockEvent;
import com.melmefen.xkchrome.sdk.model.event.CollectStatus;
import com.melmefen.xkchrome.sdk.model.event.CommentNumberEvent;
import com.melmefen.xkchrome.sdk.model.event.LikeCommentStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.LikePostStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PersonalBlockedStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PersonalFollowStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PostDeleteEvent;
import com.melmefen.xkchrome.sdk.model.event.ReportDeleteEvent;
import com.melmefen.xkchrome.sdk.db.entity.ReportPost;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.event.ShareJsonDownloadEvent;
import com.melmefen.xkchrome.sdk.model.event.UserBlockEvent;
import com.melmefen.xkchrome.sdk.player.ScrollCalculatorHelper;
import com.melmefen.xkchrome.sdk.repository.RequestCommentRepository;
import com.melmefen.xkchrome.sdk.repository.RequestPostRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.CommentGifActivity;
import com.melmefen.xkchrome.sdk.ui.PhotoPickerActivity;
import com.melmefen.xkchrome.sdk.ui.PostActivity;
import com.melmefen.xkchrome.sdk.ui.PostLikesActivity;
import com.melmefen.xkchrome.sdk.ui.PreviewGifActivity;
import com.melmefen.xkchrome.sdk.ui.PreviewPhotoActivity;
import com.melmefen.xkchrome.sdk.ui.PreviewVideoActivity;
import com.melmefen.xkchrome.sdk.ui.ProductActivity;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.KeyboardUtils;
import com.melmefen.xkchrome.sdk.utils.NetworkUtils;
import com.melmefen.xkchrome.sdk.view.AddCommentView;
import com.melmefen.xkchrome.sdk.view.CustomEditText;
import com.melmefen.xkchrome.sdk.view.MyJzvdStdNoTitleNoClarity;
import com.melmefen.xkchrome.sdk.view.NetworkErrorView;
import com.melmefen.xkchrome.sdk.view.PhotoViewer;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melmefen.xkchrome.sdk.view.dialog.DeleteActionDialog;
import com.melmefen.xkchrome.sdk.view.dialog.ReportBlockActionDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melmefen.xkchrome.sdk.view.xpopup.XPopup;
import com.melmefen.xkchrome.sdk.view.xpopup.core.ImageViewerPopupView;
import com.melmefen.xkchrome.sdk.view.xpopup.util.SmartGlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that holds the post list and one shared comment editor pinned below it. Every row's
 * add_comment button opens that editor for its own post, and onClick on the post button sends the
 * draft through AddCommentView.
 */
public class CustomerFragment extends LazyLoadFragment implements View.OnClickListener, SendCommentCallBack {

    /**
     * Null until requestData runs, so every EventBus handler and comment callback returns early
     * while it is unset.
     */
    private StreamPostAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Built in requestData. It drives video autoplay, the delayed comment-input reveal and
     * photo-visit tracking, and onResume and onPause read its current player.
     */
    private ScrollCalculatorHelper scrollCalculatorHelper;
    /**
     * Bottom edge, in screen coordinates, of the fragment's visible rect. It is measured once
     * after the first layout and passed to photo-visit processing on every scroll.
     */
    private int fragmentVisibleBottom;
    private LinearLayout mCommentLayout;
    private AddCommentView mAddCommentView;
    private CustomEditText mAddCommentText;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private NetworkErrorView mNetworkErrorView;
    private int mProductId;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set true when the layout-change listener scrolls the list itself to keep the comment row
     * above the shrunk list. The next qualifying onScrolled pass reads it once to avoid closing
     * the editor, then clears it.
     */
    private boolean isScrolling;
    /**
     * Adapter position of the post the editor was last opened for. It starts at 0, and a tap on a
     * different post resets the AddCommentView draft.
     */
    private int mAddCommentPosition;
    /**
     * True from a tap on add_comment until doneEditing, and it stops scroll events from closing
     * the editor in that window.
     */
    private boolean isClickComment;
    private FrameLayout postButton;
    private SearchResultRecyclerView mSearchResultListView;
    /**
     * Index among the layout manager's attached children, not an adapter position, of the row
     * whose add_comment was tapped. It is -1 when no scroll-into-view is pending.
     */
    private int mAddVisiblePosition = -1;
    /**
     * Makes the jump to mPosition happen only once, after the first successful page arrives.
     */
    private boolean isCreate = false;
    /**
     * 1-based page number. It is set to 1 on refresh, raised before a load-more and lowered again
     * if that load fails.
     */
    private int mPageNo = 1;
    /**
     * Adapter position to scroll to when the first page arrives.
     */
    private int mPosition;
    private TextView tvToastTips;
    private TextView tvShareJsonDownloadTips;
    /**
     * Slide-in and slide-out animations for the share-json tip text. initAnimation builds them,
     * each lasting 500 ms.
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * Puts the product id and start position in the arguments bundle, so they survive recreation
     * and requestData can read them later, for example newInstance(42, 3) loads product 42's posts
     * and then scrolls to row 3.
     */
    public static CustomerFragment newInstance(int productId, int position) {
        Bundle args = new Bundle();
        args.putInt("product_id", productId);
        args.putInt("customer_photo_position", position);
        CustomerFragment fragment = new CustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_fragment_customer, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mCommentLayout = view.findViewById(R.id.comment_layout);
        mAddCommentView = view.findViewById(R.id.add_comment_view);
        mSearchResultListView = view.findViewById(R.id.search_result);
        // The search-result list is anchored to the comment view and tied to this fragment's
        // lifecycle, and the comment view gets a reference back to it.
        mSearchResultListView.setAnchorView(mAddCommentView);
        mSearchResultListView.setLifecycleProvider(this);
        mAddCommentView.setSearchResult(mSearchResultListView);
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        mNetworkErrorView = view.findViewById(R.id.network_error);
        tvToastTips = (TextView) view.findViewById(R.id.tvToastTips);
        tvShareJsonDownloadTips = (TextView) view.findViewById(R.id.tvShareJsonDownloadTips);
        mAddCommentText = mCommentLayout.findViewById(R.id.comment_edit_text);
        postButton = mCommentLayout.findViewById(R.id.comment_post_button);
        // A touch overlay closes the editor on ACTION_DOWN without clearing the draft and consumes
        // the gesture. Other actions return false so they pass through.
        view.findViewById(R.id.click_to_quit_edit).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    doneEditing(false);
                    return true;
                }
                return false;
            }
        });
        postButton.setOnClickListener(this);
        // Registers for send-comment results, which reach onCommentSuccess or onCommentError.
        // onDestroy unregisters it.
        RequestCommentRepository.getInstance().registerSendCommentCallBack(this);
        // Posted so that the measurement runs after the first layout pass, when
        // getGlobalVisibleRect reflects the real on-screen area.
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                view.getGlobalVisibleRect(r);
                fragmentVisibleBottom = r.bottom;
            }
        });
        initAnimation();
        return view;
    }

    @Override
    protected void requestData() {
        // Reads the arguments stored by newInstance. A fragment created without them would make
        // getArguments return null here.
        mProductId = getArguments().getInt("product_id");
        mPosition = getArguments().getInt("customer_photo_position");
        // The 180 dp band is converted to pixels with the device density. For example, with
        // density 3 and a 2000 px screen, scrollHeight is 540 and hiddenHeight is 2000 - 540 =
        // 1460.
        int scrollHeight = DisplayUtils.dpToPx(requireContext(), 180);
        int hiddenHeight = DisplayUtils.getScreenHeight(requireContext()) - DisplayUtils.dpToPx(requireContext(), 180);
        int screenHeight = DisplayUtils.getScreenHeight(requireContext());
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, R.id.url_rl, screenHeight, scrollHeight, hiddenHeight);
        // Stable ids let RecyclerView keep row identity across setList and addData, which suits
        // the partial-payload updates used for likes and downloads.
        mAdapter = new StreamPostAdapter(true, false);
        mAdapter.setHasStableIds(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int firstVisibleItem, lastVisibleItem;

            // Scroll-state changes go both to video autoplay and to the delayed reveal of the
            // comment input.
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.startToShowCommentInput(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any drag or fling cancels a pending comment-input reveal, so it can only fire
                // once the list is idle.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollCalculatorHelper.cancelShowCommentInput();
                }
                // RecyclerView reports onScrolled with zero deltas after a layout pass such as a
                // data change. That case replays the state-change logic so autoplay and the input
                // reveal run even without a real scroll.
                if (dx == 0 && dy == 0) {
                    scrollCalculatorHelper.onScrollStateChanged(recyclerView, recyclerView.getScrollState());
                    scrollCalculatorHelper.startToShowCommentInput(recyclerView, recyclerView.getScrollState());
                }
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // When the helper's onScroll returns false, the editor is closed unless the scroll
                // came from this fragment (isScrolling) or the user has just tapped a comment
                // field. isScrolling is reset so that only one pass is skipped.
                if (!scrollCalculatorHelper.onScroll(firstVisibleItem, lastVisibleItem)) {
                    if (!isScrolling && !isClickComment) {
                        doneEditing(false);
                    }
                    isScrolling = false;
                }
                // Runs on every scroll, including zero-delta ones, so photo visits are rechecked
                // against the visible bottom edge.
                scrollCalculatorHelper.onScrollToProcessPhotoVisit(recyclerView, fragmentVisibleBottom);
            }
        });
        // Removes itself on the first layout in which the list has a non-zero width and height,
        // and does no other work.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mRecyclerView.getWidth();
                int height = mRecyclerView.getHeight();
                if (width > 0 && height > 0) {
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs only when the list gets shorter. It scrolls so the tapped row's add_comment
                // field sits at the new bottom, for example: row top 600, add_comment top 400
                // inside the row, comment view height 150 and new list height 1100 give viewBottom
                // 1150 and dy 50.
                if (bottom - top < oldBottom - oldTop) {
                    // mAddVisiblePosition is a child index, so getChildAt looks the row up among
                    // attached views. With -1 it yields null and the scroll is skipped.
                    View view = mLayoutManager.getChildAt(mAddVisiblePosition);
                    if (view != null) {
                        int type = view.getTop();
                        View addComment = view.findViewById(R.id.add_comment);
                        if (addComment != null) {
                            int top1 = addComment.getTop();
                            int height = mRecyclerView.getHeight();
                            int commentHeight = mAddCommentView.getHeight();
                            int viewBottom = top1 + type + commentHeight;
                            int dy = viewBottom - height;
                            mRecyclerView.smoothScrollBy(0, dy);
                            // Marks the scroll as self-made so the resulting onScrolled does not
                            // close the editor.
                            isScrolling = true;
                            mSearchResultListView.setVisibility(View.GONE);
                        }
                    }
                    // Cleared after any shrink, whether or not a row was found, so a later resize
                    // does not scroll again for an old tap.
                    mAddVisiblePosition = -1;
                }
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PostData postData = mAdapter.getItem(position);
                // The last argument tells PostActivity whether the post is an image post. The
                // check ignores case, so "image" also counts.
                PostActivity.start(requireActivity(), postData.postId, "IMAGE".equalsIgnoreCase(postData.postContentType));
            }
        });
        // Only views with these ids reach the child-click listener below, and all other taps in a
        // row fall through to the item click.
        mAdapter.addChildClickViewIds(R.id.follow_button, R.id.profile_image,
                R.id.username, R.id.post_fav, R.id.post_like, R.id.comment_view,
                R.id.post_comment, R.id.add_comment, R.id.actions, R.id.like_number,
                R.id.llShareJson, R.id.llDownloadShareJson, R.id.flShare);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final PostData postData = mAdapter.getItem(position);
                if (view.getId() == R.id.follow_button) {
                    follow(position, postData);
                } else if (view.getId() == R.id.profile_image ||
                        view.getId() == R.id.username) {
                    UserData user = postData.user;
                    AccountActivity.start(requireActivity(), user.getAccountId());
                } else if (view.getId() == R.id.post_fav) {
                    collect(position, postData);
                } else if (view.getId() == R.id.post_like) {
                    like(position, postData, false);
                } else if (view.getId() == R.id.comment_view) {
                    PostActivity.start(requireActivity(), postData.postId, "IMAGE".equalsIgnoreCase(postData.postContentType), true);
                } else if (view.getId() == R.id.post_comment || view.getId() == R.id.view_all_comments) {
                    PostActivity.start(requireActivity(), postData.postId, "IMAGE".equalsIgnoreCase(postData.postContentType), true);
                } else if (view.getId() == R.id.add_comment) {
                    // The tap is dropped if the user must sign in first, before any editor state
                    // changes.
                    if (UserRepository.getInstance().checkIfNeedSignIn()) {
                        return;
                    }
                    // Finds which attached child holds the tapped add_comment view by identity.
                    // That index is what the layout-change listener needs once the list shrinks.
                    int childCount = mLayoutManager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = mLayoutManager.getChildAt(i);
                        if (child == null) {
                            continue;
                        }
                        View addComment = child.findViewById(R.id.add_comment);
                        if (addComment == view) {
                            mAddVisiblePosition = i;
                            break;
                        }
                    }
                    // A tap on a different post clears the draft, while a tap on the same post
                    // keeps what was typed.
                    if (position != mAddCommentPosition) {
                        mAddCommentPosition = position;
                        mAddCommentView.reset();
                    }
                    // Set before the keyboard opens, because opening it can shrink and scroll the
                    // list, and without this flag the scroll listener would close the editor
                    // again.
                    isClickComment = true;
                    mCommentLayout.setVisibility(View.VISIBLE);
                    mAddCommentView.setPostId(postData.postId);
                    mSearchResultListView.setPostId(postData.postId);
                    KeyboardUtils.showSoftKeyboardFocus(getContext(), mAddCommentText);
                } else if (view.getId() == R.id.actions) {
                    // Own posts get the delete sheet and everyone else's get the report, hide and
                    // block sheet.
                    if (UserRepository.getInstance().isSelf(postData.user.getAccountId())) {
                        showDeleteAction(position, postData);
                    } else {
                        showReportAction(position, postData);
                    }
                } else if (view.getId() == R.id.like_number) {
                    PostLikesActivity.start(requireActivity(), postData.postId);
                } else if (view.getId() == R.id.llDownloadShareJson) {
                    // Download goes ahead only for a signed-in user, on someone else's post that
                    // carries shareJson, and not within 1000 ms of the previous tap on that
                    // button.
                    if (UserRepository.getInstance().checkIfNeedSignIn()) {
                        return;
                    }
                    if (UserRepository.getInstance().isSelf(postData.user.getAccountId())) {
                        return;
                    }
                    if (postData.shareJson != null) {
                        if (CommonUtils.isFastDoubleClick(view.findViewById(R.id.llDownloadShareJson), 1000)) {
                            return;
                        }
                        downloadShareJson(postData);
                    }
                } else if (view.getId() == R.id.flShare) {
                    // The link is the cached prefix plus "/" plus the post id. For example, prefix
                    // P and post 42 give "P/42", and with no cached prefix it is just "/42".
                    String shareUrl = MMKV.defaultMMKV().getString("tc.cache.key.share.post.url.prefix", "");
                    shareUrl = shareUrl + "/" + postData.postId;
                    AppUtils.setTextToClipboard(requireContext(), shareUrl);
                    //share count
                    ApiHelperImpl.getInstance().sharePost(postData.postId, new DataConversionApiCallback(new DefaultLifecycleProvider()) {
                        @Override
                        protected void success(Object o) {
                        }
                    });
                    //show tips
                    showShareTips();
                }
            }
        });
        mAdapter.setStreamPostListener(new StreamPostAdapter.StreamPostListener() {
            @Override
            public void onProduct(TagData tagData) {
                // When the cached destination equals "APP_NATIVE_STORE", the product SKU goes out
                // as a local broadcast. Tag-click tracking and ProductActivity are then skipped.
                if ("APP_NATIVE_STORE".equals(MMKV.defaultMMKV().getString("productDetailPageDestination", ""))) {
                    Intent intent = new Intent("productDetailPageDestination");
                    intent.putExtra("tc.intent.param.product.code", tagData.productSku);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    return;
                }
                // Otherwise the tag click is reported to the server and the in-SDK product page
                // opens at once, without waiting for the reply.
                ApiHelperImpl.getInstance().productTagClick(tagData.productId, new DataConversionApiCallback(new DefaultLifecycleProvider()) {
                    @Override
                    protected void success(Object o) {
                    }
                });
                ProductActivity.start(requireActivity(), tagData.productId);
            }

            @Override
            public void onDouble(MyJzvdStdNoTitleNoClarity videoView, int position) {
                PostData postData = mAdapter.getItem(position);
                // Gestures are ignored while the post is still processing.
                if (postData.isProcessing) {
                    return;
                }
                // A double tap passes isDouble true, so on an already-liked post it only replays
                // the animation and never removes the like.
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
            public void onLikeComment(CommentAdapter commentAdapter, CommentData commentData, int position) {
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }
                // Optimistic toggle: the flag and count change before the request, for example 5
                // likes go to 6 when liking and to 4 when unliking. The success callback does
                // nothing further.
                commentData.isLiked = !commentData.isLiked;
                commentData.likeNumber = commentData.isLiked ? commentData.likeNumber + 1 : commentData.likeNumber - 1;
                commentAdapter.notifyDataSetChanged();
                ApiHelperImpl.getInstance().postCommentsLike(commentData.commentId, new DataConversionApiCallback(CustomerFragment.this) {
                    @Override
                    protected void success(Object o) {
                    }
                });
            }

            @Override
            public void onChildItemChildClick(RecyclerView view, CommentAdapter commentAdapter, View view1, PostData postData, int position) {
                PostActivity.start(requireActivity(), postData.postId, "IMAGE".equalsIgnoreCase(postData.postContentType));
            }

            @Override
            public void onClickComment(PostData postData) {
                PostActivity.start(requireActivity(), postData.postId, "IMAGE".equalsIgnoreCase(postData.postContentType), true);
            }

            @Override
            public void onScaleImage(PostData postData, int position, ImageView imageView, ViewPager viewPager) {
                showBigImage(postData, position, imageView, viewPager);
            }

            @Override
            public void onClickImage(PostData postData, int position, ImageView imageView, ViewPager viewPager) {

            }

            @Override
            public void onClickVote(PostData postData, int selectOptionId, int pos) {

            }
        });

        mAddCommentView.setOnAddCommentListener(new AddCommentView.OnAddCommentListener() {
            @Override
            public void onPreviewVideo(VideoData previewVideo, CommentData parentCommentData) {
                // Preview screens are all started with 0 for both extra int arguments, and the
                // parent comment rides along for reply context.
                PreviewVideoActivity.start(requireActivity(), 0, previewVideo, parentCommentData, 0);
            }

            @Override
            public void onPreviewGif(String gifFileName, CommentData parentCommentData) {
                PreviewGifActivity.start(requireActivity(), 0, gifFileName, parentCommentData, 0);
            }

            @Override
            public void onPreviewImage(ArrayList<PhotoResult> previewPhotos, int position, CommentData parentCommentData) {
                PreviewPhotoActivity.start(requireActivity(), 0, previewPhotos, position, parentCommentData, 0);
            }

            @Override
            public void onGifClick() {
                // Passes this fragment so that the chosen GIF comes back through onActivityResult.
                CommentGifActivity.start(requireActivity(), CustomerFragment.this);
            }

            @Override
            public void onChoosePhotoVideo() {
                // The 3 passed here matches the default picker type onActivityResult assumes when
                // the result has no PHOTO_PICKER_TYPE extra.
                PhotoPickerActivity.start(requireActivity(), CustomerFragment.this, 3);
            }

            @Override
            public void postImage(int postId, int commentId, String content, List<PhotoResult> previewPhotos, int parentCommentId) {
                RequestCommentRepository.getInstance().postImage(true, postId, commentId, content, previewPhotos, parentCommentId);
            }

            @Override
            public void postVideo(int postId, int commentId, String content, VideoData previewVideo, int parentCommentId) {
                RequestCommentRepository.getInstance().postVideo(true, requireContext(), postId, commentId, content, previewVideo, parentCommentId);
            }

            @Override
            public void postComment(int postId, int commentId, String content, String type, String url, boolean closeVideoSound, int parentCommentId) {
                // Each text comment gets a fresh random UUID. onCommentError later matches the
                // uuid on RequestPostComment against CommentData.uuid to drop a failed entry.
                RequestCommentRepository.getInstance().postComment(false, UUID.randomUUID().toString(), postId, commentId, content, type, url, true, parentCommentId);
            }

            @Override
            public boolean checkIfNeedSignIn() {
                return UserRepository.getInstance().checkIfNeedSignIn();
            }

            @Override
            public void isReadyFail() {
                // Clears the double-send guard when the comment view reports it cannot post, so
                // that the post button works again.
                isPostCommenting = false;
            }
        });
        // The editor starts hidden, and only the add_comment tap shows it.
        mCommentLayout.setVisibility(View.GONE);
        // Pull-to-refresh reloads page 1, and load-more requests the next page.
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadData(true);
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData(false);
        });
        loadData(true);
    }

    /**
     * Opens a full-screen pager over all of the post's photo URLs at the tapped index. Each swipe
     * in the viewer moves the row's own ViewPager to the same page without animation, so the row
     * matches on close.
     */
    private void showBigImage(PostData postData, int position, ImageView imageView, ViewPager viewPager) {
        if (postData.isProcessing) {
            return;
        }
        PhotoViewer photoViewer = new PhotoViewer(getContext());
        List<Object> list = new ArrayList<>();
        for (PhotoData photoData : postData.photos) {
            list.add(photoData.photoUrl);
        }
        photoViewer.setImageUrls(list);
        // No source view is given, so the viewer opens without a transition from the thumbnail.
        photoViewer.setSrcView(null, position);
        photoViewer.setXPopupImageLoader(new SmartGlideImageLoader());
        photoViewer.isShowIndicator(false);
        photoViewer.isShowPlaceholder(false);
        photoViewer.isShowSaveButton(false);
        photoViewer.setStateListener(new PhotoViewer.StateListener() {
            @Override
            public void onPositionChanged(ImageViewerPopupView popupView, int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asCustom(photoViewer)
                .show();
    }

    private void initAnimation() {
        // Show slides the view up from one full height below its place to its place, and hide does
        // the reverse, both measured relative to the view itself.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(500);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setDuration(500);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports each start of this screen to analytics with the fixed "PRODUCT_DETAIL" tag,
        // matched by pageStop in onStop.
        TeamCircleAgent.getInstance().pageStart("PRODUCT_DETAIL");
    }


    private void downloadShareJson(final PostData postData) {
        // Caches the share content and app id in MMKV and then sends a local broadcast, so
        // receivers can read both values.
        MMKV.defaultMMKV().putString("tc.cache.key.share.json.content", postData.shareJson.getContent());
        MMKV.defaultMMKV().putString("tc.cache.key.share.json.appid", postData.shareJson.getAppId());
        Intent intent = new Intent("tc.action.download.share.json.success");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        // This fragment's own ShareJsonDownloadEvent handler raises the download count on the row
        // at once, before the server call below has answered.
        EventBus.getDefault().post(new ShareJsonDownloadEvent(postData.postId));

        tvShareJsonDownloadTips.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // The server is told about the download last, and its reply is ignored.
        ApiHelperImpl.getInstance().downloadShareJson(postData.postId, new DataConversionApiCallback(new DefaultLifecycleProvider()) {
            @Override
            protected void success(Object o) {

            }
        });
    }

    //显示复制后的提示动画
    private void showDownloadShareJsonAnimation(TextView mTextView) {
        //清除其他动画
        mTextView.clearAnimation();

        //取消之前通过postDelay传递的show隐藏Runnable
        mTextView.removeCallbacks((Runnable) mTextView.getTag(R.id.tag_show_animation));
        // Both pending runnables are kept as keyed view tags, so a repeat call cancels the old
        // hide sequence before starting a new one.
        mTextView.removeCallbacks((Runnable) mTextView.getTag(R.id.tag_hide_animation));

        //设置Text
        mTextView.setText(MMKV.defaultMMKV().getString("tc.cache.key.share.json.downloaded.tips", ""));
        // The view is made visible before the slide-in, since animating a GONE view shows nothing.
        mTextView.setVisibility(View.VISIBLE);
        mTextView.startAnimation(showAnimation);

        //创建Runnable让Text隐藏
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                mTextView.clearAnimation();
                mTextView.startAnimation(hideAnimation);
                Runnable hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mTextView.setVisibility(View.GONE);
                        mTextView.setTag(null);
                    }
                };
                mTextView.setTag(R.id.tag_hide_animation, hideRunnable);
                // The 500 ms delay matches hideAnimation's duration, so the view is set to GONE
                // just as the slide-out ends.
                mTextView.postDelayed(hideRunnable, 500);
            }
        };
        mTextView.setTag(R.id.tag_show_animation, showRunnable);

        // The tip stays up 6000 ms before the 500 ms slide-out starts, about 6.5 seconds in all.
        mTextView.postDelayed(showRunnable, 6000);
    }

    /**
     * Guards against a second send. onClick sets it, and onCommentSuccess, onCommentError and
     * isReadyFail clear it.
     */
    private boolean isPostCommenting = false;

    /**
     * Follow is not optimistic: the flag flips only after the server succeeds. The following
     * counters are then updated, the row is rebound and PersonalFollowStatusEvent is posted, which
     * this fragment's own handler also uses to update every other post by the same account.
     */
    private void follow(int position, PostData postData) {
        if (UserRepository.getInstance().checkIfNeedSignIn()) {
            return;
        }
        final UserData user = postData.user;
        ApiHelperImpl.getInstance().accountFollow(user.getAccountId(), new DataConversionApiCallback(CustomerFragment.this) {
            @Override
            protected void success(Object o) {
                user.setFollowStatus(!user.isFollowStatus());
                UserRepository.getInstance().followingNumber(user.isFollowStatus());
                UserRepository.getInstance().followingUserDataNumber(user, user.isFollowStatus());
                mAdapter.notifyChangedPosition(position);
                EventBus.getDefault().post(new PersonalFollowStatusEvent(user.getAccountId(), user.isFollowStatus(), user.getAccountName(), user.getAvatarUrl()));
            }
        });
    }

    /**
     * Collect is optimistic: the flag flips and the row redraws before the request, and the
     * success callback does nothing.
     */
    private void collect(int position, PostData postData) {
        if (UserRepository.getInstance().checkIfNeedSignIn()) {
            return;
        }
        postData.isFavored = !postData.isFavored;
        mAdapter.notifyChangedPosition(position);
        ApiHelperImpl.getInstance().postCollect(postData.postId, new DataConversionApiCallback(CustomerFragment.this) {
            @Override
            protected void success(Object o) {
            }
        });
    }

    /**
     * Two paths: a double tap on a post that is already liked only sends the "double_like" payload
     * for the animation, and anything else toggles the like. For example, unliked with 3 likes
     * plus a double tap gives liked with 4, and the rebind gets both "like_change" and
     * "double_like" before the request is sent.
     */
    private void like(int position, PostData postData, final boolean isDouble) {
        if (UserRepository.getInstance().checkIfNeedSignIn()) {
            return;
        }

        // Checked after the sign-in gate, so a null post still triggers the sign-in check.
        if (postData == null)
            return;

        if (postData.isLiked && isDouble) {
            mAdapter.notifyChangedPosition(position, "double_like");
        } else {
            postData.isLiked = !postData.isLiked;
            postData.likeNumber = postData.isLiked ? postData.likeNumber + 1 : postData.likeNumber - 1;
            mAdapter.notifyChangedPosition(position, "like_change");
            if (isDouble) {
                mAdapter.notifyChangedPosition(position, "double_like");
            }
            ApiHelperImpl.getInstance().postLike(postData.postId, new DataConversionApiCallback(CustomerFragment.this) {
                @Override
                protected void success(Object o) {
                }
            });
        }
    }

    /**
     * Flips the like flag and count like the toggle path in like(), but rebinds the whole row with
     * no payload and sends no request.
     */
    private void likeStateChange(PostData postData, int position) {
        postData.isLiked = !postData.isLiked;
        postData.likeNumber = postData.isLiked ? postData.likeNumber + 1 : postData.likeNumber - 1;
        mAdapter.notifyChangedPosition(position);
    }

    /**
     * Page one replaces the list and later pages append to it. mPageNo changes before the request,
     * so the error path has to undo a failed load-more.
     */
    public void loadData(final boolean isRefresh) {
        if (isRefresh) {
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        ApiHelperImpl.getInstance().getPostsForProduct(mProductId, mPageNo, new DataConversionApiCallback<List<PostBean>>(CustomerFragment.this) {

            @Override
            protected void success(final List<PostBean> postBeans) {
                DispatcherExecutor.getCPUExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Conversion runs on the CPU executor, and the adapter and refresh layout
                        // are only touched inside the Platform.get() runnable.
                        final List<PostData> postDataList = ConversionFormatFactory.productPostBeanToData(postBeans, false);
                        // Fewer than 10 items ends paging. For example, a page of 7 turns
                        // load-more off, and a page of exactly 10 leaves it on even if nothing
                        // follows.
                        final boolean hasMore = postDataList.size() >= 10;
                        Platform.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                updateRefresh(isRefresh, true);
                                mSwipeRefreshLayout.setEnableLoadMore(hasMore);
                                if (isRefresh) {
                                    mAdapter.setList(postDataList);
                                } else {
                                    mAdapter.addData(postDataList);
                                }
                                // The first successful page also jumps to the start position given
                                // to newInstance.
                                if (!isCreate) {
                                    isCreate = true;
                                    mRecyclerView.scrollToPosition(mPosition);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
                if (!isRefresh) {
                    // Undoes the increment from a failed load-more, so the next attempt asks for
                    // the same page again.
                    mPageNo--;
                }
                updateRefresh(isRefresh, false);
                onError(throwable);
            }
        });
    }

    /**
     * loadingType true means a refresh and false means a load-more, and status is passed to the
     * refresh layout as success or failure.
     */
    private void updateRefresh(boolean loadingType, boolean status) {
        if (loadingType) {
            mSwipeRefreshLayout.finishRefresh(status);
        } else {
            mSwipeRefreshLayout.finishLoadMore(status);
        }
    }

    private void doneEditing(boolean clear) {
        if (clear) {
            // Only the send path clears the draft. Closing by tap or scroll keeps the text for the
            // next time the editor opens.
            mAddCommentText.getText().clear();
        }
        mCommentLayout.setVisibility(View.GONE);
        isClickComment = false;
        KeyboardUtils.hideSoftKeyboard(getContext(), mAddCommentText);
    }

    @Override
    protected void onActivityConnected(NetworkUtils.NetworkType type) {
        // The error view shows only for NETWORK_NO and is hidden for every other network type.
        mNetworkErrorView.setVisibility(type == NetworkUtils.NetworkType.NETWORK_NO ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before requestData builds the adapter, so sticky events can
        // arrive while mAdapter is still null. That is why every handler checks for null first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TeamCircleAgent.getInstance().pageResume(requireActivity(), "PRODUCT_DETAIL");
        MyJzvdStdNoTitleNoClarity currentPlayer = scrollCalculatorHelper.getCurrentPlayer();
        if (currentPlayer != null) {
            // A paused player resumes where it stopped, and any other state restarts playback.
            int state = currentPlayer.state;
            // Depends on the player's state value: STATE_PAUSE resumes through goOnPlayOnResume, and
            // any other state restarts through startVideo.
            if (state == Jzvd.STATE_PAUSE) {
                MyJzvdStdNoTitleNoClarity.goOnPlayOnResume();
            } else {
                currentPlayer.startVideo();
            }
            int currentPlayPostId = scrollCalculatorHelper.getCurrentPlayPostId();
            // A post id of -1 means nothing is playing, so no visit-start event is sent.
            if (currentPlayPostId != -1) {
                scrollCalculatorHelper.uploadVisitVideoStartEvent(currentPlayPostId);
            }
        }

        // If the editor was open when the fragment paused, the keyboard is brought back after 500
        // ms through mMainHandler.
        if (mCommentLayout.getVisibility() == View.VISIBLE) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftKeyboardFocus(getContext(), mAddCommentText);
                }
            }, 500l);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the current video and sends the visit-end event that pairs with the visit-start
        // sent in onResume.
        if (scrollCalculatorHelper.getCurrentPlayer() != null) {
            //暂停当前正在播放的视频
            MyJzvdStdNoTitleNoClarity.goOnPlayOnPause();
            int currentPlayPostId = scrollCalculatorHelper.getCurrentPlayPostId();
            if (currentPlayPostId != -1) {
                scrollCalculatorHelper.uploadVisitVideoEndEvent(currentPlayPostId);
            }
        }
        TeamCircleAgent.getInstance().pagePause(requireActivity(), "PRODUCT_DETAIL");
    }

    @Override
    public void onStop() {
        super.onStop();
        TeamCircleAgent.getInstance().pageStop(requireActivity(), "PRODUCT_DETAIL");
    }

    @Override
    public void onDestroy() {
        // Unregisters the comment callback first, so no result arrives while teardown is under
        // way.
        RequestCommentRepository.getInstance().unRegisterSendCommentCallBack(this);
        super.onDestroy();
        // Releases every GSYVideoManager player, along with the EventBus registration from
        // onCreate.
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A GIF result is fed into the comment editor only with RESULT_OK and a non-null intent.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                GifData gifData = data.getParcelableExtra("gif_data");
                mAddCommentView.setData(gifData);
            }
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Picker type 3 is the default when the extra is missing. It takes the photo list,
                // 4 takes one video, and 1 and 2 save a prepared post through
                // RequestPostRepository.
                int pickerType = data.getIntExtra("PHOTO_PICKER_TYPE", 3);
                if (pickerType == 3) {
                    ArrayList<PhotoResult> photoList = data.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");
                    if (photoList != null) {
                        mAddCommentView.setData(photoList);
                    }
                } else if (pickerType == 4) {
                    VideoData videoData = data.getParcelableExtra("PHOTO_PICKER_TYPE_VIDEO");
                    if (videoData != null) {
                        mAddCommentView.setData(videoData);
                    }
                } else if (pickerType == 1) {
                    PostParameterBean parameterBean = data.getParcelableExtra("ready_post_parameter_bean");
                    String content = data.getStringExtra("ready_post_result_text");
                    RequestPostRepository.getInstance().savePhotos(content, parameterBean);
                } else if (pickerType == 2) {
                    PostParameterBean parameterBean = data.getParcelableExtra("ready_post_parameter_bean");
                    String content = data.getStringExtra("ready_post_result_text");
                    RequestPostRepository.getInstance().saveVideo(content, parameterBean);
                } else if (pickerType == 3) {
                    PostParameterBean parameterBean = data.getParcelableExtra("ready_post_parameter_bean");
                    String content = data.getStringExtra("ready_post_result_text");
                    RequestPostRepository.getInstance().saveVotePhotoOrVideo(content, parameterBean);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the comment post button is handled here. While a send is in flight further taps are
        // ignored, and once started the editor closes and its text is cleared.
        if (v == postButton) {
            if (isPostCommenting) {
                return;
            }
            isPostCommenting = true;
            mAddCommentView.post();
            doneEditing(true);
        }
    }

    /**
     * Sticky, so a deletion posted before registration still removes the row. The fragment's own
     * delete and hide confirmations post this event too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(PostDeleteEvent event) {
        if (mAdapter == null) {
            return;
        }
        int postId = event.getPostId();
        int position = this.findPostDataPosition(postId);
        if (position != -1) {
            mAdapter.removeAt(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes a row once the post has been reported, including reports made from this fragment's
     * own report dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ReportDeleteEvent event) {
        if (mAdapter == null) {
            return;
        }
        int postId = event.getPostId();
        int position = this.findPostDataPosition(postId);
        if (position != -1) {
            mAdapter.removeAt(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies one follow change to every post in the list by that account, then redraws all rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonalFollowStatusEvent event) {
        if (mAdapter == null) {
            return;
        }
        String accountId = event.getAccountId();
        boolean followStatus = event.isFollowStatus();
        List<PostData> list = mAdapter.getData();
        for (PostData postData : list) {
            UserData user = postData.user;
            if (user != null) {
                if (TextUtils.equals(user.getAccountId(), accountId)) {
                    user.setFollowStatus(followStatus);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the block flag on every post by the account. It then notifies a removal at the
     * position carried by the event and redraws the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
        if (mAdapter == null) {
            return;
        }
        String accountId = event.getAccountId();
        boolean blockStatus = event.isBlockStatus();
        List<PostData> list = mAdapter.getData();
        int pos = event.getPos();
        for (PostData postData : list) {
            UserData user = postData.user;
            if (user != null) {
                if (TextUtils.equals(user.getAccountId(), accountId)) {
                    user.setBlockStatus(blockStatus);
                }
            }
        }
        mAdapter.notifyItemRemoved(pos);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectStatus event) {
        if (mAdapter == null) {
            return;
        }
        int postId = event.getSimplePostBean().getPostId();
        boolean collect = event.isCollect();

        // The row is found with indexOf on a probe PostData built from the id, so the match
        // follows PostData.equals.
        PostData postData = new PostData(postId);
        List<PostData> list = mAdapter.getData();
        int position = list.indexOf(postData);

        if (position >= 0) {
            postData = list.get(position);
            postData.isFavored = collect;
            mAdapter.notifyChangedPosition(position);
        }
    }

    /**
     * Raises the row's download count by one and rebinds it with the "download_share_json"
     * payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(final ShareJsonDownloadEvent event) {
        if (mAdapter == null) {
            return;
        }
        int position = findPostDataPosition(event.getPostId());
        if (position != -1) {
            PostData postData = mAdapter.getData().get(position);
            postData.shareJson.setDownloadNumber(postData.shareJson.getDownloadNumber() + 1);
            mAdapter.notifyChangedPosition(position, "download_share_json");
        }
    }

    /**
     * Copies the like flag and count from the event instead of toggling, so repeated events leave
     * the same result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikePostStatusEvent event) {
        if (mAdapter == null) {
            return;
        }
        int postId = event.getPostId();
        boolean like = event.isLike();
        int likeNumber = event.getLikeNumber();

        PostData postData = new PostData(postId);
        List<PostData> list = mAdapter.getData();
        int position = list.indexOf(postData);

        if (position >= 0) {
            postData = list.get(position);
            postData.isLiked = like;
            postData.likeNumber = likeNumber;
            mAdapter.notifyChangedPosition(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(LikeCommentStatusEvent event) {
        if (mAdapter == null) {
            return;
        }
        int parentCommentId = event.getParentCommentId();
        // Only top-level comments (parent id 0) are synced. The comment is looked up by id in the
        // post's commentAdapter, and both adapters are redrawn.
        if (parentCommentId == 0) {
            int postId = event.getPostId();
            PostData postData = new PostData(postId);
            List<PostData> list = mAdapter.getData();
            int position = list.indexOf(postData);

            if (position >= 0) {
                postData = list.get(position);
                CommentAdapter commentAdapter = postData.commentAdapter;
                List<CommentData> commentList = commentAdapter.getData();
                int currentCommentId = event.getCurrentCommentId();
                int index = -1;
                for (int i = 0; i < commentList.size(); i++) {
                    CommentData data = commentList.get(i);
                    if (data.commentId == currentCommentId) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    CommentData data = commentList.get(index);
                    if (data != null) {
                        data.likeNumber = event.getLikeNumber();
                        data.isLiked = event.isLike();
                        commentAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final AccountBlockEvent event) {
        if (mAdapter == null) {
            return;
        }
        String accountId = event.getAccountId();

        // Rebuilds the list without any post by the blocked account. Posts with a null user are
        // left out as well.
        List<PostData> postDatas = new ArrayList<>();
        List<PostData> oldPostDatas = mAdapter.getData();
        for (int i = 0; i < oldPostDatas.size(); i++) {
            PostData postData = oldPostDatas.get(i);
            if (postData.user != null) {
                String otherAccountId = postData.user.getAccountId();
                if (!TextUtils.equals(otherAccountId, accountId)) {
                    postDatas.add(postData);
                }
            }
        }
        mAdapter.setList(postDatas);
        mAdapter.notifyDataSetChanged();
    }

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
            // For a top-level comment event, the matching entry is removed from the friendComments
            // preview. The comment count is then always replaced with the event's value.
            if (event.isParent()) {
                ArrayList<CommentData> commentList = postData.friendComments;
                int index = -1;
                for (int i = 0; i < commentList.size(); i++) {
                    CommentData comment = commentList.get(i);
                    if (comment.commentId == commentId) {
                        index = i;
                        break;
                    }
                }

                if (index != -1) {
                    commentList.remove(index);
                }
            }

            postData.commentNum = commentNum;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delete needs two steps, the action sheet and then an alert. On success PostDeleteEvent is
     * posted, and the sticky handler above removes the row.
     */
    private void showDeleteAction(int position, final PostData postData) {
        DeleteActionDialog mActionDialog = new DeleteActionDialog(requireContext());
        new XPopup.Builder(requireContext())
                .asCustom(mActionDialog)
                .show();
        mActionDialog.setOnDeleteActionListener(new DeleteActionDialog.OnDeleteActionListener() {
            @Override
            public void onReport() {
                final AlertDialog mDialog = new AlertDialog.Builder(requireContext()).create();
                mDialog.setCancelable(true);
                mDialog.setMessage(getString(R.string.delete_post));
                mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiHelperImpl.getInstance().postDelete(postData.postId, new DataConversionApiCallback(CustomerFragment.this) {
                            @Override
                            protected void success(Object o) {
                                EventBus.getDefault().post(new PostDeleteEvent(postData.postId));
                            }
                        });
                    }
                });
                mDialog.show();
            }
        });
    }

    public void showReportAction(int position, final PostData postData) {
        // The sheet receives the author's current block and follow flags, so it can offer block or
        // unblock and show unfollow.
        ReportBlockActionDialog mActionDialog = new ReportBlockActionDialog(requireContext(), postData.user.isBlockStatus(), postData.user.isFollowStatus());
        new XPopup.Builder(requireContext())
                .asCustom(mActionDialog)
                .show();
        mActionDialog.setOnReportActionListener(new ReportBlockActionDialog.OnReportActionListener() {
            @Override
            public void onUnFollow() {
                // Uses the same accountFollow call as follow(), then posts a false follow status
                // without changing the local user object. The event handler then sets the flag on
                // every matching post.
                ApiHelperImpl.getInstance().accountFollow(postData.user.getAccountId(), new DataConversionApiCallback(CustomerFragment.this) {
                    @Override
                    protected void success(Object o) {
                        UserData user = postData.user;
                        EventBus.getDefault().post(new PersonalFollowStatusEvent(user.getAccountId(), false, user.getAccountName(), user.getAvatarUrl()));
                    }
                });
            }

            @Override
            public void onHidePost() {
                // Sign-in is checked both when the sheet item is chosen and again when it is
                // confirmed.
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }
                final AlertDialog mDialog = new AlertDialog.Builder(requireContext()).create();
                mDialog.setCancelable(true);
                mDialog.setMessage(getString(R.string.feed_want_to_hide_this_post));
                mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (UserRepository.getInstance().checkIfNeedSignIn()) {
                            return;
                        }
                        ApiHelperImpl.getInstance().postHide(postData.postId, new DataConversionApiCallback(CustomerFragment.this) {
                            @Override
                            protected void success(Object o) {
                                EventBus.getDefault().post(new PostDeleteEvent(postData.postId));
                            }
                        });
                    }
                });
                mDialog.show();
            }

            @Override
            public void onReport() {
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }
                // A post already reported here is not reportable and gets an "already reported"
                // notice instead of the form.
                if (postData.reportable) {
                    showReportPostDialog(postData);
                } else {
                    final AlertDialog mDialog = new AlertDialog.Builder(requireContext()).create();
                    mDialog.setCancelable(true);
                    mDialog.setMessage(getString(R.string.report_already_reported));
                    mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mDialog.show();
                }
            }

            @Override
            public void onReportUser() {
                showReportUserDialog(postData.user.getAccountId());
            }

            @Override
            public void onBlockUser() {
                final AlertDialog mDialog = new AlertDialog.Builder(getContext()).create();
                mDialog.setCancelable(true);
                mDialog.setMessage(getContext().getString(R.string.want_to_block_this_user));
                mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Block and unblock both end in blockUser, which toggles whatever state
                        // the user holds when the request is sent.
                        blockUser(postData, position);
                    }
                });
                mDialog.show();
            }

            @Override
            public void onUnBlockUser() {
                final AlertDialog mDialog = new AlertDialog.Builder(getContext()).create();
                mDialog.setCancelable(true);
                mDialog.setMessage(getContext().getString(R.string.want_to_unblock_this_user));
                mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        blockUser(postData, position);
                    }
                });
                mDialog.show();
            }
        });
    }

    private void blockUser(PostData postData, final int position) {
        final UserData mUserData = postData.user;
        // The old status is captured before the request. On success it is flipped, and the same
        // captured value decides which way the IM blacklist changes.
        final boolean blockStatus = mUserData.isBlockStatus();
        ApiHelperImpl.getInstance().accountBlock(mUserData.getAccountId(), new DataConversionApiCallback(CustomerFragment.this) {
            @Override
            protected void success(Object o) {
                mUserData.setBlockStatus(!blockStatus);
                // AccountBlockEvent drops the account's posts from this list, and
                // PersonalBlockedStatusEvent sends the new status to other listeners.
                EventBus.getDefault().post(new AccountBlockEvent(mUserData.getAccountId()));
                EventBus.getDefault().post(new PersonalBlockedStatusEvent(mUserData.getAccountId(), mUserData.isBlockStatus(), mUserData.getAccountName(), mUserData.getAvatarUrl()));
                try {
                    // The IM blacklist is synced only when the cached "customer.has.im" flag is
                    // set. A HyphenateException is caught and printed, so the UI updates above
                    // still stand.
                    boolean hasIM = MMKV.defaultMMKV().getBoolean("customer.has.im", false);
                    if (hasIM) {
                        if (blockStatus) {
                            EMClient.getInstance().contactManager().removeUserFromBlackList(mUserData.getEmUserName());
                        } else {
                            EMClient.getInstance().contactManager().addUserToBlackList(mUserData.getEmUserName(), true);
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showReportUserDialog(String mAccountId) {
        //report
        View editText = LayoutInflater.from(getContext()).inflate(R.layout.report_view, null);
        // The positive button is given a null listener at first. Its real listener is set after
        // show() through getButton, so empty input can keep the dialog open instead of dismissing
        // it.
        final AlertDialog dlg = new AlertDialog.Builder(getContext()).setPositiveButton(getContext().getString(R.string.report), null).create();
        dlg.setCancelable(true);
        dlg.setTitle(getContext().getString(R.string.report));
        // Asks for the keyboard to be visible when the dialog window appears, so the notes field
        // is ready to type in.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText mEditText = (EditText) editText.findViewById(R.id.notes);
        mEditText.setTextColor(getResources().getColor(R.color.black));

        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dlg.dismiss();
            }
        });
        dlg.setView(editText);
        dlg.show();
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = mEditText.getText().toString();
                // Empty input shows a tip and leaves the dialog open.
                if (TextUtils.isEmpty(inputText)) {
                    showToast(getContext().getString(R.string.common_report_user_input_tips));
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                // The dialog closes right after the request is sent. A failure then shows its
                // message in a separate alert.
                ApiHelperImpl.getInstance().accountReport(mAccountId, inputText, new DataConversionApiCallback(CustomerFragment.this) {
                    @Override
                    protected void success(Object o) {
                        showToast(getContext().getString(R.string.common_report_success));
                    }

                    @Override
                    protected void error(TeamCircleGeneralThrowable throwable) {
                        super.error(throwable);
                        final AlertDialog mDialog = new AlertDialog.Builder(getContext()).create();
                        mDialog.setCancelable(true);
                        mDialog.setMessage(throwable.getMessage());
                        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mDialog.show();
                    }
                });
                dlg.dismiss();
            }
        });
        mEditText.requestFocus();
    }

    private void showReportPostDialog(final PostData postData) {
        //report
        View editText = LayoutInflater.from(requireContext()).inflate(R.layout.report_view, null);
        // Same open-on-empty pattern as the user report, but aimed at a post.
        final AlertDialog dlg = new AlertDialog.Builder(requireContext()).setPositiveButton(getString(R.string.report), null).create();
        dlg.setCancelable(true);
        dlg.setTitle(getString(R.string.report));
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText mEditText = (EditText) editText.findViewById(R.id.notes);
        mEditText.setTextColor(getContext().getResources().getColor(R.color.black));

        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dlg.dismiss();
            }
        });
        dlg.setView(editText);
        dlg.show();
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = mEditText.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    showToast(getString(R.string.common_report_user_input_tips));
                    return;
                }
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                ApiHelperImpl.getInstance().postReport(postData.postId, inputText, new DataConversionApiCallback(CustomerFragment.this) {
                    @Override
                    protected void success(Object o) {
                        showToast(getString(R.string.common_report_success));
                        // On success the post is marked not reportable and a ReportPost row is
                        // saved to the local database. ReportDeleteEvent then removes the row from
                        // this list.
                        postData.reportable = false;
                        TeamCircleSDK.getInstance().getDatabase().reportDao().insert(new ReportPost(postData.postId));
                        EventBus.getDefault().post(new ReportDeleteEvent(postData.postId));
                    }

                    @Override
                    protected void error(TeamCircleGeneralThrowable throwable) {
                        super.error(throwable);
                        final AlertDialog mDialog = new AlertDialog.Builder(requireContext()).create();
                        mDialog.setCancelable(true);
                        mDialog.setMessage(throwable.getMessage());
                        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mDialog.show();
                    }
                });
                dlg.dismiss();
            }
        });
        mEditText.requestFocus();
    }

    @Override
    public void onCommentPrepare(RequestPostComment requestPostComment) {

    }

    @Override
    public void onCommentSuccess(RequestPostComment requestPostComment) {
        if (mAdapter == null) {
            return;
        }
        // Only top-level comments (comment id 0) change the row. For replies, only the send guard
        // is cleared.
        if (requestPostComment.getCommentId() == 0) {
            int position = findPostDataPosition(requestPostComment.getPostId());
            if (position != -1) {
                PostData postData = mAdapter.getItem(position);
                ArrayList<CommentData> commentDataList = postData.friendComments;
                // A new comment is added to the preview only while it holds 0 or 1 entries, so the
                // preview stops growing at 2. The count always goes up, for example from 2
                // comments with 5 in all to 2 comments with 6.
                if (commentDataList.size() <= 1) {
                    commentDataList.add(new CommentData(requestPostComment.getCommentData()));
                }
                postData.commentNum = postData.commentNum + 1;
                updateComment(position, postData);
            }
        }
        isPostCommenting = false;
    }

    @Override
    public void onCommentError(RequestPostComment requestPostComment) {
        // Reports the error through the base class first, even when the adapter is not ready.
        super.onError(requestPostComment.getThrowable());
        if (mAdapter == null) {
            return;
        }

        if (requestPostComment.getCommentId() == 0) {
            int position = findPostDataPosition(requestPostComment.getPostId());
            if (position != -1) {
                PostData postData = mAdapter.getItem(position);
                ArrayList<CommentData> commentDataList = postData.friendComments;
                // Removes the failed comment's entry, found by the uuid of the request, before
                // redrawing the row.
                int commentDataPosition = findCommentDataPosition(requestPostComment.getUuid(), commentDataList);
                if (commentDataPosition != -1) {
                    commentDataList.remove(commentDataPosition);
                }
                updateComment(position, postData);
            }
        }
        isPostCommenting = false;
    }

    /**
     * Linear search by post id that returns the first match or -1. Callers treat -1 as "not in
     * this list".
     */
    private int findPostDataPosition(int postId) {
        List<PostData> postDataList = mAdapter.getData();
        for (int i = 0; i < postDataList.size(); i++) {
            PostData postData = postDataList.get(i);
            if (postData.postId == postId) {
                return i;
            }
        }
        return -1;
    }

    private int findCommentDataPosition(String uuid, ArrayList<CommentData> commentDataList) {
        for (int i = 0; i < commentDataList.size(); i++) {
            CommentData commentData = commentDataList.get(i);
            // TextUtils.equals treats two nulls as equal, so an entry with no uuid matches a
            // request with no uuid.
            if (TextUtils.equals(commentData.uuid, uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebinds the post row and also refreshes that post's nested comment adapter, since the
     * preview list may have changed.
     */
    private void updateComment(int position, PostData postData) {
        if (mAdapter != null) {
            mAdapter.notifyChangedPosition(position);
        }

        if (postData.commentAdapter != null) {
            postData.commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fade-out for the share tip, configured in showShareTips.
     */
    private AlphaAnimation toastHideAnimation = new AlphaAnimation(1f, 0f);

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


    private Runnable toastAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            // The delayed fade can fire after the fragment is detached, so it does nothing unless
            // the fragment is still added.
            if (!CustomerFragment.this.isAdded()) {
                return;
            }
            tvToastTips.clearAnimation();
            tvToastTips.startAnimation(toastHideAnimation);
        }
    };

    private void showShareTips() {
        toastHideAnimation.setDuration(500);
        // fillAfter keeps the tip at zero alpha after the fade, and the clearAnimation on the next
        // show brings it back to full opacity.
        toastHideAnimation.setFillAfter(true);
        tvToastTips.clearAnimation();
        tvToastTips.setVisibility(View.VISIBLE);
        // 清除之前的隐藏动画
        tvToastTips.removeCallbacks(toastAnimationRunnable);
        tvToastTips.postDelayed(toastAnimationRunnable, 2000);
    }

}
