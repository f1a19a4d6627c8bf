/*
 * Binds each BlockedUserBean into an rv_item_blocked_user row by loading the avatar URL into the
 * circular image and showing the account name; the adapter attaches no click or state handling of
 * its own.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.BlockedUserBean;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BlockedUserAdapter extends BaseQuickAdapter<BlockedUserBean, BaseViewHolder> {
    public BlockedUserAdapter() {
        super(R.layout.rv_item_blocked_user);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlockedUserBean userBean) {
        CircleImageView avatarImageView = helper.findView(R.id.image);
        TextView nameTextView = helper.getView(R.id.name);

        ImageUtils.loadAvatar(userBean.getAvatarUrl(), avatarImageView);
        nameTextView.setText(userBean.getAccountName());
    }
}
