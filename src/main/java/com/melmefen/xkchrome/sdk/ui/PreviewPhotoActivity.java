/*
 * Pages through a photo list in a ViewPager whose height is four thirds of the screen width. A dot
 * indicator follows the selected page, and an optional comment can be shown beneath. The static
 * start method stores the post id, photo list, starting index, comment and parent id as extras,
 * and onCreate reads them back under the same keys. Liking the comment flips its state and count
 * locally, posts a LikeCommentStatusEvent on the default EventBus and then calls the like
 * endpoint. The back frame closes the screen.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.adapter.PreviewPhotoPagerAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.event.LikeCommentStatusEvent;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PreviewPhotoActivity extends BaseActivity implements View.OnClickListener {
    private static final String PREVIEW_POST_ID = "preview_post_id";
    private static final String PREVIEW_PHOTOS = "preview_photos";
    private static final String PREVIEW_INDEX = "preview_index";
    private static final String PREVIEW_COMMENT = "preview_comment";
    private static final String PREVIEW_PARENT_ID = "preview_parent_id";
    /**
     * Kept as a field because the page listener updates it on every selection.
     */
    private ViewPagerIndicator viewPagerIndicator;

    /**
     * The list read from the intent; its size sets the dot count and decides whether the indicator
     * shows.
     */
    private ArrayList<PhotoResult> photos;

    /**
     * The photos list must be non-null, since onCreate calls size() on it. The index picks the
     * page shown first, and a null commentData hides the comment list.
     */
    public static void start(Activity context, int postId, ArrayList<PhotoResult> photos, int index, CommentData commentData, int parentId) {
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putExtra(PREVIEW_POST_ID, postId);
        intent.putExtra(PREVIEW_PHOTOS, photos);
        intent.putExtra(PREVIEW_INDEX, index);
        intent.putExtra(PREVIEW_COMMENT, commentData);
        intent.putExtra(PREVIEW_PARENT_ID, parentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.circle_activity_preview_photo);

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPagerIndicator = findViewById(R.id.view_pager_indicator);
        photos = getIntent().getParcelableArrayListExtra(PREVIEW_PHOTOS);
        // Defaults to the first page when no index extra is present.
        int index = getIntent().getIntExtra(PREVIEW_INDEX, 0);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(ThemeRepository.getInstance().getIconBack());
        back.setOnClickListener(this);

        int width = DisplayUtils.getScreenWidth(this);
        DisplayUtils.getScreenHeight(this);

        // The pager height becomes four thirds of the screen width; for example, 720 px gives 720
        // * 4 / 3 = 960 px.
        width = width * 4 / 3;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                width);
        viewPager.setLayoutParams(layoutParams);

        // The adapter gets the same list the indicator counts, so page positions and dot positions
        // line up.
        viewPager.setAdapter(new PreviewPhotoPagerAdapter(this, photos));
        // Drops any earlier page listeners so only the one below drives the indicator.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int pos) {
                // Moves the highlighted dot to the newly selected page.
                viewPagerIndicator.setCurrent(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // One dot per photo; for example, three photos give dots for positions 0 to 2.
        viewPagerIndicator.setDotsCount(photos.size());

        // With one photo or an empty list, the indicator is removed because there is nothing to
        // page between.
        if (photos.size() > 1) {
            viewPagerIndicator.setVisibility(View.VISIBLE);
        } else {
            viewPagerIndicator.setVisibility(View.GONE);
        }

        // This is set after the listener is attached. A starting index other than the current page
        // therefore reaches onPageSelected and moves the dot too.
        viewPager.setCurrentItem(index);

        CommentData commentData = getIntent().getParcelableExtra(PREVIEW_COMMENT);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Without a comment extra, no adapter is created and the list is removed from layout.
        if(commentData != null){
            // The flag is set before the item is added, so the first bind already sees it.
            commentData.leftMargin = true;
            final CommentAdapter commentAdapter = new CommentAdapter(2);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(commentAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            commentAdapter.addData(commentData);
            commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    CommentData item = commentAdapter.getItem(position);
                    // Only the like child view reacts; the adapter holds just this one comment
                    // here.
                    if (view.getId() == R.id.like) {
                        // A required sign-in stops the click before the state, event or request
                        // change anything.
                        if (UserRepository.getInstance().checkIfNeedSignIn()) {
                            //需要登录时拦截操作
                            return;
                        }
                        // Flips the state and count: a liked comment with likeNumber 3 becomes
                        // unliked with 2.
                        item.isLiked = !item.isLiked;
                        if (item.isLiked) {
                            item.likeNumber += 1;
                        } else {
                            item.likeNumber -= 1;
                        }
                        // Rebinds so the icon and count match the new values.
                        commentAdapter.notifyDataSetChanged();
                        // Sends the post and parent ids from the extras (0 if absent) with the
                        // comment id, new state and count. This is posted before the request.
                        EventBus.getDefault().post(new LikeCommentStatusEvent(getIntent().getIntExtra(PREVIEW_POST_ID, 0), item.commentId, getIntent().getIntExtra(PREVIEW_PARENT_ID, 0), item.isLiked, item.likeNumber));
                        /**
                         * 调用点赞接口，改变点赞状态
                         */
                        ApiHelperImpl.getInstance().postCommentsLike(item.commentId, new DataConversionApiCallback<String>(PreviewPhotoActivity.this) {
                            // The returned string is not used; the screen already shows the new
                            // state.
                            @Override
                            protected void success(String data) {

                            }
                        });
                    }
                }
            });
        }else{
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back frame uses this listener.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
