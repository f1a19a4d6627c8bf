/*
 * Binds each FollowersBean into an item_follow_row with avatar, name and a follow button whose
 * look reflects follow status. The button is hidden when UserRepository reports the row's account
 * id as self, so a row never offers to follow its own account. The followed style takes its text
 * color from ThemeRepository, and the unfollowed style uses fixed resources.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.FollowersBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FollowersAdapter extends BaseQuickAdapter<FollowersBean, BaseViewHolder> {
    public FollowersAdapter() {
        super(R.layout.item_follow_row);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void convert(BaseViewHolder helper, FollowersBean followRecommend) {
        ImageView imageView = helper.findView(R.id.image);
        TextView nameTextView = helper.findView(R.id.name);
        TextView followButton = helper.findView(R.id.follow_button);

        ImageUtils.loadAvatar(followRecommend.getAvatarUrl(), imageView);
        nameTextView.setText(followRecommend.getAccountName());

        if (UserRepository.getInstance().isSelf(followRecommend.getAccountId())) {
            followButton.setVisibility(View.GONE);
        } else {
            // Visibility is restored here because a recycled row may have been hidden for the self
            // account.
            followButton.setVisibility(View.VISIBLE);
            // Each branch sets text color, background and label together; setting only some would
            // leave a reused row mixing the followed and unfollowed styles.
            if (followRecommend.isFollowStatus()) {
                followButton.setTextColor(ThemeRepository.getInstance().getMainTextColor());
                followButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_text_view_border_button));
                followButton.setText(R.string.following);
            } else {
                followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                followButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_text_view_button));
                followButton.setText(R.string.follow);
            }
        }
    }
}
