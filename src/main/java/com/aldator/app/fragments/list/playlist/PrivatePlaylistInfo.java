/*
 * Loads a playlist with one browse request and builds a ListInfo from the response. getInfo posts
 * a JSON body naming the playlist, then reads the title, owner and video count from the header.
 * Each video entry of the first list becomes a stream item. A trailing continuation entry, when
 * present, becomes the next page for later requests. A response without a playlist header raises
 * ContentNotAvailableException instead of giving an empty info.
 */
package com.aldator.app.fragments.list.playlist;

import com.aldator.app.fragments.library.watchlater.WatchLaterItemCollector;
import com.aldator.app.fragments.library.watchlater.WatchLaterItemExtractorMapper;
import com.aldator.app.retrofit.ExtractorUtils;
import com.aldator.app.stream.PlaylistVideoItem;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonWriter;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.localization.TimeAgoParser;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;

/**
 * A playlist read as the signed-in account, so private and unlisted playlists of the account
 * open too.
 */
public final class PrivatePlaylistInfo extends ListInfo {
    private String uploaderName;
    /**
     * -1 marks an unknown count. It stays -1 when the header's count text holds no digits.
     */
    private long streamCount = -1;

    public PrivatePlaylistInfo(final int serviceId, final ListLinkHandler linkHandler, final String name) {
        super(serviceId, linkHandler, name);
    }

    public static PrivatePlaylistInfo getInfo(final StreamingService service, final String url)
            throws ExtractionException {
        final ListLinkHandler linkHandler = service.getPlaylistLHFactory().fromUrl(url);
        final Localization localization = NewPipe.getPreferredLocalization();
        final ContentCountry contentCountry = NewPipe.getPreferredContentCountry();
        // The browse id is the playlist id with the prefix "VL". The body is the desktop JSON
        // context for the preferred localization and country, encoded as UTF-8.
        final byte[] body = JsonWriter.string(ExtractorUtils.prepareDesktopJsonBuilder(localization,
                contentCountry).value("browseId", "VL" + linkHandler.getId()).done())
                .getBytes(StandardCharsets.UTF_8);
        final JsonObject response = ExtractorUtils.getJsonPostResponse("browse", body, localization);
        final JsonObject header = response.getObject("header");
        // A missing header, or one without playlistHeaderRenderer, is reported as unavailable
        // rather than parsed further.
        if (header == null || !header.has("playlistHeaderRenderer")) {
            throw new ContentNotAvailableException("This playlist is not available");
        }
        final JsonObject playlistHeader = header.getObject("playlistHeaderRenderer");
        final PrivatePlaylistInfo info = new PrivatePlaylistInfo(service.getServiceId(), linkHandler,
                YoutubeParsingHelper.getTextFromObject(playlistHeader.getObject("title")));
        info.uploaderName = YoutubeParsingHelper.getTextFromObject(playlistHeader.getObject("ownerText"));
        // Non-digit characters are stripped, so a text such as "1,234 videos" gives "1234" and a
        // count of 1234. A text with no digits gives an empty string and keeps -1.
        final String count = org.schabi.newpipe.extractor.utils.Utils.removeNonDigitCharacters(
                YoutubeParsingHelper.getTextFromObject(playlistHeader.getObject("numVideosText")));
        info.streamCount = count.isEmpty() ? -1 : Long.parseLong(count);
        // The video list is read from the first tab, the first section and the first item section
        // of the two-column browse result.
        final JsonArray contents = response.getObject("contents").getObject("twoColumnBrowseResultsRenderer")
                .getArray("tabs").getObject(0).getObject("tabRenderer").getObject("content")
                .getObject("sectionListRenderer").getArray("contents").getObject(0)
                .getObject("itemSectionRenderer").getArray("contents").getObject(0)
                .getObject("playlistVideoListRenderer").getArray("contents");
        final StreamInfoItemsCollector collector = new PlaylistVideoItem.Collector(service.getServiceId(), null, 0);
        // Only JsonObject entries that hold playlistVideoRenderer are mapped. Entries that the
        // mapper turns into null are dropped, and forEachOrdered keeps the response's order in the
        // collector.
        contents.stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast)
                .filter(item -> item.has("playlistVideoRenderer"))
                .map(new WatchLaterItemExtractorMapper(new TimeAgoParser(localization), 0))
                .filter(Objects::nonNull).forEachOrdered(new WatchLaterItemCollector(collector, 0));
        // The continuation, if any, is the last element of contents. An empty list, or a last
        // entry without continuationItemRenderer, gives a null next page, so the info reports no
        // more items.
        final JsonObject last = contents.isEmpty() ? null : contents.getObject(contents.size() - 1);
        final InfoItemsPage page = new InfoItemsPage(collector, last == null || !last.has("continuationItemRenderer")
                ? null : YoutubeParsingHelper.getContinuationPage("browse", YoutubeParsingHelper
                .getContinuationToken(last.getObject("continuationItemRenderer")), localization,
                contentCountry));
        // The collected items and the continuation go through an InfoItemsPage and are then set on
        // the info. Callers read the first page from getRelatedItems and the continuation from
        // getNextPage.
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    /** The playlist's video count from its header; -1 when the header gives none. */
    public long getStreamCount() {
        return streamCount;
    }
}
