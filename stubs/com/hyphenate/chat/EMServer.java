// Stand-in for the Hyphenate IM cloud service (a remote server; the served client cannot run
// here): keeps every account's conversations, profiles, blacklist and no-push list in memory on
// this machine, so a message sent by one account shows up in the conversation list of both. Its
// two public entries are the cloud's side that no phone here runs: the sdk server publishes IM
// profiles, and another phone's user sends a text.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EMServer {
    static final int ERROR_NOT_INITIALIZED = 1;
    static final int ERROR_INVALID_USER = 101;
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_NO_RIGHT = 210;
    static final int ERROR_MESSAGE_INVALID = 500;

    /** Attribute of the notice that takes a recalled message's place. */
    static final String ATTR_RECALL = "message_recall";

    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private static final Map<String, EMUserInfo> userInfos = new HashMap<>();
    private static final Map<String, Set<String>> blackLists = new HashMap<>();
    private static final Map<String, Set<String>> noPushUsers = new HashMap<>();

    private EMServer() {
    }

    /** Forgets everything: a new application process starts with an empty service. */
    static synchronized void reset() {
        conversations.clear();
        userInfos.clear();
        blackLists.clear();
        noPushUsers.clear();
    }

    static synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversations.get(key(user));
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(key(user), map);
        }
        return map;
    }

    static synchronized EMConversation conversation(String owner, String peer, EMConversation.EMConversationType type, boolean create) {
        if (peer == null) {
            return null;
        }
        Map<String, EMConversation> map = conversationsOf(owner);
        EMConversation conversation = map.get(peer);
        if (conversation == null && create) {
            conversation = new EMConversation(peer, type == null ? EMConversation.EMConversationType.Chat : type);
            map.put(peer, conversation);
        }
        return conversation;
    }

    static synchronized boolean deleteConversation(String owner, String peer) {
        return conversationsOf(owner).remove(peer) != null;
    }

    /** Whether either party has the other on its blacklist. */
    static synchronized boolean isBlocked(String from, String to) {
        return blackListOf(to).contains(key(from)) || blackListOf(from).contains(key(to));
    }

    /** Stores the receiver's copy of a sent message and returns it. */
    static synchronized EMMessage deliver(EMMessage sent) {
        EMMessage copy = sent.copyForReceiver();
        conversation(sent.getTo(), sent.getFrom(), EMConversation.EMConversationType.Chat, true).appendMessage(copy);
        return copy;
    }

    /**
     * Replaces a sent message in both conversations with a recall notice and returns the
     * receiver's notice.
     */
    static synchronized EMMessage recall(EMMessage sent) {
        EMMessage notice = sent.recallNotice();
        replace(conversation(sent.getFrom(), sent.getTo(), null, false), notice);
        EMMessage receivedNotice = notice.copyForReceiver();
        receivedNotice.setUnread(false);
        replace(conversation(sent.getTo(), sent.getFrom(), null, false), receivedNotice);
        return receivedNotice;
    }

    private static void replace(EMConversation conversation, EMMessage notice) {
        if (conversation != null && conversation.getMessage(notice.getMsgId(), false) != null) {
            conversation.appendMessage(notice);
        }
    }

    static synchronized EMUserInfo userInfo(String user) {
        EMUserInfo info = userInfos.get(key(user));
        if (info == null) {
            info = new EMUserInfo();
            info.setUserId(user);
            userInfos.put(key(user), info);
        }
        return info;
    }

    /** The IM user's public profile as the sdk server writes it to the service's user-info store. */
    public static synchronized void publishUserInfo(String user, String nickname, String avatarUrl, String ext) {
        EMUserInfo info = userInfo(user);
        info.setNickName(nickname);
        info.setAvatarUrl(avatarUrl);
        info.setExt(ext);
    }

    /**
     * A text that the user from sends to the user to on another phone: stored in both
     * conversations and, as the cloud pushes it, handed to the message listeners here when to is
     * the signed-in user. Refused, as a send is, when either has blocked the other.
     */
    public static void sendFromAnotherPhone(String from, String to, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setFrom(from);
        EMMessage received;
        synchronized (EMServer.class) {
            message.setStatus(isBlocked(from, to) ? EMMessage.Status.FAIL : EMMessage.Status.SUCCESS);
            conversation(from, to, EMConversation.EMConversationType.Chat, true).appendMessage(message);
            if (message.status() == EMMessage.Status.FAIL) {
                return;
            }
            received = deliver(message);
        }
        EMClient.getInstance().chatManager().received(received);
    }

    static synchronized boolean hasUserInfo(String user) {
        return userInfos.containsKey(key(user));
    }

    static synchronized Set<String> blackListOf(String user) {
        Set<String> set = blackLists.get(key(user));
        if (set == null) {
            set = new HashSet<>();
            blackLists.put(key(user), set);
        }
        return set;
    }

    static synchronized Set<String> noPushUsersOf(String user) {
        Set<String> set = noPushUsers.get(key(user));
        if (set == null) {
            set = new HashSet<>();
            noPushUsers.put(key(user), set);
        }
        return set;
    }

    static synchronized List<String> copy(Set<String> set) {
        return new ArrayList<>(set);
    }

    /** User names are not case-sensitive; with nobody signed in, the empty name is used. */
    static String key(String user) {
        return user == null ? "" : user.toLowerCase();
    }
}
