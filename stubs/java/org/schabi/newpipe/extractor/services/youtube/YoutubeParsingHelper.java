// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonBuilder;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonWriter;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.localization.TimeAgoParser;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeChannelInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMixOrPlaylistInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMixOrPlaylistLockupInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamInfoItemExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;
import org.schabi.newpipe.extractor.utils.JsonUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Requests to the site's JSON API ("youtubei/v1") and reading of its common JSON shapes. */
public final class YoutubeParsingHelper {
    public static final String YOUTUBEI_V1_URL = "https://www.youtube.com/youtubei/v1/";
    public static final String WEB_CLIENT_VERSION = "2.20240726.00.00";
    private static final List<String> STREAM_RENDERERS = Arrays.asList("videoRenderer",
            "gridVideoRenderer", "compactVideoRenderer", "playlistVideoRenderer",
            "videoWithContextRenderer");
    private static final List<String> CHANNEL_RENDERERS =
            Arrays.asList("channelRenderer", "gridChannelRenderer");
    private static final List<String> PLAYLIST_RENDERERS = Arrays.asList("playlistRenderer",
            "compactPlaylistRenderer", "compactRadioRenderer", "gridPlaylistRenderer",
            "radioRenderer");

    private YoutubeParsingHelper() {
    }

    /** The version of the web client this code talks as. */
    public static String getClientVersion() {
        // A fixed version is returned here; the library's getClientVersion first tries to read the
        // current web client version from the site and falls back to a hardcoded one only when
        // that fails.
        return WEB_CLIENT_VERSION;
    }

    /** A builder inside the root object, after the "context" block; add keys, then done(). */
    public static JsonBuilder<JsonObject> prepareDesktopJsonBuilder(
            final Localization localization, final ContentCountry contentCountry) {
        return JsonObject.builder()
                .object("context")
                    .object("client")
                        .value("hl", localization.getLanguageCode())
                        .value("gl", contentCountry.getCountryCode())
                        .value("clientName", "WEB")
                        .value("clientVersion", getClientVersion())
                        .value("platform", "DESKTOP")
                        .value("utcOffsetMinutes", 0)
                    .end()
                    .object("user")
                        .value("lockedSafetyMode", false)
                    .end()
                .end();
    }

    public static byte[] toBody(final JsonBuilder<JsonObject> builder) {
        return JsonWriter.string(builder.done()).getBytes(StandardCharsets.UTF_8);
    }

    /** POST body to youtubei/v1/&lt;endpoint&gt; and parse the JSON answer. */
    public static JsonObject getJsonPostResponse(final String endpoint, final byte[] body,
                                                 final Localization localization)
            throws ExtractionException {
        return postJson(YOUTUBEI_V1_URL + endpoint + "?prettyPrint=false", body, localization);
    }

    /** POST body to url (e.g. a Page's URL) and parse the JSON answer. */
    public static JsonObject postJson(final String url, final byte[] body,
                                      final Localization localization) throws ExtractionException {
        // The library's YouTube request headers also carry a generated consent Cookie header; none
        // is sent here.
        final Map<String, List<String>> headers = new LinkedHashMap<>();
        headers.put("Content-Type", Collections.singletonList("application/json"));
        headers.put("X-YouTube-Client-Name", Collections.singletonList("1"));
        headers.put("X-YouTube-Client-Version", Collections.singletonList(getClientVersion()));
        headers.put("Origin", Collections.singletonList("https://www.youtube.com"));
        headers.put("Referer", Collections.singletonList("https://www.youtube.com/"));
        final Downloader downloader =
                Objects.requireNonNull(NewPipe.getDownloader(), "downloader is null");
        final Response response;
        try {
            response = downloader.post(url, headers, body, localization);
        } catch (final IOException e) {
            // The IOException is wrapped here, while the library's getJsonPostResponse declares
            // IOException and lets it pass through.
            throw new ExtractionException("Could not reach " + url, e);
        }
        return JsonUtils.toJsonObject(getValidJsonResponseBody(response));
    }

    /** The body of a successful answer; errors by HTTP status otherwise. */
    public static String getValidJsonResponseBody(final Response response)
            throws ExtractionException {
        final int code = response.responseCode();
        if (code == 404) {
            throw new ContentNotAvailableException("Not found: " + response.latestUrl());
        }
        // The library's getValidJsonResponseBody has no 429 or general 4xx branch; this stub
        // raises ReCaptchaException and ExtractionException itself.
        if (code == 429) {
            throw new ReCaptchaException("Too many requests", response.latestUrl());
        }
        if (code >= 400) {
            throw new ExtractionException("HTTP error " + code + " " + response.responseMessage()
                    + " for " + response.latestUrl());
        }
        final String body = response.responseBody();
        // Only an empty body is refused here; the library also refuses bodies shorter than 50
        // characters, redirects to the site's /oops or /error pages and answers typed text/html.
        if (body.isEmpty()) {
            throw new ParsingException("Empty response from " + response.latestUrl());
        }
        return body;
    }

