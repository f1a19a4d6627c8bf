/*
 * Uploads local files to S3-compatible storage under a folder prefix with a random key, and
 * downloads files from the public folder, through one shared TransferUtility. init builds that
 * utility in one of two ways: at once against a configured server with anonymous, path-style
 * access, or after AWSMobileClient initialization from its "S3TransferUtility" settings. Each
 * upload method only picks a prefix and hands over to upload. upload checks the network and the
 * file, starts the transfer, and through the listener reports the final URL, a failure or a retry,
 * while feeding progress to AnimatedStripeHelper. bucketName, set by init, is also used to build
 * the completion URL.
 */
package com.melmefen.xkchrome.sdk.api;

import android.content.Context;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.StorageClass;
import com.melmefen.xkchrome.base.api.ServerSetting;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.listener.FileDownloadCallback;
import com.melmefen.xkchrome.sdk.listener.FileUploadCallback;
import com.melmefen.xkchrome.sdk.repository.AnimatedStripeHelper;
import com.melmefen.xkchrome.sdk.utils.NetworkUtils;
import com.elvishew.xlog.XLog;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;

import okhttp3.HttpUrl;

public class AmazonS3Helper {
    /**
     * Created on the first getInstance call and reused after that; init must run on it before any
     * transfer.
     */
    private static AmazonS3Helper instance;
    /**
     * Null until init succeeds; upload and download check it first.
     */
    private TransferUtility transferUtility;

    /**
     * Key prefixes; uploadVideo and uploadImage share this one, and download always reads from it.
     */
    private static final String PUBLIC_LOCATION = "public/";
    private static final String IM_VIDEO_LOCATION = "public/im_video/";
    private static final String POST_IMAGE_LOCATION = "public/post_images/";
    private static final String COMMENT_IMAGE_LOCATION = "public/comment_images/";

    private String region;
    private String bucketName;

    public static AmazonS3Helper getInstance() {
        if (instance == null) {
            instance = new AmazonS3Helper();
        }
        return instance;
    }

