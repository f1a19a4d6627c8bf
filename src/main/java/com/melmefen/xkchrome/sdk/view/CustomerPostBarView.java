/*
 * Shows a horizontal strip of post thumbnails for one product and opens a photo screen when one is
 * tapped. init builds a single RecyclerView child with a horizontal layout, a drawable divider and
 * a PhotoGalleryHorizontalAdapter. initCustomerPostBar or loadData then fetch posts through
 * ApiHelperImpl and fill that adapter. The view is its own LifecycleProvider: it hands itself to
 * the request callback and reports DESTROY once detached. An optional DataLoadStateListener hears
 * about successful loads.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.PhotoGalleryHorizontalAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.base.lifecycle.LifecycleEvent;
import com.melmefen.xkchrome.base.lifecycle.LifecycleProvider;
import com.melmefen.xkchrome.sdk.model.bean.FeaturedPostBean;
import com.melmefen.xkchrome.sdk.model.bean.PostBean;
import com.melmefen.xkchrome.sdk.model.bean.PostContentBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.CustomerPhotoActivity;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示商品动态(Feed作为动态)的view
 */
public class CustomerPostBarView extends LinearLayout implements LifecycleProvider {

    /**
     * Created once in init; getAdapter exposes it, and loadData replaces its list on each non-null
     * response.
     */
    private PhotoGalleryHorizontalAdapter mAdapter;
    /**
     * Keeps the code given to initCustomerPostBar; loadData works from its own argument, so
     * calling loadData directly leaves this field as it was.
     */
    private String productCode;

    /**
     * Starts as CREATE and becomes DESTROY in onDetachedFromWindow; bindToLifecycle returns it.
     */
    protected LifecycleEvent mLifecycleEvent = LifecycleEvent.CREATE;//宿主组件生命周期状态

    public CustomerPostBarView(Context context) {
        super(context);
        init(context);
    }

    public CustomerPostBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerPostBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomerPostBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so the view is set up the same way whether built in code or
     * inflated from XML.
     */
    private void init(Context context) {
        setBackgroundColor(ThemeRepository.getInstance().getSystemBackgroundColor());
        RecyclerView recyclerView = new RecyclerView(context);
        // Full width; the height is the screen width divided by a fixed ratio and truncated, so a
        // 1080 px wide screen gives about 344.7, stored as 344 px.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (DisplayUtils.getScreenWidth(context) / 3.1333333432674406)
        ));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(divider);
        // Assigned in the same expression so the click listener and loadData share this one
        // adapter.
        recyclerView.setAdapter(mAdapter = new PhotoGalleryHorizontalAdapter());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A ContextWrapper, MutableContextWrapper included, is unwrapped by one level to
                // its base context before starting CustomerPhotoActivity; any other context is
                // used as is.
                Context context1 = context;
                if (context1 instanceof MutableContextWrapper) {
                    context1 = ((ContextWrapper) context1).getBaseContext();
                } else if (context1 instanceof ContextWrapper) {
                    context1 = ((ContextWrapper) context1).getBaseContext();
                }
                CustomerPhotoActivity.start(context1, mAdapter.getItem(position).getProductId(), position);
            }
        });
        addView(recyclerView);
    }

    public PhotoGalleryHorizontalAdapter getAdapter() {
        return mAdapter;
    }

    public void initCustomerPostBar(String productCode) {
        this.productCode = productCode;
        loadData(productCode);
    }

    public void loadData(String productCode) {
        // The view is passed to the callback as its lifecycle provider, and 1 is passed alongside
        // the product code.
        ApiHelperImpl.getInstance().getPostsForProduct(productCode, 1, new DataConversionApiCallback<List<PostBean>>(this) {
            @Override
            protected void success(List<PostBean> data) {
                // A null response leaves the current list untouched and does not call the
                // listener.
                if (data != null) {
                    List<FeaturedPostBean> featuredList = new ArrayList<>();
                    for (PostBean postBean : data) {
                        FeaturedPostBean postFeaturedBean = new FeaturedPostBean();
                        postFeaturedBean.setProductId(postBean.getProductId());
                        List<PostContentBean> postContentList = postBean.getPostContents();
                        // Only posts with at least one content entry become items, taking the
                        // first entry's image URL and video duration; three posts where one has no
                        // content give two thumbnails.
                        if (postContentList != null && postContentList.size() > 0) {
                            postFeaturedBean.setThumbnailUrl(postContentList.get(0).getImageUrl());
                            postFeaturedBean.setVideoDuration(postContentList.get(0).getVideoDuration());
                            featuredList.add(postFeaturedBean);
                        }
                    }
                    // setList replaces the whole list, so an empty result clears the strip.
                    mAdapter.setList(featuredList);
                    // The listener gets the raw response, not featuredList, so its size can exceed
                    // the number of thumbnails shown.
                    if (dataLoadStateListener != null)
                        dataLoadStateListener.onDataLoadSuccess(data);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable t) {
                // Errors go to the base callback; the strip keeps what it showed before.
                super.error(t);
            }
        });
    }

    @Override
    public LifecycleEvent bindToLifecycle() {
        return mLifecycleEvent;
    }

    @Override
    protected void onDetachedFromWindow() {
        // From here on bindToLifecycle reports DESTROY to the callback that was given this view.
        this.mLifecycleEvent = LifecycleEvent.DESTROY;
        super.onDetachedFromWindow();
    }

    /**
     * Optional; while null, a successful load only updates the adapter.
     */
    private DataLoadStateListener dataLoadStateListener;

    public void setDataLoadStateListener(DataLoadStateListener dataLoadStateListener) {
        this.dataLoadStateListener = dataLoadStateListener;
    }

    public interface DataLoadStateListener {
        void onDataLoadSuccess(List<PostBean> list);
    }
}
