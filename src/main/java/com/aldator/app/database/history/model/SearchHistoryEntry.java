package com.aldator.app.database.history.model;

import java.util.Date;

/** One remembered search: the newest time it was searched. */
public final class SearchHistoryEntry {
    public final Date creationDate;
    public final int serviceId;
    public final String search;

    public SearchHistoryEntry(final Date creationDate, final int serviceId, final String search) {
        this.creationDate = creationDate;
        this.serviceId = serviceId;
        this.search = search;
    }
}
