/*
 * Sets the same outer margins around every RecyclerView item from a caller-supplied map:
 * getItemOffsets asks space for each side and writes the result into outRect, so each item
 * reserves room on all four sides.
 */
package com.melmefen.xkchrome.sdk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Adds fixed spacing around every item. The map gives pixel sizes under the keys below; a missing
 * key adds no space on that side.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    /**
     * Stored without copying and read on every layout pass, so later changes to the caller's map
     * apply at the next layout. The map must not be null.
     */
    private final HashMap<String, Integer> mSpaceValueMap;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> mSpaceValueMap) {
        this.mSpaceValueMap = mSpaceValueMap;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets identical offsets, so two neighbouring items end up separated by bottom
        // plus top; e.g. 8 and 8 leave 16 px between them.
        outRect.top = space(TOP_DECORATION);
        outRect.bottom = space(BOTTOM_DECORATION);
        outRect.left = space(LEFT_DECORATION);
        outRect.right = space(RIGHT_DECORATION);
    }

    private int space(String key) {
        Integer value = mSpaceValueMap.get(key);
        // An absent key yields 0 instead of failing on unboxing null.
        return value == null ? 0 : value;
    }
}
