/*
 * Video player view built on JzvdStd that hides the stock start button, spinner and fullscreen
 * button, and uses taps to control sound instead. A GestureDetector receives touches from the
 * surface container and the poster. A confirmed single tap moves mSoundState through the mute
 * states, sets the media volume through adjustVolume and setMute, and flashes either a sound icon
 * or a "no sound" banner using 2-second fade animators. Three values decide the volume:
 * mSoundState, the per-instance isMuted flag and the shared TeamCircleGlobal.isVideoMuted flag.
 * setNeedMute applies them again whenever the player enters the preparing-playing or complete UI,
 * while double taps go to the registered listener and animateHeart plays a short heart scale
 * effect.
 */
package com.melmefen.xkchrome.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleGlobal;
import com.melmefen.xkchrome.sdk.player.SampleCoverVideo;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;

public class MyJzvdStdNoTitleNoClarity extends JzvdStd {

    /**
     * Scales the heart from 1x to 1.3x about its centre over 500 ms; its listener shows the heart
     * when the animation starts and hides it when it ends.
     */
    private ScaleAnimation mHeartImageAnimator;

    /**
     * Fades the centre banner from opaque to clear over 2 s. On each start it sets the banner text
     * and makes the banner visible, then hides it at the end, so every start shows the message
     * again.
     */
    private ObjectAnimator mTextAlphaAnimator;

    /**
     * 无声音提示
     */
    public static final int VIDEO_NO_SOUND = 1;
    /**
     * 初次禁音提示
     */
    public static final int VIDEO_FIRST = 2;
    /**
     * 禁音
     */
    public static final int VIDEO_MUTE = 3;
    /**
     * 解除禁音
     */
    public static final int VIDEO_PLAYBACK_SOUND = 4;
    /**
     * True when the clip is treated as silent; set through setMuted and read by setNeedMute and by
     * the first single tap.
     */
    private boolean isMuted;

    /**
     * Stays VIDEO_FIRST until a single tap, or a setNeedMute call with isMuted false, moves it to
     * another state; soundStateFirst reports whether that has happened yet.
     */
    private int mSoundState = VIDEO_FIRST;

    ImageView mPlayImageView;
    /**
     * Fades the centre icon from opaque to clear over 2 s, showing it on start and setting it GONE
     * on end.
     */
    private ObjectAnimator mSoundAlphaAnimator;

    ImageView mHeartImageView;

    TextView mCenterText;

    FrameLayout mCenterLayout;

    private SampleCoverVideo.SampleCoverVideoListener sampleCoverVideoListener;

    /**
     * Sets both channels to 0 or to full volume 1. When mediaInterface is null the call has no
     * effect; setNeedMute runs again from the preparing-playing and complete UI changes.
     */
    public void setMute(boolean isMute){
        Log.d("setMute", "setMute---" + isMute);
        if (isMute) {
            if (mediaInterface != null) {
                Log.d("setMute", "mediaInterface != null---");
                mediaInterface.setVolume(0, 0);
            }
        } else {
            if (mediaInterface != null) {
                mediaInterface.setVolume(1, 1);
            }
        }
    }

