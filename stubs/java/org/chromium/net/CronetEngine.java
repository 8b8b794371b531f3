// Stand-in for Cronet's class of this name, written from the project's calls. cronet-api is served, but no
// Cronet engine (the embedded or fallback one) is, so the served API can't run; this one hands on to OkHttp.
package org.chromium.net;

import android.content.Context;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * The network stack: here an OkHttpClient. HTTP/2 is OkHttp's own; QUIC, Brotli and an in-memory HTTP
 * cache have no plain OkHttp counterpart, so those settings are taken and not used.
 */
public class CronetEngine {
    private final OkHttpClient client;

    CronetEngine(final OkHttpClient client) {
        this.client = client;
    }

    /** The client every call of this engine goes through (the stand-in's link for CronetCallFactory). */
    public OkHttpClient okHttpClient() {
        return client;
    }

    public static class Builder {
        public static final int HTTP_CACHE_IN_MEMORY = 1;
        private boolean http2 = true;

        public Builder(final Context context) {
        }

        public Builder enableHttp2(final boolean value) {
            http2 = value;
            return this;
        }

        public Builder enableQuic(final boolean value) {
            return this;
        }

        public Builder enableBrotli(final boolean value) {
            return this;
        }

        public Builder enableHttpCache(final int cacheMode, final long maxSize) {
            return this;
        }

        public CronetEngine build() {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (!http2) {
                builder.protocols(List.of(Protocol.HTTP_1_1));
            }
            return new CronetEngine(builder.build());
        }
    }
}
