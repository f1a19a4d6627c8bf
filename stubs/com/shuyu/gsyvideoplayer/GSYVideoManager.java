// Stand-in for GSYVideoPlayer's GSYVideoManager (library not served; a video renderer): keeps the
// one active player view, its media engine and the mute flag, and forwards pause, resume and
// release to that player.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoManager implements GSYVideoViewBridge {
    private static GSYVideoManager sInstance;
    private StandardGSYVideoPlayer mListener;
    private IPlayerManager mPlayerManager;
    private boolean mNeedMute;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Pauses the active player. */
    public static void onPause() {
        StandardGSYVideoPlayer player = instance().listener();
        if (player != null) {
            player.onVideoPause();
        }
    }

    /** Resumes the active player if it was paused. */
    public static void onResume() {
        StandardGSYVideoPlayer player = instance().listener();
        if (player != null) {
            player.onVideoResume();
        }
    }

    /** Stops and releases the active player and its engine. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = instance().listener();
        if (player != null) {
            player.release();
        }
        instance().releaseMediaPlayer();
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
        applyVolume();
    }

    public boolean isNeedMute() {
        return mNeedMute;
    }

    @Override
    public IPlayerManager getPlayer() {
        return mPlayerManager;
    }

    @Override
    public void setListener(StandardGSYVideoPlayer listener) {
        mListener = listener;
    }

    @Override
    public StandardGSYVideoPlayer listener() {
        return mListener;
    }

    /**
     * Takes only a context, a URL and the looping flag. The library's prepare takes the URL with a
     * header map, looping, speed and cache settings instead.
     */
    @Override
    public void prepare(Context context, String url, boolean looping) {
        releaseMediaPlayer();
        mPlayerManager = PlayerFactory.getPlayManager();
        mPlayerManager.initVideoPlayer(context, url, looping);
        applyVolume();
    }

    @Override
    public void releaseMediaPlayer() {
        if (mPlayerManager != null) {
            mPlayerManager.release();
            mPlayerManager = null;
        }
    }

    private void applyVolume() {
        IMediaPlayer mediaPlayer = mPlayerManager == null ? null : mPlayerManager.getMediaPlayer();
        if (mediaPlayer != null) {
            float volume = mNeedMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }
}
