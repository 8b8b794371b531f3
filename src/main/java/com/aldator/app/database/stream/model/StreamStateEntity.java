/*
 * An immutable pair of a stream uid and a progress time, both fixed at construction.
 */
package com.aldator.app.database.stream.model;

public final class StreamStateEntity {
    public final long streamUid;

    public final long progressTime;

    public StreamStateEntity(final long streamUid, final long progressTime) {
        this.streamUid = streamUid;
        this.progressTime = progressTime;
    }
}
