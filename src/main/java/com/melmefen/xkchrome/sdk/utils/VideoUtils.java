/*
 * Trims a media file and captures frames from it, using the Android media framework.
 * genVideoUsingMuxer copies encoded audio and video samples from a source file into a new MP4
 * between two millisecond bounds, without decoding them. It also carries over the source's
 * rotation. saveVideo and saveVideoVote each take the frame at 1.5 seconds and write it as a JPEG
 * under the app's external Downloads directory, returning the file path. saveVideo also crops the
 * frame to a rectangle given as fractions of the video size.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Environment;
import android.util.Log;

import com.melmefen.xkchrome.sdk.model.PollOption;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.elvishew.xlog.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VideoUtils {
    public VideoUtils() {
    }

    /**
     * Used as the sample buffer size (1 MiB) when no selected track reports KEY_MAX_INPUT_SIZE.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    // start, end 填入毫秒, source, target 填入绝对路径    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
    public static boolean genVideoUsingMuxer(String srcPath, String dstPath, long start, long end) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            // Set up MediaMuxer for the destination.
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Set up the tracks and retrieve the max buffer size for selected
            // tracks.
            extractor.setDataSource(srcPath);
            int trackCount = extractor.getTrackCount();
            // Maps each selected source track index to the track index returned by the muxer.
            // writeSampleData needs the muxer's index, not the extractor's.
            Map<Integer, Integer> indexMap = new HashMap<Integer, Integer>(trackCount);
            int bufferSize = -1;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);


                boolean selectCurrentTrack = false;
                // Only audio and video tracks are selected and added to the muxer. Other track
                // types are never read, because the extractor returns samples only from selected
                // tracks.
                if (mime.startsWith("audio/")) {
                    selectCurrentTrack = true;
                } else if (mime.startsWith("video/")) {
                    selectCurrentTrack = true;
                }
                if (selectCurrentTrack) {
                    extractor.selectTrack(i);
                    int dstIndex = muxer.addTrack(format);
                    indexMap.put(i, dstIndex);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                        // Keeps the largest maximum input size across the selected tracks, so one
                        // buffer can hold a sample from any of them.
                        bufferSize = newSize > bufferSize ? newSize : bufferSize;
                    }
                }
            }
            if (bufferSize < 0) {
                bufferSize = DEFAULT_BUFFER_SIZE;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(srcPath);
            String roString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (roString != null) {
                int rotation = Integer.parseInt(roString);
                if (rotation >= 0) {
                    // The rotation hint must be set before muxer.start(), so it is applied here,
                    // ahead of the copy loop.
                    muxer.setOrientationHint(rotation);
                }
            }

            if (start > 0) {
                // Times are given in milliseconds, while MediaExtractor works in microseconds,
                // hence the factor of 1000. Seeking to the closest sync frame means the output can
                // begin on a keyframe slightly before start. A start of 0 or less copies from the
                // beginning.
                extractor.seekTo(start * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
            // Copy the samples from MediaExtractor to MediaMuxer. We will loop
            // for copying each sample and stop when we get to the end of the source
            // file or exceed the end time of the trimming.
            ByteBuffer dstBuf = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            muxer.start();
            while (true) {
                bufferInfo.offset = 0;
                // A negative size means the extractor has no more samples, which ends the copy.
                bufferInfo.size = extractor.readSampleData(dstBuf, 0);
                if (bufferInfo.size < 0) {
                    bufferInfo.size = 0;
                    break;
                } else {
                    bufferInfo.presentationTimeUs = extractor.getSampleTime();
                    // An end of 0 or less disables this check and copies to the end of the file.
                    // Otherwise, the first sample later than end stops the loop.
                    if (end > 0 && bufferInfo.presentationTimeUs > (end * 1000)) {
                        break;
                    }
                    bufferInfo.flags = extractor.getSampleFlags();
                    int trackIndex = extractor.getSampleTrackIndex();
                    // Samples are written as they were encoded, keeping their timestamps and
                    // flags, such as the sync-frame flag.
                    muxer.writeSampleData(indexMap.get(trackIndex), dstBuf,
                            bufferInfo);
                    extractor.advance();
                }
            }
            muxer.stop();
            XLog.d("genVideoUsingMuxer photoUrl-------------");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            XLog.d("genVideoUsingMuxer photoUrl",e.toString());
            return false;
        } finally {
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    public static String saveVideo(Context context, VideoData videoData) {
        XLog.d("saveVideo--------------"+videoData.videoUrl);
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videoData.videoUrl);
            //媒体文件1.5秒处的帧
            Bitmap bitmap = media.getFrameAtTime(1500000L);
            //保存图片removeMore
            Bitmap removeMore = null;
            // The left side reduces to endPercentX * width, the right edge of the crop. If it
            // passes the frame's width, the crop keeps the full width from x = 0 and only the
            // vertical range. For example, with width 1080, startX 0.2 and endX 0.9, the crop
            // starts at x = 216 and is 756 wide, ending at 972, which is inside the frame.
            if (videoData.startPercentX * videoData.width + (videoData.endPercentX - videoData.startPercentX) * videoData.width > bitmap.getWidth()) {
                //根据所选截取范围，加上业务需求，重新调整截取图片大小
                removeMore = Bitmap.createBitmap(bitmap,0,(int)(videoData.startPercentY * videoData.height),bitmap.getWidth(),(int)((videoData.endPercentY - videoData.startPercentY) * videoData.height));
            }else{
                //根据所选截取范围，重新调整截取图片大小
                removeMore = Bitmap.createBitmap(bitmap,(int)(videoData.startPercentX * videoData.width),(int)(videoData.startPercentY * videoData.height),(int)((videoData.endPercentX - videoData.startPercentX) * videoData.width),(int)((videoData.endPercentY - videoData.startPercentY) * videoData.height));
            }

            // createTempFile adds its own unique part after this prefix, so two calls within the
            // same second still give different files.
            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File direct  = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            Log.d("imageFileName--------------","imageFileName"+imageFileName);
            File imageMin = File.createTempFile(imageFileName,".jpg",direct);
            FileOutputStream output = new FileOutputStream(imageMin);
            // Written as JPEG at quality 100. Any exception, such as a null frame or a crop
            // outside the bitmap, is caught below, and null is returned.
            removeMore.compress(Bitmap.CompressFormat.JPEG,100,output);
            output.flush();
            output.close();
            XLog.d("saveVideo-------getAbsolutePath-------"+imageMin.getAbsolutePath());
            return imageMin.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("saveVideo Exception--------------"+e.toString());
        }
        return null;
    }

    public static String saveVideoVote(Context context, PollOption videoData) {
        XLog.d("saveVideoVote--------------"+videoData.path);
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videoData.path);
            //媒体文件1.5秒处的帧
            Bitmap bitmap = media.getFrameAtTime(1500000L);

            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File direct  = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            Log.d("imageFileName--------------","imageFileName"+imageFileName);
            File imageMin = File.createTempFile(imageFileName,".jpg",direct);
            FileOutputStream output = new FileOutputStream(imageMin);
            // Writes the whole frame with no cropping, unlike saveVideo. On any exception the
            // method returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,output);
            output.flush();
            output.close();
            XLog.d("saveVideoVote-------getAbsolutePath-------"+imageMin.getAbsolutePath());
            return imageMin.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("saveVideoVote Exception--------------"+e.toString());
        }
        return null;
    }
}
