/*
 * Forwards every broadcast it receives to its listener and ignores the intent's contents. The
 * IntentFilter it is registered with decides what triggers it; BaseActivity registers it locally
 * for "force_upload_action".
 */
package com.melmefen.xkchrome.base.force;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ForceUploadReceiver extends BroadcastReceiver {

    private final ForceUploadListener listener;

    public ForceUploadReceiver(ForceUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.showKickDialog();
    }

    public final ForceUploadListener getListener() {
        return listener;
    }

}
