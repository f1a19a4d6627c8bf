/*
 * Shows one account's own posts, or the posts it has collected, in a three-column grid that loads
 * one page at a time. The position argument fixes which of the two lists is shown. requestData
 * builds the adapter, and loadData fetches pages keyed by the last post id. It reports refresh
 * results, load-more availability, the empty state and the add-post icon to the host, which must
 * be an AccountActivity. Placeholder items for posts still uploading are inserted, matched by
 * uuid, and then replaced or removed through updatePrepare, updateReal and removePrepare. EventBus
 * events, received from onCreate until onDestroy, remove deleted or reported posts and keep the
 * collection list in step with collect actions.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.PostGridAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.model.bean.SimplePostBean;
import com.melmefen.xkchrome.sdk.model.event.CollectStatus;
import com.melmefen.xkchrome.sdk.model.event.PostDeleteEvent;
import com.melmefen.xkchrome.sdk.model.event.ReportDeleteEvent;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.NewPostActivity;
import com.melmefen.xkchrome.sdk.ui.PostActivity;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountPostFragment extends LazyLoadFragment {
    /**
     * These are the values of the position argument: 0 lists the account's own posts and 1 lists
     * its collected posts.
     */
    public static final int ACCOUNT_POST_POST = 0;
    public static final int ACCOUNT_POST_COLLECT = 1;
    private static final String ACCOUNT_POST_POSITION = "account_post_position";

    private RecyclerView mRecyclerView;

    private String mAccountId;

    private int mPosition;

    private PostGridAdapter mAdapter;

    private boolean isCanLoadMore;

    private LinearLayout llNoPost;

    /**
     * The account id and position go into the arguments bundle so they survive re-creation. They
     * are read back in onCreateView and requestData.
     */
    public static AccountPostFragment newInstance(String accountId, int position, ViewPager viewPager) {
        Bundle bundle = new Bundle();
        bundle.putString("account_account_id", accountId);
        bundle.putInt(ACCOUNT_POST_POSITION, position);
        AccountPostFragment evaluateListFragment = new AccountPostFragment(viewPager);
        evaluateListFragment.setArguments(bundle);
        return evaluateListFragment;
    }

    /**
     * Fragments are re-created through the public no-argument constructor, and their arguments are
     * restored from the saved bundle.
     */
    public AccountPostFragment() {
    }

    public AccountPostFragment(ViewPager viewPager) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.circle_fragment_account_post, container, false);
        mRecyclerView = root.findViewById(R.id.recycler_view);
        // getArguments() is non-null only when the fragment was created with arguments set, as
        // newInstance does.
        mPosition = getArguments().getInt(ACCOUNT_POST_POSITION);
        initNoPostView(root);
        return root;
    }

    private void initNoPostView(View root) {
        llNoPost = root.findViewById(R.id.llNoPost);
        View tvCreatePost = llNoPost.findViewById(R.id.tvCreatePost);
        tvCreatePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An account whose merge status is BAN_ALL_ACTIVITIES gets a toast instead of the
                // new-post screen. A null or empty status opens the screen.
                if (!AppUtils.isNullOrEmpty(UserRepository.getInstance().getMe().getMergeStatus()) && UserRepository.getInstance().getMe().getMergeStatus().equals("BAN_ALL_ACTIVITIES")) {
                    Toast.makeText(getContext(), getResources().getString(R.string.ban_all_activities), Toast.LENGTH_SHORT).show();
                } else {
                    NewPostActivity.start(getContext());
                }

            }
        });
    }

    @Override
    protected void requestData() {
        mAccountId = getArguments().getString("account_account_id");
        // The adapter is created here, not in onCreateView. Until the first requestData, mAdapter
        // is null, and the public update methods and event handlers return early.
        PostGridAdapter adapter = mAdapter = new PostGridAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Keeps up to ten recycled views of view type 0 for scrolling the grid.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        adapter.addChildClickViewIds(R.id.image);
        adapter.addChildClickViewIds(R.id.tvContent);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SimplePostBean simplePostBean = mAdapter.getItem(position);
                // Items still marked as processing ignore taps; updateReal clears that flag. Image
                // posts open PostActivity with true and all other posts open it with false.
                if (!simplePostBean.isProcessing) {
                    if ("IMAGE".equalsIgnoreCase(simplePostBean.getPostContentType())) {
                        PostActivity.start(requireActivity(), simplePostBean.getPostId(), true);
                    } else {
                        PostActivity.start(requireActivity(), simplePostBean.getPostId(), false);
                    }
                }

            }
        });
        // Visit counts appear only on the viewer's own account and never in the collection list.
        if (UserRepository.getInstance().isSelf(mAccountId)&&mPosition!=ACCOUNT_POST_COLLECT) {
            adapter.setShowVisitNum(true);
        }
        loadData(true);
    }

    public void loadData(boolean isRefresh) {
        // A refresh always requests with 0. Loading more uses the post id of the adapter's last
        // item as the cursor, or 0 when the list is empty.
        int lastPostId = 0;
        if (!isRefresh) {
            SimplePostBean lastPost = CommonUtils.getAdapterLast(mAdapter);
            if (lastPost != null) {
                lastPostId = lastPost.getPostId();
            }
        }
        if (mPosition == ACCOUNT_POST_POST) {
            ApiHelperImpl.getInstance().accountPosts(mAccountId, lastPostId, new DataConversionApiCallback<List<SimplePostBean>>(this) {
                @Override
                protected void success(List<SimplePostBean> showData) {
                    AccountPostFragment.this.updateRefresh(isRefresh, true);
                    // A page of ten or more items counts as full: ten results enable load more,
                    // seven disable it. This branch sets the field that isCanLoadMore() returns,
                    // while the collection branch below uses a local variable.
                    isCanLoadMore = showData.size() >= 10;
                    setEnableLoadMore(isCanLoadMore);
                    for (SimplePostBean simplePostBean : showData) {
                        // Each post's default image is taken from its thumbnail URL before the
                        // post is shown.
                        simplePostBean.setDefaultImageUrl(simplePostBean.getThumbnailUrl());
                    }
                    if (null != mAdapter) {
                        // A refresh replaces the list, and loading more appends to it.
                        if (isRefresh) {
                            mAdapter.setList(showData);
                        } else {
                            mAdapter.addData(showData);
                        }
                    }
                    // The empty view and the add-post icon apply only to the viewer's own account.
                    // The icon is shown once there is data, and the empty view is shown while the
                    // list is empty.
                    if (UserRepository.getInstance().isSelf(mAccountId)) {
                        if (mAdapter.getData().size() == 0) {
                            llNoPost.setVisibility(View.VISIBLE);
                        } else {
                            setAddPostIconVisible(true);
                            llNoPost.setVisibility(View.GONE);
                        }
                    }
                    if (isRefresh) {
                        // Only a refresh reports its page size to the host.
                        fragmentLoadComplete(showData.size());
                    }
                }

                @Override
                protected void error(TeamCircleGeneralThrowable throwable) {
                    super.error(throwable);
                    // A failure still reports the refresh as finished, marked unsuccessful, before
                    // the error is passed to onError.
                    AccountPostFragment.this.updateRefresh(isRefresh, false);
                    AccountPostFragment.this.onError(throwable);
                }
            });
        } else if (mPosition == ACCOUNT_POST_COLLECT) {
            ApiHelperImpl.getInstance().accountCollectionPosts(mAccountId, lastPostId, new DataConversionApiCallback<List<SimplePostBean>>(this) {
                @Override
                protected void success(List<SimplePostBean> showData) {
                    AccountPostFragment.this.updateRefresh(isRefresh, true);
                    boolean isCanLoadMore = showData.size() >= 10;
                    setEnableLoadMore(isCanLoadMore);
                    if (isRefresh) {
                        mAdapter.setList(showData);
                    } else {
                        mAdapter.addData(showData);
                    }
                }

                @Override
                protected void error(TeamCircleGeneralThrowable throwable) {
                    super.error(throwable);
                    AccountPostFragment.this.updateRefresh(isRefresh, false);
                    AccountPostFragment.this.onError(throwable);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void fragmentLoadComplete(int countSize) {
        // Each of these helpers forwards to the host only while the fragment is attached, because
        // requireActivity throws when it is detached and a network callback can arrive late. The
        // host must be an AccountActivity, or the cast throws ClassCastException.
        if (isAdded()) {
            ((AccountActivity) requireActivity()).fragmentLoadComplete(countSize);
        }
    }

    private void updateRefresh(boolean isRefresh, boolean isSuccess) {
        if (isAdded()) {
            ((AccountActivity) requireActivity()).updateRefresh(isRefresh, isSuccess);
        }
    }

    private void setEnableLoadMore(boolean isCanLoadMore) {
        if (isAdded()) {
            ((AccountActivity) requireActivity()).setEnableLoadMore(isCanLoadMore);
        }
    }

    //新增uuid
    public void updatePrepare(SimplePostBean prepareBean) {
        // Does nothing until requestData has built the adapter.
        if (mAdapter == null) {
            return;
        }
        // The upload placeholder goes first in the list and the grid scrolls to it. The empty view
        // is hidden and the add-post icon is shown.
        mAdapter.addData(0, prepareBean);
        mRecyclerView.scrollToPosition(0);
        llNoPost.setVisibility(View.GONE);
        setAddPostIconVisible(true);
    }

    public void removePrepare(String uuid) {
        if (mAdapter == null) {
            return;
        }
        List<SimplePostBean> data = mAdapter.getData();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            // The first item whose uuid equals the given one is removed. TextUtils.equals treats
            // two nulls as equal.
            if (TextUtils.equals(data.get(i).uuid, uuid)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mAdapter.removeAt(position);
        }
    }

    public void updateReal(String uuid, SimplePostBean realBean) {
        if (mAdapter == null) {
            return;
        }
        List<SimplePostBean> data = mAdapter.getData();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).uuid, uuid)) {
                position = i;
                break;
            }
        }
        // Copies the server post's id, type, image, duration and multiple status into the
        // placeholder in place, and clears the processing flag so taps open it. It also clears
        // uuid, so the old uuid no longer matches. Only that one cell is redrawn.
        if (position != -1) {
            SimplePostBean simplePostBean = mAdapter.getItem(position);
            simplePostBean.setPostId(realBean.getPostId());
            simplePostBean.setPostContentType(realBean.getPostContentType());
            simplePostBean.setDefaultImageUrl(realBean.getDefaultImageUrl());
            simplePostBean.setVideoDuration(realBean.getVideoDuration());
            simplePostBean.setMultipleStatus(realBean.isMultipleStatus());
            simplePostBean.isProcessing = false;
            simplePostBean.uuid = "";
            mAdapter.notifyItemChanged(position);
        }
    }

    private void setAddPostIconVisible(boolean isVisible) {
        if (isAdded()) {
            ((AccountActivity) requireActivity()).setAddPostIconVisible(isVisible);
        }
    }

    /**
     * This subscription is sticky, so a PostDeleteEvent posted before registration is still
     * delivered when the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(PostDeleteEvent postDeleteEvent) {
        int postId = postDeleteEvent.getPostId();
        if (mAdapter == null) {
            return;
        }
        List<SimplePostBean> data = mAdapter.getData();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            // Removes the first item with the deleted post id. In the own-posts list, the host's
            // post count also drops by one.
            if (data.get(i).getPostId() == postId) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mAdapter.removeAt(position);
            if (mPosition == ACCOUNT_POST_POST && isAdded()) {
                ((AccountActivity) requireActivity()).updatePostNum(-1);
            }
            mAdapter.notifyDataSetChanged();
        }
        // Runs whether or not a match was found. An empty list shows the empty view and hides the
        // add-post icon, in either list and for any account.
        if (mAdapter.getData().size() == 0) {
            llNoPost.setVisibility(View.VISIBLE);
            setAddPostIconVisible(false);
        }

    }

    /**
     * Removes posts the same way as the PostDeleteEvent handler, but does not update the empty
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ReportDeleteEvent reportDeleteEvent) {
        int postId = reportDeleteEvent.getPostId();
        if (mAdapter == null) {
            return;
        }
        List<SimplePostBean> data = mAdapter.getData();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPostId() == postId) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mAdapter.removeAt(position);
            if (mPosition == ACCOUNT_POST_POST && isAdded()) {
                ((AccountActivity) requireActivity()).updatePostNum(-1);
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 收藏列表添加或删除帖子
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectStatus collectStatus) {
        // Only the collection list reacts; the own-posts list ignores collect changes.
        if (mPosition != ACCOUNT_POST_COLLECT) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        // A collect inserts the event's bean at the top of the list. An uncollect searches for a
        // bean that holds only the post id.
        SimplePostBean simplePostBean = collectStatus.getSimplePostBean();
        int postId = simplePostBean.getPostId();
        if (collectStatus.isCollect()) {
            //添加收藏
            mAdapter.addData(0, simplePostBean);
        } else {
            //取消收藏
            SimplePostBean newSimplePostBean = new SimplePostBean(postId);
            List<SimplePostBean> data = mAdapter.getData();
            // indexOf relies on SimplePostBean.equals, so it finds the stored item only if equals
            // compares post ids. The stored instance is then removed, not the search bean.
            int index = data.indexOf(newSimplePostBean);
            if (index >= 0) {
                newSimplePostBean = data.get(index);
                mAdapter.remove(newSimplePostBean);
            }
        }

    }

    /**
     * Reflects only the last own-posts page and stays false until such a page arrives.
     */
    public boolean isCanLoadMore() {
        return isCanLoadMore;
    }
}
