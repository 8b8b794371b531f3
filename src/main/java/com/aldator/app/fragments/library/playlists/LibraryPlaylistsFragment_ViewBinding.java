/*
 * Fills LibraryPlaylistsFragment's toolbar and emptyMessage from the given view using
 * ButterKnife's required lookups, which throw if an id is absent or the view has the wrong type;
 * unbind leaves both fields set.
 */
package com.aldator.app.fragments.library.playlists;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class LibraryPlaylistsFragment_ViewBinding implements Unbinder {
  public LibraryPlaylistsFragment_ViewBinding(LibraryPlaylistsFragment target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyMessage = Utils.castView(Utils.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'"), R.id.empty_message, "field 'emptyMessage'", TextView.class);
  }

    @Override
    public void unbind() {
    }
}
