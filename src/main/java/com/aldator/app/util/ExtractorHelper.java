package com.aldator.app.util;

import androidx.collection.LruCache;

import io.reactivex.Maybe;
import io.reactivex.Single;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeChannelLinkHandlerFactory;

/**
 * Wraps stream loading around the shared info cache, and checks exception cause chains against a
 * list of classes.
 */
public abstract class ExtractorHelper {
    public static final InfoCache cache = InfoCache.INSTANCE;

    /**
     * Emits the cached stream info while an unexpired entry exists, otherwise loads it with
     * InfoLoadCallable kind 10.
     */
    public static Single getStreamInfo(final int serviceId,
                                                             final String url,
                                                             final boolean forceReload) {
        final InfoItem.InfoType infoType = InfoItem.InfoType.STREAM;
        // Each successful fresh load is stored under the same service, url and STREAM key that the
        // lookup reads.
        final Single single =
                Single.fromCallable(new InfoLoadCallable(serviceId, 10, url))
                        .doOnSuccess(new CacheStoreConsumer(serviceId, url));
        final Single maybeCached;
        if (forceReload) {
            // A forced reload removes the entry first, so a later non-forced call cannot get the
            // old value back.
            final LruCache lruCache = InfoCache.lruCache;
            synchronized (lruCache) {
                lruCache.remove(InfoCache.keyOf(serviceId, url, infoType));
            }
            maybeCached = single;
        } else {
            final CacheLookupOrCommentsPage lookupCallable =
                    new CacheLookupOrCommentsPage(serviceId, url);
            // Deferred so the cache is read at subscription time, not when this method runs.
            final Maybe cacheHit = Maybe.defer(lookupCallable);
            final Maybe loadFreshIfCacheMiss = single.toMaybe();
            // concatArray subscribes in order and firstElement stops at the first item, so the
            // network load runs only when the lookup completes empty.
            maybeCached =
                    Maybe.concatArray(cacheHit, loadFreshIfCacheMiss).firstElement().toSingle();
        }
        return maybeCached;
    }

    /** The channel id (UC…) in a channel URL. */
    public static String getChannelId(final String url) {
        return YoutubeChannelLinkHandlerFactory.getInstance().getId(url);
    }

    /**
     * throwable must not be null. An empty class list yields false.
     */
    public static boolean hasAssignableCauseThrowable(Throwable throwable,
                                                      final Class... causesToCompare) {
        final Class throwableFrom = throwable.getClass();
        for (final Class possibleAssignabeTo : causesToCompare) {
            if (possibleAssignabeTo.isAssignableFrom(throwableFrom)) {
                return true;
            }
        }
        Throwable prevCause = throwable;
        while (true) {
            final Throwable cause = prevCause.getCause();
            // The walk ends at a null cause or at a cause that returns itself.
            if (cause != null && prevCause != cause) {
                final Class causeFrom = cause.getClass();
                for (final Class possibleAssignabeTo : causesToCompare) {
                    if (possibleAssignabeTo.isAssignableFrom(causeFrom)) {
                        return true;
                    }
                }
                prevCause = cause;
            } else {
                break;
            }
        }
        return false;
    }
}
