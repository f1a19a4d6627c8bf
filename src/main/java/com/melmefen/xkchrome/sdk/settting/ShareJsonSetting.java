/*
 * Holds the share-JSON settings. The ShareJson object, icon ids and title live in fields, while
 * the activity action and category and the downloaded tips are written to MMKV. setShareJson and
 * clearShareJson announce the change with a local broadcast whose boolean extra says whether a
 * value is now set. Most setters first run checkSDKVersion, which only logs. destroy clears the
 * object and the three MMKV keys but not the icons or title.
 */
package com.melmefen.xkchrome.sdk.settting;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.bean.ShareJson;
import com.elvishew.xlog.XLog;

public class ShareJsonSetting {

    private ShareJson shareJson;
    protected int iconShareJsonDownload;
    protected int iconShareJsonDownloadDisable;
    protected int iconShareJsonUpload;

    protected String shareJsonTitle;

    /**
     * Stored in MMKV rather than in fields, so the values persist until destroy removes them.
     */
    public void setShareJsonActivity(String action, String category){
        checkSDKVersion();
        MMKV.defaultMMKV().putString("tc.intent.param.share.json.activity.action", action);
        MMKV.defaultMMKV().putString("tc.intent.param.share.json.activity.category", category);
        XLog.e("TeamCircleSDK.getInstance().isTeamStatusHigh()" + action);
    }

    public void setShareJsonDownloadedTips(String downloadedTips){
        checkSDKVersion();
        MMKV.defaultMMKV().putString("tc.cache.key.share.json.downloaded.tips", downloadedTips);
    }

    /**
     * A null argument is ignored and sends no broadcast, so it cannot clear the value;
     * clearShareJson does that.
     */
    public void setShareJson(ShareJson shareJson) {
        checkSDKVersion();
        if(shareJson == null){
            return;
        }
        this.shareJson = shareJson;
        Intent intent = new Intent("tc.action.share.json.changed");
        intent.putExtra("tc.action.share.json.is.set", true);
        // Local broadcast: only receivers registered with LocalBroadcastManager on the SDK context
        // see it.
        LocalBroadcastManager.getInstance(TeamCircleSDK.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Skips the version check and always broadcasts false, even when nothing was set.
     */
    public void clearShareJson(){
        shareJson = null;
        Intent intent = new Intent("tc.action.share.json.changed");
        intent.putExtra("tc.action.share.json.is.set", false);
        LocalBroadcastManager.getInstance(TeamCircleSDK.getInstance().getContext()).sendBroadcast(intent);
    }

    public ShareJson getShareJson() {
        return shareJson;
    }

    public int getIconShareJsonDownload() {
        return iconShareJsonDownload;
    }

    /**
     * 设置Share Json 图标
     */
    public void setShareJsonIcons(int iconShareJsonDownload, int iconShareJsonDownloadDisable, int iconShareJsonUpload) {
        checkSDKVersion();
        this.iconShareJsonDownload = iconShareJsonDownload;
        this.iconShareJsonDownloadDisable = iconShareJsonDownloadDisable;
        this.iconShareJsonUpload = iconShareJsonUpload;
    }

    public int getIconShareJsonDownloadDisable() {
        return iconShareJsonDownloadDisable;
    }

    public int getIconShareJsonUpload() {
        return iconShareJsonUpload;
    }

    public String getShareJsonTitle() {
        return shareJsonTitle;
    }

    public void setShareJsonTitle(String shareJsonTitle) {
        checkSDKVersion();
        this.shareJsonTitle = shareJsonTitle;
    }

    /**
     * Sends no broadcast, unlike clearShareJson, and leaves the icons and title as they were.
     */
    public void destroy(){
        shareJson = null;
        MMKV.defaultMMKV().remove("tc.cache.key.share.json.downloaded.tips");
        MMKV.defaultMMKV().remove("tc.intent.param.share.json.activity.action");
        MMKV.defaultMMKV().remove("tc.intent.param.share.json.activity.category");
    }

    /**
     * When the team status is not high, it prints a stack trace but never throws to the caller, so
     * the calling setter continues either way.
     */
    private void checkSDKVersion(){
        XLog.e("TeamCircleSDK.getInstance().isTeamStatusHigh()" + TeamCircleSDK.getInstance().isTeamStatusHigh());
        if(!TeamCircleSDK.getInstance().isTeamStatusHigh()){
            try {
                throw new Exception("SDK version not supported. Please update to higher version");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
