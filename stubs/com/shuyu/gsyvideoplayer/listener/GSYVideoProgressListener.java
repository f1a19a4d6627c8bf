// Stand-in for GSYVideoPlayer's GSYVideoProgressListener (library not served; a video renderer).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    /** progress and secProgress are percentages; currentPosition and duration are in ms. */
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
