/*
 * Static preference helpers. setStringPrefs and removePrefs get the default preferences from a
 * context. The muted-channel methods use the static settings field directly, so it must be
 * assigned before they run. Each change to the muted set reads a copy, edits it and writes it back
 * with apply.
 */
package com.aldator.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/** The app's preferences: plain writes, and the set of channels whose notifications are muted. */
public final class Utils {
    private static final String IGNORED_CHANNELS = "ignore_notification_channels";
    /** The default preferences, set by App.onCreate. */
    public static SharedPreferences settings;

    private Utils() {
    }

    /**
     * Returns null until settings has been assigned.
     */
    public static SharedPreferences getSettings() {
        return settings;
    }

    public static void setStringPrefs(final Context context, final String key, final String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void removePrefs(final Context context, final String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    public static boolean isChannelNotificationIgnorable(final String channelId) {
        return ignoredChannels().contains(channelId);
    }

    public static void addIgnoreNotificationChannel(final String channelId) {
        final Set<String> channels = ignoredChannels();
        // Adding a channel that is already muted leaves the set unchanged, and so does removing
        // one that isn't there.
        channels.add(channelId);
        settings.edit().putStringSet(IGNORED_CHANNELS, channels).apply();
    }

    public static void removeIgnoreNotificationChannel(final String channelId) {
        final Set<String> channels = ignoredChannels();
        channels.remove(channelId);
        settings.edit().putStringSet(IGNORED_CHANNELS, channels).apply();
    }

    private static Set<String> ignoredChannels() {
        // Returns a copy because the set from getStringSet must not be modified in place. A
        // missing key gives an empty set.
        return new HashSet<>(settings.getStringSet(IGNORED_CHANNELS, new HashSet<>()));
    }
}
