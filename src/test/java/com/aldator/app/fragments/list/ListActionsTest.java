/*
 * Drives MainActivity under Robolectric through the list screens' actions: clearing the history,
 * watch later, saving, removing and deleting playlists, and the add-to-playlist dialog. Each
 * change is checked both on screen and in the rule's data. The helpers share the ui and main
 * fields, which start sets, so start or detail must run before any helper that reads them. After a
 * click, helpers run idle to let the main looper process it, then use waitFor to poll until the
 * asynchronous answer has landed. The jobs section covers actions that succeed while signed in.
 * The rules section signs out after loading and checks that each refused action toasts its error
 * and leaves both the list and the data unchanged.
 */
package com.aldator.app.fragments.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.aldator.app.fragments.Ui.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.fragments.Ui;
import com.aldator.app.fragments.detail.VideoDetailFragment;
import com.aldator.app.fragments.home.HomepageFragment;
import com.aldator.app.fragments.library.history.WatchHistoryFragment;
import com.aldator.app.fragments.library.playlists.LibraryPlaylistsFragment;
import com.aldator.app.fragments.library.watchlater.WatchLaterFragment;
import com.aldator.app.fragments.list.playlist.PlaylistFragment;
import com.aldator.app.fragments.list.playlist.PrivatePlaylistFragment;
import com.aldator.app.fragments.list.search.SearchFragment;
import com.aldator.app.fragments.login.LoginFragment;
import com.aldator.app.util.AccountHelper;
import com.aldator.app.util.ThemeHelper;
import com.grack.nanojson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService.LinkType;

