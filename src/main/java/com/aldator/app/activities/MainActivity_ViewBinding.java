/*
 * Binds MainActivity's drawer, version label and header fields from the inflated view, and gives
 * each of the nine drawer menu views its own DrawerMenuClickListener, whose index picks the
 * MainActivity handler to call. All lookups run in the constructor, so the view passed in must
 * already contain every id used here, and the menu views are then held in fields for the life of
 * this binding.
 */
package com.aldator.app.activities;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  public final View menuHomeView;
  public final View menuSubscriptionView;
  public final View menuPlaylistView;
  public final View menuWatchHistoryView;
  public final View menuWatchLaterView;
  public final View menuDownloadsView;
  public final View menuSettingsView;
  public final View menuShareView;
  public final View menuAboutView;

  /**
   * The target's fields drawerLayout, appVersion and headerView are written directly, so they must
   * stay non-private in MainActivity. The quoted strings only label the field or method in the
   * error Butter Knife raises when a required id is absent from the layout.
   */
  public MainActivity_ViewBinding(final MainActivity target, View view) {
    target.drawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // Finds the view first and then casts it, so a view of the wrong type under app_version fails
    // here, with the field named in the message, rather than later when the label is used.
    target.appVersion = Utils.castView(Utils.findRequiredView(view, R.id.app_version, "field 'appVersion'"), R.id.app_version, "field 'appVersion'", TextView.class);
    target.headerView = Utils.findRequiredView(view, R.id.header_view, "field 'headerView'");
    menuHomeView = Utils.findRequiredView(view, R.id.menu_home, "method 'onMenuHome'");
    // The integer selects the handler in DrawerMenuClickListener.doClick and must match its
    // case numbers. 8 reaches onMenuAbout through the default branch.
    menuHomeView.setOnClickListener(new DrawerMenuClickListener(target, 0));
    menuSubscriptionView = Utils.findRequiredView(view, R.id.menu_subscription, "method 'onMenuSubscription'");
    menuSubscriptionView.setOnClickListener(new DrawerMenuClickListener(target, 1));
    menuPlaylistView = Utils.findRequiredView(view, R.id.menu_playlist, "method 'onSavedPlaylist'");
    menuPlaylistView.setOnClickListener(new DrawerMenuClickListener(target, 2));
    menuWatchHistoryView = Utils.findRequiredView(view, R.id.menu_watch_history, "method 'onWatchHistory'");
    menuWatchHistoryView.setOnClickListener(new DrawerMenuClickListener(target, 3));
    menuWatchLaterView = Utils.findRequiredView(view, R.id.menu_watch_later, "method 'onWatchLater'");
    menuWatchLaterView.setOnClickListener(new DrawerMenuClickListener(target, 4));
    menuDownloadsView = Utils.findRequiredView(view, R.id.menu_downloads, "method 'onActionDownloads'");
    menuDownloadsView.setOnClickListener(new DrawerMenuClickListener(target, 5));
    menuSettingsView = Utils.findRequiredView(view, R.id.menu_settings, "method 'onMenuSettings'");
    menuSettingsView.setOnClickListener(new DrawerMenuClickListener(target, 6));
    menuShareView = Utils.findRequiredView(view, R.id.menu_share, "method 'onMenuShare'");
    menuShareView.setOnClickListener(new DrawerMenuClickListener(target, 7));
    menuAboutView = Utils.findRequiredView(view, R.id.menu_about, "method 'onMenuAbout'");
    menuAboutView.setOnClickListener(new DrawerMenuClickListener(target, 8));
  }

  @Override
  public void unbind() {
    }
}
