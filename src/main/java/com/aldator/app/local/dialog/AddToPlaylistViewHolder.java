/*
 * Holds the views of one row in the add-to-playlist list, inflated from add_to_playlist_item; the
 * matching view binding fills the fields. The adapter calls setProgressVisible around each request
 * so that only the checkbox or only the progress bar is visible.
 */
package com.aldator.app.local.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.aldator.app.R;
import com.aldator.app.util.recyclerview.AbstractViewHolder;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import io.reactivex.disposables.CompositeDisposable;

public class AddToPlaylistViewHolder extends AbstractViewHolder {
   @BindView(R.id.checkBox)
   MaterialCheckBox checkBox;
   /**
    * Gathers the add or remove subscriptions that the adapter starts for this row.
    */
   public final CompositeDisposable compositeDisposable = new CompositeDisposable();
   @BindView(R.id.playlistName)
   MaterialTextView playlistName;
   @BindView(R.id.playlistType)
   ImageView playlistType;
   @BindView(R.id.progress_bar)
   ProgressBar progressBar;

   public AddToPlaylistViewHolder(ViewGroup parent) {
      super(parent, R.layout.add_to_playlist_item);
   }

   /**
    * INVISIBLE is used instead of GONE, so both views keep their space and the row does not shift
    * when they swap.
    */
   public final void setProgressVisible(boolean visible) {
      this.checkBox.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
      this.progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
   }
}
