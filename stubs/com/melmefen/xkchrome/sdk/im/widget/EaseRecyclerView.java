// Stand-in for EaseIMKit's EaseRecyclerView (renamed under sdk.im; not served under this name):
// the kit's list view.
package com.melmefen.xkchrome.sdk.im.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class EaseRecyclerView extends RecyclerView {
    public EaseRecyclerView(Context context) {
        super(context);
    }

    public EaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
