// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.localization;

import java.io.Serializable;
import java.time.OffsetDateTime;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** A date and whether it is only approximate (parsed from "3 days ago"-style text). */
public class DateWrapper implements Serializable {
    private final OffsetDateTime offsetDateTime;
    private final boolean isApproximation;

    public DateWrapper(final OffsetDateTime offsetDateTime, final boolean isApproximation) {
        this.offsetDateTime = offsetDateTime;
        this.isApproximation = isApproximation;
    }

    public DateWrapper(final OffsetDateTime offsetDateTime) {
        this(offsetDateTime, false);
    }

    public OffsetDateTime offsetDateTime() {
        return offsetDateTime;
    }

    public Calendar date() {
        return GregorianCalendar.from(offsetDateTime.toZonedDateTime());
    }

    public boolean isApproximation() {
        return isApproximation;
    }
}