    /**
     * With the server setting (ServerSetting) transferUtility is made at once, on that server's
     * "uploads" bucket. Else asynchronous: transferUtility stays null until onResult runs. Until
     * then, or after onError, upload and download return without calling the callback.
     */
    public void init(final Context context) {
        // Obtained before any transfer so TransferUtility can pause transfers when connectivity is
        // lost and resume them when it returns.
        TransferNetworkLossHandler.getInstance(context);
        HttpUrl server = ServerSetting.server();
        if (server != null) {
            bucketName = "uploads";
            // Anonymous credentials send unsigned requests, and path-style access puts the bucket
            // in the URL path, matching the server + bucket + "/" + key form built on completion.
            AmazonS3Client s3 = new AmazonS3Client(new AnonymousAWSCredentials());
            s3.setEndpoint(server.toString());
            s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            transferUtility = TransferUtility.builder().context(context).defaultBucket(bucketName).s3Client(s3).build();
            return;
        }
        AWSMobileClient.getInstance().initialize(context, new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails userStateDetails) {
                final AWSConfiguration configuration = AWSMobileClient.getInstance().getConfiguration();
                ClientConfiguration clientConfiguration = new ClientConfiguration();
                // 120 * 1000 = 120000 ms, so connecting and waiting for data may each take up to
                // two minutes.
                clientConfiguration.setConnectionTimeout(120 * 1000);
                clientConfiguration.setSocketTimeout(120 * 1000);
                // Region and bucket come from the "S3TransferUtility" section of the AWS
                // configuration; optString gives an empty string for a missing entry.
                JSONObject jsonObject = configuration.optJsonObject("S3TransferUtility");
                region = jsonObject.optString("Region");
                bucketName = jsonObject.optString("Bucket");
                XLog.e("region", "region" + region);
                XLog.e("bucketName", "bucketName" + bucketName);
                // The S3 client takes its credentials from AWSMobileClient and uses the region
                // read above with the two-minute timeouts.
                transferUtility = TransferUtility.builder()
                        .context(context)
                        .awsConfiguration(configuration)
                        .defaultBucket(bucketName)
                        .s3Client(new AmazonS3Client(AWSMobileClient.getInstance(), Region.getRegion(region), clientConfiguration))
                        .build();
            }

            @Override
            public void onError(Exception e) {
                // The failure is only printed, and nothing retries initialization.
                e.printStackTrace();
            }
        });
    }

    public void uploadVideo(int retryTime, final String filePath, final FileUploadCallback callback) {
        upload(retryTime, filePath, PUBLIC_LOCATION, callback);
    }

    public void uploadIMVideo(int retryTime, final String filePath, final FileUploadCallback callback) {
        upload(retryTime, filePath, IM_VIDEO_LOCATION, callback);
    }

    public void uploadPostImage(int retryTime, final String filePath, final FileUploadCallback callback) {
        upload(retryTime, filePath, POST_IMAGE_LOCATION, callback);
    }

    public void uploadCommentImage(int retryTime, final String filePath, final FileUploadCallback callback) {
        upload(retryTime, filePath, COMMENT_IMAGE_LOCATION, callback);
    }

    public void uploadImage(int retryTime, final String filePath, final FileUploadCallback callback) {
        upload(retryTime, filePath, PUBLIC_LOCATION, callback);
    }

    /**
     * locatdUrl is the key prefix and retryTime counts the retries already made; a caller starting
     * at 0 gets up to four attempts in all.
     */
    private void upload(int retryTime, final String filePath, String locatdUrl, final FileUploadCallback callback) {
        if (transferUtility == null) {
            return;
        }
        // The network check runs before the file check, so with no connection a missing file is
        // reported as a network error.
        if (!NetworkUtils.isConnected()) {
            callback.onError(new TeamCircleGeneralThrowable(new Exception("The network is not connected.")));
            return;
        }
        // A random UUID without dashes gives 32 hex characters, so each attempt, retries included,
        // writes to a new key and never overwrites an earlier upload.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setUserMetadata(Collections.singletonMap("x-amz-storage-class", StorageClass.IntelligentTiering.toString()));
        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null) {
                callback.onError(new TeamCircleGeneralThrowable(new Exception("Upload file failed. Local file is not exists.")));
            }
            return;
        }
        String uploadFilePath = locatdUrl + uuid;
        // Starts the transfer into the default bucket chosen in init; the observer sends its
        // events to the listener attached next.
        final TransferObserver uploadObserver = transferUtility.upload(uploadFilePath, file, metadata);
        uploadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("onStateChanged", state + "bucketName" + bucketName);
                if (state == TransferState.COMPLETED) {
                    // With the server setting, a path-style URL on that server (server + bucket +
                    // "/" + key); else a virtual-hosted style URL from the bucket and key, for
                    // example bucket + ".s3.amazonaws.com/public/post_images/" + 32 hex characters.
                    callback.onComplete(filePath, (ServerSetting.server() != null ? ServerSetting.server() + bucketName + "/"
                            : "https://" + bucketName + ".s3.amazonaws.com/") + uploadFilePath);
                } else if (state == TransferState.WAITING_FOR_NETWORK) {
                    // The transfer is cancelled rather than left waiting, so it cannot complete
                    // after the error has been reported; this path makes no retry.
                    transferUtility.cancel(id);
                    callback.onError(new TeamCircleGeneralThrowable(new Exception("The network is not connected.")));
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Progress is forwarded only while the state is IN_PROGRESS; events in other
                // states are dropped.
                if (uploadObserver.getState() == TransferState.IN_PROGRESS) {
                    // Guards the BigDecimal division, which throws on a zero divisor.
                    if(bytesTotal != 0) {
                        // The ratio is rounded half up to two places and then multiplied by 100.
                        // Example: 1 of 4 bytes gives 0.25 and so 25, while 999 of 1000 rounds to
                        // 1.00 and reports 100 before completion.
                        int progress = (int) (BigDecimal.valueOf(bytesCurrent).divide(BigDecimal.valueOf(bytesTotal), 2, BigDecimal.ROUND_HALF_UP).floatValue() * 100F);
                        AnimatedStripeHelper.getInstance().setProgress(progress);
                        AnimatedStripeHelper.getInstance().onAnimatedStripeProgress();
                    }
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                // Retry the upload until three retries have been made, then report the error
                Log.d("onError", "Exception bytesCurrent"+ ex.toString());
                // Traced from 0: attempts 0, 1 and 2 each start a new upload with retryTime one
                // higher and a fresh key, and the failure of attempt 3 goes to the callback.
                if (retryTime < 3) {
                    upload(retryTime + 1, filePath, locatdUrl, callback);
                } else {
                    callback.onError(new TeamCircleGeneralThrowable(ex));
                }
            }
        });
        // Checked once, right after the listener is attached; a transfer that fails later is
        // reported through the listener instead.
        if (uploadObserver.getState() == TransferState.FAILED) {
            callback.onError(new TeamCircleGeneralThrowable(new Exception(("Encountered error uploading part "))));
        }
    }

    /**
     * Fetches key "public/" + fileName into dir + "/" + fileName and passes only fileName back on
     * completion; no progress is reported.
     */
    public void download(final String dir, final String fileName, final FileDownloadCallback callback) {
        if (transferUtility == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            callback.onError(new TeamCircleGeneralThrowable(new Exception("The network is not connected.")));
            return;
        }

        transferUtility.download(PUBLIC_LOCATION + fileName, new File(dir + "/" + fileName)).setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    callback.onComplete(fileName);
                } else if (state == TransferState.WAITING_FOR_NETWORK) {
                    callback.onError(new TeamCircleGeneralThrowable(new Exception("The network is not connected.")));
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                // Download errors are passed straight on, with no retry.
                callback.onError(new TeamCircleGeneralThrowable(ex));
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }
        });
    }

}
