/*
 * Serializable ordered list of PlayQueueItems with a current index, shared by the player and the
 * screens that build queues. Subclasses supply the first items through the constructor, and a list
 * queue appends more later through getStreams. Equality is by stream urls and index, so the player
 * can tell a resent queue from a new one.
 */
package com.aldator.app.player.playqueue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The streams the player plays, in order, and the one playing now. */
public abstract class PlayQueue implements Serializable {
    private final List<PlayQueueItem> streams;
    private int index;

    PlayQueue(final int index, final List<PlayQueueItem> startWith) {
        // The list is copied into an ArrayList so appends work even when the caller passes an
        // immutable list, as SinglePlayQueue does.
        this.streams = new ArrayList<>(startWith);
        // Stored unclamped here; only setIndex clamps.
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(final int index) {
        // Example: with 3 streams, setIndex(5) gives 2 and setIndex(-1) gives 0. An empty queue
        // gives 0, and getItem then returns null.
        this.index = Math.max(0, Math.min(index, streams.size() - 1));
    }

    public PlayQueueItem getItem() {
        return getItem(index);
    }

    public PlayQueueItem getItem(final int i) {
        // Null for any index out of range.
        return i < 0 || i >= streams.size() ? null : streams.get(i);
    }

    public List<PlayQueueItem> getStreams() {
        // The live list: changes made through it change this queue.
        return streams;
    }

    public int size() {
        return streams.size();
    }

    /** Same streams in the same order, at the same position. */
    @Override
    public boolean equals(final Object o) {
        // Mismatched size or index fails fast; otherwise each url is compared in order, and titles
        // and recovery positions are ignored.
        if (!(o instanceof PlayQueue) || ((PlayQueue) o).size() != size() || ((PlayQueue) o).index != index) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!streams.get(i).getUrl().equals(((PlayQueue) o).streams.get(i).getUrl())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only size and index, which equal queues always share, so it stays consistent with
        // equals.
        return streams.size() * 31 + index;
    }
}
