// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.localization;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

/** Language used for the "hl" request field. */
public class Localization implements Serializable {
    public static final Localization DEFAULT = new Localization("en");

    private final String languageCode;

    public Localization(final String languageCode) {
        this.languageCode = Objects.requireNonNull(languageCode, "languageCode is null");
    }

    public static Localization fromLocale(final Locale locale) {
        return new Localization(locale.getLanguage());
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
