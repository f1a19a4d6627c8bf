// Stand-in for EaseIMKit's EasyVideoPlayer (renamed under sdk.im; not served under this name; a
// video renderer): the player frame of the kit's local video screen, which no screen of the app
// opens; a plain container.
package com.melmefen.xkchrome.sdk.im.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EasyVideoPlayer extends FrameLayout {
    public EasyVideoPlayer(Context context) {
        super(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
