package com.aldator.app.util;

import android.content.Context;
import android.content.Intent;

import com.aldator.app.R;

public final class ShareUtils {
    private ShareUtils() {
    }

    /** Shares the app itself. */
    public static void shareUrl(final Context context) {
        shareUrl(context, context.getString(R.string.share_app_text));
    }

    /** Offers the text to the apps that take shared text. */
    public static void shareUrl(final Context context, final String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_dialog_title)));
    }
}
