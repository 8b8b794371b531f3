/*
 * Loads and pages a YouTube browse listing in one of two modes. Mode 0 posts a home feed request
 * as a visitor and collects videos from a rich grid. Other modes post a channel tab request and
 * collect playlists from a grid. onFetchPage must run first, because it stores browseResponse,
 * which getInitialPage and the channel branch of getName read. The two collect methods fill a
 * collector and return the continuation entry, which getNextPageFrom or
 * getNextPageFromWithoutVisitorData turns into the next Page for getPage. visitorData is shared
 * state: mode 0 keeps visitor data in it, while the channel path stores the channel title there
 * and passes it to the playlist items.
 */
package com.aldator.app.fragments.home;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.fragments.channel.playlists.ChannelPlaylistInfoItemExtractor;
import com.aldator.app.retrofit.ExtractorUtils;
import com.aldator.app.util.Constants;
import com.aldator.app.util.ExtractorHelper;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonBuilder;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonWriter;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;


import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.localization.TimeAgoParser;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMixOrPlaylistLockupInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamInfoItemExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;
import org.schabi.newpipe.extractor.utils.Utils;


/**
 * The mode is fixed at construction. Only 0 takes the home feed path; 1 and any other value take the
 * channel playlists path.
 */
public final class HomePageExtractor extends ListExtractor {
    /**
     * Stays null until onFetchPage stores the first response; getInitialPage and getName read it
     * without a null check.
     */
    public JsonObject browseResponse;
    /**
     * In mode 0 it is sent with the first request and with each continuation request; in the
     * channel path getInitialPage and getPage overwrite it with the channel title.
     */
    public String visitorData;

    /**
     * With mode 1 visitorData starts empty. Any other value fetches visitor data up front,
     * including values that later take the channel path.
     */
    public HomePageExtractor(StreamingService service, ListLinkHandler linkHandler, int mode) {
        super(service, linkHandler, 0);
        this.mode = mode;
        switch (mode) {
            default:
                this.visitorData = ExtractorUtils.getVisitorData();
                break;

            case 1:
                this.visitorData = "";
                break;
        }
    }

    /**
     * Resets the collector first, so only this array's items end up in it. gridPlaylistRenderer
     * entries become channel playlist items tagged with channelName, playlist lockups become mix
     * or playlist items, and other entries are ignored. If several continuationItemRenderer
     * entries appear, the last one wins, and null means none. Example: [grid, video lockup,
     * continuation] commits one item and returns the continuation.
     */
    public static JsonObject collectStreamsFrom(StreamInfoItemsCollector collector, JsonArray items, String channelName) {
        collector.reset();
        Iterator iterator = items.iterator();
        JsonObject continuation = null;
        while (iterator.hasNext()) {
            JsonObject item = (JsonObject) iterator.next();
            if (item.containsKey("gridPlaylistRenderer")) {
                collector.commit(new ChannelPlaylistInfoItemExtractor(item.getObject("gridPlaylistRenderer"), channelName));
            } else if (item.containsKey("lockupViewModel")) {
                JsonObject lockupViewModel = item.getObject("lockupViewModel");
                // The content type is read with a null default, so a lockup without one, or with
                // any type other than playlist, is skipped.
                if ("LOCKUP_CONTENT_TYPE_PLAYLIST".equals(lockupViewModel.getString("contentType", null))) {
                    collector.commit(new YoutubeMixOrPlaylistLockupInfoItemExtractor(lockupViewModel));
                }
            } else {
                if (item.containsKey("continuationItemRenderer")) {
                    continuation = item.getObject("continuationItemRenderer");
                }
            }
        }
        return continuation;
    }

