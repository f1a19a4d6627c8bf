// Stand-in for EaseIMKit's EaseBaseDelegateAdapter (renamed under sdk.im; not served under this
// name): an adapter whose rows are drawn by the first added delegate that takes the item.
package com.melmefen.xkchrome.sdk.im.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EaseBaseDelegateAdapter<T> extends EaseBaseRecyclerViewAdapter<T> {
    private final List<EaseAdapterDelegate<T, RecyclerView.ViewHolder>> delegates = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void addDelegate(EaseAdapterDelegate<T, ? extends RecyclerView.ViewHolder> delegate) {
        delegates.add((EaseAdapterDelegate<T, RecyclerView.ViewHolder>) delegate);
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.isEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        T item = mData.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalStateException("No delegate for the item at " + position);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position, T item) {
        delegates.get(holder.getItemViewType()).onBindViewHolder(holder, position, item);
    }
}
