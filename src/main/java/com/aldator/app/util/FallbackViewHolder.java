package com.aldator.app.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row that is only its view (list headers and footers). */
public class FallbackViewHolder extends RecyclerView.ViewHolder {
    public FallbackViewHolder(@NonNull final View itemView) {
        super(itemView);
    }
}
