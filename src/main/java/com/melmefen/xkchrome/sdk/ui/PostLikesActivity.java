/*
 * Shows a paged list of the accounts that liked one post, whose id comes in the postId extra, and
 * lets the user open an account or toggle following it. loadData requests a page through
 * ApiHelperImpl.postLikes. A refresh restarts at page 1 and replaces the list, a load-more appends
 * the next page, and a failed load-more rolls the page number back. A successful follow toggle
 * posts a PersonalFollowStatusEvent, and this activity also subscribes to that event, so matching
 * rows are updated whether the change started here or elsewhere. The EventBus registration in
 * onCreate is paired with the unregister in onDestroy.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.PostLikeAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.AccountLikeBean;
import com.melmefen.xkchrome.sdk.model.event.PersonalFollowStatusEvent;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostLikesActivity extends BaseActivity implements View.OnClickListener {

    private static final String POST_ID = "postId";
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private PostLikeAdapter mAdapter;
    /**
     * One-based index of the last page requested.
     */
    private int mPageNo = 1;

    public static void start(Activity activity, int postId) {
        Intent intent = new Intent(activity,PostLikesActivity.class);
        intent.putExtra(POST_ID,postId);
        activity.startActivity(intent);
    }

    private int mPostId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_post_likes);
        // Registration happens before the id check, so onDestroy unregisters even when the
        // activity closes early below.
        EventBus.getDefault().register(this);
        // -1 is the default for a missing extra; with no post id the activity closes immediately.
        mPostId = getIntent().getIntExtra(POST_ID,-1);
        if (mPostId == -1) {
            finish();
            return;
        }

        FrameLayout mBackIcon = findViewById(R.id.back);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(ThemeRepository.getInstance().getIconBack());
        mBackIcon.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mAdapter = new PostLikeAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Only these three child views trigger onItemChildClick.
        mAdapter.addChildClickViewIds(R.id.image,R.id.name,R.id.follow_button);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AccountLikeBean data = mAdapter.getItem(position);
                if (view.getId() == R.id.image || view.getId() == R.id.name){
                    AccountActivity.start(PostLikesActivity.this,data.getAccountId());
                } else if (view.getId() == R.id.follow_button){
                    // The same call is used for follow and unfollow. On success the local flag is
                    // flipped rather than read from the response, the following count in
                    // UserRepository is adjusted with the new state, the row is redrawn and the
                    // event is posted.
                    ApiHelperImpl.getInstance().accountFollow(data.getAccountId(), new DataConversionApiCallback(PostLikesActivity.this) {
                        @Override
                        protected void success(Object o) {
                            data.setFollowStatus(!data.isFollowStatus());
                            // 更新关注的数量
                            UserRepository.getInstance().followingNumber(data.isFollowStatus());
                            mAdapter.notifyItemChanged(position);
                            EventBus.getDefault().post(new PersonalFollowStatusEvent(data.getAccountId(), data.isFollowStatus(),data.getAccountName(),data.getAvatarUrl()));

                        }
                    });
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(true));
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));

        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh){
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        // The callback reads isRefresh when the response arrives, so replace or append follows the
        // kind of load that was started.
        ApiHelperImpl.getInstance().postLikes(mPostId, mPageNo, new DataConversionApiCallback<List<AccountLikeBean>>(this) {
            @Override
            protected void success(List<AccountLikeBean> showData) {
                updateRefresh(isRefresh, true);
                // A page with fewer than 10 entries turns load-more off, while 10 or more keeps it
                // on.
                boolean enableLoadMore = showData.size()>=10;
                mSwipeRefreshLayout.setEnableLoadMore(enableLoadMore);
                if (isRefresh){
                    mAdapter.setList(showData);
                } else {
                    mAdapter.addData(showData);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
                // A failed load-more steps back so that a retry asks for the same page; if page 2
                // fails, mPageNo returns to 1 and the next load-more requests 2 again.
                if (!isRefresh) {
                    mPageNo--;
                }
                updateRefresh(isRefresh, false);
                onError(throwable);
            }
        });
    }

    /**
     * Ends whichever indicator was started, refresh or load-more, and passes the success flag to
     * it.
     */
    private void updateRefresh(boolean isRefresh, boolean success) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(success);
        } else {
            mSwipeRefreshLayout.finishLoadMore(success);
        }
    }

    /**
     * Runs on the main thread and sets the new status on every row with the event's account id,
     * including the row that posted the event, then redraws the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonalFollowStatusEvent personalFollowStatusEvent) {
        // mAdapter is still null if the activity closed early for lack of a post id.
        if (mAdapter == null) return;
        String accountId = personalFollowStatusEvent.getAccountId();
        boolean status = personalFollowStatusEvent.isFollowStatus();
        List<AccountLikeBean> data = mAdapter.getData();
        for (AccountLikeBean value : data) {
            if (TextUtils.equals(value.getAccountId(), accountId)) {
                value.setFollowStatus(status);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
