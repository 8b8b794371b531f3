package com.aldator.app.dialogs;

/**
 * Supplied by whoever opens the menu. Each method runs just before the sheet dismisses.
 */
public interface SubscribeMenuDialogFragment$Listener {
    void addIgnoreNotification();

    void removeIgnoreNotification();

    void unsubscribe();
}
