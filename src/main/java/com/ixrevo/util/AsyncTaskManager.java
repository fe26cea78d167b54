package com.ixrevo.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs short jobs off the main thread and reports their outcome on the main thread.
 */
public class AsyncTaskManager {

    /**
     * One job: doInBackground runs on a worker thread; onSuccess or onFailure (after its result)
     * then runs on the main thread. Each job gets its own tag number.
     */
    public abstract static class TaskCallback {
        public abstract boolean doInBackground(int taskTag);

        /** Called on the main thread when doInBackground returned true. */
        public void onSuccess(int taskTag) {
        }

        /** Called on the main thread when doInBackground returned false or threw. */
        public void onFailure(int taskTag) {
        }
    }

    private static volatile AsyncTaskManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextTag = new AtomicInteger(1);

    public static AsyncTaskManager getInstance() {
        if (instance == null) {
            synchronized (AsyncTaskManager.class) {
                if (instance == null) {
                    instance = new AsyncTaskManager();
                }
            }
        }
        return instance;
    }

    /** Starts the job and returns its tag. */
    public int submit(final TaskCallback callback) {
        final int tag = nextTag.getAndIncrement();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = callback.doInBackground(tag);
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(tag);
                        } else {
                            callback.onFailure(tag);
                        }
                    }
                });
            }
        });
        return tag;
    }
}
