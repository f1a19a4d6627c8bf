/*
 * Runs the "top" search list inside SearchActivity, where each row is a hashtag or an account,
 * told apart by its top type. requestData builds the adapter, header and refresh listeners and
 * loads page 1. loadData pages through searchTop results for mKeyword and drops blocked accounts,
 * while hashtag rows always stay. searchKeyword acts only once mAdapter exists; it stores the
 * keyword and either loads at once or leaves it for the in-flight request's callback. Row clicks
 * open either a hashtag screen built from the row's fields or an account page.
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
import com.melmefen.xkchrome.sdk.adapter.SearchTopAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.model.bean.SearchTagBean;
import com.melmefen.xkchrome.sdk.model.bean.SearchTopBean;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.HashTagActivity;
import com.melmefen.xkchrome.sdk.ui.SearchActivity;
import com.melmefen.xkchrome.sdk.utils.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @apiNote Top搜索结果页
 */
public class SearchTopFragment extends LazyLoadFragment {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private SearchTopAdapter mAdapter;
    private LinearLayout llNoResult;
    private TextView tvNoResultTips;
    /**
     * Page last requested. It is 1 after a refresh, incremented by a load-more and restored if
     * that load-more fails.
     */
    private int mPageNo = 1;
    /**
     * Keyword last accepted by searchKeyword. While it is empty, the suggestion header is shown.
     */
    private String mKeyword = "";
    // 搜索建议 Header
    private View headView;
    // 加载状态标记，防止重复调用接口
    private volatile boolean isLoadingData = false;

    public static SearchTopFragment newInstance() {
        Bundle args = new Bundle();
        SearchTopFragment fragment = new SearchTopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        mAdapter = new SearchTopAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
        // 滚动时隐藏键盘
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getSearchEditText().isFocused()) {
                    hideKeyBoard();
                }
            }
        });
        // Kept in headView so success can add and remove this one header instance.
        headView = LayoutInflater.from(requireContext()).inflate(R.layout.search_section_header, null, false);
        TextView tvHeader = headView.findViewById(R.id.header_title);
        tvHeader.setText(R.string.suggested);
        mAdapter.addHeaderView(headView);
        // 点击列表列表项
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SearchTopBean searchTopBean = mAdapter.getItem(position);
                // The top type is matched case-insensitively. HASHTAG builds a SearchTagBean from
                // the row, ACCOUNT opens the account page by topId, and any other type does
                // nothing on click.
                if ("HASHTAG".equalsIgnoreCase(searchTopBean.getTopType())) {
                    // Hashtag列表
                    SearchTagBean searchTagBean = new SearchTagBean();
                    // Mapping: topName becomes hashtag, topId becomes hashtagId, imageUrl becomes
                    // logoUrl and hotNum becomes postNum. Other SearchTagBean fields keep their
                    // defaults.
                    searchTagBean.setFollowStatus(searchTopBean.isFollowStatus());
                    searchTagBean.setHashtag(searchTopBean.getTopName());
                    searchTagBean.setHashtagId(searchTopBean.getTopId());
                    searchTagBean.setLogoUrl(searchTopBean.getImageUrl());
                    searchTagBean.setPostNum(searchTopBean.getHotNum());
                    HashTagActivity.start(requireActivity(), searchTagBean);
                } else if ("ACCOUNT".equalsIgnoreCase(searchTopBean.getTopType())) {
                    // 账号主页
                    AccountActivity.start(requireActivity(), searchTopBean.getTopId());
                }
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
        // The keyword this request is for. The callbacks compare it with mKeyword to tell whether
        // the text changed meanwhile.
        final String keyword = mKeyword;
        if (isRefresh) {
            mPageNo = 1;
        } else {
            // Example: page 1 after a refresh becomes 2 for the first load-more. error returns it
            // to 1 if that request fails.
            mPageNo++;
        }
        ApiHelperImpl.getInstance().searchTop(mKeyword, mPageNo, 10, new DataConversionApiCallback<List<SearchTopBean>>(this) {
            @Override
            protected void success(List<SearchTopBean> data) {
                isLoadingData = false;
                // Finished before the stale check, so the indicator stops even for a discarded
                // response.
                updateRefresh(isRefresh, true);
                // Example: a request for "x" ends after the keyword became "xy". The result is
                // ignored and page 1 of "xy" is requested.
                if (!TextUtils.equals(keyword, mKeyword)) {
                    loadData(true);
                    return;
                }
                if (TextUtils.isEmpty(mKeyword)) {
                    // 还没有输入关键词
                    if (!mAdapter.hasHeaderLayout()) {
                        mAdapter.addHeaderView(headView);
                    }
                } else {
                    // 已经输入关键词
                    mAdapter.removeHeaderView(headView);
                }
                List<SearchTopBean> showList = new ArrayList<>();
                for (SearchTopBean bean : data) {
                    // Only account rows are checked for block status; hashtag and other rows are
                    // always kept.
                    if ("ACCOUNT".equalsIgnoreCase(bean.getTopType())) {
                        // 账号，需要进行屏蔽判断
                        if (!bean.isBlockStatus()) {
                            showList.add(bean);
                        }
                    } else {
                        showList.add(bean);
                    }
                }
                // Counted on the raw page, before filtering. A page of 10 with one blocked account
                // shows 9 rows but keeps load more enabled.
                boolean isLoadMore = data.size() >= 10;
                mSwipeRefreshLayout.setEnableLoadMore(isLoadMore);
                if (isRefresh) {
                    // Only a refresh updates the empty-result panel. A refresh that returns only
                    // blocked accounts also shows it.
                    if (showList.isEmpty()) {
                        llNoResult.setVisibility(View.VISIBLE);
                        tvNoResultTips.setText(String.format(getString(R.string.search_no_result), mKeyword));
                    } else {
                        llNoResult.setVisibility(View.GONE);
                    }
                    // A refresh replaces the rows, while a load-more appends them.
                    mAdapter.setList(showList);
                } else {
                    mAdapter.addData(showList);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable e) {
                isLoadingData = false;
                if (!isRefresh) {
                    // Only a load-more advanced the page, so only it is rolled back.
                    mPageNo--;
                }
                super.error(e);
                updateRefresh(isRefresh, false);
                onError(e);
                // A keyword set during the failed request still gets its page-1 search.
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
        // Finishes the refresh or load-more indicator, matching the request type.
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(isSuccess);
        } else {
            mSwipeRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 搜索关键词
     *
     * @param key 关键词
     */
    public void searchKeyword(String key) {
        // mAdapter is created in requestData, so a keyword arriving before then is dropped rather
        // than stored.
        if (mAdapter != null) {
            // Stored before the loading check, so an in-flight request's callback sees the new
            // value.
            this.mKeyword = key;
            // 如果正在加载数据，等当前请求结束后再按新关键词搜索
            if (isLoadingData) {
                return;
            }
            loadData(true);
        }
    }

}
