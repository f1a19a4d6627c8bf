/*
 * Shows one animated GIF across the full width at a height of four thirds of the screen width.
 * When the caller passes a comment, it also shows that comment in a list below. The static start
 * method packs the post id, GIF URL, comment and parent id into Intent extras, and onCreate reads
 * them back under the same keys. Tapping the comment's like view flips its liked state and count,
 * posts a LikeCommentStatusEvent on the default EventBus and then sends the like request.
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

import com.bumptech.glide.Glide;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.event.LikeCommentStatusEvent;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import org.greenrobot.eventbus.EventBus;

public class PreviewGifActivity extends BaseActivity implements View.OnClickListener {

    private static final String PREVIEW_POST_ID = "preview_post_id";
    private static final String PREVIEW_GIF_URL = "preview_gif_url";
    private static final String PREVIEW_COMMENT = "preview_comment";
    private static final String PREVIEW_PARENT_ID = "preview_parent_id";

    /**
     * The extra keys here must match the ones onCreate reads. A null commentData hides the comment
     * list. The post and parent ids are only carried through to the like event.
     */
    public static void start(Activity context, int postId, String gifUrl, CommentData commentData, int parentId) {
        Intent intent = new Intent(context, PreviewGifActivity.class);
        intent.putExtra(PREVIEW_POST_ID, postId);
        intent.putExtra(PREVIEW_GIF_URL, gifUrl);
        intent.putExtra(PREVIEW_COMMENT, commentData);
        intent.putExtra(PREVIEW_PARENT_ID, parentId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.circle_activity_preview_gif);

        String previewUrl = getIntent().getStringExtra(PREVIEW_GIF_URL);
        ImageView imageView = findViewById(R.id.image_view);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(ThemeRepository.getInstance().getIconBack());
        back.setOnClickListener(this);

        int width = DisplayUtils.getScreenWidth(this);
        DisplayUtils.getScreenHeight(this);

        // The variable width is reused to hold the view height. For example, a 1080 px wide screen
        // gives 1080 * 4 / 3 = 1440 px, and the division truncates only the final result.
        width = width * 4 / 3;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                width);
        imageView.setLayoutParams(layoutParams);

        // asGif makes Glide decode the URL as an animated GIF, and Glide.with(this) ties the load
        // to this activity's lifecycle.
        Glide.with(this).asGif().load(previewUrl).into(imageView);

        CommentData commentData = getIntent().getParcelableExtra(PREVIEW_COMMENT);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Without a comment extra, no adapter is attached and the list is removed from layout.
        if(commentData != null){
            // The flag is set on the item before it reaches the adapter, so the first bind already
            // sees it.
            commentData.leftMargin = true;
            final CommentAdapter commentAdapter = new CommentAdapter(2);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(commentAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            // This is the only comment the adapter is given here.
            commentAdapter.addData(commentData);
            commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    CommentData item = commentAdapter.getItem(position);
                    // Only clicks on the like child view are handled; any other child click does
                    // nothing.
                    if (view.getId() == R.id.like) {
                        // When sign-in is required, the click is dropped before any state changes,
                        // so no event or request is sent.
                        if (UserRepository.getInstance().checkIfNeedSignIn()) {
                            //需要登录时拦截操作
                            return;
                        }
                        // The toggle is local: an unliked comment with likeNumber 5 becomes liked
                        // with 6, and a second tap returns it to unliked with 5.
                        item.isLiked = !item.isLiked;
                        if (item.isLiked) {
                            item.likeNumber += 1;
                        } else {
                            item.likeNumber -= 1;
                        }
                        // Rebinds the list so the like icon and count show the toggled values.
                        commentAdapter.notifyDataSetChanged();
                        // The event carries the post and parent ids from the extras (0 when
                        // absent), the comment id and the new state and count. It is posted before
                        // the request goes out.
                        EventBus.getDefault().post(new LikeCommentStatusEvent(getIntent().getIntExtra(PREVIEW_POST_ID, 0), item.commentId, getIntent().getIntExtra(PREVIEW_PARENT_ID, 0), item.isLiked, item.likeNumber));
                        /**
                         * 调用点赞接口，改变点赞状态
                         */
                        ApiHelperImpl.getInstance().postCommentsLike(item.commentId, new DataConversionApiCallback<String>(PreviewGifActivity.this) {
                            // The response string is ignored because the local state was already
                            // changed above.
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
        // Only the back frame registers this listener.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
