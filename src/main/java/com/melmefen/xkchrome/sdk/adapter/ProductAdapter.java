/*
 * Binds product cards, each with a square image at about half the screen width, a PriceView laid
 * over that image, an optional feature tag for new or featured products, and the product name. The
 * price and tag views are created anew on every bind and placed into the image frame after it has
 * been cleared.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.PriceView;
import com.melmefen.xkchrome.sdk.view.ProductFeatureView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    public ProductAdapter() {
        super(R.layout.item_product);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ProductBean productData) {

        final FrameLayout imageLayout = baseViewHolder.getView(R.id.image_layout);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.image);
        TextView nameTextView = (TextView) baseViewHolder.getView(R.id.name);

        // Half the screen minus 18dp. For example, 1080px at density 3 gives 540 - 54 = 486px
        // square.
        int wh = DisplayUtils.getScreenWidth(getContext()) / 2 - DisplayUtils.dpToPx(getContext(), 18);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);

        imageView.setLayoutParams(lp);

        String imageUrl = productData.getDefaultImageUrl();

        Glide.with(getContext()).load(imageUrl)
                .centerCrop()
                .override(wh)
                .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                .error(R.drawable.error)
                .into(imageView);

        // Holders are recycled, so the PriceView and tag from an earlier bind are removed before
        // fresh ones are added. The image view is added back because removeAllViews detaches it
        // too.
        imageLayout.removeAllViews();
        imageLayout.addView(imageView);

        // Shows the default price together with the min and max range.
        PriceView priceView = new PriceView(getContext(),
                productData.getDefaultPrice(),
                productData.getMinPrice(),
                productData.getMaxPrice());

        imageLayout.addView(priceView);

        // A full-width, 40dp-high price strip. Its params are applied after the tag branch so that
        // the left margin set there takes effect.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 40));

        //如果是正在热卖和新品则显示热卖或新商品标签
        if (TextUtils.equals(productData.getDisplayStatus(), "NEW") || TextUtils.equals(productData.getDisplayStatus(), "FEATURE")) {
            // Moves the price strip right by the tag's 15dp width so the two do not overlap.
            lp2.leftMargin = DisplayUtils.dpToPx(getContext(), 15);
            ProductFeatureView productFeatureView = new ProductFeatureView(getContext(), productData.getDisplayStatus());
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
                    DisplayUtils.dpToPx(getContext(), 15), DisplayUtils.dpToPx(getContext(), 40));

            productFeatureView.setLayoutParams(lp3);

            imageLayout.addView(productFeatureView);
        }

        priceView.setLayoutParams(lp2);

        nameTextView.setText(productData.getProductName());

    }
}
