// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (library not served; a video renderer): what a
// player view asks of the manager that holds the active player and its media engine.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public interface GSYVideoViewBridge {
    IPlayerManager getPlayer();

    void setListener(StandardGSYVideoPlayer listener);

    StandardGSYVideoPlayer listener();

    /** Replaces the current engine with a new one for url. */
    void prepare(Context context, String url, boolean looping);

    void releaseMediaPlayer();
}
