/*
 * Binds chat-history search results. onBindItem takes the sender's name and avatar from the
 * signed-in user for sent messages and from IMUserRepository's cache otherwise. It then passes the
 * text through highlight, which reads the keyword field that setKeyword maintains, so changing the
 * keyword redraws every row.
 */
package com.melmefen.xkchrome.sdk.im.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.IMUserInfo;
import com.melmefen.xkchrome.sdk.im.utils.EaseDateUtils;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;

import java.util.Date;
import java.util.Locale;

/**
 * Messages found in one chat: the sender's avatar and name, the text with every match of the
 * keyword in the theme's main colour, and the time.
 */
public class IMSearchChatContentAdapter extends EaseBaseRecyclerViewAdapter<EMMessage> {
    /**
     * Never null, because setKeyword maps null to empty, and an empty keyword turns highlighting
     * off.
     */
    private String keyword = "";

    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        // The whole list is redrawn because every visible row's spans depend on the keyword.
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_item_row_chat_history, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position, EMMessage item) {
        View view = holder.itemView;
        ImageView avatar = view.findViewById(R.id.avatar);
        TextView name = view.findViewById(R.id.name);
        TextView message = view.findViewById(R.id.message);
        TextView time = view.findViewById(R.id.time);
        // The tag row of this shared layout is not used for search results.
        view.findViewById(R.id.rvUserTag).setVisibility(View.GONE);
        name.setTextColor(ThemeRepository.getInstance().getMainTextColor());
        message.setTextColor(ThemeRepository.getInstance().getSecondaryTextColor());
        time.setTextColor(ThemeRepository.getInstance().getSecondaryTextColor());

        if (item.direct() == EMMessage.Direct.SEND) {
            name.setText(UserRepository.getInstance().getMe().getAccountName());
            ImageUtils.loadAvatar(UserRepository.getInstance().getAvatarUrl(), avatar);
        } else {
            // The sender's IM id is the cache key. With no cached profile the raw id is shown and
            // a null avatar URL is passed.
            IMUserInfo imUserInfo = IMUserRepository.getInstance().getIMUserInfo(item.getFrom());
            name.setText(imUserInfo == null ? item.getFrom() : imUserInfo.getNickname());
            ImageUtils.loadAvatar(imUserInfo == null ? null : imUserInfo.getAvatarUrl(), avatar);
        }
        // Every item is cast to a text body, so only text messages may be given to this adapter.
        message.setText(highlight(((EMTextMessageBody) item.getBody()).getMessage()));
        time.setText(EaseDateUtils.getTimestampString(view.getContext(), new Date(item.getMsgTime())));
    }

    /** Matches ignore case, as the search does. */
    private CharSequence highlight(String text) {
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        // Both strings are lowered with Locale.ROOT so matching ignores case and does not depend
        // on the device language, and the found indexes are applied to the original text. For
        // example, "Hello hello" with keyword "HeLLo" colours 0 to 5 and 6 to 11.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKeyword = keyword.toLowerCase(Locale.ROOT);
        int index = lowerText.indexOf(lowerKeyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ThemeRepository.getInstance().getMainColor()),
                    index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at the end of the last match, so overlapping matches are
            // skipped: "aaa" with keyword "aa" colours only 0 to 2.
            index = lowerText.indexOf(lowerKeyword, index + keyword.length());
        }
        return spannable;
    }
}
