/*
 * Chooses a Platform once, when the class loads: on Android its executor posts to the main thread
 * through a Handler, and elsewhere it gets a cached thread pool. execute and executeDelayed always
 * dispatch through the shared singleton, not through the receiver. Off Android, the delayed path
 * blocks the caller for the whole delay before handing the task off.
 */
package com.melmefen.xkchrome.base.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Platform-specific methods.
 */
public class Platform {

    private static final Platform PLATFORM = new Platform.PlatformHolder().findPlatform();

    private Platform() {
    }

    public static Platform get() {
        return PLATFORM;
    }

    /**
     * Each call builds a new cached thread pool.
     */
    private Executor defaultCallbackExecutor() {

        return Executors.newCachedThreadPool();

    }


    public final void execute(Runnable runnable) {

        // The cast is needed because the base defaultCallbackExecutor is private, so Android's
        // public method of the same name does not override it; calling it on the base type would
        // reach the thread pool.
        if (PLATFORM instanceof Platform.Android) {

            Platform.Android android = (Platform.Android) PLATFORM;
            android.defaultCallbackExecutor().execute(runnable);

        } else {
            PLATFORM.defaultCallbackExecutor().execute(runnable);
        }
    }

    /**
     * The delay is in milliseconds on both paths, because it goes to Handler.postDelayed or to
     * Thread.sleep.
     */
    public void executeDelayed(Runnable runnable, int delayed) {

        if (PLATFORM instanceof Platform.Android) {

            Platform.Android android = (Platform.Android) PLATFORM;
            android.defaultCallbackExecutor().executeDelayed(runnable, delayed);

        } else {

            // The calling thread sleeps for the full delay; if it is interrupted, the stack trace
            // is printed and the task still runs at once.
            try {
                Thread.sleep(delayed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PLATFORM.defaultCallbackExecutor().execute(runnable);
        }

    }

    private static final class PlatformHolder {
        private Platform findPlatform() {
            try {

                // Loading android.os.Build succeeds only on an Android runtime, and that result
                // decides the platform.
                Class.forName("android.os.Build");

                return new Android();

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return new Platform();
        }
    }

    private static final class Android extends Platform {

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

}
