/*
 * Passes each resource request of the WebView to the WebViewAssetLoader given at construction,
 * which decides what it answers.
 */
package com.aldator.app.util;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewClientCompat;

/** Serves the requests its asset loader handles (the app's own pages) from the APK. */
public class LocalContentWebViewClient extends WebViewClientCompat {
    private final WebViewAssetLoader assetLoader;

    public LocalContentWebViewClient(final WebViewAssetLoader assetLoader) {
        this.assetLoader = assetLoader;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(@NonNull final WebView view,
                                                      @NonNull final WebResourceRequest request) {
        // A null from the loader, when none of its handlers matches the URL, lets the WebView load
        // the request normally.
        return assetLoader.shouldInterceptRequest(request.getUrl());
    }
}
