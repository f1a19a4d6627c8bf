/*
 * Binds mixed top search results (SearchTopBean) to search_row rows and picks the image loader and
 * the text from the item's type. The type string is compared without regard to case. HASHTAG rows
 * get a media image, a visible hashtag icon and a "#" prefix. ACCOUNT rows get an avatar load, and
 * any other type gets a media image. Both branches set the icon's visibility because rows are
 * reused.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.SearchTopBean;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elvishew.xlog.XLog;

public class SearchTopAdapter extends BaseQuickAdapter<SearchTopBean, BaseViewHolder> {
    public SearchTopAdapter() {
        super(R.layout.search_row);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchTopBean item) {
        ImageView imageView = baseViewHolder.getView(R.id.image);
        ImageView hashtagImageView = baseViewHolder.getView(R.id.hashtag_image);
        TextView nameView = baseViewHolder.getView(R.id.name);

        if ("HASHTAG".equalsIgnoreCase(item.getTopType())) {
            ImageUtils.loadMediaImage(item.getImageUrl(), imageView);
            hashtagImageView.setVisibility(View.VISIBLE);
            nameView.setText("#" + item.getTopName());
        } else {
            // Logs the image URL at error level for every row that is not a hashtag.
            XLog.e("searchTopBean.getImageUrl()" + item.getImageUrl());
            if ("ACCOUNT".equalsIgnoreCase(item.getTopType())) {
                ImageUtils.loadAvatar(item.getImageUrl(), imageView);
            } else {
                ImageUtils.loadMediaImage(item.getImageUrl(), imageView);
            }

            nameView.setText(item.getTopName());
            hashtagImageView.setVisibility(View.GONE);
        }
    }
}
