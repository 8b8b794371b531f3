/*
 * Holds the terms layout's coordinator root and its web view, both handed in by the caller rather
 * than found by id.
 */
package com.aldator.app.databinding;

import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** The views of layout activity_tos. */
public final class ActivityTosBinding {
    public final CoordinatorLayout root;
    public final WebView webView;

    public ActivityTosBinding(final CoordinatorLayout root, final WebView webView) {
        this.root = root;
        this.webView = webView;
    }
}
