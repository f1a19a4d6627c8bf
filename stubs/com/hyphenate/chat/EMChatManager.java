// Stand-in for the Hyphenate IM client's EMChatManager (the served client cannot run here): the
// signed-in user's conversations and message sending, on the stand-in service EMServer.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The existing conversation with this id, or null. */
    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return EMServer.conversation(user(), id, type, createIfNotExists);
    }

    /** A copy keyed by conversation id. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (EMServer.class) {
            return new Hashtable<>(EMServer.conversationsOf(user()));
        }
    }

    /** Unread messages over all the signed-in user's conversations. */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Every conversation is already held in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The conversations the service holds messages of. */
    public void asyncFetchConversationsFromServer(EMValueCallBack<Map<String, EMConversation>> callBack) {
        if (!EMClient.getInstance().isLoggedIn()) {
            callBack.onError(EMServer.ERROR_NOT_LOGGED_IN, "User is not logged in");
            return;
        }
        Map<String, EMConversation> result = new LinkedHashMap<>();
        for (EMConversation conversation : getAllConversations().values()) {
            if (conversation.getAllMsgCount() > 0) {
                result.put(conversation.conversationId(), conversation);
            }
        }
        callBack.onSuccess(result);
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        // deleteMessages is ignored here. In the Hyphenate SDK, that flag decides whether the
        // conversation's locally stored messages are deleted as well.
        return EMServer.deleteConversation(user(), id);
    }

    /**
     * Stores the message in the sender's conversation (once) and delivers a copy to the receiver.
     * Command messages are only handed to listeners. Sending fails while nobody is signed in and
     * when either party has blocked the other. The message's status callback hears the result.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callBack = message.getMessageStatusCallback();
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || message.getTo() == null) {
            fail(message, callBack, user == null ? EMServer.ERROR_NOT_LOGGED_IN : EMServer.ERROR_MESSAGE_INVALID,
                    user == null ? "User is not logged in" : "Message has no receiver");
            return;
        }
        if (message.getType() == EMMessage.Type.CMD) {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.getTo().equalsIgnoreCase(user)) {
                List<EMMessage> list = Collections.singletonList(message.copyForReceiver());
                for (EMMessageListener listener : listeners) {
                    listener.onCmdMessageReceived(list);
                }
            }
            return;
        }
        EMConversation conversation = getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true);
        if (conversation.getMessage(message.getMsgId(), false) == null) {
            conversation.appendMessage(message);
        }
        if (EMServer.isBlocked(user, message.getTo())) {
            fail(message, callBack, EMServer.ERROR_NO_RIGHT, "User has no right for this operation");
            return;
        }
        if (message.getBody() instanceof EMFileMessageBody) {
            ((EMFileMessageBody) message.getBody()).transfer();
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        EMMessage received = EMServer.deliver(message);
        if (callBack != null) {
            callBack.onSuccess();
        }
        received(received);
    }

    /** Tells the listeners of a message delivered to the signed-in user. */
    void received(EMMessage received) {
        if (received.getTo().equalsIgnoreCase(user())) {
            List<EMMessage> list = Collections.singletonList(received);
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(list);
            }
        }
    }

    private static void fail(EMMessage message, EMCallBack callBack, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        if (callBack != null) {
            callBack.onError(code, error);
        }
    }

    /** Messages are held in memory, so a changed message only has to be in its conversation. */
    public void updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true);
        if (conversation != null && conversation.getMessage(message.getMsgId(), false) == null) {
            conversation.appendMessage(message);
        }
    }

    /** Replaces a message the signed-in user sent with a recall notice on both sides. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMServer.ERROR_NOT_LOGGED_IN, "User is not logged in");
        }
        if (message.direct() != EMMessage.Direct.SEND || message.status() != EMMessage.Status.SUCCESS) {
            throw new HyphenateException(EMServer.ERROR_MESSAGE_INVALID, "Only a sent message can be recalled");
        }
        // Here a sent message can be recalled however old it is. The Hyphenate service refuses a
        // recall once the message is older than the recall time limit set for the app.
        EMMessage notice = EMServer.recall(message);
        if (message.getTo().equalsIgnoreCase(user)) {
            List<EMMessage> list = Collections.singletonList(notice);
            for (EMMessageListener listener : listeners) {
                listener.onMessageRecalled(list);
            }
        }
    }

    private static String user() {
        return EMClient.getInstance().getCurrentUser();
    }
}