    public MyJzvdStdNoTitleNoClarity(Context context) {
        super(context);
        // The gestureDetector field is already set at this point, because instance initializers
        // run after super(context) returns and before this body; the poster touch listener at the
        // end depends on that.
        findViewById(R.id.rlRootView).setBackgroundColor(ThemeRepository.getInstance().getSystemBackgroundColor());
        findViewById(R.id.poster).setBackgroundColor(ThemeRepository.getInstance().getSystemBackgroundColor());
        findViewById(R.id.start_layout).setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
        mPlayImageView = new ImageView(context);
        // A 40 dp square icon centred over the player and tinted white; it has no image until a
        // tap sets the sound or no-sound drawable.
        int size = DisplayUtils.dpToPx(context, 40);
        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        mPlayImageView.setLayoutParams(layoutParams);
        mPlayImageView.setColorFilter(context.getResources().getColor(R.color.whiteColor));
        addView(mPlayImageView);
        fullscreenButton.setVisibility(View.GONE);

        mCenterLayout = new FrameLayout(getContext());
        mCenterLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparentBlack));
        // A full-width, 40 dp tall translucent strip centred vertically; it starts at alpha 0, so
        // it cannot be seen until the fade animator runs.
        LayoutParams centerLayoutLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 40));
        centerLayoutLayoutParams.gravity = Gravity.CENTER;
        mCenterLayout.setLayoutParams(centerLayoutLayoutParams);
        mCenterLayout.setAlpha(0);
        addView(mCenterLayout);

        mCenterText = new TextView(getContext());
        LayoutParams centerTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerTextLayoutParams.gravity = Gravity.CENTER;
        mCenterText.setLayoutParams(centerTextLayoutParams);
        mCenterText.setTextColor(getContext().getResources().getColor(R.color.whiteColor));
        mCenterText.setTextSize(16);
        mCenterText.setGravity(Gravity.CENTER);
        mCenterLayout.addView(mCenterText);

        mHeartImageView = new ImageView(getContext());
        mHeartImageView.setImageResource(R.drawable.post_like_sel);
        mHeartImageView.setVisibility(GONE);
        // addView gives the heart default layout params, so the getLayoutParams call below only
        // returns a value because it runs after this call.
        addView(mHeartImageView);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHeartImageView.getLayoutParams();
        params.width = DisplayUtils.dpToPx(context, 30);
        params.height = DisplayUtils.dpToPx(context, 30);
        params.gravity = Gravity.CENTER;
        mHeartImageView.setLayoutParams(params);

        mTextAlphaAnimator = ObjectAnimator.ofFloat(mCenterLayout, "alpha", 1f, 0f);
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

        mSoundAlphaAnimator = ObjectAnimator.ofFloat(mPlayImageView, "alpha", 1f, 0f);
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

        //初始化动画
        mHeartImageAnimator = new ScaleAnimation(
                1, 1.3f, 1, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        mHeartImageAnimator.setDuration(500);
        mHeartImageAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHeartImageView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHeartImageView.setVisibility(GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Touches on the poster go to the same detector and are always consumed, so taps and
        // double taps on the poster act like taps on the surface.
        findViewById(R.id.poster).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_jzstd_notitle;
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        // Runs after the base update, so the spinner ends up hidden whatever the base set.
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void changeUIToPreparingPlaying() {
        super.changeUIToPreparingPlaying();
        Log.d("onCompletion", "changeUIToPreparingPlaying");
        // Keeps the poster visible and the spinner hidden after the base update, then applies the
        // volume rule again as playback begins.
        posterImageView.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        setNeedMute();
    }

    /**
     * Empty override, so the base error UI change does not run.
     */
    @Override
    public void changeUiToError() {
    }


    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        Log.d("changeUiToComplete", "changeUiToComplete");
        // On completion the poster is hidden and the volume rule applied again, which also resets
        // mSoundState unless isMuted is set.
        posterImageView.setVisibility(GONE);
        setNeedMute();
    }

    /**
     * Created as a field initializer, so it exists before the constructor body attaches the poster
     * listener; it is built with the application context.
     */
    protected GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d("onSingleTapConfirmed", "onSingleTapConfirmed---" + mSoundState);
            // Example: with isMuted false and the shared flag false, the first tap moves
            // VIDEO_FIRST to VIDEO_PLAYBACK_SOUND at full volume. The next tap goes to VIDEO_MUTE
            // and sets the shared flag to true, and the one after returns to VIDEO_PLAYBACK_SOUND.
            // A silent clip stays in VIDEO_NO_SOUND, where each tap only mutes again and replays
            // the banner.
            switch (mSoundState) {
                case VIDEO_NO_SOUND:
                    adjustVolume(true);
                    mTextAlphaAnimator.start();
                    break;
                case VIDEO_FIRST:
                    if (isMuted) {
                        mSoundState = VIDEO_NO_SOUND;
                        adjustVolume(true);
                        mTextAlphaAnimator.start();
                    } else {
                        //初始化没有禁音，则保持禁音状态
                        mSoundState = VIDEO_PLAYBACK_SOUND;
                        adjustVolume(TeamCircleGlobal.isVideoMuted);
                        mPlayImageView.setImageResource(R.drawable.ic_sound);
                        mSoundAlphaAnimator.start();
                    }
                    break;
                case VIDEO_MUTE:
                    mSoundState = VIDEO_PLAYBACK_SOUND;
                    // Writing the shared static flag carries this choice over to other instances
                    // of this view, because setNeedMute reads it when they reach preparing-playing
                    // or complete.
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

            // The SimpleOnGestureListener default returns false, so the tap is not reported as
            // handled.
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (sampleCoverVideoListener != null) {
                sampleCoverVideoListener.onDoubleClick();
            }
            // Returning false leaves the double tap unhandled after notifying the listener.
            return false;
        }
    });

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only surface-container touches go to the detector, and its return value decides whether
        // they are consumed; other views keep the JzvdStd touch handling.
        if (v.getId() == R.id.surface_container) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouch(v, event);
    }

    @Override
    public void showWifiDialog() {
        // No dialog is shown: a paused video resumes through the start button's click, and any
        // other state starts playback directly.
        if (state == STATE_PAUSE) {
            startButton.performClick();
        } else {
            startVideo();
        }
    }

    public void setSampleCoverVideoListener(SampleCoverVideo.SampleCoverVideoListener sampleCoverVideoListener) {
        this.sampleCoverVideoListener = sampleCoverVideoListener;
    }

    /**
     * Marks the clip as silent: the first tap then shows the no-sound banner instead of toggling,
     * and setNeedMute always mutes it.
     */
    public void setMuted(boolean muted) {
        this.isMuted = muted;
    }

    public boolean soundStateFirst() {
        return mSoundState == VIDEO_FIRST;
    }


    /**
     * Applies the volume for the current flags. A silent clip is muted without changing
     * mSoundState; otherwise the shared flag picks VIDEO_MUTE or VIDEO_PLAYBACK_SOUND and the
     * matching volume. Example: isMuted false and shared flag true gives state VIDEO_MUTE and
     * volume 0.
     */
    public void setNeedMute() {
        Log.d("setNeedMute", "setNeedMute---" + isMuted);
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

    /**
     * Always returns true, so the result carries no information about the volume change.
     */
    public boolean adjustVolume(boolean isMute) {
        setMute(isMute);
        return true;
    }

    /**
     * Sends poster image touches to the shared gesture detector and always consumes them, so the
     * poster's other touch handling does not see them.
     */
    public void setThumbImageViewClick() {
        if (posterImageView != null) {
            posterImageView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });
        }
    }

    public void setHeartImageView(int visibile) {

    }

    /**
     * Plays the 500 ms heart scale and also hides the heart through a delayed post of the same
     * duration, so it ends hidden independent of the animation listener. invalidate then requests
     * a redraw.
     */
    public void animateHeart() {
        //开始执行动画
        mHeartImageView.startAnimation(mHeartImageAnimator);

        //设置动画结束后将心形图片隐藏
        mHeartImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHeartImageView.setVisibility(GONE);
            }
        }, mHeartImageAnimator.getDuration());

        invalidate();

    }
}
