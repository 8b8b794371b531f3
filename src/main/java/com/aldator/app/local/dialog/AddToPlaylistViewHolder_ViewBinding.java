/*
 * Assigns the four view fields of an AddToPlaylistViewHolder by looking up their ids in the row
 * view. A missing id or a view of the wrong type fails with a message that names the field.
 */
package com.aldator.app.local.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

public class AddToPlaylistViewHolder_ViewBinding implements Unbinder {
   public AddToPlaylistViewHolder_ViewBinding(AddToPlaylistViewHolder target, View source) {
      target.checkBox = (MaterialCheckBox)Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", MaterialCheckBox.class);
      target.progressBar = (ProgressBar)Utils.castView(Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'"), R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
      target.playlistName = (MaterialTextView)Utils.castView(Utils.findRequiredView(source, R.id.playlistName, "field 'playlistName'"), R.id.playlistName, "field 'playlistName'", MaterialTextView.class);
      target.playlistType = (ImageView)Utils.castView(Utils.findRequiredView(source, R.id.playlistType, "field 'playlistType'"), R.id.playlistType, "field 'playlistType'", ImageView.class);
   }

   /**
    * Nothing is released, so the fields stay assigned after unbinding.
    */
   @Override
   public void unbind() {
   }
}
