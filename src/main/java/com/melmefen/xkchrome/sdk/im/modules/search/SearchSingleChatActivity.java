/*
 * Searches the text of messages in one single chat and lists the hits with the search keyword
 * passed to the adapter. start passes the other user's name. initData opens or creates the Chat
 * conversation for it and finds the no-data label. searchMessages runs the database query on the
 * calling UI thread and either shows the results or a message with the keyword colored in the
 * theme's main color.
 */
package com.melmefen.xkchrome.sdk.im.modules.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.adapter.EaseBaseRecyclerViewAdapter;
import com.melmefen.xkchrome.sdk.im.adapter.IMSearchChatContentAdapter;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.view.SearchView;

import java.util.List;

public class SearchSingleChatActivity extends IMSearchActivity {
    private TextView tvNoData;
    private String toUsername;
    private EMConversation conversation;

    public static void start(Context context, String toUsername){
        Intent intent = new Intent(context, SearchSingleChatActivity.class);
        intent.putExtra("toUsername",toUsername);
        context.startActivity(intent);
    }

    @Override
    protected EaseBaseRecyclerViewAdapter getAdapter() {
        return new IMSearchChatContentAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        toUsername = getIntent().getStringExtra("toUsername");
        // The final true asks the chat manager to create the conversation when none exists, so
        // searchMessages always has one to query.
        conversation = EMClient.getInstance().chatManager().getConversation(toUsername, EMConversation.EMConversationType.Chat,true);
        // The label is looked up here because the base initView does not know about it. The text
        // watcher only runs after onCreate, so it is set before use.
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
        // Returns up to 100 messages containing the keyword, from any sender, searching upward
        // from the current time.
        List<EMMessage> result = conversation.searchMsgFromDB(content, System.currentTimeMillis(),100,null,EMConversation.EMSearchDirection.UP);
        ((IMSearchChatContentAdapter) adapter).setKeyword(content);
        if (result.isEmpty()){
            rvList.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            String tips = getString(R.string.im_search_chat_no_result,content);
            SpannableString spannableString = new SpannableString(tips);
            // Colors the characters from offset 4 to 4 plus the keyword length, which is where the
            // formatted no-result string must place the keyword. A three-character keyword colors
            // offsets 4 to 7.
            spannableString.setSpan(new ForegroundColorSpan(ThemeRepository.getInstance().getMainColor()),4,4 + content.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvNoData.setText(spannableString);
        }else {
            rvList.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
        // Runs for both outcomes, so an empty result also clears rows left from an earlier search.
        adapter.setData(result);
    }

    /**
     * Tapping a result does nothing on this screen.
     */
    @Override
    protected void onChildItemClick(View view, int position) {

    }
}
