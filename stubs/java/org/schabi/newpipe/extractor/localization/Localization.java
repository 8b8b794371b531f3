// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.localization;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

/** Language (and optional country) used for the "hl" request field and Accept-Language. */
public class Localization implements Serializable {
    public static final Localization DEFAULT = new Localization("en", "GB");

    private final String languageCode;
    private final String countryCode;

    public Localization(final String languageCode, final String countryCode) {
        this.languageCode = Objects.requireNonNull(languageCode, "languageCode is null");
        this.countryCode = countryCode == null ? "" : countryCode;
    }

    public Localization(final String languageCode) {
        this(languageCode, "");
    }

    public static Localization fromLocale(final Locale locale) {
        return new Localization(locale.getLanguage(), locale.getCountry());
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /** "en" or "en-GB". */
    public String getLocalizationCode() {
        return countryCode.isEmpty() ? languageCode : languageCode + "-" + countryCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Localization)) {
            return false;
        }
        final Localization other = (Localization) o;
        return languageCode.equals(other.languageCode) && countryCode.equals(other.countryCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(languageCode, countryCode);
    }

    @Override
    public String toString() {
        return "Localization[" + getLocalizationCode() + "]";
    }
}
