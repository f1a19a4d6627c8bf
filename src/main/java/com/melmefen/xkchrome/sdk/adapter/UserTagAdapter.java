/*
 * Shows each TagBean as a text chip in rv_item_user_tag rows with a fixed text colour and
 * background. Both are set on every bind, so reused rows look the same.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class UserTagAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    public UserTagAdapter() {
        super(R.layout.rv_item_user_tag);
    }

    @Override
    protected void convert(BaseViewHolder holder, TagBean tagBean) {
        TextView tvUserPag = (TextView) holder.getView(R.id.tvUserPag);
        tvUserPag.setTextColor(getContext().getResources().getColor(R.color.color_F7B500));
        tvUserPag.setBackground(getContext().getResources().getDrawable(R.drawable.bg_user_tag));
        tvUserPag.setText(tagBean.getTagName());
    }
}
