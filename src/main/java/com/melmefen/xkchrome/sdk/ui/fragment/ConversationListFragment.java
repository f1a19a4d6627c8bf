/*
 * Shows the signed-in user's chat conversations, with a search header on top, and keeps that list
 * current. Many things call the base layout's loadDefaultData to reload it: SDK message callbacks,
 * EventBus events, video-send results and onResume. After the first non-empty load, and again
 * after each received message, it fetches profile attributes for every conversation id on a
 * background executor, saves them to IMUserRepository and redraws the list. initData logs in with
 * a token when needed before loading. The listeners registered in initView and initListener are
 * removed again in onDestroyView.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.im.interfaces.SendIMVideoCallback;
import com.melmefen.xkchrome.sdk.im.model.EaseEvent;
import com.melmefen.xkchrome.sdk.im.model.IMRequestVideoData;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.EaseChatItemStyleHelper;
import com.melmefen.xkchrome.sdk.im.modules.conversation.EaseConversationListFragment;
import com.melmefen.xkchrome.sdk.im.modules.conversation.interfaces.OnConversationLoadListener;
import com.melmefen.xkchrome.sdk.im.modules.conversation.model.EaseConversationInfo;
import com.melmefen.xkchrome.sdk.im.modules.search.SearchConversationActivity;
import com.melmefen.xkchrome.sdk.im.ui.ChatActivity;
import com.melmefen.xkchrome.sdk.im.utils.EaseCommonUtils;
import com.melmefen.xkchrome.sdk.im.widget.EaseSearchTextView;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.event.IMChaMessageChangeEvent;
import com.melmefen.xkchrome.sdk.model.event.IMConversationStickyEvent;
import com.melmefen.xkchrome.sdk.model.event.IMUnreadMessageUpdateEvent;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.IMVideoRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends EaseConversationListFragment implements View.OnClickListener, SendIMVideoCallback {

    private EaseSearchTextView tvSearch;

    /**
     * Profile attributes requested for every conversation peer in one batch fetch: avatar URL,
     * nickname, phone and ext.
     */
    private EMUserInfo.EMUserInfoType[] infoTypes = new EMUserInfo.EMUserInfoType[]{
            EMUserInfo.EMUserInfoType.AVATAR_URL, EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.PHONE, EMUserInfo.EMUserInfoType.EXT};

    /**
     * Gates the profile fetch so it runs once per armed load. It starts true, is cleared on the
     * first non-empty load, and is set true again by onMessageReceived.
     */
    private boolean isFirstQuery = true;

    /**
     * Kept so onDestroyView can remove the same listener instance from the chat manager. It stays
     * null when the SDK was not initialised at initListener time.
     */
    private EMMessageListener messageListener;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Paired with unregister in onDestroyView. Because one subscriber is sticky, a previously
        // posted IMUnreadMessageUpdateEvent is delivered right after this call.
        EventBus.getDefault().register(this);

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_message_search, null);
        // Index 0 puts the search header above the conversation list inside llRoot.
        llRoot.addView(headerView, 0);
        tvSearch = headerView.findViewById(R.id.tv_search);

        conversationListLayout.getListAdapter().setEmptyLayoutId(R.layout.ease_layout_default_no_data);

        conversationListLayout.setContentTextColor(ThemeRepository.getInstance().getSecondaryTextColor());

        conversationListLayout.setSplitLineColor(ThemeRepository.getInstance().getSplitLineColor());

        conversationListLayout.setTitleTextColor(ThemeRepository.getInstance().getMainTextColor());

        conversationListLayout.setDateTextColor(ThemeRepository.getInstance().getSecondaryTextColor());

        conversationListLayout.setItemBackGround(ContextCompat.getDrawable(requireContext(), R.drawable.bg_common_background));

        initViewModel();

        EaseChatItemStyleHelper.getInstance().setBorderWidth(1);
        // Load-more is switched off; the list is only ever reloaded whole through loadDefaultData.
        srlRefresh.setEnableLoadMore(false);

        // Send results arrive in onSendSuccess and onSendError. Unregistered in onDestroyView.
        IMVideoRepository.getInstance().registerSendVideoCallBack(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item, int position) {
        conversationListLayout.getItem(position).getInfo();
        return super.onMenuItemClick(item, position);
    }

    @Override
    public void initListener() {
        super.initListener();
        tvSearch.setOnClickListener(this);
        conversationListLayout.setOnConversationLoadListener(new OnConversationLoadListener() {
            @Override
            public void loadDataFinish(List<EaseConversationInfo> data) {
                // The base handling runs first, so the list shows the data before any profile
                // fetch begins.
                ConversationListFragment.super.loadDataFinish(data);
                // An empty or null result leaves isFirstQuery true, so the next load that returns
                // data still triggers the fetch.
                if (data != null && !data.isEmpty() && isFirstQuery) {
                    isFirstQuery = false;
                    List<String> emUserList = new ArrayList<>();
                    for (EaseConversationInfo conversationInfo : data) {
                        // Only EMConversation entries give ids. For example, 3 items of which 2
                        // are EMConversation produce a userIds array of length 2.
                        if (conversationInfo.getInfo() instanceof EMConversation) {
                            emUserList.add(((EMConversation) conversationInfo.getInfo()).conversationId());
                        }
                    }
                    String[] userIds = new String[emUserList.size()];
                    emUserList.toArray(userIds);
                    // The batch fetch is started off the calling thread, on the CPU executor.
                    DispatcherExecutor.getCPUExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(userIds, infoTypes, new EMValueCallBack<Map<String, EMUserInfo>>() {
                                @Override
                                public void onSuccess(Map<String, EMUserInfo> value) {
                                    if (value == null) {
                                        return;
                                    }
                                    ArrayList<EMUserInfo> emUserInfos = new ArrayList<>(value.values());
                                    IMUserRepository.getInstance().saveOrUpdateIMUserInfo(emUserInfos);
                                    // post runs refreshList on the view's UI thread, whatever
                                    // thread delivered this callback, so the rows re-read the
                                    // newly saved profiles.
                                    conversationListLayout.post(() -> conversationListLayout.refreshList());
                                }

                                // Failures are ignored. isFirstQuery is already false, so nothing
                                // retries until a received message re-arms it.
                                @Override
                                public void onError(int error, String errorMsg) {

                                }
                            });
                        }
                    });
                }
            }
        });
        // Live updates are wired only when the SDK is initialised. Otherwise the list changes only
        // through events, onResume and video callbacks.
        if (EMClient.getInstance().isSdkInited()) {
            EMClient.getInstance().chatManager().addMessageListener(messageListener = new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    conversationListLayout.loadDefaultData();
                    // Re-arms the profile fetch so a later load completion looks up senders again,
                    // including new ones.
                    isFirstQuery = true;
                }

                @Override
                public void onCmdMessageReceived(List<EMMessage>
                                                         messages) {
                    conversationListLayout.loadDefaultData();
                }

                @Override
                public void onMessageRead(List<EMMessage> messages) {
                }

                @Override
                public void onMessageDelivered(List<EMMessage> message) {
                }

                @Override
                public void onMessageRecalled(List<EMMessage>
                                                      messages) {
                    // A recalled message can change a conversation's last message, so the list is
                    // reloaded.
                    conversationListLayout.loadDefaultData();
                }
            });
        }
    }

    /**
     * Sticky delivery means an unread-count update posted before this fragment registered still
     * causes one reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMUnreadMessageUpdateEvent event) {
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void initData() {
        // A session that is already logged in loads at once. Otherwise the token login must
        // succeed first, and a failed login loads nothing.
        if (EMClient.getInstance().isLoggedIn()) {
            loadMessageData();
        } else {
            loginIMAndLoadData();
        }
    }

    private void loadMessageData() {
        // The MMKV flag defaults to true when it was never written. The server is asked for
        // conversations only when that flag holds and the local store has no conversations at all.
        if (MMKV.defaultMMKV().getBoolean("IS_FIRST_INSTALL", true) && EMClient.getInstance().chatManager().getAllConversations().isEmpty()) {
            //确定是首次安装且无会话列表，尝试拉取服务器会话列表
            EMClient.getInstance().chatManager().asyncFetchConversationsFromServer(new EMValueCallBack<Map<String, EMConversation>>() {
                @Override
                public void onSuccess(Map<String, EMConversation> value) {
                    List<EMConversation> list = new ArrayList<>(value.values());
                    List<EaseConversationInfo> infoList = new ArrayList<>();
                    if (!list.isEmpty()) {
                        for (EMConversation emConversation : list) {
                            EaseConversationInfo easeConversationInfo = new EaseConversationInfo();
                            easeConversationInfo.setInfo(emConversation);
                            easeConversationInfo.setTimestamp(emConversation.getLastMessage().getMsgTime());
                            infoList.add(easeConversationInfo);
                        }
                    }
                    // After the server fetch the list is reloaded through the same path as every
                    // other trigger.
                    conversationListLayout.loadDefaultData();
                }

                // On failure nothing reloads here. The list fills only when a later trigger, such
                // as onResume or an event, calls loadDefaultData.
                @Override
                public void onError(int error, String errorMsg) {
                }
            });
        } else {
            conversationListLayout.loadDefaultData();
        }
    }

    private void loginIMAndLoadData() {
        // Uses the IM user name and token of the current user from UserRepository. Errors and
        // progress are ignored.
        UserData me = UserRepository.getInstance().getMe();
        EMClient.getInstance().loginWithToken(me.getEmUserName(), me.getEmUserToken(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // Re-enters the same first-install check as a session that was already logged in.
                loadMessageData();
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @Override
    public
    void onResume() {
        super.onResume();
        // Skips reloading while not logged in, so resuming before the login finishes loads
        // nothing.
        if (EMClient.getInstance().isLoggedIn()) {
            conversationListLayout.loadDefaultData();
        }
    }

    private void refreshList(Boolean event) {
        // Only Boolean.TRUE reloads; null and false do nothing.
        if (event == null) {
            return;
        }
        if (event) {
            conversationListLayout.loadDefaultData();
        }
    }

    private void loadList(EaseEvent change) {
        if (change == null) {
            return;
        }
        // Reloads for message, notify, group, chat-room and contact changes, or for a chat-room
        // type event. Any other kind of change is ignored.
        if (change.isMessageChange() || change.isNotifyChange() || change.isGroupLeave()
                || change.isChatRoomLeave() || change.isContactChange() || change.type == EaseEvent.TYPE.CHAT_ROOM
                || change.isGroupChange()) {
            conversationListLayout.loadDefaultData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            SearchConversationActivity.actionStart(mContext);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Every item here must hold an EMConversation, because the cast below throws for any other
        // info type.
        EaseConversationInfo conversation = conversationListLayout.getItem(position);
        EMConversation emConversation = (EMConversation) conversation.getInfo();
        // Marking the conversation read and refreshing only its row clears its unread badge before
        // the chat screen opens.
        emConversation.markAllMessagesAsRead();
        conversationListLayout.refreshList(position);

        // Opens the chat with the conversation id and the chat type derived from the conversation.
        ChatActivity.actionStart(mContext, emConversation.conversationId(), EaseCommonUtils.getChatType(emConversation));
    }

    @Override
    public void notifyItemChange(int position) {
        super.notifyItemChange(position);

    }

    @Override
    public void notifyAllChange() {
        super.notifyAllChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostIMConversationStickyEvent(IMConversationStickyEvent event) {
        conversationListLayout.loadDefaultData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMChatMessageChange(IMChaMessageChangeEvent event) {
        conversationListLayout.loadDefaultData();
    }

    /**
     * Success and failure both reload, so the conversation row shows the message's final state in
     * either case.
     */
    @Override
    public void onSendSuccess(IMRequestVideoData imRequestVideoData) {
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void onSendError(IMRequestVideoData imRequestVideoData) {
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations from initView and initListener. Nulling messageListener keeps a
        // repeated call from removing it twice.
        super.onDestroyView();
        IMVideoRepository.getInstance().unRegisterSendVideoCallBack(this);
        if (messageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            messageListener = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public void showToast(String tips) {
    }

    private void initViewModel() {
    }

    private void showDeleteDialog(final int position, EaseConversationInfo info) {
    }

}
