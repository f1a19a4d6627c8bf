/*
 * Shows a crop preview of one device photo above a four-column grid of the device's images, lets
 * the user pick one or several, and returns the picked PictureBean list through clickNext and
 * updateData. requestData runs on lazy load: it builds the adapter and touch handlers, sets the
 * limit for the picker type, asks for the read-images permission and then calls readLocalMedia,
 * which loads page 1; loadMoreData fetches later pages. Each PictureBean carries the selection
 * state (isCurrent, selectTime, selectNum, isSelect, isBlack), which onItemSelect rewrites and
 * updateData reads. loadPictureImage pushes the current bean into GestureCropImageView, whose
 * callbacks run resetAspectRatio and clear cached crop state when the ratio changes.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.PhotoGalleryAdapter;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.db.helper.LocalMediaPageLoader;
import com.melmefen.xkchrome.sdk.ins.UCropView;
import com.melmefen.xkchrome.sdk.ins.callback.CropBoundsChangeListener;
import com.melmefen.xkchrome.sdk.ins.callback.OverlayViewChangeListener;
import com.melmefen.xkchrome.sdk.ins.callback.TransformImageListener;
import com.melmefen.xkchrome.sdk.ins.util.DateUtils;
import com.melmefen.xkchrome.sdk.ins.util.PictureFileUtils;
import com.melmefen.xkchrome.sdk.ins.util.SdkUtils;
import com.melmefen.xkchrome.sdk.ins.util.ValueOf;
import com.melmefen.xkchrome.sdk.ins.view.GestureCropImageView;
import com.melmefen.xkchrome.sdk.ins.view.OverlayView;
import com.melmefen.xkchrome.sdk.listener.LogSimpleOnGestureListener;
import com.melmefen.xkchrome.sdk.model.LocalMedia;
import com.melmefen.xkchrome.sdk.model.bean.PictureBean;
import com.melmefen.xkchrome.sdk.repository.PhotoModelManager;
import com.melmefen.xkchrome.sdk.ui.CameraActivity;
import com.melmefen.xkchrome.sdk.ui.PhotoPickerActivity;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.PictureMimeType;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The grid panel is placed by bottomLayout's top margin. That margin runs from dp60 (panel raised)
 * to mScreenWidth (panel lowered below a square image area).
 */
public class PhotoGalleryFragment extends LazyLoadFragment {
    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    /**
     * mToggleLayout is the drag handle. toggleLayout is the container that is hidden for picker
     * types 3 and 6.
     */
    private FrameLayout mResizeLayout, toggleLayout, mToggleLayout, imageLayout;
    private ImageView mToggleImageView;
    private RecyclerView mRecyclerView;
    private PhotoGalleryAdapter mAdapter;
    private ObjectAnimator mObjectAnimator;
    /**
     * dp60 is 60dp in pixels and is the smallest top margin. mScreenWidth is the largest top
     * margin and also the image area's height.
     */
    private int dp60, mScreenWidth;
    private LinearLayout bottomLayout;
    /**
     * isAndroidQ decides between content URIs and real paths in
     * transformationLocalMediaToPictureBean. isWakeUp holds the last scroll direction, true
     * meaning upward. isAspectRatio selects target ratio 0 or 1 in resetAspectRatio.
     */
    private boolean isAndroidQ, isWakeUp, isAspectRatio;
    /**
     * Selection limit, set per picker type in requestData.
     */
    private int max = 9, photoPickerType;
    private LocalMediaPageLoader localMediaPageLoader;
    /**
     * slidingDistance sums the per-event displacements since ACTION_DOWN; startingPosition is the
     * y at ACTION_DOWN.
     */
    private float slidingDistance, startingPosition = 0;
    /**
     * Base URI that getRealPathAndroid_Q extends with a media id.
     */
    private final static Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * requestData reads the type back from these arguments, so the fragment must be created
     * through this method for getArguments() to hold it.
     */
    public static PhotoGalleryFragment newInstance(int photoPickerType) {
        Bundle bundle = new Bundle();
        bundle.putInt("PHOTO_PICKER_TYPE", photoPickerType);
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_fragment_photo_gallery, container, false);
        mUCropView = view.findViewById(R.id.mUCropView);
        mToggleLayout = view.findViewById(R.id.toggle_photos);
        mToggleImageView = view.findViewById(R.id.toggle_photos_image);
        mRecyclerView = view.findViewById(R.id.photo_gallery);
        mResizeLayout = view.findViewById(R.id.resize);
        imageLayout = view.findViewById(R.id.imageLayout);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        toggleLayout = view.findViewById(R.id.toggleLayout);

