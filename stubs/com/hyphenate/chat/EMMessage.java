// Stand-in for the Hyphenate IM client's EMMessage (the served client cannot run here): one chat
// message with its body, sender, receiver, status and extra attributes.
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    /** Ids grow with time, so a later message always has a larger id. */
    private static final AtomicLong LAST_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    private String msgId;
    private long msgTime;
    private Type type;
    private Direct direct;
    private Status status = Status.CREATE;
    private String from;
    private String to;
    private EMMessageBody body;
    private boolean unread;
    private Map<String, Object> attributes = new HashMap<>();
    private EMCallBack statusCallback;

    private EMMessage() {
    }

    /** A new outgoing message from the signed-in user; the body and receiver are added after. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.msgId = String.valueOf(LAST_ID.incrementAndGet());
        message.msgTime = System.currentTimeMillis();
        message.type = type;
        message.direct = Direct.SEND;
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    /**
     * sendOriginalImage is ignored here, and the image file is attached as it is. In the Hyphenate
     * SDK, false lets the SDK compress a large image before uploading it.
     */
    public static EMMessage createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(imageUri));
        message.setTo(to);
        return message;
    }

    public static EMMessage createVoiceSendMessage(Uri voiceUri, int timeLength, String to) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(voiceUri, timeLength));
        message.setTo(to);
        return message;
    }

    /** The receiver's own copy: same id, time and content, unread until the receiver reads it. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage();
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.type = type;
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.from = from;
        copy.to = to;
        copy.body = body == null ? null : body.copyForReceiver();
        copy.unread = true;
        copy.attributes = new HashMap<>(attributes);
        return copy;
    }

    /** The notice that takes this sent message's place once recalled: same id, time and parties. */
    EMMessage recallNotice() {
        EMMessage notice = new EMMessage();
        notice.msgId = msgId;
        notice.msgTime = msgTime;
        notice.type = Type.TXT;
        notice.direct = direct;
        notice.status = Status.SUCCESS;
        notice.from = from;
        notice.to = to;
        notice.body = new EMTextMessageBody("");
        notice.attributes.put(EMServer.ATTR_RECALL, true);
        return notice;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /** The other party: the receiver for a sent message, the sender for a received one. */
    public String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** Told whether sending succeeded (see EMChatManager.sendMessage). */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }
}
