/*
 * Full-screen preview that plays a trimmed video clip and lets the user send it or retake it. It
 * is started for result with request code 22 and a VideoData, and it sizes the player to the
 * aspect ratio of the cropped frame. Playback repeats on a Timer while the activity is resumed.
 * Both buttons finish with RESULT_OK, and the caller tells them apart by the extras they set.
 */
package com.melmefen.xkchrome.sdk.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.player.PlayVideoTimerTask;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.PlayVideoLayout;

import java.util.Timer;

/**
 * 确认发送视频
 */
public class ConfirmSendVideoActivity extends BaseActivity {

    public static final String TRIM_VIDEO = "trim_video";

    private PlayVideoLayout mVideoView;
    private VideoData mVideoData;

    private Timer mTimer;
    private PlayVideoTimerTask mTimerTask;

    private static final String PHOTO_PATH = "PHOTO_PATH";

    public static void start(Activity activity, int photoPickerType, VideoData videoData) {
        Intent intent = new Intent(activity, ConfirmSendVideoActivity.class);
        intent.putExtra("PHOTO_PICKER_TYPE", photoPickerType);
        intent.putExtra(TRIM_VIDEO, videoData);
        activity.startActivityForResult(intent, 22);
    }

    private int photoPickerType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_confirm_send_video);
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏，增加一个flag变换即可
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(option);
        
        
        this.mVideoData = getIntent().getParcelableExtra(TRIM_VIDEO);
        this.photoPickerType = getIntent().getIntExtra("PHOTO_PICKER_TYPE", 0);
        // Without VideoData the screen closes at once with no result; this early return leaves
        // mVideoView null, which is why onDestroy checks it.
        if (this.mVideoData == null) {
            finish();
            return;
        }

        this.mVideoView = findViewById(R.id.video_view);
        this.mVideoView.setVideo(this.mVideoData);

        // Crop size in source pixels, where the percent fields act as fractions of the full frame:
        // width 1080 with startPercentX 0.1 and endPercentX 0.9 gives 864, and height 1920 with 0
        // to 0.5 gives 960.
        int currentVideoWidth = (int)(this.mVideoData.width * (this.mVideoData.endPercentX - this.mVideoData.startPercentX));
        int currentVideoHeight = (int)(this.mVideoData.height * (this.mVideoData.endPercentY - this.mVideoData.startPercentY));

        int screenWidth = DisplayUtils.getScreenWidth(this);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        // Fits the crop to the screen width at the same aspect ratio and centres it vertically;
        // for the crop above on a 1080 by 2340 screen, the height is 1080*960/864 = 1200 and the
        // top margin is (2340-1200)/2 = 570, both by truncating integer division.
        int playLayoutHeight = screenWidth * currentVideoHeight/currentVideoWidth;
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,playLayoutHeight);
        playParams.setMargins(0,(screenHeight-playLayoutHeight)/2,0,0);
        this.mVideoView.setLayoutParams(playParams);

        TextView tvRetake = findViewById(R.id.tvRetake);
        tvRetake.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("tc.intent.param.is_retake", true);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Send returns the same VideoData with picker type 5.
        findViewById(R.id.tvSend).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("PHOTO_PICKER_TYPE_VIDEO", this.mVideoData);
            intent.putExtra("PHOTO_PICKER_TYPE", 5);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Playback starts in onResume and stops in onPause, so it runs only while the screen is in the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        taskCancel();
        this.mVideoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mVideoView != null) {
            this.mVideoView.release();
        }
    }

    /**
     * Cancels any earlier timer first so that resumes never stack tasks, then runs the task at
     * once and again every end - start milliseconds; Timer.schedule rejects a period that is not
     * positive, so end must exceed start.
     */
    private void playVideo() {
        taskCancel();
        this.mTimer = new Timer();
        this.mTimerTask = new PlayVideoTimerTask(this.mVideoView, this.mVideoData.start);
        this.mTimer.schedule(this.mTimerTask, 0L, this.mVideoData.end - this.mVideoData.start);
    }

    /**
     * Nulls both references after cancelling them, so a second call does nothing.
     */
    private void taskCancel() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }
        if (this.mTimerTask != null) {
            this.mTimerTask.cancel();
            this.mTimerTask = null;
        }
    }
}
