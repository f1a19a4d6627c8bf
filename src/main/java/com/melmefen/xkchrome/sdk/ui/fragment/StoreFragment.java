/*
 * Shows a category's products in a two-column grid, with an optional header of sub-category chips
 * that switch which category the grid lists. requestData wires both adapters from the CategoryBean
 * argument and loads the parent category; tapping a chip or calling onClickTab changes mCategoryId
 * and reloads page 1. isChoose on the parent bean and on each chip records which one is active.
 * loadData tags each request with the category it was made for, so a reply arriving after a switch
 * is discarded. Product taps go either to a local broadcast or to ProductActivity, depending on a
 * stored setting.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.ProductAdapter;
import com.melmefen.xkchrome.sdk.adapter.ProductHeadAdapter;
import com.melmefen.xkchrome.sdk.adapter.RecycleGridDivider;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.model.SubCategoryBean;
import com.melmefen.xkchrome.sdk.model.bean.CategoryBean;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.repository.StoreRepository;
import com.melmefen.xkchrome.sdk.ui.ProductActivity;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class StoreFragment extends LazyLoadFragment {

    private static final String ARGS_CATEGORY = "args_category";
    /**
     * Number of sub-category chips shown before the "more" control expands the header to the full
     * list.
     */
    private static final int DEFAULT_SHOW_NUM = 8;

    private RecyclerView mRecyclerView;
    /**
     * Page counter shared by refresh, load-more and category switches; loadData resets, advances
     * and rolls it back.
     */
    private int pageNo = 1;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private ProductAdapter mAdapter;
    private int mCategoryId;
    private RecycleGridDivider recycleGridDivider;
    private RecyclerView mRecyclerHead;
    private ProductHeadAdapter mHeadAdapter;
    private LinearLayout llMoreComment;
    /**
     * Parent category read from the arguments; it is null until requestData runs, which onClickTab
     * checks.
     */
    private CategoryBean mCategoryBean;
    private LinearLayout llHeadLayout;
    /**
     * Full sub-category list, kept so the "more" control can show entries beyond DEFAULT_SHOW_NUM.
     */
    private List<SubCategoryBean> subCategory;
    private View occupationView;

    public static StoreFragment newInstance(CategoryBean mCategoryBean) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_CATEGORY, mCategoryBean);
        StoreFragment fragment = new StoreFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.circle_fragment_store, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        mRecyclerHead = rootView.findViewById(R.id.recycler_head);
        llMoreComment = rootView.findViewById(R.id.llMoreComment);
        llHeadLayout = rootView.findViewById(R.id.llHeadLayout);
        occupationView = rootView.findViewById(R.id.occupationView);

        int margin = DisplayUtils.dpToPx(getContext(), 12);
        recycleGridDivider = new RecycleGridDivider(margin);
        mRecyclerView.addItemDecoration(recycleGridDivider);
        return rootView;

    }


    @Override
    protected void requestData() {
        mCategoryBean = getArguments().getParcelable(ARGS_CATEGORY);

        mRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false));
        mAdapter = new ProductAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Change animations are turned off so rows rebound by notifyItemRangeChanged after an
        // append update in place.
        if (mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }

        //商品点击
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                ProductBean itemsBean = mAdapter.getItem(position);
                // The stored setting picks the detail route: "APP_NATIVE_STORE" sends a local
                // broadcast carrying the product SKU to whatever receiver listens for that action,
                // and any other value, including the empty default, opens ProductActivity with the
                // product id.
                String destination = MMKV.defaultMMKV().getString("productDetailPageDestination", "");
                //跳转到商品详情 (根据页面跳转设置、跳转路由处理)
                if ("APP_NATIVE_STORE".equals(destination)) {
                    Intent intent = new Intent("productDetailPageDestination");
                    intent.putExtra("tc.intent.param.product.code", itemsBean.getProductSku());
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } else {
                    ProductActivity.start(requireActivity(), itemsBean.getProductId());
                }
            }
        });

        // The header uses a staggered two-column layout while the products use a regular grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        mRecyclerHead.setLayoutManager(layoutManager);
        mHeadAdapter = new ProductHeadAdapter();
        mRecyclerHead.setAdapter(mHeadAdapter);

        subCategory = mCategoryBean.getSubCategories();
        // Without sub-categories the header is hidden and the grid draws its own top spacing; with
        // them the header sits above and the top spacing is left off.
        if (subCategory == null || subCategory.size() <= 0) {
            llHeadLayout.setVisibility(View.GONE);
            recycleGridDivider.setDrawTop(true);
        } else {
            recycleGridDivider.setDrawTop(false);
            llHeadLayout.setVisibility(View.VISIBLE);
            // E.g. with 11 sub-categories, chips 0 to 7 are shown along with the "more" control; 8
            // or fewer are shown in full with occupationView shown instead.
            if (subCategory.size() > DEFAULT_SHOW_NUM) {
                setMoreVisibility(true);
                mHeadAdapter.setList(subCategory.subList(0, DEFAULT_SHOW_NUM));
            } else {
                setMoreVisibility(false);
                mHeadAdapter.setList(subCategory);
            }
        }

        mHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Marks the tapped chip as the only chosen one and clears the parent's flag, so a
                // later onClickTab sees the parent as not chosen and reloads it.
                for (SubCategoryBean datum : mHeadAdapter.getData()) {
                    datum.isChoose = false;
                }
                SubCategoryBean itemsBean = mHeadAdapter.getItem(position);
                itemsBean.isChoose = true;
                mHeadAdapter.notifyDataSetChanged();

                // Changing mCategoryId before loadData also makes any request still in flight for
                // the old id stale.
                mCategoryId = itemsBean.getCategoryId();
                mCategoryBean.isChoose = false;
                loadData(true);
            }
        });

        llMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands the header to the full list; setMoreVisibility(false) then hides the
                // control.
                if (subCategory != null) {
                    setMoreVisibility(false);
                    mHeadAdapter.setList(subCategory);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(true));
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));

        // The parent category is the initial selection, so its products load first and the parent
        // is flagged as chosen.
        mCategoryId = mCategoryBean.getCategoryId();
        mCategoryBean.isChoose = true;
        loadData(true);
    }

    /**
     * The "more" control and occupationView are always shown opposite each other: true shows the
     * control and hides occupationView, false does the reverse.
     */
    private void setMoreVisibility(boolean isReset) {
        llMoreComment.setVisibility(isReset ? View.VISIBLE : View.GONE);
        occupationView.setVisibility(isReset ? View.GONE : View.VISIBLE);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        // Snapshot of the category this request is for; if a chip or tab switch changes
        // mCategoryId before the reply arrives, the reply is ignored.
        final int requestCategoryId = mCategoryId;
        List<ProductBean> productList = StoreRepository.getInstance().getProductDataList(mCategoryId);
        // Refreshes always fetch; load-more uses StoreRepository's list for the category when it
        // holds a non-empty one.
        if (isRefresh || productList == null || productList.size() <= 0) {
            ApiHelperImpl.getInstance().getProducts(mCategoryId, pageNo, "", new DataConversionApiCallback<List<ProductBean>>(this) {
                @Override
                protected void success(List<ProductBean> showData) {
                    // The indicator is closed before the stale check, so a discarded reply still
                    // ends the spinner.
                    updateRefresh(isRefresh, true);
                    if (requestCategoryId != mCategoryId) {
                        return;
                    }

                    // Fewer than 10 items marks the last page: load-more is switched off and the
                    // complete list is cached under this category, e.g. pages of 10 then 4 cache
                    // all 14.
                    boolean enableLoadMore = showData.size() >= 10;
                    mSwipeRefreshLayout.setEnableLoadMore(enableLoadMore);

                    if (isRefresh) {
                        mAdapter.setList(showData);
                    } else {
                        int currentSize = mAdapter.getData().size();
                        mAdapter.addData(showData);
                        // Rebinds the two items that formed the last row before the append, e.g.
                        // positions 8 and 9 when 10 were shown.
                        if (currentSize >= 2) {
                            mAdapter.notifyItemRangeChanged(currentSize - 2, 2);
                        }
                    }

                    if (!enableLoadMore) {
                        StoreRepository.getInstance().putProductDataList(mCategoryId, mAdapter.getData());
                    }

                    StoreRepository.getInstance().putSearchProductDataSet(showData);
                }

                @Override
                protected void error(@NonNull TeamCircleGeneralThrowable throwable) {
                    super.error(throwable);
                    // The indicator is marked as failed and closed before the stale check, for the
                    // same reason as in success.
                    updateRefresh(isRefresh, false);
                    if (requestCategoryId != mCategoryId) {
                        return;
                    }
                    if (!isRefresh) {
                        // Steps back the load-more increment so a retry asks for the same page
                        // again.
                        pageNo--;
                    }
                    onError(throwable);
                }
            });
        } else {
            // The cached list is the complete category, so it replaces the grid and load-more is
            // disabled.
            mAdapter.setList(productList);
            updateRefresh(false, true);
            mSwipeRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void updateRefresh(boolean isRefresh, boolean success) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(success);
        } else {
            mSwipeRefreshLayout.finishLoadMore(success);
        }
    }

    /**
     * 点击tab
     */
    public void onClickTab() {
        // Does nothing before requestData has read the arguments.
        if (mCategoryBean == null) {
            return;
        }
        // Reloads only when a sub-category has been chosen since; calling this while the parent is
        // already active keeps the current list and page.
        if (!mCategoryBean.isChoose) {
            mCategoryBean.isChoose = true;

            for (SubCategoryBean datum : mHeadAdapter.getData()) {
                datum.isChoose = false;
            }
            mHeadAdapter.notifyDataSetChanged();
            mCategoryId = mCategoryBean.getCategoryId();
            loadData(true);
        }
    }

}