    /**
     * Works like collectStreamsFrom but builds stream items: gridVideoRenderer entries are used as
     * they are, richItemRenderer entries are unwrapped first, and the last
     * continuationItemRenderer seen is returned, or null if none.
     */
    public static JsonObject collectVideoStreamsFrom(StreamInfoItemsCollector collector, JsonArray videos, TimeAgoParser timeAgoParser) {
        collector.reset();
        Iterator iterator = videos.iterator();
        JsonObject continuation = null;
        while (iterator.hasNext()) {
            JsonObject video = (JsonObject) iterator.next();
            if (video.containsKey("gridVideoRenderer")) {
                collector.commit(new YoutubeStreamInfoItemExtractor(video.getObject("gridVideoRenderer"), timeAgoParser));
            } else if (video.containsKey("richItemRenderer")) {
                // The video data sits two levels down, under content and then videoRenderer.
                collector.commit(new YoutubeStreamInfoItemExtractor(video.getObject("richItemRenderer").getObject("content").getObject("videoRenderer"), timeAgoParser));
            } else {
                if (video.containsKey("continuationItemRenderer")) {
                    continuation = video.getObject("continuationItemRenderer");
                }
            }
        }
        return continuation;
    }

    @Override
    public final InfoItemsPage getInitialPage() {
        Page nextPage;
        switch (mode) {
            case 0:
                StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                TimeAgoParser timeAgoParser = getTimeAgoParser();
                // A visitorData string in the response replaces the constructor's value, so later
                // continuation requests carry the one the server returned; without one the earlier
                // value stays.
                if (browseResponse.getObject("responseContext").containsKey("visitorData")) {
                    if (browseResponse.getObject("responseContext").getString("visitorData", null) != null) {
                        visitorData = browseResponse.getObject("responseContext").getString("visitorData", null);
                    }
                }
                // Both branches locate the tab the same way; only the renderer under its content
                // differs.
                JsonArray tabs = browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer")
                        .getArray("tabs");

                // the selected tab that has content
                JsonObject tabContent = tabs.stream()
                        .filter(JsonObject.class::isInstance)
                        .map(JsonObject.class::cast)
                        .map(jsonObject -> jsonObject.getObject("tabRenderer"))
                        .filter(jsonObject -> jsonObject.getBoolean("selected"))
                        .filter(jsonObject -> jsonObject.has("content"))
                        .findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("Selected tab not found in length = " + tabs.size()));

                JsonObject content = tabContent.getObject("content");
                if (content != null) {
                    JsonObject richGridRenderer = content.getObject("richGridRenderer");
                    // The continuation taken from the grid becomes the next page, built with the
                    // current visitorData.
                    nextPage = getNextPageFrom(collectVideoStreamsFrom(collector, richGridRenderer.getArray("contents"), timeAgoParser), visitorData);
                } else {
                    nextPage = null;
                }
                return new InfoItemsPage(collector, nextPage);

            case 1:
            default:
                // The channel branch uses its own collector, which getPage builds the same way.
                StreamInfoItemsCollector collector_channel = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 3);
                // The channel title is stored here because collectStreamsFrom receives visitorData
                // as the channel name for each playlist; it is null when the title is absent.
                visitorData = browseResponse.getObject("metadata").getObject("channelMetadataRenderer")
                        .getString("title", null);
                JsonArray tabs_channel = browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer")
                        .getArray("tabs");

