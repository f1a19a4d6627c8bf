// Stand-in for EaseIMKit's popup menu listener of lists (renamed under sdk.im; not served under
// this name): an item chosen in a row's long-press menu; true when handled.
package com.melmefen.xkchrome.sdk.im.interfaces;

import android.view.MenuItem;

public interface OnPopupMenuItemClickListener {
    boolean onMenuItemClick(MenuItem item, int position);
}
