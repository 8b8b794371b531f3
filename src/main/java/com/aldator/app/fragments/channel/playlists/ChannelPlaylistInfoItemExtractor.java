/*
 * Adapts two unrelated source shapes to one playlist-item interface: a YouTube playlist JSON
 * object with an uploader name passed in separately, or a Bandcamp search-result HTML element. The
 * constructor chosen fixes kind, and every getter switches on it and casts playlistInfoItem and
 * uploaderName back to the matching type. On the Bandcamp side most text comes from the
 * result-info child held in uploaderName, while thumbnails come from the whole element. YouTube
 * lookups that fail are rethrown as ParsingException, except the uploader URL, which falls back to
 * null.
 */
package com.aldator.app.fragments.channel.playlists;

import com.grack.nanojson.JsonArray;
import com.aldator.app.util.ExtractorHelper;
import com.grack.nanojson.JsonObject;

import java.util.List;

import org.jsoup.nodes.Element;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItemExtractor;
import org.schabi.newpipe.extractor.services.bandcamp.extractors.BandcampExtractorHelper;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.utils.Utils;

/**
 * Wraps either a YouTube JSON playlist item (kind 0) or a Bandcamp search result element
 * (kind 1). Every getter branches on kind and casts the two fields to match, so the fields
 * must always be set together by one of the two constructors.
 */
public final class ChannelPlaylistInfoItemExtractor implements PlaylistInfoItemExtractor {
    /**
     * Typed as Cloneable because both JsonObject and a jsoup Element satisfy it; getters cast it
     * back according to kind.
     */
    public final Cloneable playlistInfoItem;
    /**
     * Holds a String for kind 0 but the result-info Element for kind 1, so its name only describes
     * the YouTube case.
     */
    public final Object uploaderName;
    // 0: YouTube JSON item, 1: Bandcamp search result element
    public final int kind;

    public ChannelPlaylistInfoItemExtractor(Element searchResultElement) {
        this.kind = 1;
        this.playlistInfoItem = searchResultElement;
        // The element must contain a result-info child, because first() yields null otherwise and
        // getName, getUrl, getUploaderName and getStreamCount all dereference it.
        final Element resultInfoElement = searchResultElement.getElementsByClass("result-info").first();
        this.uploaderName = resultInfoElement;
    }

    public ChannelPlaylistInfoItemExtractor(JsonObject jsonObject, String uploaderName) {
        this.kind = 0;
        this.playlistInfoItem = jsonObject;
        this.uploaderName = uploaderName;
    }

    @Override
    public String getName() throws ParsingException {
        switch (this.kind) {
            case 0:
                try {
                    // Any exception here, including a failed cast, is rethrown as a
                    // ParsingException that keeps the cause.
                    return YoutubeParsingHelper.getTextFromObject(((JsonObject) this.playlistInfoItem).getObject("title"), false);
                } catch (Exception e) {
                    throw new ParsingException("Could not get name", e);
                }
            // Any kind other than 0 takes the Bandcamp path.
            default:
                // The name is the combined text of the heading elements inside result-info.
                return ((Element) this.uploaderName).getElementsByClass("heading").text();
        }
    }

    @Override
    public String getUrl() throws ParsingException {
        switch (this.kind) {
            case 0:
                try {
                    return new StringBuilder("https://www.youtube.com/").append("playlist?list=").append(((JsonObject) this.playlistInfoItem).getString("playlistId", null)).toString();
                } catch (Exception e) {
                    throw new ParsingException("Could not get url", e);
                }
            default:
                return ((Element) this.uploaderName).getElementsByClass("itemurl").text();
        }
    }

    @Override
    public String getUploaderName() {
        switch (this.kind) {
            case 0:
                return (String) this.uploaderName;
            default:
                // Keeps the subhead text before the first " by"; when that phrase is absent, split
                // returns the whole text.
                return ((Element) this.uploaderName).getElementsByClass("subhead").text().split(" by")[0];
        }
    }

    @Override
    public String getUploaderUrl() {
        switch (this.kind) {
            case 0:
                // The byline's channel link; null if anything on the JSON path throws or the
                // byline names no channel.
                String uploaderUrl = null;
                try {
                    final String channelId = ((JsonObject) this.playlistInfoItem).getObject("shortBylineText").getArray("runs").getObject(0).getObject("navigationEndpoint").getObject("browseEndpoint").getString("browseId", null);
                    uploaderUrl = channelId == null ? null : "https://www.youtube.com/channel/" + channelId;
                } catch (Exception ignored) {
                }
                return uploaderUrl;
            default:
                // Bandcamp items expose no uploader URL.
                return null;
        }
    }

    @Override
    public boolean isUploaderVerified() throws ParsingException {
        switch (this.kind) {
            case 0:
                try {
                    return YoutubeParsingHelper.isVerified(((JsonObject) this.playlistInfoItem).getArray("ownerBadges"));
                } catch (Exception e) {
                    throw new ParsingException("Could not get uploader verification info", e);
                }
            default:
                // Bandcamp results are never reported as verified.
                return false;
        }
    }

    @Override
    public List<Image> getThumbnails() throws ParsingException {
        switch (this.kind) {
            case 0:
                JsonObject jsonObject = (JsonObject) this.playlistInfoItem;
                try {
                    // Prefers the inner thumbnails list of the first thumbnails entry; the
                    // thumbnail.thumbnails list is used only when that one is empty.
                    JsonArray thumbnails = jsonObject.getArray("thumbnails").getObject(0).getArray("thumbnails");
                    if (thumbnails.isEmpty()) {
                        thumbnails = jsonObject.getObject("thumbnail").getArray("thumbnails");
                    }
                    return YoutubeParsingHelper.getImagesFromThumbnailsArray(thumbnails);
                } catch (Exception e) {
                    throw new ParsingException("Could not get thumbnails", e);
                }
            default:
                // Reads from the whole search-result element, not from the result-info child.
                return BandcampExtractorHelper.getImagesFromSearchResult((Element) this.playlistInfoItem);
        }
    }

    @Override
    public long getStreamCount() throws ParsingException {
        switch (this.kind) {
            case 0:
                try {
                    // Non-digits are stripped first, so "1,234 videos" parses as 1234; text with
                    // no digits at all makes parseLong throw, reported as ParsingException.
                    return Long.parseLong(Utils.removeNonDigitCharacters(((JsonObject) this.playlistInfoItem).getObject("videoCountShortText").getString("simpleText", null)));
                } catch (Exception e) {
                    throw new ParsingException("Could not get stream count", e);
                }
            default:
                // Takes the text before the first " track", e.g. "12 tracks" gives 12; a
                // non-numeric prefix throws NumberFormatException, which is not wrapped in
                // ParsingException.
                return Integer.parseInt(((Element) this.uploaderName).getElementsByClass("length").text().split(" track")[0]);
        }
    }
}
