/*
 * Shows a strip of square photo thumbnails loaded with Glide and highlights one row by layout
 * position. The side length comes from setWidth, and the highlighted row comes from setSelectPos,
 * which redraws the whole list.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashMap;

public class PostPhotoAdapter extends BaseQuickAdapter<PhotoData, BaseViewHolder> {
    /**
     * Side length of each thumbnail in dp, converted to pixels for both width and height on every
     * bind.
     */
    private int width = 80;
    private int selectPos = 0;
    private HashMap<Integer, TagBean> selectedTagMap = new HashMap<>();

    public PostPhotoAdapter() {
        super(R.layout.rv_item_post_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoData item) {
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), width), DisplayUtils.dpToPx(getContext(), width));
        TextView viewBg = helper.getView(R.id.viewBg);
        View rlBg = helper.getView(R.id.rlBg);
        rlBg.setLayoutParams(lp);
        // Only the row whose layout position equals selectPos shows the highlight overlay. Every
        // other row hides it, which clears state left on recycled views.
        if (helper.getLayoutPosition() == selectPos) {
            viewBg.setVisibility(View.VISIBLE);
        } else {
            viewBg.setVisibility(View.GONE);
        }

        ImageView ivPhoto = helper.getView(R.id.photo_iv);

        Glide.with(getContext()).load(item.photoUrl).centerCrop()
                .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                .into(ivPhoto);
    }

    /**
     * This does not refresh rows, so a new size shows only on views bound after the call.
     */
    public void setWidth(int width) {
        this.width = width;
    }



    /**
     * The value is compared with each row's layout position, so 0 highlights the first row.
     * notifyDataSetChanged rebinds every row, so the old highlight is cleared and the new one is
     * drawn.
     */
    public void setSelectPos(int postId) {
        this.selectPos = postId;
        notifyDataSetChanged();
    }


}
