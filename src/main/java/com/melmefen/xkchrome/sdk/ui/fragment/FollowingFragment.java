/*
 * Shows the accounts that one account follows as a paged, searchable list, with a local hashtag
 * entry at the top of an unfiltered first page. onCreate registers with EventBus and the SDK
 * listener and onDestroy unregisters them; onCreateView only binds views, and the lazy-load hook
 * requestData reads the account id, builds the adapter and listeners, then loads the first page.
 * Pull-to-refresh, load-more, search edits and login all go through loadData, which pages by the
 * last row's account id. A follow toggle updates the row and the repository count and posts a
 * PersonalFollowStatusEvent, which onMessageEvent also receives to sync rows when the list is the
 * signed-in user's own.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.adapter.FollowingAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.model.bean.FollowingBean;
import com.melmefen.xkchrome.sdk.model.event.PersonalFollowStatusEvent;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.FollowActivity;
import com.melmefen.xkchrome.sdk.ui.FollowingHashtagActivity;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.KeyboardUtils;
import com.melmefen.xkchrome.sdk.view.SearchView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注页面
 */
public class FollowingFragment extends LazyLoadFragment {

    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SearchView searchView;
    private LinearLayout llNoResult;
    private TextView tvNoResultTips;

    private FollowingAdapter mAdapter;
    /**
     * True only while searchKeyword is non-empty; decides whether an empty refresh result shows
     * the no-result panel.
     */
    private boolean isSearch;
    /**
     * Starts empty so the first load is unfiltered; sent to the server on every load, including
     * load-more.
     */
    private String searchKeyword = "";
    /**
     * Null until requestData runs; it is both the list owner and the id carried by the hashtag
     * row.
     */
    private String mAccountId;

    public FollowingFragment() {
    }

