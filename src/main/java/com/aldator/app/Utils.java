package com.aldator.app;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.util.Collections;

/** The app's preference writes. */
public final class Utils {
    private Utils() {
    }

    public static void setStringPrefs(final Context context, final String key, final String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** Whether the user turned off the new-stream notifications of this channel id. */
    public static boolean isChannelNotificationIgnorable(final String channelId) {
        return PreferenceManager.getDefaultSharedPreferences(App.applicationContext)
                .getStringSet("ignore_notification_channels", Collections.emptySet())
                .contains(channelId);
    }
}
