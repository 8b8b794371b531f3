// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeChannelLinkHandlerFactory;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubePlaylistLinkHandlerFactory;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

import java.util.List;

/**
 * Reads one playlistRenderer, compactPlaylistRenderer, compactRadioRenderer (mix) or
 * gridPlaylistRenderer.
 */
public class YoutubeMixOrPlaylistInfoItemExtractor implements PlaylistInfoItemExtractor {
    private final JsonObject playlistInfo;

    public YoutubeMixOrPlaylistInfoItemExtractor(final JsonObject playlistInfo) {
        // A null argument becomes an empty object in this stub, whereas the library's extractor
        // stores what it is given.
        this.playlistInfo = playlistInfo == null ? new JsonObject() : playlistInfo;
    }

    @Override
    public String getName() throws ParsingException {
        final String name = YoutubeParsingHelper.getTextFromObject(playlistInfo.getObject("title"));
        if (Utils.isNullOrEmpty(name)) {
            throw new ParsingException("Could not get name");
        }
        return name;
    }

    @Override
    public String getUrl() throws ParsingException {
        final String id = playlistInfo.getString("playlistId");
        if (Utils.isNullOrEmpty(id)) {
            throw new ParsingException("Could not get url");
        }
        return YoutubePlaylistLinkHandlerFactory.getInstance().getUrl(id, "", List.of());
    }

    @Override
    public List<Image> getThumbnails() {
        JsonArray thumbs = JsonUtils.getArray(playlistInfo, "thumbnails.0.thumbnails");
        if (thumbs == null || thumbs.isEmpty()) {
            thumbs = JsonUtils.getArray(playlistInfo, "thumbnail.thumbnails");
        }
        return YoutubeParsingHelper.getImagesFromThumbnailsArray(thumbs);
    }

    @Override
    public String getUploaderName() {
        return JsonUtils.getString(byline(), "text");
    }

    @Override
    public String getUploaderUrl() {
        final String id = JsonUtils.getString(byline(), "navigationEndpoint.browseEndpoint.browseId");
        return id == null ? null : YoutubeChannelLinkHandlerFactory.getInstance().getUrl(id, "", List.of());
    }

    @Override
    public boolean isUploaderVerified() {
        return YoutubeParsingHelper.isVerified(playlistInfo.getArray("ownerBadges"));
    }

    @Override
    public long getStreamCount() {
        String text = playlistInfo.getString("videoCount");
        if (text == null) {
            text = YoutubeParsingHelper.getTextFromObject(playlistInfo.getObject("videoCountText"));
        }
        if (text == null) {
            text = YoutubeParsingHelper.getTextFromObject(playlistInfo.getObject("videoCountShortText"));
        }
        // Non-digits are dropped, so a mix count of "50+" yields 50 in this stub, whereas the
        // library returns ITEM_COUNT_INFINITE when that text is not a plain number.
        final String digits = text == null ? "" : Utils.removeNonDigitCharacters(text);
        return digits.isEmpty() ? -1 : Long.parseLong(digits);
    }

    private JsonObject byline() {
        for (final String key : new String[]{"longBylineText", "shortBylineText", "ownerText"}) {
            final JsonObject run = JsonUtils.getObject(playlistInfo, key + ".runs.0");
            if (run != null) {
                return run;
            }
        }
        return null;
    }
}
