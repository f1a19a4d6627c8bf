/*
 * Binds TagData products to tag_list_item rows, each with an image, a numbered name, price text
 * and a background that marks the selected item. The constructor registers show_product,
 * product_content and product_image for child clicks, so the list's child-click listener receives
 * taps on those views.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class TagAdapter extends BaseQuickAdapter<TagData, BaseViewHolder> {

    public TagAdapter() {
        super(R.layout.tag_list_item);
        addChildClickViewIds(R.id.show_product, R.id.product_content, R.id.product_image);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TagData item) {

        ImageView imageView = baseViewHolder.getView(R.id.product_image);
        ImageUtils.loadMediaImage(item.productImage, imageView);
        TextView nameView = baseViewHolder.getView(R.id.product_name);
        if (getData().size() == 0) {
            nameView.setText(item.productName);
        } else {
            // The name is formatted with the row position counted from one, so the first row
            // passes 1 and the third passes 3.
            nameView.setText(String.format(getContext().getString(R.string.d_d), baseViewHolder.getLayoutPosition() + 1, item.productName));
        }
        TextView priceView = baseViewHolder.getView(R.id.product_price);
        // Prices are divided by 100 for display, so 1999 becomes 19.99. When the minimum equals
        // the maximum the single-price format is used; otherwise both ends of the range are shown.
        if (item.minPrice == item.maxPrice) {
            priceView.setText(String.format(getContext().getString(R.string.percent2), item.minPrice / 100f));
        } else {
            priceView.setText(String.format(getContext().getString(R.string.percent2_2), item.minPrice / 100f, item.maxPrice / 100f));
        }

        ((FrameLayout) baseViewHolder.getView(R.id.show_product)).setVisibility(View.VISIBLE);
        ((FrameLayout) baseViewHolder.getView(R.id.delete)).setVisibility(View.GONE);

        FrameLayout contentFrameLayout = baseViewHolder.getView(R.id.tag_content);
        // Background colours are read from ThemeRepository each time a row is bound.
        if (item.isSelect) {
            contentFrameLayout.setBackgroundColor(ThemeRepository.getInstance().getFeedProductSelectedBackgroundColor());
        } else {
            contentFrameLayout.setBackgroundColor(ThemeRepository.getInstance().getFeedProductBackgroundColor());
        }
    }
}
