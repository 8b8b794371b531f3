// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.localization;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns relative dates such as "3 days ago", "Streamed 1 hour ago", "yesterday" into dates, counted
 * back from the moment the parser was made. The site answers in English, so English words are read
 * whatever the localization.
 */
public class TimeAgoParser {
    private static final Pattern AGO = Pattern.compile(
            "(\\d+)\\s*(second|sec|minute|min|hour|hr|day|week|month|year)s?\\b.*\\bago");

    private final OffsetDateTime now;

    /** The localization is not used: the site's answers are read as English. */
    public TimeAgoParser(final Localization localization) {
        this.now = OffsetDateTime.now(ZoneOffset.UTC);
    }

    public DateWrapper parse(final String textualDate) throws ParsingException {
        if (textualDate == null) {
            throw new ParsingException("No date text to parse");
        }
        final String text = textualDate.toLowerCase(Locale.ROOT).trim();
        if (text.contains("just now") || text.equals("now")) {
            return new DateWrapper(now);
        }
        if (text.contains("today")) {
            return new DateWrapper(now.truncatedTo(ChronoUnit.DAYS));
        }
        if (text.contains("yesterday")) {
            return new DateWrapper(now.minusDays(1).truncatedTo(ChronoUnit.DAYS));
        }
        final Matcher m = AGO.matcher(text);
        if (!m.find()) {
            throw new ParsingException("Unable to parse the date: " + textualDate);
        }
        final long amount = Long.parseLong(m.group(1));
        final ChronoUnit unit;
        switch (m.group(2)) {
            case "second": case "sec": unit = ChronoUnit.SECONDS; break;
            case "minute": case "min": unit = ChronoUnit.MINUTES; break;
            case "hour": case "hr": unit = ChronoUnit.HOURS; break;
            case "day": unit = ChronoUnit.DAYS; break;
            case "week": unit = ChronoUnit.WEEKS; break;
            case "month": unit = ChronoUnit.MONTHS; break;
            default: unit = ChronoUnit.YEARS; break;
        }
        OffsetDateTime date = now.minus(amount, unit);
        if (unit.compareTo(ChronoUnit.DAYS) >= 0) {
            date = date.truncatedTo(ChronoUnit.DAYS);
        }
        return new DateWrapper(date);
    }
}
