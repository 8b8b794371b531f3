package com.aldator.app.stream;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.localization.TimeAgoParser;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamInfoItemExtractor;

/**
 * A video entry of a playlist the account may edit (playlistVideoRenderer). It keeps the entry's
 * setVideoId, which the site wants for removing the entry again.
 */
public class CustomYoutubeStreamInfoItemExtractor extends YoutubeStreamInfoItemExtractor {
    private final String setVideoId;

    public CustomYoutubeStreamInfoItemExtractor(final JsonObject playlistVideoRenderer,
                                                final TimeAgoParser timeAgoParser) {
        super(playlistVideoRenderer, timeAgoParser);
        this.setVideoId = playlistVideoRenderer.getString("setVideoId");
    }

    public String getSetVideoId() {
        return setVideoId;
    }
}
