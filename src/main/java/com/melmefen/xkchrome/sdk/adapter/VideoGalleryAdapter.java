/*
 * Shows a grid of VideoBean items, four square cells to a row, and supports loading more through
 * LoadMoreModule. A camera item shows only its video button. Every other item shows its thumbnail,
 * a selection mark when selected, and its duration as minutes and seconds.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.VideoBean;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VideoGalleryAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> implements LoadMoreModule {

    public static final int CELL_NUMBER_IN_ROW = 4;

    /**
     * Holds the side length of a cell, not the screen width. It stays 0 until the adapter is
     * attached to a RecyclerView.
     */
    private int mScreenWidth = 0;

    public VideoGalleryAdapter() {
        super(R.layout.video_gallery_item);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mScreenWidth = DisplayUtils.getScreenWidth(getContext());
        // The screen width divided by CELL_NUMBER_IN_ROW, so a 1080-pixel screen gives 270-pixel
        // cells.
        mScreenWidth /= CELL_NUMBER_IN_ROW;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoBean item) {
        FrameLayout layout = baseViewHolder.findView(R.id.root_view);
        ImageView imageView = baseViewHolder.findView(R.id.image);
        View selectedImageView = baseViewHolder.findView(R.id.selected);
        TextView videoTimeView = baseViewHolder.findView(R.id.video_time);
        FrameLayout videoBtnLayout = baseViewHolder.findView(R.id.video);

        // Every cell is forced to the computed square size, which overrides the layout's own size.
        layout.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, mScreenWidth));

        if (item.isCamera) {
            selectedImageView.setVisibility(View.GONE);
            videoTimeView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            videoBtnLayout.setVisibility(View.VISIBLE);
        } else {
            videoTimeView.setVisibility(View.VISIBLE);
            videoBtnLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(item.getPath()).into(imageView);
            if (item.isSelect) {
                selectedImageView.setVisibility(View.VISIBLE);
            } else {
                selectedImageView.setVisibility(View.GONE);
            }
            // The duration is in milliseconds: 125000 gives 125 seconds, so min is 2 and s is 5.
            int min = item.getDuration() / 1000 / 60;
            int s = item.getDuration() / 1000 % 60;

            String duration;

            // Seconds below 10 get a leading zero, so 2 minutes 5 seconds reads "2:05". Minutes
            // are never padded.
            if (s < 10) {
                duration = String.format("%d:0%d", min, s);
            } else {
                duration = String.format("%d:%d", min, s);
            }
            videoTimeView.setText(duration);
        }
    }
}
