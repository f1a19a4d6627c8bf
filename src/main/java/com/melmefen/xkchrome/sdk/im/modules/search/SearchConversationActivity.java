/*
 * Finds one-to-one conversations whose contact nickname contains the typed text. initData builds a
 * snapshot of the conversation list on the IO executor into mData. Pinned conversations come
 * first, then the rest by latest message, both newest first. A search filters that snapshot on the
 * IO executor into result and posts the outcome to the UI thread. Tapping a result opens
 * ChatActivity for that conversation.
 */
package com.melmefen.xkchrome.sdk.im.modules.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.im.adapter.EaseBaseRecyclerViewAdapter;
import com.melmefen.xkchrome.sdk.im.adapter.SearchConversationAdapter;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.IMUserInfo;
import com.melmefen.xkchrome.sdk.im.ui.ChatActivity;
import com.melmefen.xkchrome.sdk.im.utils.EaseCommonUtils;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SearchConversationActivity extends IMSearchActivity {
    private TextView tvNoData;
    /**
     * Written once by the IO task in initData. It stays null until that task finishes, and
     * searchResult treats that the same as having no conversations.
     */
    private List<Object> mData;
    /**
     * One list reused for every search. It is cleared and refilled on the IO executor and then
     * passed to the adapter.
     */
    private List<Object> result;

    public static void actionStart(Context context){
        context.startActivity(new Intent(context, SearchConversationActivity.class));
    }

    @Override
    protected EaseBaseRecyclerViewAdapter getAdapter() {
        return new SearchConversationAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        result = new ArrayList<>();
        DispatcherExecutor.getIOExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mData = loadConversationListFromCache();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The no-data label is found after super.initView, so it exists before initListener's
        // watcher can hide it.
        tvNoData = findViewById(R.id.tvNoData);
    }

    @Override
    protected void initListener() {
        super.initListener();
        searchView.setTextChangedListener(new SearchView.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Besides clearing results, an emptied input hides both the list and the no-data
                // label, returning the screen to its blank state.
                if (s.length() == 0){
                    adapter.clearData();
                    tvNoData.setVisibility(View.GONE);
                    rvList.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void searchMessages(String content) {
        searchResult(content);
    }

    private void searchResult(String str) {
        // If the snapshot is not loaded yet or holds nothing, the list is hidden and no "no
        // result" text is shown.
        if (mData == null || mData.isEmpty()){
            rvList.setVisibility(View.GONE);
            return;
        }
        rvList.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
        DispatcherExecutor.getIOExecutor().execute(() -> {
            result.clear();
            for (Object obj : mData){
                if (obj instanceof EMConversation){
                    EMConversation conversation = (EMConversation) obj;
                    String userId = conversation.conversationId();
                    IMUserInfo imUserInfo = IMUserRepository.getInstance().getIMUserInfo(userId);
                    // Only Chat-type conversations qualify. Contacts with no cached user info are
                    // skipped, and the match is a case-sensitive substring test on the nickname.
                    if (conversation.getType() == EMConversation.EMConversationType.Chat && imUserInfo != null && imUserInfo.getNickname().contains(str)){
                        result.add(obj);
                    }
                }
            }

            // Visibility and adapter data are set on the UI thread once filtering ends. An empty
            // result shows the no-result text instead of the list.
            runOnUiThread(() -> {
                if (result.isEmpty()){
                    rvList.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(R.string.im_search_user_no_result);
                }else {
                    rvList.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                }
                adapter.setData(result);
            });
        });
    }

    @Override
    protected void onChildItemClick(View view, int position) {
        Object obj = adapter.getItem(position);
        if (obj instanceof EMConversation){
            EMConversation conversation = (EMConversation) obj;
            ChatActivity.actionStart(this,conversation.conversationId(), EaseCommonUtils.getChatType(conversation));
        }
    }

    /**
     * Conversations with no loaded messages are dropped. One whose ext field holds a timestamp is
     * pinned and keyed by that value, and the others are keyed by their last message time. For
     * example, pinned keys 900 and 500 with an unpinned key 1000 give the order 900, 500, 1000.
     * The map is locked while it is iterated.
     */
    protected List<Object> loadConversationListFromCache(){
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

        List<Pair<Long, Object>> sortList = new ArrayList<>();
        List<Pair<Long, Object>> topList = new ArrayList<>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    String extField = conversation.getExtField();
                    if (!TextUtils.isEmpty(extField) && EaseCommonUtils.isTimestamp(extField)){
                        topList.add(new Pair<Long, Object>(Long.parseLong(extField), conversation));
                    }else {
                        sortList.add(new Pair<Long, Object>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
                }
            }
        }
        // If sorting throws, the exception is only printed and the lists are returned in their
        // current order.
        try {
            if (topList.size() > 0){
                sortConversationByLastChatTime(topList);
            }
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inserting at index 0 puts the whole pinned group ahead of the unpinned group.
        sortList.addAll(0, topList);

        List<Object> list = new ArrayList<Object>();
        for (Pair<Long, Object> sortItem : sortList) {
            list.add(sortItem.second);
        }

        return list;
    }

    private void sortConversationByLastChatTime(List<Pair<Long, Object>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, Object>>() {
            @Override
            public int compare(final Pair<Long, Object> con1, final Pair<Long, Object> con2) {

                // Larger keys sort first. Equal keys are compared with equals, because == on boxed
                // Long values compares object identity.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }
}
