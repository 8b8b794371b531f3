// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.kiosk.KioskExtractor;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

/** The Trending kiosk, through "browse" with browseId FEtrending. */
public class YoutubeTrendingExtractor extends KioskExtractor {
    private JsonObject response;

    public YoutubeTrendingExtractor(final StreamingService service, final ListLinkHandler linkHandler,
                                    final String kioskId) {
        super(service, linkHandler, kioskId);
    }

    @Override
    public void onFetchPage(final Downloader downloader) throws ExtractionException {
        response = YoutubeParsingHelper.getJsonPostResponse("browse", YoutubeParsingHelper.toBody(
                YoutubeParsingHelper.prepareDesktopJsonBuilder(getExtractorLocalization(),
                        getExtractorContentCountry()).value("browseId", "FEtrending")),
                getExtractorLocalization());
    }

    @Override
    public String getName() {
        assertPageFetched();
        String name = YoutubeParsingHelper.getTextAtKey(
                JsonUtils.getObject(response, "header.feedTabbedHeaderRenderer"), "title");
        if (Utils.isNullOrEmpty(name)) {
            name = YoutubeParsingHelper.getTextAtKey(
                    JsonUtils.getObject(response, "header.pageHeaderRenderer"), "pageTitle");
        }
        // An empty header gives the fixed name "Trending" in this stub, unlike the library's
        // extractor, which throws a ParsingException.
        return Utils.isNullOrEmpty(name) ? "Trending" : name;
    }

    @Override
    public InfoItemsPage getInitialPage() {
        assertPageFetched();
        JsonObject tab = null;
        for (final Object o : JsonUtils.getArrayOrEmpty(response, "contents.twoColumnBrowseResultsRenderer.tabs")) {
            final JsonObject t = JsonUtils.getObject(o, "tabRenderer");
            if (t != null && (tab == null || t.getBoolean("selected"))) {
                tab = t;
                if (t.getBoolean("selected")) {
                    break;
                }
            }
        }
        final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(getServiceId(), null, 0);
        final String token = YoutubeParsingHelper.collectItems(collector,
                JsonUtils.getArray(tab, "content.sectionListRenderer.contents"), getTimeAgoParser());
        return new InfoItemsPage(collector, YoutubeParsingHelper.getContinuationPage("browse", token,
                getExtractorLocalization(), getExtractorContentCountry()));
    }

    @Override
    public InfoItemsPage getPage(final Page page) throws ExtractionException {
        // This stub fetches continuation pages, while the library's trending extractor gives an
        // empty page for any page asked for.
        return YoutubeParsingHelper.getItemsPage(this, page, "browse", "onResponseReceivedActions");
    }
}
