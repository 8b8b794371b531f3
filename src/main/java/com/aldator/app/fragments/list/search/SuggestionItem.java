package com.aldator.app.fragments.list.search;

/** A suggestion under the search field: a saved search (fromHistory) or one from the site. */
public class SuggestionItem {
    public final boolean fromHistory;
    public final String query;

    public SuggestionItem(final boolean fromHistory, final String query) {
        this.fromHistory = fromHistory;
        this.query = query;
    }

    @Override
    public String toString() {
        return query;
    }
}
