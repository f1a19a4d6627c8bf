/*
 * Lists the hashtags an account follows, in pages, with pull-to-refresh and load-more. onCreate
 * registers with EventBus, builds the list, then loads the first page; each load-more asks for the
 * page after the last loaded hashtag id. Tapping a row opens HashTagActivity, and HashTagEvent
 * posts, such as the one that screen sends after a follow change, update the follow flag of the
 * loaded rows. The EventBus registration is undone in onDestroy.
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

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.SearchTagAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.SearchTagBean;
import com.melmefen.xkchrome.sdk.model.event.HashTagEvent;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示的是所有关注的hashtag
 */
public class FollowingHashtagActivity extends BaseActivity {

    /**
     * Intent extra key for the account whose followed hashtags are listed.
     */
    private static final String ACCOUNT_ID = "accountId";

    public static void start(Activity activity, String accountId) {
        Intent intent = new Intent(activity, FollowingHashtagActivity.class);
        intent.putExtra(ACCOUNT_ID, accountId);
        activity.startActivity(intent);
    }

    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.circle_activity_following_hashtag);
        accountId = getIntent().getStringExtra(ACCOUNT_ID);
        initView();
        loadData(true);
    }

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvHashtag;
    private SearchTagAdapter tagAdapter;

    private void initView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setImageResource(ThemeRepository.getInstance().getIconBack());
        // Refresh reloads from the first page and replaces the list; load-more appends the next
        // page.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(true));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));
        tagAdapter = new SearchTagAdapter();
        rvHashtag = findViewById(R.id.rvHashtag);
        rvHashtag.setLayoutManager(new LinearLayoutManager(this));
        rvHashtag.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SearchTagBean tagBean = tagAdapter.getItem(position);
                // HashTagActivity posts a HashTagEvent when the follow state changes there, which
                // onMessageEvent below applies to these rows.
                HashTagActivity.start(FollowingHashtagActivity.this,tagBean);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Uses the last loaded hashtag id as the paging cursor; a refresh, or a load-more on an empty
     * list, sends an empty cursor. Load-more stays on only while a page is full: 10 or more items
     * keep it enabled, 7 turn it off.
     */
    public void loadData(final boolean isRefresh) {
        String lastHashTagId = "";
        if (!isRefresh) {
            SearchTagBean lastElement = CommonUtils.getAdapterLast(tagAdapter);
            if (lastElement != null) {
                lastHashTagId = lastElement.getHashtagId();
            }
        }
        ApiHelperImpl.getInstance().accountHashtags(accountId, lastHashTagId, new DataConversionApiCallback<List<SearchTagBean>>(this) {
            @Override
            protected void success(List<SearchTagBean> data) {
                updateRefresh(isRefresh, true);
                boolean isHasMore = data.size() >= 10;
                smartRefreshLayout.setEnableLoadMore(isHasMore);
                // Every row here comes from the account's followed list, so each is marked as
                // followed before it is shown.
                for (SearchTagBean itemData : data) {
                    itemData.setFollowStatus(true);
                }
                if (isRefresh) {
                    tagAdapter.setList(data);
                } else {
                    tagAdapter.addData(data);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable error) {
                // The indicator that started this request is closed as failed before the
                // activity-level error handling runs.
                super.error(error);
                updateRefresh(isRefresh, false);
                FollowingHashtagActivity.this.onError(error);
            }
        });
    }

    /**
     * Closes whichever indicator belongs to the request kind, refresh or load-more, with its
     * success flag.
     */
    private void updateRefresh(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            smartRefreshLayout.finishRefresh(isSuccess);
        } else {
            smartRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    /**
     * Runs on the main thread and sets the new follow flag on each loaded row whose id matches;
     * TextUtils.equals also tolerates null ids, and unfollowed rows stay in the list with the flag
     * false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HashTagEvent event) {
        // tagAdapter is assigned in initView, which runs after registration, so this skips events
        // that come before it exists.
        if (tagAdapter == null) {
            return;
        }
        String hashtagId = event.getHashtagId();
        boolean followStatus = event.isFollowStatus();
        List<SearchTagBean> tagBeans = tagAdapter.getData();
        for (SearchTagBean itemData : tagBeans) {
            if (TextUtils.equals(itemData.getHashtagId(), hashtagId)) {
                itemData.setFollowStatus(followStatus);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
