/*
 * Shows one conversation's image and video messages grouped by month, newest first. start passes
 * the conversation id, and onCreate looks up the conversation and triggers loadMedia at once and
 * again on each pull-to-refresh. loadMedia queries the local message database on the IO executor
 * and merges image, video and flagged custom messages. It sorts them by send time and hands them
 * to processMedia, which buckets them by yyyy-MM. Adapter updates and ending the refresh spinner
 * are posted back to the UI thread.
 */
package com.melmefen.xkchrome.sdk.im.modules.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.im.adapter.DateMediaAdapter;
import com.melmefen.xkchrome.sdk.im.model.DateMediaBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMSearchMediaActivity extends BaseActivity{
    private SmartRefreshLayout srfLayout;
    private RecyclerView rvMedia;
    private DateMediaAdapter mediaAdapter;
    private String userId;
    /**
     * Formats a message time as year-month, producing the key that processMedia groups by. For
     * example, two messages from one month and one from the month before yield two groups.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    private EMConversation conversation;

    public static void start(Context context, String conversationId){
        Intent intent = new Intent(context, IMSearchMediaActivity.class);
        intent.putExtra("conversationId",conversationId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_imsearch_media);

        userId = getIntent().getStringExtra("conversationId");
        if (TextUtils.isEmpty(userId)){
            finish();
        }
        srfLayout = findViewById(R.id.srfLayout);
        // Only pull-to-refresh is used, because every load already reads all matching messages.
        srfLayout.setEnableLoadMore(false);
        rvMedia = findViewById(R.id.rvMedia);
        mediaAdapter = new DateMediaAdapter(this);
        rvMedia.setAdapter(mediaAdapter);
        rvMedia.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, replacing the whole list on refresh does not animate each row.
        rvMedia.setItemAnimator(null);
        rvMedia.setNestedScrollingEnabled(false);

        findViewById(R.id.ivBack).setOnClickListener(view -> finish());

        conversation = EMClient.getInstance().chatManager().getConversation(userId);

        srfLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMedia();
            }
        });
        loadMedia();
    }

    private void loadMedia(){
        // Without a conversation there is nothing to show, so the screen closes instead of
        // loading.
        if (conversation == null){
            finish();
            return;
        }
        DispatcherExecutor.getIOExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Each query asks for up to Integer.MAX_VALUE messages of one type, searching
                // upward from the current time through the conversation's stored history.
                List<EMMessage> messages = conversation.searchMsgFromDB(EMMessage.Type.IMAGE, System.currentTimeMillis(), Integer.MAX_VALUE,"", EMConversation.EMSearchDirection.UP);
                messages.addAll(conversation.searchMsgFromDB(EMMessage.Type.VIDEO, System.currentTimeMillis(), Integer.MAX_VALUE,"", EMConversation.EMSearchDirection.UP));

                // Custom messages count only when their remote_video attribute is true. The false
                // default excludes custom messages that lack the attribute.
                List<EMMessage> videos = conversation.searchMsgFromDB(EMMessage.Type.CUSTOM, System.currentTimeMillis(), Integer.MAX_VALUE,"", EMConversation.EMSearchDirection.UP);
                if (!videos.isEmpty()){
                    List<EMMessage> tempVideos = new ArrayList<>();
                    for (EMMessage item : videos){
                        if (item.getBooleanAttribute("remote_video",false)){
                            tempVideos.add(item);
                        }
                    }
                    messages.addAll(tempVideos);
                }

                if (!messages.isEmpty()){
                    // Orders by descending send time, so a message at time 200 comes before one at
                    // 100. Collections.sort is stable, so equal times keep their merge order.
                    Collections.sort(messages, new Comparator<EMMessage>() {
                        @Override
                        public int compare(EMMessage t1, EMMessage t2) {
                            if (t1.getMsgTime() > t2.getMsgTime()){
                                return -1;
                            }
                            if (t1.getMsgTime() < t2.getMsgTime()){
                                return 1;
                            }
                            return 0;
                        }
                    });

                    processMedia(messages);
                }
                // The spinner is ended whether or not anything was found. If no messages match,
                // the adapter is not touched and keeps what it showed before.
                runOnUiThread(() -> srfLayout.finishRefresh(true));
            }
        });
    }

    private void processMedia(List<EMMessage> list){
        // Each month list keeps the newest-first order of the input. The LinkedHashMap keeps the
        // month groups in the order first seen, so the newest month comes first.
        Map<String, List<EMMessage>> map = new LinkedHashMap<>();
        for (EMMessage item : list){
            // DateFormat.format accepts the long time boxed as a Number and treats it as epoch
            // milliseconds.
            String dateStr = dateFormat.format(item.getMsgTime());
            List<EMMessage> target;
            if (map.containsKey(dateStr)){
                target = map.get(dateStr);
            }else {
                target = new ArrayList<>();
                map.put(dateStr,target);
            }
            target.add(item);
        }

        List<DateMediaBean> dateMediaBeans = new ArrayList<>();
        for (Map.Entry<String, List<EMMessage>> entry : map.entrySet()) {
            dateMediaBeans.add(new DateMediaBean(entry.getKey(),entry.getValue()));
        }

        // processMedia runs on the IO executor, so the adapter update is posted to the UI thread.
        runOnUiThread(() -> mediaAdapter.setList(dateMediaBeans));
    }
}
