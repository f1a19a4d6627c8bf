/*
 * Renders subcategory tabs as text. The chosen tab uses the theme's main text color in bold, and
 * the others use the color from the store_category_text_color theme attribute at normal weight.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.SubCategoryBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ProductHeadAdapter extends BaseQuickAdapter<SubCategoryBean, BaseViewHolder> {
    public ProductHeadAdapter() {
        super(R.layout.item_product_head);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SubCategoryBean subCategoryBean) {

        TextView productTV = baseViewHolder.getView(R.id.tv_product);

        // Both branches set color and typeface, since a recycled holder keeps the last style
        // applied to it.
        if (subCategoryBean.isChoose){
            productTV.setTextColor(ThemeRepository.getInstance().getMainTextColor());
            productTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }else{
            productTV.setTextColor(ThemeRepository.getInstance().getThemeAttrResource(getContext(), R.attr.store_category_text_color));
            productTV.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }

        // The name is set on every bind, whatever the selection state.
        productTV.setText(subCategoryBean.getCategoryName());
    }
}
