/*
 * Shows a paged list of accounts the user has blocked, with pull-to-refresh and load-more both
 * running through loadData. Each page request passes the account id of the last row shown as a
 * cursor. The response replaces the list on refresh and is appended on load-more. Tapping a row's
 * avatar or name opens that account, and tapping its block button calls accountBlock. The screen
 * also listens on EventBus for PersonalBlockedStatusEvent, which removes a matching row and takes
 * that account off the Hyphenate chat blacklist.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.BlockedUserAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.BlockedUserBean;
import com.melmefen.xkchrome.sdk.model.event.PersonalBlockedStatusEvent;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlockedAccountActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;

    /**
     * Reset to 1 on refresh and incremented on each load-more; the request itself is driven by the
     * last row's account id.
     */
    private int mPageNo = 1;

    private SmartRefreshLayout mSwipeRefreshLayout;

    private BlockedUserAdapter mAdapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BlockedAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_blocked_account);

        // Registered before the first load, so block-status events are received while this list is
        // open; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(ThemeRepository.getInstance().getIconBack());
        iv_back.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mAdapter = new BlockedUserAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Only these three child views report clicks to the listener below; the avatar and the
        // name both open the account page.
        mAdapter.addChildClickViewIds(R.id.image, R.id.name, R.id.tvBlock);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is captured here so the success callback removes that exact object,
                // even if positions shift before the response arrives.
                BlockedUserBean blockedUserBean = mAdapter.getItem(position);
                if (view.getId() == R.id.image || view.getId() == R.id.name) {
                    AccountActivity.start(BlockedAccountActivity.this, blockedUserBean.getAccountId());
                    return;
                }
                if (view.getId() == R.id.tvBlock) {
                    // On success, the clicked account's row is removed from the list, if still
                    // present.
                    ApiHelperImpl.getInstance().accountBlock(blockedUserBean.getAccountId(), new DataConversionApiCallback(BlockedAccountActivity.this) {
                        @Override
                        protected void success(Object showData) {
                            mAdapter.getData().remove(blockedUserBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    return;
                }

            }
        });
        // Both gestures share loadData; the flag chooses whether the list is reset or extended and
        // which indicator is finished.
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(true));
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));
        // The first page is fetched at creation with refresh behaviour and an empty cursor.
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // An empty cursor asks for the first page. On load-more it becomes the last row's account
        // id, and it stays empty if the list has no rows.
        String nextId = "";
        if (isRefresh) {
            mPageNo = 1;
        } else {
            BlockedUserBean bean = CommonUtils.getAdapterLast(mAdapter);
            nextId = bean == null ? "" : bean.getAccountId();
            ++mPageNo;
        }
        ApiHelperImpl.getInstance().fetchBlockedAccounts(nextId, new DataConversionApiCallback<List<BlockedUserBean>>(this) {
            @Override
            protected void success(List<BlockedUserBean> showData) {
                // The indicator for this request type is stopped first, before the list is
                // touched.
                updateRefresh(isRefresh, true);
                // A page of 10 or more rows keeps load-more on. A shorter page, for example 7
                // rows, is treated as the end and turns load-more off until a later response
                // re-enables it.
                boolean hasMoreData = showData.size() >= 10;
                mSwipeRefreshLayout.setEnableLoadMore(hasMoreData);
                if (isRefresh) {
                    mAdapter.setList(showData);
                } else {
                    mAdapter.addData(showData);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                // A failure stops the same indicator as failed and reports the error through the
                // activity; the list keeps its current rows.
                super.error(throwable);
                updateRefresh(isRefresh, false);
                BlockedAccountActivity.this.onError(throwable);
            }
        });
    }

    /**
     * Ends whichever indicator started the request, refresh for a reload or load-more for a next
     * page, and marks it as successful or not.
     */
    private void updateRefresh(boolean isRefresh, boolean success) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(success);
        } else {
            mSwipeRefreshLayout.finishLoadMore(success);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonalBlockedStatusEvent event) {
        // Events that arrive before onCreate has built the adapter are ignored.
        if (null == mAdapter) {
            return;
        }
        String accountId = event.getAccountId();
        boolean blockedStatus = event.isBlockedStatus();
        BlockedUserBean blockedUserBean = null;
        List<BlockedUserBean> blockedUserBeanList = mAdapter.getData();
        Iterator<BlockedUserBean> it = blockedUserBeanList.iterator();
        // Only the first row with an equal account id is updated; TextUtils.equals also treats two
        // nulls as equal.
        while (it.hasNext()) {
            BlockedUserBean bean = it.next();
            if (TextUtils.equals(bean.getAccountId(), accountId)) {
                bean.setBlockStatus(blockedStatus);
                blockedUserBean = bean;
                break;
            }
        }
        if (null != blockedUserBean) {
            // A matched account is dropped from the list and removed from the chat SDK's
            // blacklist; a failure there is only logged, so the row stays removed either way.
            blockedUserBeanList.remove(blockedUserBean);
            //cancel block or unblock
            try {
                EMClient.getInstance().contactManager().removeUserFromBlackList(blockedUserBean.getEmUserName());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        // The list is redrawn even when no row matched.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
