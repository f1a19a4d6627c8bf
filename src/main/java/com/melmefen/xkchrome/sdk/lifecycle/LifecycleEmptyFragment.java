/*
 * Each lifecycle override calls super first and then forwards to the one listener set through
 * setLifecycleListener. The listener follows the fragment's own lifecycle, which tracks the host
 * activity. A listener set after the fragment has started misses the callbacks that came before.
 */
package com.melmefen.xkchrome.sdk.lifecycle;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * A fragment without a view, added to the host activity only to pass its lifecycle on to one
 * listener. Callbacks that arrive while no listener is set are dropped.
 */
public class LifecycleEmptyFragment extends Fragment {
    /**
     * Holds at most one listener; calling setLifecycleListener again replaces the previous one.
     */
    private LifecycleListener mLifecycleListener;

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        mLifecycleListener = lifecycleListener;
    }

    @Override
    public void onStart() {
        // super comes first because the fragment framework throws when an override of these
        // methods skips the super call.
        super.onStart();
        if (mLifecycleListener != null) {
            mLifecycleListener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLifecycleListener != null) {
            mLifecycleListener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLifecycleListener != null) {
            mLifecycleListener.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLifecycleListener != null) {
            mLifecycleListener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is not cleared here, so the fragment keeps its reference after onDestroy.
        super.onDestroy();
        if (mLifecycleListener != null) {
            mLifecycleListener.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLifecycleListener != null) {
            mLifecycleListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
