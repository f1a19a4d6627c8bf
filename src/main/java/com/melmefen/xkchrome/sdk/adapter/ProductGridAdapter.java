/*
 * Binds grid cells of products, each with a square image and its name. When a product's isSelect
 * flag is set, a selection background with a themed check icon is shown over the cell.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 商品网格适配器
 *
 */
public class ProductGridAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    /**
     * Set on attach to a third of the screen width minus twice mMargin. With 1080px and 50, that
     * is 360 - 100 = 260.
     */
    private int mItemSize;
    private int mMargin;

    public ProductGridAdapter() {
        super(R.layout.product_grid_item);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        int col = 3;
        int width = DisplayUtils.getScreenWidth(getContext()) / col;
        // The 50 is raw pixels and is not converted from dp.
        mMargin = 50;
        mItemSize = width - mMargin * 2;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ProductBean productData) {

        FrameLayout imageLayout = baseViewHolder.getView(R.id.image_layout);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.image);
        TextView nameTextView = (TextView) baseViewHolder.getView(R.id.name);

        nameTextView.setText(productData.getProductName());

        // The image is square at half the screen width less 18dp, computed here and independent of
        // mItemSize.
        final int wh = DisplayUtils.getScreenWidth(getContext()) / 2 - DisplayUtils.dpToPx(getContext(), 18);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);

        imageView.setLayoutParams(lp);

        String imageUrl = productData.getDefaultImageUrl();

        Glide.with(getContext()).load(imageUrl)
                .centerCrop()
                .override(wh)
                .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                .error(R.drawable.error)
                .into(imageView);

        // Clearing the frame and adding the image back leaves only the image in the recycled
        // frame.
        imageLayout.removeAllViews();
        imageLayout.addView(imageView);

        if (productData.isSelect) {
            int res = ThemeRepository.getInstance().getIconTagSelected();
            // Zero means the theme supplies no icon, so the layout's own ivSelect image stays.
            if (res != 0) {
                baseViewHolder.setImageResource(R.id.ivSelect, res);
            }
            // Both branches set visibility because a recycled holder keeps the state of the last
            // product it showed.
            baseViewHolder.getView(R.id.flChooseBackground).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.flChooseBackground).setVisibility(View.GONE);
        }
    }
}
