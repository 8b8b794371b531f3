/*
 * Fills LoginFragment's toolbar, webView and progressIndicator fields from the inflated layout
 * when ButterKnife.bind runs in onCreateView. Each lookup throws if its id is absent or its view
 * has a different type, so a layout lacking any of the three fails at bind time.
 */
package com.aldator.app.fragments.login;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public class LoginFragment_ViewBinding implements Unbinder {
    public LoginFragment_ViewBinding(LoginFragment target, View view) {
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
        target.webView = Utils.castView(Utils.findRequiredView(view, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'", WebView.class);
        target.progressIndicator = Utils.castView(Utils.findRequiredView(view, R.id.progress_indicator, "field 'progressIndicator'"), R.id.progress_indicator, "field 'progressIndicator'", LinearProgressIndicator.class);
    }

    public void unbind() {
    }
}
