/*
 * Shows a remote playlist as a list whose header holds the title, the uploader with a stream
 * count, and buttons to play, share and save the playlist to the user's library. The base list
 * fragment fetches the PlaylistInfo through loadResult and later pages through loadMoreItemsLogic,
 * then hands the info to handleResult. handleResult fills the header and asks the REST API for the
 * playlist's browse data to learn whether the user has already saved it. That saved state lives in
 * isToggled and decides both the add button's icon and whether a tap sends a save or a remove
 * request. The listeners and handleResult use the header views found in initViews, and every
 * network subscription goes into one CompositeDisposable that onDestroy releases.
 */
package com.aldator.app.fragments.list.playlist;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.work.WorkManager;
import com.aldator.app.util.AccountHelper;

import butterknife.ButterKnife;

import org.schabi.newpipe.extractor.utils.JsonUtils;

import android.util.Log;
import com.aldator.app.R;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.models.request.playlists.PlaylistInfoRequest;
import com.aldator.app.models.request.playlists.PlaylistRequest;
import com.aldator.app.player.playqueue.PlaylistPlayQueue;
import com.aldator.app.util.ShareUtils;
import com.aldator.app.retrofit.Retrofit2;
import com.aldator.app.util.Constants;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;
import com.google.android.material.textview.MaterialTextView;
import com.google.common.base.Ascii;
import com.google.common.math.IntMath;
import com.aldator.app.util.NavigationHelper;
import com.aldator.app.util.ThemeHelper;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.Exceptions;
import com.aldator.app.util.AnimationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.aldator.app.util.DialogUtils;
import okhttp3.ResponseBody;
import org.jsoup.select.NodeTraversor;