        // Rotation is off and the crop grid and frame are hidden. mImageListener is attached here,
        // so every finished bitmap load runs resetAspectRatio again.
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        mGestureCropImageView.setTargetAspectRatio(0);
        mGestureCropImageView.setRotateEnabled(false);
        mGestureCropImageView.setTransformImageListener(mImageListener);
        mOverlayView.setShowCropGrid(false);
        mOverlayView.setShowCropFrame(false);
        mOverlayView.setCropGridColor(Color.parseColor("#18222D"));

        setListenersToViews();
        return view;
    }

    /**
     * Forces isAspectRatio to true on each load, so a freshly loaded image on a type 1 picker with
     * resize shown gets target ratio 0.
     */
    private final TransformImageListener mImageListener = new TransformImageListener() {
        @Override
        public void onBitmapLoadComplete(Uri imageInputPath, Bitmap bitmap) {
            isAspectRatio = true;
            resetAspectRatio();
        }
    };

    /**
     * Last ratio reported by the crop view, starting at 1 (square). It is compared with exact
     * inequality, so any change clears the cached crop state of every bean.
     */
    private float mCurrentCropRatio = 1f;

    /**
     * Links the two views both ways: the overlay's crop rect goes to the image view, and the image
     * view's aspect ratio goes to the overlay.
     */
    private void setListenersToViews() {
        mGestureCropImageView.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                mOverlayView.setTargetAspectRatio(cropRatio);
                // Each bean's cached bitmap, image state and crop parameters were built for the
                // old ratio. Nulling them sends every bean down loadPictureImage's reload path.
                if (mCurrentCropRatio != cropRatio) {
                    mCurrentCropRatio = cropRatio;
                    for (PictureBean bean : mAdapter.getData()) {
                        bean.setBitmapInfo(null, null,null);
                    }
                }
            }
        });
        mOverlayView.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                mGestureCropImageView.setCropRect(cropRect);
            }
        });
    }

    @Override
    protected void requestData() {
        photoPickerType = getArguments().getInt("PHOTO_PICKER_TYPE");
        mScreenWidth = DisplayUtils.getScreenWidth(getContext());
        dp60 = DisplayUtils.dpToPx(getContext(), 60);
        mAdapter = new PhotoGalleryAdapter(photoPickerType);
        // The grid has four columns. The recycled pool for view type 0 is raised to 32 so fast
        // scrolling can reuse more cells.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 32);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<PictureBean> arrayList = mAdapter.getData();
                PictureBean bean = arrayList.get(position);
                // A camera tile opens CameraActivity with the same picker type; any other tile
                // goes through the selection logic.
                if (bean.isCamera) {
                    CameraActivity.start(requireActivity(), photoPickerType);
                } else {
                    onItemSelect(arrayList, bean);
                }
            }
        });


        // Tapping the "selected" badge runs the same onItemSelect path as tapping the tile.
        mAdapter.addChildClickViewIds(R.id.selected);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<PictureBean> arrayList = mAdapter.getData();
                PictureBean bean = arrayList.get(position);
                if (view.getId() == R.id.selected) {
                    onItemSelect(arrayList, bean);
                }
            }
        });

        // Auto load-more stays off until readLocalMedia has filled page 1, so later pages only
        // start loading after the list is reset.
        mAdapter.getLoadMoreModule().setAutoLoadMore(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        LogSimpleOnGestureListener mOnGestureListener = new LogSimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // movingPosition is the distance from the touch-down y to the current y. It is
                // positive when the finger has moved up, which also sets isWakeUp.
                float movingPosition = startingPosition - e2.getY();
                slidingDistance += movingPosition;
                isWakeUp = movingPosition > 0;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
                // Moves of 5 px or less are ignored, and the new margin is clamped to [dp60,
                // mScreenWidth]. Example with width 1080 and dp60 180: margin 1080 with the finger
                // 100 px above start gives 980; 1000 px above gives 80, which is clamped to 180.
                if (Math.abs(movingPosition) > 5) {
                    float value = layoutParams.topMargin - movingPosition;
                    layoutParams.topMargin = value > mScreenWidth ? mScreenWidth : value < dp60 ? dp60 : (int) value;
                }
                bottomLayout.setLayoutParams(layoutParams);
                return false;
            }
        };

        GestureDetector mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);

        mToggleLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actionMasked = event.getActionMasked();
                switch (actionMasked) {
                    // Returning true on ACTION_DOWN keeps the later events of this gesture coming
                    // to the handle. Moves go to the gesture detector through the default branch.
                    case MotionEvent.ACTION_DOWN:
                        slidingDistance = 0;
                        startingPosition = event.getY();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A drag totalling more than 30 px snaps the panel fully in the last
                        // direction and rotates the arrow. A shorter one counts as a tap and
                        // animates to the other end: with width 1080, a margin of 1080 is above
                        // 540, so moveToTop runs.
                        if (Math.abs(slidingDistance) > 30) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
                            if (isWakeUp) {
                                layoutParams.topMargin = dp60;
                                mToggleImageView.setRotation(180);
                            } else {
                                layoutParams.topMargin = mScreenWidth;
                                mToggleImageView.setRotation(0);
                            }
                            bottomLayout.setLayoutParams(layoutParams);
                        } else {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
                            if (layoutParams.topMargin > mScreenWidth / 2) {
                                moveToTop();
                            } else {
                                moveToBottom();
                            }
                        }
                        return false;
                    default:
                        return mGestureDetector.onTouchEvent(event);
                }
            }
        });

        // Saves the current bean's crop state, then flips the ratio. If the current ratio is 1,
        // isAspectRatio becomes true and resetAspectRatio picks 0; otherwise it picks 1.
        mResizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureBean pictureBean = findForCurrent();
                if (pictureBean != null) {
                    mGestureCropImageView.loadSavedData(pictureBean);
                    isAspectRatio = mCurrentCropRatio == 1;
                    resetAspectRatio();
                }
            }
        });

        // Types 0 and 7 allow one photo. Type 3 allows three and type 6 nine, both without the
        // image area or toggle. All others allow nine. Each branch calls setResize(false).
        switch (photoPickerType) {
            case 0:
            case 7:
                setResize(false);
                max = 1;
                break;
            case 3:
            case 6:
                setResize(false);
                imageLayout.setVisibility(View.GONE);
                toggleLayout.setVisibility(View.GONE);
                max = photoPickerType == 3 ? 3 : 9;
                break;
            default:
                max = 9;
                setResize(false);
                break;
        }

        // Types 3 and 6 have their image area hidden, so only the other types get the default
        // square layout.
        if (photoPickerType != 3 && photoPickerType != 6) {
            moveToDefault();
        }

        // Images only. Android 13 and later needs READ_MEDIA_IMAGES; older versions need
        // READ_EXTERNAL_STORAGE. A denial finishes the host activity. A grant sets isAndroidQ
        // before readLocalMedia, because the bean conversion depends on it.
        localMediaPageLoader = new LocalMediaPageLoader(requireActivity(), PictureMimeType.ofImage());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(this).permissions(Manifest.permission.READ_MEDIA_IMAGES)
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allGranted) {
                                isAndroidQ = SdkUtils.isQ();
                                readLocalMedia();
                            } else {
                                requireActivity().finish();
                            }
                        }
                    });
        } else {
            PermissionX.init(this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allGranted) {
                                isAndroidQ = SdkUtils.isQ();
                                readLocalMedia();
                            } else {
                                requireActivity().finish();
                            }
                        }
                    });
        }
    }

    /**
     * 拉取数据
     */
    protected int mPage = 1;
    /**
     * Guards loadMoreData; mPage is the last requested 1-based page.
     */
    protected boolean isHasMore = true;

    /**
     * Resets paging and requests page 1. The callback's isHasMore parameter shadows this field:
     * the field is set to true, while the parameter decides whether the page's rows are added and
     * auto load-more is turned on.
     */
    public void readLocalMedia() {
        isHasMore = true;
        mPage = 1;
        localMediaPageLoader.loadPageMediaData(-1, 1, (data, currentPage, isHasMore) -> {
            // The result is dropped when the activity is gone or finishing, or the adapter is not
            // built yet.
            if (getActivity() == null || getActivity().isFinishing() || mAdapter == null) {
                return;
            }
            this.isHasMore = true;
            List<PictureBean> pictures = new ArrayList<>();
            // For types 0, 3, 4, 5, 6 and 7 a default-constructed PictureBean is put first, so the
            // first photo sits at index 1. For other types it sits at index 0.
            if (photoPickerType == 0 || photoPickerType == 3
                    || photoPickerType == 4 || photoPickerType == 5
                    || photoPickerType == 6 || photoPickerType == 7) {
                pictures.add(new PictureBean());
            }
            if (isHasMore) {
                pictures.addAll(transformationLocalMediaToPictureBean(data));
            }
            // setList replaces the whole list, which drops any earlier selection state.
            mAdapter.setList(pictures);
            List<PictureBean> mPictures = mAdapter.getData();
            if (photoPickerType == 0 || photoPickerType == 3
                    || photoPickerType == 4 || photoPickerType == 5
                    || photoPickerType == 6 || photoPickerType == 7) {
                // The first photo becomes current and is loaded into the crop view. With no
                // photos, the activity's updateData is called directly.
                if (mPictures.size() > 1) {
                    if (photoPickerType == 1) {
                        isAspectRatio = true;
                    }
                    PictureBean bean = mPictures.get(1);
                    bean.isCurrent = true;
                    loadPictureImage(bean);
                } else {
                    ((PhotoPickerActivity) requireActivity()).updateData();
                }
            } else if (mPictures.size() > 0) {
                PictureBean bean = mPictures.get(0);
                bean.isCurrent = true;
                loadPictureImage(bean);
            } else {
                ((PhotoPickerActivity) requireActivity()).updateData();
            }
            if (isHasMore) {
                mAdapter.getLoadMoreModule().setAutoLoadMore(true);
            }
        });
    }


    /**
     * Converts each LocalMedia into a PictureBean. Before Q the stored real path is kept; on Q and
     * later it is replaced by a content URI built from the media id. An empty input gives an empty
     * list.
     */
    private List<PictureBean> transformationLocalMediaToPictureBean(List<LocalMedia> data) {
        List<PictureBean> pictures = new ArrayList<>();
        for (LocalMedia localMedia : data) {
            long itemId = localMedia.getId();
            String path = localMedia.getRealPath();
            String realPath = isAndroidQ ? getRealPathAndroid_Q(itemId) : path;
            String mimeType = localMedia.getMimeType();
            int orientation = localMedia.getOrientation();
            int width = localMedia.getWidth();
            int height = localMedia.getHeight();
            long dateAddedTime = localMedia.getDateAddedTime();
            pictures.add(new PictureBean(itemId, path, realPath, mimeType, orientation, width, height, dateAddedTime));
        }
        return pictures;
    }

    private String getRealPathAndroid_Q(long id) {
        // Appends the id as the last path segment of QUERY_URI.
        return QUERY_URI.buildUpon().appendPath(ValueOf.toString(id)).build().toString();
    }

    /**
     * Runs only when the adapter exists and more pages remain. mPage is increased before the
     * request. The callback stores the loader's flag, appends rows only while more remain,
     * completes the load, and ends load-more once nothing is left.
     */
    private void loadMoreData() {
        if (mAdapter != null && isHasMore) {
            mPage++;
            localMediaPageLoader.loadPageMediaData(-1, mPage, (data, currentPage, isHasMore) -> {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                this.isHasMore = isHasMore;
                if (isHasMore) {
                    List<PictureBean> pictures = transformationLocalMediaToPictureBean(data);
                    mAdapter.addData(pictures);
                }
                mAdapter.getLoadMoreModule().loadMoreComplete();
                if (!isHasMore) {
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                }
            });
        }
    }

    /**
     * Saves the current bean's crop state through loadSavedData before switching beans. It then
     * rewrites the selection state of all beans and loads the bean that should be shown.
     */
    private void onItemSelect(List<PictureBean> data, PictureBean bean) {
        PictureBean pictureBean = findForCurrent();
        if (pictureBean != null){
            mGestureCropImageView.loadSavedData(pictureBean);
        }
        // Multi-select path. selectList counts the beans that have a tap time and are still
        // selectable.
        if (photoPickerType != 0) {
            List<PictureBean> selectList = new ArrayList<>();
            for (PictureBean item : data) {
                if (item.selectTime > 0 && item.isSelect) {
                    selectList.add(item);
                }
            }
            boolean isCancel = false;
            // An unselected bean gets a tap time only while fewer than max are selected. A
            // selected bean loses its tap time only if it is already current, so tapping a
            // selected but non-current bean just brings it into view.
            if (bean.selectNum == 0) {
                if (selectList.size() < max) {
                    bean.selectTime = System.currentTimeMillis();
                }
            } else {
                if (bean.isCurrent) {
                    isCancel = true;
                    bean.selectTime = 0;
                }
            }
            List<PictureBean> mSelectPictureBeans = new ArrayList<>();
            PictureBean currentBean = null;
            // Remembers the previous current bean and collects every bean with a tap time. It
            // moves the current flag to the tapped bean and clears the numbers so they can be
            // reassigned below.
            for (PictureBean item : data) {
                if (item.isCurrent) {
                    currentBean = item;
                }
                if (!item.isCamera) {
                    if (item.selectTime > 0) {
                        mSelectPictureBeans.add(item);
                    }
                    item.isCurrent = item == bean;
                    item.selectNum = 0;
                }
            }
            // At the limit, a tapped bean outside the selection does not take focus. Example with
            // max 3 and A, B, C selected: tapping D gets no tap time, so [A, B, C] has size 3
            // without D, and the previous current bean becomes current again.
            if (mSelectPictureBeans.size() >= max && !mSelectPictureBeans.contains(bean)) {
                bean.isCurrent = false;
                if (currentBean != null) {
                    currentBean.isCurrent = true;
                } else {
                    currentBean = bean;
                }
            } else {
                currentBean = bean;
            }
            // Ascending tap time is tap order.
            Collections.sort(mSelectPictureBeans, new Comparator<PictureBean>() {
                @Override
                public int compare(PictureBean o1, PictureBean o2) {
                    return (int) (o1.selectTime - o2.selectTime);
                }
            });

            // At the limit, every bean without a tap time is dimmed and made unselectable. Below
            // it, all beans are enabled again.
            if (mSelectPictureBeans.size() >= max) {
                for (PictureBean item : data) {
                    if (!item.isCamera && item.selectTime == 0) {
                        item.isBlack = true;
                        item.isSelect = false;
                    }
                }
            } else {
                for (PictureBean item : data) {
                    if (!item.isCamera) {
                        item.isBlack = false;
                        item.isSelect = true;
                    }
                }
            }


            // Numbers run 1..n in tap order. For example, tap times 300, 100 and 200 receive 3, 1
            // and 2.
            for (int i = 0; i < mSelectPictureBeans.size(); i++) {
                PictureBean item = mSelectPictureBeans.get(i);
                if (!item.isCamera) {
                    item.selectNum = (i + 1);
                }
            }

            // After the shown bean is deselected, focus moves to the most recently tapped
            // remaining bean. If none remain, the deselected bean stays shown.
            if (isCancel && mSelectPictureBeans.size() > 0) {
                bean.isCurrent = false;
                bean = mSelectPictureBeans.get(mSelectPictureBeans.size() - 1);
                bean.isCurrent = true;
            } else {
                bean = currentBean;
            }
        } else {
            // Single-select path for type 0: only the tapped bean is current and selectable, and
            // every other bean is dimmed.
            for (PictureBean item : data) {
                if (!item.isCamera) {
                    item.isCurrent = item == bean;
                    item.selectNum = 0;
                    item.isBlack = item != bean;
                    item.isSelect = item == bean;
                    bean.selectTime = item == bean ? System.currentTimeMillis() : 0;
                }
            }
        }
        // A full refresh is used because any number of beans may have changed.
        mAdapter.notifyDataSetChanged();

        loadPictureImage(bean);
    }


    /**
     * Shows or hides the resize button and stores the same flag in PhotoModelManager, which
     * loadPictureImage reads.
     */
    private void setResize(boolean isResize) {
        mResizeLayout.setVisibility(isResize ? View.VISIBLE : View.GONE);
        PhotoModelManager.getInstance().isResize = isResize;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running panel animation so its update listener no longer writes bottomLayout's
        // margin after destroy.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }

    /**
     * Returns the last bean in list order with isCurrent set. Returns null when there is none or
     * the adapter is not built.
     */
    private PictureBean findForCurrent() {
        if (mAdapter == null || mAdapter.getData() == null) {
            return null;
        }
        PictureBean pictureBean = null;
        List<PictureBean> data = mAdapter.getData();
        for (PictureBean item : data) {
            if (item.isCurrent) {
                pictureBean = item;
            }

        }
        return pictureBean;
    }

    private void loadPictureImage(PictureBean bean) {
        // With isResize set, the image is always loaded fresh. Otherwise the cached bitmap, image
        // state and crop parameters are passed back only when all are present and the bitmap is
        // not recycled; onCropAspectRatioChanged clears that cache.
        if (PhotoModelManager.getInstance().isResize) {
            String cutPath = bean.getUrl();
            boolean isQ = SdkUtils.isQ();
            String suffix = bean.getMimeType().replace("image/", ".");
            File outFile = new File(PictureFileUtils.getDiskCacheDir(requireContext()), DateUtils.getCreateFileName("IMG_") + suffix);
            Uri uri = isQ ? Uri.parse(cutPath) : Uri.fromFile(new File(cutPath));
            bean.setUriAndOutput(uri, outFile.getAbsolutePath());
            mGestureCropImageView.setImageUri(bean.getImageUri());
        } else {
            if (bean.getImageUri() != null && bean.getBitmap() != null && !bean.getBitmap().isRecycled() && bean.getCropParameters() != null && bean.getImageState() != null) {
                mGestureCropImageView.setImageUri(bean.getImageUri(), bean.getBitmap(), bean.getImageState(), bean.getCropParameters());
            } else {
                String cutPath = bean.getUrl();
                boolean isQ = SdkUtils.isQ();
                // "image/jpeg" gives the suffix ".jpeg". The output file goes in the disk cache
                // directory under a DateUtils name with prefix "IMG_". On Q and later getUrl is
                // parsed as a URI; before Q it is wrapped as a file URI.
                String suffix = bean.getMimeType().replace("image/", ".");
                File outFile = new File(PictureFileUtils.getDiskCacheDir(requireContext()), DateUtils.getCreateFileName("IMG_") + suffix);
                Uri uri = isQ ? Uri.parse(cutPath) : Uri.fromFile(new File(cutPath));
                bean.setUriAndOutput(uri, outFile.getAbsolutePath());
                mGestureCropImageView.setImageUri(bean.getImageUri());
            }
        }
        // Scaling is enabled after either path, and the host activity's updateData is called after
        // every load.
        mGestureCropImageView.setScaleEnabled(true);

        ((PhotoPickerActivity) requireActivity()).updateData();
    }


    /**
     * Saves the shown bean's crop state before collecting the selection, so the result carries the
     * latest crop.
     */
    public List<PictureBean> clickNext() {
        PictureBean pictureBean = findForCurrent();
        if (pictureBean != null){
            mGestureCropImageView.loadSavedData(pictureBean);
        }
        return updateData();
    }

    /**
     * Type 0 returns the current bean. Other types return selectable beans with a tap time, in tap
     * order. An empty result falls back to the current bean, and with no adapter an empty list is
     * returned.
     */
    public List<PictureBean> updateData() {
        List<PictureBean> selectList = new ArrayList<>();
        if (mAdapter == null) {
            return selectList;
        }
        List<PictureBean> data = mAdapter.getData();
        for (PictureBean item : data) {
            if (photoPickerType == 0) {
                if (item.isCurrent) {
                    selectList.add(item);
                }
            } else {
                if (item.selectTime > 0) {
                    if (item.isSelect) {
                        selectList.add(item);
                    }
                }
            }
        }
        Collections.sort(selectList, new Comparator<PictureBean>() {
            @Override
            public int compare(PictureBean o1, PictureBean o2) {
                return (int) (o1.selectTime - o2.selectTime);
            }
        });
        if (selectList.size() == 0) {
            PictureBean pictureBean = findForCurrent();
            if (pictureBean != null) {
                selectList.add(pictureBean);
            }
        }
        return selectList;
    }


    private void resetAspectRatio() {
        // For type 1, a hidden resize button keeps mCurrentCropRatio, and a visible one picks 0 or
        // 1 from isAspectRatio. All other types use 1, a square. onImageLaidOut then lays the
        // image out again for the new target.
        if (photoPickerType == 1) {
            Log.d("mCurrentCropRatio", "mCurrentCropRatio--" + mCurrentCropRatio + "isAspectRatio--" + isAspectRatio);
            if (mResizeLayout.getVisibility() == View.GONE) {
                mGestureCropImageView.setTargetAspectRatio(mCurrentCropRatio);
            } else {
                mGestureCropImageView.setTargetAspectRatio(isAspectRatio ? 0 : 1);
            }
        } else {
            mGestureCropImageView.setTargetAspectRatio(1);
        }

        mGestureCropImageView.onImageLaidOut();
    }

    /**
     * Sets the panel's top margin to the screen width with MATCH_PARENT height (-1). It also makes
     * the image area as tall as the screen is wide, giving a square preview above the grid.
     */
    private void moveToDefault() {
        float height = mScreenWidth;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.topMargin = mScreenWidth;
        layoutParams.height = -1;
        bottomLayout.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) imageLayout.getLayoutParams();
        layoutParams1.height = (int) height;
        imageLayout.setLayoutParams(layoutParams1);
    }

    private void moveToBottom() {
        float maxValue = mScreenWidth;
        final FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The animator drives mResizeLayout's "alpha" property, and each update copies the value
        // into bottomLayout's top margin. Over 1000 ms the margin moves from dp60 to the width,
        // for example 180 to 1080, starting at dp60 wherever the panel was.
        mObjectAnimator = ObjectAnimator.ofFloat(mResizeLayout, "alpha", dp60, maxValue);
        mObjectAnimator.setDuration(1000);
        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mToggleImageView.setRotation(0);
                // The handle is disabled while the animation runs so a new gesture cannot start
                // another animator.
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
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                float height = (float) valueAnimator.getAnimatedValue("alpha");
                bottomLayoutParams.topMargin = (int) (height);
                bottomLayoutParams.height = -1;
                bottomLayout.setLayoutParams(bottomLayoutParams);
            }
        });
        mObjectAnimator.start();
    }

    private void moveToTop() {
        // The animated value runs from 0 to dp60 minus the width, and the margin is width plus
        // that value. With width 1080 and dp60 180, the margin goes from 1080 to 180 over 1000 ms.
        float minValue = -mScreenWidth + dp60;
        final FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        mObjectAnimator = ObjectAnimator.ofFloat(mResizeLayout, "alpha", 0, minValue);
        mObjectAnimator.setDuration(1000);
        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mToggleImageView.setRotation(180);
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
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                float height = (float) valueAnimator.getAnimatedValue("alpha");
                bottomLayoutParams.topMargin = (int) (mScreenWidth + height);
                bottomLayoutParams.height = -1;
                bottomLayout.setLayoutParams(bottomLayoutParams);
            }
        });
        mObjectAnimator.start();
    }

}
