// Stand-in for EaseIMKit's EaseVoiceRecorderView (renamed under sdk.im; not served under this
// name): records a voice message while the talk button is held, showing a microphone and the
// seconds recorded; hidden otherwise. Recording needs the RECORD_AUDIO permission; without it
// (or a microphone) nothing is recorded.
package com.melmefen.xkchrome.sdk.im.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class EaseVoiceRecorderView extends RelativeLayout {
    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private final TextView tvTime;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tvTime.setText((SystemClock.elapsedRealtime() - startTime) / 1000 + "\"");
            postDelayed(this, 1000);
        }
    };

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvTime = new TextView(context);
        tvTime.setGravity(Gravity.CENTER);
        tvTime.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_btn_speak_now, 0, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(tvTime, params);
        setVisibility(GONE);
    }

    /** Down starts recording, up sends what was recorded (a second or more), cancel drops it. */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
                int seconds = stop();
                if (seconds > 0 && file != null && file.length() > 0) {
                    callback.onVoiceRecordComplete(file.getAbsolutePath(), seconds);
                } else if (file != null) {
                    file.delete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                stop();
                if (file != null) {
                    file.delete();
                }
                return true;
            // Moves are ignored here, so sliding the finger up off the button neither shows a hint
            // nor cancels. The library's view shows a release-to-cancel hint while the finger is
            // above the button, and drops a recording released there.
            default:
                return true;
        }
    }

    private void start() {
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        setVisibility(VISIBLE);
        post(ticker);
    }

    /** Whole seconds recorded; 0 when nothing was. */
    private int stop() {
        removeCallbacks(ticker);
        setVisibility(GONE);
        if (recorder == null) {
            return 0;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            return 0;
        } finally {
            recorder.release();
            recorder = null;
        }
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }
}