    /**
     * The argument key must match the one read back in requestData.
     */
    public static FollowingFragment newInstance(String accountId) {
        Bundle args = new Bundle();
        args.putString("account_account_id", accountId);
        FollowingFragment fragment = new FollowingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so events can arrive before requestData has
        // built the adapter; onMessageEvent guards for that.
        EventBus.getDefault().register(this);
        TeamCircleSDK.getInstance().registerTeamCircleListener(teamCircleListener);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.circle_fragment_following, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        searchView = view.findViewById(R.id.searchView);
        llNoResult = view.findViewById(R.id.llNoResult);
        tvNoResultTips = view.findViewById(R.id.tvNoResultTips);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag starts while the search field has focus, the soft keyboard is hidden
                // so it does not cover the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (searchView.getInputEditText().isFocused()) {
                        KeyboardUtils.hideSoftKeyboard(getContext(), searchView.getInputEditText());
                    }
                }
            }
        });
        return view;
    }

    /**
     * 请求数据
     */
    @Override
    protected void requestData() {
        // Expects the arguments set by newInstance.
        mAccountId = getArguments().getString("account_account_id");
        mAdapter = new FollowingAdapter();
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        //设置适配器
        mRecyclerView.setAdapter(mAdapter);
        //item点击监听
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                FollowingBean followingBean = mAdapter.getItem(position);
                // The hashtag row carries the owner's id, so hashtag rows open the owner's hashtag
                // screen and normal rows open that account.
                if (!followingBean.isHashTag()) {
                    AccountActivity.start(requireActivity(), followingBean.getAccountId());
                } else {
                    FollowingHashtagActivity.start(requireActivity(), followingBean.getAccountId());
                }
            }
        });
        //item中子控件点击监听
        mAdapter.addChildClickViewIds(R.id.follow_button);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // If the repository reports that a sign-in is needed, the tap is dropped before
                // any request is made.
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }
                FollowingBean followingBean = mAdapter.getItem(position);
                if (view.getId() == R.id.follow_button) {
                    ApiHelperImpl.getInstance().accountFollow(followingBean.getAccountId(), new DataConversionApiCallback(FollowingFragment.this) {
                        @Override
                        protected void success(Object o) {
                            // The new state is derived by flipping the local flag, not read from
                            // the response.
                            followingBean.setFollowStatus(!followingBean.isFollowStatus());
                            UserRepository.getInstance().followingNumber(followingBean.isFollowStatus());
                            mAdapter.notifyItemChanged(position);
                            EventBus.getDefault().post(new PersonalFollowStatusEvent(
                                    followingBean.getAccountId(),
                                    followingBean.isFollowStatus(),
                                    followingBean.getAccountName(),
                                    followingBean.getAvatarUrl()
                            ));
                            // isAdded guards requireActivity after the async reply; on the user's
                            // own list the host is cast to FollowActivity and its count moves by
                            // +1 on follow and -1 on unfollow.
                            if (FollowingFragment.this.isAdded() && UserRepository.getInstance().isSelf(mAccountId)) {
                                ((FollowActivity) requireActivity()).updateFollowingCount(followingBean.isFollowStatus() ? 1 : -1);
                            }
                        }
                    });
                }
            }
        });
        //上拉加载、下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(true));
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));
        searchView.setTextChangedListener(new SearchView.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword = s.toString();
                // Each edit immediately refreshes from the first page with the new keyword;
                // clearing the text returns to the unfiltered list.
                isSearch = !TextUtils.isEmpty(searchKeyword);
                loadData(true);
            }
        });
        loadData(true);
    }

    /**
     * 加载数据
     * @param isRefresh 是否刷新
     */
    private void loadData(boolean isRefresh) {
        // Refresh sends an empty cursor; load-more sends the account id of the last loaded row as
        // the paging cursor.
        FollowingBean followingBean = isRefresh ? null : CommonUtils.getAdapterLast(mAdapter);
        String lastAccountId = followingBean != null ? followingBean.getAccountId() : "";
        ApiHelperImpl.getInstance().accountFollowings(mAccountId, lastAccountId, searchKeyword, new DataConversionApiCallback<List<FollowingBean>>(FollowingFragment.this) {
            @Override
            protected void success(List<FollowingBean> followingList) {
                List<FollowingBean> showData = new ArrayList<>();
                // The hashtag row is added only on an unfiltered first page, so it appears once
                // and never in search results.
                if (TextUtils.isEmpty(searchKeyword) && isRefresh) {
                    FollowingBean hashTag = new FollowingBean();
                    hashTag.setAccountId(mAccountId);
                    hashTag.setAccountName(getString(R.string.circle_sdk_common_hashtags));
                    hashTag.setHashTag(true);
                    showData.add(hashTag);
                }
                for (FollowingBean followingBean : followingList) {
                    // The owner's own account is dropped from the server results.
                    if (!TextUtils.equals(mAccountId, followingBean.getAccountId())) {
                        showData.add(followingBean);
                    }
                }
                updateRefresh(isRefresh, true);
                // The size includes the hashtag row and excludes the dropped owner; for example, 9
                // followings plus the hashtag row gives 10, so load-more stays enabled.
                mSwipeRefreshLayout.setEnableLoadMore(showData.size() >= 10);
                if (isRefresh) {
                    // Only a search can produce an empty refresh worth reporting; the keyword is
                    // formatted into the tip text.
                    if (isSearch && showData.isEmpty()) {
                        llNoResult.setVisibility(View.VISIBLE);
                        tvNoResultTips.setText(String.format(getString(R.string.search_no_result), searchKeyword));
                    } else {
                        llNoResult.setVisibility(View.GONE);
                    }

                    // Refresh replaces the whole list, while load-more appends.
                    mAdapter.setList(showData);
                } else {
                    mAdapter.addData(showData);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
                // Stops the matching indicator as failed before the shared error handling.
                updateRefresh(isRefresh, false);
                FollowingFragment.this.onError(throwable);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TeamCircleSDK.getInstance().unRegisterTeamCircleListener(teamCircleListener);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonalFollowStatusEvent event) {
        // Null until requestData has run.
        if (mAdapter == null) {
            return;
        }
        // Rows are synced only when this list belongs to the signed-in user.
        if (!UserRepository.getInstance().isSelf(mAccountId)) {
            return;
        }
        String accountId = event.getAccountId();
        boolean isFollowStatus = event.isFollowStatus();
        // Every row with the event's account id is updated, then the whole list is redrawn.
        for (FollowingBean followingBean : mAdapter.getData()) {
            if (TextUtils.equals(followingBean.getAccountId(), accountId)) {
                followingBean.setFollowStatus(isFollowStatus);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private TeamCircleListener teamCircleListener = new TeamCircleListener() {
        @Override
        public void loginSuccess(String userId) {
            // Reloads the first page after login only when the base class's isNeedLoad flag is
            // false.
            if (!FollowingFragment.this.isNeedLoad) {
                loadData(true);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // searchView is null before onCreateView; when the page becomes hidden, the keyboard is
        // closed.
        if (!isVisibleToUser && searchView != null) {
            KeyboardUtils.hideSoftKeyboard(requireContext(), searchView.getInputEditText());
        }
    }
}
