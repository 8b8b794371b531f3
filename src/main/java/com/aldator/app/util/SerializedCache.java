package com.aldator.app.util;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Hands large objects (a play queue) between screens by key instead of through an Intent. */
public final class SerializedCache {
    private static final Map<String, Serializable> CACHE = new ConcurrentHashMap<>();

    private SerializedCache() {
    }

    /** Keeps the object until {@link #take} and gives its key. */
    public static String put(final Serializable object) {
        final String key = UUID.randomUUID().toString();
        CACHE.put(key, object);
        return key;
    }

    /** The object kept under the key, removed from the cache; null if none. */
    public static Object take(final String key) {
        return CACHE.remove(key);
    }
}
