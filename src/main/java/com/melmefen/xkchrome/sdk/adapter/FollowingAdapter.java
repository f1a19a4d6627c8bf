/*
 * Binds each FollowingBean into the same item_follow_row used for followers, but a row may be a
 * user or a hashtag. User rows load the avatar and style the follow button by follow status,
 * hiding it for the self account. Hashtag rows show a fixed hashtag icon and no button. The name
 * text comes from getAccountName in both cases.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.FollowingBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FollowingAdapter extends BaseQuickAdapter<FollowingBean, BaseViewHolder> {
    public FollowingAdapter() {
        super(R.layout.item_follow_row);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void convert(BaseViewHolder helper, FollowingBean followRecommend) {
        ImageView imageView = helper.getView(R.id.image);
        TextView nameTextView = helper.getView(R.id.name);
        TextView followButton = helper.getView(R.id.follow_button);

        // Hashtag status is checked first, so a hashtag row never consults isSelf or follow
        // status.
        if (!followRecommend.isHashTag()) {
            ImageUtils.loadAvatar(followRecommend.getAvatarUrl(), imageView);

            if (UserRepository.getInstance().isSelf(followRecommend.getAccountId())) {
                followButton.setVisibility(View.GONE);
            } else {
                // Shown again here because the same view may have been hidden for a self or
                // hashtag row.
                followButton.setVisibility(View.VISIBLE);
                if (followRecommend.isFollowStatus()){
                    followButton.setTextColor(ThemeRepository.getInstance().getMainTextColor());
                    followButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_text_view_border_button));
                    followButton.setText(R.string.following);
                }else {
                    followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    followButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_text_view_button));
                    followButton.setText(R.string.follow);
                }
            }
        }else {
            // The button is hidden explicitly because a recycled user row may have left it
            // visible.
            followButton.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.hashtag);
        }
        nameTextView.setText(followRecommend.getAccountName());
    }
}
