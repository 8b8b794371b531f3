/*
 * Shows one remote playlist as a list screen whose header holds the title, an uploader and
 * video-count line, and play, share and save buttons. Once the base class hands loaded info to
 * handleResult, a second request fetches the playlist header JSON. Its privacy and editable flags
 * then set the delete menu item and the save button's icon and enabled state. Those flags and
 * playlistId stay in fields that the menu, the delete dialog and the save toggle read later. Each
 * request this class subscribes to itself goes into one CompositeDisposable, which onDestroy
 * disposes.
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
import androidx.work.WorkManager;
import androidx.core.content.ContextCompat;
import com.aldator.app.util.AccountHelper;

import butterknife.ButterKnife;

import android.util.Log;
import com.aldator.app.R;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.models.request.playlists.DeletePlaylistRequest;
import com.aldator.app.models.request.playlists.PlaylistInfoRequest;
import com.aldator.app.models.request.playlists.PlaylistRequest;
import com.aldator.app.player.playqueue.PlaylistPlayQueue;
import com.aldator.app.util.ShareUtils;
import com.aldator.app.retrofit.Retrofit2;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;
import com.google.android.material.textview.MaterialTextView;
import com.google.common.base.Ascii;
import com.google.common.math.IntMath;
import com.aldator.app.util.NavigationHelper;
import com.aldator.app.util.ThemeHelper;
import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.utils.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.operators.maybe.MaybeToSingle;
import com.aldator.app.util.AnimationUtils;
import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.aldator.app.util.DialogUtils;
import okhttp3.ResponseBody;
import org.jsoup.select.NodeTraversor;

import com.aldator.app.util.Localization;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class PrivatePlaylistFragment extends BaseListInfoFragment<PrivatePlaylistInfo> implements BackPressable {
    private static final String TAG = "PrivatePlaylistFragment";
    /**
     * View references from the header layout and toolbar, assigned in initViews; they are null
     * until that runs.
     */
    public MaterialTextView playlistName;
    public MaterialTextView uploadName;
    public ImageView actionSharePlaylist;
    public View actionPlayPlaylist;
    public ImageView actionAddPlaylist;
    /**
     * Kept from onCreateOptionsMenu so the header response in handleResult can change the delete
     * item's visibility after the menu exists.
     */
    public Menu menu;
    public Toolbar mToolbar;

    /**
     * Privacy flags parsed from the header response; all start false, so until that response
     * arrives the playlist counts as none of the three.
     */
    public boolean isPrivate;
    public boolean isPublic;
    public boolean isUnlisted;
    public boolean isEditable;
    /**
     * Whether the playlist is saved to the library; it picks remove versus save on click and flips
     * only when the request succeeds.
     */
    public boolean isToggled;

    /**
     * Set from each result in handleResult; while null or empty, the delete, save and header
     * requests are all skipped.
     */
    public String playlistId;
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public final void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mToolbar = rootView.findViewById(R.id.default_toolbar);
        // Made the support action bar here so onCreateOptionsMenu can find it and set the up
        // button and title.
        activity.getDelegate().setSupportActionBar(mToolbar);

        // itemsList is passed only for layout parameters; the view is not attached, and the
        // adapter places it as the list header below.
        View headerRootLayout = getLayoutInflater().inflate(R.layout.remote_playlist_control, itemsList, false);
        playlistName = headerRootLayout.findViewById(R.id.playlistTitle);
        uploadName = headerRootLayout.findViewById(R.id.uploaderName);
        actionAddPlaylist = headerRootLayout.findViewById(R.id.actionAddPlaylist);
        actionSharePlaylist = headerRootLayout.findViewById(R.id.actionSharePlaylist);
        actionPlayPlaylist = headerRootLayout.findViewById(R.id.actionPlayPlaylist);
        infoListAdapter.useMiniVariant = true;
        infoListAdapter.setHeader(headerRootLayout);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Menu
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The action bar can still be null, hence the check below.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        inflater.inflate(R.menu.menu_playlist, menu);
        // && binds tighter than ||, so the item shows when the playlist is private, unlisted, or
        // public and editable; with the default flags it starts hidden.
        menu.findItem(R.id.menu_item_delete_playlist).setVisible(isPrivate || isUnlisted || isPublic && isEditable);
        this.menu = menu;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The fragment manager can be null here, so popping is skipped rather than risking a
            // null dereference; the toolbar and back handlers do the same.
            if (getFM() != null) getFM().popBackStack();
        } else if (itemId == R.id.menu_item_search) {
            // Opens search with an empty query for the current service.
            NavigationHelper.openSearchFragment(activity.getSupportFragmentManager(), serviceId, "");
        } else if (itemId == R.id.menu_item_delete_playlist) {
            // Deletion runs only from the positive button of this confirmation dialog; cancel does
            // nothing.
            DialogUtils.show(activity, getString(R.string.delete_playlist_dialog_title),
                    getString(R.string.delete_playlist_dialog_message), getString(R.string.delete),
                    (dialog, which) -> {
                        // Without an id there is nothing to delete, so the dialog just closes.
                        if (!TextUtils.isEmpty(playlistId)) {
                            final DeletePlaylistRequest request = new DeletePlaylistRequest();
                            request.playlistId = playlistId;
                            Observable<ResponseBody> observable = Retrofit2.restApi().deleteOwnPlaylist(request)
                                    .compose(Retrofit2.applySchedulers());
                            compositeDisposable.add(
                                    observable.subscribe(
                                            responseBody -> {
                                            // On success the user is told and the screen is
                                            // popped, since the playlist it shows is gone.
                                            Toast.makeText(activity, R.string.playlist_deleted, Toast.LENGTH_SHORT).show();
                                                if (getFM() != null) getFM().popBackStack();
                                            },
                                            throwable -> {
                                            // On failure only a toast is shown and the screen
                                            // stays open.
                                            Toast.makeText(activity, R.string.error_to_delete_playlist, Toast.LENGTH_SHORT).show();
                                            })
                            );
                        }
                    }, getString(R.string.cancel),
                    (d, w) -> { });
        }

        // False is returned for every item, including handled ones, so no selection is reported as
        // consumed.
        return false;
    }

    @Override
    public final void onDestroy() {
        // Disposing cancels any delete, save, remove or header request still in flight, so none of
        // their callbacks run against a destroyed fragment.
        super.onDestroy();
        // Make sure we don't leave any orphaned subscriptions when the view is closed
        compositeDisposable.dispose();
        compositeDisposable.clear();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Listeners
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public final void initExtraListeners() {
        super.initExtraListeners();

        // The toolbar's navigation icon pops the back stack, the same as the home item in
        // onOptionsItemSelected.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getFM() != null) getFM().popBackStack();
            }
        });

        actionPlayPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only StreamInfoItem entries are queued; with three streams and one other item in
                // the adapter, the queue gets three.
                final List<StreamInfoItem> infoItems = new ArrayList<>();
                for (final InfoItem item : infoListAdapter.infoItemList) {
                    if (item instanceof StreamInfoItem) infoItems.add((StreamInfoItem) item);
                }
                // The queue gets the current info's service id, URL and next page, so the player
                // can go past the items loaded so far.
                NavigationHelper.playOnMainPlayer(activity, new PlaylistPlayQueue(
                        currentInfo.getServiceId(),
                        currentInfo.getUrl(),
                        currentInfo.getNextPage(),
                        infoItems), false);
            }
        });

        actionAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A signed-out user gets a dialog offering sign-in instead of a request.
                if (!AccountHelper.isLoggedIn()) {
                    DialogUtils.show(activity, null, getString(R.string.save_playlist_dialog_message), getString(R.string.sign_in),
                            (dialog, which) -> NavigationHelper.openLoginFragment(getFM()),
                            getString(R.string.cancel),
                            (d, w) -> { });
                } else {
                    if (!TextUtils.isEmpty(playlistId)) {
                        // One request object with the playlist id as target serves both the remove
                        // and the save call.
                        final PlaylistRequest.Target target = new PlaylistRequest.Target();
                        target.playlistId = playlistId;
                        final PlaylistRequest request = new PlaylistRequest();
                        request.target = target;
                        // A saved playlist is removed, otherwise it is saved; the icon and flag
                        // change only in the success callback, and a failure is just logged.
                        if (isToggled) {
                            Observable<ResponseBody> observable = Retrofit2.restApi().removePlaylist(request)
                                    .compose(Retrofit2.applySchedulers());
                            compositeDisposable.add(
                                    observable.subscribe(
                                            responseBody -> {
                                                isToggled = false;
                                                actionAddPlaylist.setImageResource(ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.ic_playlist_add));
                                                Toast.makeText(activity, getString(R.string.removed_playlist_from_library), Toast.LENGTH_SHORT).show();
                                            },
                                            t -> Log.e(TAG, "Playlist request failed", t))
                            );
                        } else {
                            Observable<ResponseBody> observable = Retrofit2.restApi().savePlaylist(request)
                                    .compose(Retrofit2.applySchedulers());
                            compositeDisposable.add(
                                    observable.subscribe(
                                            responseBody -> {
                                                isToggled = true;
                                                actionAddPlaylist.setImageResource(ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.ic_playlist_check));
                                                Toast.makeText(activity, getString(R.string.saved_playlist_to_library), Toast.LENGTH_SHORT).show();
                                            },
                                            t -> Log.e(TAG, "Playlist request failed", t))
                            );
                        }
                    }
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////
    // Loading logic
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public final void showLoading() {
        super.showLoading();

        // Hides the list while loading; handleResult and the base class take care of showing
        // content again.
        AnimationUtils.animateView(itemsList, false, 100L);
    }

    @Override
    public final void handleResult(final PrivatePlaylistInfo result) {
        super.handleResult(result);

        // The share listener is rebuilt per result, so it shares the latest name and URL, joined
        // by a newline.
        actionSharePlaylist.setOnClickListener(v -> ShareUtils.shareUrl(activity, result.getName() + "\n" + result.getUrl()));

        // Fetch the playlist header to find out its privacy and whether it is saved
        playlistId = result.getId();
        if (!TextUtils.isEmpty(playlistId)) {
            final PlaylistInfoRequest request = new PlaylistInfoRequest();
            // The header lookup uses the id with "VL" in front; for id "abc" the browseId is
            // "VLabc".
            request.browseId = "VL" + playlistId;
            Observable<ResponseBody> observable = Retrofit2.restApi().getPlaylistInfo(request)
                    .compose(Retrofit2.applySchedulers());
            compositeDisposable.add(
                    observable.subscribe(
                            responseBody -> {
                                try {
                                    // If reading or parsing the body fails, the catch below leaves
                                    // all flags, the menu and the buttons as they were.
                                    final JsonObject response = JsonUtils.toJsonObject(responseBody.string());
                                    final JsonObject header = response.getObject("header").getObject("playlistHeaderRenderer");
                                    // An empty header is treated as no header: the else branch
                                    // hides delete and removes the save button.
                                    if (!header.isEmpty()) {
                                        // Privacy is read with an empty default, so a missing or
                                        // unknown value leaves all three flags false and matches
                                        // none of the branches below.
                                        isPrivate = header.getString("privacy", "").equals("PRIVATE");
                                        isPublic = header.getString("privacy", "").equals("PUBLIC");
                                        isUnlisted = header.getString("privacy", "").equals("UNLISTED");
                                        isEditable = header.getBoolean("isEditable");
                                        // Private and unlisted playlists, and public ones the user
                                        // can edit, show a status icon on a disabled button; only
                                        // public, non-editable playlists get a live save toggle.
                                        if (isPrivate) {
                                            menu.findItem(R.id.menu_item_delete_playlist).setVisible(true);
                                            actionAddPlaylist.setImageResource(ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.lock));
                                            actionAddPlaylist.setEnabled(false);
                                        } else if (isPublic) {
                                            if (isEditable) {
                                                menu.findItem(R.id.menu_item_delete_playlist).setVisible(true);
                                                actionAddPlaylist.setImageResource(ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.ic_public));
                                                actionAddPlaylist.setEnabled(false);
                                            } else {
                                                menu.findItem(R.id.menu_item_delete_playlist).setVisible(false);
                                                // The saved state comes from the header's saveButton
                                                // toggle renderer, so the icon and the next click's
                                                // action match the server.
                                                isToggled = header.getObject("saveButton").getObject("toggleButtonRenderer").getBoolean("isToggled");
                                                actionAddPlaylist.setImageResource(ThemeHelper.resolveResourceIdFromAttr(activity,
                                                        isToggled ? R.attr.ic_playlist_check : R.attr.ic_playlist_add));
                                                actionAddPlaylist.setEnabled(true);
                                            }
                                        } else if (isUnlisted) {
                                            menu.findItem(R.id.menu_item_delete_playlist).setVisible(true);
                                            actionAddPlaylist.setImageResource(ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.unlisted));
                                            actionAddPlaylist.setEnabled(false);
                                        }
                                    } else {
                                        menu.findItem(R.id.menu_item_delete_playlist).setVisible(false);
                                        actionAddPlaylist.setVisibility(View.GONE);
                                    }
                                } catch (IOException | ParsingException ignored) {
                                }
                            },
                            t -> Log.e(TAG, "Playlist request failed", t))
            );
        }

        playlistName.setText(result.getName());
        // A positive count is localized; zero or a negative count shows an infinity sign with
        // "videos".
        final String detailsString = (result.getStreamCount() > 0)
                ? Localization.localizeStreamCount(activity, result.getStreamCount())
                : "\u221E videos";
        // Without an uploader name only the count line is shown; otherwise the two are joined.
        if (TextUtils.isEmpty(result.getUploaderName())) {
            uploadName.setText(detailsString);
        } else {
            uploadName.setText(Localization.concatenateStrings(result.getUploaderName(), detailsString));
        }

        // An empty adapter disables play and tints it dark, since the click would build an empty
        // queue; otherwise it is enabled with the primary color.
        if (infoListAdapter.infoItemList.isEmpty()) {
            actionPlayPlaylist.setEnabled(false);
            actionPlayPlaylist.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.dark)));
        } else {
            actionPlayPlaylist.setEnabled(true);
            actionPlayPlaylist.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.youtube_primary_color)));
        }
    }

    @Override
    public final Single loadMoreItemsLogic() {
        // Loads the page after currentNextPage for this URL and service; the Single is returned
        // unsubscribed for the base class to run.
        return Single.fromCallable(new PageLoadCallable(serviceId, url, currentNextPage, 2));
    }

    @Override
    public final Single loadResult(boolean forceLoad) {
        // forceLoad is not used; each call builds a fresh callable for the current service and
        // URL.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 16, url));
    }

    @Override
    public final boolean onError(Throwable exception) {
        // Errors are left entirely to the base class.
        return super.onError(exception);
    }

    @Override
    public final boolean onBackPressed() {
        // Back is always reported as handled, even when there is no fragment manager to pop.
        if (getFM() != null) {
            getFM().popBackStack();
        }
        return true;
    }
}
