package com.aldator.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.IllformedLocaleException;
import java.util.Locale;
import java.util.Optional;

/** The content language and country: stored once from the device's locale, then read back. */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    /** Stores the device's language and country under language_code and country_code if unset. */
    public static void setCountryAndLanguageCode(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("language_code")) {
            editor.putString("language_code", Locale.getDefault().getLanguage());
        }
        if (!prefs.contains("country_code")) {
            editor.putString("country_code", Locale.getDefault().getCountry());
        }
        editor.apply();
    }

    /** The locale of a BCP 47 tag; empty when the tag is blank or malformed. */
    public static Optional<Locale> forLanguageTag(final String tag) {
        if (TextUtils.isEmpty(tag)) {
            return Optional.empty();
        }
        try {
            final Locale locale = new Locale.Builder().setLanguageTag(tag).build();
            return locale.getLanguage().isEmpty() ? Optional.empty() : Optional.of(locale);
        } catch (final IllformedLocaleException e) {
            return Optional.empty();
        }
    }
}
