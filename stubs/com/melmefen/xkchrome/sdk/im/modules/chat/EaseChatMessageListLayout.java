// Stand-in for EaseIMKit's EaseChatMessageListLayout (renamed under sdk.im; not served under this
// name): a conversation's messages, oldest first, as rows of avatar and bubble (text, picture,
// voice length or video frame); a recalled message shows as a notice. Sent rows sit on the right.
package com.melmefen.xkchrome.sdk.im.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.EaseIM;
import com.melmefen.xkchrome.sdk.im.domain.EaseUser;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.EaseChatItemStyleHelper;
import com.melmefen.xkchrome.sdk.im.utils.EaseCommonUtils;
import com.melmefen.xkchrome.sdk.im.utils.EaseDateUtils;
import com.melmefen.xkchrome.sdk.im.utils.EaseSmileUtils;
import com.melmefen.xkchrome.sdk.im.widget.EaseImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EaseChatMessageListLayout extends RelativeLayout {
    public interface MessageListItemClickListener {
        boolean onBubbleClick(EMMessage message);

        boolean onBubbleLongClick(View v, EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_RECALL = 1;

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView messageList;
    private final MessageAdapter adapter = new MessageAdapter();
    private EMConversation conversation;
    private int chatType;
    private MessageListItemClickListener itemClickListener;

    private Drawable avatarDefault;
    private int avatarShapeType;
    private int senderTextColor = Color.BLACK;
    private int receiverTextColor = Color.BLACK;
    private Drawable senderBackground;
    private Drawable receiverBackground;

    public EaseChatMessageListLayout(Context context) {
        this(context, null);
    }

    public EaseChatMessageListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_chat_message_list, this);
        refreshLayout = (SwipeRefreshLayout) getChildAt(0);
        messageList = findViewById(R.id.message_list);
        messageList.setLayoutManager(new LinearLayoutManager(context));
        messageList.setAdapter(adapter);
        // Every message is held in memory and shown, so a pull only reloads them.
        refreshLayout.setOnRefreshListener(() -> {
            refreshMessages();
            refreshLayout.setRefreshing(false);
        });
    }

    /** Opens (creating if needed) the conversation and shows its messages. */
    public void init(String conversationId, int chatType) {
        this.chatType = chatType;
        conversation = EMClient.getInstance().chatManager()
                .getConversation(conversationId, EaseCommonUtils.getConversationType(chatType), true);
        refreshMessages();
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public boolean isGroupChat() {
        return chatType == EaseCommonUtils.CHATTYPE_GROUP;
    }

    public void setMessageListItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void refreshMessages() {
        // EaseIMKit's own message list loads a page at a time, and a pull loads older messages;
        // this stub takes the whole list from getAllMessages at once.
        adapter.messages = conversation == null ? new ArrayList<>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
    }

    public void refreshToLatest() {
        refreshMessages();
        if (adapter.getItemCount() > 0) {
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void setAvatarDefaultSrc(Drawable drawable) {
        avatarDefault = drawable;
        adapter.notifyDataSetChanged();
    }

    /** 0 as is, 1 round, 2 rounded square. */
    public void setAvatarShapeType(int shapeType) {
        avatarShapeType = shapeType;
        adapter.notifyDataSetChanged();
    }

    public void setItemSenderTextColor(int color) {
        senderTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setItemReceiverTextColor(int color) {
        receiverTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setItemSenderBackground(Drawable background) {
        senderBackground = background;
        adapter.notifyDataSetChanged();
    }

    public void setItemReceiverBackground(Drawable background) {
        receiverBackground = background;
        adapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return messages.get(position).getBooleanAttribute(EaseCommonUtils.ATTR_RECALL, false) ? TYPE_RECALL : TYPE_MESSAGE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_RECALL ? R.layout.layout_im_row_recall_message : R.layout.ease_row_message;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EMMessage message = messages.get(position);
            View view = holder.itemView;
            TextView timestamp = view.findViewById(R.id.timestamp);
            if (position == 0 || !EaseDateUtils.isCloseEnough(message.getMsgTime(), messages.get(position - 1).getMsgTime())) {
                timestamp.setText(EaseDateUtils.getTimestampString(getContext(), new Date(message.getMsgTime())));
                timestamp.setVisibility(VISIBLE);
            } else {
                timestamp.setVisibility(GONE);
            }
            if (getItemViewType(position) == TYPE_RECALL) {
                ((TextView) view.findViewById(R.id.text_content)).setText(R.string.ease_msg_recalled);
                return;
            }
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            view.findViewById(R.id.row).setLayoutDirection(sent ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
            bindAvatar(view.findViewById(R.id.iv_userhead), message.getFrom());
            View bubble = view.findViewById(R.id.bubble);
            Drawable background = sent ? senderBackground : receiverBackground;
            bubble.setBackground(background == null || background.getConstantState() == null ? background
                    : background.getConstantState().newDrawable().mutate());
            bubble.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleClick(message);
                }
            });
            bubble.setOnLongClickListener(v -> itemClickListener != null && itemClickListener.onBubbleLongClick(v, message));
            bindContent(bubble, message, sent ? senderTextColor : receiverTextColor);
            view.findViewById(R.id.msg_status).setVisibility(sent && message.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
        }

        private void bindAvatar(EaseImageView avatar, String username) {
            avatar.setShapeType(avatarShapeType);
            avatar.setBorderWidth(EaseChatItemStyleHelper.getInstance().getBorderWidth());
            avatar.setImageDrawable(avatarDefault);
            EaseUser user = EaseIM.getInstance().getUserProvider() == null ? null : EaseIM.getInstance().getUserProvider().getUser(username);
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(avatar).load(user.getAvatar()).placeholder(avatarDefault).error(avatarDefault).into(avatar);
            }
            avatar.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarClick(username);
                }
            });
            avatar.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarLongClick(username);
                }
                return true;
            });
        }

        private void bindContent(View bubble, EMMessage message, int textColor) {
            TextView text = bubble.findViewById(R.id.tv_chatcontent);
            ImageView image = bubble.findViewById(R.id.iv_chat_image);
            text.setTextColor(textColor);
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            text.setVisibility(VISIBLE);
            image.setVisibility(GONE);
            switch (message.getType()) {
                case TXT:
                    text.setText(EaseSmileUtils.getSmiledText(getContext(), ((EMTextMessageBody) message.getBody()).getMessage()));
                    break;
                case IMAGE:
                    text.setVisibility(GONE);
                    image.setVisibility(VISIBLE);
                    Glide.with(image).load(source((EMFileMessageBody) message.getBody())).error(R.drawable.error).into(image);
                    break;
                case VOICE:
                    text.setText(((EMVoiceMessageBody) message.getBody()).getLength() + "\"");
                    text.setCompoundDrawablesRelativeWithIntrinsicBounds(android.R.drawable.ic_lock_silent_mode_off, 0, 0, 0);
                    break;
                case CUSTOM:
                    if (message.getBooleanAttribute("remote_video", false)) {
                        bindVideo(text, image, ((EMCustomMessageBody) message.getBody()).getParams());
                        break;
                    }
                    text.setText(EaseCommonUtils.getMessageDigest(message, getContext()));
                    break;
                default:
                    text.setText(EaseCommonUtils.getMessageDigest(message, getContext()));
                    break;
            }
        }

        /** A remote video: its first frame and its length (VIDEO_DURATION, milliseconds) as m:ss. */
        private void bindVideo(TextView text, ImageView image, Map<String, String> params) {
            image.setVisibility(VISIBLE);
            Glide.with(image).load(params.get("VIDEO_URL")).apply(RequestOptions.frameOf(0)).error(R.drawable.error).into(image);
            long seconds = 0;
            try {
                seconds = Long.parseLong(params.get("VIDEO_DURATION")) / 1000;
            } catch (NumberFormatException e) {
                text.setVisibility(GONE);
            }
            text.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
        }

        private Object source(EMFileMessageBody body) {
            return body.getRemoteUrl() != null ? body.getRemoteUrl() : body.getLocalUri();
        }
    }
}
