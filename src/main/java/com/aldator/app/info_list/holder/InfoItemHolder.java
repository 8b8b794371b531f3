package com.aldator.app.info_list.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.info_list.InfoItemBuilder;

import org.schabi.newpipe.extractor.InfoItem;

/** A list row showing one InfoItem; taps go to the builder's listener of its kind. */
public abstract class InfoItemHolder extends RecyclerView.ViewHolder {
    protected final InfoItemBuilder itemBuilder;

    public InfoItemHolder(final InfoItemBuilder itemBuilder, final int layoutId, final ViewGroup parent) {
        super(LayoutInflater.from(itemBuilder.context).inflate(layoutId, parent, false));
        this.itemBuilder = itemBuilder;
    }

    public abstract void updateFromItem(InfoItem infoItem);
}
