/*
 * Formats counts, relative times and joined text with the device's default locale. relativeTime
 * builds the shared PrettyTime on first use unless initPrettyTime ran earlier, and
 * localizeStreamCount shortens a count through shortCount before getQuantity puts it into a plural
 * resource.
 */
package com.aldator.app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.aldator.app.R;

import org.ocpsoft.prettytime.PrettyTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Counts, relative times and joined texts as the screens show them. */
public final class Localization {
    private static final String DOT_SEPARATOR = " • ";
    /**
     * Keeps the locale that was current when it was built; a later locale change applies only once
     * initPrettyTime runs again.
     */
    private static PrettyTime prettyTime;

    private Localization() {
    }

    public static void initPrettyTime() {
        prettyTime = new PrettyTime(Locale.getDefault());
    }

    /** "2 days ago". */
    public static String relativeTime(final Calendar calendar) {
        if (prettyTime == null) {
            initPrettyTime();
        }
        return prettyTime.format(calendar);
    }

    /** 1234 → "1.2K", 2500000 → "2.5M". */
    public static String shortCount(final Context context, final long count) {
        // The absolute value picks the suffix, so negatives are abbreviated too: -1500 gives -1.5
        // and "-1.5K".
        final double value = Math.abs(count);
        if (value >= 1_000_000_000) {
            return format(count / 1_000_000_000d) + "B";
        } else if (value >= 1_000_000) {
            return format(count / 1_000_000d) + "M";
        } else if (value >= 1_000) {
            return format(count / 1_000d) + "K";
        }
        return String.valueOf(count);
    }

    private static String format(final double value) {
        // Floors to one decimal instead of rounding, so 1999 gives 1.999, floor(19.99)/10 = 1.9
        // and "1.9". A text ending in "0" loses its last two characters, so 2.0 becomes "2".
        final String text = String.format(Locale.getDefault(), "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith("0") ? text.substring(0, text.length() - 2) : text;
    }

    /** "12 videos", or the zero text. */
    public static String localizeStreamCount(final Context context, final long count) {
        return getQuantity(context, R.plurals.videos, R.string.no_videos, count,
                shortCount(context, count));
    }

    /** The non-empty parts joined with " • ". */
    public static String concatenateStrings(final String... strings) {
        final List<String> parts = new ArrayList<>();
        for (final String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                parts.add(string);
            }
        }
        return TextUtils.join(DOT_SEPARATOR, parts);
    }

    /** The texts run together, as the site splits one message into runs. */
    public static String appendStrings(final List<String> strings) {
        return TextUtils.join("", strings);
    }

    public static String getQuantity(final Context context, @PluralsRes final int pluralId,
                                     @StringRes final int zeroCaseStringId, final long count,
                                     final String formattedCount) {
        // Zero takes its own string instead of a plural form. Above Integer.MAX_VALUE, the
        // quantity that picks the form is clamped, while formattedCount still shows the real
        // count.
        if (count == 0) {
            return context.getString(zeroCaseStringId);
        }
        return context.getResources().getQuantityString(pluralId, (int) Math.min(count, Integer.MAX_VALUE),
                formattedCount);
    }
}
