// Stand-in for EaseIMKit's EaseConversationListLayout (renamed under sdk.im; not served under this
// name): the signed-in user's conversations that hold messages. Pinned ones (an ext field holding
// the time of pinning) come first, newest pin first, then the rest by last message, newest first.
// A long press offers to delete the conversation.
package com.melmefen.xkchrome.sdk.im.modules.conversation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.interfaces.OnItemClickListener;
import com.melmefen.xkchrome.sdk.im.interfaces.OnPopupMenuItemClickListener;
import com.melmefen.xkchrome.sdk.im.modules.conversation.adapter.EaseConversationListAdapter;
import com.melmefen.xkchrome.sdk.im.modules.conversation.delegate.EaseConversationDelegate;
import com.melmefen.xkchrome.sdk.im.modules.conversation.interfaces.OnConversationLoadListener;
import com.melmefen.xkchrome.sdk.im.modules.conversation.model.EaseConversationInfo;
import com.melmefen.xkchrome.sdk.im.modules.conversation.model.EaseConversationSetStyle;
import com.melmefen.xkchrome.sdk.im.utils.EaseCommonUtils;
import com.melmefen.xkchrome.sdk.im.widget.EaseRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EaseConversationListLayout extends LinearLayout {
    private final EaseConversationSetStyle setStyle = new EaseConversationSetStyle();
    private final EaseConversationListAdapter adapter = new EaseConversationListAdapter();
    private OnConversationLoadListener loadListener;
    private OnItemClickListener itemClickListener;
    private OnPopupMenuItemClickListener menuItemClickListener;

    public EaseConversationListLayout(Context context) {
        this(context, null);
    }

    public EaseConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_conversation_list, this);
        EaseRecyclerView recyclerView = findViewById(R.id.rv_conversation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.addDelegate(new EaseConversationDelegate(setStyle));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        });
        adapter.setOnItemLongClickListener(this::showMenu);
    }

    public EaseConversationListAdapter getListAdapter() {
        return adapter;
    }

    public void setTitleTextColor(int color) {
        setStyle.setTitleTextColor(color);
        adapter.notifyDataSetChanged();
    }

    public void setContentTextColor(int color) {
        setStyle.setContentTextColor(color);
        adapter.notifyDataSetChanged();
    }

    public void setDateTextColor(int color) {
        setStyle.setDateTextColor(color);
        adapter.notifyDataSetChanged();
    }

    public void setSplitLineColor(int color) {
        setStyle.setSplitLineColor(color);
        adapter.notifyDataSetChanged();
    }

    public void setItemBackGround(Drawable background) {
        setStyle.setItemBackground(background);
        adapter.notifyDataSetChanged();
    }

    public EaseConversationInfo getItem(int position) {
        return adapter.getItem(position);
    }

    public void setOnConversationLoadListener(OnConversationLoadListener listener) {
        this.loadListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPopupMenuItemClickListener(OnPopupMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** Reloads the conversations from the IM client and tells the load listener. */
    public void loadDefaultData() {
        List<EMConversation> pinned = new ArrayList<>();
        List<EMConversation> others = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getAllMsgCount() == 0) {
                continue;
            }
            String ext = conversation.getExtField();
            if (!TextUtils.isEmpty(ext) && EaseCommonUtils.isTimestamp(ext)) {
                pinned.add(conversation);
            } else {
                others.add(conversation);
            }
        }
        Collections.sort(pinned, (a, b) -> Long.compare(Long.parseLong(b.getExtField()), Long.parseLong(a.getExtField())));
        Collections.sort(others, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        pinned.addAll(others);
        List<EaseConversationInfo> data = new ArrayList<>();
        for (EMConversation conversation : pinned) {
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            info.setTimestamp(conversation.getLastMessage().getMsgTime());
            data.add(info);
        }
        adapter.setData(data);
        if (loadListener != null) {
            loadListener.loadDataFinish(data);
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void refreshList(int position) {
        adapter.notifyItemChanged(position);
    }

    /** Deletes the conversation and its messages and drops its row. */
    public void deleteConversation(int position) {
        EaseConversationInfo info = adapter.getItem(position);
        if (info == null) {
            return;
        }
        if (info.getInfo() instanceof EMConversation) {
            EMClient.getInstance().chatManager().deleteConversation(((EMConversation) info.getInfo()).conversationId(), true);
        }
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * This stub's long-press menu holds only Delete, while EaseIMKit's own conversation menu also
     * offers items such as pinning and marking as read.
     */
    private boolean showMenu(View view, int position) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add(Menu.NONE, R.id.action_con_delete, 0, R.string.delete);
        menu.setOnMenuItemClickListener(item -> menuItemClickListener != null && menuItemClickListener.onMenuItemClick(item, position));
        menu.show();
        return true;
    }
}
