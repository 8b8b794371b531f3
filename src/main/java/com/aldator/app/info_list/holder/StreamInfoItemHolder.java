package com.aldator.app.info_list.holder;

import android.view.ViewGroup;

import com.aldator.app.R;
import com.aldator.app.info_list.InfoItemBuilder;

/** The full-width video row: the mini row's views with a large thumbnail. */
public class StreamInfoItemHolder extends StreamMiniInfoItemHolder {
    public StreamInfoItemHolder(final InfoItemBuilder itemBuilder, final ViewGroup parent) {
        super(itemBuilder, R.layout.list_stream_item, parent);
    }
}
