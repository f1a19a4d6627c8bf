/*
 * Runs on every draw of the list, after the items are drawn. It finds the first laid-out child
 * whose llCircleTag is visible, decides from that row's position whether the pinned strip should
 * show, and calls SortShowListener.showSort only when that decision differs from the last one.
 */
package com.melmefen.xkchrome.sdk.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;

/**
 * Watches the feed's tag strip row (the row whose llCircleTag is visible) and tells the listener
 * to show the pinned copy of the strip once that row has scrolled up past the top, and to hide it
 * when the row is fully back in view.
 */
public class StickyItemDecorator extends RecyclerView.ItemDecoration {

    private final SortShowListener sortShowListener;
    /**
     * Null until the first draw, so the first pass always reports its decision even when that
     * decision is to hide the strip.
     */
    private Boolean isShowing;

    public StickyItemDecorator(SortShowListener sortShowListener) {
        this.sortShowListener = sortShowListener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        View stripRow = null;
        // Only laid-out children are scanned, top to bottom; the first row with a visible strip
        // wins.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            View strip = child.findViewById(R.id.llCircleTag);
            if (strip != null && strip.getVisibility() == View.VISIBLE) {
                stripRow = child;
                break;
            }
        }
        boolean show;
        if (stripRow != null) {
            // A negative top means the row has started to go above the list's top edge; e.g. top
            // -1 shows the pinned strip and top 0 hides it.
            show = stripRow.getTop() < 0;
        } else {
            // The strip row sits near the start of the list, so when it is not laid out the list
            // has scrolled past it, unless the list is still at its first row.
            View first = parent.getChildAt(0);
            // An empty list, or a first laid-out row at adapter position 0, keeps the strip
            // hidden; a NO_POSITION result of -1 also fails the > 0 test.
            show = first != null && parent.getChildAdapterPosition(first) > 0;
        }
        // Deduplicates the calls, since onDrawOver runs on every frame while scrolling.
        if (isShowing == null || isShowing != show) {
            isShowing = show;
            sortShowListener.showSort(show);
        }
    }

    public interface SortShowListener {
        void showSort(boolean isShow);
    }
}
