/*
 * Receives the decision DoubleClick makes for a clicked view once its delay has passed.
 */
package com.melmefen.xkchrome.sdk.view;

import android.view.View;

public interface DoubleClickListener {
    void onDoubleClick(final View view);
    void onSingleClick(final View view);
}
