package com.aldator.app.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class SubscribeMenuDialogFragment_ViewBinding implements Unbinder {
    public final View view7f0a0062;
    public final View view7f0a0283;
    public final View view7f0a03ae;

    /**
     * findRequiredView throws if the layout lacks any of the three ids.
     */
    public SubscribeMenuDialogFragment_ViewBinding(SubscribeMenuDialogFragment subscribeMenuDialogFragment, View view) {
        view7f0a0062 = Utils.findRequiredView(view, R.id.all, "method 'removeIgnoreNotification'");
        // Codes are 0 for all, 1 for none and 2 for unsubscribe. They must match
        // SubscribeMenuDialogFragment_ViewBinding$1.
        view7f0a0062.setOnClickListener(new SubscribeMenuDialogFragment_ViewBinding$1(subscribeMenuDialogFragment, 0));
        view7f0a0283 = Utils.findRequiredView(view, R.id.none, "method 'addIgnoreNotification'");
        view7f0a0283.setOnClickListener(new SubscribeMenuDialogFragment_ViewBinding$1(subscribeMenuDialogFragment, 1));
        view7f0a03ae = Utils.findRequiredView(view, R.id.unsubscribe, "method 'unsubscribe'");
        view7f0a03ae.setOnClickListener(new SubscribeMenuDialogFragment_ViewBinding$1(subscribeMenuDialogFragment, 2));
    }

    @Override
    public void unbind() {
        view7f0a0062.setOnClickListener(null);
        view7f0a0283.setOnClickListener(null);
        view7f0a03ae.setOnClickListener(null);
    }
}
