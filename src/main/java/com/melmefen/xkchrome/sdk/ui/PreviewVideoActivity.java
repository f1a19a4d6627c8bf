/*
 * Plays one video at a height derived from its crop fractions. When start and end are both zero it
 * loops the whole video; otherwise it replays the start-to-end window on a Timer. The thumbnail
 * comes from Glide in the whole-video case, or from a MediaMetadataRetriever frame decoded on the
 * IO executor in the windowed case. The cover click listener, playVideo and taskCancel share
 * playback state through isPlaying, delay and the timer fields. onResume starts playback, onPause
 * stops the timer and pauses, and onDestroy releases all GSY players. An optional comment below
 * supports a like toggle that posts a LikeCommentStatusEvent and calls the like endpoint.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.event.LikeCommentStatusEvent;
import com.melmefen.xkchrome.sdk.player.LocalCoverVideo;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PreviewVideoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PreviewVideoActivity";

    private static final String PREVIEW_POST_ID = "preview_post_id";
    private static final String PREVIEW_VIDEO = "preview_video";
    private static final String PREVIEW_COMMENT = "preview_comment";
    private static final String PREVIEW_PARENT_ID = "preview_parent_id";

    private LocalCoverVideo gsyVideoPlayer;
    /**
     * Set true in onPrepared and by the resume branch of the click listener. The listener reads it
     * to choose between pause and resume.
     */
    private boolean isPlaying = false;
    /**
     * mTimer and mTimerTask are non-null only while a window replay is scheduled; taskCancel
     * clears both.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private VideoData videoData;
    private ImageView ivPlayIcon;

    /**
     * videoData must be non-null because onCreate reads its fields immediately. A null commentData
     * hides the comment list.
     */
    public static void start(Activity context, int postId, VideoData videoData, CommentData commentData, int parentId) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra(PREVIEW_POST_ID, postId);
        intent.putExtra(PREVIEW_VIDEO, videoData);
        intent.putExtra(PREVIEW_COMMENT, commentData);
        intent.putExtra(PREVIEW_PARENT_ID, parentId);
        context.startActivity(intent);
    }

    /**
     * True when start or end is non-zero, meaning a playback window is set; false means the whole
     * video loops.
     */
    private boolean isLocalVideo = false;

    /**
     * The wait before the first timer run. It is 0 before any tap, so the first playVideo from
     * onResume fires at once. The click listener later sets it to the time left in the window.
     */
    private long delay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.circle_activity_preview_video);

        videoData = getIntent().getParcelableExtra(PREVIEW_VIDEO);

        // For example, start 0 and end 5000 give true, while start 0 and end 0 give false.
        isLocalVideo = !(videoData.start == 0 && videoData.end == 0);

        gsyVideoPlayer = findViewById(R.id.video_view);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(ThemeRepository.getInstance().getIconBack());
        back.setOnClickListener(this);
        ivPlayIcon = findViewById(R.id.ivPlayIcon);
        // Cropped size in source pixels. A width of 1920 with X fractions 0.0 to 0.5 gives 960,
        // and a height of 1080 with Y fractions 0.25 to 0.75 gives 540.
        int width = (int) (videoData.width * (videoData.endPercentX - videoData.startPercentX));
        int height = (int) (videoData.height * (videoData.endPercentY - videoData.startPercentY));
        int screenWidth = DisplayUtils.getScreenWidth(PreviewVideoActivity.this);
        // Scales the height so the crop fills the screen width and keeps its ratio: 960x540 on a
        // 1080 px screen gives 540 * 1080 / 960 = 607. When the width is zero, the guard skips the
        // division and keeps the unscaled height.
        if (width != 0) {
            height = height * screenWidth / width;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height);
        gsyVideoPlayer.setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(PreviewVideoActivity.this);
        // The thumbnail gets an explicit screen-width-by-height size only when that scaling ran.
        if (width != 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, height);
            imageView.setLayoutParams(params);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (!isLocalVideo) {
            // Glide's frame() takes microseconds, so the thumbnail is the frame at 1,500,000
            // microseconds into the video.
            Glide.with(PreviewVideoActivity.this).load(videoData.videoUrl).frame(1500000).into(imageView);
        } else {
            // Frame decoding runs on the IO executor. The resulting bitmap is handed to the view
            // through Platform.get().
            DispatcherExecutor.getIOExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // 创建一个MediaMetadataRetriever对象
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // 设置视频路径
                    String videoPath = videoData.videoUrl;
                    retriever.setDataSource(PreviewVideoActivity.this, Uri.parse(videoPath));

                    // 获取预览帧的Bitmap
                    Bitmap bitmap = retriever.getFrameAtTime(videoData.start == 0 ? 1500000 : videoData.start * 1500, MediaMetadataRetriever.OPTION_NEXT_SYNC);

                    // 获取图片的尺寸
                    bitmap.getWidth();
                    bitmap.getHeight();

                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });

                }
            });
            // Runs right after the task is submitted, so the placeholder shows until the decoded
            // bitmap replaces it.
            imageView.setImageResource(ThemeRepository.getInstance().getPlaceHolderDrawable());
        }

        // Touch gestures, auto-rotation, the Wi-Fi tip and locking are all off. Playback starts
        // once the source is prepared, caches while playing and uses imageView as the thumbnail.
        GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder
                .setShowFullAnimation(false)
                .setRotateViewAuto(false)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setNeedShowWifiTip(false)
                .setRotateWithSystem(false)
                .setPlayTag("PreviewVideoActivity")
                .setUrl(videoData.videoUrl)
                .setCacheWithPlay(true)
                .setStartAfterPrepared(true)
                .setThumbImageView(imageView)
                .setNeedLockFull(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Mute is applied once the source is prepared, both on the shared manager
                        // and through the player's own volume adjustment.
                        GSYVideoManager.instance().setNeedMute(videoData.isMuted);
                        gsyVideoPlayer.adjustVolume(videoData.isMuted);
                        // Marks playback as running so the first tap on the cover pauses it.
                        isPlaying = true;
                    }
                }).build(gsyVideoPlayer);

        gsyVideoPlayer.setOnLocalClickListener(new LocalCoverVideo.OnLocalClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    // In windowed mode, the restart timer is cancelled first so it cannot restart
                    // playback while paused.
                    if (isLocalVideo) {
                        taskCancel();
                    }
                    gsyVideoPlayer.onVideoPause();
                    ivPlayIcon.setVisibility(View.VISIBLE);
                    isPlaying = false;
                } else {

                    if (isLocalVideo) {
                        // Time left until the window end. With end 8000 and position 5000, the
                        // next restart waits 3000 ms; past the end, a negative value is clamped to
                        // 0 so the restart fires at once.
                        delay = videoData.end - gsyVideoPlayer.getCurrentPositionWhenPlaying();
                        if (delay < 0) {
                            delay = 0;
                        }
                        // Reschedules the window timer with that delay; whole-video mode skips
                        // this and only resumes.
                        playVideo();
                    }

                    gsyVideoPlayer.onVideoResume();
                    ivPlayIcon.setVisibility(View.GONE);
                    isPlaying = true;
                }
            }
        });

        CommentData commentData = getIntent().getParcelableExtra(PREVIEW_COMMENT);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Without a comment extra, the list is removed from layout and no adapter is created.
        if (commentData != null) {
            commentData.leftMargin = true;
            final CommentAdapter commentAdapter = new CommentAdapter(2);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(commentAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            commentAdapter.addData(commentData);
            commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    CommentData item = commentAdapter.getItem(position);
                    if (view.getId() == R.id.like) {
                        // A required sign-in stops the tap before any state, event or request
                        // changes.
                        if (UserRepository.getInstance().checkIfNeedSignIn()) {
                            //需要登录时拦截操作
                            return;
                        }
                        // Flips the state and count locally; for example, unliked with 0 becomes
                        // liked with 1.
                        item.isLiked = !item.isLiked;
                        if (item.isLiked) {
                            item.likeNumber += 1;
                        } else {
                            item.likeNumber -= 1;
                        }
                        commentAdapter.notifyDataSetChanged();
                        // Carries the post and parent ids from the extras (0 when absent), the
                        // comment id, and the new state and count. It is posted before the
                        // request.
                        EventBus.getDefault().post(new LikeCommentStatusEvent(getIntent().getIntExtra(PREVIEW_POST_ID, 0), item.commentId, getIntent().getIntExtra(PREVIEW_PARENT_ID, 0), item.isLiked, item.likeNumber));
                        /**
                         * 调用点赞接口，改变点赞状态
                         */
                        ApiHelperImpl.getInstance().postCommentsLike(item.commentId, new DataConversionApiCallback<String>(PreviewVideoActivity.this) {
                            // The response is ignored because the local state already changed
                            // above.
                            @Override
                            protected void success(String data) {

                            }
                        });
                    }
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Whole-video mode loops through the player itself. Windowed mode uses a Timer whose task
     * seeks to start and restarts playback.
     */
    private void playVideo() {
        if (videoData.start == 0 && videoData.end == 0) {
            gsyVideoPlayer.setLooping(true);
            gsyVideoPlayer.startPlayLogic();
        } else {

            // Cancelling first keeps at most one timer alive, so repeated calls from onResume and
            // the click listener don't stack restarts.
            taskCancel(); // 先取消所有的定时任务

            mTimer = new Timer(); // 创建一个新的Timer对象
            mTimerTask = new TimerTask() { // 创建一个新的TimerTask对象

                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's own thread, so the view and player
                    // calls are handed to Platform.get().
                    Platform.get().execute(() -> {
                        ivPlayIcon.setVisibility(View.GONE);
                        if (videoData.start != 0) {
                            gsyVideoPlayer.setSeekOnStart(videoData.start);
                        }
                        gsyVideoPlayer.startPlayLogic();
                    });
                }

            };
            // The first run comes after delay ms, then repeats every end minus start ms. For
            // example, start 1000, end 6000 and delay 0 restart at once and then every 5000 ms.
            mTimer.schedule(mTimerTask, delay, (videoData.end - videoData.start));

        }

    }

    /**
     * Timer.cancel drops all scheduled runs. Nulling both fields makes a repeat call do nothing
     * and lets playVideo create fresh ones.
     */
    private void taskCancel() {
        if (mTimer != null) { // 如果mTimer不为空，先取消所有的定时任务
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) { // 如果mTimerTask不为空，先取消所有的定时任务
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so playback begins without a tap.
        playVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled before pausing so no scheduled restart fires while the activity
        // is paused.
        taskCancel();
        gsyVideoPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every GSY player, not only this screen's.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {

        // Only the back frame registers this listener.
        if (v.getId() == R.id.back) {
            finish();
        }

    }
}
