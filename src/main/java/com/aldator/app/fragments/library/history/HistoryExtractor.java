/*
 * Lists items from YouTube's internal browse API for one library or channel view, and the integer
 * kind chooses which view. onFetchPage is the only step that sends the first request: it posts a
 * browse body and stores the JSON reply in browseResponse, so it must run before getInitialPage
 * and getName, which read that field. getInitialPage walks the stored JSON in a different way for
 * each kind, commits one item extractor per recognised renderer into a fresh collector, and turns
 * a trailing continuation into a Page that carries a POST body. getPage later sends that body and
 * parses the appended continuation items with the same static collect helpers. For watch history,
 * onFetchPage also saves a feedback token into app preferences.
 */
package com.aldator.app.fragments.library.history;

import androidx.annotation.Nullable;
import androidx.work.WorkManager;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.fragments.channel.shorts.YouTubeShortInfoItemExtractor;
import com.aldator.app.fragments.library.playlists.LibraryPlaylistInfoItemExtractor;
import com.aldator.app.fragments.library.watchlater.WatchLaterItemCollector;
import com.aldator.app.fragments.library.watchlater.WatchLaterItemExtractorMapper;
import com.aldator.app.stream.PlaylistVideoItem;
import com.aldator.app.retrofit.ExtractorUtils;
import com.aldator.app.util.AccountHelper;
import com.aldator.app.util.Constants;
import com.google.common.base.Preconditions;
import com.aldator.app.util.ExtractorHelper;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonBuilder;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.localization.TimeAgoParser;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeChannelInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMixOrPlaylistLockupInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamInfoItemExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

/**
 * Each override switches on kind, and the collect helpers are static, so kinds 2, 3, 4 and the
 * default also reuse them for their continuation pages.
 */
public final class HistoryExtractor extends ListExtractor {

    /**
     * Null until onFetchPage assigns it. Every getInitialPage branch and every header-based
     * getName branch dereferences it, so calling those first fails.
     */
    public JsonObject browseResponse;
    /**
     * Fixed at construction. Each switch in the class dispatches on it, and any value outside 0 to
     * 7 takes the default branch everywhere, so all such values behave like the subscriptions
     * feed.
     */
    public final int kind; // 0 -> watch history, 1 -> subchannels, 2 -> lives, 3 -> shorts, 4 -> videos, 5 -> playlists, 6 -> watch later, 7 -> channels, other -> subscriptions feed

    /**
     * Only stores its arguments; no request is made until onFetchPage runs.
     */
    public HistoryExtractor(final StreamingService service, final LinkHandler linkHandler, final int kind) {
        super(service, linkHandler, 0);
        this.kind = kind;
    }

