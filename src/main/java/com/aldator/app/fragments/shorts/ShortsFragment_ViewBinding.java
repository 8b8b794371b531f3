/*
 * Finds each view that ShortsFragment binds in the inflated layout by its id and assigns it to the
 * field of the same name. ButterKnife's Utils throws when a view is missing or of the wrong type,
 * and the quoted field name goes into that error.
 */
package com.aldator.app.fragments.shorts;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public class ShortsFragment_ViewBinding implements Unbinder {
    public ShortsFragment_ViewBinding(final ShortsFragment target, View source) {
        // findRequiredViewAsType does in one call the find and cast that the other fields do in
        // two steps.
        target.webView = Utils.findRequiredViewAsType(
                source, R.id.webView, "field 'webView'", WebView.class);
        target.progressIndicator = Utils.castView(
                Utils.findRequiredView(source, R.id.progress_indicator, "field 'progressIndicator'"),
                R.id.progress_indicator, "field 'progressIndicator'",
                LinearProgressIndicator.class);
        target.ivShorts = Utils.castView(
                Utils.findRequiredView(source, R.id.shorts, "field 'ivShorts'"), R.id.shorts,
                "field 'ivShorts'", ImageView.class);
        target.closeButton = Utils.castView(
                Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton'"),
                R.id.closeButton, "field 'closeButton'", FloatingActionButton.class);
        target.adViewContainer = Utils.castView(
                Utils.findRequiredView(source, R.id.adViewContainer, "field 'adViewContainer'"),
                R.id.adViewContainer, "field 'adViewContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
