// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.utils;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small text and collection helpers. */
public final class Utils {
    private static final Pattern MIXED_NUMBER =
            Pattern.compile("([\\d]+(?:[.,]\\d+)?)\\s*([KMB])?", Pattern.CASE_INSENSITIVE);

    private Utils() {
    }

    public static boolean isNullOrEmpty(final String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(final Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(final Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /** "1,234 views" gives "1234". */
    public static String removeNonDigitCharacters(final String s) {
        return s.replaceAll("\\D+", "");
    }

    /**
     * Reads counts written with a K/M/B suffix: "1.2K views" gives 1200, "3M" 3000000, "45" 45.
     * Throws ParsingException when the text has no number.
     */
    public static long mixedNumberWordToLong(final String text) throws ParsingException {
        if (text == null) {
            throw new ParsingException("No number text");
        }
        final Matcher m = MIXED_NUMBER.matcher(text);
        if (!m.find()) {
            throw new ParsingException("No number in \"" + text + "\"");
        }
        final double value = Double.parseDouble(m.group(1).replace(',', '.'));
        final String suffix = m.group(2) == null ? "" : m.group(2).toUpperCase(Locale.ROOT);
        final long factor;
        switch (suffix) {
            case "K": factor = 1_000L; break;
            case "M": factor = 1_000_000L; break;
            case "B": factor = 1_000_000_000L; break;
            default: factor = 1L; break;
        }
        return Math.round(value * factor);
    }
}
