/*
 * Loads the feed as a FeedsInfo by passing the service for serviceId to FeedsInfo.getInfo;
 * getFeedInfo wraps it in a Single, so the load runs on subscription.
 */
package com.aldator.app.util;

import com.aldator.app.fragments.subscription.feeds.FeedsInfo;
import org.schabi.newpipe.extractor.NewPipe;

import java.util.concurrent.Callable;

public final class FeedsInfoCallable implements Callable {
    private final int serviceId;

    public FeedsInfoCallable(final int serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public final Object call() {
        return FeedsInfo.getInfo(NewPipe.getService(this.serviceId));
    }
}
