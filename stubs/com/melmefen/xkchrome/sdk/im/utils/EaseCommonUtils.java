// Stand-in for EaseIMKit's EaseCommonUtils (renamed under sdk.im; not served under this name):
// chat types, message digests and timestamp checks.
package com.melmefen.xkchrome.sdk.im.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melmefen.xkchrome.sdk.R;

public class EaseCommonUtils {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /** Attribute of the notice that takes a recalled message's place (set by the IM service). */
    public static final String ATTR_RECALL = "message_recall";

    public static int getChatType(EMConversation conversation) {
        if (conversation.getType() == EMConversation.EMConversationType.Chat) {
            return CHATTYPE_SINGLE;
        }
        return conversation.getType() == EMConversation.EMConversationType.GroupChat ? CHATTYPE_GROUP : CHATTYPE_CHATROOM;
    }

    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        }
        return chatType == CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
    }

    /** One line that stands for the message in lists: its text, or what kind of message it is. */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getBooleanAttribute(ATTR_RECALL, false)) {
            return context.getString(R.string.ease_msg_recalled);
        }
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.ease_digest_picture);
            case VOICE:
                return context.getString(R.string.ease_digest_voice);
            case VIDEO:
                return context.getString(R.string.ease_digest_video);
            case CUSTOM:
                return message.getBooleanAttribute("remote_video", false) ? context.getString(R.string.ease_digest_video) : "";
            // Location and file messages fall through to an empty digest in this stub, whereas the
            // library's getMessageDigest gives each of them a label of its own.
            default:
                return "";
        }
    }

    /** Whether the text is a time in milliseconds (digits only). */
    public static boolean isTimestamp(String text) {
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
            return false;
        }
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
