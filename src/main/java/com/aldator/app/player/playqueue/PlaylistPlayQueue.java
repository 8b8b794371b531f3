package com.aldator.app.player.playqueue;

import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.ArrayList;
import java.util.List;

/** The loaded streams of a list (playlist, watch later), with where the list goes on. */
public final class PlaylistPlayQueue extends PlayQueue {
    private final int serviceId;
    private final String baseUrl;
    private final Page nextPage;

    public PlaylistPlayQueue(final int serviceId, final String url, final Page nextPage,
                             final List<StreamInfoItem> streams) {
        super(0, toItems(streams));
        this.serviceId = serviceId;
        this.baseUrl = url;
        this.nextPage = nextPage;
    }

    private static List<PlayQueueItem> toItems(final List<StreamInfoItem> streams) {
        final List<PlayQueueItem> items = new ArrayList<>();
        for (final StreamInfoItem stream : streams) {
            items.add(new PlayQueueItem(stream));
        }
        return items;
    }
}
