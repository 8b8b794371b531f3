/*
 * Shows the entries in items as a list, one SubscriptionsViewHolder per entry. onCreateViewHolder
 * builds the row and wires a click that opens the channel page through fragment.getFM().
 * onBindViewHolder fills the avatar, title and live badge from the entry's GuideEntryRenderer and
 * skips any part that is null.
 */
package com.aldator.app.fragments.subscription.subscriptions;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.fragments.subscription.feeds.FeedsFragment;
import com.aldator.app.models.response.subscriptions.ItemsItem;
import com.aldator.app.models.response.subscriptions.Thumbnail;
import com.aldator.app.models.response.subscriptions.GuideEntryRenderer;
import com.aldator.app.util.Constants;
import com.aldator.app.util.NavigationHelper;
import com.aldator.app.util.FallbackViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.aldator.app.util.ImageUtils;

public final class SubscriptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Rows index straight into this list, so whoever swaps or edits it must also notify the adapter.
   */
  public List<ItemsItem> items = new ArrayList<>();
  public final FeedsFragment fragment;

  public SubscriptionsAdapter(FeedsFragment feedsFragment) {
    this.fragment = feedsFragment;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final int getItemCount() {
    return this.items.size();
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final int getItemViewType(int position) {
    // Every position reports type 1, so onCreateViewHolder always takes its channel-row branch and
    // its other two branches are not reached from this adapter.
    return 1;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (viewHolder instanceof SubscriptionsViewHolder) {
      SubscriptionsViewHolder subscriptionsViewHolder = (SubscriptionsViewHolder) viewHolder;
      ItemsItem itemsItem = this.items.get(position);
      if (itemsItem.getGuideEntryRenderer() != null) {
        Thumbnail thumbnail = itemsItem.getGuideEntryRenderer().getThumbnail();
        // Only the first thumbnail is used, and if there is none the avatar view is left as it
        // was.
        if (thumbnail != null && thumbnail.getThumbnails() != null && !thumbnail.getThumbnails().isEmpty()) {
          ImageUtils.loadAvatar(App.applicationContext, subscriptionsViewHolder.channelThumbnail, thumbnail.getThumbnails().get(0).getUrl());
        }
        if (itemsItem.getGuideEntryRenderer().getFormattedTitle() != null) {
          subscriptionsViewHolder.channelName.setText(itemsItem.getGuideEntryRenderer().getFormattedTitle().getSimpleText());
        }
        if (itemsItem.getGuideEntryRenderer().getBadges() != null) {
          boolean liveBroadcasting = itemsItem.getGuideEntryRenderer().getBadges().isLiveBroadcasting();
          // With null badges the holder keeps its previous visibility.
          subscriptionsViewHolder.liveBroadcasting.setVisibility(!liveBroadcasting ? View.GONE : View.VISIBLE);
        }
      }
    }
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    if (viewType == 0) {
      return new SubscriptionsHeaderViewHolder(null);
    } else if (viewType != 1) {
      // Any other view type gets an empty placeholder View.
      return new FallbackViewHolder(new View(viewGroup.getContext()));
    } else {
      SubscriptionsViewHolder subscriptionsViewHolder = new SubscriptionsViewHolder(viewGroup, R.layout.list_subscriptions_item);
      // The listener is set once per holder and looks up the entry at click time, so it follows
      // whatever position the holder is bound to at that moment.
      subscriptionsViewHolder.itemRoot.setOnClickListener(v -> {
        final GuideEntryRenderer entry = items.get(subscriptionsViewHolder.getBindingAdapterPosition())
            .getGuideEntryRenderer();
        // The channel URL is the fixed channel prefix plus the entry's browse id, and the title is
        // passed along as the channel name.
        NavigationHelper.openChannelFragment(fragment.getFM(), Constants.YOUTUBE_SERVICE_ID, "https://www.youtube.com/channel/"
            + entry.getNavigationEndpoint().getBrowseEndpoint().getBrowseId(), entry.getFormattedTitle().getSimpleText());
      });
      return subscriptionsViewHolder;
    }
  }
}
