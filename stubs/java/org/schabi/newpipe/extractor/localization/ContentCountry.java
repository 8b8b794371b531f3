// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.localization;

import java.io.Serializable;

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
}
