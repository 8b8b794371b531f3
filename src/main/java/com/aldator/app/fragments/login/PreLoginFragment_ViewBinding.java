/*
 * Binds PreLoginFragment's toolbar and routes clicks on the sign_in view to onSignIn.
 */
package com.aldator.app.fragments.login;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class PreLoginFragment_ViewBinding implements Unbinder {
    public final View viewSignIn;

    public PreLoginFragment_ViewBinding(PreLoginFragment target, View view) {
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
        this.viewSignIn = Utils.findRequiredView(view, R.id.sign_in, "method 'onSignIn'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable posted
        // to the main thread runs, so a quick double tap opens the login screen once.
        viewSignIn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSignIn();
            }
        });
    }

    public void unbind() {
    }
}