/** The list screens' actions, driven from MainActivity and checked on the site's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListActionsTest {
    /**
     * Id of the account's playlist titled Rainy Day Mix, used with playlist(...) to read its entry
     * from the data.
     */
    static final String RAINY = "PLTestViewerRainyDayMix00000000005";

    @Rule
    public final StandInRule site = new StandInRule();
    /**
     * Set by start and replaced on each call. Until then it is null, and every helper that reads
     * ui or main would throw.
     */
    Ui ui;
    MainActivity main;

    // ---------------------------------------------------------------- driving the app

    void start(final Intent intent) {
        ui = new Ui(intent);
        main = ui.activity();
    }

    void start() {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static void waitFor(final BooleanSupplier condition) {
        Ui.waitFor("the site's answer", condition);
    }

    /** Opens a drawer item and waits for its list screen's first load. */
    BaseListFragment<?, ?> drawer(final int id, final Class<?> screen) {
        // idle runs the fragment transaction the click starts before waitFor polls. The wait needs
        // the top fragment to be of the given class and to have finished loading, so a screen of
        // another class left on top can't satisfy it.
        main.findViewById(id).performClick();
        idle();
        waitFor(() -> screen.isInstance(ui.top()) && !((BaseListFragment<?, ?>) ui.top()).isLoading());
        return (BaseListFragment<?, ?>) ui.top();
    }

    public static List<String> names(final BaseListFragment<?, ?> list) {
        // Reads the adapter's item list, not the RecyclerView's children, so items that are loaded
        // but not laid out are included.
        return list.getInfoListAdapter().infoItemList.stream().map(InfoItem::getName).collect(Collectors.toList());
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown row of the list whose title is the given one. */
    public static View row(final BaseListFragment<?, ?> list, final String title) {
        // The row must be laid out before it can be found, so the list is scrolled before its
        // children are searched.
        final RecyclerView view = list.getView().findViewById(R.id.items_list);
        final int index = names(list).indexOf(title);
        // Scrolls first to one past the title's index, then to the index itself, and searches the
        // laid-out children after each scroll. If neither scroll shows a matching row, the
        // AssertionError below is thrown.
        for (final int position : new int[] {index + 1, index}) {
            view.scrollToPosition(position);
            idle();
            for (int i = 0; i < view.getChildCount(); i++) {
                final TextView t = view.getChildAt(i).findViewById(R.id.itemVideoTitleView);
                final TextView p = view.getChildAt(i).findViewById(R.id.itemTitleView);
                // A row may hold its title in either itemVideoTitleView or itemTitleView, so a
                // match on either text counts.
                if (t != null && t.getText().toString().equals(title) || p != null && p.getText().toString().equals(title)) {
                    return view.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Scrolls down the list, page after page, until the title is loaded. */
    static void scrollTo(final BaseListFragment<?, ?> list, final String title) {
        // Makes at most ten scrolls of 10000 pixels, and each waits until loading stops before the
        // title is checked again. The assert fails if the title has still not loaded after ten
        // tries.
        for (int i = 0; i < 10 && !names(list).contains(title); i++) {
            ((RecyclerView) list.getView().findViewById(R.id.items_list)).scrollBy(0, 10000);
            waitFor(() -> !list.isLoading());
        }
        assertTrue(names(list).contains(title));
    }

    /** Opens the playlist of that title from the drawer's Playlists and waits for its header answer. */
    PrivatePlaylistFragment openOwnPlaylist(final String title) {
        // When the library playlists are already on top, the drawer is not clicked again. This
        // lets a loop that returns to that screen with back open one playlist after another.
        if (!(ui.top() instanceof LibraryPlaylistsFragment)) {
            drawer(R.id.menu_playlist, LibraryPlaylistsFragment.class);
        }
        waitFor(() -> names((BaseListFragment<?, ?>) ui.top()).contains(title));
        row((BaseListFragment<?, ?>) ui.top(), title).performClick();
        idle();
        final PrivatePlaylistFragment playlist = (PrivatePlaylistFragment) ui.top();
        // Waits until one of the three privacy flags is true before the header is checked.
        waitFor(() -> playlist.isPrivate || playlist.isPublic || playlist.isUnlisted);
        return playlist;
    }

    BaseListFragment<?, ?> home() {
        // The home list is a child of the top fragment, found through Ui.child. The wait needs
        // more than one loaded item.
        final BaseListFragment<?, ?> home = Ui.child(ui.top(), HomepageFragment.class);
        waitFor(() -> names(home).size() > 1);
        return home;
    }

    static String id(final InfoItem video) {
        // Keeps what follows the first "v=", so a URL ending in watch?v=abc gives abc. With no
        // "v=", indexOf answers -1 and the substring starts at index 1.
        return video.getUrl().substring(video.getUrl().indexOf("v=") + 2);
    }

    /** Opens a video row's overflow menu and answers the ids of the items it shows. */
    List<Integer> overflow(final BaseListFragment<?, ?> list, final String title) {
        // The overflow button is found inside the row, so the row must be laid out, which row(...)
        // ensures.
        row(list, title).findViewById(R.id.btn_action).performClick();
        idle();
        final List<Integer> ids = new ArrayList<>();
        final ListView menu = popupMenu();
        for (int p = 0; p < menu.getAdapter().getCount(); p++) {
            ids.add(((MenuItem) menu.getAdapter().getItem(p)).getItemId());
        }
        return ids;
    }

    /** Picks an item of the open overflow menu. */
    void choose(final int id) {
        final ListView menu = popupMenu();
        for (int p = 0; p < menu.getAdapter().getCount(); p++) {
            if (((MenuItem) menu.getAdapter().getItem(p)).getItemId() == id) {
                // The click goes through the ListView with a null view, and the same number serves
                // as both position and id.
                menu.performItemClick(null, p, p);
                idle();
                return;
            }
        }
        // Reached only when no entry in the open menu has the id.
        fail("the menu has no such item");
    }

    ListView popupMenu() {
        // The popup opens in its own window, so the menu is taken from the last view the window
        // manager holds. This depends on the popup being the most recently added window.
        final List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        return find(windows.get(windows.size() - 1), ListView.class);
    }

    /**
     * Searches depth-first in child order and answers the first view of the type, or null when
     * none exists.
     */
    static <T extends View> T find(final View view, final Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks a shown item of the screen's toolbar menu. */
    public static void menu(final Fragment screen, final int id) {
        idle();
        final Toolbar toolbar = screen.getView().findViewById(R.id.default_toolbar);
        // A hidden item fails the assertion here instead of being invoked through
        // performIdentifierAction.
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    List<Object> account(final String list) {
        // Copies the array, so a list taken before an action keeps its contents when the data
        // changes afterwards. The refused-action test compares such a copy with a later read.
        return new ArrayList<>(site.data().getObject("account").getArray(list));
    }

    JsonObject playlist(final String id) {
        // Answers null when no playlist has the id, which is what the delete test checks after
        // deletion.
        return site.data().getArray("playlists").stream().map(JsonObject.class::cast)
                .filter(p -> p.getString("id").equals(id)).findFirst().orElse(null);
    }

    String title(final String videoId) {
        return site.video(videoId).getString("title");
    }

    void assertIcon(final ImageView view, final int attr) {
        // Resolves the theme attribute to a drawable resource id and compares it with the resource
        // the image's drawable was created from.
        assertEquals(ThemeHelper.resolveResourceIdFromAttr(main, attr), shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** Starts on the video's detail screen, once its stream has loaded. */
    VideoDetailFragment detail(final String videoId) {
        // The link type and URL extras make MainActivity open the stream directly. The wait needs
        // the player holder to show a VideoDetailFragment whose currentInfo has arrived.
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_link_type", LinkType.STREAM)
                .putExtra("key_url", "https://www.youtube.com/watch?v=" + videoId));
        final FragmentManager fm = main.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentById(R.id.fragment_player_holder) instanceof VideoDetailFragment
                && ((VideoDetailFragment) fm.findFragmentById(R.id.fragment_player_holder)).currentInfo != null);
        return (VideoDetailFragment) fm.findFragmentById(R.id.fragment_player_holder);
    }

    /** Taps the detail screen's Add to playlist chip; answers the dialog's view. */
    View addToPlaylist(final VideoDetailFragment detail) {
        detail.binding.detailControlsPlaylistAppend.performClick();
        idle();
        // The dialog fragment is looked up by its tag after idle has committed it. If it is not
        // there, the cast target is null and getView throws.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PlaylistAppendDialog2")).getView();
    }

    /** The dialog's rows, once the account's playlists have come. */
    static RecyclerView rows(final View dialog) {
        final RecyclerView rows = dialog.findViewById(R.id.playlist_list);
        // Waits until the adapter has items and every item is laid out as a child, because tick
        // only searches the laid-out children.
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() == rows.getAdapter().getItemCount());
        return rows;
    }

    /**
     * Matches the row by its playlistName text and answers that row's checkbox. It throws if no
     * laid-out row matches.
     */
    static CheckBox tick(final RecyclerView rows, final String playlist) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.playlistName)).getText().toString().equals(playlist)) {
                return rows.getChildAt(i).findViewById(R.id.checkBox);
            }
        }
        throw new AssertionError("no row " + playlist);
    }

    /** A tap on the box: pressed while it clicks. */
    static void tap(final View view) {
        // The box is pressed during performClick and released before idle runs the asynchronous
        // answer.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }

    /** Names the playlist in the creation dialog opened from the add-to-playlist dialog, and creates it. */
    static void create(final View dialog, final String name) {
        // The creation dialog is taken as the latest dialog opened by the newPlaylist click. Its
        // positive button submits the name typed into playlist_name.
        dialog.findViewById(R.id.newPlaylist).performClick();
        idle();
        final AlertDialog creation = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) creation.findViewById(R.id.playlist_name)).setText(name);
        creation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void clearingTheHistoryEmptiesItOnTheSiteAndShowsTheEmptyMessage() throws Exception {
        site.signIn();
        start();
        final BaseListFragment<?, ?> history = drawer(R.id.menu_watch_history, WatchHistoryFragment.class);
        assertFalse(names(history).isEmpty());
        // Clearing needs confirmation, so confirm follows the toolbar action.
        menu(history, R.id.menu_item_clear_history);
        confirm();
        // Waits until both the data's history and the shown list are empty, so the toast and
        // empty-message checks run after the clear has finished.
        waitFor(() -> account("history").isEmpty() && names(history).isEmpty());
        assertEquals(main.getString(R.string.watch_history_cleared), latestToast());
        final TextView empty = history.getView().findViewById(R.id.empty_message);
        assertEquals(main.getString(R.string.watch_history_empty), empty.getText().toString());
        assertTrue(empty.isShown());
    }

    /**
     * Runs on a screen qualified as 320dp high.
     */
    @Test
    @Config(qualifiers = "h320dp")
    public void overflowSavesToWatchLaterWhichListsItAndRemovesFromThere() throws Exception {
        site.signIn();
        start();
        final BaseListFragment<?, ?> home = home();
        // Picks the first home video not already in watch later, so saving it must add a new
        // entry. orElseThrow fails the test if every video is already saved.
        final InfoItem video = home.getInfoListAdapter().infoItemList.stream()
                .filter(i -> !account("watchLater").contains(id(i))).findFirst().orElseThrow();
        // On the home list the overflow offers exactly one item, the watch-later save.
        assertEquals(List.of(R.id.action_save_to_watch_later), overflow(home, video.getName()));
        choose(R.id.action_save_to_watch_later);
        waitFor(() -> main.getString(R.string.watch_later_added).equals(latestToast()));
        // The saved id must be appended as the last entry of the account's watch-later list.
        assertEquals(id(video), account("watchLater").get(account("watchLater").size() - 1));

        final BaseListFragment<?, ?> later = drawer(R.id.menu_watch_later, WatchLaterFragment.class);
        // Scrolls until the saved video has loaded, which pulls in later pages.
        scrollTo(later, video.getName());
        // The first shown video is removed, and the test then checks that the list reloads
        // starting at the data's new first entry.
        final String first = names(later).get(0);
        assertEquals(List.of(R.id.action_remove_from_watch_later), overflow(later, first));
        choose(R.id.action_remove_from_watch_later);
        waitFor(() -> main.getString(R.string.watch_later_cleared).equals(latestToast()) && !later.isLoading()
                && !names(later).isEmpty());
        // Matching by title checks that no remaining watch-later entry carries the removed video's
        // title.
        assertFalse(account("watchLater").stream().anyMatch(v -> title((String) v).equals(first)));
        assertEquals(title((String) account("watchLater").get(0)), names(later).get(0));
        // Play all (PlayerTest follows it to the player) is in the screen's toolbar
        assertTrue(((Toolbar) later.getView().findViewById(R.id.default_toolbar)).getMenu()
                .findItem(R.id.menu_item_play_all).isVisible());
    }

    @Test
    public void remotePlaylistIsSavedToTheLibraryThenRemovedSharedAndSearchedAndSignedOutOffersSignIn() throws Exception {
        final String id = "PLAldaKitchenBakingBasics000000002";
        site.signIn();
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_link_type", LinkType.PLAYLIST)
                .putExtra("key_url", "https://www.youtube.com/playlist?list=" + id));
        // Waits until the playlist screen is on top and its playlistId is set, before the header
        // buttons are used.
        waitFor(() -> ui.top() instanceof PlaylistFragment && ((PlaylistFragment) ui.top()).playlistId != null);
        final PlaylistFragment playlist = (PlaylistFragment) ui.top();
        playlist.actionAddPlaylist.performClick();
        waitFor(() -> main.getString(R.string.saved_playlist_to_library).equals(latestToast()));
        assertTrue(account("savedPlaylists").contains(id));
        // After saving, the button shows the check icon.
        assertIcon(playlist.actionAddPlaylist, R.attr.ic_playlist_check);
        assertTrue(names(drawer(R.id.menu_playlist, LibraryPlaylistsFragment.class)).contains("Baking Basics"));

        // Back leaves the drawer's library screen and must return to the same playlist fragment
        // instance.
        ui.back();
        assertTrue(ui.top() == playlist);
        // Waits for isToggled before the second click, which must then remove the playlist.
        waitFor(() -> playlist.isToggled);
        playlist.actionAddPlaylist.performClick();
        waitFor(() -> main.getString(R.string.removed_playlist_from_library).equals(latestToast()));
        assertFalse(account("savedPlaylists").contains(id));
        assertIcon(playlist.actionAddPlaylist, R.attr.ic_playlist_add);

        playlist.actionSharePlaylist.performClick();
        // The share click starts a chooser whose EXTRA_INTENT holds the shared text: the title, a
        // newline, then the playlist URL.
        final Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Baking Basics\nhttps://www.youtube.com/playlist?list=" + id, shared.getStringExtra(Intent.EXTRA_TEXT));

        // Signed out, the save button opens a dialog instead of saving. Confirming it opens
        // LoginFragment, and back returns to the playlist.
        AccountHelper.signOut();
        playlist.actionAddPlaylist.performClick();
        idle();
        assertEquals(main.getString(R.string.save_playlist_dialog_message), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertTrue(ui.top() instanceof LoginFragment);
        ui.back();
        // The search action on the playlist's toolbar opens SearchFragment.
        menu(playlist, R.id.menu_item_search);
        assertTrue(ui.top() instanceof SearchFragment);
    }

    @Test
    public void ownPlaylistsPrivacyDecidesTheHeaderAndTheDeleteItem() throws Exception {
        site.signIn();
        start();
        // Each row holds the title, whether delete is shown, the header icon attribute and whether
        // the add button is enabled. The first three rows expect delete shown, a disabled button
        // and each one's privacy icon. Retro Favourites expects no delete item, the check icon and
        // an enabled button.
        final Object[][] cases = {
            {"Rainy Day Mix", true, R.attr.lock, false},
            {"Cooking Ideas", true, R.attr.ic_public, false},
            {"To Watch With Kids", true, R.attr.unlisted, false},
            {"Retro Favourites", false, R.attr.ic_playlist_check, true},
        };
        for (final Object[] c : cases) {
            final PrivatePlaylistFragment playlist = openOwnPlaylist((String) c[0]);
            assertEquals((String) c[0], c[1], playlist.menu.findItem(R.id.menu_item_delete_playlist).isVisible());
            assertIcon(playlist.actionAddPlaylist, (int) c[2]);
            assertEquals(c[3], playlist.actionAddPlaylist.isEnabled());
            // Back returns to the library playlists, so the next openOwnPlaylist skips the drawer.
            main.onBackPressed();
            idle();
        }
    }

    @Test
    public void ownPlaylistLosesAVideoThroughTheOverflowMenuThenIsDeleted() throws Exception {
        site.signIn();
        start();
        final PrivatePlaylistFragment playlist = openOwnPlaylist("Rainy Day Mix");
        final String video = title("nw-rain-001");
        // An own playlist's overflow offers both items, in this order.
        assertEquals(List.of(R.id.action_save_to_watch_later, R.id.action_remove_from_private_playlist), overflow(playlist, video));
        choose(R.id.action_remove_from_private_playlist);
        waitFor(() -> main.getString(R.string.removed_video_from_private_playlist).equals(latestToast())
                && !playlist.isLoading() && !names(playlist).isEmpty());
        assertFalse(playlist(RAINY).getArray("videos").contains("nw-rain-001"));
        assertFalse(names(playlist).contains(video));

        menu(playlist, R.id.menu_item_search);
        assertTrue(ui.top() instanceof SearchFragment);
        ui.back();
        // Deleting needs confirmation, and success returns to the library playlists.
        menu(playlist, R.id.menu_item_delete_playlist);
        confirm();
        waitFor(() -> ui.top() instanceof LibraryPlaylistsFragment);
        assertEquals(main.getString(R.string.playlist_deleted), latestToast());
        assertNull(playlist(RAINY));
        // Waits for the library to reload and show another playlist, so Rainy Day Mix's absence is
        // checked on a finished list.
        waitFor(() -> !((BaseListFragment<?, ?>) ui.top()).isLoading() && names((BaseListFragment<?, ?>) ui.top()).contains("Cooking Ideas"));
        assertFalse(names((BaseListFragment<?, ?>) ui.top()).contains("Rainy Day Mix"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void actionsRefusedSignedOutToastTheirErrorAndKeepTheList() throws Exception {
        site.signIn();
        start();
        // Opening history and then watch later stacks them, so ui.back below returns to the
        // history screen.
        final BaseListFragment<?, ?> history = drawer(R.id.menu_watch_history, WatchHistoryFragment.class);
        final BaseListFragment<?, ?> later = drawer(R.id.menu_watch_later, WatchLaterFragment.class);
        final List<String> shown = names(later);
        // A copy of the data taken while signed in, compared after the refused removal.
        final List<Object> saved = account("watchLater");
        AccountHelper.signOut();
        overflow(later, shown.get(0));
        choose(R.id.action_remove_from_watch_later);
        waitFor(() -> main.getString(R.string.error_to_clear_watch_later).equals(latestToast()));
        // The shown list must stay the same after the error.
        assertEquals(shown, names(later));
        assertEquals(saved, account("watchLater"));

        ui.back();
        final List<String> watched = names(history);
        menu(history, R.id.menu_item_clear_history);
        confirm();
        waitFor(() -> main.getString(R.string.error_to_clear_watch_history).equals(latestToast()));
        // The shown history must stay the same after the error.
        assertEquals(watched, names(history));
        assertFalse(account("history").isEmpty());
    }

    @Test
    public void ownPlaylistActionsRefusedSignedOutToastTheirErrorAndKeepTheList() throws Exception {
        site.signIn();
        start();
        final PrivatePlaylistFragment playlist = openOwnPlaylist("Rainy Day Mix");
        final List<String> shown = names(playlist);
        AccountHelper.signOut();
        // Each refused action is chosen from a fresh overflow, because choosing an item closes the
        // menu.
        overflow(playlist, shown.get(0));
        choose(R.id.action_remove_from_private_playlist);
        waitFor(() -> main.getString(R.string.error_to_remove_from_private_playlist).equals(latestToast()));
        overflow(playlist, shown.get(0));
        choose(R.id.action_save_to_watch_later);
        waitFor(() -> main.getString(R.string.error_to_add_watch_later).equals(latestToast()));
        menu(playlist, R.id.menu_item_delete_playlist);
        confirm();
        waitFor(() -> main.getString(R.string.error_to_delete_playlist).equals(latestToast()));
        assertTrue(ui.top() == playlist);
        assertEquals(shown, names(playlist));
        // The playlist's entry must still hold four videos after the refused removal.
        assertEquals(4, playlist(RAINY).getArray("videos").size());
        // The refused watch-later save must not have added the video to the account's list.
        assertFalse(account("watchLater").contains("nw-rain-001"));
    }

    @Test
    public void addToPlaylistTicksThePlaylistsHoldingTheVideoAddsRemovesAndCreates() throws Exception {
        site.signIn();
        final View dialog = addToPlaylist(detail("ak-bread-02"));
        final RecyclerView rows = rows(dialog);
        // The dialog shows four playlists, and the ones already holding the video start ticked.
        assertEquals(4, rows.getChildCount());
        assertTrue(tick(rows, "Cooking Ideas").isChecked());
        assertFalse(tick(rows, "Rainy Day Mix").isChecked());
        // Ticking adds the video to that playlist, and unticking Cooking Ideas below removes it
        // from that one. Each toast names the playlist.
        tap(tick(rows, "Rainy Day Mix"));
        waitFor(() -> "Saved to Rainy Day Mix".equals(latestToast()));
        assertTrue(playlist(RAINY).getArray("videos").contains("ak-bread-02"));
        tap(tick(rows, "Cooking Ideas"));
        waitFor(() -> "Removed from Cooking Ideas".equals(latestToast()));
        assertFalse(playlist("PLTestViewerCookingIdeas0000000006").getArray("videos").contains("ak-bread-02"));
        assertFalse(tick(rows, "Cooking Ideas").isChecked());

        // The new playlist must appear in the library and hold exactly this video.
        create(dialog, "Bread Night");
        waitFor(() -> "Created playlist Bread Night".equals(latestToast()));
        assertTrue(names(drawer(R.id.menu_playlist, LibraryPlaylistsFragment.class)).contains("Bread Night"));
        assertEquals(List.of("ak-bread-02"), site.data().getArray("playlists").stream().map(JsonObject.class::cast)
                .filter(p -> p.getString("title").equals("Bread Night")).findFirst().orElseThrow().getArray("videos"));
    }

    @Test
    public void addToPlaylistRefusedUnticksAndCreatingNeedsANameAndTheAccount() throws Exception {
        site.signIn();
        final VideoDetailFragment detail = detail("ak-bread-02");
        final View named = addToPlaylist(detail);
        rows(named);
        // An empty name must create nothing. The short sleep and idle give any answer time to
        // arrive before the test checks that there is no toast and still 11 playlists.
        create(named, "");
        Thread.sleep(300);
        idle();
        assertNull(latestToast());
        assertEquals(11, site.data().getArray("playlists").size());

        final View dialog = addToPlaylist(detail);
        final RecyclerView rows = rows(dialog);
        // Signing out after the rows load makes the tap's request fail. The box must then be
        // unticked again and the data unchanged.
        AccountHelper.signOut();
        tap(tick(rows, "Rainy Day Mix"));
        waitFor(() -> main.getString(R.string.something_went_wrong).equals(latestToast()));
        assertFalse(tick(rows, "Rainy Day Mix").isChecked());
        assertFalse(playlist(RAINY).getArray("videos").contains("ak-bread-02"));
        // Clears the toasts, so the next wait needs a new toast and not the one the failed tick
        // left with the same text.
        ShadowToast.reset();
        create(dialog, "Bread Night");
        waitFor(() -> main.getString(R.string.something_went_wrong).equals(latestToast()));
        // Signed out, creating must also fail, leaving the playlist count at 11.
        assertEquals(11, site.data().getArray("playlists").size());
    }
}
