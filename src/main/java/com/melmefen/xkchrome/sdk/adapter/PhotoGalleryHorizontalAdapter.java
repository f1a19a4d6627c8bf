/*
 * Shows featured posts as square thumbnails in a horizontal list, with a duration label for videos
 * and an icon for posts with several items. When a holder is created, the adapter first picks a
 * theme from the SDK's UI setting and then sizes the cell to the parent's measured height. convert
 * loads the thumbnail and hides both badges before showing the ones the bean calls for, because
 * holders are recycled.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.bean.FeaturedPostBean;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elvishew.xlog.XLog;

public class PhotoGalleryHorizontalAdapter extends BaseQuickAdapter<FeaturedPostBean, BaseViewHolder> {

    public PhotoGalleryHorizontalAdapter() {
        super(R.layout.item_photo);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The theme is set on the adapter's context before the superclass inflates the row, so
        // theme attributes in item_photo resolve against the dark or light style.
        if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK) {
            getContext().setTheme(R.style.DefaultTheme);
        } else {
            getContext().setTheme(R.style.LightTheme);
        }
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Width and height both take the parent's measured height, which makes each cell square
        // and as tall as the strip.
        int rootWidth = parent.getMeasuredHeight();
        View rootView = baseViewHolder.findView(R.id.root_view);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = rootWidth;
        layoutParams.height = rootWidth;
        rootView.setLayoutParams(layoutParams);
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FeaturedPostBean photoData) {
        ImageView imageView = baseViewHolder.findView(R.id.image_view);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView textView = baseViewHolder.findView(R.id.video_time);
        ImageView img_multi = baseViewHolder.findView(R.id.multi);
        // The decode width is the screen width divided by this fixed factor, about 344 px on a
        // 1080 px screen.
        int width = (int) (DisplayUtils.getScreenWidth(getContext()) / 3.1333333432674406);
        Glide.with(getContext())
                .load(photoData.getThumbnailUrl())
                .centerCrop()
                .override(width)
                .into(imageView);

        textView.setVisibility(View.GONE);
        img_multi.setVisibility(View.GONE);

        XLog.e("loadData----------" + photoData.getThumbnailUrl());

        // A null or empty duration leaves the label hidden.
        if (!TextUtils.isEmpty(photoData.getVideoDuration())) {
            textView.setText(photoData.getVideoDuration());
            textView.setVisibility(View.VISIBLE);
        }

        if (photoData.isMultipleStatus()) {
            img_multi.setVisibility(View.VISIBLE);
        }

    }

}
