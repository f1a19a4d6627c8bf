/*
 * Binds one row per account that liked a post: the avatar, the account name in the theme's bold
 * font and color, and a follow button. The button's look comes from the item's follow status and
 * is hidden when the row is the signed-in user.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.AccountLikeBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PostLikeAdapter extends BaseQuickAdapter<AccountLikeBean, BaseViewHolder> {
    public PostLikeAdapter() {
        super(R.layout.post_like_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountLikeBean item) {
        CircleImageView imageView = helper.findView(R.id.image);
        TextView tvName = helper.getView(R.id.name);
        TextView tvFollow = helper.getView(R.id.follow_button);
        ImageUtils.loadAvatar(item.getAvatarUrl(), imageView);
        tvName.setText(item.getAccountName());
        tvName.setTypeface(ThemeRepository.getInstance().getTextFontBold());
        tvName.setTextColor(ThemeRepository.getInstance().getTextColorBold());
        // The current user gets no follow button. The button is made visible again in the other
        // branch because recycled rows may have been hidden by an earlier bind.
        if (UserRepository.getInstance().isSelf(item.getAccountId())) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            // A followed account gets a bordered button in the theme's main text color. Any other
            // account gets a filled button with white text.
            if (item.isFollowStatus()) {
                tvFollow.setTextColor(ThemeRepository.getInstance().getMainTextColor());
                tvFollow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_text_view_border_button));
                tvFollow.setText(R.string.following);
            } else {
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tvFollow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_text_view_button));
                tvFollow.setText(R.string.follow);
            }
        }
    }
}
