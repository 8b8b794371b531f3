/*
 * Reads the theme stored under R.string.theme_key in the default shared preferences, falling back
 * to the default theme value, and resolves attributes against a context's current theme. Only a
 * stored value equal to the light key counts as light; any other gives the dark style.
 */
package com.aldator.app.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.StyleRes;
import androidx.preference.PreferenceManager;

import com.aldator.app.R;

/** The light or dark theme chosen in the settings, and values read from the current theme. */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static boolean isLightThemeSelected(final Context context) {
        return context.getString(R.string.light_theme_key).equals(PreferenceManager
                .getDefaultSharedPreferences(context).getString(context.getString(R.string.theme_key),
                        context.getString(R.string.default_theme_value)));
    }

    @StyleRes
    public static int getSettingsThemeStyle(final Context context) {
        return isLightThemeSelected(context) ? R.style.LightTheme : R.style.DarkTheme;
    }

    public static int resolveColorFromAttr(final Context context, @AttrRes final int attr) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // An attribute pointing to a color resource has a nonzero resourceId and is looked up; a
        // literal color has resourceId 0 and sits in data.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    public static int resolveResourceIdFromAttr(final Context context, @AttrRes final int attr) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
