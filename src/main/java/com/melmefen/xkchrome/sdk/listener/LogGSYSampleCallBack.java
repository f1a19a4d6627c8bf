/*
 * Debug callback for the GSYVideoPlayer that writes one info line through L for each playback and
 * interaction event, naming the event. Apart from onClickStartThumb, each override replaces the
 * parent method without calling it, so any base behavior for those events is skipped. The url and
 * extra arguments are not logged, except in onClickBlank.
 */
package com.melmefen.xkchrome.sdk.listener;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.melmefen.xkchrome.sdk.utils.L;

public class LogGSYSampleCallBack extends GSYSampleCallBack {
    @Override
    public void onStartPrepared(String url, Object... objects) {
       // Each log line shares the GSYSampleCallBack prefix, so searching for that string finds
       // every event from this class.
       L.i("GSYSampleCallBack  onStartPrepared");
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        L.i("GSYSampleCallBack  onPrepared");
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        L.i("GSYSampleCallBack  onClickStartIcon");
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        L.i("GSYSampleCallBack  onClickStartError");
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        L.i("GSYSampleCallBack  onClickStop");
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        L.i("GSYSampleCallBack  onClickStopFullscreen");
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        L.i("GSYSampleCallBack  onClickResume");
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        L.i("GSYSampleCallBack  onClickResumeFullscreen");
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        L.i("GSYSampleCallBack  onClickSeekbar");
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        L.i("GSYSampleCallBack  onClickSeekbarFullscreen");
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        L.i("GSYSampleCallBack  onAutoComplete");
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        // Fullscreen and small-widget transitions log entry and exit separately, so each mode
        // switch shows as a pair of lines.
        L.i("GSYSampleCallBack  onEnterFullscreen");
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        L.i("GSYSampleCallBack  onQuitFullscreen");
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        L.i("GSYSampleCallBack  onQuitSmallWidget");
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
        L.i("GSYSampleCallBack  onEnterSmallWidget");
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        L.i("GSYSampleCallBack  onTouchScreenSeekVolume");
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        L.i("GSYSampleCallBack  onTouchScreenSeekPosition");
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        L.i("GSYSampleCallBack  onTouchScreenSeekLight");
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        // Playback errors are logged at info level like every other event, with the url dropped.
        L.i("GSYSampleCallBack  onPlayError");
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        // Calls the parent first, the only override here that does, and then logs.
        super.onClickStartThumb(url, objects);
        L.i("GSYSampleCallBack  onClickStartThumb");
    }

    @Override
    public void onClickBlank(String url, Object... objects){
        // The only callback that adds its varargs to the message, by string concatenation of the
        // array.
        L.i("GSYSampleCallBack  onClickBlank "+objects);
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        L.i("GSYSampleCallBack  onClickBlankFullscreen");
    }
}
