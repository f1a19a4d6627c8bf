/*
 * Binds each WavePatternHolder to a row showing its title and pattern preview. The row background
 * depends on whether the item was the last one selected and on the current TeamCircleSDK theme.
 * The grid image and its frame are sized from the grid drawable's own width, which is loaded once
 * and reused.
 */
package com.melmefen.xkchrome.adapters;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.graphics.MyPatternView;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ChoosePatternAdapter extends BaseQuickAdapter<WavePatternHolder, BaseViewHolder> {

    /**
     * Loaded lazily on the first bind; gridWidth stays 0 until then.
     */
    private Drawable gridDrawable;
    private int gridWidth = 0;

    public ChoosePatternAdapter(List<WavePatternHolder> patternHolderList) {
        super(R.layout.rv_item_choose_pattern, patternHolderList);
    }

    @Override
    protected void convert(BaseViewHolder helper, WavePatternHolder item) {

        RelativeLayout rootView = helper.getView(R.id.rootView);

        // Four backgrounds come from two choices: a selected row is 1F272F in the dark theme and
        // F6F6F6 otherwise, and an unselected row is 1A1F25 or white.
        if (item.isLastSelected()) {
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(),
                    TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK ?  R.color.color_1F272F : R.color.color_F6F6F6));
        } else {
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(),
                    TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK ?  R.color.color_1A1F25 : R.color.white));
        }

        TextView tvName = helper.getView(R.id.tvName);
        MyPatternView pattern = helper.getView(R.id.pattern);
        pattern.setBasePattern(item);

        tvName.setText(item.getTitle());

        if (gridDrawable == null) {
            gridDrawable = ContextCompat.getDrawable(getContext(), R.drawable.grid);
            gridWidth = gridDrawable.getIntrinsicWidth();
        }

        ImageView gridImageView = helper.getView(R.id.ivGrid);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gridImageView.getLayoutParams();
        params.width = gridWidth;
        // The height is 18.5% of the width, truncated: a 200 px grid gives (int) 37.0 = 37 px.
        params.height = (int) (gridWidth * 0.185);

        FrameLayout flTheme = helper.getView(R.id.flTheme);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flTheme.getLayoutParams();
        // The frame copies the grid's size so the two overlay exactly.
        layoutParams.height = params.height;
        layoutParams.width = params.width;
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an item's ID changes whenever items are inserted above it or
        // moved.
        return position;
    }


}
