/*
 * Assigns the dialog's RecyclerView field and connects the newPlaylist and done buttons to
 * onCreateNewPlaylist and onDone. Both buttons use debouncing listeners, which ignore a quick
 * repeated tap. The two button views are kept in fields.
 */
package com.aldator.app.local.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public final class PlaylistAppendDialog_ViewBinding implements Unbinder {
   public final View newPlaylistView;
   public final View doneView;

   public PlaylistAppendDialog_ViewBinding(final PlaylistAppendDialog target, View source) {
      target.playlistRecyclerView = (RecyclerView)Utils.findRequiredViewAsType(source, R.id.playlist_list, "field 'playlistRecyclerView'", RecyclerView.class);
      newPlaylistView = Utils.findRequiredView(source, R.id.newPlaylist, "method 'onCreateNewPlaylist'");
      newPlaylistView.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View v) {
            target.onCreateNewPlaylist();
         }
      });
      doneView = Utils.findRequiredView(source, R.id.done, "method 'onDone'");
      doneView.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View v) {
            target.onDone();
         }
      });
   }

   /**
    * Nothing is released; the click listeners stay attached.
    */
   @Override
   public void unbind() {
   }
}
