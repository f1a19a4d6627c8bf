// Stand-in for EaseIMKit's EaseAdapterDelegate (renamed under sdk.im; not served under this
// name): one kind of row of an EaseBaseDelegateAdapter.
package com.melmefen.xkchrome.sdk.im.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EaseAdapterDelegate<T, VH extends RecyclerView.ViewHolder> {
    public abstract boolean isForViewType(T item, int position);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int position, T item);
}
