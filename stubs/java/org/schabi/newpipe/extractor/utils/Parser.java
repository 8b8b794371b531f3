// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.utils;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Regular-expression helpers. */
public final class Parser {
    private Parser() {
    }

    /** First group of the first match of pattern in input; ParsingException when none. */
    public static String matchGroup1(final String pattern, final String input)
            throws ParsingException {
        final Matcher m = Pattern.compile(pattern).matcher(input == null ? "" : input);
        if (m.find()) {
            return m.group(1);
        }
        throw new ParsingException("Failed to find pattern \"" + pattern + "\"");
    }
}
