// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

/** Global set-up: the downloader every extractor uses and the preferred language/country. */
public final class NewPipe {
    private static Downloader downloader;
    private static Localization preferredLocalization = Localization.DEFAULT;
    private static ContentCountry preferredContentCountry = ContentCountry.DEFAULT;

    private NewPipe() {
    }

    public static void init(final Downloader d, final Localization l, final ContentCountry c) {
        downloader = d;
        setupLocalization(l, c);
    }

    public static void setupLocalization(final Localization l, final ContentCountry c) {
        preferredLocalization = l == null ? Localization.DEFAULT : l;
        // A null country becomes DEFAULT here, whereas the library derives the country from the
        // localization's country code when that code is not empty.
        preferredContentCountry = c == null ? ContentCountry.DEFAULT : c;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static Localization getPreferredLocalization() {
        return preferredLocalization;
    }

    public static ContentCountry getPreferredContentCountry() {
        return preferredContentCountry;
    }

    public static StreamingService getService(final int serviceId) throws ExtractionException {
        for (final StreamingService service : ServiceList.all()) {
            if (service.serviceId == serviceId) {
                return service;
            }
        }
        throw new ExtractionException("There is no service with the id " + serviceId);
    }
}
