package com.aldator.app;

import android.content.Context;

import androidx.preference.PreferenceManager;

/** The app's preference writes. */
public final class Utils {
    private Utils() {
    }

    public static void setStringPrefs(final Context context, final String key, final String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