    public static String getTextFromObject(final JsonObject textObject) {
        return getTextFromObject(textObject, false);
    }

    /**
     * Text of {"simpleText"} or {"runs":[{"text"}]}; null when neither. With html, special
     * characters are escaped, new lines become &lt;br&gt; and linked runs become &lt;a&gt;.
     */
    public static String getTextFromObject(final JsonObject textObject, final boolean html) {
        if (textObject == null) {
            return null;
        }
        // In html mode simpleText is escaped here, while the library returns it unchanged; the
        // library's method also does not read a "content" key.
        final String simple = textObject.getString("simpleText");
        if (simple != null) {
            return html ? escapeHtml(simple) : simple;
        }
        if (textObject.get("content") instanceof String) {
            final String content = textObject.getString("content");
            return html ? escapeHtml(content) : content;
        }
        final JsonArray runs = textObject.getArray("runs");
        // A missing runs array gives null, but an empty one gives "" here; the library gives null
        // for both.
        if (runs == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (final Object o : runs) {
            if (!(o instanceof JsonObject)) {
                continue;
            }
            final JsonObject run = (JsonObject) o;
            final String text = run.getString("text", "");
            if (!html) {
                sb.append(text);
                continue;
            }
            // Links come only from urlEndpoint or webCommandMetadata here; the library's
            // getUrlFromNavigationEndpoint also unwraps redirect links and builds watch, browse
            // and search URLs, and there bold, italic or strikethrough runs get matching tags.
            String link = JsonUtils.getString(run, "navigationEndpoint.urlEndpoint.url");
            if (link == null) {
                link = JsonUtils.getString(run,
                        "navigationEndpoint.commandMetadata.webCommandMetadata.url");
                if (link != null && link.startsWith("/")) {
                    link = "https://www.youtube.com" + link;
                }
            }
            if (link != null) {
                sb.append("<a href=\"").append(escapeHtml(link)).append("\">")
                        .append(escapeHtml(text)).append("</a>");
            } else {
                sb.append(escapeHtml(text));
            }
        }
        return sb.toString();
    }

    /** The value at key: a plain string as is, a text object through getTextFromObject. */
    public static String getTextAtKey(final JsonObject object, final String key) {
        if (object == null) {
            return null;
        }
        final Object value = object.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        return value instanceof JsonObject ? getTextFromObject((JsonObject) value) : null;
    }

    /** True when a badge is the verified (or verified artist) badge. */
    public static boolean isVerified(final JsonArray badges) {
        if (badges == null) {
            return false;
        }
        for (final Object o : badges) {
            final String style = JsonUtils.getString(o, "metadataBadgeRenderer.style");
            if ("BADGE_STYLE_TYPE_VERIFIED".equals(style)
                    || "BADGE_STYLE_TYPE_VERIFIED_ARTIST".equals(style)) {
                return true;
            }
        }
        return false;
    }

    /** Images of [{url, width, height}]; "//host/..." URLs get "https:". */
    public static List<Image> getImagesFromThumbnailsArray(final JsonArray thumbnails) {
        final List<Image> images = new ArrayList<>();
        if (thumbnails == null) {
            return images;
        }
        for (final Object o : thumbnails) {
            if (!(o instanceof JsonObject)) {
                continue;
            }
            final JsonObject t = (JsonObject) o;
            String url = t.getString("url");
            if (url == null || url.isEmpty()) {
                continue;
            }
            if (url.startsWith("//")) {
                url = "https:" + url;
            }
            final int height = t.getInt("height", Image.HEIGHT_UNKNOWN);
            images.add(new Image(url, height, t.getInt("width", Image.WIDTH_UNKNOWN),
                    Image.ResolutionLevel.fromHeight(height)));
        }
        return images;
    }

    /** Token of a continuationItemRenderer, or null. */
    public static String getContinuationToken(final JsonObject continuationItemRenderer) {
        final String token = JsonUtils.getString(continuationItemRenderer,
                "continuationEndpoint.continuationCommand.token");
        return token != null ? token : JsonUtils.getString(continuationItemRenderer,
                "button.buttonRenderer.command.continuationCommand.token");
    }

    /** The page that asks endpoint for the items after token; null when token is null. */
    public static Page getContinuationPage(final String endpoint, final String token,
                                           final Localization localization,
                                           final ContentCountry contentCountry) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        final byte[] body = toBody(prepareDesktopJsonBuilder(localization, contentCountry)
                .value("continuation", token));
        return new Page(YOUTUBEI_V1_URL + endpoint + "?prettyPrint=false", body);
    }

