// Stand-in for the Hyphenate IM client's EMConversation (the served client cannot run here): one
// user's messages with one peer, oldest first, kept in memory by the stand-in service (EMServer).
package com.hyphenate.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    /** UP looks back from the given time, DOWN forward. */
    public enum EMSearchDirection {UP, DOWN}

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField == null ? "" : extField;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.direct() == EMMessage.Direct.RECEIVE && message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** Null while the conversation has no message. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** Adds the message in time order; a message with the same id is replaced. */
    public synchronized void appendMessage(EMMessage message) {
        removeMessage(message.getMsgId());
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
    }

    public synchronized EMMessage getMessage(String messageId, boolean markAsRead) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(messageId)) {
                if (markAsRead) {
                    message.setUnread(false);
                }
                return message;
            }
        }
        return null;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized void removeMessage(String messageId) {
        Iterator<EMMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getMsgId().equals(messageId)) {
                iterator.remove();
            }
        }
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }

    /**
     * Text messages that contain the keywords (ignoring case), from the given sender or any sender
     * when it is empty, at most maxCount of them next to timeStamp in the given direction, oldest
     * first.
     */
    public synchronized List<EMMessage> searchMsgFromDB(String keywords, long timeStamp, int maxCount, String from, EMSearchDirection direction) {
        String lowerKeywords = keywords == null ? "" : keywords.toLowerCase();
        List<EMMessage> found = new ArrayList<>();
        for (EMMessage message : messages) {
            if (message.getType() == EMMessage.Type.TXT && matches(message, timeStamp, from, direction)
                    && ((EMTextMessageBody) message.getBody()).getMessage().toLowerCase().contains(lowerKeywords)) {
                found.add(message);
            }
        }
        return limit(found, maxCount, direction);
    }

    /** Messages of the given type, chosen and ordered as in the keyword search. */
    public synchronized List<EMMessage> searchMsgFromDB(EMMessage.Type type, long timeStamp, int maxCount, String from, EMSearchDirection direction) {
        List<EMMessage> found = new ArrayList<>();
        for (EMMessage message : messages) {
            if (message.getType() == type && matches(message, timeStamp, from, direction)) {
                found.add(message);
            }
        }
        return limit(found, maxCount, direction);
    }

    private static boolean matches(EMMessage message, long timeStamp, String from, EMSearchDirection direction) {
        if (!TextUtils.isEmpty(from) && !from.equals(message.getFrom())) {
            return false;
        }
        return direction == EMSearchDirection.UP ? message.getMsgTime() <= timeStamp : message.getMsgTime() >= timeStamp;
    }

    /** Keeps the maxCount messages nearest the search time, in a list the caller may change. */
    private static List<EMMessage> limit(List<EMMessage> found, int maxCount, EMSearchDirection direction) {
        if (found.size() <= maxCount) {
            return found;
        }
        return direction == EMSearchDirection.UP
                ? new ArrayList<>(found.subList(found.size() - maxCount, found.size()))
                : new ArrayList<>(found.subList(0, maxCount));
    }
}
