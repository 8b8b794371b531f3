/*
 * Commits each extractor it receives to the wrapped StreamInfoItemsCollector, casting it according
 * to type so that commit receives the matching extractor class.
 */
package com.aldator.app.fragments.library.watchlater;

import com.aldator.app.stream.CustomYoutubeStreamInfoItemExtractor;

import java.util.function.Consumer;

import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamInfoItemExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;

public final class WatchLaterItemCollector implements Consumer<Object> {

    // 0: custom extractors, otherwise YouTube stream extractors
    public final int type;
    public final StreamInfoItemsCollector collector;

    public WatchLaterItemCollector(final StreamInfoItemsCollector collector, final int type) {
        this.type = type;
        this.collector = collector;
    }

    @Override
    public void accept(final Object infoItemExtractor) {
        // Only 0 is special; any other value, negative included, takes the default branch, and an
        // input of the wrong class throws ClassCastException at the cast.
        switch (type) {
            case 0:
                this.collector.commit((CustomYoutubeStreamInfoItemExtractor) infoItemExtractor);
                return;
            default:
                this.collector.commit((YoutubeStreamInfoItemExtractor) infoItemExtractor);
                return;
        }
    }
}
