/*
 * Puts the toolbar and empty-message views from the inflated layout into WatchHistoryFragment's
 * fields when ButterKnife.bind runs. Both lookups are required, so a layout that lacks either id
 * fails at bind time.
 */
package com.aldator.app.fragments.library.history;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class WatchHistoryFragment_ViewBinding implements Unbinder {
    public WatchHistoryFragment_ViewBinding(WatchHistoryFragment watchHistoryFragment, View view) {
        watchHistoryFragment.toolbar = Utils.findRequiredViewAsType(view, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
        watchHistoryFragment.emptyMessage = Utils.castView(Utils.findRequiredView(view, R.id.empty_message, "field 'emptyMessage'"), R.id.empty_message, "field 'emptyMessage'", TextView.class);
    }

    /**
     * Unbinding leaves both fields pointing at the old views.
     */
    @Override
    public void unbind() {
    }
}
