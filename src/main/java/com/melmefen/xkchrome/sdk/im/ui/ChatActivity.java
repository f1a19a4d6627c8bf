/*
 * Hosts the chat screen for the conversation id passed in the intent: it embeds a ChatFragment and
 * fills the title bar with the peer's name and a row of account tags. The peer's IMUserInfo is
 * read from IMUserRepository. When no record exists, it is first fetched from the IM server, saved
 * and read back, and its account id then drives a profile request whose tags fill the horizontal
 * list. The title comes from the registered EaseUserProfileProvider and is swapped for a typing
 * notice while the fragment reports that the other side is typing. conversationId is shared state
 * that onNewIntent replaces before it rebuilds the fragment and the title.
 */
package com.melmefen.xkchrome.sdk.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.adapter.UserTagAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.im.EaseIM;
import com.melmefen.xkchrome.sdk.im.domain.EaseUser;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.IMUserInfo;
import com.melmefen.xkchrome.sdk.im.provider.EaseUserProfileProvider;
import com.melmefen.xkchrome.sdk.model.bean.ProfileBean;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.fragment.ChatFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseActivity implements ChatFragment.OnFragmentInfoListener {

    private ChatFragment fragment;
    private String conversationId;
    private int chatType;
    private String historyMsgId;
    private TextView tvUserName;

    /**
     * Profile attributes requested from the IM server when the peer has no local IMUserInfo
     * record.
     */
    private EMUserInfo.EMUserInfoType[] infoTypes = new EMUserInfo.EMUserInfoType[]{
            EMUserInfo.EMUserInfoType.AVATAR_URL, EMUserInfo.EMUserInfoType.NICKNAME,
            EMUserInfo.EMUserInfoType.PHONE, EMUserInfo.EMUserInfoType.EXT};

    /**
     * Opens the chat only when the stored flag customer.has.im is true; an unset flag reads as
     * false and hands off to the SDK's toOpenIMFunction instead of starting the activity.
     */
    public static void actionStart(Context context, String conversationId, int chatType) {
        boolean customerHasIm = MMKV.defaultMMKV().getBoolean("customer.has.im", false);
        if (!customerHasIm) {
            TeamCircleSDK.getInstance().toOpenIMFunction();
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", chatType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_chat);
        Intent intent = getIntent();
        conversationId = intent.getStringExtra("conversationId");
        // A missing chatType extra defaults to 1; history_msg_id may be null and is passed to the
        // fragment as it is.
        chatType = intent.getIntExtra("chatType", 1);
        historyMsgId = intent.getStringExtra("history_msg_id");
        // initView must run before initListener, because initListener registers on the fragment
        // that initChatFragment creates and would otherwise hit a null field.
        initView(savedInstanceState);
        initListener();

        // With a cached record the profile query starts at once; otherwise the record is fetched
        // by attributes, stored and read back, so the account id comes from the repository either
        // way.
        IMUserInfo imUserInfo = IMUserRepository.getInstance().getIMUserInfo(conversationId);
        if (imUserInfo != null) {
            queryUserInfo(imUserInfo.getAccountId());
        } else {
            EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(new String[]{conversationId}, infoTypes,
                    new EMValueCallBack<Map<String, EMUserInfo>>() {

                        @Override
                        public void onSuccess(Map<String, EMUserInfo> value) {
                            if (value == null) return;
                            //save user info to db
                            List<EMUserInfo> userList = new ArrayList<>(value.values());
                            IMUserRepository.getInstance().saveOrUpdateIMUserInfo(userList);
                            // Reads back by conversationId rather than using the returned map, so
                            // the id must match how the repository keys saved entries; if it still
                            // finds nothing, no tags are loaded.
                            IMUserInfo imUserInfo = IMUserRepository.getInstance().getIMUserInfo(conversationId);
                            if (imUserInfo != null) {
                                queryUserInfo(imUserInfo.getAccountId());
                                // Refreshes the title now that a nickname may be stored;
                                // setDefaultTitle posts to the view, so the text update runs on
                                // the UI thread whichever thread delivers this callback.
                                setDefaultTitle();
                            }
                        }

                        @Override
                        public void onError(int error, String errorMsg) {

                        }
                    });
        }
        // Sets the title at once from whatever is stored now; the fetch callback above may set it
        // again later.
        setDefaultTitle();
    }


    /**
     * Requests the account profile for the tag row; only the success path is handled here, so a
     * failed request leaves the tag list in its layout default.
     */
    private void queryUserInfo(String accountId) {
        ApiHelperImpl.getInstance().accountProfile(accountId, new DataConversionApiCallback<ProfileBean>(this) {
            @Override
            protected void success(ProfileBean profileBean) {
                showUserTag(profileBean);
            }
        });
    }

    private void showUserTag(ProfileBean profileBean) {
        RecyclerView recyclerView = findViewById(R.id.rvUserTag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        UserTagAdapter userTagAdapter = new UserTagAdapter();

        View viewBg = findViewById(R.id.viewBg);
        // The overlay viewBg is shown only in the dark theme, and only when the system background
        // equals the dark background colour.
        if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK &&
                ThemeRepository.getInstance().getSystemBackgroundColor() ==
                        ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_background_color)) {
            viewBg.setVisibility(View.VISIBLE);
        }
        if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK &&
                ThemeRepository.getInstance().getSystemBackgroundColor() ==
                        ContextCompat.getColor(TeamCircleSDK.getInstance().getContext(), R.color.dark_background_color)) {
            // Under the same condition, the overlay hides once the list cannot scroll further
            // right (canScrollHorizontally(1) is false) and shows again while more tags lie
            // off-screen to the right.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!recyclerView.canScrollHorizontally(1)) {
                        viewBg.setVisibility(View.GONE);
                    } else {
                        viewBg.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // A null or empty tag list hides the RecyclerView; otherwise the adapter gets the tags and
        // is attached.
        if (profileBean.getAccountTags() == null || profileBean.getAccountTags().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            userTagAdapter.setList(profileBean.getAccountTags());
            recyclerView.setAdapter(userTagAdapter);
        }

    }


    private void initView(Bundle bundle) {
        initChatFragment();
        tvUserName = findViewById(R.id.tvUserName);
    }

    /**
     * Replaces whatever sits in fl_fragment under the tag chat, so a second call from onNewIntent
     * swaps in a fresh fragment for the new conversation.
     */
    private void initChatFragment() {
        fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("conversationId", conversationId);
        args.putInt("chatType", chatType);
        args.putString("history_msg_id", historyMsgId);
        args.putBoolean("isRoaming", false);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment, "chat").commit();
    }

    protected void initListener() {
        fragment.setOnFragmentInfoListener(this);
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        findViewById(R.id.ivDetail).setOnClickListener(view -> IMUserDetailActivity.start(ChatActivity.this, conversationId));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only conversationId and chatType are read again; historyMsgId keeps the value from the
        // first intent.
        if (intent != null) {
            conversationId = intent.getStringExtra("conversationId");
            chatType = intent.getIntExtra("chatType", 1);
            initChatFragment();
            initData();
        }
    }

    private void initData() {
        EMClient.getInstance().chatManager().getConversation(conversationId);
        setDefaultTitle();
    }


    /**
     * Posts to tvUserName so the update runs on the UI thread. The title is the provider's
     * nickname when it returns a user, conversationId when it returns null, and an empty string
     * when no provider is registered.
     */
    private void setDefaultTitle() {
        tvUserName.post(() -> {
            EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
            String username = "";
            if (userProvider != null) {
                EaseUser user = userProvider.getUser(conversationId);
                if (user != null) {
                    username = user.getNickname();
                } else {
                    username = conversationId;
                }
            }
            tvUserName.setText(username);
        });
    }


    /**
     * 当前的输入状态变化
     */
    @Override
    public void onOtherTyping(String action) {
        // TypingBegin shows the typing notice, TypingEnd restores the name through
        // setDefaultTitle, and any other action leaves the title unchanged.
        if (TextUtils.equals(action, "TypingBegin")) {
            tvUserName.setText(getString(R.string.alert_during_typing));
        } else if (TextUtils.equals(action, "TypingEnd")) {
            setDefaultTitle();
        }
    }

    @Override
    public void onChatError(int code, String errorMsg) {
        // Code 403 is dropped without a toast.
        if (403 == code) {
            return;
        }
        // An error text equal to this message, ignoring case, is replaced by the localized
        // ease_user_black string; any other text is shown as received.
        String noPermissionString = "User has no right for this operation";
        showToast(errorMsg.equalsIgnoreCase(noPermissionString) ? getString(R.string.ease_user_black) : errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
