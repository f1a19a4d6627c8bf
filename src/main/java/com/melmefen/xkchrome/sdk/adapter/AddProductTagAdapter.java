/*
 * Binds each ProductBean into an item_tag_list row for the add-tag list, showing the product
 * image, name and a price line. The delete control is shown and the show_product container is
 * hidden. Prices arrive in hundredths and show as one value when minimum equals maximum, otherwise
 * as a range.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AddProductTagAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    public AddProductTagAdapter() {
        super(R.layout.item_tag_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductBean productData) {
        ImageView productImageView = holder.findView(R.id.product_image);
        TextView productNameTextView = holder.findView(R.id.product_name);
        TextView productPriceTextView = holder.findView(R.id.product_price);
        FrameLayout deleteButtonContainer = holder.findView(R.id.delete);
        FrameLayout itemContainer = holder.findView(R.id.show_product);
        // Both visibilities are set on every bind, so a recycled row never keeps the opposite
        // state.
        itemContainer.setVisibility(View.GONE);
        deleteButtonContainer.setVisibility(View.VISIBLE);

        ImageUtils.loadMediaImage(productData.getDefaultImageUrl(), productImageView);
        productNameTextView.setText(productData.getProductName());
        if(productData.getMinPrice() == productData.getMaxPrice()) {
            // The float casts keep the fraction, so a minimum of 1999 becomes 19.99 rather than 19
            // before it fills the percent2 format.
            productPriceTextView.setText(String.format(getContext().getString(R.string.percent2), (float)productData.getMinPrice()/(float)100));
        } else {
            productPriceTextView.setText(String.format(getContext().getString(R.string.percent2_2), (float)productData.getMinPrice()/(float)100, (float)productData.getMaxPrice()/(float)100));
        }
    }
}
