/*
 * Shows a paged, searchable list of the followers of the account id passed to newInstance. Each
 * row can follow or unfollow that person. requestData, called by the lazy-loading base, sets up
 * the adapter, listeners and search box, then loads the first page. loadData either replaces or
 * appends a page, using the last shown row's account id as the cursor and dropping the listed
 * account itself. A successful follow toggle posts PersonalFollowStatusEvent, which onMessageEvent
 * applies to matching rows when the list belongs to the current user. EventBus and the
 * TeamCircleListener are registered in onCreate and removed in onDestroy.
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
import com.melmefen.xkchrome.sdk.adapter.FollowersAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.model.bean.FollowersBean;
import com.melmefen.xkchrome.sdk.model.event.PersonalFollowStatusEvent;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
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

public class FollowersFragment extends LazyLoadFragment {
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private FollowersAdapter mAdapter;
    /**
     * Owner of the follower list. It is read from the arguments in requestData and sent with every
     * page request.
     */
    private String mAccountId;

    private SearchView searchView;
    private LinearLayout llNoResult;
    private TextView tvNoResultTips;

    /**
     * True while the keyword is non-empty. It only decides whether an empty refresh shows the
     * no-result message.
     */
    private boolean isSearch;
    private String searchKeyword = "";

    public static FollowersFragment newInstance(String mAccountId) {
        Bundle args = new Bundle();
        // requestData reads the id back under this same key.
        args.putString("account_account_id", mAccountId);
        FollowersFragment fragment = new FollowersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just the view's. That is why
        // onMessageEvent returns early while mAdapter is still null.
        EventBus.getDefault().register(this);
        TeamCircleSDK.getInstance().registerTeamCircleListener(teamCircleListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_fragment_followers, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        searchView = view.findViewById(R.id.searchView);
        llNoResult = view.findViewById(R.id.llNoResult);
        tvNoResultTips = view.findViewById(R.id.tvNoResultTips);

        // When the user starts dragging the list while the search field has focus, the soft
        // keyboard is hidden.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (searchView.getInputEditText().isFocused()) {
                        KeyboardUtils.hideSoftKeyboard(getContext(), searchView.getInputEditText());
                    }
                }
            }
        });
        return view;
    }

    @Override
    protected void requestData() {
        mAccountId = getArguments().getString("account_account_id");
        mAdapter = new FollowersAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                FollowersBean followersBean = mAdapter.getItem(position);
                AccountActivity.start(requireActivity(), followersBean.getAccountId());
            }
        });

        mAdapter.addChildClickViewIds(R.id.follow_button);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // When sign-in is required, the click does nothing further.
                if (UserRepository.getInstance().checkIfNeedSignIn()) {
                    return;
                }
                FollowersBean followersBean = mAdapter.getItem(position);
                if (view.getId() == R.id.follow_button) {
                    ApiHelperImpl.getInstance().accountFollow(followersBean.getAccountId(), new DataConversionApiCallback(FollowersFragment.this) {
                        @Override
                        protected void success(Object data) {
                            // The row is flipped only after the server call succeeds, from
                            // followed to unfollowed or back. The current user's following count
                            // is then adjusted using the new status.
                            followersBean.setFollowStatus(!followersBean.isFollowStatus());
                            UserRepository.getInstance().followingNumber(followersBean.isFollowStatus());
                            mAdapter.notifyItemChanged(position);
                            // Other screens get the change through this event, and this fragment's
                            // own onMessageEvent receives it too.
                            EventBus.getDefault().post(new PersonalFollowStatusEvent(followersBean.getAccountId(),
                                    followersBean.isFollowStatus(), followersBean.getAccountName(), followersBean.getAvatarUrl()));
                        }
                    });
                }
            }
        });

        // Pull-to-refresh restarts from the first page; load-more appends the next page after the
        // last row.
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
            public void afterTextChanged(Editable editable) {
                // Each text change refreshes from the first page. Typing "ab" sends two requests,
                // and clearing the box sends one with an empty keyword.
                searchKeyword = editable.toString();
                isSearch = !TextUtils.isEmpty(searchKeyword);
                loadData(true);
            }
        });
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // The cursor is empty on refresh. On load-more it is the last row's account id, and it
        // stays empty if the adapter has no rows.
        String accountId = "";
        if (!isRefresh) {
            FollowersBean followersBean = CommonUtils.getAdapterLast(mAdapter);
            if (followersBean != null) {
                accountId = followersBean.getAccountId();
            }
        }
        ApiHelperImpl.getInstance().accountFollowers(mAccountId, accountId, searchKeyword, new DataConversionApiCallback<List<FollowersBean>>(this) {
            @Override
            protected void success(List<FollowersBean> list) {
                List<FollowersBean> dataList = new ArrayList<>();
                for (FollowersBean followersBean : list) {
                    // Removes the listed account from its own follower list.
                    if (!TextUtils.equals(mAccountId, followersBean.getAccountId())) {
                        dataList.add(followersBean);
                    }
                }
                updateRefresh(isRefresh, true);
                // Counted before filtering, so a full page of 10 that includes the owner still
                // keeps load-more on.
                mSwipeRefreshLayout.setEnableLoadMore(list.size() >= 10);
                if (isRefresh) {
                    // The no-result message appears only on a search refresh with nothing left
                    // after filtering. For example, if the owner was the only match, dataList is
                    // empty and the tip shows the keyword.
                    if (isSearch && dataList.isEmpty()) {
                        llNoResult.setVisibility(View.VISIBLE);
                        tvNoResultTips.setText(String.format(getString(R.string.search_no_result), searchKeyword));
                    } else {
                        llNoResult.setVisibility(View.GONE);
                    }
                    mAdapter.setList(dataList);
                } else {
                    // Load-more appends, and the no-result view keeps its current state.
                    mAdapter.addData(dataList);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
                // Stops the matching spinner with a failure state before the shared error handling
                // runs.
                updateRefresh(isRefresh, false);
                onError(throwable);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Undoes the two registrations made in onCreate.
        TeamCircleSDK.getInstance().unRegisterTeamCircleListener(teamCircleListener);
    }

    /**
     * Ends whichever indicator loadData started: refresh when isRefresh is true, otherwise
     * load-more.
     */
    private void updateRefresh(boolean isRefresh, boolean success) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(success);
        } else {
            mSwipeRefreshLayout.finishLoadMore(success);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonalFollowStatusEvent event) {
        if (mAdapter == null) {
            return;
        }
        // Events are applied only when the list belongs to the current user; any other owner's
        // list is left unchanged.
        if (!UserRepository.getInstance().isSelf(mAccountId)) {
            return;
        }
        String accountId = event.getAccountId();
        boolean followStatus = event.isFollowStatus();
        // Every row with the event's account id takes the new status, then the whole list is
        // redrawn.
        for (FollowersBean followersBean : mAdapter.getData()) {
            if (TextUtils.equals(followersBean.getAccountId(), accountId)) {
                followersBean.setFollowStatus(followStatus);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the keyboard when the page stops being visible. searchView is null before
        // onCreateView, which the check covers.
        if (!isVisibleToUser && searchView != null) {
            KeyboardUtils.hideSoftKeyboard(requireContext(), searchView.getInputEditText());
        }
    }

    /**
     * After a login, reloads from the first page unless the base class's isNeedLoad is still true.
     */
    private TeamCircleListener teamCircleListener =new TeamCircleListener() {
        @Override
        public void loginSuccess(String accountId) {
            if(!isNeedLoad){
                loadData(true);
            }
        }
    };

}
