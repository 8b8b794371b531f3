/*
 * Shows one row per playlist entry, with its title, a checkbox that is ticked when the playlist
 * already holds the selected videos, and an icon for its privacy setting. When the user taps a
 * checkbox, the adapter sends an add or remove request built from that entry's own endpoint
 * actions. While the request runs, the row's progress bar takes the checkbox's place. On success
 * any popup message from the response is toasted; on failure the box is reverted and a generic
 * error is toasted. Each subscription is kept in the row holder's compositeDisposable.
 */
package com.aldator.app.local.dialog;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.aldator.app.R;
import com.aldator.app.models.request.playlists.AddToPlaylistRequest;
import com.aldator.app.models.response.playlists.addplaylist.AddToPlaylistResponse;
import com.aldator.app.models.response.playlists.addplaylist.OpenPopupAction;
import com.aldator.app.models.response.playlists.getplaylist.PlaylistAddToOptionRenderer;
import com.aldator.app.models.response.playlists.getplaylist.PlaylistsItem;
import com.aldator.app.retrofit.Retrofit2;
import com.aldator.app.util.MergedLambdas;
import com.google.common.math.IntMath;
import com.aldator.app.util.ThemeHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

import org.jsoup.select.NodeTraversor;

import com.aldator.app.util.Localization;

public final class AddToPlaylistAdapter extends RecyclerView.Adapter {
   /**
    * Must be assigned before the RecyclerView asks for a count, because getItemCount reads its
    * size. onBindViewHolder casts every element to PlaylistsItem.
    */
   public List items;

   public final int getItemCount() {
      return items.size();
   }

   /**
    * All rows use the same holder, so viewType is ignored.
    */
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new AddToPlaylistViewHolder(parent);
   }

   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      final AddToPlaylistViewHolder holder = (AddToPlaylistViewHolder)viewHolder;
      final PlaylistsItem item = (PlaylistsItem)items.get(position);
      PlaylistAddToOptionRenderer renderer = item.getPlaylistAddToOptionRenderer();
      holder.playlistName.setText(renderer.getTitle().getSimpleText());
      // The box is ticked only when the value is exactly "ALL"; any other value leaves it
      // unticked.
      holder.checkBox.setChecked(renderer.getContainsSelectedVideos().equals("ALL"));
      String privacy = renderer.getPrivacy();
      // A privacy value not listed here leaves the icon unchanged, so a recycled row keeps the
      // image it showed last.
      switch(privacy) {
         case "PRIVATE":
            // The icon is resolved from a theme attribute rather than a fixed drawable, so it
            // follows the current theme.
            holder.playlistType.setImageResource(ThemeHelper.resolveResourceIdFromAttr(holder.playlistType.getContext(), R.attr.lock));
            break;
         case "PUBLIC":
            holder.playlistType.setImageResource(ThemeHelper.resolveResourceIdFromAttr(holder.playlistType.getContext(), R.attr.ic_public));
            break;
         case "UNLISTED":
            holder.playlistType.setImageResource(ThemeHelper.resolveResourceIdFromAttr(holder.playlistType.getContext(), R.attr.unlisted));
            break;
         default:
            break;
      }

      // A new listener is set on every bind, so a recycled holder always acts on the item now
      // bound to it. The setChecked call above runs while the previous listener is still attached,
      // which the isPressed check below ignores.
      holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         public final void onCheckedChanged(CompoundButton button, final boolean isChecked) {
            // Only react to user taps, not to programmatic setChecked calls
            if (button.isPressed()) {
               AddToPlaylistRequest request = new AddToPlaylistRequest();
               request.playlistId = item.getPlaylistAddToOptionRenderer().getPlaylistId();
               List actions;
               // isChecked is the box's state after the tap: a tick sends the add endpoint's
               // actions and an untick sends the remove endpoint's actions, both to the same
               // playlistId.
               if (isChecked) {
                  actions = item.getPlaylistAddToOptionRenderer().getAddToPlaylistServiceEndpoint().getPlaylistEditEndpoint().getActions();
               } else {
                  actions = item.getPlaylistAddToOptionRenderer().getRemoveFromPlaylistServiceEndpoint().getPlaylistEditEndpoint().getActions();
               }

               request.actions = actions;
               // The progress bar is shown when the request is subscribed and hidden when it ends,
               // whether it succeeded or failed.
               Observable observable = Retrofit2.restApi().addToPlaylist(request).compose(Retrofit2.applySchedulers()).doOnSubscribe(d -> holder.setProgressVisible(true)).doOnTerminate(new Action() {
                  public final void run() {
                     holder.setProgressVisible(false);
                  }
               });
               Consumer onSuccess = new Consumer() {
                  public final void accept(Object o) {
                     AddToPlaylistResponse response = (AddToPlaylistResponse)o;
                     // Success requires a non-null response whose status is exactly
                     // "STATUS_SUCCEEDED".
                     if (response != null && response.getStatus().equals("STATUS_SUCCEEDED")) {
                        holder.checkBox.setChecked(isChecked);
                        // Takes the first response action that passes the filter and the mapping,
                        // or null when there is none.
                        Iterator iterator = Stream.of(response.getActions()).filter(new MergedLambdas(12)).map(new MergedLambdas(13)).iterator();
                        Object value = iterator.hasNext() ? iterator.next() : null;

                        OpenPopupAction action = (OpenPopupAction)value;
                        if (action != null) {
                           // The text runs of the popup's response are joined with
                           // Localization.appendStrings to form the toast message.
                           String message = Localization.appendStrings((List) Stream.of(action.getPopup().getNotificationActionRenderer().getResponseText().getRuns()).map(new MergedLambdas(14)).toList());
                           Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                     } else {
                        // Any other status leaves the playlist as it was, so the box goes back.
                        holder.checkBox.setChecked(!isChecked);
                        Toast.makeText(holder.itemView.getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                     }

                  }
               };
               // Network or parsing errors land here and undo the tap in the same way as an
               // unsuccessful status.
               Consumer onError = new Consumer() {
                  public final void accept(Object o) {
                     holder.setProgressVisible(false);
                     holder.checkBox.setChecked(!isChecked);
                     Toast.makeText(holder.itemView.getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                  }
               };
               Disposable disposable = observable.subscribe(onSuccess, onError);
               // The subscription is kept in the row's own composite rather than the dialog's.
               holder.compositeDisposable.add(disposable);
            }

         }
      });
   }
}
