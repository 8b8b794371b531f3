/*
 * Callable with two jobs, chosen by which constructor is used: a stream-info cache lookup, or
 * loading one more page of comments. The (serviceId, url) constructor sets kind 0. Its call()
 * looks the stream up in InfoCache's shared LruCache and returns a Maybe that holds the cached
 * Info or is empty; getStreamInfo defers this and concatenates it ahead of a network load. The
 * (serviceId, commentsInfo, page) constructor sets kind 1, and its call() asks the service's
 * comments extractor for the given Page.
 */
package com.aldator.app.util;

import androidx.collection.LruCache;

import org.schabi.newpipe.extractor.NewPipe;

import io.reactivex.internal.operators.maybe.MaybeEmpty;
import io.reactivex.internal.operators.maybe.MaybeJust;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Callable;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.comments.CommentsInfo;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

public final class CacheLookupOrCommentsPage implements Callable {
    /**
     * Holds the InfoType for a lookup or the Page for a comments load; call() reads it back with
     * the cast that matches kind.
     */
    private final Serializable extra;
    /**
     * 0 selects the cache lookup; any other value takes the comments-page branch in call().
     */
    private final int kind;
    /**
     * The stream URL for kind 0, the CommentsInfo for kind 1.
     */
    private final Serializable payload;
    private final int serviceId;

    public CacheLookupOrCommentsPage(final int serviceId,
                                     final String url) {
        this.kind = 0;
        this.serviceId = serviceId;
        this.payload = url;
        this.extra = InfoItem.InfoType.STREAM;
    }

    public CacheLookupOrCommentsPage(final int serviceId,
                                     final CommentsInfo commentsInfo,
                                     final Page page) {
        this.kind = 1;
        this.serviceId = serviceId;
        this.payload = commentsInfo;
        this.extra = page;
    }

    @Override
    public final Object call() throws IOException, ExtractionException {
        switch (this.kind) {
            case 0: {
                final String url = (String) this.payload;
                final InfoItem.InfoType infoType = (InfoItem.InfoType) this.extra;
                final LruCache lruCache = InfoCache.lruCache;
                Info info;
                // Locks the shared cache so the read, the expiry check and the removal cannot
                // interleave with CacheStoreConsumer or clearStreamCache, which lock the same
                // object.
                synchronized (lruCache) {
                    final String key = InfoCache.keyOf(this.serviceId, url, infoType);
                    final InfoCache.CacheData data = (InfoCache.CacheData) lruCache.get(key);
                    info = null;
                    if (data != null) {
                        // Expired entries are dropped instead of returned
                        if (System.currentTimeMillis() > data.expireTimestamp) {
                            lruCache.remove(key);
                        } else {
                            info = data.info;
                        }
                    }
                }
                // Returning a Maybe source rather than the Info lets Maybe.defer run this lookup
                // on each subscription. A miss or an expired entry gives an empty Maybe, so the
                // concatenated network load runs next.
                return info != null ? new MaybeJust(info) : MaybeEmpty.INSTANCE;
            }
            default: {
                // Rebuilds the comments link handler from the CommentsInfo's URL, then fetches
                // only the requested Page; earlier pages are not fetched again.
                final StreamingService service = NewPipe.getService(this.serviceId);
                final String url = ((CommentsInfo) this.payload).getUrl();
                final ListLinkHandlerFactory commentsLHFactory = service.getCommentsLHFactory();
                return (commentsLHFactory == null ? null
                        : service.getCommentsExtractor(commentsLHFactory.fromUrl(url))).getPage((Page) this.extra);
            }
        }
    }
}
