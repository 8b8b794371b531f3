// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.kiosk;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/** The kiosks of a service, each with its link handler factory and extractor maker. */
public class KioskList {
    /** Makes the extractor of one kiosk. */
    public interface KioskExtractorFactory {
        KioskExtractor create(StreamingService service, ListLinkHandler handler, String kioskId);
    }

    private static final class Entry {
        final KioskExtractorFactory extractorFactory;
        final ListLinkHandlerFactory handlerFactory;

        Entry(final KioskExtractorFactory extractorFactory,
              final ListLinkHandlerFactory handlerFactory) {
            this.extractorFactory = extractorFactory;
            this.handlerFactory = handlerFactory;
        }
    }

    private final StreamingService service;
    private final Map<String, Entry> kiosks = new LinkedHashMap<>();

    public KioskList(final StreamingService service) {
        this.service = service;
    }

    public void addKioskEntry(final KioskExtractorFactory extractorFactory,
                              final ListLinkHandlerFactory handlerFactory, final String id) {
        kiosks.put(id, new Entry(extractorFactory, handlerFactory));
    }

    /** The extractor of the kiosk whose factory accepts url. */
    public KioskExtractor getExtractorByUrl(final String url) throws ExtractionException {
        for (final Map.Entry<String, Entry> e : kiosks.entrySet()) {
            final ListLinkHandlerFactory factory = e.getValue().handlerFactory;
            if (factory.acceptUrl(url)) {
                return e.getValue().extractorFactory.create(service, factory.fromUrl(url), e.getKey());
            }
        }
        throw new ExtractionException("Could not find a kiosk that fits to the url: " + url);
    }

    public ListLinkHandlerFactory getListLinkHandlerFactoryByType(final String type) {
        final Entry entry = kiosks.get(type);
        return entry == null ? null : entry.handlerFactory;
    }
}
