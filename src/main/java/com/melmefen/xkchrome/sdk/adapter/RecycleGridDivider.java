/*
 * Spaces the items of a grid or staggered-grid RecyclerView by setting per-item offsets from the
 * span count. Outer columns get a half gap only on their inner side and middle columns get one on
 * both sides. Rows after the first get a full gap above, and the first and last rows get optional
 * top and bottom gaps. Drawing is left to the base class, so the gaps show whatever lies behind
 * the items.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels between neighbours. Half of it goes on each side of a column boundary.
     */
    private int space;
    private int color;
    private Paint mPaint;
    private boolean isDrawTop = false;
    /**
     * By default the last row gets a bottom gap and the first row gets no top gap.
     */
    private boolean isDrawBottom = true;

    public RecycleGridDivider(int space, int color) {
        this.space = space;
        this.color = color;
        initPaint();
    }

    public RecycleGridDivider() {
        this(1);
    }

    public RecycleGridDivider(int space) {
        this(space, 0);
    }

    public RecycleGridDivider(int space, boolean isDrawTop, boolean isDrawBottom) {
        this(space, 0);
        this.isDrawTop = isDrawTop;
        this.isDrawBottom = isDrawBottom;
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Stays 0 for layout managers other than the two grid types.
        int column_count = 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            column_count = layoutManager.getSpanCount();
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            column_count = layoutManager.getSpanCount();
        }
        int totalItemCount = parent.getAdapter().getItemCount();
        // Integer half: a space of 5 puts 2 on each side, so a column boundary gets 4.
        int space2 = space / 2;
        int position = parent.getChildAdapterPosition(view);

        // Positions below the span count form the first row, which gets a top gap only when
        // isDrawTop is set.
        if (position < column_count) {
            int top = isDrawTop ? space : 0;
            if (position % column_count == 0) {
                outRect.set(0, top, space2, 0);
            } else if (position % column_count == column_count - 1) {
                outRect.set(space2, top, 0, 0);
            } else {
                outRect.set(space2, top, space2, 0);
            }
        } else {
            // The last row is judged by the parity of the item count, not by the column count.
            // With 7 items only position 6 gets the bottom gap; with 8 items positions 6 and 7 do.
            int bottom = position >= totalItemCount - (totalItemCount % 2 != 0 ? 1 : 2) && isDrawBottom ? space : 0;
            if (position % column_count == 0) {
                outRect.set(0, space, space2, bottom);
            } else if (position % column_count == column_count - 1) {
                outRect.set(space2, space, 0, bottom);
            } else {
                outRect.set(space2, space, space2, bottom);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    public void setDrawTop(boolean drawTop) {
        isDrawTop = drawTop;
    }


    public void setDrawBottom(boolean drawBottom) {
        isDrawBottom = drawBottom;
    }
}
