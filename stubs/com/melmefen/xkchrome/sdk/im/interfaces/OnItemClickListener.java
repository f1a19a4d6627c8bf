// Stand-in for EaseIMKit's OnItemClickListener (renamed under sdk.im; not served under this
// name): a tap on a list row.
package com.melmefen.xkchrome.sdk.im.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
