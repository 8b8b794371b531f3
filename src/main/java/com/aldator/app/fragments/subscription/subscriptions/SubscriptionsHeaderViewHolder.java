/*
 * A bare holder that adds nothing to RecyclerView.ViewHolder beyond wrapping the given view.
 */
package com.aldator.app.fragments.subscription.subscriptions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SubscriptionsHeaderViewHolder extends RecyclerView.ViewHolder {
  public SubscriptionsHeaderViewHolder(View view) {
    super(view);
  }
}
