// Stand-in for the ExoPlayer media engine of the JiaoZi video player (cn.jzvd is served, its
// ExoPlayer engine is a video renderer): a clock-driven engine that decodes nothing. It keeps
// the play state, position, volume and speed, and reports prepared, rendering start and seek
// completion to the Jzvd view on the main thread.
package com.melmefen.xkchrome.sdk.view;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

public class JZMediaExo extends JZMediaInterface {
    private boolean playing;
    private long position;
    private long startedAt;
    private float speed = 1f;
    private float volume = 1f;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void prepare() {
        position = 0;
        // The data source is never opened and onPrepared always follows, unlike the ExoPlayer
        // engine, which loads jzvd's source and reports failures through onError.
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void start() {
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            handler.post(() -> jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0));
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long time) {
        position = Math.max(0, time);
        startedAt = SystemClock.uptimeMillis();
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public void release() {
        playing = false;
        position = 0;
        handler.removeCallbacksAndMessages(null);
        SAVED_SURFACE = null;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : position;
    }

    /** No media is decoded, so the length is unknown. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        volume = Math.max(leftVolume, rightVolume);
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    /** Nothing is drawn, so the surface is not used. */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
