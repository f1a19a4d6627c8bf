package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.AddProductTagAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.player.PlayVideoTimerTask;
import com.melmefen.xkchrome.sdk.repository.StoreRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.PlayVideoLayout;

import java.util.Iterator;
import java.util.Timer;

/**
 * Tags products on a video post: the video plays while the user adds products (through
 * SelectProductActivity) or removes them from the list. Done returns the edited
 * PostParameterBean; the tags are kept in its VideoData.
 */
public class AddProductTagActivity extends BaseActivity implements View.OnClickListener {

    private static final String READY_POST_PARAMETER_BEAN = "ready_post_parameter_bean";

    private PostParameterBean mPostParameterBean;
    private VideoData mVideoData;
    private PlayVideoLayout mVideoView;
    private View mTagsLayout;
    private AddProductTagAdapter mAdapter;
    private Timer mTimer;
    private PlayVideoTimerTask mTimerTask;

    public static void start(Activity activity, PostParameterBean postParameterBean) {
        Intent intent = new Intent(activity, AddProductTagActivity.class);
        intent.putExtra(READY_POST_PARAMETER_BEAN, postParameterBean);
        // Request code 18 identifies this screen's result to ReadyToPostActivity.
        activity.startActivityForResult(intent, 18);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_add_product_tag);
        mPostParameterBean = getIntent().getParcelableExtra(READY_POST_PARAMETER_BEAN);
        mVideoData = mPostParameterBean == null ? null : mPostParameterBean.getVideoData();
        // Without a video there is nothing to tag; onDestroy then runs with mVideoView null.
        if (mVideoData == null) {
            finish();
            return;
        }

        mVideoView = findViewById(R.id.video_view);
        // The whole video at full screen width, keeping its aspect ratio.
        int screenWidth = DisplayUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        params.width = screenWidth;
        if (mVideoData.width > 0) {
            params.height = screenWidth * mVideoData.height / mVideoData.width;
        }
        mVideoView.setLayoutParams(params);
        mVideoView.setVideo(mVideoData);
        if (mVideoData.isMuted) {
            mVideoView.mute();
        }

        mTagsLayout = findViewById(R.id.tags_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddProductTagAdapter();
        recyclerView.setAdapter(mAdapter);
        // Tags already on the video are listed when their product is known from the product search.
        for (TagData tagData : mVideoData.tags) {
            ProductBean productBean = StoreRepository.getInstance().getSearchProductData(tagData.productId);
            if (productBean != null) {
                mAdapter.addData(productBean);
            }
        }
        mAdapter.addChildClickViewIds(R.id.delete);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int productId = mAdapter.getItem(position).getProductId();
            Iterator<TagData> iterator = mVideoData.tags.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().productId == productId) {
                    iterator.remove();
                }
            }
            mAdapter.removeAt(position);
            updateTagsLayout();
        });
        updateTagsLayout();

        findViewById(R.id.add_tag).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }

    private void updateTagsLayout() {
        mTagsLayout.setVisibility(mAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_tag) {
            SelectProductActivity.start(this);
        } else if (view.getId() == R.id.done) {
            Intent intent = new Intent();
            intent.putExtra(READY_POST_PARAMETER_BEAN, mPostParameterBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the request code used by SelectProductActivity.start.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK && data != null) {
            int productId = data.getIntExtra(SelectProductActivity.SELECT_PRODUCT_ID, -1);
            ProductBean productBean = StoreRepository.getInstance().getSearchProductData(productId);
            if (productBean == null) {
                return;
            }
            TagData tagData = new TagData();
            tagData.productId = productBean.getProductId();
            tagData.productImage = productBean.getDefaultImageUrl();
            tagData.productName = productBean.getProductName();
            tagData.productSku = productBean.getProductSku();
            tagData.defaultPrice = productBean.getDefaultPrice();
            tagData.minPrice = productBean.getMinPrice();
            tagData.maxPrice = productBean.getMaxPrice();
            // Tags are equal by product, so a product is tagged once.
            if (mVideoData.tags.contains(tagData)) {
                new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setMessage(R.string.the_product_has_been_tagged)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                mVideoData.tags.add(tagData);
                mAdapter.addData(productBean);
                updateTagsLayout();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        taskCancel();
        mVideoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    /**
     * A trimmed video loops its kept range on a timer, as on the trim screens; an untrimmed one
     * loops by itself.
     */
    private void playVideo() {
        taskCancel();
        if (mVideoData.end > mVideoData.start) {
            mTimer = new Timer();
            mTimerTask = new PlayVideoTimerTask(mVideoView, mVideoData.start);
            mTimer.schedule(mTimerTask, 0L, mVideoData.end - mVideoData.start);
        } else {
            mVideoView.start();
        }
    }

    private void taskCancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
