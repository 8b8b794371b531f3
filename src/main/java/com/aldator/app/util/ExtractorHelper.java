/*
 * Static entry points that wrap each network load in an RxJava Single built on a Callable, so the
 * work runs on subscription and failures arrive as errors. Stream info is the only cached result:
 * getStreamInfo reads and writes InfoCache's shared LruCache through CacheLookupOrCommentsPage and
 * CacheStoreConsumer, and clearStreamCache empties it per service. Other loads go straight to
 * InfoLoadCallable, PageLoadCallable or FeedsInfoCallable, whose int kind argument selects what is
 * fetched. URL-to-id helpers and a cause-chain check complete the set.
 */
package com.aldator.app.util;

import androidx.collection.LruCache;

import io.reactivex.Maybe;
import io.reactivex.Single;

import com.aldator.app.fragments.subscription.SubscriptionInfo;
import com.aldator.app.fragments.subscription.feeds.FeedsInfo;

import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.channel.ChannelInfo;
import org.schabi.newpipe.extractor.comments.CommentsInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeChannelLinkHandlerFactory;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory;

public abstract class ExtractorHelper {
    public static final InfoCache cache = InfoCache.INSTANCE;

    /**
     * Returns the cached StreamInfo when a live entry exists; otherwise it loads it with
     * InfoLoadCallable kind 10 and stores the result. With forceReload true the entry is removed
     * first, so the load always reaches the network, and its result is still cached afterwards.
     */
    public static Single getStreamInfo(final int serviceId,
                                                             final String url,
                                                             final boolean forceReload) {
        final InfoItem.InfoType infoType = InfoItem.InfoType.STREAM;
        final Single single =
                Single.fromCallable(new InfoLoadCallable(serviceId, 10, url))
                        .doOnSuccess(new CacheStoreConsumer(serviceId, url));
        final Single maybeCached;
        if (forceReload) {
            final LruCache lruCache = InfoCache.lruCache;
            synchronized (lruCache) {
                lruCache.remove(InfoCache.keyOf(serviceId, url, infoType));
            }
            maybeCached = single;
        } else {
            final CacheLookupOrCommentsPage lookupCallable =
                    new CacheLookupOrCommentsPage(serviceId, url);
            // Deferred so the cache is read at subscription time, not when the Single is built.
            final Maybe cacheHit = Maybe.defer(lookupCallable);
            final Maybe loadFreshIfCacheMiss = single.toMaybe();
            // concatArray subscribes to the network Maybe only after the cache lookup completes
            // empty. firstElement keeps the first value, so a hit is returned as it is, and
            // toSingle turns the result back into a Single.
            maybeCached =
                    Maybe.concatArray(cacheHit, loadFreshIfCacheMiss).firstElement().toSingle();
        }
        return maybeCached;
    }

    /** A stream's first page of comments, always fresh. */
    public static Single<CommentsInfo> getCommentsInfo(final int serviceId, final String url,
                                                       final boolean forceLoad) {
        // Kind 0 makes InfoLoadCallable call CommentsInfo.getInfo with the service and stream URL;
        // later pages come from getMoreCommentItems.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 0, url));
    }

    public static Single<ListExtractor.InfoItemsPage> getMoreCommentItems(final int serviceId,
                                                                         final CommentsInfo info,
                                                                         final Page page) {
        // Takes the Page returned with the previous comments result and runs
        // CacheLookupOrCommentsPage's comments branch for it.
        return Single.fromCallable(new CacheLookupOrCommentsPage(serviceId, info, page));
    }

    /** The account's subscribed channels, to tell whether a channel is among them. */
    public static Single<SubscriptionInfo> getSubscriptionStatus(final int serviceId) {
        return getSubscriptionsInfo(serviceId);
    }

    public static Single<SubscriptionInfo> getSubscriptionsInfo(final int serviceId) {
        // The two-argument constructor with kind 7 fixes the subscriptions-feed URL, and call()
        // builds a SubscriptionInfo from its first page.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 7));
    }

