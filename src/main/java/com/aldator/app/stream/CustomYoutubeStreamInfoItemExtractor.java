package com.aldator.app.stream;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.localization.TimeAgoParser;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamInfoItemExtractor;

/**
 * A video entry (playlistVideoRenderer) of a playlist read as the signed-in account.
 */
public class CustomYoutubeStreamInfoItemExtractor extends YoutubeStreamInfoItemExtractor {
    /** The entry's own id in its playlist, which removing it from the playlist takes. */
    public final String setVideoId;

    public CustomYoutubeStreamInfoItemExtractor(final JsonObject playlistVideoRenderer,
                                                final TimeAgoParser timeAgoParser) {
        super(playlistVideoRenderer, timeAgoParser);
        this.setVideoId = playlistVideoRenderer.getString("setVideoId");
    }
}
