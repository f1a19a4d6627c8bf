/*
 * Posts comments on an item, optionally with uploaded images or a trimmed video and a cropped
 * cover frame, and reports each post's progress to registered SendCommentCallBack listeners.
 * postImage and postVideo do their work on the IO executor. They build a local CommentData and
 * announce it as prepared, then upload the media through AmazonS3Helper while a CountDownLatch
 * blocks the worker thread, and finally call postComment with the remote URLs. postComment sends
 * the request through ApiHelperImpl and routes the outcome to the success or error notifier.
 * Pending posts wait in a queue, matched by a random UUID, until success or error removes them;
 * postList returns a copy of that queue.
 */
package com.melmefen.xkchrome.sdk.repository;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;

import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.AmazonS3Helper;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.api.format.ConversionFormatFactory;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.listener.FileUploadCallback;
import com.melmefen.xkchrome.sdk.listener.SendCommentCallBack;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.RequestPostComment;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.CommentBean;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.utils.BitmapUtils;
import com.melmefen.xkchrome.sdk.utils.VideoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Process-wide singleton, so every caller shares one listener queue and one pending-post queue.
 */
public class RequestCommentRepository {

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile RequestCommentRepository mInstance = null;


    /**
     * Double-checked lazy creation: the locked second check stops two threads that both saw null
     * from each building an instance.
     */
    public static RequestCommentRepository getInstance() {
        if (mInstance == null) {
            synchronized (StoreRepository.class) {
                if (mInstance == null) {
                    mInstance = new RequestCommentRepository();
                }
            }
        }
        return mInstance;
    }

    private RequestCommentRepository(){
    }

    /**
     * Listeners in registration order. Notifications iterate this queue while other threads may
     * register or unregister, which is why a concurrent queue is used.
     */
    private final LinkedBlockingQueue<SendCommentCallBack> mCallBacks = new LinkedBlockingQueue<>();

    /**
     * Posts that have been announced through onCommentPrepare and have not yet succeeded or
     * failed. Entries are removed with a RequestPostComment that carries only the uuid, so removal
     * depends on RequestPostComment equality matching on that uuid.
     */
    private final LinkedBlockingQueue<RequestPostComment> mPrepareMap = new LinkedBlockingQueue<>();

    /**
     * Sends the comment request. The uuid links the outcome to an entry made earlier by
     * callbackCommentPrepare. When this is called directly with no prepared entry, the removal in
     * the notifiers finds nothing and only the listeners are told.
     */
    public void postComment(boolean isShowAnimatedStripe, String uuid, int itemId, int commentId, String text, String richMediaType, String richMediaUrl, boolean isMuted, int replayCommentId) {

        ApiHelperImpl.getInstance().postComments(commentId, itemId, text, richMediaUrl, richMediaType, isMuted, new DataConversionApiCallback<CommentBean>(
                new DefaultLifecycleProvider()
        ) {
            @Override
            protected void success(CommentBean bean) {
                // Converts the server bean into the CommentData handed to listeners in place of
                // the local placeholder.
                CommentData content = ConversionFormatFactory.generateComment(bean);
                callbackCommentSuccess(isShowAnimatedStripe, uuid, itemId, commentId, content, replayCommentId);
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                // Runs the base callback's own error handling before the repository's listeners
                // and the stripe are notified.
                super.error(throwable);
                callbackCommentError(isShowAnimatedStripe, uuid, itemId, commentId, replayCommentId, throwable);
            }
        });
    }

