/*
 * Asks for the name of a new playlist that will hold videoId, inside a Material alert dialog built
 * around the dialog_playlist_name layout. ButterKnife binds playlistName before the buttons are
 * set up. Pressing create with a non-empty name sends a create request with that title and the
 * video, and showCreated toasts the site's reply. An empty name sends nothing, and the dialog
 * closes either way. onDestroy disposes the composite the caller supplied.
 */
package com.aldator.app.local.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldator.app.R;
import com.aldator.app.models.request.playlists.CreateNewPlaylistRequest;
import com.aldator.app.retrofit.Retrofit2;
import com.aldator.app.models.response.playlists.createplaylist.CreateNewPlaylistResponse;
import com.aldator.app.models.response.playlists.createplaylist.OpenPopupAction;
import com.aldator.app.util.Localization;
import com.aldator.app.util.MergedLambdas;
import com.annimon.stream.Stream;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

public final class PlaylistCreationDialog extends DialogFragment {
   public CompositeDisposable disposables;
   @BindView(R.id.playlist_name)
   TextInputEditText playlistName;
   public String videoId;

   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // The root is null because the view is handed to the alert dialog instead of being attached
      // to a parent.
      View view = View.inflate(this.getContext(), R.layout.dialog_playlist_name, null);
      ButterKnife.bind(this, view);
      final Context context = view.getContext();
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
      builder = builder.setTitle(R.string.create_new_playlist);
      builder = builder.setView(view);
      builder.setCancelable(true);
      // The cancel listener is empty; pressing the button only closes the dialog.
      return builder.setNegativeButton(R.string.cancel, (d, w) -> { }).setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
         public final void onClick(DialogInterface dialogInterface, int which) {
            PlaylistCreationDialog dialog = PlaylistCreationDialog.this;
            Editable text = dialog.playlistName.getText();
            // Throws if the field has no Editable, before any request is built.
            Objects.requireNonNull(text);
            String title = text.toString();
            // Only an empty string is skipped; a name made of spaces is still sent.
            if (!TextUtils.isEmpty(title)) {
               CreateNewPlaylistRequest request = new CreateNewPlaylistRequest();
               request.title = title;
               request.videoIds.add(dialog.videoId);
               Observable observable = Retrofit2.restApi().createNewPlaylist(request).compose(Retrofit2.applySchedulers());
               // Both result handlers use the dialog view's context captured when the dialog was
               // built. The request is left to finish after the dialog, which closes on the press.
               Disposable disposable = observable.subscribe(r -> showCreated(context, (CreateNewPlaylistResponse) r), t -> Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show());
            }

         }
      }).create();
   }

   /** Toasts the site's message about the new playlist. */
   static void showCreated(Context context, CreateNewPlaylistResponse response) {
      // Takes the first response action that passes the filter and the mapping as an
      // OpenPopupAction, or null when there is none.
      OpenPopupAction action = (OpenPopupAction) Stream.of(response.getActions()).filter(new MergedLambdas(15))
              .map(new MergedLambdas(16)).findFirst().orElse(null);
      if (action != null) {
         // The runs of the popup's response text are joined into a single toast message.
         Toast.makeText(context, Localization.appendStrings((java.util.List) Stream.of(action.getPopup().getNotificationActionRenderer().getResponseText().getRuns())
                 .map(new MergedLambdas(17)).toList()), Toast.LENGTH_SHORT).show();
      }
   }

   public final void onDestroy() {
      super.onDestroy();
      // disposables is set only by whoever creates the dialog, so an instance built any other way
      // reaches here with null.
      if (this.disposables != null) {
         this.disposables.dispose();
         this.disposables.clear();
      }

   }
}
