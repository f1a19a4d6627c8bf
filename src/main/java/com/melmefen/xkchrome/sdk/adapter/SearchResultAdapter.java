/*
 * Binds each UserData in a search result list to a search_name_row row, showing the avatar,
 * account name and follower count, plus a badge that appears only when the user is followed. The
 * list library calls convert once for each visible row and passes in a reused holder.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SearchResultAdapter extends BaseQuickAdapter<UserData, BaseViewHolder> {

    public SearchResultAdapter() {
        super(R.layout.search_name_row);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserData item) {


        ImageView imageView = baseViewHolder.findView(R.id.image);
        TextView nameView = baseViewHolder.findView(R.id.name);
        TextView followerNumView = baseViewHolder.findView(R.id.follower_num);
        TextView followingView = baseViewHolder.findView(R.id.following);

        // The count is joined straight onto the localized suffix string, and the code adds no
        // separator between them.
        followerNumView.setText(item.getFollowerNum() + getContext().getString(R.string.space_followers));
        // The badge is set to visible or gone in both branches, because a reused row may still
        // hold the previous item's state.
        if (item.isFollowStatus()) {
            followingView.setVisibility(View.VISIBLE);
        } else {
            followingView.setVisibility(View.GONE);
        }

        ImageUtils.loadAvatar(item.getAvatarUrl(), imageView);
        nameView.setText(item.getAccountName());

    }
}
