/*
 * Binds conversation search results. Each item is cast to EMConversation, its id is looked up
 * among IMUserRepository's cached profiles, and the row shows the nickname and avatar, or falls
 * back to the id with a null avatar URL.
 */
package com.melmefen.xkchrome.sdk.im.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMConversation;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.IMUserInfo;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;

/**
 * Conversations found by the peer's nickname: the peer's avatar and nickname, or the conversation
 * id when the peer's profile is not cached.
 */
public class SearchConversationAdapter extends EaseBaseRecyclerViewAdapter<Object> {

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Anonymous subclass because ViewHolder is abstract. The layout is inflated unattached so
        // RecyclerView can add it itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_conversation, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        ImageView ivAvatar = holder.itemView.findViewById(R.id.ivAvatar);
        TextView tvUsername = holder.itemView.findViewById(R.id.tvUsername);
        tvUsername.setTextColor(ThemeRepository.getInstance().getMainTextColor());
        // The list is typed Object, but every item must be an EMConversation or this cast throws
        // ClassCastException.
        String conversationId = ((EMConversation) item).conversationId();
        // The conversation id serves as the key of the peer's cached profile.
        IMUserInfo imUserInfo = IMUserRepository.getInstance().getIMUserInfo(conversationId);
        if (imUserInfo == null) {
            tvUsername.setText(conversationId);
            // Both branches set the name and the avatar, because a recycled row would otherwise
            // keep the previous conversation's values.
            ImageUtils.loadAvatar(null, ivAvatar);
        } else {
            tvUsername.setText(imUserInfo.getNickname());
            ImageUtils.loadAvatar(imUserInfo.getAvatarUrl(), ivAvatar);
        }
    }
}
