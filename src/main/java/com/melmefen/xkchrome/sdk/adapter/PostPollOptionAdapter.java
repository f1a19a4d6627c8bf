/*
 * Binds one row per poll option: its description as rich or plain text, a vote count with
 * percentage, an optional image or video thumbnail that opens a full-screen viewer, and a choose
 * icon whose state depends on the chosen option id and the poll's end time. setVoteBean must be
 * called before rows bind, because convert reads its end timestamp for every row. selectOptionId
 * should hold the option already chosen. Taps on the choose icon go out through
 * OnClickVoteListener, and the adapter never changes selectOptionId itself.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.CommentContentData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.DescParseBean;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.bean.VoteBean;
import com.melmefen.xkchrome.sdk.model.bean.VoteOption;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.PreviewVideoActivity;
import com.melmefen.xkchrome.sdk.ui.ShowPhotosActivity;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.TextViewUtils;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmefen.xkchrome.sdk.view.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class PostPollOptionAdapter extends BaseQuickAdapter<VoteOption, BaseViewHolder> {

    /**
     * Receives taps on an option's choose icon. The position is the holder's layout position at
     * the moment of the tap, not at bind time.
     */
    public interface OnClickVoteListener {
        void onClickVote(int position, VoteOption voteOption);
    }

    private PostPollOptionAdapter.OnClickVoteListener onClickVoteListener;
    /**
     * Id of the option drawn as chosen, 0 until set. The option whose id equals it gets the chosen
     * icon and a disabled button.
     */
    private int selectOptionId = 0;
    /**
     * The poll these options belong to. Only its voting end timestamp is read, and null skips
     * every deadline check.
     */
    private VoteBean voteBean;

    public PostPollOptionAdapter() {
        super(R.layout.rv_item_post_poll_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteOption item) {
        ExpandableTextView tvContent = helper.getView(R.id.content_text);
        // Parsed description parts are turned into CommentContentData entries in order and
        // rendered through TextViewUtils. Without parsed data, the plain description is set
        // instead.
        if (item.getDescParseData() != null) {
            ArrayList<CommentContentData> commentContentDataList = new ArrayList<>();
            for (DescParseBean descParseBean : item.getDescParseData()) {
                commentContentDataList.add(new CommentContentData(descParseBean.getContentValue(),
                        descParseBean.getContentType(), descParseBean.getDataId()));
            }
            TextViewUtils.listTextExpandTwo(getContext(), tvContent, commentContentDataList, null, false,
                    false);
        } else {
            helper.setText(R.id.content_text, item.getDescription());
        }
        // The content color is applied after the text on both paths, picking the dark or light
        // main text color from the theme.
        if(ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK){
            tvContent.setContentTextColor(getContext().getResources().getColor(R.color.dark_main_text_color));
        }else{
            tvContent.setContentTextColor(getContext().getResources().getColor(R.color.light_main_text_color));
        }

        TextViewRegular tvNum = helper.getView(R.id.tvNum);
        // This sets the default count color and icon for the theme. Both are replaced with orange
        // and the polled icon below once the deadline check is true.
        if(ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK){
            tvNum.setTextColor(getContext().getResources().getColor(R.color.color_99FFFFFF));
            tvNum.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.poll_gray),null,null,null);
        }else{
            tvNum.setTextColor(getContext().getResources().getColor(R.color.color_75787C));
            tvNum.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.light_poll),null,null,null);
        }
        helper.setVisible(R.id.tvNum, true);
        // For example, voteNum 12 and voteRate 40 display as "12(40%)".
        helper.setText(R.id.tvNum, item.getVoteNum() + "(" + item.getVoteRate() + "%)");
        ImageView ivImg = helper.getView(R.id.img_iv);
        // Clips the image to the view's outline, so a rounded background shape also rounds the
        // picture.
        ivImg.setClipToOutline(true);
        ImageView ivPlay = helper.getView(R.id.play_iv);
        // The play icon is reset to hidden on each bind because rows are recycled. Only the video
        // branch shows it again.
        ivPlay.setVisibility(View.GONE);
        // The media view is hidden only when there is no image address and the video address is
        // null. An image address takes priority over a video.
        if ((item.getImageUrl() == null || item.getImageUrl().isEmpty()) && item.getVideoUrl() == null) {
            ivImg.setVisibility(View.GONE);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            RequestOptions options;
            // 先放一个带有CenterCrop效果的Transformation
            options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(getContext(), 8.0F))).
                    transform(new CenterCrop(), new RoundedCorners(8));
            if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
                Glide.with(getContext()).load(item.getImageUrl()).centerCrop()
                        .apply(options)
                        .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                        .into(ivImg);
            } else {
                //视频地址后以"photoUrl="拼接预览图地址
                String[] videoUrlArray = item.getVideoUrl().split("photoUrl=");
                //视频这显示播放按钮
                ivPlay.setVisibility(View.VISIBLE);
                //显示视频的预览图
                if (videoUrlArray != null && videoUrlArray.length > 1) {
                    // For "v.mp4photoUrl=p.jpg", the split gives ["v.mp4", "p.jpg"], so index 1 is
                    // loaded as the thumbnail. Without the marker the array has one element and no
                    // thumbnail is requested.
                    Glide.with(getContext())
                            .setDefaultRequestOptions(new RequestOptions()
                                    .centerCrop()
                                    .error(R.drawable.error)
                                    .placeholder(R.drawable.dark_rectangle_placeholder))
                            .load(videoUrlArray[1]).apply(options)
                            .into(ivImg);
                }
            }
        }

        // The divider is hidden only on the last row. With 3 options, position 2 has no line.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setGone(R.id.viewLine, true);
        } else {
            helper.setGone(R.id.viewLine, false);
        }
        // A tap on the media opens a viewer, so getContext() must be an Activity for the casts
        // below.
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图片
                if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
                    // The photo viewer gets a one-item list starting at index 0.
                    List<PhotoData> photoDataList = new ArrayList<>();
                    PhotoData photoData1 = new PhotoData(item.getImageUrl());
                    photoDataList.add(photoData1);
                    PostParameterBean postParameterBean = new PostParameterBean(photoDataList);
                    postParameterBean.setCurPos(0);
                    ShowPhotosActivity.start((Activity) getContext(), postParameterBean);
                } else {//视频
                    // Index 0 of the split is the playable video address. It is passed with both
                    // dimensions set to 0.
                    String[] videoUrlArray = item.getVideoUrl().split("photoUrl=");
                    if (videoUrlArray != null && videoUrlArray.length > 0) {
                        VideoData videoData = new VideoData(videoUrlArray[0], 0, 0);
                        PreviewVideoActivity.start((Activity) getContext(), 0, videoData, null, 0);
                    }
                }
            }
        });
        // Visibility and enabled state are reset before the branches below, because a recycled row
        // may have been hidden or disabled by an earlier bind.
        ImageView ivOption = helper.getView(R.id.ivOption);
        TextViewRegular tvSelect = helper.getView(R.id.tvSelect);
        ivOption.setVisibility(View.VISIBLE);
        ivOption.setEnabled(true);
        tvSelect.setVisibility(View.GONE);
        ivOption.setVisibility(View.VISIBLE);
        // choosed
        if (item.getOptionId() == selectOptionId) {
            // The chosen option is disabled. A disabled view does not call its click listener, so
            // it cannot be voted again.
            ivOption.setImageDrawable(getContext().getResources().getDrawable(R.drawable.poll_choosed));
            ivOption.setEnabled(false);
            // After the deadline, the chosen row swaps the icon for the tvSelect label and turns
            // its count orange.
            if (voteBean.getVotingEndTimestamp() != null && TimeUtil.isDeadline(voteBean.getVotingEndTimestamp())) { //poll
                ivOption.setVisibility(View.GONE);
                tvSelect.setVisibility(View.VISIBLE);
                tvNum.setTextColor(getContext().getResources().getColor(R.color.color_FF8000));
                tvNum.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.polled),null,null,null);
            }
        } else {
            // With no end timestamp, an unchosen option always shows the theme's enabled choose
            // icon.
            if(voteBean.getVotingEndTimestamp() == null){
                if(ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
                    ivOption.setImageDrawable(getContext().getResources().getDrawable(R.drawable.poll_choose));
                }else{
                    ivOption.setImageDrawable(getContext().getResources().getDrawable(R.drawable.light_poll_choose));
                }
            } else if (TimeUtil.isDeadline(voteBean.getVotingEndTimestamp())) {
                // When isDeadline is true for the end timestamp, unchosen options lose the choose
                // button and get the orange count style.
                ivOption.setImageDrawable(getContext().getResources().getDrawable(R.drawable.disable_choose));
                ivOption.setEnabled(false);
                ivOption.setVisibility(View.GONE);
                tvNum.setTextColor(getContext().getResources().getColor(R.color.color_FF8000));
                tvNum.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.polled),null,null,null);
            } else {
                // Before the deadline, unchosen options stay enabled with the theme's choose icon.
                if(ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
                    ivOption.setImageDrawable(getContext().getResources().getDrawable(R.drawable.poll_choose));
                }else{
                    ivOption.setImageDrawable(getContext().getResources().getDrawable(R.drawable.light_poll_choose));
                }
            }
        }
        // The listener is read when the tap happens, so setting it after binding still takes
        // effect.
        ivOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickVoteListener != null) {
                    onClickVoteListener.onClickVote(helper.getLayoutPosition(), item);
                }
            }
        });
    }

    public OnClickVoteListener getOnClickVoteListener() {
        return onClickVoteListener;
    }

    public void setOnClickVoteListener(OnClickVoteListener onClickVoteListener) {
        this.onClickVoteListener = onClickVoteListener;
    }

    public int getSelectOptionId() {
        return selectOptionId;
    }

    /**
     * This does not refresh rows. Call a notify method afterwards so the chosen icon moves.
     */
    public void setSelectOptionId(int selectOptionId) {
        this.selectOptionId = selectOptionId;
    }

    public VoteBean getVoteBean() {
        return voteBean;
    }

    /**
     * Must be set before the first bind, because convert dereferences this bean for every row.
     */
    public void setVoteBean(VoteBean voteBean) {
        this.voteBean = voteBean;
    }
}
