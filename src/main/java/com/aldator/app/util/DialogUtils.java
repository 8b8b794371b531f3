/*
 * Shows a two-button Material alert in one call. A null title leaves the dialog without a title
 * line, and each button dismisses the dialog after running its listener, which may be null.
 */
package com.aldator.app.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class DialogUtils {
    private DialogUtils() {
    }

    /** An alert with an optional title, a message and two buttons. */
    public static void show(final Context context, @Nullable final String title, final String message,
                            final String positive, final DialogInterface.OnClickListener onPositive,
                            final String negative, final DialogInterface.OnClickListener onNegative) {
        new MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .show();
    }
}
