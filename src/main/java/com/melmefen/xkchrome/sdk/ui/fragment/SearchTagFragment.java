/*
 * Runs the hashtag search list inside SearchActivity and keeps each listed hashtag's follow state
 * current from HashTagEvent broadcasts. requestData sets up the adapter, the suggestion header and
 * the refresh listeners, and starts loading. loadData fetches pages of hashtags for mKeyword, and
 * searchKeyword feeds in new text, deferring it while isLoadingData is set. The fragment is
 * registered on the default EventBus from onCreate to onDestroy, so onMessageEvent can arrive
 * before requestData has built the adapter.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.SearchTagAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.model.bean.SearchTagBean;
import com.melmefen.xkchrome.sdk.model.event.HashTagEvent;
import com.melmefen.xkchrome.sdk.ui.HashTagActivity;
import com.melmefen.xkchrome.sdk.ui.SearchActivity;
import com.melmefen.xkchrome.sdk.utils.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTagFragment extends LazyLoadFragment {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private SearchTagAdapter mAdapter;
    private LinearLayout llNoResult;
    private TextView tvNoResultTips;
    /**
     * Page last requested. A refresh resets it to 1, a load-more increments it, and a failed
     * load-more decrements it again.
     */
    private int mPageNo = 1;
    /**
     * Keyword last set by searchKeyword. An empty value keeps the suggestion header visible.
     */
    private String mKeyword = "";
    // 搜索建议 Header
    private View headView;
    // 加载状态标记，防止重复调用接口
    private volatile boolean isLoadingData = false;

    public static SearchTagFragment newInstance() {
        Bundle args = new Bundle();
        SearchTagFragment fragment = new SearchTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_fragment_search, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        llNoResult = view.findViewById(R.id.llNoResult);
        tvNoResultTips = view.findViewById(R.id.tvNoResultTips);
        return view;
    }

    @Override
    protected void requestData() {
        mAdapter = new SearchTagAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
        // 滚动时隐藏键盘
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change while the search field is focused hides the keyboard.
                if (getSearchEditText().isFocused()) {
                    hideKeyBoard();
                }
            }
        });
        // Kept in headView so success can add or remove the same header as the keyword changes
        // between empty and non-empty.
        headView = LayoutInflater.from(requireContext()).inflate(R.layout.search_section_header, null, false);
        TextView tvHeader = headView.findViewById(R.id.header_title);
        tvHeader.setText(R.string.suggested);
        mAdapter.addHeaderView(headView);
        // 点击列表标签
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SearchTagBean searchTagBean = mAdapter.getItem(position);
                // The whole clicked bean is passed on to HashTagActivity.
                HashTagActivity.start(requireActivity(), searchTagBean);
            }
        });
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadData(true);
        });
        // 上拉加载更多
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData(false);
        });
        loadData(true);
    }

    private void hideKeyBoard() {
        // The cast requires SearchActivity as the host; any other activity throws
        // ClassCastException.
        SearchActivity searchActivity = (SearchActivity) requireActivity();
        KeyboardUtils.hideSoftKeyboard(searchActivity, searchActivity.getInputEditText());
    }

    private EditText getSearchEditText() {
        SearchActivity searchActivity = (SearchActivity) requireActivity();
        return searchActivity.getInputEditText();
    }

    /**
     * 加载数据
     *
     * @param isRefresh 是否刷新
     */
    public void loadData(boolean isRefresh) {
        // Set before the request and cleared in both success and error. A keyword set by
        // searchKeyword while a request is in flight is searched once that request ends.
        isLoadingData = true;
        // The keyword this request was sent for, compared with mKeyword in both callbacks.
        final String keyword = mKeyword;
        if (isRefresh) {
            mPageNo = 1;
        } else {
            // Example: after a refresh the page is 1, so a load-more requests 2. If that fails,
            // error sets it back to 1.
            mPageNo++;
        }
        ApiHelperImpl.getInstance().searchHashTags(mKeyword, mPageNo, "", new DataConversionApiCallback<List<SearchTagBean>>(this) {
            @Override
            protected void success(List<SearchTagBean> data) {
                isLoadingData = false;
                // The indicator is finished first, so it stops even if the response turns out to
                // be stale.
                updateRefresh(isRefresh, true);
                // Example: the user typed "c" and then "ca" while the "c" request ran. The "c"
                // result is thrown away and page 1 of "ca" is requested.
                if (!TextUtils.equals(keyword, mKeyword)) {
                    loadData(true);
                    return;
                }
                // Nothing is filtered here, so exactly 10 or more results keep load more enabled
                // and 9 or fewer disable it.
                boolean isLoadMore = data.size() >= 10;
                mSwipeRefreshLayout.setEnableLoadMore(isLoadMore);
                // mAdapter is used without a null check, which relies on requestData having
                // created it before any request is made.
                if (TextUtils.isEmpty(mKeyword)) {
                    // 还没有输入关键词
                    if (!mAdapter.hasHeaderLayout()) {
                        mAdapter.addHeaderView(headView);
                    }
                } else {
                    // 已经输入关键词
                    mAdapter.removeHeaderView(headView);
                }
                // Only a refresh touches the empty-result panel, and it formats the current
                // keyword into the message.
                if (isRefresh) {
                    if (data.isEmpty()) {
                        llNoResult.setVisibility(View.VISIBLE);
                        tvNoResultTips.setText(String.format(getString(R.string.search_no_result), mKeyword));
                    } else {
                        llNoResult.setVisibility(View.GONE);
                    }
                    // A refresh replaces the rows, while a load-more appends to them.
                    mAdapter.setList(data);
                } else {
                    mAdapter.addData(data);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable e) {
                super.error(e);
                isLoadingData = false;
                if (!isRefresh) {
                    // Only load-more advanced the page, so only it is rolled back.
                    mPageNo--;
                }
                updateRefresh(isRefresh, false);
                onError(e);
                // A keyword typed during a failed request is searched once the failure is handled.
                if (!TextUtils.equals(keyword, mKeyword)) {
                    loadData(true);
                }
            }

        });
    }

    /**
     * 更新刷新状态
     *
     * @param isRefresh true:刷新 false:加载更多
     */
    private void updateRefresh(boolean isRefresh, boolean isSuccess) {
        // Finishes the indicator that matches the request type, with its success flag.
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(isSuccess);
        } else {
            mSwipeRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 搜索关键词
     *
     * @param key 关键词
     */
    public void searchKeyword(String key) {
        // While the inherited isNeedLoad flag is true, the new keyword is dropped.
        if (isNeedLoad) {
            return;
        }
        // Stored first, so that an in-flight request's callback sees it and re-searches.
        this.mKeyword = key;
        // 如果正在加载数据，等当前请求结束后再按新关键词搜索
        if (isLoadingData) {
            return;
        }
        loadData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HashTagEvent event) {
        // Events can arrive before requestData has built the adapter, and then there is nothing to
        // update.
        if (mAdapter == null) {
            return;
        }
        String hashId = event.getHashtagId();
        boolean isFollowed = event.isFollowStatus();
        List<SearchTagBean> list = mAdapter.getData();
        for (SearchTagBean searchTagBean : list) {
            // Beans are changed in place. Every row whose hashtag id matches gets the new follow
            // status, duplicates included, and an event with no matching row changes nothing.
            if (TextUtils.equals(searchTagBean.getHashtagId(), hashId)) {
                searchTagBean.setFollowStatus(isFollowed);
            }
        }
        // The changed rows are not tracked, so the whole list is redrawn.
        mAdapter.notifyDataSetChanged();
    }
}
