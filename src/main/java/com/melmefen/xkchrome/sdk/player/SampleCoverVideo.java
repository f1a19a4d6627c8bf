/*
 * Extends the GSY standard player with a cover that stays up until playback shows its first frame,
 * a tap-driven sound toggle with fading hints, a double-tap callback and a heart pop animation.
 * init builds the overlay views and their fade and scale animations. Touches on the surface
 * container, and on the thumbnail once setThumbImageViewClick is called, go through one
 * GestureDetector, whose single-tap handler steps the mSoundState machine and calls adjustVolume.
 * adjustVolume and pauseLogic both reach the ExoPlayer inside IjkExo2MediaPlayer by reflection on
 * its mInternalPlayer field: the first to set volume, the second to hook the first rendered frame.
 * The mute choice is shared across players through TeamCircleGlobal.isVideoMuted, which
 * setNeedMute reads back.
 */
package com.melmefen.xkchrome.sdk.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleGlobal;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.elvishew.xlog.XLog;

import java.lang.reflect.Field;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SampleCoverVideo extends StandardGSYVideoPlayer {
    ImageView mPlayImageView;
    ImageView mHeartImageView;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Integer clamp of CPU_COUNT - 1 into 2..5, then float division, so the divisor ranges from
     * about 1.33 to 3.33. With 8 cores: min(7,5)=5, max(2,5)=5, 5/1.5 ≈ 3.33. With 2 cores:
     * min(1,5)=1, raised to 2, 2/1.5 ≈ 1.33.
     */
    private static final float CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 5)) / 1.5f;
    FrameLayout mCenterLayout;
    TextView mCenterText;
    private ObjectAnimator mTextAlphaAnimator;
    private ObjectAnimator mSoundAlphaAnimator;
    private ScaleAnimation mHeartImageAnimator;
    /**
     * Set by setMuted. When true, taps never give sound: they only re-mute and show the no-sound
     * banner.
     */
    private boolean isMuted;//表示是否需要静音

    /**
     * Stays VIDEO_FIRST until the first single tap or a setNeedMute call without isMuted moves it.
     * soundStateFirst reads it.
     */
    public int mSoundState = VIDEO_FIRST;
    public static final int VIDEO_NO_SOUND = 1;//无声音
    public static final int VIDEO_FIRST = 2;//首次播放
    public static final int VIDEO_MUTE = 3;//静音
    public static final int VIDEO_PLAYBACK_SOUND = 4;//播放音效
    /**
     * Bound to the main looper so coverDisappear can be called from a player callback and still
     * touch views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SampleCoverVideoListener sampleCoverVideoListener;

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        // The thumb layout is shown only for the unset (-1), normal and error states, so a player
        // rebuilt mid-playback does not cover its video.
        if (this.mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            this.mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }

        // Both backgrounds follow the theme color, so the area behind the video matches the app
        // while the cover is up.
        findViewById(R.id.rlRootView).setBackgroundColor(ThemeRepository.getInstance().getSystemBackgroundColor());
        findViewById(R.id.thumb).setBackgroundColor(ThemeRepository.getInstance().getSystemBackgroundColor());

        mPlayImageView = new ImageView(context);
        int size = DisplayUtils.dpToPx(context, 40f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        mPlayImageView.setLayoutParams(params);
        mPlayImageView.setColorFilter(context.getResources().getColor(R.color.whiteColor));
        addView(mPlayImageView);

        mCenterLayout = new FrameLayout(getContext());
        mCenterLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparentBlack));
        FrameLayout.LayoutParams dLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 40f));
        dLp.gravity = Gravity.CENTER;
        mCenterLayout.setLayoutParams(dLp);
        // Starts fully transparent, so the banner stays hidden until mTextAlphaAnimator drives it
        // from 1 to 0.
        mCenterLayout.setAlpha(0);
        addView(mCenterLayout);

        mCenterText = new TextView(getContext());
        FrameLayout.LayoutParams cLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cLp.gravity = Gravity.CENTER;
        mCenterText.setLayoutParams(cLp);
        mCenterText.setTextColor(getContext().getResources().getColor(R.color.whiteColor));
        mCenterText.setTextSize(16);
        mCenterText.setGravity(Gravity.CENTER);
        mCenterLayout.addView(mCenterText);

        mHeartImageView = new ImageView(getContext());
        mHeartImageView.setImageResource(R.drawable.post_like_sel);
        mHeartImageView.setVisibility(GONE);
        addView(mHeartImageView);

        // The cast relies on addView having given the heart view this container's default
        // FrameLayout params. Size and centering are then set on those params.
        FrameLayout.LayoutParams lp = (LayoutParams) mHeartImageView.getLayoutParams();
        lp.width = DisplayUtils.dpToPx(context, 30f);
        lp.height = DisplayUtils.dpToPx(context, 30f);
        lp.gravity = Gravity.CENTER;
        mHeartImageView.setLayoutParams(lp);


        // On start it sets the no-sound text and shows the banner. It then fades the banner out
        // over 2000 ms and sets it GONE at the end, so each tap replays the whole hint.
        mTextAlphaAnimator = ObjectAnimator.ofFloat(mCenterLayout, "alpha", 1f, 0);
        mTextAlphaAnimator.setDuration(2000);
        mTextAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCenterText.setText(R.string.this_video_has_no_sound);
                mCenterLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCenterLayout.setVisibility(GONE);
            }
        });

        // Same fade pattern for the sound icon. Callers set the icon image (sound or no-sound)
        // just before starting it.
        mSoundAlphaAnimator = ObjectAnimator.ofFloat(mPlayImageView, "alpha", 1f, 0);
        mSoundAlphaAnimator.setDuration(2000);
        mSoundAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mPlayImageView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPlayImageView.setVisibility(GONE);
            }
        });

        // Grows the heart from 1.0x to 1.3x around its own center over 500 ms. It is visible only
        // for the length of the animation.
        mHeartImageAnimator = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mHeartImageAnimator.setDuration(500);//设置动画持续的时间
        mHeartImageAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHeartImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHeartImageView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            Log.d("onWindowVisibilityChanged", "onWindowVisibilityChanged可见");
        } else {
            Log.d("onWindowVisibilityChanged", "onWindowVisibilityChanged不可见");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        Log.d("setViewShowState", "setViewShowState" + visibility);
        // Requests to hide the thumb layout are dropped here; only showing passes through. Hiding
        // is done by direct setVisibility calls in onSurfaceAvailable and coverDisappear instead.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }


    @Override
    public void onVideoPause() {
        super.onVideoPause();
        Log.d("onVideoPause", "onVideoPause");
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        XLog.d("onPrepared----------");
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();

        XLog.d("startAfterPrepared----------");
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        XLog.d("onSurfaceAvailable----------");

        // With texture rendering this early return leaves the cover alone. Otherwise a visible
        // thumb is hidden 200 ms after the surface arrives.
        if (GSYVideoType.getRenderType() == GSYVideoType.TEXTURE) {
            return;
        }
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mThumbImageViewLayout.setVisibility(View.INVISIBLE);
                }
            }, 200);
        }
    }

    //预览到播放
    @Override
    protected void pauseLogic(Surface surface, boolean destroyCover) {
        super.pauseLogic(surface, destroyCover);
        // Only when the cover is kept (destroyCover false) is a first-frame hook installed to take
        // the cover down later.
        if (destroyCover == false) {
            IPlayerManager manager = getGSYVideoManager().getPlayer();
            if (manager instanceof Exo2PlayerManager) {
                IMediaPlayer mediaPlayer = ((Exo2PlayerManager) manager).getMediaPlayer();
                if (mediaPlayer instanceof IjkExo2MediaPlayer) {
                    Field internalPlayer;
                    try {
                        // IjkExo2MediaPlayer keeps its ExoPlayer in the non-public mInternalPlayer
                        // field. Reflection is the only route shown to reach it.
                        internalPlayer = mediaPlayer.getClass().getDeclaredField("mInternalPlayer");
                        internalPlayer.setAccessible(true);
                        Object obj = internalPlayer.get(mediaPlayer);
                        if (obj instanceof SimpleExoPlayer) {
                            SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) obj;
                            // Hides the cover once a frame is actually drawn, not when preparation
                            // ends, so the thumbnail covers the black surface until then.
                            simpleExoPlayer.addAnalyticsListener(new AnalyticsListener() {
                                @Override
                                public void onRenderedFirstFrame(EventTime eventTime, Object o, long l) {
                                    coverDisappear(true);
                                    // Removing itself makes the listener one-shot. Each pauseLogic
                                    // call with destroyCover false adds a fresh one.
                                    simpleExoPlayer.removeAnalyticsListener(this);

                                }
                            });
                        }
                    } catch (Exception e) {
                        // Reflection errors are printed and swallowed, so no first-frame hook is
                        // added and the cover is left to the other hide paths.
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    private void coverDisappear(boolean isPreview) {
        float time;

        // Base delay in ms falls by 20 per API level, from 1000 on 21 to 820 on 30. Any other
        // level, including newer ones, uses 800.
        switch (Build.VERSION.SDK_INT) {
            case 21:
                time = 1000f;
                break;
            case 22:
                time = 980f;
                break;
            case 23:
                time = 960f;
                break;
            case 24:
                time = 940f;
                break;
            case 25:
                time = 920f;
                break;
            case 26:
                time = 900f;
                break;
            case 27:
                time = 880f;
                break;
            case 28:
                time = 860f;
                break;
            case 29:
                time = 840f;
                break;
            case 30:
                time = 820f;
                break;
            default:
                time = 800f;
                break;
        }
        // When cachePreview returns true for the origin URL, the delay is scaled by 2 /
        // CORE_POOL_SIZE. For example, API 28 on 8 cores gives 860 / 3.33 * 2 = 516.
        if (ProxyCacheManager.instance().cachePreview(getContext(), null, getOriginUrl())) {
            time = time / CORE_POOL_SIZE * 2;
        }
        if (isPreview) {
            time = time / CORE_POOL_SIZE;
        }
        // Floor of 1000 / CPU_COUNT ms. Continuing the example, the preview step gives 516 / 3.33
        // ≈ 154.8, above the 125 floor, so the cover hides after 154 ms once truncated to long.
        time = Math.max(time, 1000f / CPU_COUNT);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mThumbImageViewLayout.setVisibility(View.INVISIBLE);
            }
        }, (long) time);

    }

    protected GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (sampleCoverVideoListener != null) {
                sampleCoverVideoListener.onDoubleClick();
            }
            // Returning false leaves the tap unconsumed. Only the optional listener is told about
            // the double tap.
            return false;

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single-tap sound state machine: FIRST leads to NO_SOUND or PLAYBACK_SOUND, NO_SOUND
            // stays put, and MUTE and PLAYBACK_SOUND swap with each tap. Each branch starts a fade
            // so the user sees the result.
            switch (mSoundState) {
                case VIDEO_FIRST:
                    if (isMuted) {
                        mSoundState = VIDEO_NO_SOUND;
                        adjustVolume(true);
                        mTextAlphaAnimator.start();
                    } else {
                        mSoundState = VIDEO_PLAYBACK_SOUND;
                        // On the first tap the volume follows the shared global flag, though the
                        // icon shown is always the sound icon.
                        adjustVolume(TeamCircleGlobal.isVideoMuted);
                        mPlayImageView.setImageResource(R.drawable.ic_sound);
                        mSoundAlphaAnimator.start();
                    }
                    break;
                // A video marked muted never leaves this state; every tap re-mutes it and replays
                // the banner.
                case VIDEO_NO_SOUND:
                    adjustVolume(true);
                    mTextAlphaAnimator.start();
                    break;
                case VIDEO_MUTE:
                    mSoundState = VIDEO_PLAYBACK_SOUND;
                    // Writing the shared flag makes setNeedMute on other players pick up this
                    // choice.
                    TeamCircleGlobal.isVideoMuted = false;
                    adjustVolume(false);
                    mPlayImageView.setImageResource(R.drawable.ic_sound);
                    mSoundAlphaAnimator.start();
                    break;
                case VIDEO_PLAYBACK_SOUND:
                    mSoundState = VIDEO_MUTE;
                    TeamCircleGlobal.isVideoMuted = true;
                    adjustVolume(true);
                    mPlayImageView.setImageResource(R.drawable.ic_no_sound);
                    mSoundAlphaAnimator.start();
                    break;
            }
            // Returns whatever the base SimpleOnGestureListener returns, after the state change is
            // done.
            return super.onSingleTapConfirmed(e);
        }
    });


    @Override
    public void onClick(View v) {
        // Clicks on the surface container skip the parent's handling, so taps there only reach the
        // gesture detector.
        if (v.getId() != com.melmefen.xkchrome.sdk.R.id.surface_container) {
            super.onClick(v);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == com.melmefen.xkchrome.sdk.R.id.surface_container) {
            // The detector sees every surface touch event, which it needs to tell single from
            // double taps.
            return gestureDetector.onTouchEvent(event);
        } else {
            return super.onTouch(v, event);
        }
    }

    @Override
    public void release() {
        super.release();
        if (mTextAlphaAnimator != null) {
            mTextAlphaAnimator.cancel();
        }
        if (mSoundAlphaAnimator != null) {
            mSoundAlphaAnimator.cancel();
        }
        // The heart animation is stopped by clearing it from its view, since a ScaleAnimation is
        // owned by the view it runs on.
        if (mHeartImageAnimator != null) {
            mHeartImageView.clearAnimation();
        }
    }

    public void setMuted(boolean muted) {
        this.isMuted = muted;
    }

    //判断是否是第一次播放视频
    public boolean soundStateFirst() {
        return mSoundState == VIDEO_FIRST;

    }

    //限制音量
    public void setNeedMute() {
        Log.d("setNeedMute", "setNeedMute--" + isMuted + "mSoundState---" + mSoundState + "TeamCircleGlobal.isVideoMuted---" + TeamCircleGlobal.isVideoMuted);

        // A muted video is silenced without touching mSoundState, so a first-time video stays
        // VIDEO_FIRST. Otherwise both volume and state follow the shared global flag.
        if (isMuted) {
            adjustVolume(true);
        } else {
            if (TeamCircleGlobal.isVideoMuted) {
                mSoundState = VIDEO_MUTE;
                adjustVolume(true);
            } else {
                mSoundState = VIDEO_PLAYBACK_SOUND;
                adjustVolume(false);
            }
        }

    }

    //调节音量
    public boolean adjustVolume(boolean isMute) {
        Log.d("adjustVolume", "adjustVolume---" + isMute);

        // Stays false when any link is missing: no manager, no player, a media player that is not
        // IjkExo2MediaPlayer, or a null internal player that is not an ExoPlayer.
        boolean adjusted = false;
        GSYVideoViewBridge videoManager = getGSYVideoManager();
        if (videoManager != null) {
            IPlayerManager manager = videoManager.getPlayer();
            if (manager != null) {
                Log.d("IPlayerManager", "IPlayerManager---" + isMute);

                IMediaPlayer mediaPlayer = manager.getMediaPlayer();
                if (mediaPlayer != null && mediaPlayer instanceof IjkExo2MediaPlayer) {
                    Log.d("IjkExo2MediaPlayer", "IjkExo2MediaPlayer---" + isMute);

                    Field internalPlayer;
                    try {
                        // Same reflective lookup as pauseLogic. Any exception is printed and the
                        // method returns the current value of adjusted.
                        internalPlayer = mediaPlayer.getClass().getDeclaredField("mInternalPlayer");
                        internalPlayer.setAccessible(true);
                        Object obj = internalPlayer.get(mediaPlayer);
                        if (obj != null) {
                            Log.d("mInternalPlayer", "mInternalPlayer---" + obj.toString());

                            if (obj instanceof ExoPlayer) {
                                Log.d("SimpleExoPlayer", "SimpleExoPlayer---" + isMute);

                                // Set before setVolume, so true means an ExoPlayer was reached.
                                // Volume is all or nothing: 0 for mute, 1 for full.
                                adjusted = true;
                                if (isMute) {
                                    ((ExoPlayer) obj).setVolume(0f);
                                } else {
                                    ((ExoPlayer) obj).setVolume(1f);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return adjusted;
    }

    public void setSampleCoverVideoListener(SampleCoverVideoListener sampleCoverVideoListener) {
        this.sampleCoverVideoListener = sampleCoverVideoListener;
    }

    public interface SampleCoverVideoListener {
        void onDoubleClick();
    }

    public void setThumbImageViewClick() {
        if (mThumbImageView != null) {
            mThumbImageView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Thumbnail taps feed the same detector as the surface, so sound toggling and
                    // double tap work while the cover is shown. Returning true consumes every
                    // touch on the thumbnail.
                    gestureDetector.onTouchEvent(event);
                    return true;
                }

            });
        }
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    @Override
    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setHeartImageView(int paddingBottom) {

    }

    public void animateHeart() {
        mHeartImageView.startAnimation(mHeartImageAnimator);
        // Hides the heart after the animation's duration through this posted runnable, as well as
        // through the animation listener's end callback.
        mHeartImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHeartImageView.setVisibility(GONE);
            }
        }, mHeartImageAnimator.getDuration());
        this.invalidate();
    }


    public void setSurfaceToPlay() {
        // Re-adds the render view and registers this view as the shared manager's listener again,
        // so playback callbacks reach this player after its surface is rebuilt.
        addTextureView();
        getGSYVideoManager().setListener(this);
        checkoutState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d("onLayout", "onLayout" + left + "top--" + top + "right" + right + "bottom" + bottom + "changed" + changed);


        super.onLayout(changed, left, top, right, bottom);
    }
}
