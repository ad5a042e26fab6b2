/*
 * Runs tasks one at a time, in submission order, on a shared background thread. Each outcome is
 * posted to the main thread: the result goes to onSuccess, and anything thrown by doInBackground
 * goes to onFail.
 */
package com.hikvision.cloud.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for SDK calls that must not overlap; results come back on the main thread.
 */
public class ThreadUtils {

    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void executeBySingle(SimpleTask<T> task) {
        SINGLE.execute(() -> {
            try {
                T result = task.doInBackground();
                MAIN.post(() -> task.onSuccess(result));
            } catch (Throwable e) {
                // Catching Throwable sends errors as well as exceptions to onFail, which by
                // default only logs them.
                MAIN.post(() -> task.onFail(e));
            }
        });
    }

    public abstract static class SimpleTask<T> {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
            Log.e("ThreadUtils", "task failed", t);
        }
    }
}
