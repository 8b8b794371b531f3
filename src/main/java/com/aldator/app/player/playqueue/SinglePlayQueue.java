package com.aldator.app.player.playqueue;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.util.Collections;

/** A queue of the one stream opened in the detail screen. */
public final class SinglePlayQueue extends PlayQueue {
    public SinglePlayQueue(final StreamInfo info) {
        super(0, Collections.singletonList(new PlayQueueItem(info)));
    }
}
