/*
 * Assigns the dialog's playlistName field from its view, and fails with the field name when the id
 * is missing or the view is not a TextInputEditText.
 */
package com.aldator.app.local.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;
import com.google.android.material.textfield.TextInputEditText;

public final class PlaylistCreationDialog_ViewBinding implements Unbinder {
   public PlaylistCreationDialog_ViewBinding(PlaylistCreationDialog target, View source) {
      target.playlistName = (TextInputEditText)Utils.findRequiredViewAsType(source, R.id.playlist_name, "field 'playlistName'", TextInputEditText.class);
   }

   /**
    * Nothing is released on unbind.
    */
   @Override
   public void unbind() {
   }
}
