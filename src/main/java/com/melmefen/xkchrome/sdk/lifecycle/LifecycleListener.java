/*
 * Callbacks that mirror the fragment lifecycle methods. LifecycleEmptyFragment calls each one
 * right after the matching super call, and onActivityResult passes its arguments on unchanged.
 */
package com.melmefen.xkchrome.sdk.lifecycle;

import android.content.Intent;

/**
 * Host activity lifecycle callbacks, forwarded by LifecycleEmptyFragment.
 */
public interface LifecycleListener {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
