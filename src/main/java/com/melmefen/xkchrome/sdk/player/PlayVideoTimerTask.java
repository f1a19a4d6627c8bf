/*
 * Timer task that, when it fires, seeks the given layout to a fixed start position through the
 * platform executor.
 */
package com.melmefen.xkchrome.sdk.player;

import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.view.PlayVideoLayout;
import com.elvishew.xlog.XLog;

import java.util.TimerTask;

public class PlayVideoTimerTask extends TimerTask {
    private final long start;
    private final PlayVideoLayout mVideoView;
    public PlayVideoTimerTask(PlayVideoLayout mVideoView,long start) {
        this.mVideoView = mVideoView;
        this.start = start;
    }
    @Override
    public void run() {
        // The seek goes through Platform's executor instead of running on the timer thread.
        Platform.get().execute(() -> {
            XLog.d("mVideoView.seekTo(start);"+start);
            mVideoView.seekTo(start);
        });
    }
}
