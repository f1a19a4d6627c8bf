/*
 * Posts notifications that open an SDK activity when tapped, and starts the host app's launcher
 * activity. Both send methods follow one path. getTopActivityOrApp picks the current activity when
 * the app is in the foreground, and isIntentAvailable confirms the target resolves. A
 * PendingIntent and two NotificationCompat builders are then made, the shared channel is created
 * on Android O and later, and both notifications are posted. The two methods differ only in the
 * target activity and in enabling lights on the channel.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.base.AppManager;
import com.melmefen.xkchrome.sdk.im.ui.IMMessageActivity;
import com.melmefen.xkchrome.sdk.ui.NotificationActivity;

import java.util.List;

public class NotificationUtils {
    /**
     * Extra key, set to true only when the intent is started without an activity on top.
     */
    public static final String TO_MAIN = "to_main";
    public static void sendNotificationMessage(Context mContext, String message) {
        Intent intent = new Intent();
        // Used only to decide whether the intent needs a new task; the intent itself is built on
        // the caller's context.
        Context context = getTopActivityOrApp();
        intent.setClass(mContext, NotificationActivity.class);
        // If no activity matches the explicit intent, nothing is posted.
        if (!isIntentAvailable(intent)) {
            return;
        }
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(TO_MAIN, true);
        }
        // The low 32 bits of the current time, possibly negative, serve as both request code and
        // notification id. Sends in different milliseconds therefore get distinct PendingIntents
        // and notifications instead of overwriting earlier ones.
        final int id = (int) System.currentTimeMillis();

        PendingIntent pendingIntent;
        // Android 12 and later require an explicit mutability flag; earlier versions get
        // FLAG_ONE_SHOT, so the PendingIntent can fire only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        String CHANNEL_ID = mContext.getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The group summary carries empty text; the child built below carries the message, sound,
        // colour and auto-cancel under the same group key and intent.
        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("")
                .setContentText("")
                .setGroupSummary(true)
                .setGroup("XKChrome")
                .setContentIntent(pendingIntent);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(mContext.getResources().getColor(R.color.redColor))
                .setContentTitle(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setGroup("XKChrome")
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one whose id already exists does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "MelmeFen", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(id, summaryBuilder.build());
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * Same flow as sendNotificationMessage, but a tap opens IMMessageActivity and the channel also
     * enables lights.
     */
    public static void sendNotificationImMessage(Context mContext, String message) {
        Intent intent = new Intent();
        Context context = getTopActivityOrApp();
        intent.setClass(mContext, IMMessageActivity.class);
        if (!isIntentAvailable(intent)) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(TO_MAIN, true);
        }
        // Same time-based value as above, used for both request code and notification id.
        final int id = (int) System.currentTimeMillis();

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        String CHANNEL_ID = mContext.getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("")
                .setContentText("")
                .setGroupSummary(true)
                .setGroup("XKChrome")
                .setContentIntent(pendingIntent);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(mContext.getResources().getColor(R.color.redColor))
                .setContentTitle(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setGroup("XKChrome")
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "MelmeFen", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            // Both send methods share one channel id, and the system keeps a channel's settings
            // once created, so lights are on only if this method creates the channel first.
            channel.enableLights(true);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(id, summaryBuilder.build());
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * Resolves through the SDK application's PackageManager and counts only activities that match
     * with the default category.
     */
    private static boolean isIntentAvailable(Intent intent) {
        Application app = TeamCircleSDK.getInstance().getApplication();
        PackageManager packageManager = app.getPackageManager();

        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Falls back to the Application when the app is not in the foreground or AppManager reports no
     * current activity.
     */
    private static Context getTopActivityOrApp() {
        Application app = TeamCircleSDK.getInstance().getApplication();

        Context topContext = app;
        if (isAppForeground(app)) {
            Activity contextActivity = AppManager.currentActivity();
            if (contextActivity != null) {
                topContext = contextActivity;
            }
        }
        return topContext;
    }

    /**
     * Foreground means some running process has this package name as its process name and
     * foreground importance; a null or empty process list counts as background.
     */
    private static boolean isAppForeground(Application app) {
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null || appProcesses.size() == 0) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && TextUtils.equals(appProcess.processName, app.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the package has no launcher activity; NEW_TASK lets this run from any
     * context.
     */
    public static void startLauncherActivity(Context context) {
        ComponentName launcherComponentName = getLauncherComponentName(context);
        if (launcherComponentName != null) {
            Intent activityIntent = new Intent(Intent.ACTION_MAIN);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            activityIntent.setComponent(launcherComponentName);
            context.startActivity(activityIntent);
        }
    }

    /**
     * Lists every launcher activity on the device and returns the first whose application package
     * equals this context's package, ignoring case; returns null when none matches.
     */
    public static ComponentName getLauncherComponentName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent homeQueryIntent = new Intent(Intent.ACTION_MAIN);
        homeQueryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> homeActivities = packageManager.queryIntentActivities(homeQueryIntent, 0);
        for (ResolveInfo info : homeActivities) {
            if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        return null;
    }
}
