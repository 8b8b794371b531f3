/*
 * Keeps up to 60 extractor Info results in an LRU map keyed by service id, URL and type, each
 * stamped with an expiry time. trimCache and clearCache lock on the map itself.
 */
package com.aldator.app.util

import androidx.collection.LruCache
import org.schabi.newpipe.extractor.Info
import org.schabi.newpipe.extractor.InfoItem

object InfoCache {
  class CacheData(@JvmField val info: Info, ttl: Long) {
    /**
     * Fixed at construction: with ttl 60000 made at time T, the entry expires at T+60000.
     */
    @JvmField val expireTimestamp = System.currentTimeMillis() + ttl
  }

  /** The obtained [Info]s map.
   * key = [keyOf]
   * value = [CacheData]
   */
  @JvmField val lruCache = LruCache<String, CacheData>(60)

  @JvmStatic fun keyOf(serviceId: Int, url: String, type: InfoItem.InfoType): String {
    // Plain concatenation with no separator, e.g. 0, url, STREAM joined end to end.
    return "$serviceId$url$type"
  }

  @JvmStatic fun getInstance(): InfoCache = this

  /** Drops the expired entries. */
  fun trimCache() {
    synchronized(lruCache) { removeStaleCache() }
  }

  /** Clear all stored cache. */
  fun clearCache() {
    // A target size of -1 evicts every entry.
    synchronized(lruCache) { lruCache.trimToSize(-1) }
  }

  fun removeStaleCache() {
    // Removal happens on the live cache while looping over a copy.
    lruCache.snapshot()
      .entries
      .forEach {
        if (it.value?.let { System.currentTimeMillis() > it.expireTimestamp } ==
          true
        ) {
          lruCache.remove(it.key)
        }
      }
  }
}
