// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (library not served; a video renderer): a
// FrameLayout that inflates the subclass's layout (surface_container and thumb), keeps the url,
// the play state, the position and the looping flag, drives the manager's media engine, and
// calls the callback and progress listener where a player would. It draws no video frames, so the
// cover (thumb) stays the picture that shows.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melmefen.xkchrome.sdk.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class StandardGSYVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final long PROGRESS_INTERVAL_MS = 300;

    protected int mCurrentState = -1;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected boolean mLooping;
    protected boolean mCache;
    protected boolean mStartAfterPrepared = true;
    protected long mSeekOnStart;
    protected long mCurrentPosition;
    protected ViewGroup mTextureViewContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPrepared = this::onPrepared;
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            IMediaPlayer mediaPlayer = getMediaPlayer();
            if (mCurrentState != CURRENT_STATE_PLAYING || mediaPlayer == null) {
                return;
            }
            long position = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            // The end of playback is found here by polling every 300 ms, so onAutoComplete can
            // come up to that late, while in GSYVideoPlayer the engine's completion event triggers
            // it.
            if (!mediaPlayer.isPlaying()) {
                onAutoCompletion();
                return;
            }
            if (mGSYVideoProgressListener != null) {
                // secProgress gets the same value as progress because nothing is buffered, while
                // GSYVideoPlayer passes the buffered percentage there.
                long progress = duration > 0 ? position * 100 / duration : 0;
                mGSYVideoProgressListener.onProgress(progress, progress, position, duration);
            }
            mMainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout holds a surface_container and a thumb RelativeLayout. */
    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTextureViewContainer.setOnClickListener(this);
        mTextureViewContainer.setOnTouchListener(this);
        mThumbImageViewLayout.setOnClickListener(this);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** Makes this the active player, opens a new engine for the url and prepares it. */
    public void startPlayLogic() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        StandardGSYVideoPlayer previous = manager.listener();
        if (previous != null && previous != this) {
            previous.release();
        }
        manager.setListener(this);
        manager.prepare(getContext().getApplicationContext(), mUrl, mLooping);
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPARING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        // The engine reports ready on a later main-loop turn, as a real player does.
        mMainHandler.post(mPrepared);
    }

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPARING || getMediaPlayer() == null) {
            return;
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (mStartAfterPrepared) {
            startAfterPrepared();
        } else {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void startAfterPrepared() {
        IMediaPlayer mediaPlayer = getMediaPlayer();
        if (mediaPlayer == null) {
            return;
        }
        if (mSeekOnStart > 0) {
            mediaPlayer.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        mediaPlayer.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        IMediaPlayer mediaPlayer = getMediaPlayer();
        if (mCurrentState != CURRENT_STATE_PLAYING || mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause();
        mCurrentPosition = mediaPlayer.getCurrentPosition();
        setStateAndUi(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        IMediaPlayer mediaPlayer = getMediaPlayer();
        if (mCurrentState != CURRENT_STATE_PAUSE || mediaPlayer == null) {
            return;
        }
        mediaPlayer.seekTo(mCurrentPosition);
        mediaPlayer.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public long getCurrentPositionWhenPlaying() {
        IMediaPlayer mediaPlayer = getMediaPlayer();
        if (mCurrentState == CURRENT_STATE_PLAYING && mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return mCurrentState == CURRENT_STATE_PAUSE ? mCurrentPosition : 0;
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPARING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE;
    }

    /** Stops playback; if this is the active player its engine is released. */
    public void release() {
        mMainHandler.removeCallbacks(mPrepared);
        mMainHandler.removeCallbacks(mProgressTask);
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() == this) {
            manager.setListener(null);
            manager.releaseMediaPlayer();
        }
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /** Re-applies the current state to the views, e.g. after the player was moved. */
    protected void checkoutState() {
        setStateAndUi(mCurrentState);
    }

    /** No video frames are drawn here, so there is no render view to add to surface_container. */
    protected void addTextureView() {
    }

    /** Called when a render surface appears; the stand-in has none, so it is not called. */
    public void onSurfaceAvailable(Surface surface) {
    }

    /** Called when the render surface has a new frame; not called by the stand-in. */
    public void onSurfaceUpdated(Surface surface) {
    }

    /** Called when the render surface changes under a paused video; not called by the stand-in. */
    protected void pauseLogic(Surface surface, boolean sameSurface) {
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mMainHandler.removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_PLAYING) {
            setViewShowState(mThumbImageViewLayout, INVISIBLE);
            mMainHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL_MS);
        } else if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR
                || state == CURRENT_STATE_AUTO_COMPLETE) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
    }

    /** A tap on the cover or the video starts, pauses or resumes playback. */
    @Override
    public void onClick(View v) {
        if (v != mThumbImageViewLayout && v != mTextureViewContainer) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
            }
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
            }
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPARING) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
            }
            startPlayLogic();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This always returns false, so touches go on to the click listener, while
        // GSYVideoPlayer's view uses drags on the video to seek and to change volume or
        // brightness.
        return false;
    }

    private IMediaPlayer getMediaPlayer() {
        IPlayerManager playerManager = getGSYVideoManager().listener() == this ? getGSYVideoManager().getPlayer() : null;
        return playerManager == null ? null : playerManager.getMediaPlayer();
    }
}
