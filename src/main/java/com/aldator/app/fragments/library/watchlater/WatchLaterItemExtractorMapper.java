/*
 * Maps one JSON entry to an item extractor. Depending on type, it unwraps a playlist video entry,
 * wraps the object as a video, or probes for compact and lockup renderers. The same timeAgoParser
 * goes to every stream extractor, while playlist and mix extractors get none.
 */
package com.aldator.app.fragments.library.watchlater;

import com.aldator.app.stream.CustomYoutubeStreamInfoItemExtractor;
import com.grack.nanojson.JsonObject;

import java.util.function.Function;

import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMixOrPlaylistInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMixOrPlaylistLockupInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamInfoItemExtractor;

import org.schabi.newpipe.extractor.localization.TimeAgoParser;

public final class WatchLaterItemExtractorMapper implements Function<JsonObject, Object> {

    // 0: playlist video entries, 1: plain video objects, otherwise compact or lockup entries
    public final int type;
    public final TimeAgoParser timeAgoParser;

    public WatchLaterItemExtractorMapper(final TimeAgoParser timeAgoParser, final int type) {
        this.type = type;
        this.timeAgoParser = timeAgoParser;
    }

    @Override
    public Object apply(final JsonObject input) {
        switch (type) {
            case 0:
                return new CustomYoutubeStreamInfoItemExtractor(input
                        .getObject("playlistVideoRenderer"), this.timeAgoParser);
            case 1:
                return new YoutubeStreamInfoItemExtractor(input, this.timeAgoParser);
            default:
                // Keys are tried in this order and the first match wins, so an entry holding both
                // compactVideoRenderer and compactRadioRenderer becomes a stream extractor. For an
                // entry holding only compactRadioRenderer, the first check fails and a
                // mix-or-playlist extractor is returned.
                if (input.containsKey("compactVideoRenderer")) {
                    return new YoutubeStreamInfoItemExtractor(input
                            .getObject("compactVideoRenderer"), this.timeAgoParser);
                }

                if (input.containsKey("compactRadioRenderer")) {
                    return new YoutubeMixOrPlaylistInfoItemExtractor(input
                            .getObject("compactRadioRenderer"));
                }

                if (input.containsKey("compactPlaylistRenderer")) {
                    return new YoutubeMixOrPlaylistInfoItemExtractor(input
                            .getObject("compactPlaylistRenderer"));
                }

                if (input.containsKey("lockupViewModel")) {
                    final JsonObject lockup = input.getObject("lockupViewModel");
                    // A missing contentType yields null, which equals rejects, so lockups that are
                    // not playlists fall through.
                    if ("LOCKUP_CONTENT_TYPE_PLAYLIST".equals(lockup.getString("contentType", null))) {
                        return new YoutubeMixOrPlaylistLockupInfoItemExtractor(lockup);
                    }
                }

                // Returns null for any unrecognised entry, so consumers must skip null results.
                return null;
        }
    }
}
