// Stand-in for EaseIMKit's EaseConversationListFragment (renamed under sdk.im; not served under
// this name): the conversation list screen's fragment, a pull-to-refresh list in a root layout
// that subclasses can add headers to.
package com.melmefen.xkchrome.sdk.im.modules.conversation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.interfaces.OnItemClickListener;
import com.melmefen.xkchrome.sdk.im.interfaces.OnPopupMenuItemClickListener;
import com.melmefen.xkchrome.sdk.im.modules.conversation.interfaces.OnConversationLoadListener;
import com.melmefen.xkchrome.sdk.im.modules.conversation.model.EaseConversationInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class EaseConversationListFragment extends Fragment implements OnItemClickListener,
        OnPopupMenuItemClickListener, OnConversationLoadListener {
    protected FragmentActivity mContext;
    protected LinearLayout llRoot;
    protected SmartRefreshLayout srlRefresh;
    protected EaseConversationListLayout conversationListLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversations, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initListener();
        initData();
    }

    public void initView(Bundle savedInstanceState) {
        llRoot = (LinearLayout) requireView();
        // Headers go above the list.
        llRoot.setOrientation(LinearLayout.VERTICAL);
        srlRefresh = llRoot.findViewById(R.id.srl_refresh);
        conversationListLayout = llRoot.findViewById(R.id.list_conversation);
    }

    public void initListener() {
        srlRefresh.setOnRefreshListener(refreshLayout -> conversationListLayout.loadDefaultData());
        conversationListLayout.setOnItemClickListener(this);
        conversationListLayout.setOnPopupMenuItemClickListener(this);
        conversationListLayout.setOnConversationLoadListener(this);
    }

    public void initData() {
        conversationListLayout.loadDefaultData();
    }

    /** Ends a pull to refresh. */
    @Override
    public void loadDataFinish(List<EaseConversationInfo> data) {
        srlRefresh.finishRefresh();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /** Delete removes the conversation with its messages. */
    @Override
    public boolean onMenuItemClick(MenuItem item, int position) {
        if (item.getItemId() == R.id.action_con_delete) {
            conversationListLayout.deleteConversation(position);
            notifyAllChange();
            return true;
        }
        return false;
    }

    public void notifyItemChange(int position) {
        conversationListLayout.refreshList(position);
    }

    public void notifyAllChange() {
        conversationListLayout.refreshList();
    }
}
