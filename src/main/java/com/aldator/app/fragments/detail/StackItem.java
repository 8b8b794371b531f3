/*
 * Immutable entry of the detail screen's back stack: service id, url, title and play queue, the
 * four values selectAndLoadVideo needs to show the stream again. Being Serializable, an item
 * serializes only if its PlayQueue does too.
 */
package com.aldator.app.fragments.detail;

import com.aldator.app.player.playqueue.PlayQueue;

import java.io.Serializable;

/** A stream the detail screen showed, kept so back can return to it. */
public class StackItem implements Serializable {
    private final int serviceId;
    private final String url;
    private final String title;
    private final PlayQueue playQueue;

    public StackItem(final int serviceId, final String url, final String title, final PlayQueue playQueue) {
        this.serviceId = serviceId;
        this.url = url;
        this.title = title;
        this.playQueue = playQueue;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public PlayQueue getPlayQueue() {
        return playQueue;
    }
}
