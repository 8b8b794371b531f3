/*
 * Looks up the three subscription menu buttons in the inflated layout and gives each one a click
 * listener carrying the action code that SubscribeMenuClickListener maps to a fragment method.
 * unbind removes all three listeners so the views no longer reach the fragment.
 */
package com.aldator.app.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class SubscribeMenuDialogFragment_ViewBinding implements Unbinder {
    public final View allView;
    public final View noneView;
    public final View unsubscribeView;

    public SubscribeMenuDialogFragment_ViewBinding(SubscribeMenuDialogFragment subscribeMenuDialogFragment, View view) {
        // findRequiredView fails if the id is missing, and the text names the bound method in that
        // error.
        allView = Utils.findRequiredView(view, R.id.all, "method 'removeIgnoreNotification'");
        // Codes are 0 for all, 1 for none and 2 for unsubscribe. They must match
        // SubscribeMenuClickListener.
        allView.setOnClickListener(new SubscribeMenuClickListener(subscribeMenuDialogFragment, 0));
        noneView = Utils.findRequiredView(view, R.id.none, "method 'addIgnoreNotification'");
        noneView.setOnClickListener(new SubscribeMenuClickListener(subscribeMenuDialogFragment, 1));
        unsubscribeView = Utils.findRequiredView(view, R.id.unsubscribe, "method 'unsubscribe'");
        unsubscribeView.setOnClickListener(new SubscribeMenuClickListener(subscribeMenuDialogFragment, 2));
    }

    @Override
    public void unbind() {
        allView.setOnClickListener(null);
        noneView.setOnClickListener(null);
        unsubscribeView.setOnClickListener(null);
    }
}
