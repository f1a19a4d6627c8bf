// Stand-in for EaseIMKit's EaseChatLayout (renamed under sdk.im; not served under this name): one
// chat, the message list over the input area. It sends text, pictures and voice, shows a
// message's long-press menu (copy, delete, recall, save), plays voice messages, follows incoming
// messages and, when turned on, tells the other user that this one is typing.
package com.melmefen.xkchrome.sdk.im.modules.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.EaseIM;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.EaseChatPrimaryMenuListener;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.OnChatLayoutListener;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.OnMenuChangeListener;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.OnRecallMessageResultListener;
import com.melmefen.xkchrome.sdk.im.modules.menu.EasePopupWindowHelper;
import com.melmefen.xkchrome.sdk.im.modules.menu.MenuItemBean;
import com.melmefen.xkchrome.sdk.im.utils.EaseCommonUtils;
import com.melmefen.xkchrome.sdk.im.widget.EaseVoiceRecorderView;

import java.io.File;
import java.util.List;

public class EaseChatLayout extends RelativeLayout implements EaseChatPrimaryMenuListener,
        EaseChatMessageListLayout.MessageListItemClickListener, EMMessageListener {
    private static final String ACTION_TYPING_BEGIN = "TypingBegin";
    private static final String ACTION_TYPING_END = "TypingEnd";
    /** A typing notice is sent at most this often, and a received one lasts this long. */
    private static final long TYPING_INTERVAL = 5000;

    private final EaseChatMessageListLayout messageListLayout;
    private final EaseChatInputMenu inputMenu;
    private final EaseVoiceRecorderView voiceRecorder;
    private final EasePopupWindowHelper menuHelper = new EasePopupWindowHelper();
    private String conversationId;
    private int chatType;
    private OnChatLayoutListener listener;
    private OnMenuChangeListener menuChangeListener;
    private OnRecallMessageResultListener recallListener;
    private boolean typingMonitor;
    private long lastTypingSent;
    private MediaPlayer player;
    private final Runnable typingEnd = () -> {
        if (listener != null) {
            listener.onOtherTyping(ACTION_TYPING_END);
        }
    };

    public EaseChatLayout(Context context) {
        this(context, null);
    }

    public EaseChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_layout_chat, this);
        messageListLayout = findViewById(R.id.layout_chat_message);
        inputMenu = findViewById(R.id.layout_menu);
        voiceRecorder = findViewById(R.id.voice_recorder);
        inputMenu.setChatPrimaryMenuListener(this);
        inputMenu.setOnExtendMenuItemClickListener((view, itemId) -> {
            if (listener != null) {
                listener.onChatExtendMenuItemClick(view, itemId);
            }
        });
    }

    public void init(String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        messageListLayout.init(conversationId, chatType);
        messageListLayout.setMessageListItemClickListener(this);
    }

    /** Shows the latest messages and marks them read. */
    public void loadDefaultData() {
        messageListLayout.getConversation().markAllMessagesAsRead();
        messageListLayout.refreshToLatest();
    }

    public EaseChatMessageListLayout getChatMessageListLayout() {
        return messageListLayout;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    public void setOnChatLayoutListener(OnChatLayoutListener listener) {
        this.listener = listener;
    }

    public void setOnPopupWindowItemClickListener(OnMenuChangeListener listener) {
        this.menuChangeListener = listener;
    }

    public void setOnRecallMessageResultListener(OnRecallMessageResultListener listener) {
        this.recallListener = listener;
    }

    /** With it on, typing in a one-to-one chat sends the other user a typing notice. */
    public void turnOnTypingMonitor(boolean turnOn) {
        typingMonitor = turnOn;
    }

    public String getInputContent() {
        return inputMenu.getPrimaryMenu() == null ? "" : inputMenu.getPrimaryMenu().getEditText().getText().toString();
    }

    public void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, conversationId));
    }

    public void sendImageMessage(Uri imageUri) {
        sendMessage(EMMessage.createImageSendMessage(imageUri, false, conversationId));
    }

    public void sendVoiceMessage(Uri voiceUri, int length) {
        sendMessage(EMMessage.createVoiceSendMessage(voiceUri, length, conversationId));
    }

    /** Sends and shows the message; a failure is reported as a chat error. */
    public void sendMessage(EMMessage message) {
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                post(() -> {
                    if (listener != null) {
                        listener.onChatError(code, error);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        messageListLayout.refreshToLatest();
    }

    public void deleteMessage(EMMessage message) {
        messageListLayout.getConversation().removeMessage(message.getMsgId());
        messageListLayout.refreshMessages();
    }

    public void recallMessage(EMMessage message) {
        try {
            EMClient.getInstance().chatManager().recallMessage(message);
            messageListLayout.refreshMessages();
            if (recallListener != null) {
                recallListener.recallSuccess(message);
            }
        } catch (HyphenateException e) {
            if (recallListener != null) {
                recallListener.recallFail(e.getErrorCode(), e.getDescription());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        removeCallbacks(typingEnd);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        post(() -> {
            for (EMMessage message : messages) {
                if (message.conversationId().equals(conversationId)) {
                    messageListLayout.getConversation().markAllMessagesAsRead();
                    messageListLayout.refreshToLatest();
                    return;
                }
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        post(() -> {
            for (EMMessage message : messages) {
                if (message.conversationId().equals(conversationId) && listener != null
                        && ACTION_TYPING_BEGIN.equals(((EMCmdMessageBody) message.getBody()).action())) {
                    listener.onOtherTyping(ACTION_TYPING_BEGIN);
                    removeCallbacks(typingEnd);
                    postDelayed(typingEnd, TYPING_INTERVAL);
                }
            }
        });
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        post(messageListLayout::refreshMessages);
    }

    @Override
    public void onSendBtnClicked(String content) {
        sendTextMessage(content);
    }

    @Override
    public void onTyping(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
        long now = System.currentTimeMillis();
        if (typingMonitor && chatType == EaseCommonUtils.CHATTYPE_SINGLE && s.length() > 0 && now - lastTypingSent > TYPING_INTERVAL) {
            lastTypingSent = now;
            EMMessage notice = EMMessage.createSendMessage(EMMessage.Type.CMD);
            notice.addBody(new EMCmdMessageBody(ACTION_TYPING_BEGIN));
            notice.setTo(conversationId);
            EMClient.getInstance().chatManager().sendMessage(notice);
        }
    }

    @Override
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        return voiceRecorder.onPressToSpeakBtnTouch(v, event,
                (path, length) -> sendVoiceMessage(Uri.fromFile(new File(path)), length));
    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        if (listener != null && listener.onBubbleClick(message)) {
            return true;
        }
        if (message.getType() == EMMessage.Type.VOICE) {
            playVoice((EMVoiceMessageBody) message.getBody());
            return true;
        }
        return false;
    }

    @Override
    public boolean onBubbleLongClick(View v, EMMessage message) {
        if (listener != null && listener.onBubbleLongClick(v, message)) {
            return true;
        }
        showMenu(v, message);
        return true;
    }

    @Override
    public void onUserAvatarClick(String username) {
        if (listener != null) {
            listener.onUserAvatarClick(username);
        }
    }

    @Override
    public void onUserAvatarLongClick(String username) {
        if (listener != null) {
            listener.onUserAvatarLongClick(username);
        }
    }

    /** Copy for text, recall for the user's own sent messages; the fragment may hide items first. */
    private void showMenu(View v, EMMessage message) {
        menuHelper.clear();
        if (message.getType() == EMMessage.Type.TXT) {
            menuHelper.addItemMenu(new MenuItemBean(R.id.action_chat_copy, getContext().getString(R.string.action_copy)));
        }
        menuHelper.addItemMenu(new MenuItemBean(R.id.action_chat_delete, getContext().getString(R.string.delete)));
        if (message.direct() == EMMessage.Direct.SEND && message.status() == EMMessage.Status.SUCCESS) {
            menuHelper.addItemMenu(new MenuItemBean(R.id.action_chat_recall, getContext().getString(R.string.ease_recall)));
        }
        menuHelper.addItemMenu(new MenuItemBean(R.id.action_chat_save, getContext().getString(R.string.save)));
        if (menuChangeListener != null) {
            menuChangeListener.onPreMenu(menuHelper, message, v);
        }
        menuHelper.show(v, new EasePopupWindowHelper.OnPopupWindowItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItemBean item) {
                if (menuChangeListener != null && menuChangeListener.onMenuItemClick(item, message)) {
                    return;
                }
                if (item.getItemId() == R.id.action_chat_copy) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) message.getBody()).getMessage()));
                } else if (item.getItemId() == R.id.action_chat_delete) {
                    deleteMessage(message);
                } else if (item.getItemId() == R.id.action_chat_recall) {
                    recallMessage(message);
                }
            }

            @Override
            public void onDismiss(PopupWindow menu) {
                if (menuChangeListener != null) {
                    menuChangeListener.onDismiss(menu);
                }
            }
        });
    }

    /** Plays through the loudspeaker unless the app's settings say otherwise. */
    private void playVoice(EMVoiceMessageBody body) {
        if (player != null) {
            player.release();
        }
        boolean speaker = EaseIM.getInstance().getSettingsProvider() == null || EaseIM.getInstance().getSettingsProvider().isSpeakerOpened();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(speaker ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speaker);
        // A tap on a voice message always restarts it from the beginning here, whereas EaseIMKit's
        // player stops instead when that same message is already playing.
        player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), body.getLocalUri());
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            player = null;
        }
    }
}
