/*
 * Lays out a shared search screen whose subclasses plug in the list adapter, the search itself and
 * the item click handling. onCreate inflates one layout and then calls initView, initListener and
 * initData in that order. initView finds the views and opens the keyboard on the input.
 * initListener wires the cancel button and the keyboard search key. initData creates the adapter
 * through getAdapter. Pressing search with non-empty text calls searchMessages, and clearing the
 * input empties the adapter.
 */
package com.melmefen.xkchrome.sdk.im.modules.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hyphenate.chat.EMClient;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.im.adapter.EaseBaseRecyclerViewAdapter;
import com.melmefen.xkchrome.sdk.im.interfaces.OnItemClickListener;
import com.melmefen.xkchrome.sdk.im.widget.EaseRecyclerView;
import com.melmefen.xkchrome.sdk.view.SearchView;

/**
 * The layout must contain rv_list, tv_cancel and searchView. Subclasses that override the init
 * methods call super first, so these fields are set before they use them.
 */
public abstract class IMSearchActivity extends BaseActivity {
    protected TextView tvCancel;
    protected EaseRecyclerView rvList;
    protected SearchView searchView;
    protected EaseBaseRecyclerViewAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_im_search);
        initView();
        initListener();
        initData();
    }

    /**
     * Runs before initListener and initData, so the views it finds exist when listeners are
     * attached and the adapter is installed. All conversations are loaded into the chat manager
     * before any subclass reads them.
     */
    protected void initView(){
        rvList = findViewById(R.id.rv_list);
        tvCancel = findViewById(R.id.tv_cancel);
        searchView = findViewById(R.id.searchView);

        //加载全部会话
        EMClient.getInstance().chatManager().loadAllConversations();

        // Plain text input with the search IME action gives the keyboard a search key, which
        // onEditorAction handles. Requesting focus together with SOFT_INPUT_STATE_VISIBLE opens
        // the keyboard on entry.
        EditText editText = searchView.getInputEditText();
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    protected void initListener(){
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchView.setTextChangedListener(new SearchView.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // adapter is only assigned later in initData, but text changes arrive after
                // onCreate, so it is set by then. Empty text clears any shown results.
                if (s.length() == 0){
                    adapter.clearData();
                }
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search key is consumed. Blank text is not searched, but the keyboard
                // still hides and true is returned. Other actions return false and fall through to
                // default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = searchView.getText();
                    if (!TextUtils.isEmpty(content)){
                        searchMessages(content);
                    }
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs last, after the views exist. The subclass adapter from getAdapter is installed here,
     * and item clicks are forwarded by position to onChildItemClick.
     */
    protected void initData(){
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = getAdapter();
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onChildItemClick(view,position);
            }
        });
    }

    protected abstract void onChildItemClick(View view, int position);

    protected abstract EaseBaseRecyclerViewAdapter getAdapter();

    /**
     * Called on the UI thread from the editor action, only with non-empty text.
     */
    public abstract void searchMessages(String content);
}
