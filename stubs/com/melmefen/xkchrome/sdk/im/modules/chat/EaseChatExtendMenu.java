// Stand-in for EaseIMKit's EaseChatExtendMenu (renamed under sdk.im; not served under this name):
// the grid of registered extra actions (icon and name) under the chat input.
package com.melmefen.xkchrome.sdk.im.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.IChatExtendMenu;

import java.util.ArrayList;
import java.util.List;

public class EaseChatExtendMenu extends LinearLayout implements IChatExtendMenu {
    public interface OnExtendMenuItemClickListener {
        void onChatExtendMenuItemClick(View view, int itemId);
    }

    private final List<int[]> items = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private OnExtendMenuItemClickListener listener;

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_layout_chat_extend_menu, this);
        // The page indicator is hidden and every item sits in one scrolling four-column grid,
        // whereas EaseIMKit splits the items into pages and shows the indicator under them.
        findViewById(R.id.rv_indicator).setVisibility(GONE);
        RecyclerView recyclerView = findViewById(R.id.rv_extend_menu);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_chat_menu_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                int[] item = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.text)).setText(item[0]);
                ((ImageView) holder.itemView.findViewById(R.id.image)).setImageResource(item[1]);
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onChatExtendMenuItemClick(v, item[2]);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void setOnExtendMenuItemClickListener(OnExtendMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void registerMenuItem(int nameRes, int drawableRes, int itemId) {
        items.add(new int[]{nameRes, drawableRes, itemId});
        adapter.notifyDataSetChanged();
    }
}
