/*
 * Reads one library playlist from its gridPlaylistRenderer JSON and exposes it through the
 * extractor's playlist item interface. The constructor only stores the JSON; each getter reads its
 * own key when called. Uploader URL and verification are fixed values.
 */
package com.aldator.app.fragments.library.playlists;

import com.grack.nanojson.JsonObject;

import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.utils.Utils;

/**
 * One playlist of the account's library, from its gridPlaylistRenderer.
 */
public final class LibraryPlaylistInfoItemExtractor implements PlaylistInfoItemExtractor {
    public final JsonObject gridPlaylistRenderer;
    // 0: YouTube JSON item, the only form
    public final int kind;

    public LibraryPlaylistInfoItemExtractor(final JsonObject gridPlaylistRenderer, final int kind) {
        this.gridPlaylistRenderer = gridPlaylistRenderer;
        this.kind = kind;
    }

    @Override
    public String getName() throws ParsingException {
        return YoutubeParsingHelper.getTextFromObject(gridPlaylistRenderer.getObject("title"));
    }

    @Override
    public String getUrl() {
        // The URL is the fixed playlist address with playlistId appended as the list parameter.
        return "https://www.youtube.com/playlist?list=" + gridPlaylistRenderer.getString("playlistId");
    }

    @Override
    public List<Image> getThumbnails() throws ParsingException {
        return YoutubeParsingHelper.getImagesFromThumbnailsArray(
                gridPlaylistRenderer.getObject("thumbnail").getArray("thumbnails"));
    }

    @Override
    public String getUploaderName() {
        return YoutubeParsingHelper.getTextFromObject(gridPlaylistRenderer.getObject("shortBylineText"));
    }

    /**
     * No uploader link or badge is read from the renderer; both getters return constants.
     */
    @Override
    public String getUploaderUrl() {
        return null;
    }

    @Override
    public boolean isUploaderVerified() {
        return false;
    }

    @Override
    public long getStreamCount() throws ParsingException {
        // Non-digits are stripped before parsing, e.g. "12 videos" becomes "12" and then 12. Any
        // failure, including text with no digits, becomes a ParsingException.
        try {
            return Long.parseLong(Utils.removeNonDigitCharacters(
                    gridPlaylistRenderer.getObject("videoCountShortText").getString("simpleText")));
        } catch (final Exception e) {
            throw new ParsingException("Could not get stream count", e);
        }
    }
}
