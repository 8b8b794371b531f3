// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.localization.TimeAgoParser;

import java.io.IOException;
import java.util.Objects;

/**
 * Reads one page of the site. {@link #fetchPage()} loads it once; the getters read what was
 * loaded. Fields are public because project code reads them directly.
 */
public abstract class Extractor {
    public final StreamingService service;
    public final LinkHandler linkHandler;
    public final Downloader downloader;
    private boolean pageFetched;

    protected Extractor(final StreamingService service, final LinkHandler linkHandler) {
        this.service = Objects.requireNonNull(service, "service is null");
        this.linkHandler = Objects.requireNonNull(linkHandler, "LinkHandler is null");
        this.downloader = Objects.requireNonNull(NewPipe.getDownloader(), "downloader is null");
    }

    /** Loads the page once; an I/O failure is thrown as ExtractionException with the cause. */
    public void fetchPage() throws ExtractionException {
        if (pageFetched) {
            return;
        }
        try {
            onFetchPage(downloader);
        } catch (final IOException e) {
            throw new ExtractionException("Could not fetch " + linkHandler.getUrl(), e);
        }
        pageFetched = true;
    }

    public abstract void onFetchPage(Downloader downloader) throws IOException, ExtractionException;

    protected void assertPageFetched() {
        if (!pageFetched) {
            throw new IllegalStateException("Page is not fetched. Call fetchPage() first");
        }
    }

    public abstract String getName() throws ParsingException;

    public String getId() throws ParsingException {
        return linkHandler.getId();
    }

    public String getUrl() throws ParsingException {
        return linkHandler.getUrl();
    }

    public String getOriginalUrl() throws ParsingException {
        return linkHandler.getOriginalUrl();
    }

    public int getServiceId() {
        return service.serviceId;
    }

    public Localization getExtractorLocalization() {
        return NewPipe.getPreferredLocalization();
    }

    public ContentCountry getExtractorContentCountry() {
        return NewPipe.getPreferredContentCountry();
    }

    public TimeAgoParser getTimeAgoParser() {
        return new TimeAgoParser(getExtractorLocalization());
    }
}
