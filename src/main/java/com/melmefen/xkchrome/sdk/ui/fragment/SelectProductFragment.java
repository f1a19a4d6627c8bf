/*
 * Shows one category's products in a two-column grid where the user can mark a single product as
 * selected, and exposes that choice through getProductData. requestData builds the adapter and
 * listeners, then loadData either fetches pages through ApiHelperImpl or reuses the list
 * StoreRepository holds for the category. pageNo is the shared page counter: refresh resets it and
 * load-more advances it. requestData uses the views found in onCreateView, so it must run after
 * the view is created.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.ProductGridAdapter;
import com.melmefen.xkchrome.sdk.adapter.RecycleGridDivider;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.repository.StoreRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class SelectProductFragment extends LazyLoadFragment {

    /**
     * Bundle key under which newInstance stores the category id that requestData reads back.
     */
    private static final String ARGS_CATEGORY_ID = "args_category_id";

    private RecyclerView mRecyclerView;
    /**
     * 1-based number of the last requested page; refresh sets it to 1, load-more increments it and
     * a failed load-more steps it back.
     */
    private int pageNo = 1;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private ProductGridAdapter mAdapter;
    private int mCategoryId;
    private RecycleGridDivider recycleGridDivider;


    /**
     * The id travels in the arguments bundle rather than a field, so it survives the fragment
     * being recreated from saved state.
     */
    public static SelectProductFragment newInstance(int categoryId) {
        Bundle args = new Bundle();
        args.putInt(ARGS_CATEGORY_ID, categoryId);
        SelectProductFragment fragment = new SelectProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.circle_fragment_select_store, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // Grid spacing is 12dp converted to pixels for the device's density.
        int margin = DisplayUtils.dpToPx(getContext(), 12);
        recycleGridDivider = new RecycleGridDivider(margin);
        recycleGridDivider.setDrawTop(true);
        mRecyclerView.addItemDecoration(recycleGridDivider);
        return rootView;
    }


    @Override
    protected void requestData() {
        // mCategoryId stays 0 until this runs, which is also what getCategoryId reports before
        // then.
        mCategoryId = getArguments().getInt(ARGS_CATEGORY_ID);

        mRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false));
        mAdapter = new ProductGridAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single selection: every item's flag is rewritten so only the tapped position
                // ends true, e.g. tapping position 3 clears an earlier choice at position 1; the
                // whole list is rebound because two rows can change.
                List<ProductBean> mAdapterData = mAdapter.getData();
                for (int i = 0; i < mAdapterData.size(); i++) {
                    mAdapterData.get(i).isSelect = i == position;
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(true));
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));

        // The first load is a refresh, so it goes to the network even when StoreRepository already
        // holds a list.
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        List<ProductBean> productList = StoreRepository.getInstance().getProductDataList(mCategoryId);
        // A cached non-empty list is used only for load-more calls; refreshes always fetch.
        if (isRefresh || productList == null || productList.size() <= 0) {
            ApiHelperImpl.getInstance().getProducts(mCategoryId, pageNo, "", new DataConversionApiCallback<List<ProductBean>>(this) {
                @Override
                protected void success(List<ProductBean> showData) {
                    updateRefresh(isRefresh, true);

                    // A page of 10 or more items means more may follow; e.g. a page of 7 disables
                    // load-more and, below, stores the full adapter list in StoreRepository for
                    // this category.
                    boolean enableLoadMore = showData.size() >= 10;
                    mSwipeRefreshLayout.setEnableLoadMore(enableLoadMore);

                    if (isRefresh) {
                        mAdapter.setList(showData);
                    } else {
                        int currentSize = mAdapter.getData().size();
                        mAdapter.addData(showData);
                        // After an append, the two items that formed the grid's last row are
                        // rebound, e.g. positions 8 and 9 when 10 items were shown before.
                        if (currentSize >= 2) {
                            mAdapter.notifyItemRangeChanged(currentSize - 2, 2);
                        }
                    }

                    if (!enableLoadMore) {
                        StoreRepository.getInstance().putProductDataList(mCategoryId, mAdapter.getData());
                    }

                    // Every fetched page, refresh or load-more, is also handed to the search
                    // product set.
                    StoreRepository.getInstance().putSearchProductDataSet(showData);
                }

                @Override
                protected void error(@NonNull TeamCircleGeneralThrowable throwable) {
                    super.error(throwable);
                    if (!isRefresh) {
                        // Undoes the increment from the start of loadData so the next load-more
                        // asks for the same page again, e.g. a failed page 3 leaves pageNo at 2.
                        pageNo--;
                    }
                    updateRefresh(isRefresh, true);
                    onError(throwable);
                }
            });
        } else {
            // The stored list was saved only after a short final page arrived, so it replaces the
            // grid whole, the load-more footer is closed and load-more is turned off.
            mAdapter.setList(productList);
            updateRefresh(false, true);
            mSwipeRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Closes whichever indicator the call opened: the pull-to-refresh header for a refresh, the
     * footer for load-more.
     */
    private void updateRefresh(boolean isRefresh, boolean success) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(success);
        } else {
            mSwipeRefreshLayout.finishLoadMore(success);
        }
    }

    /**
     * Returns the flagged product; if several are flagged the last one wins, and null comes back
     * before requestData creates the adapter or while nothing is selected.
     */
    public ProductBean getProductData() {
        ProductBean product = null;

        if (mAdapter != null) {
            for (ProductBean item : mAdapter.getData()) {
                if (item.isSelect) {
                    product = item;
                }
            }
        }
        return product;
    }

    public int getCategoryId() {
        return mCategoryId;
    }
}
