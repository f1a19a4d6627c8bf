/*
 * Shows notifications for one status string as a paged list with pull-to-refresh and load-more.
 * requestData reads the status argument, wires row taps, child-view taps and the adapter's post
 * callback, then loads the first page. Refresh, load-more and updateIntent all go through
 * loadData, which pages by the last row's notification id, with 0 meaning the first page. Row taps
 * route by notification type to a comment view, a post or an account, and the follow button flips
 * the row's state and broadcasts a PersonalFollowStatusEvent.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.NotificationAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.model.bean.NotificationBean;
import com.melmefen.xkchrome.sdk.model.event.PersonalFollowStatusEvent;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.CommentPostActivity;
import com.melmefen.xkchrome.sdk.ui.NotificationActivity;
import com.melmefen.xkchrome.sdk.ui.PostActivity;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知页面
 */
public class NotificationFragment extends LazyLoadFragment {

    /**
     * The same key is written by newInstance and read in requestData.
     */
    private static final String NOTIFICATION_NOTIFICATION_STATUS = "notification_notification_status";
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private NotificationAdapter mAdapter;
    /**
     * Passed unchanged to the server on every load.
     */
    private String mNotificationStatus;

    public NotificationFragment() {
    }

    public static NotificationFragment newInstance(String notificationStatus) {
        Bundle args = new Bundle();
        args.putString(NOTIFICATION_NOTIFICATION_STATUS, notificationStatus);
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.circle_fragment_notification, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        return view;
    }

    /**
     * 请求数据
     */
    @Override
    protected void requestData() {
        // Expects the arguments set by newInstance.
        mNotificationStatus = getArguments().getString(NOTIFICATION_NOTIFICATION_STATUS);
        mAdapter = new NotificationAdapter();
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        //设置适配器
        mRecyclerView.setAdapter(mAdapter);
        //item点击监听
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                NotificationBean notification = mAdapter.getItem(position);
                String type = notification.getNotificationType();
                int id = notification.getNotificationId();
                int postId = notification.getPostId();
                int commentId = notification.getCommentId();
                // Types not listed here fall to default and do nothing.
                switch (type) {
                    default:
                        break;
                    case "LIKE_COMMENT":
                    case "REPLY":
                    case "COMMENT":
                    case "FEATURED_POST":
                    case "LIKE_POST":
                        // A positive comment id opens the comment view; its flag is true only for
                        // the two like types, for example LIKE_COMMENT with commentId 12 gives
                        // true while REPLY gives false. Otherwise the post opens directly.
                        if (commentId > 0) {
                            // The last argument is true when the post content type equals IMAGE,
                            // ignoring case.
                            CommentPostActivity.start(requireActivity(), id, postId, commentId,
                                    type.equals("LIKE_COMMENT") || type.equals("LIKE_POST"), "IMAGE".equalsIgnoreCase(notification.getPostContentType()));
                        } else {
                            PostActivity.start(requireActivity(), postId, "IMAGE".equalsIgnoreCase(notification.getPostContentType()));
                        }
                        break;
                    // These types always open the post, whatever the comment id.
                    case "POLL_ENDED":
                    case "VOTE":
                    case "DOWNLOAD_JSON":
                        PostActivity.start(requireActivity(), postId, "IMAGE".equalsIgnoreCase(notification.getPostContentType()));
                        break;
                    // Follow notifications open the follower's account instead of a post.
                    case "FOLLOW":
                        AccountActivity.start(requireActivity(), notification.getAccountId());
                        break;
                }
            }
        });
        //item中子控件点击监听
        mAdapter.addChildClickViewIds(R.id.profile_image, R.id.follow_button);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NotificationBean notificationData = mAdapter.getItem(position);
                if (view.getId() == R.id.profile_image) {
                    // Tapping the avatar opens that account; the follow button toggles the follow
                    // state.
                    AccountActivity.start(requireActivity(), notificationData.getAccountId());
                } else if (view.getId() == R.id.follow_button) {
                    // The callback is bound to the host cast as NotificationActivity, so this
                    // fragment must be hosted there.
                    ApiHelperImpl.getInstance().accountFollow(notificationData.getAccountId(), new DataConversionApiCallback(((NotificationActivity) requireActivity())) {
                        @Override
                        protected void success(Object o) {
                            // The new state is derived by flipping the local flag; the row is
                            // redrawn and other screens are told through the event.
                            notificationData.setFollowStatus(!notificationData.isFollowStatus());
                            UserRepository.getInstance().followingNumber(notificationData.isFollowStatus());
                            mAdapter.notifyItemChanged(position);
                            EventBus.getDefault().post(new PersonalFollowStatusEvent(
                                    notificationData.getAccountId(),
                                    notificationData.isFollowStatus(),
                                    notificationData.getAccountName(),
                                    notificationData.getAvatarUrl()
                            ));
                        }
                    });
                }
            }
        });
        mAdapter.setNotificationListener(new NotificationAdapter.NotificationListener() {
            @Override
            public void gotoPost(NotificationBean message) {
                // Follow notifications have no post, so this adapter-level callback ignores them.
                if (!message.getNotificationType().equals("FOLLOW")) {
                    int id = message.getPostId();
                    PostActivity.start(requireActivity(), id, "IMAGE".equalsIgnoreCase(message.getPostContentType()));
                }
            }
        });
        //上拉加载、下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(true));
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));
        loadData(true);
    }

    /**
     * 加载数据
     * @param isRefresh 是否刷新
     */
    private void loadData(boolean isRefresh) {
        // Refresh sends 0; load-more sends the id of the last loaded notification as the cursor.
        NotificationBean notificationBean = isRefresh ? null : CommonUtils.getAdapterLast(mAdapter);
        int lastNotificationId = notificationBean != null ? notificationBean.getNotificationId() : 0;
        ApiHelperImpl.getInstance().accountNotifications(lastNotificationId, mNotificationStatus, new DataConversionApiCallback<List<NotificationBean>>(NotificationFragment.this) {
            @Override
            protected void success(List<NotificationBean> notificationBeanList) {
                updateRefresh(isRefresh, true);
                // A full page of 10 or more keeps load-more enabled; for example, 9 results
                // disable it.
                mSwipeRefreshLayout.setEnableLoadMore(notificationBeanList.size() >= 10);
                if (isRefresh) {
                    // Refresh replaces the whole list, while load-more appends.
                    mAdapter.setList(notificationBeanList);
                } else {
                    mAdapter.addData(notificationBeanList);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
                // Stops the matching indicator as failed before the shared error handling.
                updateRefresh(isRefresh, false);
                NotificationFragment.this.onError(throwable);
            }
        });
    }

    /**
     * Ends whichever indicator matches the request type: pull-to-refresh for a refresh, the footer
     * for load-more.
     */
    private void updateRefresh(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(isSuccess);
        } else {
            mSwipeRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    public void updateIntent() {
        // Before requestData has built the adapter, the call does nothing; afterwards it reloads
        // the first page.
        if (mAdapter != null) {
            loadData(true);
        }
    }
}
