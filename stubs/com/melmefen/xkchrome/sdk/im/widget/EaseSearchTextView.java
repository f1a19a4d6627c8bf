// Stand-in for EaseIMKit's EaseSearchTextView (renamed under sdk.im; not served under this name):
// a tappable search field that only opens the search screen, showing a search icon and hint.
package com.melmefen.xkchrome.sdk.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmefen.xkchrome.sdk.R;

public class EaseSearchTextView extends AppCompatTextView {
    public EaseSearchTextView(Context context) {
        this(context, null);
    }

    public EaseSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getHint() == null) {
            setHint(R.string.common_search);
        }
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setCompoundDrawablePadding(padding);
        setCompoundDrawablesRelativeWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
    }
}
