/*
 * Lets the user pick a time window from a chosen video, plays that window in a loop, and returns
 * the trimmed VideoData to the caller. onCreate reads the picker type, sets the maximum window
 * length and caps the incoming end time. It then sizes and offsets the player inside a square
 * frame so that the stored crop region is what shows. The trim view reports new bounds through
 * onTrim, which writes them into the shared VideoData and restarts the timer-driven playback;
 * onResume and onPause also start and stop that playback. A global mute flag drives the player and
 * the sound icon, and it is copied into the result when the user taps Next.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleGlobal;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.player.PlayVideoTimerTask;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.PlayVideoLayout;
import com.melmefen.xkchrome.sdk.view.TrimVideoView;
import com.elvishew.xlog.XLog;

import java.util.Timer;

public class TrimVideoActivity extends BaseActivity implements View.OnClickListener {

    public static final String TRIM_VIDEO = "trim_video";

    public static final String TRIM_IS_FROM_IM = "trim_is_from_im";

    /**
     * Maximum window length in milliseconds. It is static, and onCreate rewrites it from the
     * picker type before the incoming end time is capped.
     */
    public static int TRIM_TIME_RANGE = 30 * 1000;

    private PlayVideoLayout mVideoView;

    private Timer mTimer;

    private PlayVideoTimerTask mTimerTask;

    private ImageView mSoundImage;

    private VideoData mVideoData;

    private boolean isFromIM;

    private int mPhotoPickerType;

    /**
     * Launches with request code 13. The picker type travels under "PHOTO_PICKER_TYPE" and decides
     * the time limit, the layout rules and the shape of the result.
     */
    public static void start(Activity activity, int type, VideoData videoData) {
        Intent intent = new Intent(activity, TrimVideoActivity.class);
        intent.putExtra("PHOTO_PICKER_TYPE", type);
        intent.putExtra(TRIM_VIDEO, videoData);
        activity.startActivityForResult(intent, 13);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type defaults to 2 when it is absent. Type 5 allows 120000 ms and every other type
        // allows 90000 ms.
        mPhotoPickerType = getIntent().getIntExtra("PHOTO_PICKER_TYPE", 2);
        if (mPhotoPickerType == 5) {
            TRIM_TIME_RANGE = 2 * 60 * 1000;
        }else{
            TRIM_TIME_RANGE = 1 * 90 * 1000;
        }
        setContentView(R.layout.circle_activity_trim_video);
        // This one VideoData object is edited by onTrim and sent back on Next. Its localUrl is
        // filled from videoUrl before anything reads it.
        mVideoData = getIntent().getParcelableExtra(TRIM_VIDEO);
        mVideoData.localUrl = mVideoData.videoUrl;
        Log.d("mVideoData", "mVideoData" + mVideoData.localUrl);
        FrameLayout back = findViewById(R.id.back);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(ThemeRepository.getInstance().getIconBack());
        FrameLayout next = findViewById(R.id.next);
        TextView nextText = findViewById(R.id.next_text);
        FrameLayout sound = findViewById(R.id.sound);
        mSoundImage = findViewById(R.id.sound_image);
        FrameLayout videoLayout = findViewById(R.id.video_layout);
        mVideoView = findViewById(R.id.video_view);
        TrimVideoView trimVideoView = findViewById(R.id.trim_video_view);
        trimVideoView.setVideoData(mVideoData);
        // Example for type 2: a start of 0 and an end of 200000 span more than 90000, so end
        // becomes 90000. Shorter windows keep their end.
        if ((mVideoData.end - mVideoData.start) > TRIM_TIME_RANGE) {
            mVideoData.end = mVideoData.start + TRIM_TIME_RANGE;
        }
        trimVideoView.setOnVideoTrimListener(new TrimVideoView.OnVideoTrimListener() {
            @Override
            public void onTrim(int start, int end) {
                mVideoData.start = start;
                mVideoData.end = end;
                playVideo();
            }
        });
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        sound.setOnClickListener(this);
        if (mPhotoPickerType == 4) {
            nextText.setText(R.string.done);
        }
        int screenWidth = DisplayUtils.getScreenWidth(this);
        videoLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
        // paramsWidth and paramsHeight are the player's size in pixels inside the square frame.
        // Negative margins slide the video so that the crop area lines up with the frame edge.
        int paramsWidth = screenWidth;
        int paramsHeight = screenWidth;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        //裁剪区域的宽和高接近时，按正方形裁剪处理
        if (Math.abs((int) (mVideoData.width * (mVideoData.endPercentX - mVideoData.startPercentX)) - (int) (mVideoData.height * (mVideoData.endPercentY - mVideoData.startPercentY))) < 3) {
            //宽大于高，高为全屏
            if (mVideoData.width > mVideoData.height) {
                // Example: a 1920x1080 video cropped from 0.21875 to 0.78125 horizontally keeps a
                // 1080x1080 region, so it counts as square. On a 1080-pixel screen the player is
                // 1920x1080 and leftMargin is -420, which puts the crop's left edge at the frame's
                // left edge.
                paramsHeight = screenWidth;
                paramsWidth = mVideoData.width * paramsHeight / mVideoData.height;
                layoutParams.leftMargin = (int) (-paramsWidth * mVideoData.startPercentX);
            } else {//高大于宽，宽是全屏
                // In the portrait case the width fills the screen, the player moves up by the part
                // above the crop, and the bottom text is lifted by the part below it.
                paramsHeight = screenWidth * mVideoData.height / mVideoData.width;
                layoutParams.topMargin = (int) (-paramsHeight * mVideoData.startPercentY);
                mVideoView.setBottomTextParams((int) (paramsHeight - paramsHeight * mVideoData.endPercentY), 0);
            }
        } else {
            // This ratio is taken from the whole video, not from the crop.
            float ratio = (float) mVideoData.width / mVideoData.height;
            if (mPhotoPickerType == 4) {
                // Type 4 fits the whole video inside the square. For example, a ratio of 0.5 on a
                // 1080-pixel screen gives 540x1080.
                if (ratio < 1) {
                    paramsWidth = (int) (screenWidth * ratio);
                    paramsHeight = screenWidth;
                } else {
                    paramsWidth = screenWidth;
                    paramsHeight = (int) (screenWidth / ratio);
                }
            } else {
                //竖屏3:4，横屏4:3, 正方形1:1
                if (ratio < 3f / 4) {//裁剪比例小于3:4，宽为屏幕的3/4
                    // Examples on a 1080-pixel screen: ratio 0.5 gives 810x1620, ratio 0.9 gives
                    // 972x1080, ratio 2 gives 1440x720, and ratio 1.2 gives 1080x900.
                    paramsWidth = screenWidth * 3 / 4;
                    paramsHeight = (int) (paramsWidth / ratio);
                } else if (ratio < 1) {//裁剪比例大于3:4，小于1:1，高是全屏
                    paramsHeight = screenWidth;
                    paramsWidth = (int) (screenWidth * ratio);
                } else if (ratio > 4f / 3) {//裁剪比例大于4:3，宽为屏幕的4/3
                    paramsWidth = screenWidth * 4 / 3;
                    paramsHeight = (int) (paramsWidth / ratio);
                } else {
                    paramsWidth = screenWidth;
                    paramsHeight = (int) (screenWidth / ratio);
                }
            }
            //宽大于高，高居中
            if (mVideoData.width > mVideoData.height) {
                //高居中
                layoutParams.topMargin = (screenWidth - paramsHeight) / 2;
                // A landscape video is centred vertically and shifted left by the cropped-off left
                // part. The bottom text moves sideways by half the difference between the widths
                // cut off on the left and on the right.
                layoutParams.leftMargin = (int) (-paramsWidth * mVideoData.startPercentX);
                float startBottomTextWidth = paramsWidth * mVideoData.startPercentX;
                float endBottomTextWidth = paramsWidth - paramsWidth * mVideoData.endPercentX;
                mVideoView.setBottomTextParams(0, (int) (startBottomTextWidth - endBottomTextWidth) / 2);
            } else {
                // A portrait video is shifted up by the part above the crop and centred
                // horizontally. The bottom text is lifted by the height below the crop.
                layoutParams.topMargin = (int) (-paramsHeight * mVideoData.startPercentY);
                layoutParams.leftMargin = (screenWidth - paramsWidth) / 2;
                int startBottomTextMargin = (int) (paramsHeight * mVideoData.startPercentY);
                int endBottomTextMargin = (int) (paramsHeight - paramsHeight * mVideoData.endPercentY);
                mVideoView.setBottomTextParams(endBottomTextMargin, 0);
            }
        }
        layoutParams.width = paramsWidth;
        layoutParams.height = paramsHeight;
        mVideoView.setLayoutParams(layoutParams);
        showMute();
        mVideoView.setVideo(mVideoData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts on every resume. onPause cancels the timer, so no looping timer runs
        // while the screen is hidden.
        playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        taskCancel();
        mVideoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 14, a successful result that carries data is passed on to this screen's
        // caller and the screen closes. Other codes and cancelled results are ignored.
        if (requestCode == 14) {
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, data);
                TrimVideoActivity.this.finish();
            }
        }
    }

    private void playVideo() {
        XLog.d("mVideoData.start" + mVideoData.start + "----------mVideoData.end" + mVideoData.end);
        // Any running timer is cancelled first. A new Timer is created each time because a
        // cancelled Timer cannot schedule again.
        taskCancel();
        mTimer = new Timer();
        mTimerTask = new PlayVideoTimerTask(mVideoView, mVideoData.start);
        // The task runs at once and then every end-minus-start milliseconds. End must exceed
        // start, because Timer.schedule throws IllegalArgumentException when the period is not
        // positive.
        mTimer.schedule(mTimerTask, 0, mVideoData.end - mVideoData.start);
    }

    private void taskCancel() {
        // Both references are set to null, so a repeated call, such as onPause followed by
        // playVideo, does nothing extra.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            TrimVideoActivity.this.finish();
        } else if (v.getId() == R.id.next) {
            // The global mute choice at the moment of tapping Next is stored in the returned
            // VideoData.
            mVideoData.isMuted = TeamCircleGlobal.isMuted;
            // Types 4 and 5 return only the video and the type. All other types also set
            // PHOTO_PICKER_TYPE_VIDEO_TRIM to true.
            if (mPhotoPickerType == 4 || mPhotoPickerType == 5) {
                Intent intent = new Intent();
                intent.putExtra("PHOTO_PICKER_TYPE_VIDEO", mVideoData);
                intent.putExtra("PHOTO_PICKER_TYPE", mPhotoPickerType);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("PHOTO_PICKER_TYPE_VIDEO", mVideoData);
                intent.putExtra("PHOTO_PICKER_TYPE_VIDEO_TRIM", true);
                intent.putExtra("PHOTO_PICKER_TYPE", mPhotoPickerType);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v.getId() == R.id.sound) {
            // The flag is static, so toggling it changes it for any code that reads
            // TeamCircleGlobal.isMuted, not only for this screen.
            TeamCircleGlobal.isMuted = !TeamCircleGlobal.isMuted;
            showMute();
        }
    }

    private void showMute() {
        // Keeps the player, the GSYVideoManager singleton and the sound icon in step with the
        // global flag. The icons are looked up from theme attributes.
        if (TeamCircleGlobal.isMuted) {
            mVideoView.mute();
            GSYVideoManager.instance().setNeedMute(true);
            mSoundImage.setImageResource(ThemeRepository.getInstance().getThemeAttrResourceId(TrimVideoActivity.this, R.attr.trim_video_sound_off_icon));
        } else {
            mVideoView.unMute();
            GSYVideoManager.instance().setNeedMute(false);
            mSoundImage.setImageResource(ThemeRepository.getInstance().getThemeAttrResourceId(TrimVideoActivity.this, R.attr.trim_video_sound_on_icon));
        }
        mVideoView.showBottomText();
    }
}