    public static Single<ListExtractor.InfoItemsPage> getMoreSubscriptionsInfo(final int serviceId,
                                                                              final Page page) {
        // The page constructor sets kind 5, whose call() returns the empty items page after
        // checking that the service and the downloader are set.
        return Single.fromCallable(new InfoLoadCallable(serviceId, page));
    }

    /** Always a fresh load: the one caller forces it. */
    public static Single<ChannelInfo> getChannelInfo(final int serviceId, final String url,
                                                     final boolean forceLoad) {
        // Kind 11 runs ChannelInfo.getInfo for the URL.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 11, url));
    }

    /** Remembers the newest stream as last_stream_video_id (NotificationWorker's mark). */
    public static Single<FeedsInfo> getFeedInfo(final int serviceId) {
        // The fetch runs in FeedsInfoCallable; the MergedLambdas(6) step runs on each success
        // before the value reaches the subscriber.
        return Single.fromCallable(new FeedsInfoCallable(serviceId))
                .doOnSuccess(new MergedLambdas(6));
    }

    public static Single<ListExtractor.InfoItemsPage<StreamInfoItem>> getMoreFeedItems(final int serviceId,
                                                                     final Page page) {
        // Kind 10 with no URL makes PageLoadCallable use the subscriptions-feed URL with the feeds
        // link handler factory.
        return Single.fromCallable(new PageLoadCallable(serviceId, page, 10));
    }

    /** The site's suggestions for a query being typed. */
    public static Single<List<String>> suggestionsFor(final int serviceId, final String query) {
        // Kind 15 carries the query in InfoLoadCallable's url field, which call() hands to the
        // suggestion extractor.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 15, query));
    }

    /** Drops the service's cached stream infos; emits how many. */
    public static Single<Integer> clearStreamCache(final int serviceId) {
        return Single.fromCallable(() -> {
            int removed = 0;
            synchronized (InfoCache.lruCache) {
                // Iterates a snapshot of the keys, so removing entries inside the loop does not
                // disturb the map being read. The lock keeps stores and lookups out until the loop
                // ends.
                for (final String key : InfoCache.lruCache.snapshot().keySet()) {
                    // A key is removed when it starts with the service id in decimal and ends with
                    // the STREAM type name.
                    if (key.startsWith(String.valueOf(serviceId))
                            && key.endsWith(InfoItem.InfoType.STREAM.toString())) {
                        InfoCache.lruCache.remove(key);
                        removed++;
                    }
                }
            }
            return removed;
        });
    }

    /** The channel id (UC…) in a channel URL. */
    public static String getChannelId(final String url) {
        return YoutubeChannelLinkHandlerFactory.getInstance().getId(url);
    }

    /** The video id in a stream URL. */
    public static String getVideoId(final String url) {
        // Returns null instead of throwing when the URL is not a recognised stream URL, so callers
        // must handle null.
        try {
            return YoutubeStreamLinkHandlerFactory.getInstance().getId(url);
        } catch (final ParsingException e) {
            return null;
        }
    }

    /**
     * True when the throwable or any cause in its chain is an instance of one of the given
     * classes, subclasses included. Example: a RuntimeException wrapping a SocketTimeoutException,
     * checked against IOException.class, fails on the outer class and matches on the cause. With
     * no classes given, the result is false.
     */
    public static boolean hasAssignableCauseThrowable(Throwable throwable,
                                                      final Class... causesToCompare) {
        final Class throwableFrom = throwable.getClass();
        for (final Class possibleAssignableTo : causesToCompare) {
            if (possibleAssignableTo.isAssignableFrom(throwableFrom)) {
                return true;
            }
        }
        Throwable prevCause = throwable;
        while (true) {
            final Throwable cause = prevCause.getCause();
            // Stops at a null cause or at a throwable that is its own cause, which ends the walk
            // on a self-loop.
            if (cause != null && prevCause != cause) {
                final Class causeFrom = cause.getClass();
                for (final Class possibleAssignableTo : causesToCompare) {
                    if (possibleAssignableTo.isAssignableFrom(causeFrom)) {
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