import com.aldator.app.util.Localization;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class PlaylistFragment extends BaseListInfoFragment<PlaylistInfo> implements
    BackPressable {
    private static final String TAG = "PlaylistFragment";

    /**
     * Holds the playlist browse, save and remove subscriptions so that onDestroy can stop them all
     * and their callbacks stop updating the views.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set from the loaded result in handleResult; while it is null or empty, the saved-state
     * lookup and the save and remove requests are skipped.
     */
    public String playlistId;
    /**
     * True when the playlist is in the user's library; read from the browse response, and flipped
     * only in the success callback of a save or remove request.
     */
    public boolean isToggled;
    public View actionPlayPlaylist;
    public MaterialTextView playlistName;
    public MaterialTextView uploadName;
    public ImageView actionSharePlaylist;
    public ImageView actionAddPlaylist;

    public Toolbar mToolbar;

    // Init
    @Override
    public final void initViews(final View rootView, final Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mToolbar =
            rootView.findViewById(R.id.default_toolbar);

        // Makes the toolbar the action bar, so onCreateOptionsMenu can configure it and its home
        // item reaches onOptionsItemSelected.
        activity.getDelegate().setSupportActionBar(mToolbar);

        // Inflated with itemsList as parent but not attached, so the view gets the list's layout
        // params while the adapter adds it as the list header.
        final View headerRootLayout = getLayoutInflater()
            .inflate(R.layout.remote_playlist_control, itemsList, false);

        playlistName = headerRootLayout.findViewById(R.id.playlistTitle);
        uploadName = headerRootLayout.findViewById(R.id.uploaderName);

        actionAddPlaylist = headerRootLayout.findViewById(R.id.actionAddPlaylist);
        actionSharePlaylist = headerRootLayout.findViewById(R.id.actionSharePlaylist);

        actionPlayPlaylist = headerRootLayout.findViewById(R.id.actionPlayPlaylist);

        infoListAdapter.useMiniVariant = true;
        infoListAdapter.setHeader(headerRootLayout);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        mToolbar.setNavigationOnClickListener(view -> {
            if (getFM() != null) {
                getFM().popBackStack();
            }
        });

        // Queues only the stream items the adapter holds at tap time, dropping other item kinds,
        // and passes the next page so the queue can fetch the rest.
        actionPlayPlaylist.setOnClickListener(view -> {
            final List<StreamInfoItem> streams = new ArrayList<>();
            for (final InfoItem item : infoListAdapter.infoItemList) {
                if (item instanceof StreamInfoItem) {
                    streams.add((StreamInfoItem) item);
                }
            }
            NavigationHelper.playOnMainPlayer(activity, new PlaylistPlayQueue(
                currentInfo.getServiceId(),
                currentInfo.getUrl(),
                currentInfo.getNextPage(),
                streams
            ), false);
        });

        actionAddPlaylist.setOnClickListener(view -> {

            // A signed-out user gets a dialog that can open the login screen; no request is sent.
            final boolean isLoggedIn = AccountHelper.isLoggedIn();
            if (!isLoggedIn) {
                DialogUtils.show(activity, null,
                    getString(R.string.save_playlist_dialog_message),
                    getString(R.string.sign_in),
                    (d, w) -> NavigationHelper.openLoginFragment(getFM()),
                    getString(R.string.cancel),
                    (d, w) -> { });
                return;
            }

            // No id means handleResult has not yet supplied one, so there is nothing to save or
            // remove.
            if (TextUtils.isEmpty(playlistId)) {
                return;
            }

            final PlaylistRequest.Target target = new PlaylistRequest.Target();
            target.playlistId = playlistId;

            final PlaylistRequest playlistRequest = new PlaylistRequest();
            playlistRequest.target = target;

            // The current state picks remove or save. The new state and icon are set only on
            // success, so a failed request is just logged and the button keeps its old state.
            if (isToggled) {
                compositeDisposable.add(Retrofit2.restApi().removePlaylist(playlistRequest)
                    .compose(Retrofit2.applySchedulers())
                    .subscribe(responseBody -> {
                        isToggled = false;
                        actionAddPlaylist.setImageResource(
                            ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.ic_playlist_add));
                        Toast.makeText(
                            activity, getString(R.string.removed_playlist_from_library),
                            Toast.LENGTH_SHORT
                        ).show();
                    }, t -> Log.e(TAG, "Playlist request failed", t)));
            } else {
                compositeDisposable.add(Retrofit2.restApi().savePlaylist(playlistRequest)
                    .compose(Retrofit2.applySchedulers())
                    .subscribe(responseBody -> {
                        isToggled = true;
                        actionAddPlaylist.setImageResource(
                            ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.ic_playlist_check));

                        Toast.makeText(
                            activity, getString(R.string.saved_playlist_to_library),
                            Toast.LENGTH_SHORT
                        ).show();
                    }, t -> Log.e(TAG, "Playlist request failed", t)));

            }
        });
    }





    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The home item and the back button both pop this fragment when a fragment manager exists.
        if (item.getItemId() == android.R.id.home) {
            if (getFM() != null) {
                getFM().popBackStack();
            }
        } else if (item.getItemId() == R.id.menu_item_search) {
            // Search opens with the YouTube service and an empty query.
            NavigationHelper.openSearchFragment(activity.getSupportFragmentManager(),
                Constants.YOUTUBE_SERVICE_ID,
                "");
        }
        // Returns false even for handled items, which lets normal menu processing go on.
        return false;
    }

    @Override
    public final boolean onError(final Throwable exception) {
        return super.onError(exception);
    }

    @Override
    public final void handleResult(final PlaylistInfo result) {
        super.handleResult(result);

        // The shared text is the playlist name, a newline, then its URL.
        actionSharePlaylist.setOnClickListener(
            v -> ShareUtils.shareUrl(activity, result.getName() + "\n" + result.getUrl()));

        playlistId = result.getId();

        if (!TextUtils.isEmpty(playlistId)) {
            final PlaylistInfoRequest playlistInfoRequest = new PlaylistInfoRequest();
            // The browse id is "VL" followed by the playlist id, so the id "PL123" becomes
            // "VLPL123".
            playlistInfoRequest.browseId = "VL" + playlistId;

            final Observable<ResponseBody> observable = Retrofit2.restApi()
                .getPlaylistInfo(playlistInfoRequest)
                .compose(Retrofit2.applySchedulers());

            compositeDisposable.add(observable.subscribe(responseBody -> {
                try {
                    final String res = responseBody.string();

                    final JsonObject playlistInfo = JsonUtils.toJsonObject(res);

                    // The response comes in two shapes: a playlistHeaderRenderer with a
                    // saveButton, or a pageHeaderRenderer holding a list of actions. The isEmpty
                    // check below picks between them.
                    final JsonObject playlistHeader =
                        playlistInfo.getObject("header").getObject("playlistHeaderRenderer");

                    if (!playlistHeader.isEmpty()) {
                        isToggled =
                            playlistHeader.getObject("saveButton").getObject("toggleButtonRenderer")
                                .getBoolean("isToggled");

                        final int icon = isToggled
                            ? R.attr.ic_playlist_check
                            : R.attr.ic_playlist_add;
                        actionAddPlaylist.setImageResource(
                            ThemeHelper.resolveResourceIdFromAttr(activity, icon));
                    } else {
                        final JsonObject pageHeaderRenderer =
                            playlistInfo.getObject("header").getObject("pageHeaderRenderer");
                        // Only the first actions row is searched for the save toggle.
                        final JsonArray actions = pageHeaderRenderer.getObject("content")
                            .getObject("pageHeaderViewModel")
                            .getObject("actions")
                            .getObject("flexibleActionsViewModel")
                            .getArray("actionsRows")
                            .getObject(0)
                            .getArray("actions");

                        // Each action carrying a toggleButtonViewModel sets isToggled and the
                        // icon, so if several match, the last one wins.
                        for (final Object action : actions) {
                            if (((JsonObject) action).containsKey("toggleButtonViewModel")) {
                                final JsonObject toggleButton =
                                    ((JsonObject) action).getObject("toggleButtonViewModel");

                                isToggled = toggleButton.getBoolean("isToggled");

                                final int icon = isToggled
                                    ? R.attr.ic_playlist_check
                                    : R.attr.ic_playlist_add;
                                actionAddPlaylist.setImageResource(
                                    ThemeHelper.resolveResourceIdFromAttr(activity, icon));
                            }
                        }
                    }
                } catch (ParsingException | IOException e) {
                    // An unreadable response leaves the save button as it is
                }
            }, t -> Log.e(TAG, "Playlist request failed", t)));
        }

        playlistName.setText(result.getName());

        // A count of zero or less shows as "∞ videos" instead of a number; a count of 12 goes
        // through Localization for the user's locale.
        final String videoCountText = result.getStreamCount() <= 0
            ? "\u221e videos"
            : Localization.localizeStreamCount(activity, result.getStreamCount());
        uploadName.setText(Localization.concatenateStrings(
            result.getUploaderName(),
            videoCountText
        ));

        // Checks the adapter at the moment the result is handled: with no items, the play button
        // is disabled and tinted dark, otherwise it is enabled and tinted with the primary color.
        if (infoListAdapter.infoItemList.isEmpty()) {
            actionPlayPlaylist.setEnabled(false);
            actionPlayPlaylist.setBackgroundTintList(ColorStateList.valueOf(
                ContextCompat.getColor(activity, R.color.dark)));
        } else {
            actionPlayPlaylist.setEnabled(true);
            actionPlayPlaylist.setBackgroundTintList(ColorStateList.valueOf(
                ContextCompat.getColor(activity, R.color.youtube_primary_color)));
        }
    }

    @Override
    public final boolean onBackPressed() {
        if (getFM() != null) {
            getFM().popBackStack();
        }
        return true;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing cancels every pending request so no callback touches views after the fragment
        // is destroyed.
        compositeDisposable.dispose();
        compositeDisposable.clear();
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        final ActionBar supportActionBar =
            activity.getSupportActionBar();
        if (supportActionBar != null) {
            // Enables the up arrow that onOptionsItemSelected handles as the home item.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(true);
        }

        inflater.inflate(R.menu.menu_playlist, menu);
    }

    // Load
    @Override
    public final Single<ListExtractor.InfoItemsPage> loadMoreItemsLogic() {
        // Fetches the page after currentNextPage for this service and URL, on whatever thread the
        // base class subscribes on.
        return Single.fromCallable(
            new PageLoadCallable(serviceId, url, currentNextPage, 3));
    }

    @Override
    public final Single<PlaylistInfo> loadResult(final boolean forceLoad) {
        // Loads the whole PlaylistInfo for the fragment's service and URL; handleResult receives
        // the result.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 3, url));
    }

    @Override
    public final void showLoading() {
        super.showLoading();
        AnimationUtils.animateView(itemsList, false, 100);
    }
}
