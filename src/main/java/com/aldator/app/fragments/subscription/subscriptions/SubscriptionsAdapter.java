package com.aldator.app.fragments.subscription.subscriptions;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.fragments.subscription.feeds.FeedsFragment;
import com.aldator.app.models.response.subscriptions.ItemsItem;
import com.aldator.app.models.response.subscriptions.Thumbnail;
import com.aldator.app.models.response.subscriptions.ThumbnailsItem;
import com.aldator.app.models.response.subscriptions.GuideEntryRenderer;
import com.aldator.app.util.Constants;
import com.aldator.app.util.NavigationHelper;
import com.aldator.app.util.FallbackViewHolder;

import java.util.ArrayList;
import java.util.List;
import org.jsoup.select.Collector;

import com.aldator.app.util.ImageUtils;

/**
 * Shows subscribed channels from ItemsItem entries, and a row click goes to the FeedsFragment
 * passed in.
 */
public final class SubscriptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * getItemCount reads this list's size directly, so it must never be set to null.
   */
  public List items = new ArrayList();
  public final FeedsFragment listener;

  public SubscriptionsAdapter(FeedsFragment feedsFragment) {
    this.listener = feedsFragment;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final int getItemCount() {
    return this.items.size();
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final int getItemViewType(int i) {
    return 1;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    // Holders of any other type are left unbound.
    if (viewHolder instanceof SubscriptionsViewHolder) {
      SubscriptionsViewHolder subscriptionsViewHolder = (SubscriptionsViewHolder) viewHolder;
      ItemsItem itemsItem = (ItemsItem) this.items.get(i);
      // An entry without a guide entry renderer keeps whatever the recycled holder last showed.
      if (itemsItem.getGuideEntryRenderer() != null) {
        Thumbnail thumbnail = itemsItem.getGuideEntryRenderer().getThumbnail();
        // A null or empty thumbnail list skips the avatar; otherwise the first thumbnail is used.
        if (thumbnail != null && thumbnail.getThumbnails() != null && !thumbnail.getThumbnails().isEmpty()) {
          String url = ((ThumbnailsItem) thumbnail.getThumbnails().get(0)).getUrl();
          ImageUtils.loadAvatar(App.applicationContext, subscriptionsViewHolder.channelThumbnail, url);
        }
        if (itemsItem.getGuideEntryRenderer().getFormattedTitle() != null) {
          String simpleText = itemsItem.getGuideEntryRenderer().getFormattedTitle().getSimpleText();
          subscriptionsViewHolder.channelName.setText(simpleText);
        }
        if (itemsItem.getGuideEntryRenderer().getBadges() != null) {
          boolean liveBroadcasting = itemsItem.getGuideEntryRenderer().getBadges().isLiveBroadcasting();
          // 8 is View.GONE and 0 is View.VISIBLE. With null badges the holder keeps its previous
          // visibility.
          subscriptionsViewHolder.liveBroadcasting.setVisibility(!liveBroadcasting ? 8 : 0);
        }
      }
    }
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    if (i == 0) {
      return new SubscriptionsAdapter$HeaderViewHolder(null);
    } else if (i != 1) {
      // An unknown type gets an empty placeholder view rather than an exception.
      return new FallbackViewHolder(new View(viewGroup.getContext()));
    } else {
      SubscriptionsViewHolder subscriptionsViewHolder = new SubscriptionsViewHolder(viewGroup, R.layout.list_subscriptions_item);
      subscriptionsViewHolder.itemRoot.setOnClickListener(v -> {
        final GuideEntryRenderer entry = ((ItemsItem) items.get(subscriptionsViewHolder.getBindingAdapterPosition()))
            .getGuideEntryRenderer();
        NavigationHelper.openChannelFragment(listener.getFM(), Constants.YOUTUBE_SERVICE_ID, "https://www.youtube.com/channel/"
            + entry.getNavigationEndpoint().getBrowseEndpoint().getBrowseId(), entry.getFormattedTitle().getSimpleText());
      });
      return subscriptionsViewHolder;
    }
  }
}
