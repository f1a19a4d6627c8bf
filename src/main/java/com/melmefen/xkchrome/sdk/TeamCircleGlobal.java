/*
 * Holds app-wide constants and static state that any SDK class can read or change: distinct
 * activity request codes, regex strings for hashtags and account names, and static mute flags and
 * a loader id. checkIfMuted fetches the audio service and resets isMuted to false on each call.
 */
package com.melmefen.xkchrome.sdk;

import android.content.Context;
import android.media.AudioManager;

public class TeamCircleGlobal {

    //true: 正序 false：倒序
    public static final boolean POSITIVE_SEQUENCE = false;

    public static final int EDIT_PROFILE_REQUEST_CODE = 11;
    public static final int PHOTO_PICKER_REQUEST_CODE = 12;
    public static final int TRIM_VIDEO_REQUEST_CODE = 13;
    public static final int READY_TO_POST_REQUEST_CODE = 14;
    public static final int SHOW_PHOTOS_REQUEST_CODE = 15;
    public static final int SELECT_PRODUCT_REQUEST_CODE = 16;
    public static final int TAG_PRODUCT_REQUEST_CODE = 17;
    public static final int ADD_TAG_PRODUCT_REQUEST_CODE = 18;
    public static final int COMMENT_GIF_REQUEST_CODE = 19;
    public static final int CAMERA_REQUEST_CODE = 20;
    public static final int IM_PHOTO_CONFIRM = 21;
    public static final int IM_VIDEO_CONFIRM = 22;
    public static final int POLL_CONTENT_REQUEST_CODE = 23;
    public static final int FOLLOW_USER_REQUEST_CODE = 10;

    /**
     * Group 1 captures the tag without the '#'. It is either one letter, digit or underscore, or 2
     * to 30 such characters with single dots allowed between them but never at the end. So "#a.b"
     * captures "a.b", while "#a..b" captures only "a".
     */
    public static final String HashtagPattern = "(?:#)([A-Za-z0-9_](?:(?:[A-Za-z0-9_]|(?:\\.(?!\\.))){0,28}(?:[A-Za-z0-9_]))?)";

    public static final String NamePattern = "^[a-zA-Z0-9]{3,16}$";

    public static boolean isMuted;
    public static boolean isVideoMuted = true;
    public static int loaderId = 1;


    public static void checkIfMuted(Context mContext) {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        isMuted = false;
        // The ringer mode is queried but does not affect the muted state
        mAudioManager.getRingerMode();
    }
}
