/*
 * Side-effect step attached with doOnSuccess after a fresh stream load. It writes the loaded Info
 * into InfoCache's shared LruCache under the key built from service id, URL and the STREAM type,
 * replacing any entry already there, and it locks the same cache object that lookups and clears
 * lock.
 */
package com.aldator.app.util;

import androidx.collection.LruCache;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;

public final class CacheStoreConsumer implements Consumer {
    private final Object extra;
    private final Object payload;
    private final int serviceId;

    /**
     * Constructor used by getStreamInfo; the key parts stored here match those
     * CacheLookupOrCommentsPage uses, so a later lookup finds the entry.
     */
    public CacheStoreConsumer(final int serviceId,
                              final String url) {
        this.serviceId = serviceId;
        this.payload = url;
        this.extra = InfoItem.InfoType.STREAM;
    }

    public CacheStoreConsumer(final AnalyticsListener.EventTime eventTime,
                              final MediaItem mediaItem,
                              final int playbackState) {
        this.payload = eventTime;
        this.extra = mediaItem;
        this.serviceId = playbackState;
    }

    @Override
    public void accept(Object item) {
        String url = (String) this.payload;
        InfoItem.InfoType type = (InfoItem.InfoType) this.extra;
        Info info = (Info) item;
        // Cached entries stay valid for one hour
        long expirationMillis = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.HOURS);
        LruCache lruCache = InfoCache.lruCache;
        // The one-hour duration is handed to CacheData. CacheLookupOrCommentsPage later treats the
        // entry as expired once the clock passes its expireTimestamp.
        synchronized (lruCache) {
            InfoCache.CacheData data = new InfoCache.CacheData(info, expirationMillis);
            lruCache.put(InfoCache.keyOf(serviceId, url, type), data);
        }
    }
}
