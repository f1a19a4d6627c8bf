// Stand-in for EaseIMKit's OnItemLongClickListener (renamed under sdk.im; not served under this
// name): a long press on a list row; true when handled.
package com.melmefen.xkchrome.sdk.im.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
