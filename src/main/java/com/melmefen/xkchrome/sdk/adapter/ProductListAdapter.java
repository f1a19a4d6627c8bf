/*
 * Binds product rows with an image, a name and a price line formatted from the stored prices. A
 * selection frame with a themed icon is shown for products whose isSelect flag is set.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 商品列表适配器
 *
 */
public class ProductListAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    public ProductListAdapter() {
        super(R.layout.tag_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ProductBean productData) {

        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.product_image);
        String imgPath = productData.getDefaultImageUrl();

        ImageUtils.loadMediaImage(imgPath, imageView);

        TextView nameTextview = (TextView) baseViewHolder.getView(R.id.product_name);
        nameTextview.setText(productData.getProductName());

        TextView priceTextView = (TextView) baseViewHolder.getView(R.id.product_price);

        // Prices are divided by 100f before formatting. When min and max are equal, one value is
        // shown, such as 1999 as 19.99 through percent2; otherwise both bounds go through
        // percent2_2.
        if (productData.getMinPrice() == productData.getMaxPrice()) {
            String price = String.format(getContext().getString(R.string.percent2), productData.getMinPrice() / 100f);
            priceTextView.setText(price);

        } else {
            String minPrice = String.format(getContext().getString(R.string.percent2_2),
                    productData.getMinPrice() / 100f,
                    productData.getMaxPrice() / 100f);
            priceTextView.setText(minPrice);
        }

        FrameLayout selectedLayout = baseViewHolder.getView(R.id.selected);

        if (productData.isSelect) {
            int res = ThemeRepository.getInstance().getIconTagSelected();
            // Zero means the theme has no selected icon, so the layout's default image stays.
            if (res != 0) {
                baseViewHolder.setImageResource(R.id.ivSelect, res);
            }
            // Visibility is set in both branches because rows are recycled.
            selectedLayout.setVisibility(View.VISIBLE);
        } else {
            selectedLayout.setVisibility(View.GONE);
        }
    }
}