    @Override
    public InfoItemsPage getInitialPage() throws IOException, ExtractionException {
        // Stays null when a branch finds no items or no continuation, and the returned page then
        // reports that there are no more pages.
        Page nextPage = null;

        switch (kind) {
            // Watch history: the first tab whose content holds a sectionListRenderer is used. If
            // no tab qualifies, a ParsingException is thrown instead of an empty page being
            // returned.
            case 0: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                final TimeAgoParser timeAgoParser = getTimeAgoParser();
                final JsonArray sections = this.browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer").getArray("tabs").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("tabRenderer")).filter(t -> t.containsKey("content")).filter(t -> t.getObject("content").containsKey("sectionListRenderer")).findFirst().orElseThrow(() -> new ParsingException("History details appears to be empty")).getObject("content").getObject("sectionListRenderer").getArray("contents");
                if (sections != null && !sections.isEmpty()) {
                    // Only sections holding an itemSectionRenderer give items, and each item's
                    // videoWithContextRenderer is wrapped. Example: with sections
                    // [itemSection{v1,v2}, itemSection{v3}, continuationItemRenderer], v1, v2 and
                    // v3 are committed in that order, and the third entry becomes the next page.
                    sections.stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).filter(t -> t.has("itemSectionRenderer")).flatMap(t -> t.getObject("itemSectionRenderer").getArray("contents").stream()).filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("videoWithContextRenderer")).forEachOrdered(o -> {
                        final YoutubeStreamInfoItemExtractor extractor = new YoutubeStreamInfoItemExtractor(o, timeAgoParser);
                        collector.commit(extractor);
                    });
                    // The next page comes from the whole sections array, because getNextPageFrom
                    // looks only at its last entry.
                    nextPage = getNextPageFrom(sections);
                }
                return new InfoItemsPage(collector, nextPage);
            }
            // Lives, videos (kind 4), shorts and the subscriptions feed all use the first tab that
            // holds a richGridRenderer. Lives, videos and the feed then parse its contents the
            // same way through collectGridVideos.
            case 2: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                final TimeAgoParser timeAgoParser = getTimeAgoParser();
                final JsonObject content = this.browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer").getArray("tabs").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("tabRenderer")).filter(t -> t.containsKey("content")).filter(t -> t.getObject("content").containsKey("richGridRenderer")).findFirst().orElseThrow(() -> new ParsingException("Lives details appears to be empty")).getObject("content");
                if (content != null) {
                    // collectGridVideos fills the collector and returns the continuation object or
                    // null, and getNextPageFromObject turns null into no next page.
                    nextPage = getNextPageFromObject(collectGridVideos(collector, content.getObject("richGridRenderer").getArray("contents"), timeAgoParser));
                }
                return new InfoItemsPage(collector, nextPage);
            }
            case 4: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                final TimeAgoParser timeAgoParser = getTimeAgoParser();
                final JsonObject content = this.browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer").getArray("tabs").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("tabRenderer")).filter(t -> t.containsKey("content")).filter(t -> t.getObject("content").containsKey("richGridRenderer")).findFirst().orElseThrow(() -> new ParsingException("Videos details appears to be empty")).getObject("content");
                if (content != null) {
                    nextPage = getNextPageFromObject(collectGridVideos(collector, content.getObject("richGridRenderer").getArray("contents"), timeAgoParser));
                }
                return new InfoItemsPage(collector, nextPage);
            }
            // Subchannels: collector argument 1, with items read from a gridRenderer at a fixed
            // position.
            case 1: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 1);
                final JsonObject content = this.browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer").getArray("tabs").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("tabRenderer")).filter(t -> t.containsKey("content")).filter(t -> t.getObject("content").containsKey("sectionListRenderer")).findFirst().orElseThrow(() -> new ParsingException("Subchannels details appears to be empty")).getObject("content");
                if (content != null) {
                    // Takes only the first section and its first item. A grid placed anywhere else
                    // is not read, and an empty items array leaves nextPage null.
                    final JsonArray items = content.getObject("sectionListRenderer").getArray("contents").getObject(0).getObject("itemSectionRenderer").getArray("contents").getObject(0).getObject("gridRenderer").getArray("items");
                    if (items != null && !items.isEmpty()) {
                        nextPage = getNextPageFrom(collectChannels(collector, items));
                    }
                }
                return new InfoItemsPage(collector, nextPage);
            }
            // Playlists: collector argument 3. The list is read from the second section (index 1),
            // inside a shelf's horizontal list.
            case 5: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 3);
                final JsonObject content = this.browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer").getArray("tabs").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("tabRenderer")).filter(t -> t.containsKey("content")).filter(t -> t.getObject("content").containsKey("sectionListRenderer")).findFirst().orElseThrow(() -> new ParsingException("Playlists details appears to be empty")).getObject("content");
                if (content != null) {
                    final JsonArray items = content.getObject("sectionListRenderer").getArray("contents").getObject(1).getObject("itemSectionRenderer").getArray("contents").getObject(0).getObject("shelfRenderer").getObject("content").getObject("horizontalListRenderer").getArray("items");
                    if (items != null && !items.isEmpty()) {
                        // collectPlaylists returns the continuation object, so the JsonObject
                        // overload of getNextPageFrom is chosen here.
                        nextPage = getNextPageFrom(collectPlaylists(collector, items));
                    }
                }
                return new InfoItemsPage(collector, nextPage);
            }
            // Watch later uses PlaylistVideoItem.Collector with the service's own id, and reads
            // the first tab directly instead of searching the tabs.
            case 6: {
                final StreamInfoItemsCollector collector = new PlaylistVideoItem.Collector(service.serviceId, null, 0);
                // Picks the first section whose first itemSectionRenderer entry holds a
                // playlistVideoListRenderer. orElse(null) makes a missing list give an empty page
                // rather than an exception.
                final JsonObject videoList = this.browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer").getArray("tabs").getObject(0).getObject("tabRenderer").getObject("content").getObject("sectionListRenderer").getArray("contents").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("itemSectionRenderer").getArray("contents").getObject(0)).filter(t -> t.containsKey("playlistVideoListRenderer")).findFirst().orElse(null);
                if (videoList != null && videoList.containsKey("playlistVideoListRenderer")) {
                    final JsonArray contents = videoList.getObject("playlistVideoListRenderer").getArray("contents");
                    collectFromVideoList(collector, contents);
                    // Entries without playlistVideoRenderer are skipped by collectFromVideoList,
                    // so a trailing continuation item only feeds the next page.
                    nextPage = getNextPageFrom(contents);
                }
                return new InfoItemsPage(collector, nextPage);
            }
            // Shorts use collectShorts, which wraps shortsLockupViewModel objects instead of video
            // renderers.
            case 3: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                final JsonObject content = this.browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer").getArray("tabs").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("tabRenderer")).filter(t -> t.containsKey("content")).filter(t -> t.getObject("content").containsKey("richGridRenderer")).findFirst().orElseThrow(() -> new ParsingException("Shorts details appears to be empty")).getObject("content");
                if (content != null) {
                    nextPage = getNextPageFromObject(collectShorts(collector, content.getObject("richGridRenderer").getArray("contents")));
                }
                return new InfoItemsPage(collector, nextPage);
            }
            // Channels: collector argument 1, with the first tab holding a sectionListRenderer.
            case 7: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 1);
                final JsonObject content = this.browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer").getArray("tabs").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("tabRenderer")).filter(t -> t.containsKey("content")).filter(t -> t.getObject("content").containsKey("sectionListRenderer")).findFirst().orElseThrow(() -> new ParsingException("Channels details appears to be empty")).getObject("content");
                if (content.containsKey("sectionListRenderer")) {
                    // Flattens every section's shelves into one ordered list: itemSectionRenderer,
                    // then shelfRenderer, then expandedShelfContentsRenderer items, then
                    // channelRenderer.
                    content.getObject("sectionListRenderer").getArray("contents").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).flatMap(t -> t.getObject("itemSectionRenderer").getArray("contents").stream()).filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("shelfRenderer").getObject("content").getObject("expandedShelfContentsRenderer")).flatMap(t -> t.getArray("items").stream()).filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("channelRenderer")).forEachOrdered(o -> {
                        final YoutubeChannelInfoItemExtractor extractor = new YoutubeChannelInfoItemExtractor(o);
                        collector.commit(extractor);
                    });
                }
                // Always returns no next page for this kind, so paging never calls getPage with
                // kind 7.
                return new InfoItemsPage(collector, null);
            }
            // Default (subscriptions feed): parsed like lives and videos, differing only in the
            // exception message.
            default: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                final TimeAgoParser timeAgoParser = getTimeAgoParser();
                final JsonObject content = this.browseResponse.getObject("contents").getObject("twoColumnBrowseResultsRenderer").getArray("tabs").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("tabRenderer")).filter(t -> t.containsKey("content")).filter(t -> t.getObject("content").containsKey("richGridRenderer")).findFirst().orElseThrow(() -> new ParsingException("Feeds details appears to be empty")).getObject("content");
                if (content != null) {
                    nextPage = getNextPageFromObject(collectGridVideos(collector, content.getObject("richGridRenderer").getArray("contents"), timeAgoParser));
                }
                return new InfoItemsPage(collector, nextPage);
            }
        }
    }

    @Nullable
    public Page getNextPageFrom(final JsonArray continuations) {
        if (Utils.isNullOrEmpty(continuations)) {
            return null;
        } else {
            final JsonObject last = continuations.getObject(continuations.size() - 1);
            if (last.containsKey("continuationItemRenderer")) {
                // Missing fields along the path give a null token, and that null is still written
                // into the request body.
                final String token = last.getObject("continuationItemRenderer").getObject("continuationEndpoint").getObject("continuationCommand").getString("token", null);
                // The body carries the same desktop context (localization and content country) as
                // the first request, plus the continuation token.
                final JsonBuilder json = ExtractorUtils.prepareDesktopJsonBuilder(getExtractorLocalization(), getExtractorContentCountry());
                json.value("continuation", token);
                final byte[] body = JsonWriter.string(json.done()).getBytes(StandardCharsets.UTF_8);
                // The token travels in the POST body, and the URL adds the key from
                // ExtractorUtils.getKey with prettyPrint=false.
                return new Page("https://www.youtube.com/youtubei/v1/browse?key=" + ExtractorUtils.getKey() + "&prettyPrint=false", body);
            } else {
                return null;
            }
        }
    }

    @Nullable
    public Page getNextPageFrom(final JsonObject continuation) {
        if (Utils.isNullOrEmpty(continuation)) {
            return null;
        } else {
            final String token = continuation.getObject("continuationEndpoint").getObject("continuationCommand").getString("token", null);
            final JsonBuilder json = ExtractorUtils.prepareDesktopJsonBuilder(getExtractorLocalization(), getExtractorContentCountry());
            json.value("continuation", token);
            final byte[] body = JsonWriter.string(json.done()).getBytes(StandardCharsets.UTF_8);
            // Uses the five-argument Page constructor with nulls in the middle, so URL and body
            // match what getNextPageFromObject builds.
            return new Page("https://www.youtube.com/youtubei/v1/browse?key=" + ExtractorUtils.getKey() + "&prettyPrint=false", null, null, null, body);
        }
    }

    @Nullable
    public Page getNextPageFromObject(final JsonObject continuation) {
        if (Utils.isNullOrEmpty(continuation)) {
            return null;
        } else {
            final String token = continuation.getObject("continuationEndpoint").getObject("continuationCommand").getString("token", null);
            final JsonBuilder json = ExtractorUtils.prepareDesktopJsonBuilder(getExtractorLocalization(), getExtractorContentCountry());
            json.value("continuation", token);
            final byte[] body = JsonWriter.string(json.done()).getBytes(StandardCharsets.UTF_8);
            return new Page("https://www.youtube.com/youtubei/v1/browse?key=" + ExtractorUtils.getKey() + "&prettyPrint=false", body);
        }
    }

    @Override
    public String getName() {
        try {
            switch (this.kind) {
                case 0: return App.applicationContext.getString(R.string.watch_history);
                case 1: {
                    final JsonObject header = this.browseResponse.getObject("header");
                    String title = null;
                    // The header shapes are checked in this order and the first one present wins.
                    // If its text is empty, the later shapes are not tried and the
                    // ParsingException below follows.
                    if (header.containsKey("feedTabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("feedTabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("c4TabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("c4TabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("pageHeaderRenderer")) {
                        // pageHeaderRenderer keeps its text under pageTitle, not title.
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("pageHeaderRenderer"), "pageTitle");
                    }
                    // A missing header or an empty title is reported as a ParsingException, whose
                    // message names the kind.
                    if (Utils.isNullOrEmpty(title)) {
                        throw new ParsingException("Could not get sub channels title");
                    }
                    return title;
                }
                case 2: {
                    final JsonObject header = this.browseResponse.getObject("header");
                    String title = null;
                    if (header.containsKey("feedTabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("feedTabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("c4TabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("c4TabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("pageHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("pageHeaderRenderer"), "pageTitle");
                    }
                    if (Utils.isNullOrEmpty(title)) {
                        throw new ParsingException("Could not get live title");
                    }
                    return title;
                }
                case 3: {
                    final JsonObject header = this.browseResponse.getObject("header");
                    String title = null;
                    if (header.containsKey("feedTabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("feedTabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("c4TabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("c4TabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("pageHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("pageHeaderRenderer"), "pageTitle");
                    }
                    if (Utils.isNullOrEmpty(title)) {
                        throw new ParsingException("Could not get shorts title");
                    }
                    return title;
                }
                case 4: {
                    final JsonObject header = this.browseResponse.getObject("header");
                    String title = null;
                    if (header.containsKey("feedTabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("feedTabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("c4TabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("c4TabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("pageHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("pageHeaderRenderer"), "pageTitle");
                    }
                    if (Utils.isNullOrEmpty(title)) {
                        throw new ParsingException("Could not get videos title");
                    }
                    return title;
                }
                case 5: return App.applicationContext.getString(R.string.playlists);
                case 6: return App.applicationContext.getString(R.string.watch_later);
                case 7: {
                    final JsonObject header = this.browseResponse.getObject("header");
                    String title = null;
                    if (header.containsKey("feedTabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("feedTabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("c4TabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("c4TabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("pageHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("pageHeaderRenderer"), "pageTitle");
                    }
                    if (Utils.isNullOrEmpty(title)) {
                        throw new ParsingException("Could not get subscriptions title");
                    }
                    return title;
                }
                default: {
                    final JsonObject header = this.browseResponse.getObject("header");
                    String title = null;
                    if (header.containsKey("feedTabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("feedTabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("c4TabbedHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("c4TabbedHeaderRenderer"), "title");
                    } else if (header.containsKey("pageHeaderRenderer")) {
                        title = YoutubeParsingHelper.getTextAtKey(header.getObject("pageHeaderRenderer"), "pageTitle");
                    }
                    if (Utils.isNullOrEmpty(title)) {
                        throw new ParsingException("Could not get feeds title");
                    }
                    return title;
                }
            }
        } catch (final Throwable throwable) {
            // Any throwable, checked ones included, leaves unchanged through sneakyThrow. The
            // throw keyword is only there so the compiler sees that the method ends.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Used for watch later on both first and continuation pages. Only entries with
     * playlistVideoRenderer are mapped through WatchLaterItemExtractorMapper, and then fed in
     * order into WatchLaterItemCollector, which wraps the given collector.
     */
    public void collectFromVideoList(final StreamInfoItemsCollector collector, final JsonArray videos) {
        final TimeAgoParser timeAgoParser = getTimeAgoParser();
        videos.stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).filter(t -> t.containsKey("playlistVideoRenderer")).map(new WatchLaterItemExtractorMapper(timeAgoParser, 0)).forEachOrdered(new WatchLaterItemCollector(collector, 0));
    }

    @Override
    public InfoItemsPage getPage(final Page page) throws IOException, ExtractionException {
        switch (kind) {
            case 7:
                // the channels list has no continuation pages
                throw new NullPointerException();
            case 6: {
                // Only this kind checks the page before use. A null page or one without a URL
                // fails with IllegalArgumentException.
                if (page == null || Utils.isNullOrEmpty(page.getUrl())) {
                    throw new IllegalArgumentException("Page doesn't contain an URL");
                }
                final StreamInfoItemsCollector collector = new PlaylistVideoItem.Collector(service.serviceId, null, 0);
                final JsonArray contents = YoutubeParsingHelper.getJsonPostResponse("browse", page.getBody(), getExtractorLocalization()).getArray("onResponseReceivedActions").getObject(0).getObject("appendContinuationItemsAction").getArray("continuationItems");
                collectFromVideoList(collector, contents);
                return new InfoItemsPage(collector, getNextPageFrom(contents));
            }
            case 5: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 3);
                final JsonArray continuations = YoutubeParsingHelper.getJsonPostResponse("browse", page.getBody(), getExtractorLocalization()).getArray("onResponseReceivedActions").getObject(0).getObject("appendContinuationItemsAction").getArray("continuationItems");
                // Playlist continuation pages use the same collector argument (3) and filtering as
                // the first page, so the liked-videos list stays out here too.
                final JsonObject continuation = collectPlaylists(collector, continuations);
                return new InfoItemsPage(collector, getNextPageFrom(continuation));
            }
            // Kinds 4 and 2 share one branch, because both first pages are also parsed by
            // collectGridVideos.
            case 4:
            case 2: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                final TimeAgoParser timeAgoParser = getTimeAgoParser();
                final JsonArray continuations = YoutubeParsingHelper.getJsonPostResponse("browse", page.getBody(), getExtractorLocalization()).getArray("onResponseReceivedActions").getObject(0).getObject("appendContinuationItemsAction").getArray("continuationItems");
                return new InfoItemsPage(collector, getNextPageFromObject(collectGridVideos(collector, continuations, timeAgoParser)));
            }
            case 3: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                final JsonArray continuations = YoutubeParsingHelper.getJsonPostResponse("browse", page.getBody(), getExtractorLocalization()).getArray("onResponseReceivedActions").getObject(0).getObject("appendContinuationItemsAction").getArray("continuationItems");
                return new InfoItemsPage(collector, getNextPageFromObject(collectShorts(collector, continuations)));
            }
            case 1: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 1);
                final JsonArray continuations = YoutubeParsingHelper.getJsonPostResponse("browse", page.getBody(), getExtractorLocalization()).getArray("onResponseReceivedActions").getObject(0).getObject("appendContinuationItemsAction").getArray("continuationItems");
                return new InfoItemsPage(collector, getNextPageFrom(collectChannels(collector, continuations)));
            }
            // Watch history builds its POST by hand through the downloader so it can attach the
            // account headers below. It posts to page.getUrl() rather than going through the
            // shared post helpers.
            case 0: {
                final Localization localization = getExtractorLocalization();
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                final TimeAgoParser timeAgoParser = getTimeAgoParser();
                final Map<String, List<String>> headers = new HashMap<>();
                headers.put("Content-Type", Collections.singletonList("application/json"));
                // When logged in, origin, cookie and authorization headers are added, with
                // authorization derived by AccountHelper from the same cookie string. Logged out,
                // only Content-Type is sent.
                if (AccountHelper.isLoggedIn()) {
                    final String cookies = AccountHelper.getCookies();
                    headers.put("x-origin", Collections.singletonList("https://www.youtube.com"));
                    headers.put("cookie", Collections.singletonList(cookies));
                    headers.put("authorization", Collections.singletonList(AccountHelper.getAuthorization(cookies)));
                }
                // The raw response body passes through getValidJsonResponseBody before being
                // parsed into a JsonObject.
                final JsonObject continuation = JsonUtils.toJsonObject(YoutubeParsingHelper.getValidJsonResponseBody(downloader.post(page.getUrl(), headers, page.getBody(), localization)));
                final JsonArray continuations = continuation.getArray("onResponseReceivedActions").getObject(0).getObject("appendContinuationItemsAction").getArray("continuationItems");
                // Same traversal as the first watch-history page, so continuation items must keep
                // the itemSectionRenderer and videoWithContextRenderer nesting.
                continuations.stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).filter(t -> t.has("itemSectionRenderer")).flatMap(t -> t.getObject("itemSectionRenderer").getArray("contents").stream()).filter(JsonObject.class::isInstance).map(JsonObject.class::cast).map(t -> t.getObject("videoWithContextRenderer")).forEachOrdered(o -> {
                    final YoutubeStreamInfoItemExtractor extractor = new YoutubeStreamInfoItemExtractor(o, timeAgoParser);
                    collector.commit(extractor);
                });
                return new InfoItemsPage(collector, getNextPageFrom(continuations));
            }
            // Default continuation pages (subscriptions feed) are posted through
            // ExtractorUtils.getJsonPostResponse, the same helper onFetchPage uses for this kind.
            default: {
                final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(Constants.YOUTUBE_SERVICE_ID, null, 0);
                final TimeAgoParser timeAgoParser = getTimeAgoParser();
                final JsonObject nextPage = collectGridVideos(collector,
                        ExtractorUtils.getJsonPostResponse("browse", page.getBody(), getExtractorLocalization()).getArray("onResponseReceivedActions").getObject(0).getObject("appendContinuationItemsAction").getArray("continuationItems"),
                        timeAgoParser);
                return new InfoItemsPage(collector, getNextPageFromObject(nextPage));
            }
        }
    }

    @Override
    public void onFetchPage(final Downloader downloader) throws IOException, ExtractionException {
        // Case labels here share one block scope, so each local needs its own name. That is why
        // the localization and builder variables carry the name of their list.
        switch (kind) {
            case 7:
                final Localization localization = getExtractorLocalization();
                final JsonBuilder jsonBody = ExtractorUtils.prepareDesktopJsonBuilder(localization, getExtractorContentCountry());
                // Kinds 7, 6, 5, 0 and the default send a fixed browseId and no params.
                jsonBody.value("browseId", "FEchannels");
                this.browseResponse = ExtractorUtils.getJsonPostResponse("browse", JsonWriter.string(jsonBody.done()).getBytes(StandardCharsets.UTF_8), localization);
                break;
            case 6:
                final Localization localizationWatchLater = getExtractorLocalization();
                final JsonBuilder jsonBodyWatchLater = ExtractorUtils.prepareDesktopJsonBuilder(localizationWatchLater, getExtractorContentCountry());
                jsonBodyWatchLater.value("browseId", "VLWL");
                this.browseResponse = ExtractorUtils.getJsonPostResponse("browse", JsonWriter.string(jsonBodyWatchLater.done()).getBytes(StandardCharsets.UTF_8), localizationWatchLater);
                break;
            case 5:
                final Localization localizationPlaylists = getExtractorLocalization();
                final JsonBuilder jsonBodyPlaylists = ExtractorUtils.prepareDesktopJsonBuilder(localizationPlaylists, getExtractorContentCountry());
                jsonBodyPlaylists.value("browseId", "FElibrary");
                this.browseResponse = ExtractorUtils.getJsonPostResponse("browse", JsonWriter.string(jsonBodyPlaylists.done()).getBytes(StandardCharsets.UTF_8), localizationPlaylists);
                break;
            case 4:
                final JsonBuilder jsonBodyVideos = ExtractorUtils.prepareDesktopJsonBuilder(getExtractorLocalization(), getExtractorContentCountry());
                // Kinds 4, 3, 2 and 1 browse the channel whose id ExtractorHelper.getChannelId derives
                // from the original URL.
                jsonBodyVideos.value("browseId", ExtractorHelper.getChannelId(linkHandler.getOriginalUrl()));
                // An opaque params value is sent as-is beside the channel id. Kinds 4, 3, 2 and 1
                // each send their own value.
                jsonBodyVideos.value("params", "EgZ2aWRlb3PyBgQKAjoA");
                // Kinds 4, 3 and 2 post through YoutubeParsingHelper, the same helper their
                // getPage branches use.
                this.browseResponse = YoutubeParsingHelper.getJsonPostResponse("browse", JsonWriter.string(jsonBodyVideos.done()).getBytes(StandardCharsets.UTF_8), getExtractorLocalization());
                break;
            case 3:
                final JsonBuilder jsonBodyShorts = ExtractorUtils.prepareDesktopJsonBuilder(getExtractorLocalization(), getExtractorContentCountry());
                jsonBodyShorts.value("browseId", ExtractorHelper.getChannelId(linkHandler.getOriginalUrl()));
                jsonBodyShorts.value("params", "EgZzaG9ydHPyBgUKA5oBAA%3D%3D");
                this.browseResponse = YoutubeParsingHelper.getJsonPostResponse("browse", JsonWriter.string(jsonBodyShorts.done()).getBytes(StandardCharsets.UTF_8), getExtractorLocalization());
                break;
            case 2:
                final JsonBuilder jsonBodyLives = ExtractorUtils.prepareDesktopJsonBuilder(getExtractorLocalization(), getExtractorContentCountry());
                jsonBodyLives.value("browseId", ExtractorHelper.getChannelId(linkHandler.getOriginalUrl()));
                jsonBodyLives.value("params", "EgdzdHJlYW1z8gYECgJ6AA%3D%3D");
                this.browseResponse = YoutubeParsingHelper.getJsonPostResponse("browse", JsonWriter.string(jsonBodyLives.done()).getBytes(StandardCharsets.UTF_8), getExtractorLocalization());
                break;
            case 1:
                final Localization localizationSubchannels = getExtractorLocalization();
                final JsonBuilder jsonBodySubchannels = ExtractorUtils.prepareDesktopJsonBuilder(localizationSubchannels, getExtractorContentCountry());
                jsonBodySubchannels.value("browseId", ExtractorHelper.getChannelId(linkHandler.getOriginalUrl()));
                jsonBodySubchannels.value("params", "EghjaGFubmVsc_IGBAoCUgA%3D");
                // Subchannels post through ExtractorUtils, while getPage for this kind uses
                // YoutubeParsingHelper.
                this.browseResponse = ExtractorUtils.getJsonPostResponse("browse", JsonWriter.string(jsonBodySubchannels.done()).getBytes(StandardCharsets.UTF_8), localizationSubchannels);
                break;
            case 0:
                final Localization localizationHistory = getExtractorLocalization();
                final JsonBuilder jsonBodyHistory = ExtractorUtils.prepareDesktopJsonBuilder(localizationHistory, getExtractorContentCountry());
                jsonBodyHistory.value("browseId", "FEhistory");
                this.browseResponse = ExtractorUtils.getJsonPostResponse("browse", JsonWriter.string(jsonBodyHistory.done()).getBytes(StandardCharsets.UTF_8), localizationHistory);
                // Beyond the list, watch history reads the secondary action panel by a dotted path
                // to find the feedback token.
                final JsonArray actions = JsonUtils.getArray(this.browseResponse, "contents.twoColumnBrowseResultsRenderer.secondaryContents.browseFeedActionsRenderer.contents");
                // With no actions, the method returns normally and leaves any previously stored
                // token as it was.
                if (actions == null || actions.isEmpty()) {
                    break;
                }
                // The first action holding a buttonRenderer is used. If none does, an
                // IllegalStateException leaves onFetchPage after browseResponse has already been
                // set.
                final JsonObject buttonRenderer = actions.stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).filter(t -> t.containsKey("buttonRenderer")).findFirst().orElseThrow(() -> new IllegalStateException("Expected json object was not found in browse feed actions")).getObject("buttonRenderer");
                if (buttonRenderer == null) {
                    break;
                }
                final JsonObject confirmDialogRenderer = buttonRenderer.getObject("navigationEndpoint").getObject("confirmDialogEndpoint").getObject("content").getObject("confirmDialogRenderer");
                // Follows the button's confirm dialog down to its feedback endpoint. A missing
                // token field gives null.
                final String feedbackToken = confirmDialogRenderer.getObject("confirmEndpoint").getObject("feedbackEndpoint").getString("feedbackToken", null);
                // Saved in app preferences under WATCH_HISTORY_FEEDBACK_TOKEN and overwrites any
                // earlier value, even with null.
                com.aldator.app.Utils.setStringPrefs(App.applicationContext, "WATCH_HISTORY_FEEDBACK_TOKEN", feedbackToken);
                break;
            default:
                final Localization localizationFeeds = getExtractorLocalization();
                final JsonBuilder jsonBodyFeeds = ExtractorUtils.prepareDesktopJsonBuilder(localizationFeeds, getExtractorContentCountry());
                jsonBodyFeeds.value("browseId", "FEsubscriptions");
                this.browseResponse = ExtractorUtils.getJsonPostResponse("browse", JsonWriter.string(jsonBodyFeeds.done()).getBytes(StandardCharsets.UTF_8), localizationFeeds);
                break;
        }
    }

    /**
     * Clears the collector first, so only this array's items are in it. Each element must be a
     * JSON object, or the cast throws ClassCastException. Example: [richItem A, gridVideo B,
     * continuation C] commits A then B and returns C; entries of any other shape are ignored.
     */
    public static JsonObject collectGridVideos(final StreamInfoItemsCollector collector, final JsonArray continuations, final TimeAgoParser timeAgoParser) {
        collector.reset();
        JsonObject nextPage = null;
        for (final Object item : continuations) {
            final JsonObject content = (JsonObject) item;
            if (content.containsKey("gridVideoRenderer")) {
                final YoutubeStreamInfoItemExtractor extractor = new YoutubeStreamInfoItemExtractor(content.getObject("gridVideoRenderer"), timeAgoParser);
                collector.commit(extractor);
            } else if (content.containsKey("richItemRenderer")) {
                // Rich items nest the video one level deeper, under content and videoRenderer.
                final JsonObject videoRenderer = content.getObject("richItemRenderer").getObject("content").getObject("videoRenderer");
                final YoutubeStreamInfoItemExtractor extractor = new YoutubeStreamInfoItemExtractor(videoRenderer, timeAgoParser);
                collector.commit(extractor);
            } else if (content.containsKey("continuationItemRenderer")) {
                // If several continuation items appear, the last one is kept. Null means there is
                // no next page.
                nextPage = content.getObject("continuationItemRenderer");
            }
        }
        return nextPage;
    }

    /**
     * Clears the collector first, then wraps the shortsLockupViewModel of each rich item with
     * YouTubeShortInfoItemExtractor. It returns the last continuation item, or null.
     */
    public static JsonObject collectShorts(final StreamInfoItemsCollector collector, final JsonArray continuations) {
        collector.reset();
        JsonObject nextPage = null;
        for (final Object item : continuations) {
            final JsonObject content = (JsonObject) item;
            if (content.containsKey("richItemRenderer")) {
                final JsonObject shortsLockupViewModel = content.getObject("richItemRenderer").getObject("content").getObject("shortsLockupViewModel");
                final YouTubeShortInfoItemExtractor extractor = new YouTubeShortInfoItemExtractor(shortsLockupViewModel);
                collector.commit(extractor);
            } else if (content.containsKey("continuationItemRenderer")) {
                nextPage = content.getObject("continuationItemRenderer");
            }
        }
        return nextPage;
    }

    /**
     * Clears the collector first and accepts two playlist shapes, the older gridPlaylistRenderer
     * and lockupViewModel. It returns the last continuation item, or null.
     */
    public static JsonObject collectPlaylists(final StreamInfoItemsCollector collector, final JsonArray continuations) {
        collector.reset();
        JsonObject nextPage = null;
        for (final Object item : continuations) {
            final JsonObject content = (JsonObject) item;
            // the liked videos playlist ("LL") is left out
            if (content.containsKey("gridPlaylistRenderer")
                    && !content.getObject("gridPlaylistRenderer").getString("playlistId", null).equals("LL")) {
                final LibraryPlaylistInfoItemExtractor extractor = new LibraryPlaylistInfoItemExtractor(content.getObject("gridPlaylistRenderer"), 0);
                collector.commit(extractor);
            } else if (content.containsKey("lockupViewModel")) {
                final JsonObject lockupViewModel = content.getObject("lockupViewModel");
                // Putting the constant first means a missing contentType simply fails the test.
                // Lockups of any other content type are dropped.
                if ("LOCKUP_CONTENT_TYPE_PLAYLIST".equals(lockupViewModel.getString("contentType", null))) {
                    collector.commit(new YoutubeMixOrPlaylistLockupInfoItemExtractor(lockupViewModel));
                }
            } else if (content.containsKey("continuationItemRenderer")) {
                nextPage = content.getObject("continuationItemRenderer");
            }
        }
        return nextPage;
    }

    /**
     * Clears the collector first and commits each gridChannelRenderer as a channel item. It
     * returns the last continuation item, or null.
     */
    public static JsonObject collectChannels(final StreamInfoItemsCollector collector, final JsonArray continuations) {
        collector.reset();
        JsonObject nextPage = null;
        for (final Object item : continuations) {
            final JsonObject content = (JsonObject) item;
            if (content.containsKey("gridChannelRenderer")) {
                final YoutubeChannelInfoItemExtractor extractor = new YoutubeChannelInfoItemExtractor(content.getObject("gridChannelRenderer"));
                collector.commit(extractor);
            } else if (content.containsKey("continuationItemRenderer")) {
                nextPage = content.getObject("continuationItemRenderer");
            }
        }
        return nextPage;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time and never fails. The given throwable is thrown
        // unchanged with its own type and stack trace, so this method never returns normally.
        throw (T) thrown;
    }
}
