package com.drasarex.scale;

import android.os.Handler;
import android.os.Looper;

/**
 * A task whose b() runs on a worker thread; its result is handed to c() on the main thread.
 * P is the progress type, which the callers name but never report.
 */
public abstract class BackgroundTask<R, P> {

    protected abstract R b();

    protected void c(R result) {
    }

    public static <R> void execute(final BackgroundTask<R, ?> task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final R result = task.b();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        task.c(result);
                    }
                });
            }
        }).start();
    }
}