    /**
     * Starts the stripe on the calling thread before any work is queued. The rest runs on the IO
     * executor because it blocks until every upload has reported.
     */
    public void postImage(boolean isShowAnimatedStripe, int mItemId, int commentId, String content, List<PhotoResult> mMediaList, int replayCommentId) {
        if(isShowAnimatedStripe) {
            AnimatedStripeHelper.isVideo = false;
            AnimatedStripeHelper.getInstance().onAnimatedStripeStart();
        }
        DispatcherExecutor.getIOExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // A fresh uuid per post; every later notification for this post carries it.
                String uuid = UUID.randomUUID().toString();
                CommentData m = new CommentData(UserRepository.getInstance().getMe());
                m.setContent(content);
                m.replyCommentId = commentId;
                m.richMediaType = "IMAGE";
                // Starts empty so the loop can append. For two photos a.jpg 100x200 and b.jpg
                // 300x400, the placeholder URL becomes "a.jpg?size=100x200;b.jpg?size=300x400",
                // built from local paths.
                m.richMediaUrl = "";

                for (int n = 0; n < mMediaList.size(); n++) {
                    PhotoResult photoResult = mMediaList.get(n);
                    m.richMediaUrl += photoResult.getPath() + "?size=" + photoResult.width + "x" + photoResult.height;
                    if (n < mMediaList.size() - 1) {
                        m.richMediaUrl += ";";
                    }
                }

                // Listeners receive the local placeholder before any upload starts.
                Platform.get().execute(() -> callbackCommentPrepare(uuid, mItemId, commentId, m, replayCommentId));

                // One count per photo. Each upload callback counts down exactly once, whether it
                // succeeds or fails, so await returns only after every photo has reported.
                CountDownLatch countDownLatch = new CountDownLatch(mMediaList.size());
                // Upload failures collected here; only the first one is reported.
                List<TeamCircleGeneralThrowable> throwables = new ArrayList<>();


                for (PhotoResult photoResult : mMediaList) {
                    AmazonS3Helper.getInstance().uploadCommentImage(0, photoResult.getPath(), new FileUploadCallback() {

                        @Override
                        public void onComplete(String localFilePath, String remoteUrl) {
                            // The remote URL gets the same size suffix that the local placeholder
                            // used.
                            photoResult.photoUrl = remoteUrl + "?size=" + photoResult.width + "x" + photoResult.height;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onError(TeamCircleGeneralThrowable throwable) {
                            throwables.add(throwable);
                            countDownLatch.countDown();
                        }
                    });
                }
                try {
                    // 等待所有文件上传完成
                    countDownLatch.await();
                    // Any failed upload cancels the post: no comment request is sent, and
                    // listeners get the first error.
                    if (throwables.size() > 0) {
                        TeamCircleGeneralThrowable circleGeneralThrowable = throwables.get(0);
                        Platform.get().execute(() -> callbackCommentError(isShowAnimatedStripe, uuid, mItemId, commentId, replayCommentId, circleGeneralThrowable));
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (PhotoResult photoResult : mMediaList) {
                            builder.append(photoResult.photoUrl);
                            builder.append(";");
                        }
                        // Drops the trailing separator, e.g. "u1?size=1x1;u2?size=2x2;" becomes
                        // "u1?size=1x1;u2?size=2x2". This assumes at least one photo, since an
                        // empty builder would give an end index of -1.
                        String photoUrls = builder.substring(0, builder.length() - 1);
                        // Images are always sent with isMuted true.
                        postComment(isShowAnimatedStripe, uuid, mItemId, commentId, content, "IMAGE", photoUrls, true, replayCommentId);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted wait is reported as a failed post, the same way a failed
                    // upload is.
                    TeamCircleGeneralThrowable circleGeneralThrowable = new TeamCircleGeneralThrowable(e);
                    Platform.get().execute(() -> callbackCommentError(isShowAnimatedStripe, uuid, mItemId, commentId, replayCommentId, circleGeneralThrowable));
                }
            }
        });
    }

    /**
     * Extracts a frame, crops it to the selected region, scales it to width 640 and saves it as a
     * JPEG cover. Then it trims the clip to start..end, uploads the clip and the cover together,
     * and posts the comment with both remote URLs. previewVideo is changed in place along the way.
     */
    public void postVideo(boolean isShowAnimatedStripe, Context context, int mItemId, int commentId, String content, VideoData previewVideo, int replayCommentId) {
        if(isShowAnimatedStripe) {
            // 视频专用
            AnimatedStripeHelper.isVideo = true;
            // Resets progress so the video stripe starts from zero.
            AnimatedStripeHelper.getInstance().setProgress(0);
            AnimatedStripeHelper.getInstance().onAnimatedStripeStart();
        }
        DispatcherExecutor.getIOExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String uuid = UUID.randomUUID().toString();
                Bitmap croppedBitmap, resizedBitmap;
                Bitmap bitmap;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(previewVideo.videoUrl);
                    Log.d("previewVideo.start", "previewVideo.start---" + previewVideo.start);
                    // getFrameAtTime takes microseconds. A start of 0 maps to 1500000, otherwise
                    // start is multiplied by 1500, so a start of 2000 gives 3000000.
                    long startTime = previewVideo.start == 0 ? 1500000L : previewVideo.start * 1500L;
                    bitmap = retriever.getFrameAtTime(startTime);

                    // 定义要保存的区域的位置和大小
                    int left = (int) (previewVideo.startPercentX * previewVideo.width);
                    // The crop rectangle comes from the percentage bounds scaled by the video
                    // size. With width 1080, startPercentX 0.25 and endPercentX 0.75, left is 270
                    // and the crop width is 540.
                    int top = (int) (previewVideo.startPercentY * previewVideo.height);
                    int width = (int) ((previewVideo.endPercentX - previewVideo.startPercentX) * previewVideo.width);
                    int height = (int) ((previewVideo.endPercentY - previewVideo.startPercentY) * previewVideo.height);

                    // Shifts the crop back inside the frame when it would run past the edge. A
                    // frame 720 wide with left 270 and width 540 gives 810 > 720, so left becomes
                    // 180.
                    if (left + width > bitmap.getWidth()) {
                        left = bitmap.getWidth() - width;
                    }

                    if (top + height > bitmap.getHeight()) {
                        top = bitmap.getHeight() - height;
                    }

                    croppedBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
                    // The crop is scaled to a fixed width of 640 before saving.
                    resizedBitmap = BitmapUtils.getResizedBitmapWithFixedWidth(croppedBitmap, 640);
                } catch (Exception e) {
                    Exception conversionException = new Exception("Create video thumbnail failed.Error:" + e.getMessage(), e);
                    TeamCircleGeneralThrowable circleGeneralThrowable = new TeamCircleGeneralThrowable(conversionException);
                    Platform.get().execute(() -> callbackCommentError(isShowAnimatedStripe, uuid, mItemId, commentId, replayCommentId, circleGeneralThrowable));
                    e.printStackTrace();
                    return;
                }

                // The timestamp only prefixes the name; createTempFile adds a unique part, so two
                // posts in the same second do not collide.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "JPEG_" + timeStamp;
                File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File image;
                boolean isSuccess = true;
                try {
                    image = File.createTempFile(imageFileName, ".jpg", storageDir);
                    FileOutputStream fos = new FileOutputStream(image);
                    // JPEG at quality 100; the stream is flushed and closed before the file is
                    // uploaded.
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    TeamCircleGeneralThrowable circleGeneralThrowable = new TeamCircleGeneralThrowable(e);
                    Platform.get().execute(() -> callbackCommentError(isShowAnimatedStripe, uuid, mItemId, commentId, replayCommentId, circleGeneralThrowable));
                    e.printStackTrace();
                    isSuccess = false;
                    image = null;
                }
                // Without a saved cover there is nothing to upload, so the post ends here.
                if (!isSuccess) {
                    Platform.get().execute(() -> callbackCommentError(isShowAnimatedStripe, uuid, mItemId, commentId, replayCommentId, new TeamCircleGeneralThrowable(new RuntimeException("comment temp error"))));
                    return;
                }

                // The cover's local path is used both in the placeholder URL and as the upload
                // source below.
                previewVideo.photoUrl = image.getAbsolutePath();
                CommentData m = new CommentData(UserRepository.getInstance().getMe());
                m.setContent(content);
                m.replyCommentId = commentId;
                m.richMediaType = "VIDEO";
                // Placeholder format: path?size=WxHxstartXxendXxstartYxendY&photoUrl=cover.
                // Locale.US keeps a dot as decimal separator, e.g. 0.25 becomes "0.250000000". The
                // path here is still the untrimmed source.
                m.richMediaUrl = previewVideo.videoUrl + "?size=" + previewVideo.width + "x" + previewVideo.height +
                        "x" + String.format(Locale.US, "%.9f", previewVideo.startPercentX) +
                        "x" + String.format(Locale.US, "%.9f", previewVideo.endPercentX) +
                        "x" + String.format(Locale.US, "%.9f", previewVideo.startPercentY) +
                        "x" + String.format(Locale.US, "%.9f", previewVideo.endPercentY) +
                        "&photoUrl=" + previewVideo.photoUrl;

                // Two counts: one for the video upload and one for the cover upload.
                CountDownLatch countDownLatch = new CountDownLatch(2);
                List<TeamCircleGeneralThrowable> throwables = new ArrayList<>();
                String videoUrl = previewVideo.videoUrl;
                // The trimmed clip goes into the app's external downloads directory, named by
                // timestamp with an .mp4 suffix.
                String outputPath = TeamCircleSDK.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";

                int originalWidth = previewVideo.width, originalHeight = previewVideo.height;
                // Duration of the selected range, e.g. start 2000 and end 7000 give 5000.
                long originalDuration = previewVideo.end - previewVideo.start;
                // After a successful trim, previewVideo describes the trimmed file: start 0, end
                // and duration equal to the former end minus start, and videoUrl is the new file.
                if (VideoUtils.genVideoUsingMuxer(videoUrl, outputPath, previewVideo.start, previewVideo.end)) {
                    previewVideo.width = originalWidth;
                    previewVideo.height = originalHeight;
                    previewVideo.duration = originalDuration;
                    previewVideo.start = 0;
                    previewVideo.end = originalDuration;
                    previewVideo.videoUrl = outputPath;
                    // Prepare is announced only once trimming has succeeded, so a muxer failure
                    // never leaves a pending entry behind.
                    Platform.get().execute(() -> callbackCommentPrepare(uuid, mItemId, commentId, m, replayCommentId));
                    // The trimmed file is uploaded, and its remote URL replaces videoUrl for the
                    // final post.
                    AmazonS3Helper.getInstance().uploadVideo(0, previewVideo.videoUrl, new FileUploadCallback() {
                        @Override
                        public void onComplete(String localFilePath, String remoteUrl) {
                            previewVideo.videoUrl = remoteUrl;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onError(TeamCircleGeneralThrowable throwable) {
                            throwables.add(throwable);
                            countDownLatch.countDown();
                        }
                    });
                } else {
                    // When trimming fails, the cover upload below never starts and the latch is
                    // never awaited.
                    Platform.get().execute(() -> callbackCommentError(isShowAnimatedStripe, uuid, mItemId, commentId, replayCommentId, new TeamCircleGeneralThrowable(new RuntimeException("video muxer error"))));
                    return;
                }

                // The cover upload runs alongside the video upload; each callback counts the latch
                // down once.
                AmazonS3Helper.getInstance().uploadImage(0, previewVideo.photoUrl, new FileUploadCallback() {
                    @Override
                    public void onComplete(String localFilePath, String remoteUrl) {
                        previewVideo.photoUrl = remoteUrl;
                        countDownLatch.countDown();

                    }

                    @Override
                    public void onError(TeamCircleGeneralThrowable throwable) {
                        throwables.add(throwable);
                        countDownLatch.countDown();
                    }
                });

                try {
                    // 等待所有文件上传完成
                    countDownLatch.await();
                    // Either upload failing cancels the post and reports the first collected
                    // error.
                    if (throwables.size() > 0) {
                        TeamCircleGeneralThrowable circleGeneralThrowable = throwables.get(0);
                        Platform.get().execute(() -> callbackCommentError(isShowAnimatedStripe, uuid, mItemId, commentId, replayCommentId, circleGeneralThrowable));
                    } else {
                        // The same format as the placeholder URL, now built from the remote video
                        // and cover URLs; the size and percentages are unchanged.
                        String url = previewVideo.videoUrl + "?size=" + previewVideo.width + "x" + previewVideo.height +
                                "x" + String.format(Locale.US, "%.9f", previewVideo.startPercentX) +
                                "x" + String.format(Locale.US, "%.9f", previewVideo.endPercentX) +
                                "x" + String.format(Locale.US, "%.9f", previewVideo.startPercentY) +
                                "x" + String.format(Locale.US, "%.9f", previewVideo.endPercentY) +
                                "&photoUrl=" + previewVideo.photoUrl;
                        // Unlike images, the mute flag comes from the video data.
                        postComment(isShowAnimatedStripe, uuid, mItemId, commentId, content, "VIDEO", url, previewVideo.isMuted, replayCommentId);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    TeamCircleGeneralThrowable circleGeneralThrowable = new TeamCircleGeneralThrowable(e);
                    Platform.get().execute(() -> callbackCommentError(isShowAnimatedStripe, uuid, mItemId, commentId, replayCommentId, circleGeneralThrowable));
                }
            }
        });
    }

    /**
     * Records the post as pending before telling listeners, so a listener calling postList during
     * onCommentPrepare already finds it.
     */
    private void callbackCommentPrepare(String uuid, int itemId, int commentId, CommentData responseComment, int replayCommentId) {
        RequestPostComment requestPostComment = new RequestPostComment(true, uuid, itemId, commentId, responseComment, replayCommentId);
        mPrepareMap.add(requestPostComment);
        for (SendCommentCallBack callBack : mCallBacks) {
            callBack.onCommentPrepare(requestPostComment);
        }
    }

    private void callbackCommentSuccess(boolean isShowAnimatedStripe, String uuid, int itemId, int commentId, CommentData responseComment, int replayCommentId) {
        // 成功通知动画
        if(isShowAnimatedStripe) {
            AnimatedStripeHelper.getInstance().onAnimatedStripeSuccess();
        }

        // Clears the pending entry before listeners are told, so postList no longer contains this
        // uuid once they run.
        mPrepareMap.remove(new RequestPostComment(uuid));
        RequestPostComment requestPostComment = new RequestPostComment(false, uuid, itemId, commentId, responseComment, replayCommentId);
        for (SendCommentCallBack callBack : mCallBacks) {
            callBack.onCommentSuccess(requestPostComment);
        }
    }

    private void callbackCommentError(boolean isShowAnimatedStripe, String uuid, int itemId, int commentId, int replayCommentId, TeamCircleGeneralThrowable throwable) {
        // 失败通知动画
        if(isShowAnimatedStripe) {
            AnimatedStripeHelper.getInstance().onAnimatedStripeFail();
        }
        mPrepareMap.remove(new RequestPostComment(uuid));
        // The error request carries the throwable and no CommentData.
        RequestPostComment requestPostComment = new RequestPostComment(uuid,itemId, commentId, replayCommentId, throwable);
        for (SendCommentCallBack callBack : mCallBacks) {
            callBack.onCommentError(requestPostComment);
        }
    }

    public void registerSendCommentCallBack(SendCommentCallBack sendCommentCallBack) {
        // The contains check stops one listener from being notified twice for the same event.
        if (!mCallBacks.contains(sendCommentCallBack)) {
            mCallBacks.add(sendCommentCallBack);
        }
    }

    public void unRegisterSendCommentCallBack(SendCommentCallBack sendCommentCallBack) {
            // Removing a listener that was never registered has no effect.
            mCallBacks.remove(sendCommentCallBack);
    }


    public List<RequestPostComment> postList() {
        // Returns a copy, so callers can change the list without affecting the pending queue.
        return new ArrayList<>(mPrepareMap);
    }
}
