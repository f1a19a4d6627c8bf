/*
 * Binds to the main looper in its constructor, so codes posted from the upload thread are decoded
 * and passed to the listener on the UI thread, in the order they were sent.
 */
package com.melmefen.xkchrome.sdk.agent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Turns CommunicationThread's message codes into listener calls on the main looper: 0 ready,
 * 1 ended, 2, 3 and 4 failed. The message's obj is the thread.
 */
public class CommunicationListenerHandler extends Handler {
    private final CommunicationListener mListener;

    public CommunicationListenerHandler(CommunicationListener listener) {
        super(Looper.getMainLooper());
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // With a null listener every message is dropped and no callback runs.
        if (mListener == null) {
            return;
        }
        // The cast expects obj to be a CommunicationThread or null. Any other object throws
        // ClassCastException here.
        CommunicationThread client = (CommunicationThread) msg.obj;
        switch (msg.what) {
            case 0:
                mListener.onCommunicationReady(client);
                break;
            case 1:
                mListener.onCommunicationEnded(client);
                break;
            case 2:
                mListener.onCommunicationFailed(client, CommunicationError.NOT_READY);
                break;
            case 3:
                mListener.onCommunicationFailed(client, CommunicationError.IO_ERROR);
                break;
            case 4:
                mListener.onCommunicationFailed(client, CommunicationError.INTERRUPTED);
                break;
            // Codes outside 0 to 4 are ignored without calling the listener.
            default:
                break;
        }
    }
}
