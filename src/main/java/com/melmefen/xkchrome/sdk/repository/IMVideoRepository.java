/*
 * Sends chat video messages in stages. sendVideo trims the clip into a new mp4 on an IO thread,
 * saves a cover image, and uploads the file to S3 while that thread waits; convertIMVideo then
 * asks the server for the video URL to send. On success, the pending custom message in its EM
 * conversation gets that URL in its "VIDEO_URL" param and is sent; on any error, it is marked
 * failed and updated locally. Requests sit in mPrepareMap from the start of sendVideo until a
 * result callback removes them, and each registered SendIMVideoCallback hears every result.
 */
package com.melmefen.xkchrome.sdk.repository;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.AmazonS3Helper;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.BaseBean;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.im.interfaces.SendIMVideoCallback;
import com.melmefen.xkchrome.sdk.im.model.IMRequestVideoData;
import com.melmefen.xkchrome.sdk.listener.FileUploadCallback;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.utils.VideoUtils;
import com.elvishew.xlog.XLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class IMVideoRepository {
    private static volatile IMVideoRepository mInstance;

    /**
     * Thread-safe queues, since listeners may register from any thread while results are delivered
     * through executors; iterating them does not fail on concurrent changes.
     */
    private final LinkedBlockingQueue<SendIMVideoCallback> mCallBacks;
    /**
     * Requests currently in progress, in arrival order; getVideoList copies it.
     */
    private final LinkedBlockingQueue<IMRequestVideoData> mPrepareMap;

    /**
     * Double-checked lazy creation with a volatile field; the lock is the StoreRepository class
     * monitor, so it is shared with any code that synchronizes on that class.
     */
    public static IMVideoRepository getInstance() {
        if (mInstance == null) {
            synchronized (StoreRepository.class) {
                if (mInstance == null) {
                    mInstance = new IMVideoRepository();
                }
            }
        }
        return mInstance;
    }

    private IMVideoRepository() {
        mCallBacks = new LinkedBlockingQueue<>();
        mPrepareMap = new LinkedBlockingQueue<>();
    }

    public void sendVideo(final IMRequestVideoData imRequestVideoData) {
        DispatcherExecutor.getIOExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Added before any work, so getVideoList already shows the request while trimming
                // and uploading.
                mPrepareMap.add(imRequestVideoData);
                String messageId = imRequestVideoData.getMessageId();
                VideoData videoData = imRequestVideoData.getVideoData();
                int width = videoData.width;
                int height = videoData.height;
                String videoUrl = videoData.videoUrl;

                String dir = TeamCircleSDK.getInstance().getContext()
                        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // The output file name is the local time to the second, in yyyyMMdd_HHmmss form,
                // followed by a random UUID, under the app's Downloads directory.
                String outFilePath = dir + "/" +
                        new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" + UUID.randomUUID() + ".mp4";
                // Length of the selected range, taken before the fields are rewritten. For start
                // 2000 and end 7000 it is 5000, and the trimmed file then runs from 0 to 5000.
                long duration = videoData.end - videoData.start;
                if (VideoUtils.genVideoUsingMuxer(videoUrl,
                        outFilePath,
                        videoData.start,
                        videoData.end)) {
                    // After a successful trim, the data describes the new local file: same size, a
                    // range that starts at zero, and videoUrl pointing at outFilePath so the
                    // upload picks it up.
                    videoData.width = width;
                    videoData.height = height;
                    videoData.duration = duration;
                    videoData.start = 0;
                    videoData.end = duration;
                    videoData.videoUrl = outFilePath;
                    // An empty cover path ends the send with an error and no upload.
                    String photoUrl = VideoUtils.saveVideo(TeamCircleSDK.getInstance()
                            .getContext(), videoData);
                    if (!TextUtils.isEmpty(photoUrl)) {
                        videoData.photoUrl = photoUrl;
                    } else {
                        Platform.get().execute(() -> callbackSendVideoError(imRequestVideoData.getConversationId(), messageId,
                                new TeamCircleGeneralThrowable(new RuntimeException("video photoUrl error"))));
                        return;
                    }
                } else {
                    Platform.get().execute(() -> callbackSendVideoError(imRequestVideoData.getConversationId(), messageId,
                            new TeamCircleGeneralThrowable(new RuntimeException("video muxer error"))));
                    return;
                }
                XLog.e("uploadVideo--------------");
                // Runs on this same IO thread, which the upload then blocks.
                uploadVideo(imRequestVideoData);
            }
        });
    }

    /**
     * Starts the S3 upload and waits on a one-count latch that either callback releases, so the
     * result fields on videoData are set before they are read below.
     */
    private void uploadVideo(final IMRequestVideoData imRequestVideoData) {
        VideoData videoData = imRequestVideoData.getVideoData();
        CountDownLatch latch = new CountDownLatch(1);
        AmazonS3Helper.getInstance().uploadIMVideo(
                0,
                videoData.videoUrl,
                new FileUploadCallback() {
                    @Override
                    public void onComplete(
                            String srcPath,
                            String destPath) {
                        XLog.e("Upload video success:%s", destPath);
                        videoData.videoUrl = destPath;
                        latch.countDown();
                    }

                    @Override
                    public void onError(
                            TeamCircleGeneralThrowable t) {
                        XLog.e("Upload video error:%s", t.getMessage());
                        videoData.videoTeamCircleGeneralThrowable = t;
                        latch.countDown();
                    }
                });
        try {
            latch.await();
            TeamCircleGeneralThrowable throwable = null;
            // A cover error, if set, is reported in preference to a video upload error.
            if (videoData.photoTeamCircleGeneralThrowable != null) {
                throwable = videoData.photoTeamCircleGeneralThrowable;
            } else if (videoData.videoTeamCircleGeneralThrowable != null) {
                throwable = videoData.videoTeamCircleGeneralThrowable;
            }
            if (throwable != null) {
                TeamCircleGeneralThrowable finalThrowable = throwable;
                Platform.get().execute(() -> callbackSendVideoError(imRequestVideoData.getConversationId(),
                        imRequestVideoData.getMessageId(), finalThrowable));
            } else {
                XLog.e("convertIMVideo-------------");
                convertIMVideo(imRequestVideoData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.e("Upload video failed, thread error:%s", e.getMessage());
            Platform.get().execute(() -> callbackSendVideoError(imRequestVideoData.getConversationId(), imRequestVideoData.getMessageId(),
                    new TeamCircleGeneralThrowable(e)));
        }
    }

    /**
     * Hands the server call to the Platform executor; a successful reply replaces the uploaded
     * path in videoUrl with the string from resultData.
     */
    private void convertIMVideo(final IMRequestVideoData imRequestVideoData) {
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                ApiHelperImpl.getInstance().convertIMVideo(imRequestVideoData.getVideoData(), new DataApiCallback<Object>() {
                    @Override
                    public void onOriginalData(String data) {
                        XLog.e("Convert im video result: data:%s", data);
                        try {
                            BaseBean bean = new Gson().fromJson(data, BaseBean.class);
                            if (bean.isResultStatus()) {
                                // A non-string resultData fails this cast, and a null bean from an
                                // empty reply fails on the line above; the catch below reports
                                // both as send errors.
                                String videoUrl = (String) bean.getResultData();
                                imRequestVideoData.getVideoData().videoUrl = videoUrl;
                                Platform.get().execute(() ->
                                        callbackSendVideoSuccess(imRequestVideoData));
                            } else {
                                Platform.get().execute(() -> callbackSendVideoError(imRequestVideoData.getConversationId(), imRequestVideoData.getMessageId(),
                                        new TeamCircleGeneralThrowable(new Exception(bean.getErrorMessage()))));
                            }
                        } catch (Exception e) {
                            XLog.e(e.getMessage());
                            Platform.get().execute(() -> callbackSendVideoError(imRequestVideoData.getConversationId(), imRequestVideoData.getMessageId(),
                                    new TeamCircleGeneralThrowable(e)));
                        }
                    }

                    @Override
                    public void onOriginalFail(TeamCircleGeneralThrowable e) {
                        // The failure is wrapped again in a new TeamCircleGeneralThrowable before
                        // reaching the callbacks.
                        Platform.get().execute(() -> callbackSendVideoError(imRequestVideoData.getConversationId(), imRequestVideoData.getMessageId(),
                                new TeamCircleGeneralThrowable(e)));
                    }
                });
            }
        });
    }

    private void callbackSendVideoSuccess(IMRequestVideoData imRequestVideoData) {
        // Removal uses equals on the original request object.
        mPrepareMap.remove(imRequestVideoData);
        XLog.e("Upload video to S3 success");
        // If the client is not logged in, or the conversation or message cannot be found, no
        // message is sent, but listeners still get onSendSuccess.
        if (EMClient.getInstance().isLoggedIn()) {
            EMConversation conversation = EMClient.getInstance().chatManager()
                    .getConversation(imRequestVideoData.getConversationId());
            if (conversation != null) {
                EMMessage message = conversation.getMessage(imRequestVideoData.getMessageId(), true);
                if (message != null) {
                    EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                    Map<String, String> param = body.getParams();
                    param.put("VIDEO_URL", imRequestVideoData.getVideoData().videoUrl);
                    // IS_SEND_FINISH is set before sendMessage, so the sent message carries it.
                    message.setAttribute("IS_SEND_FINISH", true);
                    body.setParams(param);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    XLog.e("Send video message success");
                }
            }
        }
        for (SendIMVideoCallback callback : mCallBacks) {
            callback.onSendSuccess(imRequestVideoData);
        }
    }

    private void callbackSendVideoError(String conversationId, String messageId, TeamCircleGeneralThrowable t) {
        // Removal uses a new request built from only the message id, so it removes the pending
        // entry only when IMRequestVideoData equality compares message ids.
        mPrepareMap.remove(new IMRequestVideoData(messageId));
        XLog.e("Upload video to S3 failed:%s", t.getMessage());
        if (EMClient.getInstance().isLoggedIn()) {
            EMConversation conversation = EMClient.getInstance().chatManager()
                    .getConversation(conversationId);
            if (conversation != null) {
                EMMessage message = conversation.getMessage(messageId, true);
                if (message != null) {
                    EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                    Map<String, String> param = body.getParams();
                    message.setAttribute("IS_SEND_FINISH", true);
                    // On failure, the message is marked FAIL and saved with updateMessage rather
                    // than sent.
                    message.setStatus(EMMessage.Status.FAIL);
                    body.setParams(param);
                    EMClient.getInstance().chatManager().updateMessage(message);
                }
            }
        }
        // Listeners get a request built from the message id and the error instead of the original
        // request object.
        IMRequestVideoData imRequestVideoData = new IMRequestVideoData(messageId, t);
        for (SendIMVideoCallback callback : mCallBacks) {
            callback.onSendError(imRequestVideoData);
        }
    }

    public void registerSendVideoCallBack(SendIMVideoCallback callBack) {
        // contains() uses equals, so the same callback is registered only once.
        if (!mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    public void unRegisterSendVideoCallBack(SendIMVideoCallback callBack) {
        mCallBacks.remove(callBack);
    }

    public List<IMRequestVideoData> getVideoList() {
        // Snapshot copy; later changes to the queue do not affect the returned list.
        return new ArrayList<>(mPrepareMap);
    }
}
