/*
 * Forwards a debounced click on the notification menu to the fragment method picked by the action
 * code, which the binding class sets when it creates the listener.
 */
package com.aldator.app.dialogs;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

public final class NotificationsMenuClickListener extends DebouncingOnClickListener {
    public final int actionId;
    public final NotificationsMenuDialogFragment target;

    public NotificationsMenuClickListener(NotificationsMenuDialogFragment notificationsMenuDialogFragment, int actionId) {
        this.actionId = actionId;
        this.target = notificationsMenuDialogFragment;
    }

    public final void doClick(View v) {
        switch (this.actionId) {
            case 0:
                this.target.turnOffNotificationFromChannel();
                return;
            // Any code but 0 hides the notification, so the binding's code 1 ends up here.
            default:
                this.target.hideNotification();
                return;
        }
    }
}
