package com.aldator.app.activities;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

/**
 * Binds MainActivity's fields and drawer menu clicks to views under the given root. Each
 * findRequiredView throws if its ID is absent, so a layout missing any of these views fails here,
 * not on the first click.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public final View view7f0a0228;
  public final View view7f0a0237;
  public final View view7f0a0231;
  public final View view7f0a0239;
  public final View view7f0a023a;
  public final View view7f0a0225;
  public final View view7f0a0234;
  public final View view7f0a0235;
  public final View view7f0a0223;

  public MainActivity_ViewBinding(final MainActivity target, View view) {
    target.drawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // appVersion is looked up and then cast to TextView, so a view of another type under
    // app_version fails here too.
    target.appVersion = Utils.castView(Utils.findRequiredView(view, R.id.app_version, "field 'appVersion'"), R.id.app_version, "field 'appVersion'", TextView.class);
    target.headerView = Utils.findRequiredView(view, R.id.header_view, "field 'headerView'");
    view7f0a0228 = Utils.findRequiredView(view, R.id.menu_home, "method 'onMenuHome'");
    // The integer selects the handler in MainActivity_ViewBinding$1.doClick and must match its
    // case numbers. 8 reaches onMenuAbout through the default branch.
    view7f0a0228.setOnClickListener(new MainActivity_ViewBinding$1(target, 0));
    view7f0a0237 = Utils.findRequiredView(view, R.id.menu_subscription, "method 'onMenuSubscription'");
    view7f0a0237.setOnClickListener(new MainActivity_ViewBinding$1(target, 1));
    view7f0a0231 = Utils.findRequiredView(view, R.id.menu_playlist, "method 'onSavedPlaylist'");
    view7f0a0231.setOnClickListener(new MainActivity_ViewBinding$1(target, 2));
    view7f0a0239 = Utils.findRequiredView(view, R.id.menu_watch_history, "method 'onWatchHistory'");
    view7f0a0239.setOnClickListener(new MainActivity_ViewBinding$1(target, 3));
    view7f0a023a = Utils.findRequiredView(view, R.id.menu_watch_later, "method 'onWatchLater'");
    view7f0a023a.setOnClickListener(new MainActivity_ViewBinding$1(target, 4));
    view7f0a0225 = Utils.findRequiredView(view, R.id.menu_downloads, "method 'onActionDownloads'");
    view7f0a0225.setOnClickListener(new MainActivity_ViewBinding$1(target, 5));
    view7f0a0234 = Utils.findRequiredView(view, R.id.menu_settings, "method 'onMenuSettings'");
    view7f0a0234.setOnClickListener(new MainActivity_ViewBinding$1(target, 6));
    view7f0a0235 = Utils.findRequiredView(view, R.id.menu_share, "method 'onMenuShare'");
    view7f0a0235.setOnClickListener(new MainActivity_ViewBinding$1(target, 7));
    view7f0a0223 = Utils.findRequiredView(view, R.id.menu_about, "method 'onMenuAbout'");
    view7f0a0223.setOnClickListener(new MainActivity_ViewBinding$1(target, 8));
  }

  @Override
  public void unbind() {
    }
}
