/*
 * Publishes a post through a singleton repository. One of three entry points (vote options,
 * photos, or a trimmed video) starts the status stripe, then on the IO executor uploads local
 * media to S3 and waits on a CountDownLatch sized to the number of uploads before calling
 * sendPost, which submits the post through ApiHelperImpl. Upload callbacks overwrite the bean's
 * local paths with uploaded URLs in place, so the same PostParameterBean carries the remote URLs
 * into the API request. Each attempt gets a random uuid: callbackPostPrepare queues a
 * RequestPostData in mPrepareMap and notifies listeners, and callbackPostSuccess or
 * callbackPostError drops that entry, ends the stripe animation and notifies the listeners in
 * mCallBacks again.
 */
package com.melmefen.xkchrome.sdk.repository;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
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
import com.melmefen.xkchrome.sdk.listener.SendPostCallBack;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PollOption;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.RequestPostData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PostBean;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.bean.ShareJsonBean;
import com.melmefen.xkchrome.sdk.model.bean.VoteRequest;
import com.melmefen.xkchrome.sdk.utils.VideoUtils;
import com.elvishew.xlog.XLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestPostRepository {
    /**
     * Lazily created singleton; volatile so the unsynchronized read in getInstance sees a fully
     * constructed object.
     */
    private static volatile RequestPostRepository mInstance;
    /**
     * Registered listeners. LinkedBlockingQueue iteration is weakly consistent, so a listener can
     * register or unregister while events are being dispatched without a
     * ConcurrentModificationException.
     */
    private final LinkedBlockingQueue<SendPostCallBack> mCallBacks = new LinkedBlockingQueue<>();
    // 请求过程中的任务队列
    private final LinkedBlockingQueue<RequestPostData> mPrepareMap = new LinkedBlockingQueue<>();

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building an instance. The
     * lock is StoreRepository.class, the same monitor StoreRepository.getInstance uses.
     */
    public static RequestPostRepository getInstance() {
        if (mInstance == null) {
            synchronized (StoreRepository.class) {
                if (mInstance == null) {
                    mInstance = new RequestPostRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private RequestPostRepository() {
    }

    /**
     * 上传投票选项中的图片或视频后发帖
     */
    public void saveVotePhotoOrVideo(final String postKey, final PostParameterBean postParameterBean) {
        // Puts the stripe in non-video mode before starting it; saveVideo instead sets video mode
        // and resets progress.
        AnimatedStripeHelper.isVideo = false;
        AnimatedStripeHelper.getInstance().onAnimatedStripeStart();

        // Uploading and waiting run on the IO executor because latch.await blocks until every
        // upload callback has fired.
        DispatcherExecutor.getIOExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // A fresh uuid per attempt ties this post's prepare, success and error events
                // together for listeners and for mPrepareMap.
                String uuid = UUID.randomUUID().toString();
                final List<PollOption> imageList = postParameterBean.getPollOptions();
                // Prepare is announced before any upload starts, typed IMAGE even when some
                // options hold videos.
                Platform.get().execute(() -> callbackPostPrepare(uuid, "IMAGE", postParameterBean, postKey));
                // Counts latch slots: one per option with a non-empty path, plus one more for type
                // 8, whose branch below counts down twice (cover and video). Example: [type 7 with
                // a path, type 8 with a path, type 7 with an empty path] gives 1 + 2 + 0 = 3.
                int countDownCount = 0;
                for (PollOption photoData : imageList) {
                    if (photoData.path != null && !photoData.path.isEmpty()) {
                        countDownCount++;
                        if (photoData.type == 8) {
                            countDownCount++;
                        }
                    }

                }


                Log.d("countDownCount", "countDownCount" + countDownCount);

                // Every upload callback counts down once, whether it succeeds or fails, so await
                // returns only after each started upload has reported.
                final CountDownLatch latch = new CountDownLatch(countDownCount);
                for (PollOption photoData : imageList) {
                    if (photoData.path != null && !photoData.path.isEmpty()) {
                        // Type 7 is sent as an image, and its path is replaced by the uploaded
                        // URL.
                        if (photoData.type == 7) {
                            AmazonS3Helper.getInstance().uploadPostImage(0, photoData.path, new FileUploadCallback() {
                                @Override
                                public void onComplete(String originUri, String uploadUri) {
                                    Log.d("onComplete", "onComplete" + uploadUri);
                                    photoData.path = uploadUri;
                                    latch.countDown();
                                }

                                @Override
                                public void onError(TeamCircleGeneralThrowable throwable) {
                                    photoData.teamCircleGeneralThrowable = throwable;
                                    latch.countDown();
                                }
                            });
                        } else {
                            // Any other type goes down the video route: saveVideoVote returns a
                            // local image path that is uploaded into imageUrl, and the option's
                            // own file is then uploaded into path.
                            String localUrl = VideoUtils.saveVideoVote(TeamCircleSDK.getInstance().getContext(), photoData);
                            if (localUrl != null) {
                                AmazonS3Helper.getInstance().uploadPostImage(0, localUrl, new FileUploadCallback() {
                                    @Override
                                    public void onComplete(String originUri, String uploadUri) {
                                        Log.d("saveVideoVote onComplete", "onComplete" + uploadUri);
                                        photoData.imageUrl = uploadUri;
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onError(TeamCircleGeneralThrowable throwable) {
                                        photoData.teamCircleGeneralThrowable = throwable;
                                        latch.countDown();
                                    }
                                });
                            } else {
                                // With no image file there is nothing to upload, so its slot is
                                // released here to keep the latch count matched.
                                latch.countDown();
                            }

                            AmazonS3Helper.getInstance().uploadVideo(0, photoData.path, new FileUploadCallback() {
                                @Override
                                public void onComplete(String originUri, String uploadUri) {
                                    photoData.path = uploadUri;
                                    latch.countDown();
                                }

                                @Override
                                public void onError(TeamCircleGeneralThrowable throwable) {
                                    photoData.teamCircleGeneralThrowable = throwable;
                                    latch.countDown();
                                }
                            });
                        }
                    }

                }

                try {
                    latch.await();
                    // The first failed option in list order decides the reported error; later
                    // failures are dropped.
                    TeamCircleGeneralThrowable teamCircleGeneralThrowable = null;
                    for (PollOption photoData : imageList) {
                        if (photoData.teamCircleGeneralThrowable != null) {
                            teamCircleGeneralThrowable = photoData.teamCircleGeneralThrowable;
                            break;
                        }
                    }

                    // Any failure aborts the post, so sendPost is skipped and listeners get
                    // onPostError instead.
                    if (teamCircleGeneralThrowable != null) {
                        TeamCircleGeneralThrowable error = teamCircleGeneralThrowable;
                        Platform.get().execute(() -> callbackPostError(uuid, error));
                        return;
                    }
                    // sendPost reads the same bean, whose option paths now hold the uploaded URLs.
                    sendPost(uuid, postKey, postParameterBean);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Platform.get().execute(() -> callbackPostError(uuid, new TeamCircleGeneralThrowable(e)));
                }

            }
        });

    }

    /**
     * 上传图片后发帖
     */
    public void savePhotos(final String postKey, final PostParameterBean postParameterBean) {
        // Same stripe setup as the vote path.
        AnimatedStripeHelper.isVideo = false;
        AnimatedStripeHelper.getInstance().onAnimatedStripeStart();

        DispatcherExecutor.getIOExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String uuid = UUID.randomUUID().toString();
                // Every photo entry is uploaded, one latch slot each, with no empty-path filtering
                // as the vote path has.
                final List<PhotoData> photoUrlList = postParameterBean.getPhotos();
                Platform.get().execute(() -> callbackPostPrepare(uuid, "IMAGE", postParameterBean, postKey));
                ShareJsonBean shareJsonBean = postParameterBean.getShareJson();

                // Latch size is the photo count plus one for each non-empty share thumbnail and
                // app logo. Example: 3 photos and a share bean with only a thumbnail give 4.
                int countDownCount = photoUrlList.size();
                if (shareJsonBean != null) {
                    if (!TextUtils.isEmpty(shareJsonBean.getThumbnail())) {
                        countDownCount++;
                    }
                    if (!TextUtils.isEmpty(shareJsonBean.getAppLogo())) {
                        countDownCount++;
                    }
                }

                final CountDownLatch latch = new CountDownLatch(countDownCount);
                for (PhotoData photoData : photoUrlList) {
                    // On success photoUrl is overwritten with the uploaded URL; on failure the
                    // error is stored on that PhotoData for the check after await.
                    AmazonS3Helper.getInstance().uploadPostImage(0, photoData.photoUrl, new FileUploadCallback() {
                        @Override
                        public void onComplete(String originUri, String uploadUri) {
                            photoData.photoUrl = uploadUri;
                            latch.countDown();
                        }

                        @Override
                        public void onError(TeamCircleGeneralThrowable throwable) {
                            photoData.photoTeamCircleGeneralThrowable = throwable;
                            latch.countDown();

                        }
                    });
                }


                // Share-image errors have no field on the bean to live in, so they are collected
                // here.
                List<TeamCircleGeneralThrowable> shareJsonThrowables = new ArrayList<>();

                if (shareJsonBean != null) {

                    // App logo and thumbnail go through uploadImage rather than uploadPostImage,
                    // and each replaces its field in the share bean on success.
                    if (!TextUtils.isEmpty(shareJsonBean.getAppLogo())) {
                        AmazonS3Helper.getInstance().uploadImage(0, shareJsonBean.getAppLogo(), new FileUploadCallback() {
                            @Override
                            public void onComplete(String originUri, String uploadUri) {
                                shareJsonBean.setAppLogo(uploadUri);
                                latch.countDown();
                            }

                            @Override
                            public void onError(TeamCircleGeneralThrowable throwable) {
                                shareJsonThrowables.add(throwable);
                                latch.countDown();
                            }
                        });
                    }

                    if (!TextUtils.isEmpty(shareJsonBean.getThumbnail())) {
                        AmazonS3Helper.getInstance().uploadImage(0, shareJsonBean.getThumbnail(), new FileUploadCallback() {
                            @Override
                            public void onComplete(String originUri, String uploadUri) {
                                shareJsonBean.setThumbnail(uploadUri);
                                latch.countDown();
                            }

                            @Override
                            public void onError(TeamCircleGeneralThrowable throwable) {
                                shareJsonThrowables.add(throwable);
                                latch.countDown();
                            }
                        });
                    }
                }

                try {
                    latch.await();
                    // Photo errors come first: a share-image error is reported only when every
                    // photo uploaded.
                    TeamCircleGeneralThrowable teamCircleGeneralThrowable = null;
                    for (PhotoData photoData : photoUrlList) {
                        if (photoData.photoTeamCircleGeneralThrowable != null) {
                            teamCircleGeneralThrowable = photoData.photoTeamCircleGeneralThrowable;
                            break;
                        }
                    }

                    // Only the first collected share error is used.
                    if (teamCircleGeneralThrowable == null && !shareJsonThrowables.isEmpty()) {
                        for (TeamCircleGeneralThrowable throwable : shareJsonThrowables) {
                            teamCircleGeneralThrowable = throwable;
                            break;
                        }
                    }

                    if (teamCircleGeneralThrowable != null) {
                        TeamCircleGeneralThrowable error = teamCircleGeneralThrowable;
                        Platform.get().execute(() -> callbackPostError(uuid, error));
                        return;
                    }
                    sendPost(uuid, postKey, postParameterBean);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Platform.get().execute(() -> callbackPostError(uuid, new TeamCircleGeneralThrowable(e)));
                }

            }
        });

    }

    /**
     * 裁剪并上传视频后发帖
     */
    public void saveVideo(final String postKey, final PostParameterBean postParameterBean) {
        // Video mode with progress reset to 0, so the stripe starts empty for this upload.
        AnimatedStripeHelper.isVideo = true;
        AnimatedStripeHelper.getInstance().setProgress(0);
        AnimatedStripeHelper.getInstance().onAnimatedStripeStart();
        DispatcherExecutor.getIOExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String uuid = UUID.randomUUID().toString();
                // The VideoData is changed in place, so the later steps and sendPost all see the
                // trimmed file and rebased range.
                VideoData videoData = postParameterBean.getVideoData();
                String originPath = videoData.videoUrl;
                // The trimmed copy is written to the app's external Downloads directory, named by
                // a yyyyMMdd_HHmmss timestamp.
                String config = TeamCircleSDK.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                String pathPrefix = config + "/";
                String path = pathPrefix + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";

                // Size and selected length are captured before the muxer runs and written back
                // only if it succeeds.
                int height = videoData.height;
                int width = videoData.width;
                // Length of the selected range; for example start 2000 and end 7000 give 5000.
                long duration = videoData.end - videoData.start;

                // genVideoUsingMuxer writes the start..end range of the source into the new file;
                // a false result sends a muxer error to listeners.
                boolean isSuccess = VideoUtils.genVideoUsingMuxer(originPath, path, videoData.start, videoData.end);
                Log.d("postPar().localUrl", "postParameterBean.getVideoData().result" + isSuccess);
                if (isSuccess) {
                    videoData.width = width;
                    videoData.height = height;
                    videoData.duration = duration;
                    // The trimmed file begins at zero, so the range is rebased to 0..duration and
                    // videoUrl now points at the trimmed file.
                    videoData.start = 0;
                    videoData.end = duration;
                    videoData.videoUrl = path;
                    Log.d("postPar().localUrl", "postParameterBean.getVideoData().localUrl" + postParameterBean.getVideoData().localUrl);
                    // When localUrl is set, the displayed size is recomputed from that file's real
                    // dimensions according to cropType.
                    if (!TextUtils.isEmpty(postParameterBean.getVideoData().localUrl)) {
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        metadataRetriever.setDataSource(postParameterBean.getVideoData().localUrl);
                        String width1 = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height1 = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        int videoWidth = Integer.parseInt(width1);
                        int videoHeight = Integer.parseInt(height1);
                        int min = Math.min(videoWidth, videoHeight);
                        Log.d("postParameterBean.getVideoData().cropType", "postParameterBean.getVideoData().cropType" + postParameterBean.getVideoData().cropType);
                        // No crop keeps the captured size; a cropType other than 1:1 or 4:3 uses
                        // the file's full size.
                        if (postParameterBean.getVideoData().cropType == null) {
                            postParameterBean.getVideoData().height = height;
                            postParameterBean.getVideoData().width = width;
                        } else if (postParameterBean.getVideoData().cropType.equals("1:1")) {
                            // 1:1 uses the shorter side for both, so 1920x1080 becomes 1080x1080.
                            postParameterBean.getVideoData().height = min;
                            postParameterBean.getVideoData().width = min;
                        } else if (postParameterBean.getVideoData().cropType.equals("4:3")) {
                            // 4:3 keeps the shorter side and derives the other with integer math:
                            // landscape 1920x1080 gives height 1080 and width 1080*3/4 = 810,
                            // portrait 1080x1920 gives width 1080 and height 1080*4/3 = 1440.
                            if (videoWidth > videoHeight) {
                                postParameterBean.getVideoData().height = videoHeight;
                                postParameterBean.getVideoData().width = videoHeight * 3 / 4;
                            } else {
                                postParameterBean.getVideoData().height = videoWidth * 4 / 3;
                                postParameterBean.getVideoData().width = videoWidth;
                            }
                        } else {
                            postParameterBean.getVideoData().height = videoHeight;
                            postParameterBean.getVideoData().width = videoWidth;
                        }
                    }
                    // VideoUtils.saveVideo returns a local image path built from the video data;
                    // it becomes photoUrl, which uploadVideo uploads as the cover.
                    String localUrl = VideoUtils.saveVideo(TeamCircleSDK.getInstance().getContext(), postParameterBean.getVideoData());
                    if (!TextUtils.isEmpty(localUrl)) {
                        videoData.photoUrl = localUrl;
                        // Prepare is announced only after the trim and cover steps succeed. Errors
                        // before this point reach callbackPostError with a uuid that was never
                        // queued, so its removal finds no entry.
                        Platform.get().execute(() -> callbackPostPrepare(uuid, "VIDEO", postParameterBean, postKey));

                        // uploadVideo runs on this IO thread and blocks on its own latch.
                        uploadVideo(uuid, postKey, postParameterBean);

                    } else {
                        Platform.get().execute(() -> callbackPostError(uuid, new TeamCircleGeneralThrowable(new RuntimeException("video photoUrl error"))));
                    }
                } else {
                    Platform.get().execute(() -> callbackPostError(uuid, new TeamCircleGeneralThrowable(new RuntimeException("video muxer error"))));
                }


            }
        });

    }

    /**
     * Uploads the cover, the trimmed video and any share images in parallel, then either sends the
     * post or reports an error; it blocks the calling thread in latch.await.
     */
    private void uploadVideo(final String uuid, final String postKey, final PostParameterBean postParameterBean) {
        XLog.d("uploadVideo", uuid);

        final VideoData videoData = postParameterBean.getVideoData();
        ShareJsonBean shareJsonBean = postParameterBean.getShareJson();
        // Two fixed slots (cover and video) plus one for each non-empty share thumbnail and app
        // logo. Setting 3 for the thumbnail equals adding one to 2, so with both share images the
        // count is 4.
        int countDownCount = 2;
        if (shareJsonBean != null) {
            if (!TextUtils.isEmpty(shareJsonBean.getThumbnail())) {
                countDownCount = 3;
            }
            if (!TextUtils.isEmpty(shareJsonBean.getAppLogo())) {
                countDownCount++;
            }
        }

        // 等待封面、视频及分享图片全部上传完成
        final CountDownLatch latch = new CountDownLatch(countDownCount);

        AmazonS3Helper.getInstance().uploadImage(0, videoData.photoUrl, new FileUploadCallback() {
            @Override
            public void onComplete(String originUri, String uploadUri) {
                XLog.d("uploadVideo onComplete", uploadUri + "progress---");
                videoData.photoUrl = uploadUri;
                latch.countDown();
            }

            @Override
            public void onError(TeamCircleGeneralThrowable throwable) {
                videoData.photoTeamCircleGeneralThrowable = throwable;
                latch.countDown();
            }
        });

        // localUrl keeps the trimmed local path before the upload callback swaps videoUrl to the
        // remote URL, so the bean holds both.
        postParameterBean.getVideoData().localUrl = videoData.videoUrl;
        AmazonS3Helper.getInstance().uploadVideo(0, videoData.videoUrl, new FileUploadCallback() {
            @Override
            public void onComplete(String originUri, String uploadUri) {
                Log.d("uploadVideo onComplete", "" + uploadUri);
                videoData.videoUrl = uploadUri;
                latch.countDown();
            }

            @Override
            public void onError(TeamCircleGeneralThrowable throwable) {
                videoData.videoTeamCircleGeneralThrowable = throwable;
                latch.countDown();
            }
        });

        if (shareJsonBean != null) {
            if (!TextUtils.isEmpty(shareJsonBean.getAppLogo())) {
                AmazonS3Helper.getInstance().uploadImage(0, shareJsonBean.getAppLogo(), new FileUploadCallback() {
                    @Override
                    public void onComplete(String originUri, String uploadUri) {
                        shareJsonBean.setAppLogo(uploadUri);

                        latch.countDown();
                    }

                    @Override
                    public void onError(TeamCircleGeneralThrowable throwable) {
                        // Share-image failures are stored in the video error field, so they are
                        // reported through the video check after await.
                        videoData.videoTeamCircleGeneralThrowable = throwable;
                        latch.countDown();
                    }
                });
            }
            if (!TextUtils.isEmpty(shareJsonBean.getThumbnail())) {
                AmazonS3Helper.getInstance().uploadImage(0, shareJsonBean.getThumbnail(), new FileUploadCallback() {
                    @Override
                    public void onComplete(String originUri, String uploadUri) {
                        shareJsonBean.setThumbnail(uploadUri);
                        latch.countDown();
                    }

                    @Override
                    public void onError(TeamCircleGeneralThrowable throwable) {
                        // Same as the app logo: a thumbnail failure is reported as a video error.
                        videoData.videoTeamCircleGeneralThrowable = throwable;
                        latch.countDown();
                    }
                });
            }
        }

        try {
            latch.await();
            TeamCircleGeneralThrowable error = null;
            // The cover error is checked first, then the video field, which may also hold a
            // share-image error.
            if (videoData.photoTeamCircleGeneralThrowable != null) {
                error = videoData.photoTeamCircleGeneralThrowable;
            } else if (videoData.videoTeamCircleGeneralThrowable != null) {
                error = videoData.videoTeamCircleGeneralThrowable;
            }

            if (error != null) {
                TeamCircleGeneralThrowable throwable = error;
                Platform.get().execute(() -> callbackPostError(uuid, throwable));
            } else {
                Log.d("sendPost", "uuid-------------");
                sendPost(uuid, postKey, postParameterBean);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Platform.get().execute(() -> callbackPostError(uuid, new TeamCircleGeneralThrowable(e)));
        }
    }

    /**
     * Runs the API call on the Platform executor. The vote request is built for every post type,
     * filled from the bean's poll fields, and photos, video data, share data and tags come from
     * the bean the uploads rewrote.
     */
    private void sendPost(final String uuid, final String postKey, final PostParameterBean postParameterBean) {
        Log.d("sendPost", "uuid" + uuid);
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {

                VoteRequest voteRequest = new VoteRequest();
                voteRequest.votingEndTime = postParameterBean.getPollCloseTime();

                voteRequest.pollOptions = postParameterBean.getPollOptions();

                ApiHelperImpl.getInstance().postShare(postKey, voteRequest, postParameterBean.getPostDesc(), postParameterBean.getPhotos(), postParameterBean.getVideoData(),
                        postParameterBean.getShareJson(), postParameterBean.getTagList(), new DataConversionApiCallback<PostBean>(new DefaultLifecycleProvider()) {
                            @Override
                            protected void success(PostBean productPostBean) {

                                Log.d("sendPost", "success");
                                // The response is converted together with the original bean; a
                                // null result is turned into an error, so listeners still receive
                                // an outcome.
                                PostData postData = ConversionFormatFactory.productPostBeanToData(productPostBean, false, postParameterBean);
                                if (postData != null) {
                                    // The description is taken from the bean, replacing whatever
                                    // the conversion set.
                                    postData.postDesc = postParameterBean.getPostDesc();
                                    Log.d("sendPost", "postData != null");
                                    callbackPostSuccess(uuid, postData);
                                } else {
                                    callbackPostError(uuid, new TeamCircleGeneralThrowable(new RuntimeException("postData is null.")));
                                }
                            }

                            @Override
                            protected void error(TeamCircleGeneralThrowable throwable) {
                                callbackPostError(uuid, throwable);
                            }
                        });
            }
        });

    }

    /**
     * Queues the pending post so postList shows it during upload, then notifies each registered
     * listener.
     */
    private void callbackPostPrepare(String uuid, String postType, PostParameterBean postParameterBean, String postKey) {
        RequestPostData postData = new RequestPostData(uuid, postType, postParameterBean, postKey);
        mPrepareMap.add(postData);
        for (SendPostCallBack callBack : mCallBacks) {
            callBack.onPostPrepare(postData);
        }
    }

    /**
     * Removal builds a RequestPostData from the uuid alone, so the queued entry is found only when
     * RequestPostData equality matches on uuid; the event sent carries the converted PostData.
     */
    private void callbackPostSuccess(String uuid, PostData data) {
        AnimatedStripeHelper.getInstance().onAnimatedStripeSuccess();
        mPrepareMap.remove(new RequestPostData(uuid));
        RequestPostData postData = new RequestPostData(uuid, data);
        for (SendPostCallBack callBack : mCallBacks) {
            callBack.onPostSuccess(postData);
        }
    }

    /**
     * Same removal rule as on success; the failure event carries the throwable, and the stripe is
     * switched to its failed state.
     */
    private void callbackPostError(String uuid, TeamCircleGeneralThrowable throwable) {
        AnimatedStripeHelper.getInstance().onAnimatedStripeFail();
        mPrepareMap.remove(new RequestPostData(uuid));
        RequestPostData postData = new RequestPostData(uuid, throwable);
        for (SendPostCallBack callBack : mCallBacks) {
            callBack.onPostError(postData);
        }
    }

    /**
     * The contains check stops a listener from being registered twice, so it gets each event once.
     */
    public void registerSendPostCallBack(SendPostCallBack callBack) {
        if (!mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    /**
     * Removing a listener that was never registered leaves the queue unchanged.
     */
    public void unRegisterSendPostCallBack(SendPostCallBack callBack) {
        mCallBacks.remove(callBack);
    }

    /**
     * Returns a copy, so callers cannot change the pending queue and later changes to it do not
     * show up in the returned list.
     */
    public List<RequestPostData> postList() {
        return new ArrayList<>(mPrepareMap);
    }
}
