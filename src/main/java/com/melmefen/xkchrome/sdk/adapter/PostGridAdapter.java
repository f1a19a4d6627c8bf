/*
 * Binds each SimplePostBean to a square grid cell one third of the screen wide, choosing what to
 * show from its content type. IMAGE and VIDEO show the media image, with the multi icon for
 * multi-image posts or the duration for videos. VOTE and every other type show the description on
 * a coloured panel with a vote or link icon. A view count is shown when enabled and positive, and
 * a processing overlay covers cells that are still processing.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.SimplePostBean;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PostGridAdapter extends BaseQuickAdapter<SimplePostBean, BaseViewHolder> {

    /**
     * Defaults to false, so view counts stay hidden until setShowVisitNum(true).
     */
    private boolean showVisitNum;

    public PostGridAdapter() {
        super(R.layout.post_photo_gallery_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimplePostBean item) {
        final FrameLayout rootView = helper.getView(R.id.root_view);
        final ImageView imageView = helper.getView(R.id.image);
        final TextView tvContent = helper.getView(R.id.tvContent);
        final TextView video_time = helper.getView(R.id.video_time);
        final ImageView multiIcon = helper.getView(R.id.multi);
        final View processingView = helper.getView(R.id.processing_view);
        final View viewContent = helper.getView(R.id.viewContent);
        // Integer division gives the cell edge, e.g. 1080 / 3 = 360 for a 360x360 cell; 1081 also
        // gives 360.
        int screenWidth = DisplayUtils.getScreenWidth(getContext()) / 3;
        rootView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenWidth));

        // Every view is reset to hidden and the default icon on each bind, because RecyclerView
        // reuses holders and a cell may still show a previous post's state.
        multiIcon.setVisibility(View.GONE);
        viewContent.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        video_time.setVisibility(View.GONE);
        multiIcon.setImageResource(R.drawable.multi);

        Log.d("PostGridAdapter", "PostGridAdapter" + item.getPostContentType());

        String url = item.getDefaultImageUrl();

        // Default panel and text colours, set on every bind so that only VOTE cells keep the vote
        // colours.
        viewContent.setBackground(getContext().getResources().getDrawable(R.drawable.bg_account_post));
        tvContent.setBackgroundColor(getContext().getResources().getColor(R.color.color_CC54B5FF));
        // Case-sensitive matches on "IMAGE", "VIDEO" and "VOTE"; any other value, such as "LINK",
        // takes the last branch.
        if (item.getPostContentType().equals("IMAGE")) {
            video_time.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageUtils.loadMediaImage(url, imageView);
            if (item.isMultipleStatus()) {
                multiIcon.setVisibility(View.VISIBLE);
            }
        } else if (item.getPostContentType().equals("VIDEO")) {
            video_time.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            video_time.setText(item.getVideoDuration());
            ImageUtils.loadMediaImage(url, imageView);
        } else if (item.getPostContentType().equals("VOTE")) {
            multiIcon.setVisibility(View.VISIBLE);
            multiIcon.setImageResource(R.drawable.vote);
            imageView.setVisibility(View.GONE);
            video_time.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            viewContent.setBackground(getContext().getResources().getDrawable(R.drawable.bg_account_post_vote));
            tvContent.setBackgroundColor(getContext().getResources().getColor(R.color.color_F99163));
            viewContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getDescription());
        } else {
            multiIcon.setVisibility(View.VISIBLE);
            multiIcon.setImageResource(R.drawable.link);
            imageView.setVisibility(View.GONE);
            video_time.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            viewContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getDescription());
        }

        // setGone with false shows the count, formatted with one decimal by CommonUtils; a zero
        // count or a disabled flag hides it.
        if (showVisitNum && item.getVisitNum() > 0) {
            helper.setGone(R.id.tvViewCount, false);
            helper.setText(R.id.tvViewCount, CommonUtils.formatNumberWithOneDecimal(item.getVisitNum()));
        } else {
            helper.setGone(R.id.tvViewCount, true);
        }


        // While processing, the overlay returns true for every touch, so taps never reach the cell
        // beneath; otherwise the overlay is gone and its listener has no effect.
        if (item.isProcessing) {
            processingView.setVisibility(View.VISIBLE);
            processingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            processingView.setVisibility(View.GONE);
        }
    }

    public boolean isShowVisitNum() {
        return showVisitNum;
    }

    public void setShowVisitNum(boolean showVisitNum) {
        this.showVisitNum = showVisitNum;
    }

}
