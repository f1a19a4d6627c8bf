// Stand-in for EaseIMKit's EaseDefaultConversationDelegate (renamed under sdk.im; not served
// under this name): draws a conversation row (ease_item_row_chat_history) in the list's style;
// subclasses fill in its content. Unread messages show as a red count, or as a red dot for a
// muted conversation.
package com.melmefen.xkchrome.sdk.im.modules.conversation.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.adapter.EaseAdapterDelegate;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.EaseChatItemStyleHelper;
import com.melmefen.xkchrome.sdk.im.modules.conversation.model.EaseConversationInfo;
import com.melmefen.xkchrome.sdk.im.modules.conversation.model.EaseConversationSetStyle;
import com.melmefen.xkchrome.sdk.im.widget.EaseImageView;

public abstract class EaseDefaultConversationDelegate extends EaseAdapterDelegate<EaseConversationInfo, EaseDefaultConversationDelegate.ViewHolder> {
    protected EaseConversationSetStyle setModel;

    public EaseDefaultConversationDelegate(EaseConversationSetStyle setStyle) {
        this.setModel = setStyle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_item_row_chat_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, EaseConversationInfo item) {
        if (setModel.getTitleTextColor() != 0) {
            holder.name.setTextColor(setModel.getTitleTextColor());
        }
        if (setModel.getContentTextColor() != 0) {
            holder.message.setTextColor(setModel.getContentTextColor());
        }
        if (setModel.getDateTextColor() != 0) {
            holder.time.setTextColor(setModel.getDateTextColor());
        }
        if (setModel.getSplitLineColor() != 0) {
            holder.split.setBackgroundColor(setModel.getSplitLineColor());
        }
        if (setModel.getItemBackground() != null && setModel.getItemBackground().getConstantState() != null) {
            holder.itemView.setBackground(setModel.getItemBackground().getConstantState().newDrawable().mutate());
        }
        holder.avatar.setShapeType(1);
        holder.avatar.setBorderWidth(EaseChatItemStyleHelper.getInstance().getBorderWidth());
        holder.unreadNumber.setVisibility(View.GONE);
        holder.unreadDot.setVisibility(View.GONE);
        holder.mMsgState.setVisibility(View.GONE);
        holder.message.setText("");
        holder.time.setText("");
        onBindConViewHolder(holder, position, item);
    }

    protected abstract void onBindConViewHolder(ViewHolder holder, int position, EaseConversationInfo bean);

    /** The count, "99+" above 99; nothing when there is no unread message. */
    protected void showUnreadNum(ViewHolder holder, int unreadMsgCount) {
        holder.unreadDot.setVisibility(View.GONE);
        if (unreadMsgCount > 0) {
            holder.unreadNumber.setText(unreadMsgCount > 99 ? "99+" : String.valueOf(unreadMsgCount));
            holder.unreadNumber.setVisibility(View.VISIBLE);
        } else {
            holder.unreadNumber.setVisibility(View.GONE);
        }
    }

    protected void showUnreadNumWithMute(ViewHolder holder, int unreadMsgCount) {
        holder.unreadNumber.setVisibility(View.GONE);
        holder.unreadDot.setVisibility(unreadMsgCount > 0 ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final Context mContext;
        public final View listIteaseLayout;
        public final EaseImageView avatar;
        public final TextView name;
        public final TextView message;
        public final TextView time;
        public final TextView mentioned;
        public final ImageView mMsgState;
        public final RelativeLayout rlTag;
        public final RecyclerView rvUserTag;
        public final View viewBg;
        final TextView unreadNumber;
        final TextView unreadDot;
        final View split;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            listIteaseLayout = itemView;
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            message = itemView.findViewById(R.id.message);
            time = itemView.findViewById(R.id.time);
            mentioned = itemView.findViewById(R.id.mentioned);
            mMsgState = itemView.findViewById(R.id.msg_state);
            mMsgState.setImageResource(android.R.drawable.stat_notify_error);
            rlTag = itemView.findViewById(R.id.rlTag);
            rvUserTag = itemView.findViewById(R.id.rvUserTag);
            viewBg = itemView.findViewById(R.id.viewBg);
            split = itemView.findViewById(R.id.vSplit);
            unreadNumber = itemView.findViewById(R.id.unread_msg_number);
            unreadNumber.setTextColor(Color.WHITE);
            unreadNumber.setBackground(badge(GradientDrawable.RECTANGLE));
            int padding = (int) (4 * mContext.getResources().getDisplayMetrics().density);
            unreadNumber.setPadding(padding * 2, 0, padding * 2, 0);
            unreadDot = itemView.findViewById(R.id.vUnreadDot);
            unreadDot.setBackground(badge(GradientDrawable.OVAL));
            unreadDot.setWidth(padding * 2);
            unreadDot.setHeight(padding * 2);
        }

        private static GradientDrawable badge(int shape) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(shape);
            drawable.setColor(Color.RED);
            drawable.setCornerRadius(100);
            return drawable;
        }
    }
}
