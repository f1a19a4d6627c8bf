// Stand-in for Flipboard bottomsheet's ImagePickerSheetImageView (library not served): a small
// replacement, an ImageView kept square (as tall as it is wide) for the picker sheet's grid.
package com.melmefen.xkchrome.sdk.view.bottomsheet.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImagePickerSheetImageView extends AppCompatImageView {

    public ImagePickerSheetImageView(Context context) {
        this(context, null);
    }

    public ImagePickerSheetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
