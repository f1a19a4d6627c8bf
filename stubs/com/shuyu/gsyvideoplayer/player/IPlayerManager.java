// Stand-in for GSYVideoPlayer's IPlayerManager (library not served; a video renderer): the media
// engine a player view drives.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {
    IMediaPlayer getMediaPlayer();

    void initVideoPlayer(Context context, String url, boolean looping);

    void release();
}
