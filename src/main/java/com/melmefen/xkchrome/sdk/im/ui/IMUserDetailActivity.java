/*
 * Shows the settings for a one-to-one chat with the user whose id arrives as "conversationId":
 * avatar and nickname, links to the profile, message search and media browsing, toggles for
 * pinning and muting, and clearing the history. Each toggle keeps its current state as the view
 * tag "on" or "off"; onClick reads the tag and the process methods flip both tag and icon. Every
 * onResume re-reads the Hyphenate conversation and the no-push user list so the toggles match
 * stored state. Pinning lives in the conversation's ext field, and both toggles announce changes
 * through EventBus events.
 */
package com.melmefen.xkchrome.sdk.im.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.exceptions.HyphenateException;
import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.im.manager.EaseThreadManager;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.IMUserInfo;
import com.melmefen.xkchrome.sdk.im.modules.search.IMSearchMediaActivity;
import com.melmefen.xkchrome.sdk.im.modules.search.SearchSingleChatActivity;
import com.melmefen.xkchrome.sdk.im.utils.EaseCommonUtils;
import com.melmefen.xkchrome.sdk.model.event.IMChaMessageChangeEvent;
import com.melmefen.xkchrome.sdk.model.event.IMConversationStickyEvent;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import me.drakeet.support.toast.ToastCompat;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IMUserDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivMute, ivSticky;
    private EMConversation conversation;
    private boolean isStickyTop = false;
    private boolean isMute = false;
    private IMUserInfo imUserInfo;

    public static void start(Context context, String conversationId) {
        Intent intent = new Intent(context, IMUserDetailActivity.class);
        intent.putExtra("conversationId", conversationId);
        context.startActivity(intent);
    }

    /**
     * Serves both as the Hyphenate conversation id and as the key for the IMUserRepository lookup.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_imuser_detail);
        initListener();
        userId = getIntent().getStringExtra("conversationId");
        imUserInfo = IMUserRepository.getInstance().getIMUserInfo(userId);
        // finish() does not end onCreate, so the view lookups below still run; the null check on
        // imUserInfo keeps them from reading a missing user.
        if (TextUtils.isEmpty(userId) || imUserInfo == null) {
            finish();
        }
        ivMute = findViewById(R.id.ivMute);
        ivSticky = findViewById(R.id.ivSticky);
        ImageView ivAvatar = findViewById(R.id.ivAvatar);
        TextView tvUsername = findViewById(R.id.tvUsername);
        if (imUserInfo != null) {
            ImageUtils.loadAvatar(imUserInfo.getAvatarUrl(), ivAvatar);
            tvUsername.setText(imUserInfo.getNickname());
        }
    }

    private void checkMuteSettings() {
        // Reset before the background read so a null or empty no-push list leaves mute off; the
        // field is written on the IO thread and read in the runnable posted to the main thread
        // afterwards.
        isMute = false;
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            List<String> list = EMClient.getInstance()
                    .pushManager()
                    .getNoPushUsers();
            if (list != null && !list.isEmpty()) {
                isMute = list.contains(userId);
            }
            EaseThreadManager.getInstance().runOnMainThread(() -> {
                if (isMute) {
                    // The tag set here is what the next click on ivMute passes to processMute.
                    ivMute.setTag("on");
                    ivMute.setImageResource(ThemeRepository.getInstance().getIconChatSwitchOn());
                } else {
                    ivMute.setTag("off");
                    ivMute.setImageResource(ThemeRepository.getInstance().getIconChatSwitchOff());
                }
            });
        });
    }

    private void initListener() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.llUserDetail).setOnClickListener(this);
        findViewById(R.id.llSearchHistory).setOnClickListener(this);
        findViewById(R.id.llBrowserMedia).setOnClickListener(this);
        findViewById(R.id.ivSticky).setOnClickListener(this);
        findViewById(R.id.ivMute).setOnClickListener(this);
        findViewById(R.id.llClearHistory).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.llUserDetail) {
            if (imUserInfo != null)
                AccountActivity.start(this, imUserInfo.getAccountId());
        } else if (v.getId() == R.id.llSearchHistory) {
            SearchSingleChatActivity.start(this, userId);
        } else if (v.getId() == R.id.llBrowserMedia) {
            IMSearchMediaActivity.start(this, userId);
        } else if (v.getId() == R.id.ivSticky) {
            // The tag holds the state before the click; processStickyTop and processMute receive
            // it and switch to the opposite state.
            processStickyTop("on".equals(v.getTag()));
        } else if (v.getId() == R.id.ivMute) {
            processMute("on".equals(v.getTag()));
        } else if (v.getId() == R.id.llClearHistory) {
            // conversation is assigned only in onResume and stays null when the chat manager has
            // no conversation for this id, in which case clearing does nothing.
            if (conversation == null) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(IMUserDetailActivity.this).create();
            dialog.setCancelable(true);
            dialog.setMessage(getString(R.string.im_clear_chat_history_tips));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.CANCEL_), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.YES_), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only locally stored messages of this conversation are cleared, and a
                    // persisted "has.delete.msg" flag is set for code that reads it elsewhere.
                    conversation.clearAllMessages();
                    MMKV mmkv = MMKV.defaultMMKV();
                    mmkv.putBoolean("has.delete.msg", true);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkMuteSettings();
        // Fetched on every resume so a conversation created or changed while this screen was
        // hidden is picked up.
        conversation = EMClient.getInstance().chatManager().getConversation(userId);
        if (conversation != null) {
            String ext = conversation.getExtField();
            // Any non-empty ext field counts as pinned whatever its content; for an empty one the
            // result rests on EaseCommonUtils.isTimestamp. With no conversation, isStickyTop keeps
            // its earlier value, false on the first resume.
            isStickyTop = !TextUtils.isEmpty(ext) || EaseCommonUtils.isTimestamp(ext);
        }
        if (isStickyTop) {
            ivSticky.setTag("on");
            ivSticky.setImageResource(ThemeRepository.getInstance().getIconChatSwitchOn());
        } else {
            ivSticky.setTag("off");
            ivSticky.setImageResource(ThemeRepository.getInstance().getIconChatSwitchOff());
        }
    }

    /**
     * The argument is the state before the click: true unpins by emptying the ext field, false
     * pins by writing the current time in milliseconds as decimal text. The icon flips even
     * without a conversation, but the event is only posted when one exists.
     */
    private void processStickyTop(boolean isStickyTop) {
        if (isStickyTop) {
            ivSticky.setTag("off");
            ivSticky.setImageResource(ThemeRepository.getInstance().getIconChatSwitchOff());
            if (conversation != null) {
                conversation.setExtField("");
            }
        } else {
            ivSticky.setTag("on");
            ivSticky.setImageResource(ThemeRepository.getInstance().getIconChatSwitchOn());
            if (conversation != null) {
                conversation.setExtField("" + System.currentTimeMillis());
            }
        }
        if (conversation != null) {
            EventBus.getDefault().post(new IMConversationStickyEvent(conversation.conversationId()));
        }
    }

    private void processMute(boolean isMute) {
        // The icon flips at once on the main thread, before the server call finishes.
        if (isMute) {
            ivMute.setTag("off");
            ivMute.setImageResource(ThemeRepository.getInstance().getIconChatSwitchOff());
        } else {
            ivMute.setTag("on");
            ivMute.setImageResource(ThemeRepository.getInstance().getIconChatSwitchOn());
        }
        // noPush is the new state, e.g. tag "off" gives isMute false and noPush true, adding this
        // user to the no-push list; it is copied into a local so the background lambda can capture
        // it.
        boolean noPush = !isMute;
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            List<String> list = new ArrayList<>();
            list.add(userId);
            try {
                XLog.e("Set mute to :%s", noPush);
                EMClient.getInstance()
                        .pushManager()
                        .updatePushServiceForUsers(list, noPush);
            } catch (HyphenateException ignored) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastCompat.makeText(IMUserDetailActivity.this, ignored.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Posted after the call whether or not the update succeeded.
            EventBus.getDefault().post(new IMChaMessageChangeEvent());
        });
    }
}
