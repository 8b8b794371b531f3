package com.aldator.app;

import android.util.Log;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * RxJava's global error handler: a request that fails after its screen went away (undelivered,
 * network or interrupted) is only logged; any other error is a bug and reaches the thread's
 * uncaught-exception handler.
 */
public class NodeErrorHandler implements Consumer<Throwable> {
    private static final String TAG = "NodeErrorHandler";

    @Override
    public void accept(final Throwable throwable) {
        final Throwable error = throwable instanceof UndeliverableException
                ? throwable.getCause() : throwable;
        if (error instanceof IOException
                || error instanceof InterruptedException || error instanceof InterruptedIOException) {
            Log.w(TAG, "Undeliverable error", error);
            return;
        }
        final Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }
}
