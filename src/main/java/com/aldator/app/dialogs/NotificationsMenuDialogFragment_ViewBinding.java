/*
 * Finds the two notification menu views in the inflated layout and stores the channel text view in
 * the fragment's field. It gives each view a click listener that carries its action code. unbind
 * clears both listeners so the views stop calling into the fragment.
 */
package com.aldator.app.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class NotificationsMenuDialogFragment_ViewBinding implements Unbinder {
    public final View turnOffChannelView;
    public final View hideNotificationView;

    public NotificationsMenuDialogFragment_ViewBinding(NotificationsMenuDialogFragment notificationsMenuDialogFragment, View view) {
        // findRequiredView fails if the id is missing from the layout, and the string names the
        // field and method in that error.
        View turnOffView = Utils.findRequiredView(view, R.id.turn_off_notification_channel, "field 'turnOffNotificationChannel' and method 'turnOffNotificationFromChannel'");
        notificationsMenuDialogFragment.turnOffNotificationChannel = (TextView) Utils.castView(turnOffView, R.id.turn_off_notification_channel, "field 'turnOffNotificationChannel'", TextView.class);
        turnOffChannelView = turnOffView;
        // Action 0 turns off the channel and 1 hides the notification. These must match the switch
        // in NotificationsMenuClickListener.
        turnOffChannelView.setOnClickListener(new NotificationsMenuClickListener(notificationsMenuDialogFragment, 0));
        hideNotificationView = Utils.findRequiredView(view, R.id.hide_notification, "method 'hideNotification'");
        hideNotificationView.setOnClickListener(new NotificationsMenuClickListener(notificationsMenuDialogFragment, 1));
    }

    @Override
    public void unbind() {
        // The views are kept in fields so unbind can still reach them after the constructor has
        // run.
        turnOffChannelView.setOnClickListener(null);
        hideNotificationView.setOnClickListener(null);
    }
}
