/*
 * Receives cloud push messages and turns them into local notifications and in-app events.
 * onNewToken forwards each refreshed registration token to the server through the shared
 * AppSocialGlobal instance. onMessageReceived reads string fields from the data payload, posts an
 * UPDATE_NOTIFICATION event on the default EventBus, stores the badge count, then picks a message
 * text from notificationType. sendNotification and sendNotificationIm show system notifications
 * only while the app is not in the foreground, so a foreground app learns of messages only from
 * the posted event.
 */
package com.melmefen.xkchrome.circle.service;

import android.app.ActivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.circle.model.MessageEvent;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.NotificationUtils;
import com.elvishew.xlog.XLog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudMessageService extends FirebaseMessagingService {
    /**
     * Called if the FCM registration token is updated; the new token is sent to the server.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("CloudMessageService", "Refreshed token: " + token);
        AppSocialGlobal.getInstance().sendCloudMessageTokenToServer(token);
    }

    /**
     * Everything comes from the data map, not a notification block, so a message with no data
     * fields posts the event, sets the badge to 0 and shows nothing.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("CloudMessageService", "Message Received");

        Map<String, String> data = remoteMessage.getData();

        Log.d("CloudMessageService", "Message: " + data.toString());

        try {
            String notificationType = data.get("notificationType");

            String imMsgType = data.get("messageType");
            XLog.e("imMsgType"+imMsgType);
            String badge = data.get("badge");
            // The badge defaults to 0 when the field is absent or empty; otherwise it must parse
            // as a decimal integer.
            int badgeNumber = 0;
            if (!TextUtils.isEmpty(badge)) {
                badgeNumber = Integer.parseInt(badge);
            }
            String user = data.get("user");

            // The user field holds a JSON object as a string, and optString gives an empty string
            // when it has no username key. Malformed JSON throws here, before the event is posted
            // or the badge stored, so that message has no effect at all.
            String userName = null;
            if (user != null) {
                JSONObject userObj = new JSONObject(user);
                userName = userObj.optString("username");
            }

            // This is posted for every message that gets past parsing, whatever its type, so
            // in-app listeners refresh even when no notification text matches.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.UPDATE_NOTIFICATION));
            AppSocialGlobal.getInstance().setNotificationNumber(badgeNumber);
            // This branch needs a user object, because every text but the featured one starts with
            // the sender's username.
            if (user != null && notificationType != null && !notificationType.isEmpty()) {
                switch (notificationType) {
                    case "FOLLOW":
                        sendNotification(userName + " started following you");
                        break;
                    case "LIKE_POST":
                        sendNotification(userName + " liked your post");
                        break;
                    case "COMMENT":
                        sendNotification(userName + " commented on your post");
                        break;
                    case "LIKE_COMMENT":
                        sendNotification(userName + " liked your comment");
                        break;
                    case "REPLY":
                        sendNotification(userName + " replied to you");
                        break;
                    case "FEATURED_POST":
                        sendNotification("Your post has been featured");
                        break;
                    case "POST_MENTION":
                        sendNotification(userName + " mentioned you in a post");
                        break;
                    case "COMMENT_MENTION":
                        sendNotification(userName + " mentioned you in a comment");
                        break;
                    case "MESSAGE":
                        // A missing message type counts as "txt", and unrecognised values pass
                        // through unchanged. For example, "img" becomes "photo", giving
                        // "<username> sent you a photo", while "file" gives "<username> sent you a
                        // file".
                        switch (imMsgType == null ? "txt" : imMsgType){
                            case "txt":
                                imMsgType="message";
                                break;
                            case "img" :
                                imMsgType="photo";
                                break;
                            case "audio" :
                                imMsgType="voice";
                                break;
                            case "video" :
                                imMsgType="video";
                                break;

                        }
                        sendNotificationIm(userName + " sent you a "+imMsgType);
                        break;
                    case "DOWNLOAD_JSON":
                        // The localized title is a format string that takes the username as its
                        // argument.
                        sendNotification(String.format(getString(R.string.share_json_download_notification_title), userName));
                        break;
                    default:
                        break;
                }
            } else if (notificationType != null && !notificationType.isEmpty()) {

                // Without a user object, only these two types produce a notification; any other
                // type, including the user-specific ones, is silently dropped.
                switch (notificationType) {
                    case "FEATURED_POST":
                        sendNotification("Your post has been featured");
                        break;
                    case "UNREAD_MESSAGE":
                        // A badge of 1 gets the singular wording; any other count uses the plural
                        // form, so 3 gives "You've got 3 unread notifications" and 0 gives "You've
                        // got 0 unread notifications".
                        if (badgeNumber == 1) {
                            sendNotification("You've got 1 unread notification");
                        } else {
                            sendNotification(String.format("You've got %d unread notifications", badgeNumber));
                        }
                        break;
                    default:
                        break;
                }
            }

        } catch (JSONException e) {
            // Only JSON errors are caught here, and they are only logged.
            Log.e("CloudMessageService", "Message decode error");
        }
    }

    /**
     * When the app is in the foreground no system notification appears, and the EventBus event
     * posted earlier is the only signal.
     */
    private void sendNotification(String text) {
        if (!AppUtils.isAppOnForeground(this)) {
            //Display notification
            NotificationUtils.sendNotificationMessage(this, text);
        }
    }

    /**
     * Same foreground rule as sendNotification, but it goes through the separate instant-message
     * notification helper.
     */
    private void sendNotificationIm(String text) {
        if (!AppUtils.isAppOnForeground(this)) {

            NotificationUtils.sendNotificationImMessage(this, text);

        }
    }

    /**
     * Returns true only if a running process has this package's name and foreground importance; a
     * null process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
