/*
 * Forwards a debounced click on the subscription menu to one of three fragment methods, picked by
 * the action code the binding class gave it.
 */
package com.aldator.app.dialogs;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

public final class SubscribeMenuClickListener extends DebouncingOnClickListener {
    public final int actionId;
    public final SubscribeMenuDialogFragment target;

    public SubscribeMenuClickListener(SubscribeMenuDialogFragment subscribeMenuDialogFragment, int actionId) {
        this.actionId = actionId;
        this.target = subscribeMenuDialogFragment;
    }

    public final void doClick(View v) {
        switch (this.actionId) {
            case 0:
                this.target.removeIgnoreNotification();
                return;
            case 1:
                this.target.addIgnoreNotification();
                return;
            // Every code other than 0 and 1, including the binding's 2, unsubscribes.
            default:
                this.target.unsubscribe();
                return;
        }
    }
}
