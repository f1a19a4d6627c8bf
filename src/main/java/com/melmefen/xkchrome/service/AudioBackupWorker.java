/*
 * Runs the microphone peak meter inside a WorkManager Worker. doWork starts an AudioRecord and a
 * 60 ms Timer that posts each chunk's peak sample on the default EventBus, then blocks its thread
 * on a one-shot latch. When the work is stopped, onStopped releases the latch, and the finally
 * block cancels the timer and releases the recorder before reporting success. If no recorder was
 * created, for example because permission is missing, doWork does not wait and finishes at once.
 */
package com.melmefen.xkchrome.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melmefen.xkchrome.circle.model.MessageEvent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

public class AudioBackupWorker extends Worker {

    private static final String TAG = "BackupWorker";

    private static final int RECORDER_SAMPLERATE = 8000;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    AudioRecord mRecorder;

    private Timer mRecordTimer;
    private RecordTimerTask mRecordTimerTask;

    /**
     * Counted down only by onStopped. After that, await returns at once.
     */
    private final CountDownLatch mStopLatch = new CountDownLatch(1);

    /**
     * A tick reads 1024 bytes, which is 512 samples or 64 ms at 8000 Hz. The recorder buffer is
     * twice that, 2048 bytes.
     */
    int BufferElements2Rec = 1024;
    int BytesPerElement = 2; // 2 bytes in 16bit format

    public AudioBackupWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public @NonNull Result doWork() {
        // Starts the recorder and timer, and keeps them running until the work is stopped.
        startRecording();
        try {
            if (null != mRecorder) {
                // Keeps doWork, and with it the recording, alive until onStopped counts the latch
                // down. Without the wait, finally would stop recording right away.
                mStopLatch.await();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The finally block still tears down the timer and
            // recorder.
            Thread.currentThread().interrupt();
        } finally {
            stopRecording();
        }
        // Success is reported even when recording never started or the wait was interrupted.
        return Result.success();
    }

    @Override
    public void onStopped() {
        Log.d("onStopped", "onStopped---------");
        // Lets doWork leave its wait, so stopRecording runs on the worker thread.
        mStopLatch.countDown();
        super.onStopped();
    }

    /**
     * Audio Volume
     * 1. Record audio from microphone
     * 2. Get Volume of audio in mRecorder
     */
    private void startRecording() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setEncoding(RECORDER_AUDIO_ENCODING)
                    .setSampleRate(RECORDER_SAMPLERATE)
                    .setChannelMask(RECORDER_CHANNELS)
                    .build();
            // Uses the application context, because a Worker is not itself a Context.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mRecorder = new AudioRecord.Builder()
                    .setAudioSource(MediaRecorder.AudioSource.DEFAULT)
                    .setAudioFormat(audioFormat)
                    .setBufferSizeInBytes(BufferElements2Rec * BytesPerElement)
                    .build();
        } else {
            int bufferSize = BufferElements2Rec * BytesPerElement;
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, RECORDER_SAMPLERATE,
                    AudioFormat.CHANNEL_IN_MONO, RECORDER_AUDIO_ENCODING, bufferSize);
        }
        if (null != mRecorder) {
            mRecorder.startRecording();
        }

        mRecordTimer = new Timer();
        mRecordTimerTask = new RecordTimerTask();
        // The first tick runs at once, then a new one every 60 ms. A blocking read of 64 ms of
        // audio can make ticks run back to back.
        mRecordTimer.schedule(mRecordTimerTask, 0, 60);
    }

    /**
     * Each part is null-checked, so a run where nothing started skips straight through. Unlike the
     * services, this does not stop anything else.
     */
    private void stopRecording() {
        if (null != mRecordTimer) {
            mRecordTimer.cancel();
        }

        if (null != mRecordTimerTask) {
            mRecordTimerTask.cancel();
        }

        if (null != mRecorder) {
            mRecorder.stop();
            mRecorder.release();
            // Clearing the field lets a tick that starts afterwards skip reading.
            mRecorder = null;
        }
    }

    private class RecordTimerTask extends TimerTask {
        @Override
        public void run() {
            // Reads the field once into a local, so a concurrent stopRecording that sets it to
            // null cannot null it between the check and the read.
            AudioRecord recorder = mRecorder;
            if (recorder != null) {
                byte[] buffer = new byte[BufferElements2Rec];
                recorder.read(buffer, 0, buffer.length);
                int ap = getAmplitude(buffer);
				EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.SET_MAGIC_POWER, ap));
            }
        }
    }

    /**
     * Returns the largest signed 16-bit little-endian sample, starting from 0, so the result is 0
     * to 32767. For example, the bytes 0x40 and 0x01 give 0x0140 = 320.
     */
    private int getAmplitude(byte[] buffer) {
        int max = 0;
        for (int i = 0; i < buffer.length / 2; i++) {
            max = Math.max(max, getShort(buffer[i * 2], buffer[i * 2 + 1]));
        }
        return max;
    }

    // Little-endian 16-bit sample from two bytes
    private short getShort(byte argB1, byte argB2) {
        // Masking the low byte stops sign extension. For example, 0xFF and 0xFF give -1, which
        // cannot raise the peak.
        return (short)((argB1 & 0xFF) | (argB2 << 8));
    }
}
