/*
 * Looks up each channel header, tab and pager view in the inflated layout by resource id and
 * assigns it straight into the matching field of a ChannelPagerFragment, so the fragment can use
 * those fields once this constructor returns. Each lookup is required: a missing id or a view of
 * the wrong class throws with the quoted field name instead of leaving a field null.
 */
package com.aldator.app.fragments.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;
import com.google.android.material.tabs.TabLayout;

public class ChannelPagerFragment_ViewBinding implements Unbinder {
  public ChannelPagerFragment_ViewBinding(ChannelPagerFragment target, View source) {
    // findRequiredViewAsType does the lookup and the class check in one call; the remaining fields
    // split it into findRequiredView followed by castView, with the same id and description passed
    // to both so an error names the right field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.castView(Utils.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // channelInfoView is kept as a plain View, so this lookup has no class check and any view type
    // under collapsingToolbar is accepted.
    target.channelInfoView = Utils.findRequiredView(source, R.id.collapsingToolbar, "field 'channelInfoView'");
    target.channelBanner = Utils.castView(Utils.findRequiredView(source, R.id.channel_banner_image, "field 'channelBanner'"), R.id.channel_banner_image, "field 'channelBanner'", ImageView.class);
    target.channelAvatar = Utils.castView(Utils.findRequiredView(source, R.id.channel_avatar_view, "field 'channelAvatar'"), R.id.channel_avatar_view, "field 'channelAvatar'", ImageView.class);
    target.channelTitle = Utils.castView(Utils.findRequiredView(source, R.id.channel_title_view, "field 'channelTitle'"), R.id.channel_title_view, "field 'channelTitle'", TextView.class);
    target.channelSubscriberView = Utils.castView(Utils.findRequiredView(source, R.id.channel_subscriber_view, "field 'channelSubscriberView'"), R.id.channel_subscriber_view, "field 'channelSubscriberView'", TextView.class);
    target.subscribeButton = Utils.castView(Utils.findRequiredView(source, R.id.subscribeButton, "field 'subscribeButton'"), R.id.subscribeButton, "field 'subscribeButton'", LinearLayout.class);
    target.subscribeText = Utils.castView(Utils.findRequiredView(source, R.id.subscribe_text, "field 'subscribeText'"), R.id.subscribe_text, "field 'subscribeText'", TextView.class);
    target.notificationBell = Utils.castView(Utils.findRequiredView(source, R.id.notification_bell, "field 'notificationBell'"), R.id.notification_bell, "field 'notificationBell'", ImageView.class);
    target.notificationMore = Utils.castView(Utils.findRequiredView(source, R.id.notification_more, "field 'notificationMore'"), R.id.notification_more, "field 'notificationMore'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
