/*
 * Shows a photo-picker grid of square cells, four per row, in which each bean is either a camera
 * tile or a picture with flags for current, blocked and selected. The cell size is computed when
 * the adapter attaches to its RecyclerView, so convert depends on that attachment happening first.
 * A picture cell loads its path through Glide only when the path differs from the one tagged on
 * its ImageView. The numbered selection badge appears only when the picker type is not 0 and the
 * bean is selected.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.PictureBean;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.ImageSelectView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PhotoGalleryAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Number of columns; the side of each cell is the screen width divided by this, e.g. 270 px on
     * a 1080 px screen.
     */
    public static final int CELL_NUMBER_IN_ROW = 4;
    private final int photoPickerType;

    /**
     * Holds the side length of a cell, not the screen width, and is zero until the adapter is
     * attached.
     */
    private int mScreenWidth;

    public PhotoGalleryAdapter(int photoPickerType) {
        super(R.layout.circle_photo_gallery_item);
        this.photoPickerType = photoPickerType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mScreenWidth = DisplayUtils.getScreenWidth(getContext()) / CELL_NUMBER_IN_ROW;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PictureBean photoBean) {
        FrameLayout rootView = baseViewHolder.findView(R.id.root_view);
        FrameLayout camera = baseViewHolder.findView(R.id.camera);
        ImageView imageView = baseViewHolder.findView(R.id.image);
        ImageSelectView selected = baseViewHolder.findView(R.id.selected);
        View select = baseViewHolder.findView(R.id.current);
        View unselectable = baseViewHolder.findView(R.id.unselectable);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mScreenWidth, mScreenWidth);
        rootView.setLayoutParams(layoutParams);

        if (photoBean.isCamera) {
            camera.setVisibility(View.VISIBLE);
            select.setVisibility(View.GONE);
            selected.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            unselectable.setVisibility(View.GONE);
        } else {
            camera.setVisibility(View.GONE);
            selected.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            unselectable.setVisibility(View.GONE);

            // The tag records the path already loaded into this recycled view, so rebinding the
            // same photo skips the reload. Because disk caching is off, each new path is decoded
            // again from its source.
            if (!photoBean.getPath().equals(imageView.getTag())) {
                Glide
                        .with(getContext())
                        .load(photoBean.getPath())
                        .centerCrop()
                        .override(mScreenWidth)
                        .error(R.drawable.error)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
                imageView.setTag(photoBean.getPath());
            }

            if (photoBean.isCurrent) {
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }

            if (photoBean.isBlack) {
                unselectable.setVisibility(View.VISIBLE);
            } else {
                unselectable.setVisibility(View.GONE);
            }

            // The number is set even when the badge ends up hidden.
            selected.setNumber(photoBean.selectNum);

            if (photoPickerType == 0) {
                selected.setVisibility(View.GONE);
            } else {
                if (photoBean.isSelect) {
                    selected.setVisibility(View.VISIBLE);
                } else {
                    selected.setVisibility(View.GONE);
                }
            }

        }
    }

}
