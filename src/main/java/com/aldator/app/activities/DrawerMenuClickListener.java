package com.aldator.app.activities;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * One listener class serves all nine menu items, and menuItem chooses the MainActivity method to
 * call. Clicks arrive through DebouncingOnClickListener, which drops repeat clicks until it
 * re-enables.
 */
public final class DrawerMenuClickListener extends DebouncingOnClickListener {
  // Selects which menu handler this listener calls
  public final int menuItem;
  public final MainActivity target;

  public DrawerMenuClickListener(MainActivity target, int menuItem) {
    this.menuItem = menuItem;
    this.target = target;
  }

  @Override
  public final void doClick(View v) {
    switch (menuItem) {
      case 0:
        this.target.onMenuHome();
        return;
      case 1:
        this.target.onMenuSubscription();
        return;
      case 2:
        this.target.onSavedPlaylist();
        return;
      case 3:
        this.target.onWatchHistory();
        return;
      case 4:
        this.target.onWatchLater();
        return;
      case 5:
        this.target.onActionDownloads();
        return;
      case 6:
        this.target.onMenuSettings();
        return;
      case 7:
        this.target.onMenuShare();
        return;
      // Catches 8 and any other unmatched value, so an unknown menuItem opens About instead of
      // failing.
      default:
        this.target.onMenuAbout();
        return;
    }
  }
}
