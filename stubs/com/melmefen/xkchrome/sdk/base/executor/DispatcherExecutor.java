// Stand-in for the launch-starter library's DispatcherExecutor (library not served): two shared
// thread pools, a bounded one for CPU work and an unbounded one for blocking IO.
package com.melmefen.xkchrome.sdk.base.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DispatcherExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CPU_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 5));

    private static final ThreadPoolExecutor CPU_EXECUTOR;
    private static final ThreadPoolExecutor IO_EXECUTOR;

    static {
        CPU_EXECUTOR = new ThreadPoolExecutor(CPU_POOL_SIZE, CPU_POOL_SIZE, 5, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), threadFactory("cpu"));
        CPU_EXECUTOR.allowCoreThreadTimeOut(true);
        // The analytics upload thread blocks here for the life of the app, so IO threads are
        // never limited in number.
        IO_EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<>(), threadFactory("io"));
    }

    private DispatcherExecutor() {
    }

    /**
     * Daemon threads, so a pool thread never keeps the process alive on its own.
     */
    private static ThreadFactory threadFactory(String name) {
        AtomicInteger count = new AtomicInteger(1);
        return runnable -> {
            Thread thread = new Thread(runnable, "dispatcher-" + name + "-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        };
    }

    public static ExecutorService getCPUExecutor() {
        return CPU_EXECUTOR;
    }

    public static ExecutorService getIOExecutor() {
        return IO_EXECUTOR;
    }
}
