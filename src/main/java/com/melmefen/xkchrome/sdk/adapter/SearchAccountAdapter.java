/*
 * Binds account search results into search_row cells, showing the avatar loaded through ImageUtils
 * and the account name.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.SearchAccountBean;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SearchAccountAdapter extends BaseQuickAdapter<SearchAccountBean, BaseViewHolder> {
    public SearchAccountAdapter() {
        super(R.layout.search_row);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SearchAccountBean searchAccountBean) {

        ImageView accountImageView = (ImageView) baseViewHolder.getView(R.id.image);
        ImageView hashTagImageView = (ImageView) baseViewHolder.getView(R.id.hashtag_image);
        // Hidden on every bind, so rows from this adapter never show the hashtag icon.
        hashTagImageView.setVisibility(View.GONE);
        TextView nameTextview = (TextView) baseViewHolder.getView(R.id.name);

        ImageUtils.loadAvatar(searchAccountBean.getAvatarUrl(), accountImageView);

        nameTextview.setText(searchAccountBean.getAccountName());
    }
}
