// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonBuilder;
import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeSearchQueryHandlerFactory;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;
import org.schabi.newpipe.extractor.utils.JsonUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** Search through "search" {query, params}; later pages by continuation. */
public class YoutubeSearchExtractor extends SearchExtractor {
    private JsonObject response;

    public YoutubeSearchExtractor(final StreamingService service, final SearchQueryHandler handler) {
        super(service, handler);
    }

    @Override
    public void onFetchPage(final Downloader downloader) throws ExtractionException {
        final JsonBuilder<JsonObject> body = YoutubeParsingHelper.prepareDesktopJsonBuilder(
                getExtractorLocalization(), getExtractorContentCountry())
                .value("query", getSearchString());
        final String params = YoutubeSearchQueryHandlerFactory.getSearchParameter(
                ((SearchQueryHandler) linkHandler).getContentFilters());
        if (params != null) {
            body.value("params", URLDecoder.decode(params, StandardCharsets.UTF_8));
        }
        response = YoutubeParsingHelper.getJsonPostResponse("search",
                YoutubeParsingHelper.toBody(body), getExtractorLocalization());
    }

    private com.grack.nanojson.JsonArray sections() {
        return JsonUtils.getArray(response,
                "contents.twoColumnSearchResultsRenderer.primaryContents.sectionListRenderer.contents");
    }

    @Override
    public InfoItemsPage getInitialPage() {
        assertPageFetched();
        final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(getServiceId(), null, 0);
        final String token = YoutubeParsingHelper.collectItems(collector, sections(), getTimeAgoParser());
        return new InfoItemsPage(collector, next(token));
    }

    @Override
    public InfoItemsPage getPage(final Page page) throws ExtractionException {
        return YoutubeParsingHelper.getItemsPage(this, page, "search", "onResponseReceivedCommands");
    }

    private Page next(final String token) {
        return YoutubeParsingHelper.getContinuationPage("search", token,
                getExtractorLocalization(), getExtractorContentCountry());
    }
}
