/*
 * Lets the user browse device videos in a four-column grid, preview the selected one in a player
 * above it and choose the visible crop by dragging that player, storing the crop as start and end
 * fractions on the VideoBean. requestData wires the grid, the panel and player touch handlers and
 * the progress listener, then asks for a media permission; once granted, readLocalMedia loads page
 * one and later pages arrive through loadMoreData. Each loaded list then goes to
 * fixVideoWidthAndHeightByRotation, which swaps the sizes of rotated clips off the main thread and
 * re-lays the preview when the selected clip changes. setVideo sizes the player frame and writes a
 * default crop, the player touch listener moves the frame and rewrites the crop, and updateData
 * hands back the current selection.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.VideoGalleryAdapter;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.db.helper.LocalMediaPageLoader;
import com.melmefen.xkchrome.sdk.listener.LogSimpleOnGestureListener;
import com.melmefen.xkchrome.sdk.model.LocalMedia;
import com.melmefen.xkchrome.sdk.model.bean.VideoBean;
import com.melmefen.xkchrome.sdk.player.LocalCoverVideo;
import com.melmefen.xkchrome.sdk.ui.CameraActivity;
import com.melmefen.xkchrome.sdk.ui.PhotoPickerActivity;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.L;
import com.melmefen.xkchrome.sdk.utils.PictureMimeType;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.melmefen.xkchrome.sdk.view.PlayVideoLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class VideoGalleryFragment extends LazyLoadFragment {
    private FrameLayout mResizeLayout;
    private RecyclerView mRecyclerView;
    /**
     * Player wrapper whose layout width, height and margins are set to show the chosen crop inside
     * the screenWidth-tall video area.
     */
    private PlayVideoLayout mVideoView;
    private VideoGalleryAdapter mAdapter;
    private FrameLayout mToggleLayout;
    private ImageView mToggleImageView;
    private int mScreenWidth;
    /**
     * Bean currently loaded in the player; setVideo compares it by identity to tell a re-layout
     * from a switch, and the progress and drag listeners write into it.
     */
    private VideoBean mCurrentVideo;
    /**
     * Last pointer position of a drag on the player, reset after every move so each move applies
     * only the delta since the previous event.
     */
    private PointF mTouchPoint;
    /**
     * True lays the clip out so its short side fills a screenWidth square; false fits it into one
     * of the ratio buckets in setVideo. The resize button flips it.
     */
    private boolean mIsSquare = true;
    private FrameLayout mVideoLayout;

    private int dp60;
    private int dp80;
    private LinearLayout bottomLayout;
    private ObjectAnimator mObjectAnimator;
    private TextView mTimeWarning;
    private FrameLayout toggleLayout;
    /**
     * Read from the arguments in requestData; decides which views are shown, whether the list
     * starts with a leading entry, and whether playback starts on its own.
     */
    private int photoPickerType;

    /**
     * Some incoming types are mapped before storing: 1 becomes 2, 3 becomes 4, 6 becomes 5 and 7
     * becomes 8, and any other value passes through, so a fragment built here never holds 1, 3, 6
     * or 7.
     */
    public static VideoGalleryFragment newInstance(int photoPickerType) {
        if (photoPickerType == 1) {
            photoPickerType = 2;
        } else if (photoPickerType == 3) {
            photoPickerType = 4;
        } else if (photoPickerType == 6) {
            photoPickerType = 5;
        } else if (photoPickerType == 7) {
            photoPickerType = 8;
        }

        Bundle bundle = new Bundle();
        // The key must match the one read in requestData, which fails on a missing argument
        // bundle.
        bundle.putInt("PHOTO_PICKER_TYPE",photoPickerType);
        VideoGalleryFragment fragment = new VideoGalleryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only inflates and looks up views; the adapter, sizes and listeners are built in requestData,
     * so mAdapter stays null until then, which updateData, readLocalMedia and loadMoreData check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_fragment_video_gallery, container, false);
        mResizeLayout = view.findViewById(R.id.resize);
        mVideoLayout = view.findViewById(R.id.videoLayout);
        mVideoView = view.findViewById(R.id.video_view);
        mToggleLayout = view.findViewById(R.id.toggle_videos);
        mToggleImageView = view.findViewById(R.id.toggle_videos_image);
        mRecyclerView = view.findViewById(R.id.video_gallery);
        mTimeWarning=view.findViewById(R.id.max_time_warning);

        bottomLayout = view.findViewById(R.id.bottomLayout);
        toggleLayout = view.findViewById(R.id.toggleLayout);
        return view;
    }

    @Override
    protected void requestData() {
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance or given the same key.
        photoPickerType=getArguments().getInt("PHOTO_PICKER_TYPE");
        mScreenWidth = DisplayUtils.getScreenWidth(getContext());

        // dp60 is the highest point the bottom panel can reach as a topMargin, and mScreenWidth
        // its lowest, directly below the square preview.
        dp60 = DisplayUtils.dpToPx(getContext(), 60.0f);
        dp80 = DisplayUtils.dpToPx(getContext(), 80.0f);
        mAdapter = new VideoGalleryAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        // Keeps up to 32 scrapped holders of view type 0 for reuse, so a scrolling four-column
        // grid inflates fewer new item views.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 32);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<VideoBean> datas = mAdapter.getData();
                VideoBean videoBean = datas.get(position);
                // An entry flagged isCamera opens the camera with the same picker type instead of
                // selecting anything.
                if (videoBean.isCamera) {
                    CameraActivity.start(requireActivity(), photoPickerType);
                } else {
                    // Clears the previous selection and copies mCurrentVideo's playback position
                    // into that bean, so it keeps the point it was left at; setVideo later resets
                    // that position to 0 if it has reached the duration. Clicking the item that is
                    // already selected clears and re-sets the same bean, so setVideo only
                    // recomputes the frame and does not reload it.
                    int oldIndex = -1;
                    for (int i = 0; i < datas.size(); i++) {
                        VideoBean data = datas.get(i);
                        if (data.isSelect) {
                            data.isSelect = false;
                            data.currentPosition = mCurrentVideo.currentPosition;
                            oldIndex = i;
                        }
                    }
                    VideoBean data = datas.get(position);
                    data.isSelect = true;
                    mAdapter.notifyItemChanged(oldIndex);
                    mAdapter.notifyItemChanged(position);
                    setVideo(videoBean);
                }
            }
        });
        // Keeps the list from requesting further pages on its own until readLocalMedia turns auto
        // load-more on after the first page reports more data.
        mAdapter.getLoadMoreModule().setAutoLoadMore(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //Load more data
                loadMoreData();
            }
        });
        // The detector drives onGestureListener, whose onScroll drags the bottom panel; the toggle
        // touch listener forwards every action except down, up and cancel to it.
        gestureDetector = new GestureDetector(getContext(), onGestureListener);
        mResizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the last bean flagged as selected, flips the layout mode and lays the
                // frame out again. Because that bean is already mCurrentVideo, setVideo resets the
                // frame and crop without reloading or restarting playback; with nothing selected
                // it returns early, though the mode has already flipped.
                VideoBean selectVideoBean=null;
                List<VideoBean> data = mAdapter.getData();
                for(VideoBean videoBean:data){
                    if(videoBean.isSelect){
                        selectVideoBean=videoBean;
                    }
                }
                mIsSquare = !mIsSquare;
                setVideo(selectVideoBean);
            }
        });
        // Types 4 and 5 show only the grid: preview, resize button and toggle are hidden and
        // moveToDefault is skipped. Types 2 and 8 keep the preview but lose the resize button, so
        // they stay in square mode.
        if(photoPickerType==4
                ||photoPickerType==5){
            mResizeLayout.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.GONE);
            toggleLayout.setVisibility(View.GONE);
        }

        if(photoPickerType==2
                ||photoPickerType==8){
            mResizeLayout.setVisibility(View.GONE);
        }

        if(photoPickerType!=4
                &&photoPickerType!=5){
            moveToDefault();
        }

        mToggleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // Records the start Y and clears the accumulated slide; returning true keeps
                    // the rest of the gesture coming to this listener.
                    case MotionEvent.ACTION_DOWN:
                        slidingDistance = 0;
                        startingPosition = event.getY();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A total slide of more than 30 px snaps the panel at once: to the top
                        // (dp60) if the last scroll moved upward, else to the bottom
                        // (mScreenWidth), with the arrow rotated to match. A smaller total counts
                        // as a tap and animates to the other end: a topMargin above mScreenWidth /
                        // 2 goes up, otherwise down. Example on a 1080 px screen: a panel at 1080,
                        // which is past 540, runs moveToTop.
                        if (Math.abs(slidingDistance) > 30) {
                            FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
                            if (isWakeUp) {
                                bottomLayoutParams.topMargin = dp60;
                                mToggleImageView.setRotation(180f);
                            } else {
                                bottomLayoutParams.topMargin = mScreenWidth;
                                mToggleImageView.setRotation(0f);
                            }
                            bottomLayout.setLayoutParams(bottomLayoutParams);
                            return false;
                        } else {
                            FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
                            if (bottomLayoutParams.topMargin > mScreenWidth / 2) {
                                moveToTop();
                            } else {
                                moveToBottom();
                            }
                            return false;
                        }
                    default:
                        return gestureDetector.onTouchEvent(event);
                }

            }
        });

        // Captured once for the drag listener below; all frame sizes there are in the same pixels
        // as the layout margins.
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        mTouchPoint = new PointF();
        mVideoView.getGsyVideoPlayer().setOnLocalTouchListener(new LocalCoverVideo.OnLocalTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no clip loaded there is no frame to drag, so the touch is left unconsumed.
                if (mCurrentVideo == null) {
                    return false;
                }
                int actionMasked = event.getActionMasked();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                if (mIsSquare) {
                    int parentHeight, parentWidth;
                    // Square mode scales the shorter side to screenWidth and overflows on the
                    // longer one, so only the long axis can be dragged. A zero width or height
                    // is treated as a square frame.
                    if (mCurrentVideo.getWidth() == 0 || mCurrentVideo.getHeight() == 0) {
                        parentWidth = screenWidth;
                        parentHeight = screenWidth;
                    } else if (mCurrentVideo.getWidth() > mCurrentVideo.getHeight()) {
                        parentHeight = screenWidth;
                        parentWidth = screenWidth * mCurrentVideo.getWidth() / mCurrentVideo.getHeight();
                    } else {
                        parentWidth = screenWidth;
                        parentHeight = screenWidth * mCurrentVideo.getHeight() / mCurrentVideo.getWidth();
                    }
                    // A move that would push the frame past either edge is dropped rather than
                    // clamped, so the margin stays between short side minus long side and 0.
                    // Example: a 1920x1080 clip on a 1080 px screen gives a 1920x1080 frame, and
                    // leftMargin stays in [-840, 0]. Landscape clips move on X only, others on Y
                    // only.
                    switch (actionMasked) {
                        case MotionEvent.ACTION_DOWN:
                            mTouchPoint.set(event.getX(), event.getY());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getX() - mTouchPoint.x;
                            float dy = event.getY() - mTouchPoint.y;
                            if (mCurrentVideo.getWidth() > mCurrentVideo.getHeight()) {
                                int tempX = (int) (layoutParams.leftMargin + dx);
                                if (tempX >= parentHeight - parentWidth && tempX <= 0) {
                                    layoutParams.leftMargin = tempX;
                                    mVideoView.setLayoutParams(layoutParams);
                                }
                            } else {
                                int tempY = (int) (layoutParams.topMargin + dy);
                                if (tempY >= parentWidth - parentHeight && tempY <= 0) {
                                    layoutParams.topMargin = tempY;
                                    mVideoView.setLayoutParams(layoutParams);
                                }
                            }
                            mTouchPoint.set(event.getX(), event.getY());
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // On release, the visible screenWidth square is mapped back to
                            // fractions of the frame. Continuing the example, a leftMargin of -420
                            // gives startPercentX 420/1920 = 0.21875 and endPercentX 1500/1920 =
                            // 0.78125, while Y stays 0 to 1 because topMargin is 0 and
                            // parentHeight is 1080.
                            mCurrentVideo.startPercentX = -layoutParams.leftMargin / (float) parentWidth;
                            mCurrentVideo.startPercentY = -layoutParams.topMargin / (float) parentHeight;
                            mCurrentVideo.endPercentX = (screenWidth - layoutParams.leftMargin) / (float) parentWidth;
                            mCurrentVideo.endPercentY = (screenWidth - layoutParams.topMargin) / (float) parentHeight;
                            break;
                    }

                } else {
                    // Repeats the ratio buckets of setVideo so the drag limits match the frame it
                    // laid out: below 0.75 the width is three quarters of the screen, below 1 the
                    // height is the screen, above 4/3 the width is four thirds of the screen,
                    // otherwise the width is the screen.
                    float ratio = mCurrentVideo.getWidth() / (float) mCurrentVideo.getHeight();
                    int parentWidth, parentHeight;
                    if (ratio < 0.75f) {
                        parentWidth = (screenWidth * 3 / 4);
                        parentHeight = (int) (parentWidth / ratio);
                    } else if (ratio < 1f) {
                        parentHeight = screenWidth;
                        parentWidth = (int) (parentHeight * ratio);
                    } else if (ratio > 4f / 3f) {
                        parentWidth = (screenWidth * 4 / 3);
                        parentHeight = (int) (parentWidth / ratio);
                    } else {
                        parentWidth = screenWidth;
                        parentHeight = (int) (parentWidth / ratio);
                    }
                    switch (actionMasked) {
                        case MotionEvent.ACTION_DOWN:
                            mTouchPoint.set(event.getX(), event.getY());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getX() - mTouchPoint.x;
                            float dy = event.getY() - mTouchPoint.y;
                            if (mCurrentVideo.getWidth() > mCurrentVideo.getHeight()) {
                                // Here the move is clamped rather than dropped, holding the margin
                                // between minus the absolute difference of screen and frame
                                // length, and 0. Example: a 2:1 clip on a 1080 px screen has a
                                // 1440x720 frame, so leftMargin is kept in [-360, 0].
                                int absOffset = Math.abs(screenWidth - parentWidth);
                                int tempX = (int) (layoutParams.leftMargin + dx);
                                if (tempX > 0) {
                                    layoutParams.leftMargin = 0;
                                } else if (tempX < -absOffset) {
                                    layoutParams.leftMargin = -absOffset;
                                } else {
                                    layoutParams.leftMargin = tempX;
                                }
                                mVideoView.setLayoutParams(layoutParams);
                            } else {
                                int absOffset = Math.abs(screenWidth - parentHeight);
                                int tempY = (int) (layoutParams.topMargin + dy);
                                if (tempY > 0) {
                                    layoutParams.topMargin = 0;
                                } else if (tempY < -absOffset) {
                                    layoutParams.topMargin = -absOffset;
                                } else {
                                    layoutParams.topMargin = tempY;
                                }
                                mVideoView.setLayoutParams(layoutParams);
                            }
                            mTouchPoint.set(event.getX(), event.getY());
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Only the dragged axis gets a partial crop; the other is reset to the
                            // full 0 to 1 range. With leftMargin -360 in the example,
                            // startPercentX is 360/1440 = 0.25 and endPercentX 1440/1440 = 1.0.
                            if (mCurrentVideo.getWidth() > mCurrentVideo.getHeight()) {
                                mCurrentVideo.startPercentX = -layoutParams.leftMargin / (float) parentWidth;
                                mCurrentVideo.endPercentX = (screenWidth - layoutParams.leftMargin) / (float) parentWidth;
                                mCurrentVideo.startPercentY = 0f;
                                mCurrentVideo.endPercentY = 1f;
                            } else {
                                mCurrentVideo.startPercentY = -layoutParams.topMargin / (float) parentHeight;
                                mCurrentVideo.endPercentY = (screenWidth - layoutParams.topMargin) / (float) parentHeight;
                                mCurrentVideo.startPercentX = 0f;
                                mCurrentVideo.endPercentX = 1f;
                            }
                            break;
                    }

                }
                return true;
            }
        });

        mVideoView.getGsyVideoPlayer().setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                // Keeps mCurrentVideo.currentPosition current, which the item click copies into
                // the bean being deselected and setVideo compares with the duration.
                L.i("progress : "+progress+" , secProgress : "+secProgress+" , currentPosition : "+currentPosition+" , duration : "+duration);
                if (mCurrentVideo != null) {
                    mCurrentVideo.currentPosition = currentPosition;
                }
            }
        });
        // Built before the permission request so readLocalMedia can use it from the result
        // callback. Media is read only when every requested permission is granted; on denial the
        // grid stays empty and nothing here asks again.
        localMediaPageLoader=new LocalMediaPageLoader(requireActivity(), PictureMimeType.ofVideo());
        // From API level TIRAMISU the video-specific READ_MEDIA_VIDEO permission is requested, on
        // older releases READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(this)
                    .permissions(Manifest.permission.READ_MEDIA_VIDEO)
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if(allGranted){
                                readLocalMedia();
                            }
                        }
                    });
        } else{
            PermissionX.init(this)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if(allGranted){
                                readLocalMedia();
                            }
                        }
                    });
        }
    }

    /**
     * 读取手机本地的视频数据
     */
    public void readLocalMedia() {
        // Restarts paging at page 1, and the result replaces the list through setList rather than
        // appending, so a repeated call does not duplicate entries.
        isHasMore=true;
        mPage=1;
        localMediaPageLoader.loadPageMediaData(-1, mPage, (data, currentPage, hasMore) -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if(mAdapter==null){
                return;
            }
            // getActivity() is null if the fragment is no longer attached when this callback
            // arrives. The mAdapter check covers a callback before requestData has built the
            // adapter.
            isHasMore=true;
            // The types 0, 3, 4, 5, 6 and 8 get a default VideoBean at index 0 ahead of the
            // videos; the pre-selection below and the start index in
            // fixVideoWidthAndHeightByRotation use the same set of types. Page items are added
            // only when the loader reports hasMore.
            List<VideoBean> dataBean=new ArrayList<>();
            if(photoPickerType==0
                    ||photoPickerType==3
                    ||photoPickerType==4
                    ||photoPickerType==5
                    ||photoPickerType==6
                    ||photoPickerType==8){
                dataBean.add(new VideoBean());
            }
            if(hasMore){
                dataBean.addAll(transformationLocalMediaToVideoBean(data));
            }
            mAdapter.setList(dataBean);
            // The list is shown first and the sizes corrected in the background afterwards; a
            // rotated clip is redrawn, and laid out again if selected, once its swap is done.
            fixVideoWidthAndHeightByRotation(dataBean);
            List<VideoBean> videoData = mAdapter.getData();
            // Pre-selects the first real video: index 1 when a leading entry exists, which needs
            // at least two entries, otherwise index 0.
            if(photoPickerType==0
                    ||photoPickerType==3
                    ||photoPickerType==4
                    ||photoPickerType==5
                    ||photoPickerType==6
                    ||photoPickerType==8){
                if (videoData.size() > 1) {
                    VideoBean videoBean = videoData.get(1);
                    videoBean.isSelect=true;
                    setVideo(videoBean);
                }
            }else {
                if (videoData != null && videoData.size() > 0) {
                    VideoBean videoBean = videoData.get(0);
                    videoBean.isSelect=true;
                    setVideo(videoBean);
                }
            }
            // With more pages, auto load-more is switched on so reaching the end of the grid calls
            // loadMoreData; otherwise the footer goes to its end state.
            if(hasMore){
                mAdapter.getLoadMoreModule().setAutoLoadMore(true);
            }else{
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        });
    }

    /**
     * mPage is the last page requested; isHasMore gates loadMoreData and takes each later page's
     * flag.
     */
    protected int mPage = 1;
    protected boolean isHasMore=true;
    private LocalMediaPageLoader localMediaPageLoader;

    private void loadMoreData() {
        // Ignored until requestData has built the adapter, and after a page has reported no more
        // data. The counter advances before the asynchronous load, so each call asks for the next
        // page.
        if(mAdapter==null||!isHasMore){
            return;
        }
        mPage++;
        localMediaPageLoader.loadPageMediaData(-1, mPage, (data1, currentPage, hasMore) -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // A page reporting no more data is not appended and the footer is ended; the rotation
            // pass then runs over the whole list, skipping beans already marked as swapped.
            isHasMore=hasMore;
            if(hasMore){
                List<VideoBean> dataBean = transformationLocalMediaToVideoBean(data1);
                mAdapter.addData(dataBean);
            }
            mAdapter.getLoadMoreModule().loadMoreComplete();
            if (!hasMore) {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
            List<VideoBean> data = mAdapter.getData();
            fixVideoWidthAndHeightByRotation(data);
        });
    }
    /**
     * One VideoBean per LocalMedia in the same order; the duration is narrowed to int, and width
     * and height are the stored values, which for rotated clips may still be swapped later.
     */
    private List<VideoBean> transformationLocalMediaToVideoBean(List<LocalMedia> datas){
        List<VideoBean> dataBeans=new ArrayList<>();
        for(LocalMedia localMedia:datas){
            dataBeans.add(new VideoBean(localMedia.getId(),localMedia.getRealPath(),(int) localMedia.getDuration(),localMedia.getWidth(),localMedia.getHeight(),localMedia.getDateAddedTime()));
        }
        return dataBeans;
    }
    @Override
    public void onResume() {
        // Resumes the player only for types 2 and 8, the same types for which setVideo starts
        // playback; onPause below pauses it for every type.
        super.onResume();
        if (mVideoView != null) {
            if(photoPickerType ==2
                    ||photoPickerType == 8){
                mVideoView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and cancels any running panel animation; cancel also runs the
        // listener's onAnimationEnd, which re-enables the toggle.
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        if(mObjectAnimator!=null){
            mObjectAnimator.cancel();
            mObjectAnimator=null;
        }
    }

    /**
     * Lays out the player frame for the bean in the current mode and writes a centred default crop
     * onto it, then loads it into the player only if it differs from mCurrentVideo. Calling it
     * again with the current bean, as the resize button and the rotation pass do, therefore resets
     * the frame and crop without reloading.
     */
    private void setVideo(VideoBean videoBean) {
        if(mVideoView==null){
            return;
        }
        if(videoBean==null){
            return;
        }
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int parentHeight, parentWidth;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        if (!mIsSquare) {
            float ratio = videoBean.getWidth() / (float) videoBean.getHeight();
            // Narrower than 3:4 the frame is three quarters of the screen wide and overflows
            // vertically. Example: 540x1080 on a 1080 px screen gives an 810x1620 frame,
            // leftMargin 135, topMargin -270, and a Y crop of 270/1620, about 0.167, to
            // 2700/2/1620, about 0.833.
            if (ratio < 0.75f) {
                parentWidth = (screenWidth * 3 / 4);
                parentHeight = (int) (parentWidth / ratio);
                layoutParams.topMargin = (screenWidth - parentHeight) / 2;
                layoutParams.leftMargin = (screenWidth - parentWidth) / 2;
                videoBean.startPercentX = 0f;
                videoBean.startPercentY = (parentHeight - screenWidth) / 2f / parentHeight;
                videoBean.endPercentX = 1f;
                videoBean.endPercentY = (screenWidth + parentHeight) / 2f / parentHeight;
            } else if (ratio < 1f) {
                parentHeight = screenWidth;
                parentWidth = (int) (parentHeight * ratio);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = (screenWidth - parentWidth) / 2;
                videoBean.startPercentX = 0f;
                videoBean.startPercentY = 0f;
                videoBean.endPercentX = 1f;
                videoBean.endPercentY = 1f;
            } else if (ratio > 4f / 3f) {
                parentWidth = (screenWidth * 4 / 3);
                parentHeight = (int) (parentWidth / ratio);
                layoutParams.topMargin = (screenWidth - parentHeight) / 2;
                layoutParams.leftMargin = (screenWidth - parentWidth) / 2;
                videoBean.startPercentX = (parentWidth - screenWidth) / 2f / parentWidth;
                videoBean.startPercentY = 0f;
                videoBean.endPercentX = (screenWidth + parentWidth) / 2f / parentWidth;
                videoBean.endPercentY = 1f;
            } else {
                parentWidth = screenWidth;
                parentHeight = (int) (parentWidth / ratio);
                layoutParams.topMargin = (screenWidth - parentHeight) / 2;
                layoutParams.leftMargin = 0;
                videoBean.startPercentX = 0f;
                videoBean.startPercentY = 0f;
                videoBean.endPercentX = 1f;
                videoBean.endPercentY = 1f;
            }
        } else {
            // A clip with a zero dimension falls back to a full square with no crop, which also
            // avoids dividing by zero below.
            if (videoBean.getWidth() == 0 || videoBean.getHeight() == 0) {
                parentWidth = screenWidth;
                parentHeight = screenWidth;
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                videoBean.startPercentX = 0f;
                videoBean.startPercentY = 0f;
                videoBean.endPercentX = 1f;
                videoBean.endPercentY = 1f;
            } else if (videoBean.getWidth() > videoBean.getHeight()) {
                parentHeight = screenWidth;
                parentWidth = screenWidth * videoBean.getWidth() / videoBean.getHeight();
                layoutParams.leftMargin = (screenWidth - parentWidth) / 2;
                layoutParams.topMargin = 0;

                videoBean.startPercentX = (videoBean.getWidth() - videoBean.getHeight()) / 2f / videoBean.getWidth();
                videoBean.startPercentY = 0f;
                videoBean.endPercentX = (videoBean.getWidth() + videoBean.getHeight()) / 2f / videoBean.getWidth();
                videoBean.endPercentY = 1f;
            } else {
                // Portrait or square clips mirror the landscape case on the Y axis: the width
                // fills the square and the height overflows equally above and below.
                parentWidth = screenWidth;
                parentHeight = screenWidth * videoBean.getHeight() / videoBean.getWidth();
                layoutParams.topMargin = (screenWidth - parentHeight) / 2;
                layoutParams.leftMargin = 0;

                videoBean.startPercentX = 0f;
                videoBean.startPercentY = (videoBean.getHeight() - videoBean.getWidth()) / 2f / videoBean.getHeight();
                videoBean.endPercentX = 1f;
                videoBean.endPercentY = (videoBean.getHeight() + videoBean.getWidth()) / 2f / videoBean.getHeight();
            }
        }
        layoutParams.width = parentWidth;
        layoutParams.height = parentHeight;
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.unMute();
        // Identity comparison, so only a different bean object reloads the player.
        if (mCurrentVideo != videoBean) {
            mCurrentVideo = videoBean;
            mVideoView.setVideo(videoBean);
            // A position at or past the end is reset to 0 so a finished clip is not loaded at its
            // end.
            if (videoBean.currentPosition >= videoBean.getDuration()) {
                videoBean.currentPosition = 0;
            }
            // Only types 2 and 8 start playback here; other types load the clip without starting
            // it.
            if(photoPickerType ==2
                    ||photoPickerType == 8){
                mVideoView.start();
            }
            // The warning is re-evaluated on every switch and shown for durations above 180000 in
            // the bean's units. Afterwards the host is cast to PhotoPickerActivity, so this
            // fragment must live in that activity.
            if(videoBean.getDuration()>180000){
                mTimeWarning.setVisibility(View.VISIBLE);
            }else{
                mTimeWarning.setVisibility(View.GONE);
            }
            ((PhotoPickerActivity)requireActivity()).updateData();
        }
    }
    /**
     * Returns the first selected bean, or null when none is selected or requestData has not built
     * the adapter yet.
     */
    public VideoBean updateData(){
        if(mAdapter==null){
            return null;
        }
        VideoBean selectVideoBean=null;
        List<VideoBean> data = mAdapter.getData();
        for(VideoBean videoBean:data){
            if(videoBean.isSelect){
                selectVideoBean=videoBean;
                break;
            }
        }
        return selectVideoBean;
    }
    /**
     * Puts the bottom panel directly under a screenWidth-tall video area; requestData calls it
     * once for every type except 4 and 5.
     */
    private void moveToDefault() {
        int topMargin = mScreenWidth;
        FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParams.topMargin = topMargin;
        bottomLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomLayout.setLayoutParams(bottomLayoutParams);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoLayout.getLayoutParams();
        layoutParams.height = mScreenWidth;
        mVideoLayout.setLayoutParams(layoutParams);
    }

    /**
     * The ObjectAnimator targets mResizeLayout's alpha property, but its animated value also
     * becomes the panel's topMargin, running from dp60 to mScreenWidth over 1000 ms whatever the
     * current position. The toggle is disabled while it runs so a tap cannot start a second
     * animation, and each call replaces mObjectAnimator, so onDestroy cancels only the latest.
     */
    private void moveToBottom() {
        FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        mObjectAnimator = ObjectAnimator.ofFloat(mResizeLayout, "alpha", dp60, mScreenWidth);
        mObjectAnimator.setDuration(1000);
        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mToggleImageView.setRotation(0f);
                mToggleLayout.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mToggleLayout.setEnabled(true);
            }
        });
        mObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Reads the animated value by the property name the animator was built with.
                float value = (float) valueAnimator.getAnimatedValue("alpha");
                bottomLayoutParams.topMargin = (int) value;
                bottomLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomLayout.setLayoutParams(bottomLayoutParams);
            }
        });
        mObjectAnimator.start();
    }

    private void moveToTop() {
        FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Values run from 0 to 2 * dp60 - mScreenWidth and are added to mScreenWidth - dp60, so
        // topMargin goes from mScreenWidth - dp60 down to dp60. Example with 1080 px and dp60 =
        // 180: the value runs 0 to -720 and topMargin 900 to 180.
        mObjectAnimator = ObjectAnimator.ofFloat(mResizeLayout, "alpha", 0, -mScreenWidth + dp60 * 2);
        mObjectAnimator.setDuration(1000);
        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mToggleImageView.setRotation(180f);
                mToggleLayout.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mToggleLayout.setEnabled(true);
            }
        });
        mObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue("alpha");
                bottomLayoutParams.topMargin = (int) (mScreenWidth - dp60 + value);
                bottomLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomLayout.setLayoutParams(bottomLayoutParams);
            }
        });
        mObjectAnimator.start();
    }

    /**
     * isWakeUp records whether the latest scroll ended above the touch-down point, slidingDistance
     * sums scroll offsets since touch-down to tell a drag from a tap on release, and
     * startingPosition is the Y at touch-down.
     */
    private boolean isWakeUp;
    private float slidingDistance;
    private GestureDetector gestureDetector;
    private float startingPosition = 0;
    private LogSimpleOnGestureListener onGestureListener = new LogSimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The detector's distanceY is replaced by the offset from the touch-down Y, so each
            // scroll event moves the panel by the whole distance from the start rather than since
            // the previous event. Offsets of 5 px or less leave it in place. Example: down at 500
            // and an event at 450 give 50, moving topMargin from 1080 to 1030, kept within dp60
            // and mScreenWidth.
            distanceY = startingPosition - e2.getY();
            slidingDistance += distanceY;
            isWakeUp = distanceY > 0;

            FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
            float newPosition;
            if (Math.abs(distanceY) > 5) {
                newPosition = bottomLayoutParams.topMargin - distanceY;
                if (newPosition > mScreenWidth) {
                    newPosition = mScreenWidth;
                } else if (newPosition < dp60) {
                    newPosition = dp60;
                }
                bottomLayoutParams.topMargin = (int) newPosition;
            }

            bottomLayout.setLayoutParams(bottomLayoutParams);
            return false;
        }
    };

    /**
     * Runs on the CPU executor with one MediaMetadataRetriever reused for every file. Sizes are
     * swapped only for 90 or 270 degree clips whose stored width exceeds their height, and only
     * swapped beans are marked done, so the others are read again on later passes.
     */
    private void fixVideoWidthAndHeightByRotation(final List<VideoBean> dataList){
        DispatcherExecutor.getCPUExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                // Index 0 is skipped in the list layouts with a leading empty entry, because
                // that slot holds no file. Each item is handled on its own: a failure is
                // logged and the loop moves on to the next video.
                int start = (photoPickerType==0
                        ||photoPickerType==3
                        ||photoPickerType==4
                        ||photoPickerType==5
                        ||photoPickerType==6
                        ||photoPickerType==8) ? 1 : 0;
                for (int i = start; i < dataList.size(); i++) {
                    final int finalIndex = i;
                    final VideoBean videoBean = dataList.get(i);
                    if(!videoBean.isFixedWidthAndHeight()){
                        try {
                            mediaMetadataRetriever.setDataSource(videoBean.getPath());
                            String rotationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            // A missing rotation value makes parseInt throw, which lands in the
                            // catch below and skips that item.
                            int videoRotation = Integer.parseInt(rotationString);
                            if (videoRotation == 90 || videoRotation == 270) {
                                int width = videoBean.getWidth();
                                int height = videoBean.getHeight();
                                if (width > height) {
                                    videoBean.setWidth(height);
                                    videoBean.setHeight(width);
                                    videoBean.setFixedWidthAndHeight(true);
                                    // UI work is sent back to the main thread and skipped when the
                                    // fragment has no activity. The selected bean, normally
                                    // mCurrentVideo, is laid out again through setVideo, which
                                    // resizes the frame for the swapped size without reloading the
                                    // clip.
                                    if(getActivity()!=null){
                                        getActivity().runOnUiThread(() -> {
                                            mAdapter.notifyItemChanged(finalIndex);
                                            if (videoBean.isSelect&&mVideoView!=null) {
                                                mVideoView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setVideo(videoBean);
                                                    }
                                                });

                                            }
                                        });
                                    }
                                }

                            }
                        } catch (Exception e) {
                            XLog.e("Fix video width and height failed. error:"+e.getMessage(),e);
                        }
                    }
                }
            }
        });
    }
}
