/*
 * Binds one conversation row for any list item that wraps an EMConversation, filling the
 * background, name, avatar, unread badge, last-message digest, time, send-state icon, draft or
 * mention label and user tags. The title comes from the group or chat room, or from the user
 * provider for one-to-one chats, and falls back to the conversation id. Theme colours come from
 * the shared ThemeRepository, and user tags come from IMUserRepository. Binding can also change
 * data: a sent video whose upload is no longer tracked in IMVideoRepository is marked FAIL and
 * saved through the chat manager.
 */
package com.melmefen.xkchrome.sdk.im.modules.conversation.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.adapter.UserTagAdapter;
import com.melmefen.xkchrome.sdk.im.EaseIM;
import com.melmefen.xkchrome.sdk.im.domain.EaseUser;
import com.melmefen.xkchrome.sdk.im.manager.EaseAtMessageHelper;
import com.melmefen.xkchrome.sdk.im.manager.EasePreferenceManager;
import com.melmefen.xkchrome.sdk.im.model.IMRequestVideoData;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.IMUserInfo;
import com.melmefen.xkchrome.sdk.im.modules.conversation.model.EaseConversationInfo;
import com.melmefen.xkchrome.sdk.im.modules.conversation.model.EaseConversationSetStyle;
import com.melmefen.xkchrome.sdk.im.provider.EaseConversationInfoProvider;
import com.melmefen.xkchrome.sdk.im.provider.EaseUserProfileProvider;
import com.melmefen.xkchrome.sdk.im.utils.EaseCommonUtils;
import com.melmefen.xkchrome.sdk.im.utils.EaseDateUtils;
import com.melmefen.xkchrome.sdk.im.utils.EaseSmileUtils;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.IMVideoRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EaseConversationDelegate extends EaseDefaultConversationDelegate {

    public EaseConversationDelegate(EaseConversationSetStyle setStyle) {
        super(setStyle);
    }

    @Override
    public boolean isForViewType(EaseConversationInfo bean, int position) {
        // Returns false for null beans and for beans wrapping any other info type, so this binder
        // only handles conversation rows.
        return bean != null && bean.getInfo() instanceof EMConversation;
    }

    @Override
    protected void onBindConViewHolder(EaseDefaultConversationDelegate.ViewHolder holder, int position,
                                       EaseConversationInfo bean) {
        // The cast relies on isForViewType having accepted this bean.
        EMConversation conversation = (EMConversation) bean.getInfo();
        Context mContext = holder.itemView.getContext();
        String conversationKey = conversation.conversationId();
        // A non-empty ext field switches the row to the effect background and the top gradient;
        // otherwise the system background and the plain gradient are used.
        holder.listIteaseLayout.setBackgroundColor(!TextUtils.isEmpty(conversation.getExtField()) ?
                ThemeRepository.getInstance().getBackgroundEffectColor() :
                ThemeRepository.getInstance().getSystemBackgroundColor());
        holder.viewBg.setBackground(
                !TextUtils.isEmpty(conversation.getExtField())
                        ? mContext.getResources().getDrawable(R.drawable.bg_gradient_top_user_tag)
                        : mContext.getResources().getDrawable(R.drawable.bg_gradient_user_tag));
        // Holders are reused, so the label is hidden first; otherwise a mention or draft label
        // from a previous row would stay visible.
        holder.mentioned.setVisibility(View.GONE);
        // Starts from the conversation id, which stays the title when no group or room name is
        // found.
        String conversationName = conversationKey;
        // This default avatar is also the Glide error fallback for the type-specific avatar.
        int avatarResId = R.drawable.dark_default_avatar;
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            // Only group chats are checked for unread messages that mention the current user.
            if (EaseAtMessageHelper.get().hasAtMeMsg(conversationKey)) {
                holder.mentioned.setText(R.string.were_mentioned);
                holder.mentioned.setVisibility(View.VISIBLE);
            }

            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversationKey);
            if (group != null) {
                conversationName = group.getGroupName();
            }
        } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(conversationKey);
            // A room with an empty name keeps the conversation id as the title.
            if (room != null && !TextUtils.isEmpty(room.getName())) {
                conversationName = room.getName();
            }
        }

        holder.avatar.setImageResource(avatarResId);
        holder.name.setText(conversationName);
        holder.name.setTypeface(ThemeRepository.getInstance().getTextFontBold());
        holder.name.setTextColor(ThemeRepository.getInstance().getTextColorBold());

        EaseConversationInfoProvider infoProvider = EaseIM.getInstance().getConversationInfoProvider();
        // Use the default avatar
        if (infoProvider != null) {
            // The provider is asked by the enum constant name of the type, e.g. "Chat" or
            // "GroupChat".
            Drawable defaultDrawable = infoProvider.getDefaultTypeAvatar(conversation.getType().name());
            if (defaultDrawable != null) {
                Glide.with(holder.mContext).load(defaultDrawable).error(avatarResId).into(holder.avatar);
            }
        }

        if (conversation.getType() == EMConversation.EMConversationType.Chat) {
            EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
            if (userProvider != null) {
                // For one-to-one chats the user profile overrides the title and avatar when it has
                // a nickname or an avatar URL.
                EaseUser user = userProvider.getUser(conversationKey);
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getNickname())) {
                        holder.name.setText(user.getNickname());
                    }

                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        // Whatever the view shows now (the default or the type avatar) becomes the
                        // fallback if the URL fails to load.
                        Drawable placeHolderDrawable = holder.avatar.getDrawable();
                        Glide.with(holder.mContext).load(user.getAvatar()).error(placeHolderDrawable)
                                .into(holder.avatar);
                    }
                }
            }
        }

        // show the unread message count or not muted
        if (!setModel.isHideUnreadDot()) {
            // Conversations whose id is in the no-push list get the muted style of unread count;
            // all others get the normal count.
            List<String> noPushUsers = EMClient.getInstance().pushManager().getNoPushUsers();
            // the message not notified
            if (noPushUsers != null && noPushUsers.contains(conversation.conversationId())) {
                showUnreadNumWithMute(holder, conversation.getUnreadMsgCount());
            } else {
                showUnreadNum(holder, conversation.getUnreadMsgCount());
            }
        }

        // show the last message: attachment message with "attachment", txt message with content and status
        if (conversation.getAllMsgCount() != 0) {
            // show the content of latest message
            EMMessage lastMessage = conversation.getLastMessage();
            // The message digest goes through the smiley converter so emoji codes show as images.
            holder.message.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(lastMessage,
                    mContext)));

            holder.time.setText(EaseDateUtils.getTimestampString(mContext, new Date(lastMessage.getMsgTime())));

            // A sent message that failed shows the state icon straight away.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                holder.mMsgState.setVisibility(View.VISIBLE);
            } else if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.SUCCESS) {
                // A successful sent message flagged "remote_video" whose IS_SEND_FINISH flag is
                // not set is treated as an upload still in progress.
                boolean isSend = lastMessage.getBooleanAttribute("remote_video", false);
                if (isSend) {
                    if (!lastMessage.getBooleanAttribute("IS_SEND_FINISH", false)) {
                        // a video still being uploaded is not marked as failed
                        List<IMRequestVideoData> requestVideoDataList = IMVideoRepository.getInstance().getVideoList();
                        // An empty video list means nothing is uploading, so the unfinished video
                        // falls to the failed branch below.
                        if (!requestVideoDataList.isEmpty()) {
                            // The message is looked up by a data object built from its id; if it
                            // is found, the upload is still tracked and no error shows.
                            if (requestVideoDataList.contains(new IMRequestVideoData(lastMessage.getMsgId()))) {
                                holder.mMsgState.setVisibility(View.GONE);
                            } else {
                                holder.mMsgState.setVisibility(View.VISIBLE);
                                // The FAIL status is saved, so later binds take the first branch
                                // without checking the video list again.
                                lastMessage.setStatus(EMMessage.Status.FAIL);
                                EMClient.getInstance().chatManager().updateMessage(lastMessage);
                            }
                        } else {
                            holder.mMsgState.setVisibility(View.VISIBLE);
                            lastMessage.setStatus(EMMessage.Status.FAIL);
                            EMClient.getInstance().chatManager().updateMessage(lastMessage);
                        }
                    } else {
                        holder.mMsgState.setVisibility(View.GONE);
                    }
                } else {
                    holder.mMsgState.setVisibility(View.GONE);
                }
            } else {
                // Received messages and any other send status hide the state icon.
                holder.mMsgState.setVisibility(View.GONE);
            }
        }

        // show if there's a draft
        if (holder.mentioned.getVisibility() != View.VISIBLE) {
            String draft = EasePreferenceManager.getInstance().getUnSendMsgInfo(conversationKey);
            if (!TextUtils.isEmpty(draft)) {  //have draft
                holder.mentioned.setText(R.string.were_not_send_msg);
                holder.message.setText(draft);
                holder.mentioned.setVisibility(View.VISIBLE);
            }

        }
        // User info is looked up by conversation id; tags are only shown when the repository has
        // an entry.
        IMUserInfo dingUserInfo = IMUserRepository.getInstance().getIMUserInfo(conversation.conversationId());

        if (dingUserInfo != null) {
            Log.d("showName", "showName" + conversationName + "showName.length()" + conversationName.length());
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) holder.rlTag.getLayoutParams();
            // The length checked is conversationName, which the nickname set above does not
            // change; e.g. an 8-character group name gives a 130dp tag area, a 7-character one
            // 150dp.
            if (conversationName.length() > 7) {
                layoutParams1.width = DisplayUtils.dpToPx(mContext, 130);
            } else {
                layoutParams1.width = DisplayUtils.dpToPx(mContext, 150);
            }
            holder.rlTag.setLayoutParams(layoutParams1);

            showUserTag(holder, dingUserInfo.getExtInfo().getTags());
        } else {
            // Without user info the tag list is hidden so a reused holder does not show another
            // row's tags.
            holder.rvUserTag.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds a horizontal layout manager and a new tag adapter each time, converting each
     * PostTagData into a TagBean.
     */
    private void showUserTag(EaseDefaultConversationDelegate.ViewHolder holder, List<PostTagData> tagData) {
        LinearLayoutManager manage = new LinearLayoutManager(holder.mContext);
        manage.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvUserTag.setLayoutManager(manage);
        UserTagAdapter userTagAdapter = new UserTagAdapter();
        List<TagBean> list = new ArrayList<>();
        // The fade overlay is only managed in the dark theme with the dark background colour; in
        // every other case it is hidden.
        if(TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK ){
            if (ThemeRepository.getInstance().getSystemBackgroundColor() == ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_background_color)){
                // hide the fade overlay once the tag list is scrolled to its end
                holder.rvUserTag.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        Log.d("onScrolled","onScrolled" + recyclerView.canScrollHorizontally(1));
                        // canScrollHorizontally(1) is false once the list is scrolled to its right
                        // end, so the overlay is hidden there and shown anywhere else.
                        if (!recyclerView.canScrollHorizontally(1)) {
                            holder.viewBg.setVisibility(View.GONE);
                        } else {
                            holder.viewBg.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }else {
                holder.viewBg.setVisibility(View.GONE);
            }
        }else {
            holder.viewBg.setVisibility(View.GONE);
        }
        // A null or empty tag list hides the list instead of setting an empty adapter.
        if (tagData != null && tagData.size() != 0) {
            for (PostTagData postTagData : tagData) {
                TagBean tagBean = new TagBean();
                // Only the tag id and name are copied into the TagBean.
                tagBean.setTagId(postTagData.tagId);
                tagBean.setTagName(postTagData.tagName);
                list.add(tagBean);
            }
            // The list is filled before the adapter is attached, so the first layout pass already
            // has every tag.
            userTagAdapter.setList(list);
            holder.rvUserTag.setVisibility(View.VISIBLE);
            holder.rvUserTag.setAdapter(userTagAdapter);
        } else {
            holder.rvUserTag.setVisibility(View.GONE);
        }

    }
}
