/*
 * Ties a plain View to its host activity's lifecycle through a tagged fragment that has no view of
 * its own. When the view first reaches a window, the helper climbs from the view to a
 * FragmentActivity, then finds or adds the fragment and hands it originLifecycleListener. That
 * bridge logs each callback and forwards it to whatever listener the caller set through
 * setLifecycleListener. bindToLifecycle reports CREATE until the forwarded onDestroy switches it
 * to DESTROY.
 */
package com.melmefen.xkchrome.sdk.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melmefen.xkchrome.base.lifecycle.LifecycleEvent;
import com.melmefen.xkchrome.base.lifecycle.LifecycleProvider;
import com.elvishew.xlog.XLog;

public class LifecycleHelper implements LifecycleProvider {
    private static final String TAG = "LifecycleHelper";
    /**
     * Only two states are ever held here: CREATE from construction and DESTROY after onDestroy,
     * and no other callback changes it.
     */
    private LifecycleEvent lifecycleEvent = LifecycleEvent.CREATE;
    // 抽象视图的view
    private View view;
    private LifecycleEmptyFragment lifecycleEmptyFragment;
    private LifecycleListener lifecycleListener;
    /**
     * Fixed bridge registered on the fragment; it reads lifecycleListener on each call, so a
     * listener set or replaced later still receives events, and with none set events are only
     * logged.
     */
    private LifecycleListener originLifecycleListener = new LifecycleListener() {
        @Override
        public void onStart() {
            XLog.d("LifecycleHelper onStart()");
            if (null != lifecycleListener) {
                lifecycleListener.onStart();
            }
        }

        @Override
        public void onResume() {
            XLog.d("LifecycleHelper onResume()");
            if (null != lifecycleListener) {
                lifecycleListener.onResume();
            }
        }

        @Override
        public void onPause() {
            XLog.d("LifecycleHelper onPause()");
            if (null != lifecycleListener){
                lifecycleListener.onPause();
            }
        }

        @Override
        public void onStop() {
            XLog.d("LifecycleHelper onStop()");
            if (null != lifecycleListener){
                lifecycleListener.onStop();
            }
        }

        @Override
        public void onDestroy() {
            XLog.d("LifecycleHelper onDestroy()");
            if (null != lifecycleListener){
                lifecycleListener.onDestroy();
            }
            // Set after forwarding, so the caller's onDestroy still sees bindToLifecycle return
            // CREATE.
            lifecycleEvent = LifecycleEvent.DESTROY;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (null != lifecycleListener) {
                lifecycleListener.onActivityResult(requestCode, resultCode, data);
            }
        }
    };

    public LifecycleHelper(View view) {
        // With a null view no attach listener is registered, so no fragment is ever bound and
        // getActivity returns null.
        if (null == view) {
            XLog.e("Init LifecycleHelper failed. view is null.");
            return;
        }
        this.view = view;
        // Fragment lookup waits until the view is attached; until then getLifecycleEmptyFragment
        // returns null and no events arrive.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                FragmentActivity activity = getActivity();
                if (null == activity) {
                    XLog.e("Init LifecycleHelper failed. Cannot get activity.");
                    return;
                }
                lifecycleEmptyFragment = getLifecycleEmptyFragment(activity);
                lifecycleEmptyFragment.setLifecycleListener(originLifecycleListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing the listener on the first detach means the fragment binding happens at
                // most once, on the first attach.
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

    public FragmentActivity getActivity() {
        if (null == view) {
            return null;
        }
        FragmentActivity activity = null;
        // Climbs the parent chain until a view's context is an Activity; an Activity that is not a
        // FragmentActivity ends the walk with null, as does reaching a parent that is not a View.
        do {
            Context context = view.getContext();
            if (context instanceof Activity) {
                if (context instanceof FragmentActivity) {
                    activity = (FragmentActivity) context;
                }
                break;
            } else {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
        } while (view != null);
        return activity;
    }

    private LifecycleEmptyFragment getLifecycleEmptyFragment(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        return getLifeListenerFragment(fm);
    }

    private LifecycleEmptyFragment getLifeListenerFragment(FragmentManager fm) {
        // The fixed tag lets every helper in the same activity reuse one fragment instead of
        // adding another.
        LifecycleEmptyFragment listenerFragment = (LifecycleEmptyFragment) fm.findFragmentByTag("FeedView");
        if (listenerFragment == null) {
            listenerFragment = new LifecycleEmptyFragment();
            fm.beginTransaction()
            .add(listenerFragment, "FeedView")
            .commitAllowingStateLoss();
        }
        return listenerFragment;
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public LifecycleEvent bindToLifecycle() {
        return lifecycleEvent;
    }

    public LifecycleEmptyFragment getLifecycleEmptyFragment() {
        return lifecycleEmptyFragment;
    }
}
