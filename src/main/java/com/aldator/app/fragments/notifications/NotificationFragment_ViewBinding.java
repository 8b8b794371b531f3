/*
 * ButterKnife binder for NotificationFragment: it fills the toolbar and sign-in view fields from
 * the inflated layout and attaches a FragmentClickListener, built with selector 3, to the sign-in
 * button.
 */
package com.aldator.app.fragments.notifications;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;
import com.aldator.app.fragments.home.FragmentClickListener;

public class NotificationFragment_ViewBinding implements Unbinder {
    public final View viewSignIn;

    public NotificationFragment_ViewBinding(NotificationFragment target, View view) {
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
        target.signInStateView = Utils.findRequiredView(view, R.id.sign_in_state_view, "field 'signInStateView'");
        // findRequiredView throws when the layout lacks the id, so fragment_notifications must
        // contain every id bound here.
        viewSignIn = Utils.findRequiredView(view, R.id.button_sign_in, "method 'onSignIn'");
        viewSignIn.setOnClickListener(new FragmentClickListener(target, 3));
    }

    @Override
    public void unbind() {
        // Removing the listener drops the button's reference to the fragment.
        viewSignIn.setOnClickListener(null);
    }
}
