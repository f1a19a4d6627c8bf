/*
 * Wraps a LocalCoverVideo and a hidden "no sound" caption in one FrameLayout. Each setVideo
 * overload stores a start position and builds the player with GSY options. start and seekTo play
 * from a position, and the pause, resume and release calls pass through to the player. Mute state
 * is kept in isMuted and pushed to both the global GSYVideoManager and the player, and pushed
 * again when the player reports it is prepared. showBottomText shows the caption according to that
 * state.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.VideoBean;
import com.melmefen.xkchrome.sdk.player.LocalCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Plays a local video picked for a post or a message: a LocalCoverVideo filling this layout, plus
 * a "no sound" line shown along the bottom while muted. Callers size and shift this layout to
 * crop the video, so the line's margins can be set to keep it inside the visible part.
 */
public class PlayVideoLayout extends FrameLayout {

    /**
     * Passed to the player as its play tag.
     */
    private static final String TAG = "PlayVideoLayout";

    private final LocalCoverVideo mGsyVideoPlayer;
    private final TextView mBottomText;
    /**
     * The single source for mute; applyMute copies it out whenever it changes or the video is
     * prepared.
     */
    private boolean isMuted;
    /**
     * Where start() begins playing, in milliseconds.
     */
    private long mStartPosition;

    public PlayVideoLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlayVideoLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mGsyVideoPlayer = new LocalCoverVideo(context);
        // The player is added first, so the caption added after it is drawn on top.
        addView(mGsyVideoPlayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mBottomText = new TextView(context);
        mBottomText.setText(R.string.this_video_has_no_sound);
        mBottomText.setTextColor(getResources().getColor(R.color.whiteColor));
        mBottomText.setTextSize(12);
        mBottomText.setBackgroundColor(getResources().getColor(R.color.transparentBlack));
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        // 12dp of horizontal padding and 6dp of vertical, both cast down to whole pixels.
        mBottomText.setPadding(2 * padding, padding, 2 * padding, padding);
        // Starts hidden; only showBottomText changes its visibility.
        mBottomText.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mBottomText, textParams);
    }

    public LocalCoverVideo getGsyVideoPlayer() {
        return mGsyVideoPlayer;
    }

    /**
     * Loads a gallery video; start() resumes it where it was last left (its currentPosition).
     */
    public void setVideo(VideoBean videoBean) {
        setVideo(videoBean.getPath(), videoBean.currentPosition);
    }

    /**
     * Loads a picked or recorded video; start() and seekTo play it from the trimmed start.
     */
    public void setVideo(VideoData videoData) {
        setVideo(videoData.videoUrl, videoData.start);
    }

    private void setVideo(String url, long startPosition) {
        // Stored before building, so a later start() always uses the position of the video most
        // recently set.
        mStartPosition = startPosition;
        // Turns off touch controls, rotation, the Wi-Fi prompt and caching, and loops the clip, so
        // the view only plays what the caller asks for.
        new GSYVideoOptionBuilder()
                .setShowFullAnimation(false)
                .setRotateViewAuto(false)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setNeedShowWifiTip(false)
                .setRotateWithSystem(false)
                .setNeedLockFull(false)
                .setPlayTag(TAG)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setLooping(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // Mute settings applied before preparation may not reach the new player, so
                    // they are applied again here.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // The mute state is applied again once the player exists.
                        applyMute();
                    }
                }).build(mGsyVideoPlayer);
    }

    public void start() {
        seekTo(mStartPosition);
    }

    /**
     * Plays from the given position, in milliseconds. The trim screens call this on a timer to
     * loop the kept range.
     */
    public void seekTo(long position) {
        // The seek position is handed to the player, and startPlayLogic then starts playback,
        // which begins at that position.
        mGsyVideoPlayer.setSeekOnStart(position);
        mGsyVideoPlayer.startPlayLogic();
    }

    public void onPause() {
        mGsyVideoPlayer.onVideoPause();
    }

    public void onResume() {
        mGsyVideoPlayer.onVideoResume();
    }

    public void release() {
        mGsyVideoPlayer.release();
    }

    public void mute() {
        isMuted = true;
        applyMute();
    }

    public void unMute() {
        isMuted = false;
        applyMute();
    }

    private void applyMute() {
        // The manager instance is shared, so this mute setting also applies to any other player
        // that uses it.
        GSYVideoManager.instance().setNeedMute(isMuted);
        mGsyVideoPlayer.adjustVolume(isMuted);
    }

    /**
     * Shows the "no sound" line while muted and hides it otherwise.
     */
    public void showBottomText() {
        // The mute state is read when this is called, so after mute or unMute the caller must call
        // it again to update the caption.
        mBottomText.setVisibility(isMuted ? VISIBLE : GONE);
    }

    /**
     * @param bottomMargin height of the video cut off below the visible part, in pixels
     * @param offsetX      horizontal shift of the visible part's centre from this layout's centre
     */
    public void setBottomTextParams(int bottomMargin, int offsetX) {
        // These params are the FrameLayout params set in the constructor, so the cast holds.
        LayoutParams params = (LayoutParams) mBottomText.getLayoutParams();
        params.bottomMargin = bottomMargin;
        mBottomText.setLayoutParams(params);
        // A translation rather than a margin moves the caption without changing its bottom-centre
        // gravity.
        mBottomText.setTranslationX(offsetX);
    }
}
