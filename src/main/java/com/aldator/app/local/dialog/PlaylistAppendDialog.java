/*
 * Lists the account's playlists for a single video so that the user can tick or untick each one
 * through AddToPlaylistAdapter. The caller must set videoId before the dialog is shown. onCreate
 * builds the adapter with an empty list; onViewCreated attaches it and requests the playlists for
 * that video; showPlaylists swaps in the result. The new-playlist button closes this dialog and
 * opens PlaylistCreationDialog for the same video. The fetch subscription is disposed in
 * onDestroy.
 */
package com.aldator.app.local.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import android.util.Log;
import com.aldator.app.R;
import com.aldator.app.models.request.playlists.GetAddToPlaylistsRequest;
import com.aldator.app.retrofit.Retrofit2;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import com.aldator.app.models.response.playlists.getplaylist.GetAddToPlaylistsResponse;

public final class PlaylistAppendDialog extends DialogFragment {
   public AddToPlaylistAdapter addToPlaylistAdapter;
   public final CompositeDisposable compositeDisposable = new CompositeDisposable();
   @BindView(R.id.playlist_list)
   RecyclerView playlistRecyclerView;
   public String videoId;

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AddToPlaylistAdapter adapter = new AddToPlaylistAdapter();
      // Starting with an empty list makes the RecyclerView see zero rows until the response
      // arrives.
      adapter.items = new ArrayList();
      this.addToPlaylistAdapter = adapter;
   }

   @OnClick(R.id.newPlaylist)
   public void onCreateNewPlaylist() {
      // This dialog closes before the creation dialog opens. The creation dialog is shown through
      // the parent fragment manager, because the manager this dialog owns goes away with it.
      this.dismiss();
      PlaylistCreationDialog dialog = new PlaylistCreationDialog();
      dialog.videoId = this.videoId;
      // The creation dialog disposes this composite in its own onDestroy.
      dialog.disposables = new CompositeDisposable();
      dialog.show(this.getParentFragmentManager(), "PlaylistCreationDialog2");
   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.dialog_playlists, container);
      ButterKnife.bind(this, view);
      return view;
   }

   public final void onDestroy() {
      super.onDestroy();
      this.compositeDisposable.dispose();
      this.compositeDisposable.clear();
   }

   @OnClick(R.id.done)
   public void onDone() {
      this.dismiss();
   }

   public final void onViewCreated(View view, Bundle savedInstanceState) {
      this.playlistRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      this.playlistRecyclerView.setAdapter(this.addToPlaylistAdapter);
      GetAddToPlaylistsRequest request = new GetAddToPlaylistsRequest();
      // The request carries only this dialog's video id.
      request.videoIds.add(this.videoId);
      Observable observable = Retrofit2.restApi().getAddToPlaylists(request).compose(Retrofit2.applySchedulers());
      Consumer<GetAddToPlaylistsResponse> onPlaylists = this::showPlaylists;
      // A failed request is only logged, so the list stays empty.
      Disposable disposable = observable.subscribe(onPlaylists, t -> Log.e("PlaylistAppendDialog2", "Playlists request failed", (Throwable) t));
      this.compositeDisposable.add(disposable);
   }

   /** Lists the account's playlists the site offers for the video. */
   public void showPlaylists(GetAddToPlaylistsResponse response) {
      // Playlists are read from the first content entry only, and they replace the whole list.
      addToPlaylistAdapter.items = response.getContents().get(0).getAddToPlaylistRenderer().getPlaylists();
      addToPlaylistAdapter.notifyDataSetChanged();
   }
}
