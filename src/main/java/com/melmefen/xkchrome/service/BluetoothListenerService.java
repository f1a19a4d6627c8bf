/*
 * Turns headset media button presses into app-wide EventBus messages by keeping an active media
 * session. onCreate builds and activates the session. On Android O and later it also creates a
 * notification channel and moves the service to the foreground. onStartCommand hands each incoming
 * intent to MediaButtonReceiver, which routes button presses into the session callback. The
 * callback acts only on key-up events and posts a MessageEvent for the pause, play, next and
 * previous keys. The session lives from onCreate until onDestroy releases it, so onStartCommand
 * relies on onCreate having run first.
 */
package com.melmefen.xkchrome.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.circle.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class BluetoothListenerService extends Service {

    private static final String TAG = "BluetoothListenerService";
    private static final String ONGOING_NOTIFICATION_TICKER = "HeadsetRecorderApp";

    /**
     * Created in onCreate and released in onDestroy; both onStartCommand and the callback depend
     * on it being set.
     */
    private MediaSessionCompat mMediaSession;
    private String NOTIFICATION_CHANNEL_ID = "HeadsetChannelId";
    private String NOTIFICATION_CHANNEL_NAME = "HeadsetChannel";
    private String NOTIFICATION_CHANNEL_DESC = "HeadsetChannelDescription";
    /**
     * Id passed to startForeground, which does not accept an id of zero.
     */
    private int NOTIFICATION_ID = 2000;
    NotificationCompat.Builder mNotificationBuilder;
    NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: -->服务开启");

        // The callback is attached before the session is made active, so any button event reaching
        // the session already has a handler.
        mMediaSession = new MediaSessionCompat(this, "MEDIA");
        mMediaSession.setCallback(callback);

        // The advertised actions tell the system which transport controls this session accepts.
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(
                PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT);

        mMediaSession.setPlaybackState(stateBuilder.build());
        // An inactive session receives no media button events, so without this step the headset
        // keys never reach the callback.
        mMediaSession.setActive(true);

        //创建通知栏
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Below Android O this block is skipped: no channel, no notification and no foreground
            // state.
            Intent notificationIntent = new Intent(this, AudioCaptureService.class);
            PendingIntent pendingIntent;
            // Android S and later require every PendingIntent to declare its mutability, so the
            // flags differ by version.
            if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_MUTABLE);

            }else {
                   pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, 0);
            }

            mNotificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                    .setContentTitle("Bluetooth Headset")
                    .setContentText("Bluetooth Headset from music")
                    .setTicker(ONGOING_NOTIFICATION_TICKER)
                    .setContentIntent(pendingIntent);

            mNotificationBuilder.setSmallIcon(R.drawable.icon_transperent);
            mNotificationBuilder.setColor(getResources().getColor(R.color.white));
            // The notification can be built before its channel exists; the channel only has to be
            // registered by the time startForeground posts it.
            Notification notification = mNotificationBuilder.build();

            NotificationChannel mNotificationChannel;
            // Registering the same channel id again on a later onCreate does not add a second
            // channel.
            mNotificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mNotificationChannel);

            // Any exception from startForeground is caught and ignored, so onCreate still finishes
            // with the session active.
            try {
                startForeground(NOTIFICATION_ID, notification);
            }catch (Exception ex)
            {

            }
        }
    }

    // 实例化 Callback
    private MediaSessionCompat.Callback callback= new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            super.onPlay();
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // Only ACTION_MEDIA_BUTTON intents that carry a key event are examined here;
            // everything else goes to the default handling at the end.
            if (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
                KeyEvent keyEvent = (KeyEvent)mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (keyEvent != null) { // 检测是否有键按下
                    // Acting only on key-up gives one action per press; the matching key-down
                    // falls through to return false below.
                    if(keyEvent.getAction() == KeyEvent.ACTION_UP){
                        switch (keyEvent.getKeyCode()) {
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                // Play/pause only shows a toast and posts no event.
                                Toast.makeText(getApplication(), "Play is pressed!", Toast.LENGTH_SHORT).show();
                                return true;
                            // Fast-forward is consumed with no action, which keeps it out of the
                            // default handling.
                            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                                return true;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                Log.i(TAG, "onMediaButtonEvent: -->音乐暂停");
                                // Subscribers on the default EventBus receive these; the event
                                // type tells them which key was released.
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.KEYCODE_MEDIA_PAUSE));
                                return true;
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                Log.i(TAG, "onMediaButtonEvent: -->音乐播放");
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.KEYCODE_MEDIA_PLAY));
                                return true;
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.KEYCODE_MEDIA_NEXT));
                                return true;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                Log.i(TAG, "onMediaButtonEvent: -->上一首");
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.KEYCODE_MEDIA_PREVIOUS));
                                return true;
                            default:
                                break;
                        }
                    }
                    // Key-down events and unlisted key codes are reported as unhandled without
                    // calling the default handler.
                    return false;
                }
            }
            return super.onMediaButtonEvent(mediaButtonEvent);
        }
    };


    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: -->服务被销毁");
        // Releasing the session stops it from receiving further button events.
        mMediaSession.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent,int flags,int startId) {
        // handleIntent takes the key event from the intent and passes it to the session, which
        // then calls onMediaButtonEvent above.
        MediaButtonReceiver.handleIntent(mMediaSession, intent);
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // onCreate then rebuilds the session.
        return START_STICKY;
    }

}
