/*
 * Video player view built on the GSY standard player that keeps a cover thumbnail showing until
 * playback has visibly started, and lets callers take over touch and click handling or mute the
 * sound. Since setViewShowState turns down every request to hide the thumbnail, the cover is
 * hidden only by direct setVisibility calls. That happens shortly after a surface appears for
 * non-texture rendering, or after a computed delay once ExoPlayer reports its first rendered frame
 * following a surface change. The first-frame hook and adjustVolume both reach the underlying
 * SimpleExoPlayer by reading the wrapper's private mInternalPlayer field through reflection.
 */
package com.melmefen.xkchrome.sdk.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.elvishew.xlog.XLog;

import java.lang.reflect.Field;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LocalCoverVideo extends StandardGSYVideoPlayer {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Divisor that shortens the cover delay: CPU_COUNT - 1 is clamped to 2..5, then divided by
     * 1.5. For example, 8 cores give min(7,5)=5 and 5/1.5≈3.33, while 2 cores give max(2,1)=2 and
     * 2/1.5≈1.33.
     */
    private static final float CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 5)) / 1.5f;
    /**
     * Main-looper handler, so the delayed cover hide in coverDisappear runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    TextView mCenterText;
    private OnLocalTouchListener onLocalTouchListener;
    private OnLocalClickListener onLocalClickListener;

    public LocalCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalCoverVideo(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Shows the cover when the state is -1, normal or error.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 40));
        layoutParams.gravity = Gravity.CENTER;
        // The centre label gets white 16sp text, centred within wrap-content layout params.
        mCenterText = new TextView(getContext());
        FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        mCenterText.setLayoutParams(params);
        mCenterText.setTextColor(getContext().getResources().getColor(R.color.whiteColor));
        mCenterText.setTextSize(16);

        mCenterText.setGravity(Gravity.CENTER);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        XLog.d("onSurfaceUpdated----------");
        if (mThumbImageViewLayout != null) {
            int visibility = mThumbImageViewLayout.getVisibility();
        }
    }



    @Override
    protected void setViewShowState(View view, int visibility) {
        // Drops every request from the base player to make the cover anything other than VISIBLE,
        // so it stays up through state changes; the cover is hidden only by the direct
        // setVisibility calls in this class.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        XLog.d("onSurfaceAvailable----------");
        // When the render type is not TEXTURE and the cover is still visible, the cover is hidden
        // 200 ms after the surface appears; with TEXTURE rendering this branch does nothing.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE && mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mThumbImageViewLayout.setVisibility(INVISIBLE);
                }
            }, 200);
        }
    }

    @Override
    protected void pauseLogic(Surface surface, boolean sameSurface) {
        super.pauseLogic(surface, sameSurface);
       // A one-shot first-frame listener is attached only when playback moves to a different
       // surface, and only if the manager is an Exo2PlayerManager wrapping an IjkExo2MediaPlayer.
       if(!sameSurface){
           IPlayerManager player = getGSYVideoManager().getPlayer();
           if(player instanceof Exo2PlayerManager){
               IMediaPlayer iMediaPlayer = ((Exo2PlayerManager) player).getMediaPlayer();
               if (iMediaPlayer instanceof IjkExo2MediaPlayer) {
                   IjkExo2MediaPlayer mediaPlayer = (IjkExo2MediaPlayer) iMediaPlayer;
                   try {
                       // The wrapper does not expose its SimpleExoPlayer, so the private
                       // mInternalPlayer field is read reflectively; on any exception the trace is
                       // printed and no listener is added.
                       Field mInternalPlayer = mediaPlayer.getClass().getDeclaredField("mInternalPlayer");
                       mInternalPlayer.setAccessible(true);
                       Object oj = mInternalPlayer.get(mediaPlayer);
                       if (oj instanceof SimpleExoPlayer) {
                           SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer)oj;
                           simpleExoPlayer.addAnalyticsListener(new AnalyticsListener() {
                               @Override
                               public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {

                                   coverDisappear(true);
                                   // The listener removes itself, so the hide is scheduled once
                                   // per surface change.
                                   simpleExoPlayer.removeAnalyticsListener(this);
                               }

                           });
                       }
                   } catch (Exception ex) {
                       ex.printStackTrace();
                   }
               }
           }

       }


    }
    /**
     * Hides the cover after a delay in milliseconds. The base is 1000 on API 21, falling by 20 per
     * level to 820 on API 30, and 800 otherwise. It is cut when the URL has a cached preview, cut
     * again when isStart is true, and never drops below 1000 / CPU_COUNT.
     */
    private void coverDisappear(boolean isStart) {
        //计算首开时间占比
        float scale = 1f;
        int level = Build.VERSION.SDK_INT;
        switch (level) {
            case Build.VERSION_CODES.LOLLIPOP: {
                //21
                scale = 1000f;
                break;
            }
            case Build.VERSION_CODES.LOLLIPOP_MR1: {
                //22
                scale = 980f;
                break;
            }
            case Build.VERSION_CODES.M: {
                //23
                scale = 960f;
                break;
            }
            case Build.VERSION_CODES.N: {
                //24
                scale = 940f;
                break;
            }
            case Build.VERSION_CODES.N_MR1: {
                //25
                scale = 920f;
                break;
            }
            case Build.VERSION_CODES.O: {
                //26
                scale = 900f;
                break;
            }
            case Build.VERSION_CODES.O_MR1: {
                //27
                scale = 880f;
                break;
            }
            case Build.VERSION_CODES.P: {
                //28
                scale = 860f;
                break;
            }
            case Build.VERSION_CODES.Q: {
                //29
                scale = 840f;
                break;
            }
            case Build.VERSION_CODES.R: {
                //30
                scale = 820f;
                break;
            }

            default: {
                //其他
                scale = 800f;
            }
        }
        //根据预缓存情况，减少时间
        if (ProxyCacheManager.instance().cachePreview(LocalCoverVideo.this.getContext(), null, getOriginUrl())) {
            // A cached preview gives base / CORE_POOL_SIZE * 2; for example, API 29 on 8 cores
            // gives 840 / 3.33 * 2 ≈ 504.
            scale = scale / CORE_POOL_SIZE * 2;
        }
        //首帧已渲染时，再减少时间
        if (isStart) {
            // Continuing the example, 504 / 3.33 ≈ 151.
            scale = scale / CORE_POOL_SIZE;
        }
        //最低 1000 / CPU 核心数 毫秒
        scale = Math.max(scale, 1000f / CPU_COUNT);
        // The floor on 8 cores is 1000 / 8 = 125, so the example's 151 stands; the cast to long
        // drops the fraction.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }, (long) scale);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A registered local touch listener replaces the base touch handling entirely, and its
        // result is returned unchanged.
        if (onLocalTouchListener != null) {
            return onLocalTouchListener.onTouch(v, event);
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onClick(View v) {
        // A registered local click listener takes every click, and the base click handling is
        // skipped.
        if (onLocalClickListener != null) {
            onLocalClickListener.onClick(v);
            return;
        }
        super.onClick(v);
    }


    @Override
    public boolean isInPlayingState() {
        // True only in CURRENT_STATE_PLAYING; every other state returns false.
        return mCurrentState == CURRENT_STATE_PLAYING;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    @Override
    public View getThumbImageView() {
        return mThumbImageView;
    }

    /**
     * Sets the underlying SimpleExoPlayer's volume to 0 (silence) or 1, reaching it by reflection
     * as pauseLogic does. Returns true only when that player was found; it returns false if the
     * manager, player or wrapper is null or of another type, or if reflection fails.
     */
    public boolean adjustVolume(boolean silence) {
        boolean ret = false;
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager != null) {
            IPlayerManager playerManager = manager.getPlayer();
            if (playerManager != null) {
                IMediaPlayer mediaPlayer = playerManager.getMediaPlayer();
                if ((mediaPlayer != null) && (mediaPlayer instanceof IjkExo2MediaPlayer)) {
                    IjkExo2MediaPlayer iMediaPlayer = (IjkExo2MediaPlayer)mediaPlayer;
                    try {
                        Field mInternalPlayer = iMediaPlayer.getClass().getDeclaredField("mInternalPlayer");
                        mInternalPlayer.setAccessible(true);
                        Object oj = mInternalPlayer.get(iMediaPlayer);
                        if ((oj != null) && (oj instanceof SimpleExoPlayer)) {
                            ret = true;
                            SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer)oj;
                            if (silence) {
                                simpleExoPlayer.setVolume(0);
                            } else {
                                simpleExoPlayer.setVolume(1);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Passing null restores the base handling; the click setter below works the same way.
     */
    public void setOnLocalTouchListener(OnLocalTouchListener onTouchListener) {
        this.onLocalTouchListener = onTouchListener;
    }

    public void setOnLocalClickListener(OnLocalClickListener onClickListener) {
        this.onLocalClickListener = onClickListener;
    }

    public interface OnLocalTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    public interface OnLocalClickListener {
        void onClick(View v);
    }

}
