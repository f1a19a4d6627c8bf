/*
 * Runs a foreground service that measures microphone loudness. It records 8000 Hz mono 16-bit PCM
 * and, every 60 ms, posts the peak sample of a fresh 1024-byte chunk on the default EventBus as a
 * SET_MAGIC_POWER event. Intents with ACTION_START or ACTION_STOP drive recording, and a client
 * unbinding also stops it. Stopping cancels the timer, releases the recorder and stops the
 * service. The recorder field is shared with the Timer thread, and while it is non-null a repeated
 * start does nothing.
 */
package com.melmefen.xkchrome.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.circle.model.MessageEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AudioCaptureService extends Service {

    NotificationCompat.Builder mNotificationBuilder;
    NotificationManager mNotificationManager;
    /**
     * These match the channel id, names and notification id in AudioBackupService, so both
     * services register the same channel.
     */
    private String NOTIFICATION_CHANNEL_ID = "ChannelId";
    private String NOTIFICATION_CHANNEL_NAME = "Channel";
    private String NOTIFICATION_CHANNEL_DESC = "ChannelDescription";
    private int NOTIFICATION_ID = 1000;

    private static final int RECORDER_SAMPLERATE = 8000;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final String ONGOING_NOTIFICATION_TICKER = "RecorderApp";

    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP = "ACTION_STOP";

    AudioRecord mRecorder;

    private Timer mRecordTimer;
    private RecordTimerTask mRecordTimerTask;

    /**
     * One tick reads 1024 bytes, which is 512 samples or 64 ms of audio at 8000 Hz. Twice that,
     * 2048 bytes, is the recorder buffer size.
     */
    int BufferElements2Rec = 1024;
    int BytesPerElement = 2; // 2 bytes in 16bit format

    /**
     * Handed to each binding client, which calls LocalBinder.getService to reach this instance
     * directly.
     */
    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // A missing action is printed as "null" by the string concatenation.
        Log.d("AudioCaptureService", "onBind----------" + intent.getAction());
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("AudioCaptureService", "onUnbind----------" + intent.getAction());
        // Unbinding stops recording and the service, even if the service was started by an intent.
        stopRecording();
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public AudioCaptureService getService() {
            return AudioCaptureService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below Android O nothing here runs, so no channel or foreground notification exists on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(this, AudioCaptureService.class);
            PendingIntent pendingIntent;
            // Android S and later require a mutability flag on each PendingIntent; older versions
            // accept 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            }
            mNotificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                    .setContentTitle("Capture Audio")
                    .setContentText("Capturing Audio from microphone")
                    .setTicker("RecorderApp")
                    .setContentIntent(pendingIntent);
            // The small icon comes from a separate drawable and is tinted with the white colour
            // resource through setColor.
            mNotificationBuilder.setSmallIcon(R.drawable.icon_transperent);
            mNotificationBuilder.setColor(getResources().getColor(R.color.white));

            Notification notification = mNotificationBuilder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(NOTIFICATION_CHANNEL_DESC);
                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.createNotificationChannel(channel);
                // Any exception from entering the foreground is swallowed, so onCreate finishes
                // and the service stays an ordinary started service.
                try {
                    startForeground(NOTIFICATION_ID, notification);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("AudioCaptureService", "onStartCommand----------");
        // The system sends a null intent when it restarts a sticky service. A null or unknown
        // action changes nothing.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ACTION_START)) {
                    startRecording();
                } else if (action.equals(ACTION_STOP)) {
                    stopRecording();
                }
            }
        }
        // Asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    /**
     * Audio Volume
     * 1. Record audio from microphone
     * 2. Get Volume of audio in mRecorder
     */
    private void startRecording() {
        // Already recording: keep the current recorder and timer.
        if (null != mRecorder) {
            return;
        }
        // From API 23 the recorder is built with the builder after a permission check. Earlier
        // versions use the constructor directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setEncoding(RECORDER_AUDIO_ENCODING)
                    .setSampleRate(RECORDER_SAMPLERATE)
                    .setChannelMask(RECORDER_CHANNELS)
                    .build();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission neither the recorder nor the timer is created, so no
                // events are posted.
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
        // The task starts at once and is rescheduled 60 ms after each run begins. A blocking read
        // of 64 ms of audio can make runs follow one another with no gap.
        mRecordTimer.schedule(mRecordTimerTask, 0, 60);
    }

    private void stopRecording() {
        // Null checks let stop run when nothing was started, or a second time, skipping parts
        // already cleared.
        if (null != mRecordTimer) {
            mRecordTimer.cancel();
        }

        if (null != mRecordTimerTask) {
            mRecordTimerTask.cancel();
        }

        // Stop, release and then clear the field, so ticks skip reading and a later start can
        // build a new recorder.
        if (null != mRecorder) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        // Also ends a service started by ACTION_START, so recording again needs another start
        // intent.
        stopSelf();
    }

    /**
     * Runs on the Timer's own thread, one read and one posted peak per tick.
     */
    private class RecordTimerTask extends TimerTask {
        @Override
        public void run() {
            if (mRecorder != null) {
                byte[] buffer = new byte[BufferElements2Rec];
                // The returned byte count is not used. Bytes left unfilled stay 0 and cannot raise
                // the peak.
                mRecorder.read(buffer, 0, buffer.length);
                int ap = getAmplitude(buffer);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.SET_MAGIC_POWER, ap));
            }
        }
    }

    /**
     * Walks the buffer two bytes at a time as signed samples and keeps the largest, starting from
     * 0, so the result is 0 to 32767. For example, the bytes 0x10 and 0x02 give 528, and a chunk
     * of only negative samples gives 0.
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
        // The low byte is masked to block sign extension, and the shifted high byte carries the
        // sign. For example, 0x00 and 0x80 give -32768.
        return (short)((argB1 & 0xFF) | (argB2 << 8));
    }
}
