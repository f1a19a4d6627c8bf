/*
 * Detail screen for one hashtag: a header with its name, logo, post count and follow button, above
 * a three-column grid of its posts with pull-to-refresh and load-more. The SearchTagBean from the
 * launch Intent drives everything and is used without a null check, so the activity must be
 * started with it, as start does. The follow button follows directly when not yet followed, or
 * opens a bottom sheet whose unfollow action sends the same request; on success the local flag
 * flips, a HashTagEvent is posted for other screens, and the button is restyled. Tapping a post
 * opens PostActivity.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.PostGridAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.SearchTagBean;
import com.melmefen.xkchrome.sdk.model.bean.SimplePostBean;
import com.melmefen.xkchrome.sdk.model.event.HashTagEvent;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melmefen.xkchrome.sdk.view.bottomsheet.BottomSheetLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HashTagActivity extends BaseActivity implements View.OnClickListener {

    private static final String HASH_TAG = "hash_tag";
    /**
     * Intent extra key for the SearchTagBean that start passes in and onCreate reads back.
     */
    private static final String HASH_TAG_BEAN = "hash_tag_bean";
    /**
     * Number of columns in the post grid.
     */
    public static final int CELL_NUMBER_IN_ROW = 3;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private PostGridAdapter mAdapter;
    private CircleImageView mImageView;
    private TextView mPostNumberText;
    private SearchTagBean hashTagBean;
    private BottomSheetLayout mBottomSheetLayout;
    private TextView tvFollow;

    public static void start(Context activity, SearchTagBean searchTagBean) {
        final Intent intent = new Intent(activity, HashTagActivity.class);
        intent.putExtra(HASH_TAG_BEAN, searchTagBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_hashtag);
        hashTagBean = getIntent().getParcelableExtra(HASH_TAG_BEAN);
        FrameLayout frameLayout = findViewById(R.id.back);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setImageResource(ThemeRepository.getInstance().getIconBack());

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        TextView tvHashTag = findViewById(R.id.tag_name);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        mImageView = findViewById(R.id.image_view);
        mPostNumberText = findViewById(R.id.post_number);


        tvFollow = findViewById(R.id.follow_button);
        mBottomSheetLayout = findViewById(R.id.bottomsheet);
        tvFollow.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        // The title is the tag string resource with the hashtag text appended.
        tvHashTag.setText(getString(R.string.tag) + hashTagBean.getHashtag());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, CELL_NUMBER_IN_ROW, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter = new PostGridAdapter());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SimplePostBean simplePostBean = mAdapter.getItem(position);
                // The second argument is true only when the post content type is "IMAGE", compared
                // ignoring case.
                PostActivity.start(HashTagActivity.this, simplePostBean.getPostId(), "IMAGE".equalsIgnoreCase(simplePostBean.getPostContentType()));
            }
        });
        ImageUtils.loadMediaImage(hashTagBean.getLogoUrl(), mImageView);
        // The count comes from the bean passed in and is not refreshed by loadData.
        mPostNumberText.setText(hashTagBean.getPostNum() + getString(R.string.space_posts));
        // Styles the button for the starting follow state before any click can happen.
        updateFollow();
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(true));
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));
        loadData(true);
    }

    /**
     * Pages by post id: the last loaded post's id is the cursor, and 0 is sent on refresh or when
     * the grid is empty. As in the other lists, 10 or more results keep load-more on and fewer
     * turn it off.
     */
    public void loadData(final boolean isRefresh) {
        int lastValue = 0;
        if (!isRefresh) {
            SimplePostBean lastElement = CommonUtils.getAdapterLast(mAdapter);
            if (lastElement != null) {
                lastValue = lastElement.getPostId();
            }
        }
        ApiHelperImpl.getInstance().searchHashTagsPosts(hashTagBean.getHashtagId(), lastValue, new DataConversionApiCallback<List<SimplePostBean>>(this) {
            @Override
            protected void success(List<SimplePostBean> data) {
                updateRefresh(isRefresh, true);
                boolean isHasMore = data.size() >= 10;
                mSwipeRefreshLayout.setEnableLoadMore(isHasMore);
                if (isRefresh) {
                    mAdapter.setList(data);
                } else {
                    mAdapter.addData(data);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable error) {
                super.error(error);
                updateRefresh(isRefresh, false);
                HashTagActivity.this.onError(error);
            }
        });
    }

    private void updateRefresh(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mSwipeRefreshLayout.finishRefresh(isSuccess);
        } else {
            mSwipeRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the back frame and the follow button, told apart by view id.
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.follow_button) {
            // A followed tag needs confirmation through the bottom sheet; an unfollowed tag is
            // followed at once.
            if (hashTagBean.isFollowStatus()) {
                showFollowActions();
            } else {
                followHashTag();
            }
        }
    }

    /**
     * Sends followHashTags for both follow and unfollow, so on success the flag is flipped, not
     * set. The event carries the new state to listeners such as FollowingHashtagActivity, and the
     * button is restyled. Only success changes the flag, so a failed request leaves it as it was.
     */
    private void followHashTag() {
        ApiHelperImpl.getInstance().followHashTags(hashTagBean.getHashtagId(), new DataConversionApiCallback(this) {
            @Override
            protected void success(Object data) {
                hashTagBean.setFollowStatus(!hashTagBean.isFollowStatus());
                EventBus.getDefault().post(new HashTagEvent(hashTagBean.getHashtagId(), hashTagBean.isFollowStatus()));
                updateFollow();
            }
        });
    }

    /**
     * Followed shows an outlined button with the theme's main text color and the following label;
     * not followed shows a filled button with white follow text.
     */
    private void updateFollow() {
        if (hashTagBean.isFollowStatus()) {
            tvFollow.setTextColor(ThemeRepository.getInstance().getMainTextColor());
            tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_text_view_border_button));
            tvFollow.setText(R.string.following);
        } else {
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_text_view_button));
            tvFollow.setText(R.string.follow);
        }
    }

    /**
     * The sheet view is inflated against mBottomSheetLayout for its layout params but not attached
     * here; showWithSheetView is given it to display.
     */
    private void showFollowActions() {
        View sheet = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_follow, mBottomSheetLayout, false);
        sheet.findViewById(R.id.unfollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the sheet is still showing, so a tap after dismissal sends no
                // second toggle request.
                if (mBottomSheetLayout.isSheetShowing()) {
                    mBottomSheetLayout.dismissSheet();
                    followHashTag();
                }
            }
        });
        mBottomSheetLayout.showWithSheetView(sheet);
    }
}
