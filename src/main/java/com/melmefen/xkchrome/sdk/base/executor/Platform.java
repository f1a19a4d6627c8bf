/*
 * Runs Runnables either on the Android main thread or on a thread pool, choosing once, at class
 * load, by whether android.os.Build can be loaded. execute and executeDelayed always route through
 * the single PLATFORM instance. On Android they post to a Handler bound to the main Looper.
 * Elsewhere they submit to a cached thread pool, and a delayed call there first sleeps on the
 * calling thread.
 */
package com.melmefen.xkchrome.sdk.base.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Platform {

    private static final Platform PLATFORM = new PlatformHolder().findPlatform();

    private Platform() {

    }

    public static Platform get() {
        return PLATFORM;
    }

    private Executor defaultCallbackExecutor() {
        return Executors.newCachedThreadPool();
    }

    public final void execute(Runnable runnable) {
        // Platform's defaultCallbackExecutor is private, so Android's same-named method does not
        // override it; the cast is what selects the main-thread executor.
        if (PLATFORM instanceof Android) {
            ((Android) PLATFORM).defaultCallbackExecutor().execute(runnable);
        } else {
            PLATFORM.defaultCallbackExecutor().execute(runnable);
        }
    }


    public void executeDelayed(Runnable runnable, int delayed) {
        // delayed is in milliseconds for both postDelayed and Thread.sleep.
        if (PLATFORM instanceof Android) {
            ((Android) PLATFORM).defaultCallbackExecutor().executeDelayed(runnable, delayed);
        } else {
            try {
                // Blocks the caller for the full delay; if interrupted, the trace is printed and
                // the runnable is still submitted at once.
                Thread.sleep(delayed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PLATFORM.defaultCallbackExecutor().execute(runnable);
        }
    }


    private static final class Android extends Platform {
        private Android() {
            super();
        }


        public MainThreadExecutor defaultCallbackExecutor() {
            return new MainThreadExecutor();
        }

        public static final class MainThreadExecutor implements Executor {
            private final Handler mainHandler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                mainHandler.post(r);
            }

            public void executeDelayed(Runnable r, int delayed) {
                mainHandler.postDelayed(r, delayed);
            }
        }
    }

    private static final class PlatformHolder {

        private Platform findPlatform() {
            try {
                Class.forName("android.os.Build");
                return new Android();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return new Platform();
        }
    }
}
