/*
 * Shows a paged list of accounts matching an @-mention being typed, and inserts the chosen name
 * into the input. Callers set the post id, anchor view and lifecycle provider, then call
 * updateText with the mention data. loadData queries ApiHelperImpl.searchAccounts by the mention
 * name, fills or extends the adapter with the result, and shows or hides the view. Pull-to-refresh
 * and load-more call loadData again, and updateRefresh ends whichever indicator was running.
 * Tapping a row writes "@name " into the anchor and hides the list.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.SearchResultAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.base.lifecycle.LifecycleProvider;
import com.melmefen.xkchrome.sdk.model.AtPersonData;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class SearchResultRecyclerView extends LinearLayout {
    private int postId = 0;
    private final SearchResultAdapter mAdapter;
    private AtPersonData atPersonData;
    private View anchorView;
    private LifecycleProvider lifecycleProvider;
    /**
     * The last page requested: refresh resets it to 1 and each load-more raises it by one.
     */
    private int pageNo = 1;
    private SmartRefreshLayout mSwipeRefreshLayout;
    public SearchResultRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.backgroundColor));
        mSwipeRefreshLayout = new SmartRefreshLayout(context);
        mSwipeRefreshLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RecyclerView mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SearchResultAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                UserData userData = mAdapter.getItem(position);
                String personName = "@" + userData.getAccountName() + " ";
                // An AddCommentView anchor does the insertion itself through setTextString; an
                // EditText anchor is edited here.
                if (anchorView instanceof AddCommentView) {
                    ((AddCommentView) anchorView).setTextString(atPersonData, personName);
                }
                if (anchorView instanceof EditText) {
                    EditText editText = (EditText) anchorView;
                    Editable etext = editText.getText();
                    StringBuffer stringBuffer = new StringBuffer(etext.toString());
                    // The mention typed so far, from startPosition up to endPosition exclusive, is
                    // replaced by the chosen name, and the caret goes right after it. Example: "hi
                    // @jo" with range 3 to 6 and name "@john " becomes "hi @john ", with the caret
                    // at 9.
                    editText.setText(stringBuffer.replace(atPersonData.startPosition,atPersonData.endPosition, personName));
                    editText.setSelection(atPersonData.startPosition + personName.length());
                }
                setVisibility(GONE);
            }
        });
        mSwipeRefreshLayout.addView(mRecyclerView);
        addView(mSwipeRefreshLayout);
        // Gestures pass no EditText, so their results skip the empty-input check in success.
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(true, null));
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false, null));
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setLifecycleProvider(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    public void updateText(AtPersonData atPersonData, EditText editText) {
        this.atPersonData = atPersonData;
        loadData(true, editText);
    }

    public void loadData(boolean isRefresh, EditText editText) {
        // Nothing is requested until updateText has supplied mention data, so gestures before that
        // do nothing.
        if (atPersonData == null) {
            return;
        }
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        ApiHelperImpl.getInstance().searchAccounts(atPersonData.name,postId,pageNo,new DataConversionApiCallback<List<UserData>>(lifecycleProvider){
            @Override
            protected void success(List<UserData> data) {
                // If the input was cleared while the request ran, the results are dropped and the
                // list is hidden.
                if (editText != null && editText.getText().toString().isEmpty()) {
                    setVisibility(GONE);
                    return;
                }
                if (data.isEmpty()) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                // Fewer than 10 results is treated as the last page and turns load-more off.
                boolean canLoadMore = data.size() >= 10;
                mSwipeRefreshLayout.setEnableLoadMore(canLoadMore);
                if (isRefresh) {

                    mAdapter.setList(data);
                } else {
                    mAdapter.addData(data);
                }
                updateRefresh(isRefresh, true);
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
                // A failed load-more takes back its page increment, so the next attempt asks for
                // the same page again.
                if (!isRefresh) {
                    pageNo--;
                }
                updateRefresh(isRefresh, false);
            }
        });
    }

    private void updateRefresh(boolean isRefresh, boolean success) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(success);
        } else {
            mSwipeRefreshLayout.finishLoadMore(success);
        }
    }
}
