package com.aldator.app;

import android.util.Log;

import io.reactivex.functions.Consumer;

import java.io.IOException;

/**
 * RxJava's global error handler: a request that fails after its screen went away (a network or
 * interrupted error anywhere in the cause chain) is only logged; any other error is a bug and
 * reaches the thread's uncaught-exception handler.
 */
public class NodeErrorHandler implements Consumer<Throwable> {
    private static final String TAG = "NodeErrorHandler";

    @Override
    public void accept(final Throwable throwable) {
        for (Throwable error = throwable; error != null; error = error.getCause()) {
            if (error instanceof IOException || error instanceof InterruptedException) {
                Log.w(TAG, "Undeliverable error", throwable);
                return;
            }
        }
        final Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }
}
