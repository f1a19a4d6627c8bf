/*
 * Forwards every broadcast it receives, whatever its action or extras, to the listener passed at
 * construction by calling showKickDialog; the listener is held for the receiver's lifetime and
 * exposed through getListener.
 */
package com.melmefen.xkchrome.sdk.base.force;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmefen.xkchrome.base.force.ForceUploadListener;

public class ForceUploadReceiver extends BroadcastReceiver {
    private final ForceUploadListener listener;

    public ForceUploadReceiver(ForceUploadListener activity) {
        listener = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.showKickDialog();
    }

    public final ForceUploadListener getListener() {
        return listener;
    }
}