    /**
     * A later page of extractor's list: page is posted, its items are read from the actions under
     * actionsKey, and the page after it asks endpoint again.
     */
    public static InfoItemsPage getItemsPage(final ListExtractor extractor, final Page page,
                                             final String endpoint, final String actionsKey)
            throws ExtractionException {
        if (!Page.isValid(page)) {
            throw new IllegalArgumentException("Page doesn't contain an URL");
        }
        final JsonObject answer = postJson(page.getUrl(), page.getBody(),
                extractor.getExtractorLocalization());
        final StreamInfoItemsCollector collector =
                new StreamInfoItemsCollector(extractor.getServiceId(), null, 0);
        final String token = collectItems(collector, getContinuationItems(answer, actionsKey),
                extractor.getTimeAgoParser());
        return new InfoItemsPage(collector, getContinuationPage(endpoint, token,
                extractor.getExtractorLocalization(), extractor.getExtractorContentCountry()));
    }

    /**
     * The items of a continuation answer: every append/reload action under key
     * (onResponseReceivedActions, onResponseReceivedCommands or onResponseReceivedEndpoints).
     */
    public static JsonArray getContinuationItems(final JsonObject response, final String key) {
        final JsonArray items = new JsonArray();
        for (final Object action : JsonUtils.getArrayOrEmpty(response, key)) {
            JsonArray part = JsonUtils.getArray(action, "appendContinuationItemsAction.continuationItems");
            if (part == null) {
                part = JsonUtils.getArray(action, "reloadContinuationItemsCommand.continuationItems");
            }
            if (part != null) {
                items.addAll(part);
            }
        }
        return items;
    }

    /**
     * Commits every video, channel and playlist found in items (also inside itemSectionRenderer,
     * richItemRenderer and shelfRenderer wrappers) and returns the token of the last
     * continuationItemRenderer met, or null.
     */
    public static String collectItems(final StreamInfoItemsCollector collector,
                                      final JsonArray items, final TimeAgoParser timeAgoParser) {
        String token = null;
        if (items == null) {
            return null;
        }
        for (final Object o : items) {
            if (!(o instanceof JsonObject)) {
                continue;
            }
            final JsonObject item = (JsonObject) o;
            final String found = collectItem(collector, item, timeAgoParser);
            if (found != null) {
                token = found;
            }
        }
        return token;
    }

    private static String collectItem(final StreamInfoItemsCollector collector,
                                      final JsonObject item, final TimeAgoParser timeAgoParser) {
        for (final String key : STREAM_RENDERERS) {
            if (item.has(key)) {
                collector.commit(new YoutubeStreamInfoItemExtractor(item.getObject(key), timeAgoParser));
                return null;
            }
        }
        for (final String key : CHANNEL_RENDERERS) {
            if (item.has(key)) {
                collector.commit(new YoutubeChannelInfoItemExtractor(item.getObject(key)));
                return null;
            }
        }
        for (final String key : PLAYLIST_RENDERERS) {
            if (item.has(key)) {
                collector.commit(new YoutubeMixOrPlaylistInfoItemExtractor(item.getObject(key)));
                return null;
            }
        }
        if (item.has("lockupViewModel")) {
            final JsonObject lockup = item.getObject("lockupViewModel");
            if (lockup != null && "LOCKUP_CONTENT_TYPE_PLAYLIST".equals(lockup.getString("contentType"))) {
                collector.commit(new YoutubeMixOrPlaylistLockupInfoItemExtractor(lockup));
            }
            return null;
        }
        if (item.has("continuationItemRenderer")) {
            return getContinuationToken(item.getObject("continuationItemRenderer"));
        }
        if (item.has("richItemRenderer")) {
            final JsonObject content = JsonUtils.getObject(item, "richItemRenderer.content");
            return content == null ? null : collectItem(collector, content, timeAgoParser);
        }
        if (item.has("itemSectionRenderer")) {
            return collectItems(collector,
                    JsonUtils.getArray(item, "itemSectionRenderer.contents"), timeAgoParser);
        }
        if (item.has("shelfRenderer")) {
            final JsonObject content = JsonUtils.getObject(item, "shelfRenderer.content");
            if (content != null) {
                for (final Object list : content.values()) {
                    collectItems(collector, JsonUtils.getArray(list, "items"), timeAgoParser);
                }
            }
        }
        return null;
    }

    private static String escapeHtml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("\n", "<br>");
    }
}
