/*
 * Binds the toolbar field of AllSubscriptionsFragment to the view with id default_toolbar.
 * ButterKnife's Utils throws when that view is missing or is not a Toolbar.
 */
package com.aldator.app.fragments.subscription;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class AllSubscriptionsFragment_ViewBinding implements Unbinder {
    public AllSubscriptionsFragment_ViewBinding(final AllSubscriptionsFragment target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(
                source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
