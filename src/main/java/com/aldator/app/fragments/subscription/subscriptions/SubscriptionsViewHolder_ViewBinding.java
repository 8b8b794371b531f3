/*
 * Fills a SubscriptionsViewHolder's four fields by looking up each id in the row view. Every
 * lookup is required: Butter Knife's Utils throws an IllegalStateException naming the field if an
 * id is missing. For castView and findRequiredViewAsType, it also throws if the view has a
 * different type.
 */
package com.aldator.app.fragments.subscription.subscriptions;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubscriptionsViewHolder_ViewBinding implements Unbinder {
  public SubscriptionsViewHolder_ViewBinding(SubscriptionsViewHolder subscriptionsViewHolder, View view) {
    subscriptionsViewHolder.itemRoot = Utils.findRequiredViewAsType(view, R.id.itemRoot, "field 'itemRoot'", ConstraintLayout.class);
    subscriptionsViewHolder.channelThumbnail = Utils.castView(Utils.findRequiredView(view, R.id.channel_thumbnail, "field 'channelThumbnail'"), R.id.channel_thumbnail, "field 'channelThumbnail'", CircleImageView.class);
    subscriptionsViewHolder.channelName = Utils.castView(Utils.findRequiredView(view, R.id.channel_name, "field 'channelName'"), R.id.channel_name, "field 'channelName'", AppCompatTextView.class);
    // The live badge stays a plain View, so no cast is needed here.
    subscriptionsViewHolder.liveBroadcasting = Utils.findRequiredView(view, R.id.live_broadcasting, "field 'liveBroadcasting'");
  }

  @Override // butterknife.Unbinder
  public void unbind() {}
}
