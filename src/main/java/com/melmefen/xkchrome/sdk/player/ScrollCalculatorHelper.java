/*
 * Runs feed autoplay and visit logging for a RecyclerView backed by StreamPostAdapter. When
 * scrolling goes idle, playVideo scans the attached rows. It starts any YouTube player whose post
 * carries an original URL, ranks the embedded Jzvd players by how much of each is visible, and
 * then plays, pauses or releases the best one through a PlayRunnable posted on the main looper.
 * The caller's scroll listener feeds onScroll with the visible range, and the running PlayRunnable
 * snapshots that range into lastTopPosition and lastBottomPosition. Separate entry points log
 * photo visits once per visible stay and show a comment input on the tallest visible row after a 3
 * second idle. Every event is written as a CircleAgent row through the SDK's agent DAO.
 */
package com.melmefen.xkchrome.sdk.player;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.adapter.StreamPostAdapter;
import com.melmefen.xkchrome.sdk.db.dao.CircleAgentDao;
import com.melmefen.xkchrome.sdk.db.entity.CircleAgent;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.bean.PostDescExtraField;
import com.melmefen.xkchrome.sdk.utils.GsonUtil;
import com.melmefen.xkchrome.sdk.view.MyJzvdStdNoTitleNoClarity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ScrollCalculatorHelper {

    /**
     * Latest visible adapter range as reported by onScroll; copied into lastTopPosition and
     * lastBottomPosition each time a PlayRunnable runs.
     */
    private int firstVisible = 0;
    private int lastVisible = 0;
    /**
     * Stays -1 until the first PlayRunnable runs, which is what onScrollStateChanged checks to
     * tell that no start has been recorded yet.
     */
    private int lastTopPosition = -1;
    private int lastBottomPosition = -1;

    /**
     * Most recently queued play task. Its gsyBaseVideoPlayer is the current player and is set to
     * null when that player is paused or released, which getCurrentPlayer and getCurrentPlayPostId
     * rely on.
     */
    private PlayRunnable runnable;
    private final Handler playHandler = new Handler(Looper.getMainLooper());

    private final int screenHeight;
    private final int rangeTop;
    private final int rangeBottom;

    /**
     * View ids looked up inside each row: playId must be a FrameLayout holding the Jzvd player at
     * child 0, and youtubePlayId a RelativeLayout holding the YouTubePlayerView at child 1.
     */
    private final int playId;
    private final int youtubePlayId;

    /**
     * Highest last-visible position ever passed to onScroll; it only grows.
     */
    private int scrollMax;
    private long time;

    /**
     * Kept apart from playHandler so that clearing every pending message for the comment input
     * cannot drop a queued PlayRunnable.
     */
    private final Handler visitHandler = new Handler(Looper.getMainLooper());

    private final CircleAgentDao mCircleAgentDao;



    /**
     * Needs TeamCircleSDK to already hold its database, since the DAO is fetched here once and
     * reused for the video start and end events.
     */
    public ScrollCalculatorHelper(int playId, int youtubePlayId, int screenHeight, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.youtubePlayId = youtubePlayId;
        this.screenHeight = screenHeight;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
        this.mCircleAgentDao = TeamCircleSDK.getInstance().getDatabase().agentDao();
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Scroll direction is taken as down until a player
        // has started and recorded its range. After that, it is down when the first visible item
        // is past the one seen at the last start.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            time = System.currentTimeMillis();

            if (lastTopPosition < 0 || lastBottomPosition <= 0) {
                playVideo(recyclerView, true);
            } else {
                // Example: the last start recorded first position 3 and the list now starts at 5,
                // so 5 - 3 = 2 > 0 and the scroll counts as downward.
                playVideo(recyclerView, (firstVisible - lastTopPosition) > 0);
            }

        }
    }

    /**
     * On idle, picks the row with the largest on-screen height and, 3000 ms later, flags its post
     * and rebinds it with the payload "show_comment_input" so the adapter can do a partial update.
     * Example: visible heights 200, 540 and 120 select the 540 row; ties keep the earlier row
     * because the test is strictly greater.
     */
    public void startToShowCommentInput(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        // The cast assumes the adapter is a StreamPostAdapter; any other adapter throws
        // ClassCastException here.
        StreamPostAdapter adapter = (StreamPostAdapter) recyclerView.getAdapter();
        if (adapter.getData().size() == 0) { return; }
        if (recyclerView.getLayoutManager() == null) { return; }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        int selectedPosition = -1;

        int selectedHeight = 0;
        int postHeight;
        for (int i = 0; i <= (endPosition - startPosition); i++) {
            int position = startPosition + i;
            // With a header present, adapter position 0 is the header and is never a candidate.
            if (adapter.getHeaderLayoutCount() != 0 && position == 0) {
                continue;
            }
            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (itemView == null) continue;
            Rect mRect = new Rect();
            // The global visible rect is clipped to the screen, so this is the part of the row
            // that shows, not its full height.
            itemView.getGlobalVisibleRect(mRect);
            postHeight = (mRect.bottom - mRect.top);
            if (postHeight > 0) {
                if (postHeight > selectedHeight) {
                    selectedHeight = postHeight;
                    selectedPosition = position;
                }
            }
        }
        if (selectedPosition == -1) return;
        final int targetPosition = selectedPosition;
        // Each call drops the previous pending task, so only the last idle that stays unchanged
        // for 3 s shows the input.
        visitHandler.removeCallbacksAndMessages(null);
        visitHandler.postDelayed(() -> {
            // Adapter positions count the header while getItem indexes the data list. Example:
            // header count 1 and target 4 read data item 3.
            PostData selectedPost = adapter.getItem(targetPosition - adapter.getHeaderLayoutCount());
            // The flag stays set on the post, so later idles never notify the same post again.
            if (!selectedPost.isShowCommentInput) {
                selectedPost.isShowCommentInput = true;
                adapter.notifyItemChanged(targetPosition, "show_comment_input");
            }
        }, 3000);
    }

    /**
     * Drops any pending comment-input task; it also clears every other message on visitHandler.
     */
    public void cancelShowCommentInput() {
        visitHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Adapter positions already logged as photo visits. A position is removed when it leaves the
     * visible range or its pager's bottom goes negative, so it can be logged again when it scrolls
     * back.
     */
    private HashMap<Integer, Boolean> photoPostUploadMarkMap = new HashMap<>();

    /**
     * For each visible non-header post with photos, logs POST_VISIT_PHOTO once when more than half
     * of its ViewPager shows and the pager's bottom is at or above screenBottom. screenBottom must
     * be in the same global coordinates that getGlobalVisibleRect returns.
     */
    public void onScrollToProcessPhotoVisit(RecyclerView recyclerView, int screenBottom) {
        StreamPostAdapter adapter = (StreamPostAdapter) recyclerView.getAdapter();
        if (adapter.getData().size() == 0) { return; }
        if (recyclerView.getLayoutManager() == null) { return; }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        List<Integer> visibleList = new ArrayList<>();
        for (int i = 0; i <= (endPosition - startPosition); i++) {
            int position = startPosition + i;
            if (adapter.getHeaderLayoutCount() != 0 && position == 0) {
                continue;
            }
            // The position is recorded before the view checks, so a visible row whose view is not
            // yet found keeps its mark through the pruning below.
            visibleList.add(position);
            if (recyclerView.getLayoutManager() == null) continue;
            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (itemView == null) continue;
            // Assumes every non-header row has a view_pager view and every post a non-null photos
            // list; otherwise this throws.
            ViewPager viewPager = itemView.findViewById(R.id.view_pager);
            PostData post = adapter.getItem(position - adapter.getHeaderLayoutCount());
            if (post.photos.size() == 0) { continue; }
            // Example: a 600 px pager needs more than 300 px visible.
            int targetHeight = viewPager.getHeight() / 2;
            Rect mRect = new Rect();
            viewPager.getGlobalVisibleRect(mRect);
            if (mRect.bottom <= screenBottom) {
                if (mRect.bottom < 0) {
                    photoPostUploadMarkMap.remove(position);
                } else {
                    if (!photoPostUploadMarkMap.containsKey(position)) {
                        // Example: top 400 and bottom 900 give 500 px visible; with an 800 px
                        // pager the threshold is 400, so the visit is logged.
                        int visibleHeight = mRect.bottom == screenBottom ? (screenBottom - mRect.top) : (mRect.bottom - mRect.top);
                        if (visibleHeight > targetHeight) {
                            uploadPhotoVisitEvent(post.postId);
                            photoPostUploadMarkMap.put(position, true);
                            // Shared with the video path, so getCurrentWaitingPosition reports
                            // whichever of the two set it last.
                            currentWaitingPos = position;
                        }
                    }
                }
            }
        }
        // Positions no longer in the visible range lose their mark, so a later return counts as a
        // new visit.
        Iterator<Integer> iterator = photoPostUploadMarkMap.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            if (!visibleList.contains(key)) {
                iterator.remove();
            }
        }
    }


    /**
     * Must be called while scrolling so the direction check in onScrollStateChanged and the
     * snapshot taken by PlayRunnable use the current range; it always returns false.
     */
    public boolean onScroll(int firstVisibleItem, int lastVisibleItem) {
        if (lastVisibleItem > scrollMax) {
            scrollMax = lastVisibleItem;
        }
        firstVisible = firstVisibleItem;
        lastVisible = lastVisibleItem;
        return false;
    }

    /**
     * Records the range at the moment a player starts; it is called only from PlayRunnable.run.
     */
    private void setCurrentPosition() {
        lastTopPosition = firstVisible;
        lastBottomPosition = lastVisible;
    }

    /**
     * One ranked Jzvd candidate: the player, its post id, that post's index in the data list, and
     * its full and visible heights.
     */
    public static class Play implements Comparable<Play> {
        MyJzvdStdNoTitleNoClarity gsyBaseVideoPlayer = null;
        int position = -1;
        int postId;
        int viewHeight;
        int visibleHeight;

        // Orders the most visible player first, scaling this player's visible height to the other's view height
        @Override
        public int compareTo(Play another) {
            if (viewHeight == another.viewHeight) {
                return another.visibleHeight - visibleHeight;
            }
            // Example: this player is 400 high with 200 visible, the other is 800 high with 300
            // visible; 200 * 800 / 400 = 400, and 300 - 400 = -100, so this player sorts first.
            int scaledVisible = viewHeight != 0 ? visibleHeight * another.viewHeight / viewHeight : 0;
            return another.visibleHeight - scaledVisible;
        }
    }

    /**
     * Loops over the attached children by child index. A return from inside the loop (empty data,
     * or a YouTube player already PLAYING) ends the whole call, so the Jzvd ranking below is
     * skipped for that idle.
     */
    private void playVideo(RecyclerView recyclerView, boolean isScrollDown) {
        if (recyclerView.getLayoutManager() == null) { return; }
        List<Play> mScrollPosition = new ArrayList<>();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = 0; i <= (endPosition - startPosition); i++) {
            View itemView = layoutManager.getChildAt(i);
            if (itemView == null) continue;
            View playView = itemView.findViewById(playId);
            if (playView != null) {
                if (playView instanceof FrameLayout) {
                    View view = ((FrameLayout)playView).getChildAt(0);
                    if (view != null) {
                        if (view instanceof MyJzvdStdNoTitleNoClarity) {
                            MyJzvdStdNoTitleNoClarity videoPlayer = (MyJzvdStdNoTitleNoClarity) view;
                            int postId = getCurrentVideoPostId(recyclerView, videoPlayer);
                            Rect rect = new Rect();
                            videoPlayer.getLocalVisibleRect(rect);
                            int viewHeight = videoPlayer.getHeight();
                            int visibleHeight = 0;
                            int top = rect.top;
                            int bottom = rect.bottom;
                            // With the local visible rect, a top above 0 means the player is
                            // clipped at the top, so visible = height - top; at top 0 the visible
                            // part ends at rect.bottom. Example: a 600 px player with top 200
                            // shows 400 px. Rects with a negative top are not added.
                            if (top >= 0) {
                                if (top == 0) {
                                    visibleHeight = bottom;
                                } else {
                                    visibleHeight = viewHeight - top;
                                }
                                Play play = new Play();
                                play.gsyBaseVideoPlayer = videoPlayer;
                                play.viewHeight = viewHeight;
                                play.visibleHeight = visibleHeight;
                                play.postId = postId;
                                // This is the index in the data list, without any header offset,
                                // and it becomes currentWaitingPos if this player is chosen.
                                play.position = getPositionByPostId(recyclerView, postId);
                                mScrollPosition.add(play);
                            }
                        }
                    }
                }
            }

            // 检查是否有 YouTubePlayerView 子视图
            View youtubeView = itemView.findViewById(youtubePlayId);
            Log.d("findViewById","findViewById00000000000");
            StreamPostAdapter adapter = (StreamPostAdapter) recyclerView.getAdapter();
            if (adapter.getData().size() == 0) {
                return;
            }
            if (recyclerView.getLayoutManager() == null) {
                return;
            }
            if (youtubeView != null) {
                Log.d("findViewById","findViewById11111111");
                if (youtubeView instanceof RelativeLayout) {
                    Log.d("findViewById","findViewById222222");
                    // RelativeLayout 下的子视图处理
                    View childAtIndex1 = ((RelativeLayout) youtubeView).getChildAt(1);
                    if (childAtIndex1 != null) {
                        Log.d("findViewById","findViewById33333333333333");
                        // 检查子视图是否是 YouTubePlayerView 类型
                        if (childAtIndex1 instanceof YouTubePlayerView) {
                            Log.d("findViewById","findViewById44444444444");
                            // 获取 YouTubePlayerView
                            YouTubePlayerView youTubePlayerView = (YouTubePlayerView) childAtIndex1;
                            // 获取view的可视区域大小
                            Rect rect = new Rect();
                            youTubePlayerView.getLocalVisibleRect(rect);
                            // 获取view的高度
                            int viewHeight = youTubePlayerView.getHeight();
                            Log.d("viewHeight","viewHeight"+viewHeight);
                            // The post is matched by the view's tag, which must hold the post id.
                            PostData postData = getCurrentYoutubePost(recyclerView,youTubePlayerView);
                            Log.d("findViewById","postData"+(postData == null?"postData=null":(postData.postDesc==null?"postData.postDesc=null":postData.postDesc.getContentType())));
                            // 判断 postData 条件
                            if (postData != null && postData.postDesc != null) {
                                Log.d("findViewById","findViewById555555555555555");
                                // Only posts whose JSON extra fields parse to a non-null
                                // originalUrl autoplay on YouTube.
                                PostDescExtraField postDescExtraField = GsonUtil.gToBean(postData.postDesc.getExtraFields(), PostDescExtraField.class);
                                if (postDescExtraField != null && postDescExtraField.getOriginalUrl() != null) {
                                    // 设置自动播放
                                    Log.d("findViewById","findViewById666666666");
                                    if (postData.youTubePlayer != null) {
                                        YouTubePlayerTracker tracker = new YouTubePlayerTracker();
                                        postData.youTubePlayer.addListener(tracker);
                                        Log.d("findViewById","findViewById7777777777777---viewHeight" + viewHeight +"rect.bottom:" + rect.bottom +"--rect.top" + rect.top );
                                        // A PLAYING state returns from playVideo at once, leaving
                                        // the current Jzvd player as it is.
                                        if (tracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                                            // 如果视频正在播放，则结束处理
                                            return;
                                        } else {
                                            // 视频未播放，则进行播放操作
                                            postData.youTubePlayer.play();
                                        }
                                    } else {
                                        // When no player is cached yet, the ready callback stores
                                        // it on the post so later idles take the branch above,
                                        // then starts playback unless it is already playing.
                                        youTubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
                                            @Override
                                            public void onYouTubePlayer(YouTubePlayer youTubePlayer) {
                                                // 可以在这里添加观察者
                                                postData.youTubePlayer = youTubePlayer;
                                                YouTubePlayerTracker tracker = new YouTubePlayerTracker();
                                                postData.youTubePlayer.addListener(tracker);
                                                if (tracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                                                    // 如果视频正在播放，则不进行处理
                                                } else {
                                                    // 视频未播放，则进行播放操作
                                                    postData.youTubePlayer.play();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        // After sorting, index 0 holds the most visible candidate.
        Collections.sort(mScrollPosition);
        if (mScrollPosition.size() > 0) {
            Play target = mScrollPosition.get(0);
            // Example: a 600 px player plays once at least 300 px shows.
            if (target.visibleHeight >= (target.viewHeight / 2)) {
                int postId = target.postId;
                MyJzvdStdNoTitleNoClarity videoPlayer = target.gsyBaseVideoPlayer;
                PlayRunnable lastRunnable = runnable;
                if (lastRunnable != null) {
                    MyJzvdStdNoTitleNoClarity lastVideoPlayer = lastRunnable.gsyBaseVideoPlayer;
                    if (lastVideoPlayer != null) {
                        // The same player in STATE_PLAYING is left alone. The same player in STATE_PAUSE is
                        // resumed and logged as a new start. Any other case ends the previous
                        // post's visit and releases every Jzvd player before queuing the new one.
                        if (lastVideoPlayer == videoPlayer && lastVideoPlayer.state == Jzvd.STATE_PLAYING) {
                            return;
                        } else if (lastVideoPlayer == videoPlayer && lastVideoPlayer.state == Jzvd.STATE_PAUSE) {
                            MyJzvdStdNoTitleNoClarity.goOnPlayOnResume();
                            uploadVisitVideoStartEvent(postId);
                            return;
                        } else {
                            uploadVisitVideoEndEvent(lastRunnable.postId);
                            Jzvd.releaseAllVideos();
                        }
                    }
                    // Detaching the old task and removing it from the handler stops a queued start
                    // for the previous player.
                    lastRunnable.gsyBaseVideoPlayer = null;
                    playHandler.removeCallbacks(lastRunnable);
                }
                runnable = new PlayRunnable(videoPlayer);
                runnable.postId = postId;
                // A zero delay still defers the start to a later main-looper pass. The run logs
                // the start event, snapshots the range and then starts the player.
                playHandler.postDelayed(runnable, 0);
                currentWaitingPos = target.position;
            } else if (target.visibleHeight > 0 && target.visibleHeight < (target.viewHeight / 2)) {
                MyJzvdStdNoTitleNoClarity videoPlayer = target.gsyBaseVideoPlayer;
                PlayRunnable lastRunnable = runnable;
                if (lastRunnable != null) {
                    MyJzvdStdNoTitleNoClarity lastVideoPlayer = lastRunnable.gsyBaseVideoPlayer;
                    if (lastVideoPlayer != null) {
                        if (lastVideoPlayer == videoPlayer && lastVideoPlayer.state == Jzvd.STATE_PLAYING) {
                            MyJzvdStdNoTitleNoClarity.goOnPlayOnPause();
                            lastRunnable.gsyBaseVideoPlayer = null;
                            playHandler.removeCallbacks(lastRunnable);
                            uploadVisitVideoEndEvent(lastRunnable.postId);
                        }
                    }
                } else {
                    releaseVideo();
                }
            } else {
                releaseVideo();
            }
        } else {
            releaseVideo();
        }
    }


    /**
     * Matches by reference against each post's gsyVideoPlayer field and returns the first match,
     * or -1.
     */
    private int getCurrentVideoPostId(RecyclerView recyclerView, View user) {
        if (recyclerView.getAdapter() instanceof StreamPostAdapter) {
            List<PostData> data = ((StreamPostAdapter) recyclerView.getAdapter()).getData();
            if (!data.isEmpty()) {
                for (PostData post : data) {
                    if (post.gsyVideoPlayer == user) {
                        return post.postId;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the data-list index of the first post with this id, or -1; a -1 id returns the index
     * of any post whose id is -1.
     */
    private int getPositionByPostId(RecyclerView recyclerView, int postId) {
        if (recyclerView.getAdapter() instanceof StreamPostAdapter) {
            List<PostData> data = ((StreamPostAdapter) recyclerView.getAdapter()).getData();
            if (!data.isEmpty()) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).postId == postId) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }


    /**
     * The tag is cast to int, so a tag that is not an Integer throws ClassCastException.
     */
    private PostData getCurrentYoutubePost(RecyclerView recyclerView, YouTubePlayerView youTubePlayerView) {
        if (recyclerView.getAdapter() instanceof StreamPostAdapter) {
            List<PostData> data = ((StreamPostAdapter) recyclerView.getAdapter()).getData();
            if (!data.isEmpty()) {
                for (PostData post : data) {
                    // 确保 YouTubePlayerView 的 Tag 不为空
                    if (youTubePlayerView.getTag() != null && post.postId == (int) youTubePlayerView.getTag()) {
                        return post;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Last position chosen by the video path (data index) or the photo path (adapter position); -1
     * until either sets it.
     */
    private int currentWaitingPos = -1;

    /**
     * Holds the player to start and its post id. Because it is an inner class, its run updates the
     * outer helper's recorded range and writes events through the outer DAO.
     */
    private class PlayRunnable implements Runnable {

        MyJzvdStdNoTitleNoClarity gsyBaseVideoPlayer;
        int postId;

        public PlayRunnable(MyJzvdStdNoTitleNoClarity gsyBaseVideoPlayer) {
            this.gsyBaseVideoPlayer = gsyBaseVideoPlayer;
        }

        @Override
        public void run() {
            // The start event is written on every run, even when the player turns out to be
            // playing already.
            uploadVisitVideoStartEvent(postId);
            setCurrentPosition();
            Log.d("ScrollCalculatorHelper", "ScrollCalculatorHelper startPlayLogic" + gsyBaseVideoPlayer.state);
            // startVideo is skipped for STATE_PLAYING and STATE_PREPARING_PLAYING.
            if (!(gsyBaseVideoPlayer.state == Jzvd.STATE_PLAYING || gsyBaseVideoPlayer.state == Jzvd.STATE_PREPARING_PLAYING)) {
                gsyBaseVideoPlayer.startVideo();
            }
        }
    }

    /**
     * Looks up the DAO from the SDK again instead of using the cached mCircleAgentDao.
     */
    private void uploadPhotoVisitEvent(int postId) {
        CircleAgent compound = CircleAgent.compound(postId, "FEED", "POST_VISIT_PHOTO");
        TeamCircleSDK.getInstance().getDatabase().agentDao().insert(compound);
    }

    /**
     * Inserts one POST_VISIT_VIDEO_START row in category FEED; also called on resume from pause.
     */
    public void uploadVisitVideoStartEvent(int postId) {
        CircleAgent compound = CircleAgent.compound(postId, "FEED", "POST_VISIT_VIDEO_START");
        mCircleAgentDao.insert(compound);
    }

    /**
     * Inserts one POST_VISIT_VIDEO_END row in category FEED; it is paired with each pause, switch
     * or release of an attached player.
     */
    public void uploadVisitVideoEndEvent(int postId) {
        CircleAgent compound = CircleAgent.compound(postId, "FEED", "POST_VISIT_VIDEO_END");
        mCircleAgentDao.insert(compound);
    }

    /**
     * Logs an end event only when a player is still attached, then detaches and unqueues the task.
     * releaseAllVideos runs in every case, so this stops Jzvd playback even when nothing was
     * queued.
     */
    private void releaseVideo() {
        if (runnable != null) {
            if (runnable.gsyBaseVideoPlayer != null) {
                uploadVisitVideoEndEvent(runnable.postId);
                Jzvd.releaseAllVideos();
            }
            runnable.gsyBaseVideoPlayer = null;
            playHandler.removeCallbacks(runnable);
        }
        Jzvd.releaseAllVideos();
    }

    /**
     * Returns -1 both before any play and after the current player has been detached.
     */
    public int getCurrentPlayPostId() {
        if (runnable != null) {
            if (runnable.gsyBaseVideoPlayer != null) {
                return runnable.postId;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Unlike getCurrentPlayPostId, returns null after detach because it reads the task's player
     * field directly.
     */
    public MyJzvdStdNoTitleNoClarity getCurrentPlayer() {
        if (runnable != null) {
            return runnable.gsyBaseVideoPlayer;
        }
        return null;
    }

    public int getCurrentWaitingPosition() {
        return currentWaitingPos;
    }

}
