/*
 * Binds each SearchTagBean to a search_row row, showing the tag's logo image and its hashtag text.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.SearchTagBean;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SearchTagAdapter extends BaseQuickAdapter<SearchTagBean, BaseViewHolder> {


    public SearchTagAdapter() {
        super(R.layout.search_row);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchTagBean item) {

        ImageView imageView = baseViewHolder.findView(R.id.image);
        TextView nameView = baseViewHolder.getView(R.id.name);
        ImageUtils.loadMediaImage(item.getLogoUrl(), imageView);
        // A "#" is put in front of the stored hashtag, so "food" shows as "#food".
        nameView.setText("#" + item.getHashtag());
    }
}