                // the selected tab that has content
                JsonObject tabContent_channel = tabs_channel.stream()
                        .filter(JsonObject.class::isInstance)
                        .map(JsonObject.class::cast)
                        .map(jsonObject -> jsonObject.getObject("tabRenderer"))
                        .filter(jsonObject -> jsonObject.getBoolean("selected"))
                        .filter(jsonObject -> jsonObject.has("content"))
                        .findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("Selected tab not found in length = " + tabs_channel.size()));

                JsonObject content_channel = tabContent_channel.getObject("content");
                JsonObject continuation;
                if (content_channel != null) {
                    // Only the first section and the first item section inside it are read, and
                    // the grid items must sit there.
                    JsonObject sectionRenderer = content_channel.getObject("sectionListRenderer").getArray("contents").getObject(0);
                    JsonObject itemSectionRenderer = sectionRenderer.getObject("itemSectionRenderer").getArray("contents").getObject(0);
                    JsonArray items = itemSectionRenderer.getObject("gridRenderer").getArray("items");
                    // An empty or absent grid gives a page with no items and no next page.
                    if (items != null && !items.isEmpty()) {
                        continuation = collectStreamsFrom(collector_channel, items,
                                this.visitorData);
                        // Channel continuations are built without visitor data.
                        nextPage = getNextPageFromWithoutVisitorData(continuation);
                    } else {
                        nextPage = null;
                    }
                } else {
                    nextPage = null;
                }
                return new InfoItemsPage(collector_channel, nextPage);
        }
    }

    /**
     * 0 selects the home feed; every other value runs the channel branch of each switch.
     */
    public final int mode;

    @Override
    public final String getName() throws ParsingException {
        // Mode 0 returns a localized string and does not read browseResponse, so it works before
        // the fetch. The channel branch tries three header renderers in a fixed order and takes
        // the first one present. The page header keeps its text under pageTitle rather than title.
        // A missing or empty result throws.
        switch (mode) {
            case 0:
                return App.applicationContext.getString(R.string.home);
            case 1:
            default:
                final JsonObject header = browseResponse.getObject("header");
                String title = null;
                if (header.containsKey("feedTabbedHeaderRenderer")) {
                    JsonObject feedTabbedHeaderRenderer = header.getObject("feedTabbedHeaderRenderer");
                    title = YoutubeParsingHelper.getTextAtKey(feedTabbedHeaderRenderer, "title");

                } else if (header.containsKey("c4TabbedHeaderRenderer")) {
                    JsonObject c4TabbedHeaderRenderer = header.getObject("c4TabbedHeaderRenderer");
                    title = YoutubeParsingHelper.getTextAtKey(c4TabbedHeaderRenderer,
                            "title");
                } else if (header.containsKey("pageHeaderRenderer")) {
                    JsonObject pageHeaderRenderer = header.getObject("pageHeaderRenderer");
                    title = YoutubeParsingHelper.getTextAtKey(pageHeaderRenderer, "pageTitle");
                }
                if (Utils.isNullOrEmpty(title)) {
                    throw new ParsingException("Could not get playlists title");
                }
                return title;
        }
    }

    /**
     * A null or empty continuation means the end of the list, and null is returned. Otherwise the
     * token is posted as the body of a browse request built with visitorData.
     */
    public Page getNextPageFrom(JsonObject continuationItem, String visitorData) {
        if (Utils.isNullOrEmpty(continuationItem)) return null;
        final JsonObject continuationEndpoint = continuationItem.getObject("continuationEndpoint");
        // The token is read from continuationCommand and is written into the body as it is, null
        // included.
        String continuation = continuationEndpoint.getObject("continuationCommand")
                .getString("token", null);
        final JsonBuilder json = ExtractorUtils.prepareDesktopJsonBuilder(getExtractorLocalization(), getExtractorContentCountry(), visitorData);
        json.value("continuation", continuation);
        // The request body is the JSON encoded as UTF-8 bytes; getPage posts these bytes later.
        byte[] body = JsonWriter.string(json.done()).getBytes(StandardCharsets.UTF_8);

        return new Page("https://www.youtube.com/youtubei/v1/" + "browse" + "?key="
                + ExtractorUtils.getKey() + "&prettyPrint=false", body);

    }

    /**
     * Matches getNextPageFrom except that the body carries no visitor data, and the Page is built
     * with null id, ids and cookies and only the URL and body set.
     */
    public Page getNextPageFromWithoutVisitorData(JsonObject continuationItem) {
        if (Utils.isNullOrEmpty(continuationItem)) return null;
        final JsonObject continuationEndpoint = continuationItem.getObject("continuationEndpoint");
        String continuation = continuationEndpoint.getObject("continuationCommand")
                .getString("token", null);
        final JsonBuilder json = ExtractorUtils.prepareDesktopJsonBuilder(getExtractorLocalization(), getExtractorContentCountry());
        json.value("continuation", continuation);
        final byte[] body = JsonWriter.string(json.done()).getBytes(StandardCharsets.UTF_8);
        return new Page("https://www.youtube.com/youtubei/v1/" + "browse" + "?key="
                + ExtractorUtils.getKey() + "&prettyPrint=false", null, null, null, body);

    }

    @Override
    public final InfoItemsPage getPage(Page page) {
        // Each call posts the body stored in the given Page and collects only the items in that
        // response.
        switch (mode) {
            case 0:
                StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                TimeAgoParser timeAgoParser = getTimeAgoParser();
                // Only the first entry of onResponseReceivedActions is read; its continuation
                // items feed the collector.
                final JsonArray continuationResponse = ExtractorUtils.
                        getJsonPostResponse("browse", page.getBody(), getExtractorLocalization())
                        .getArray("onResponseReceivedActions").getObject(0)
                        .getObject("appendContinuationItemsAction").getArray("continuationItems");
                JsonObject continuation = collectVideoStreamsFrom(collector, continuationResponse, timeAgoParser);
                // visitorData is the value getInitialPage left, so each continuation request in
                // the chain carries the same visitor data.
                return new InfoItemsPage(collector, getNextPageFrom(continuation, visitorData));

            case 1:
            default:
                StreamInfoItemsCollector collector_channel = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 3);
                final JsonObject continuationResponse_channel = YoutubeParsingHelper.getJsonPostResponse("browse", page.getBody(
                        ), getExtractorLocalization());
                // Each page refreshes visitorData with the channel title from this response, which
                // the items below then receive; a response without one keeps the title so far.
                visitorData = continuationResponse_channel.getObject("metadata").getObject("channelMetadataRenderer")
                        .getString("title", visitorData);
                JsonArray continuationItems_channel = continuationResponse_channel.getArray("onResponseReceivedActions").getObject(0)
                        .getObject("appendContinuationItemsAction").getArray("continuationItems");
                // Playlists on this page are tagged with the title just read, or with the earlier
                // one if it was absent.
                JsonObject continuation_channel = collectStreamsFrom(collector_channel, continuationItems_channel, this.visitorData);
                // Passing null for the continuation returns a null Page, which ends paging.
                return new InfoItemsPage(collector_channel, getNextPageFromWithoutVisitorData(continuation_channel));
        }
    }

    @Override
    public final void onFetchPage(Downloader downloader) {
        // Only stores the response; parsing waits for getInitialPage and getName, so this call has
        // to come before them.
        switch (mode) {
            case 0:
                final Localization localization = getExtractorLocalization();
                // The home request carries the visitor data from the constructor and asks for the
                // FEwhat_to_watch browse id.
                final JsonBuilder builder = ExtractorUtils.prepareDesktopJsonBuilder(localization, getExtractorContentCountry(), visitorData);
                builder.value("browseId", "FEwhat_to_watch");
                byte[] body = JsonWriter.string(builder.done()).getBytes(StandardCharsets.UTF_8);
                // The home request is posted as a visitor; the channel request below uses the
                // plain post helper.
                browseResponse = ExtractorUtils.getJsonPostResponseAsVisitor("browse", body, localization);
                return;

            case 1:
            default:
                final Localization localization_channel = getExtractorLocalization();
                final JsonBuilder builder_channel = ExtractorUtils.prepareDesktopJsonBuilder(localization_channel, getExtractorContentCountry());
                // The channel id comes from the link handler's original URL, and a fixed params
                // string goes with it in the body.
                builder_channel.value("browseId", ExtractorHelper.getChannelId(linkHandler.getOriginalUrl()));
                builder_channel.value("params", "EglwbGF5bGlzdHPyBgQKAkIA");
                byte[] body_channel = JsonWriter.string(builder_channel.done()).getBytes(StandardCharsets.UTF_8);
                browseResponse = ExtractorUtils.getJsonPostResponse("browse", body_channel, localization_channel);
        }

    }
}
