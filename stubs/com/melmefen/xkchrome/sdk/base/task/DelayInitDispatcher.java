// Stand-in for the launch-starter library's DelayInitDispatcher (library not served): runs the
// added tasks on the main thread, one each time its message queue goes idle.
package com.melmefen.xkchrome.sdk.base.task;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;
import java.util.Queue;

public class DelayInitDispatcher {
    private final Queue<Runnable> mDelayTasks = new LinkedList<>();

    private final MessageQueue.IdleHandler mIdleHandler = () -> {
        Runnable task = mDelayTasks.poll();
        if (task != null) {
            task.run();
        }
        // Stays registered while tasks remain.
        return !mDelayTasks.isEmpty();
    };

    public DelayInitDispatcher addTask(Runnable task) {
        mDelayTasks.add(task);
        return this;
    }

    public void start() {
        Looper.getMainLooper().getQueue().addIdleHandler(mIdleHandler);
    }
}
