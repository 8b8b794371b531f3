// Stand-in for cronet-okhttp's class of this name, written from the project's calls. cronet-okhttp is served,
// but it needs a Cronet engine, and none is served; this one hands every call on to the engine's OkHttpClient.
package com.google.net.cronet.okhttptransport;

import org.chromium.net.CronetEngine;

import okhttp3.Call;
import okhttp3.Request;

/** OkHttp's call factory over a CronetEngine. */
public final class CronetCallFactory implements Call.Factory {
    private final CronetEngine engine;

    private CronetCallFactory(final CronetEngine engine) {
        this.engine = engine;
    }

    public static Builder newBuilder(final CronetEngine engine) {
        return new Builder(engine);
    }

    @Override
    public Call newCall(final Request request) {
        return engine.okHttpClient().newCall(request);
    }

    public static final class Builder {
        private final CronetEngine engine;

        Builder(final CronetEngine engine) {
            this.engine = engine;
        }

        public CronetCallFactory build() {
            return new CronetCallFactory(engine);
        }
    }
}
