/*
 * Builds a minimal notification on a low-importance channel and creates that channel on first use.
 * buildNotification first checks whether the device runs Android O or later and the channel is
 * missing, and registers the channel in that case. It then builds the notification against the
 * same channel id, so callers need no separate setup step.
 */
package com.melmefen.xkchrome.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationBuilder {
    private final Context mContext;
    private final NotificationManager mNotificationManager;

    public static final String NOTIFICATION_CHANNEL_ID = "my_channel_01";
    public static final int NOTIFICATION_ID = 54880;

    public NotificationBuilder(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification buildNotification() {
        // Below Android O channels do not exist, and the check short-circuits before calling
        // getNotificationChannel, which needs API 26.
        if (shouldCreateNowPlayingChannel())
            createNowPlayingChannel();

        return new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle("")
                .setContentTitle("")
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }

    private boolean nowPlayingChannelExists() {
        return mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) != null;
    }

    private boolean shouldCreateNowPlayingChannel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !nowPlayingChannelExists();
    }

    private void createNowPlayingChannel() {
        NotificationChannel notificationChannel =
                new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title",
                        NotificationManager.IMPORTANCE_LOW);

        mNotificationManager.createNotificationChannel(notificationChannel);
    }
}
