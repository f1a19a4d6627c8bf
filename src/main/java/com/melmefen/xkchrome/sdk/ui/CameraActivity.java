package com.melmefen.xkchrome.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleGlobal;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.ins.model.FinalBitmapEntry;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.utils.BitmapUtils;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo or records a video and returns it for the picker type it was opened with, in the
 * same extras the gallery picker returns (request code CAMERA_REQUEST_CODE). Photo types are 0, 1,
 * 3, 6 and 7, their video variants 2, 4, 5 and 8; the photo/video switch moves between the pairs
 * as in PhotoPickerActivity. Reshape turns the square crop on and off.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private static final String PHOTO_PICKER_TYPE = "PHOTO_PICKER_TYPE";
    private static final String PHOTO_PICKER_TYPE_PHOTO = "PHOTO_PICKER_TYPE_PHOTO";

    private int mPhotoPickerType;
    private boolean mIsSquare = true;
    private boolean mHasPermission;
    private Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private SurfaceHolder mSurfaceHolder;
    private MediaRecorder mMediaRecorder;
    private File mVideoFile;
    private long mRecordStartTime;

    private FrameLayout mCameraPreview;
    private ImageView mStart;
    private TextView mPhotoTv;
    private TextView mVideoTv;
    private TextView mReshape;
    private TextView mTvTime;
    private ProgressBar mVideoTimeProgress;
    private View mTopCover;
    private View mBottomCover;

    private final Runnable recordTicker = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - mRecordStartTime;
            mTvTime.setText(TimeUtil.stringForTime2(elapsed));
            mVideoTimeProgress.setProgress((int) elapsed);
            mMainHandler.postDelayed(this, 100);
        }
    };

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(PHOTO_PICKER_TYPE, type);
        activity.startActivityForResult(intent, TeamCircleGlobal.CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_photo_camera);
        mPhotoPickerType = getIntent().getIntExtra(PHOTO_PICKER_TYPE, 0);

        mCameraPreview = findViewById(R.id.camera_preview);
        mStart = findViewById(R.id.start);
        mPhotoTv = findViewById(R.id.photo_tv);
        mVideoTv = findViewById(R.id.video_tv);
        mReshape = findViewById(R.id.reshape);
        mTvTime = findViewById(R.id.tvTime);
        mVideoTimeProgress = findViewById(R.id.video_time_progress);
        mTopCover = findViewById(R.id.top_cover);
        mBottomCover = findViewById(R.id.bottom_cover);
        ImageView switchCamera = findViewById(R.id.switch_camera);
        switchCamera.setImageResource(android.R.drawable.ic_menu_rotate);

        SurfaceView surfaceView = new SurfaceView(this);
        mCameraPreview.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);

        mPhotoTv.setText(R.string.circle_camera_photo);
        mVideoTv.setText(R.string.circle_camera_video);
        mReshape.setText(R.string.circle_camera_square);
        mTopCover.setBackgroundColor(getResources().getColor(R.color.blackColor));
        mBottomCover.setBackgroundColor(getResources().getColor(R.color.blackColor));
        // The avatar (type 0) is a photo only.
        findViewById(R.id.photo_video_rl).setVisibility(mPhotoPickerType == 0 ? View.GONE : View.VISIBLE);

        mStart.setOnClickListener(this);
        switchCamera.setOnClickListener(this);
        mPhotoTv.setOnClickListener(this);
        mVideoTv.setOnClickListener(this);
        mReshape.setOnClickListener(this);
        mCameraPreview.post(this::updateShape);
        updateMode();

        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        mHasPermission = true;
                        openCamera();
                    } else {
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHasPermission) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRecording(false);
        releaseCamera();
    }

    private boolean isVideoMode() {
        return mPhotoPickerType == 2 || mPhotoPickerType == 4 || mPhotoPickerType == 5 || mPhotoPickerType == 8;
    }

    /**
     * The same limits that send a gallery video to the trim screen: 2 minutes for messages (type
     * 5), 90 seconds otherwise.
     */
    private int maxVideoDuration() {
        return mPhotoPickerType == 5 ? 120000 : 90000;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {
            if (!isVideoMode()) {
                takePicture();
            } else if (mMediaRecorder == null) {
                startRecording();
            } else {
                stopRecording(true);
            }
        } else if (mMediaRecorder != null) {
            // Nothing else changes while recording.
            return;
        } else if (v.getId() == R.id.switch_camera) {
            if (Camera.getNumberOfCameras() > 1) {
                releaseCamera();
                mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                        ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                openCamera();
            }
        } else if (v.getId() == R.id.photo_tv) {
            if (mPhotoPickerType == 2) {
                mPhotoPickerType = 1;
            } else if (mPhotoPickerType == 4) {
                mPhotoPickerType = 3;
            } else if (mPhotoPickerType == 5) {
                mPhotoPickerType = 6;
            } else if (mPhotoPickerType == 8) {
                mPhotoPickerType = 7;
            }
            updateMode();
        } else if (v.getId() == R.id.video_tv) {
            if (mPhotoPickerType == 1) {
                mPhotoPickerType = 2;
            } else if (mPhotoPickerType == 3) {
                mPhotoPickerType = 4;
            } else if (mPhotoPickerType == 6) {
                mPhotoPickerType = 5;
            } else if (mPhotoPickerType == 7) {
                mPhotoPickerType = 8;
            }
            updateMode();
        } else if (v.getId() == R.id.reshape) {
            mIsSquare = !mIsSquare;
            updateShape();
        }
    }

    /**
     * The shutter is a white disc for photos and a red one for video; a recording shows the time.
     */
    private void updateMode() {
        boolean video = isVideoMode();
        mPhotoTv.setAlpha(video ? 0.5f : 1f);
        mVideoTv.setAlpha(video ? 1f : 0.5f);
        mVideoTimeProgress.setMax(maxVideoDuration());
        mTvTime.setVisibility(video ? View.VISIBLE : View.GONE);
        mVideoTimeProgress.setVisibility(video ? View.VISIBLE : View.GONE);
        mTvTime.setText(TimeUtil.stringForTime2(0));
        mVideoTimeProgress.setProgress(0);
        GradientDrawable shutter = new GradientDrawable();
        shutter.setShape(GradientDrawable.OVAL);
        shutter.setColor(getResources().getColor(video ? R.color.redColor : R.color.whiteColor));
        shutter.setStroke((int) (4 * getResources().getDisplayMetrics().density), getResources().getColor(R.color.darkGrayColor));
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        shutter.setSize(size, size);
        mStart.setImageDrawable(shutter);
    }

    /**
     * In square mode the covers hide the preview above and below the centred square that is kept.
     */
    private void updateShape() {
        mReshape.setAlpha(mIsSquare ? 1f : 0.5f);
        int coverHeight = Math.max(0, (mCameraPreview.getHeight() - mCameraPreview.getWidth()) / 2);
        for (View cover : new View[]{mTopCover, mBottomCover}) {
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            params.height = coverHeight;
            cover.setLayoutParams(params);
            cover.setVisibility(mIsSquare && coverHeight > 0 ? View.VISIBLE : View.GONE);
        }
    }

    // ---------------- camera ----------------

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setDisplayOrientation(cameraRotation(false));
            startPreview();
        } catch (RuntimeException e) {
            mCamera = null;
            e.printStackTrace();
        }
    }

    private void startPreview() {
        if (mCamera == null || mSurfaceHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Degrees that turn the sensor image upright for the current screen rotation. The preview of
     * the front camera is mirrored, so its display rotation is counted the other way.
     */
    private int cameraRotation(boolean forImage) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int rotation = (info.orientation + degrees) % 360;
            return forImage ? rotation : (360 - rotation) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
    }

    // ---------------- photo ----------------

    private void takePicture() {
        if (mCamera == null) {
            return;
        }
        mStart.setEnabled(false);
        final int rotation = cameraRotation(true);
        final boolean square = mIsSquare;
        mCamera.takePicture(null, null, (data, camera) -> DispatcherExecutor.getIOExecutor().submit(() -> {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            FinalBitmapEntry entry = null;
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (square) {
                    int side = Math.min(upright.getWidth(), upright.getHeight());
                    upright = Bitmap.createBitmap(upright, (upright.getWidth() - side) / 2, (upright.getHeight() - side) / 2, side, side);
                }
                entry = BitmapUtils.saveBitmap(CameraActivity.this, "camera_", upright);
            }
            final FinalBitmapEntry result = entry;
            Platform.get().execute(() -> {
                mStart.setEnabled(true);
                if (result == null) {
                    // The picture could not be saved: the preview runs again for another try.
                    startPreview();
                } else {
                    returnPhoto(result);
                }
            });
        }));
    }

    private void returnPhoto(FinalBitmapEntry entry) {
        String path = entry.getFinalImageFile().getAbsolutePath();
        Intent intent = new Intent();
        intent.putExtra(PHOTO_PICKER_TYPE, mPhotoPickerType);
        if (mPhotoPickerType == 1) {
            List<PhotoData> photos = new ArrayList<>();
            photos.add(new PhotoData(path, entry.getFinalBitmapWidth(), entry.getFinalBitmapHeight()));
            intent.putExtra("ready_post_parameter_bean", new PostParameterBean(photos));
        } else {
            ArrayList<PhotoResult> photos = new ArrayList<>();
            photos.add(new PhotoResult(path, entry.getFinalBitmapWidth(), entry.getFinalBitmapHeight()));
            intent.putExtra(PHOTO_PICKER_TYPE_PHOTO, photos);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    // ---------------- video ----------------

    private void startRecording() {
        if (mCamera == null) {
            return;
        }
        mVideoFile = new File(getExternalFilesDir(null), "VIDEO_" + System.currentTimeMillis() + ".mp4");
        mMediaRecorder = new MediaRecorder();
        try {
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH));
            mMediaRecorder.setOutputFile(mVideoFile.getAbsolutePath());
            mMediaRecorder.setOrientationHint(cameraRotation(true));
            mMediaRecorder.setMaxDuration(maxVideoDuration());
            mMediaRecorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording(true);
                }
            });
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            return;
        }
        mRecordStartTime = SystemClock.elapsedRealtime();
        mMainHandler.post(recordTicker);
    }

    /**
     * @param keep return the recording; otherwise it is discarded
     */
    private void stopRecording(boolean keep) {
        if (mMediaRecorder == null) {
            return;
        }
        mMainHandler.removeCallbacks(recordTicker);
        boolean recorded = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written.
            recorded = false;
        }
        releaseRecorder();
        updateMode();
        if (keep && recorded) {
            returnVideo();
        } else if (mVideoFile != null) {
            mVideoFile.delete();
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    /**
     * Returns the recording as VideoData under "trim_video", kept from start to end; in square
     * mode its crop is the centred square.
     */
    private void returnVideo() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int width;
        int height;
        long duration;
        try {
            retriever.setDataSource(mVideoFile.getAbsolutePath());
            width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int swap = width;
                width = height;
                height = swap;
            }
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        float startX = 0f, startY = 0f, endX = 1f, endY = 1f;
        if (mIsSquare && width > 0 && height > 0) {
            if (width > height) {
                startX = (width - height) / 2f / width;
                endX = (width + height) / 2f / width;
            } else {
                startY = (height - width) / 2f / height;
                endY = (height + width) / 2f / height;
            }
        }
        VideoData videoData = new VideoData(mVideoFile.getAbsolutePath(), duration, width, height, startX, startY, endX, endY);
        videoData.date = System.currentTimeMillis();
        if (mIsSquare) {
            videoData.cropType = "1:1";
        }
        Intent intent = new Intent();
        intent.putExtra(PHOTO_PICKER_TYPE, mPhotoPickerType);
        intent.putExtra("trim_video", videoData);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static int parseInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
