// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.playlist.PlaylistExtractor;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

/** Reads a playlist through "browse" with browseId VL&lt;id&gt;; later pages by continuation. */
public class YoutubePlaylistExtractor extends PlaylistExtractor {
    private JsonObject response;

    public YoutubePlaylistExtractor(final StreamingService service, final ListLinkHandler linkHandler) {
        super(service, linkHandler);
    }

    @Override
    public void onFetchPage(final Downloader downloader) throws ExtractionException {
        response = YoutubeParsingHelper.getJsonPostResponse("browse", YoutubeParsingHelper.toBody(
                YoutubeParsingHelper.prepareDesktopJsonBuilder(getExtractorLocalization(),
                        getExtractorContentCountry()).value("browseId", "VL" + getId())),
                getExtractorLocalization());
        YoutubeHelpers.checkAlerts(response);
    }

    private JsonObject header() {
        return JsonUtils.getObject(response, "header.playlistHeaderRenderer");
    }

    @Override
    public String getName() throws ParsingException {
        assertPageFetched();
        String name = YoutubeParsingHelper.getTextFromObject(JsonUtils.getObject(header(), "title"));
        if (Utils.isNullOrEmpty(name)) {
            name = JsonUtils.getString(response, "metadata.playlistMetadataRenderer.title");
        }
        if (Utils.isNullOrEmpty(name)) {
            throw new ParsingException("Could not get playlist name");
        }
        return name;
    }

    @Override
    public String getUploaderName() {
        // A missing owner gives null in this stub, unlike the library's playlist extractor, which
        // throws a ParsingException when it finds no uploader.
        return JsonUtils.getString(header(), "ownerText.runs.0.text");
    }

    @Override
    public long getStreamCount() {
        final String text = YoutubeParsingHelper.getTextFromObject(
                JsonUtils.getObject(header(), "numVideosText"));
        final String digits = text == null ? "" : Utils.removeNonDigitCharacters(text);
        return digits.isEmpty() ? -1 : Long.parseLong(digits);
    }

    @Override
    public InfoItemsPage getInitialPage() {
        assertPageFetched();
        final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(getServiceId(), null, 0);
        final String token = YoutubeParsingHelper.collectItems(collector, JsonUtils.getArray(response,
                "contents.twoColumnBrowseResultsRenderer.tabs.0.tabRenderer.content.sectionListRenderer"
                        + ".contents.0.itemSectionRenderer.contents.0.playlistVideoListRenderer.contents"),
                getTimeAgoParser());
        return new InfoItemsPage(collector, next(token));
    }

    @Override
    public InfoItemsPage getPage(final Page page) throws ExtractionException {
        return YoutubeParsingHelper.getItemsPage(this, page, "browse", "onResponseReceivedActions");
    }

    private Page next(final String token) {
        return YoutubeParsingHelper.getContinuationPage("browse", token,
                getExtractorLocalization(), getExtractorContentCountry());
    }
}
