// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.localization;

import java.io.Serializable;
import java.util.Objects;

/** Country whose content is asked for (the "gl" request field). */
public class ContentCountry implements Serializable {
    public static final ContentCountry DEFAULT = new ContentCountry("GB");

    private final String countryCode;

    public ContentCountry(final String countryCode) {
        this.countryCode = countryCode == null ? "" : countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ContentCountry && countryCode.equals(((ContentCountry) o).countryCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryCode);
    }

    @Override
    public String toString() {
        return "ContentCountry[" + countryCode + "]";
    }
}
