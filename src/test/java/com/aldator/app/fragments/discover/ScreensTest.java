/*
 * Robolectric tests that reach each screen the way a user does (Discover's tabs, the drawer, the
 * account menu, channel tabs, playlists) and compare what it shows with the JSON site data held by
 * the `site` rule. Many expected titles are computed from that data by mostViewed, so they follow
 * the data's view counts; other checks use fixed titles and channel URLs. The failure tests edit
 * site.data() in place to make one load fail, wait for the error panel, restore the entry and
 * press retry. Tests that need an account call site.signIn() before building their first Ui.
 */
package com.aldator.app.fragments.discover;

import static com.aldator.app.fragments.Ui.child;
import static com.aldator.app.fragments.Ui.click;
import static com.aldator.app.fragments.Ui.idle;
import static com.aldator.app.fragments.Ui.pause;
import static com.aldator.app.fragments.Ui.row;
import static com.aldator.app.fragments.Ui.rows;
import static com.aldator.app.fragments.Ui.tabs;
import static com.aldator.app.fragments.Ui.text;
import static com.aldator.app.fragments.Ui.title;
import static com.aldator.app.fragments.Ui.uncaughtDuring;
import static com.aldator.app.fragments.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.fragments.Ui;
import com.aldator.app.fragments.account.AccountFragment;
import com.aldator.app.fragments.channel.ChannelPagerFragment;
import com.aldator.app.fragments.channel.live.ChannelLiveFragment;
import com.aldator.app.fragments.channel.playlists.ChannelPlaylistsFragment;
import com.aldator.app.fragments.channel.shorts.ChannelShortsFragment;
import com.aldator.app.fragments.channel.videos.ChannelVideosFragment;
import com.aldator.app.fragments.detail.VideoDetailFragment;
import com.aldator.app.fragments.home.HomepageFragment;
import com.aldator.app.fragments.library.history.WatchHistoryFragment;
import com.aldator.app.fragments.library.playlists.LibraryPlaylistsFragment;
import com.aldator.app.fragments.library.watchlater.WatchLaterFragment;
import com.aldator.app.fragments.list.main.TrendingFragment;
import com.aldator.app.fragments.list.playlist.PlaylistFragment;
import com.aldator.app.fragments.list.playlist.PrivatePlaylistFragment;
import com.aldator.app.fragments.subscription.AllSubscriptionsFragment;
import com.aldator.app.fragments.subscription.feeds.FeedsFragment;
import com.grack.nanojson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 7: every screen opens from where a user opens it and shows the stand-in's content. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * JUnit builds a new test-class instance for each test method, so each test gets its own rule
     * object.
     */
    @Rule
    public final StandInRule site = new StandInRule();

    /** The stand-in's videos that pass, most viewed first, by title. */
    private List<String> mostViewed(final Predicate<JsonObject> which) {
        // Keeps only entries whose type is exactly "video", which leaves out other types such as
        // shorts. It then applies the caller's filter and sorts by views, highest first. Stream
        // sorting is stable, so entries with equal views keep their data order. For example, views
        // 500, 2000 and 900 give the titles in the order 2000, 900, 500.
        return site.data().getArray("videos").stream().map(JsonObject.class::cast)
                .filter(v -> "video".equals(v.getString("type"))).filter(which)
                .sorted(Comparator.comparingLong((JsonObject v) -> v.getLong("views")).reversed())
                .map(v -> v.getString("title")).collect(Collectors.toList());
    }

    /** The view of Discover's tab (2 to 4: Music, Gaming, Films), selected as a user does. */
    private static View explore(final DiscoverFragment discover, final int tab) {
        // Selecting the tab and then letting the main looper go idle gives the pager time to
        // attach that tab's ExploreFragment before it is looked up.
        tabs(discover).getTabAt(tab).select();
        idle();
        // Each category tab has its own ExploreFragment in the same manager, so the one whose
        // user-visible hint is set is taken. child() is used only to reach that manager. If no
        // visible fragment is found, get() throws and the test fails.
        return child(discover, ExploreFragment.class).getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExploreFragment && f.getUserVisibleHint()).findFirst().get().requireView();
    }

    private static RecyclerView exploreList(final DiscoverFragment discover, final int tab) {
        // The list can exist before its adapter is set, so the wait checks both that an adapter is
        // set and that it has at least one item.
        final RecyclerView list = explore(discover, tab).findViewById(R.id.recycler_view);
        waitFor("explore tab " + tab, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Signed in, from the drawer: the subscribed channels, the first one (Alda's Kitchen) opened. */
    private static ChannelPagerFragment openKitchen(final Ui ui) {
        // Position 0 in the subscribed list must be this channel, because later tests expect its
        // particular videos, shorts, live entry and playlists.
        final ChannelPagerFragment kitchen = ui.subscribedChannel(0);
        assertEquals("https://www.youtube.com/channel/UCAldaKitchen00000000001", kitchen.url);
        return kitchen;
    }

    @Test
    public void discoverTabsShowTheirLists() {
        // Expected values come from mostViewed: the home list starts with the most viewed video,
        // and Trending holds every video in view order.
        final DiscoverFragment discover = new Ui().shows(DiscoverFragment.class);
        final RecyclerView home = rows(child(discover, HomepageFragment.class), 6);
        assertEquals(mostViewed(v -> true).get(0), title(home, 0));

        tabs(discover).getTabAt(1).select();
        final RecyclerView trending = rows(child(discover, TrendingFragment.class), 1);
        assertEquals(mostViewed(v -> true).size(), trending.getAdapter().getItemCount());
        // Index 1 rather than 0 checks that the order goes on past the first entry.
        assertEquals(mostViewed(v -> true).get(1), title(trending, 1));

        // Indexed by tab - 2: tab 2 is "Music", tab 3 is "Gaming" and tab 4 is "Film & Animation",
        // matching each video's category string in the data.
        final String[] categories = {"Music", "Gaming", "Film & Animation"};
        for (int tab = 2; tab < 5; tab++) {
            final String category = categories[tab - 2];
            final List<String> expected = mostViewed(v -> category.equals(v.getString("category")));
            // Each category list must hold exactly the matching videos, and its second row must be
            // the second most viewed of them.
            final RecyclerView list = exploreList(discover, tab);
            assertEquals(expected.size(), list.getAdapter().getItemCount());
            assertEquals(expected.get(1), title(list, 1));
        }
    }

    /** Landscape, so that a channel tab's first page (three rows from the stand-in) fills more than the screen. */
    @Test
    @Config(qualifiers = "land")
    public void scrollingToTheEndLoadsTheNextPage() {
        site.pages(3);
        final RecyclerView home = rows(child(new Ui().shows(DiscoverFragment.class), HomepageFragment.class), 6);
        // The count before scrolling is kept, so that growth after the large scroll shows a second
        // page was fetched rather than the first being redrawn.
        final int first = home.getAdapter().getItemCount();
        home.scrollBy(0, 100000);
        waitFor("home page 2", () -> home.getAdapter().getItemCount() > first);

        site.signIn();
        // A fresh Ui is built after signIn(), so the drawer's subscription list belongs to the
        // signed-in account.
        final RecyclerView videos = rows(child(openKitchen(new Ui()), ChannelVideosFragment.class), 3);
        videos.scrollBy(0, 100000);
        // the fourth video takes the place of the paging footer
        waitFor("channel videos page 2", () -> row(videos, 3).findViewById(R.id.itemVideoTitleView) != null);
    }

    @Test
    public void subscriptionsShowTheFeedTheStripAndAllChannels() {
        site.signIn();
        final Ui ui = new Ui();
        ui.drawer(R.id.menu_subscription);
        final FeedsFragment feeds = ui.shows(FeedsFragment.class);
        rows(feeds, 3);
        final RecyclerView strip = feeds.requireView().findViewById(R.id.channel_list);
        // The strip holds three channels, and row 1 is the second one.
        waitFor("strip", () -> strip != null && strip.getAdapter().getItemCount() == 3);
        assertEquals("Northwind Music", text(row(strip, 1), R.id.channel_name));
        click(row(strip, 1));
        // Clicking a strip entry must open a channel pager for that same channel's URL.
        assertEquals("https://www.youtube.com/channel/UCNorthwindMusic00000003", ui.shows(ChannelPagerFragment.class).url);
    }

    /** Both lists reload on resume, disposing a load still in flight: its error must not crash the app. */
    @Test
    public void allSubscriptionsAndPlaylistsResumedMidLoadDoNotCrash() {
        site.signIn();
        final List<Throwable> uncaught = uncaughtDuring(() -> {
            final Ui ui = new Ui();
            ui.drawer(R.id.menu_subscription);
            click(ui.allSubscriptions());
            // Pausing and resuming straight after opening, before the rows exist, is what makes
            // the list reload while its first load is still running.
            ui.controller.pause().resume();
            rows(ui.shows(AllSubscriptionsFragment.class), 3);
            final Ui again = new Ui();
            again.drawer(R.id.menu_playlist);
            again.controller.pause().resume();
            rows(again.shows(LibraryPlaylistsFragment.class), 2);
            // This call is the last step inside the captured block, so anything that runs during
            // it is still recorded.
            pause();
        });
        assertEquals(List.of(), uncaught);
    }

    @Test
    public void aChannelShowsItsHeaderAndTabs() {
        site.signIn();
        final ChannelPagerFragment channel = openKitchen(new Ui());
        final View page = channel.requireView();
        // The header fills in asynchronously, so the test waits for the subscriber text first; the
        // title and its visibility are checked only after that.
        waitFor("subscribers", () -> text(page, R.id.channel_subscriber_view).equals("1.2M subscribers"));
        assertEquals("Alda's Kitchen", text(page, R.id.channel_title_view));
        assertTrue(page.findViewById(R.id.channel_title_view).isShown());
        // Both images load separately, so the wait lasts until each ImageView has a drawable.
        waitFor("avatar and banner", () -> ((ImageView) page.findViewById(R.id.channel_avatar_view)).getDrawable() != null
                && ((ImageView) page.findViewById(R.id.channel_banner_image)).getDrawable() != null);
        // Tabs 0 to 3 are videos, shorts, live and playlists; each tab's first row is checked
        // after its list has rows.
        assertEquals("Summer Salad Three Ways", title(rows(child(channel, ChannelVideosFragment.class), 3), 0));
        tabs(channel).getTabAt(1).select();
        assertEquals("One-Pan Eggs #shorts", title(rows(child(channel, ChannelShortsFragment.class), 3), 0));
        tabs(channel).getTabAt(2).select();
        assertEquals("Sunday Cook-Along LIVE", title(rows(child(channel, ChannelLiveFragment.class), 1), 0));
        tabs(channel).getTabAt(3).select();
        assertEquals("Weeknight Dinners", text(row(rows(child(channel, ChannelPlaylistsFragment.class), 3), 0), R.id.itemTitleView));
    }

    @Test
    public void playlistsOpenWithTheirHeaderAndVideos() {
        site.signIn();
        final Ui ui = new Ui();
        final ChannelPagerFragment channel = openKitchen(ui);
        tabs(channel).getTabAt(3).select();
        click(row(rows(child(channel, ChannelPlaylistsFragment.class), 3), 0));
        final PlaylistFragment playlist = ui.shows(PlaylistFragment.class);
        final RecyclerView videos = rows(playlist, 4);
        assertEquals("Weeknight Dinners", text(row(videos, 0), R.id.playlistTitle));
        assertEquals("Weeknight Chickpea Curry", title(videos, 1));

        // Four back presses unwind the screens opened above, back to Discover, so that the library
        // can then be reached through the account screen.
        ui.back();
        ui.back();
        ui.back();
        ui.back();
        click(ui.shows(DiscoverFragment.class), R.id.user_avatar);
        click(ui.shows(AccountFragment.class), R.id.menu_playlist);
        final RecyclerView library = rows(ui.shows(LibraryPlaylistsFragment.class), 2);
        // The playlist's position in the library isn't fixed, so rows are searched by title before
        // one is clicked.
        int rainy = 0;
        while (!text(row(library, rainy), R.id.itemTitleView).equals("Rainy Day Mix")) {
            rainy++;
        }
        click(row(library, rainy));
        final PrivatePlaylistFragment mix = ui.shows(PrivatePlaylistFragment.class);
        final RecyclerView mixVideos = rows(mix, 3);
        assertEquals("Rainy Day Mix", text(row(mixVideos, 0), R.id.playlistTitle));
        // A private playlist's header has its add-to-playlist action disabled; this is waited for
        // because it may be set after the row appears.
        waitFor("lock", () -> !row(mixVideos, 0).findViewById(R.id.actionAddPlaylist).isEnabled());
        // The expected title is read from the data by video id rather than written out.
        assertEquals(site.video("nw-rain-001").getString("title"), title(mixVideos, 1));
    }

    @Test
    public void theAccountScreenShowsTheAccountAndOpensItsLists() {
        site.signIn();
        final Ui ui = new Ui();
        final DiscoverFragment discover = ui.shows(DiscoverFragment.class);
        // The avatar is shown only once the signed-in account has loaded, so it is waited for
        // before it is clicked.
        waitFor("avatar", () -> discover.userAvatar.isShown());
        click(discover.userAvatar);
        final AccountFragment account = ui.shows(AccountFragment.class);
        waitFor("name", () -> text(account.requireView(), R.id.user_name).equals("Test Viewer"));
        assertEquals("test.viewer@example.com", text(account.requireView(), R.id.user_email));
        waitFor("account avatar", () -> ((ImageView) account.requireView().findViewById(R.id.user_avatar)).getDrawable() != null);

        // Each account menu entry must open its own list; back returns to the account screen
        // before the next entry is clicked.
        click(account, R.id.menu_watch_history);
        assertEquals("Rain on the Harbour (Official Video)", title(rows(ui.shows(WatchHistoryFragment.class), 3), 0));
        ui.back();
        click(ui.shows(AccountFragment.class), R.id.menu_watch_later);
        assertEquals(site.video("ts-bees-003").getString("title"), title(rows(ui.shows(WatchLaterFragment.class), 3), 0));
        ui.back();
        click(ui.shows(AccountFragment.class), R.id.menu_playlist);
        rows(ui.shows(LibraryPlaylistsFragment.class), 3);
        ui.back();
        click(ui.shows(AccountFragment.class), R.id.menu_subscription);
        rows(ui.shows(FeedsFragment.class), 3);
    }

    @Test
    public void aBrandAccountsEmailComesFromTheAccountOverview() {
        // Signs in as a second, brand account from the same data, instead of calling
        // site.signIn().
        Ui.signInAsOther(site.data());
        final Ui ui = new Ui();
        final DiscoverFragment discover = ui.shows(DiscoverFragment.class);
        waitFor("avatar", () -> discover.userAvatar.isShown());
        click(discover.userAvatar);
        final View account = ui.shows(AccountFragment.class).requireView();
        waitFor("email", () -> text(account, R.id.user_email).equals("reel.films.team@example.com"));
        assertEquals("Reel Films", text(account, R.id.user_name));
    }

    @Test
    public void tappingAVideoOpensItsScreen() {
        final Ui ui = new Ui();
        final DiscoverFragment discover = ui.shows(DiscoverFragment.class);
        click(row(rows(child(discover, HomepageFragment.class), 6), 0));
        // The video screen goes into the activity's player holder, not into Discover's children.
        // It opens asynchronously, so the test waits for it to appear.
        waitFor("detail", () -> ui.activity().getSupportFragmentManager().findFragmentById(R.id.fragment_player_holder) instanceof VideoDetailFragment);
        VideoDetailFragment detail = (VideoDetailFragment) ui.activity().getSupportFragmentManager().findFragmentById(R.id.fragment_player_holder);
        assertEquals("https://www.youtube.com/watch?v=nw-rain-001", detail.url);

        // Tab 3 is Gaming. Opening a second video replaces the fragment in the same holder, so its
        // url changes.
        click(row(exploreList(discover, 3), 0));
        idle();
        detail = (VideoDetailFragment) ui.activity().getSupportFragmentManager().findFragmentById(R.id.fragment_player_holder);
        assertEquals("https://www.youtube.com/watch?v=pq-retro-02", detail.url);
    }

    @Test
    public void anEmptyListShowsItsMessage() {
        site.signIn();
        final Ui ui = new Ui();
        // The second subscribed channel has no live entries, so its live tab must show the empty
        // state with the string resource's message.
        final ChannelPagerFragment channel = ui.subscribedChannel(1);
        tabs(channel).getTabAt(2).select();
        final View live = child(channel, ChannelLiveFragment.class).requireView();
        waitFor("empty", () -> live.findViewById(R.id.empty_state_view).isShown());
        assertEquals(ui.activity().getString(R.string.channel_live_videos_empty), text(live, R.id.empty_message));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryReloads() {
        site.signIn();
        final Ui ui = new Ui();
        ui.drawer(R.id.menu_subscription);
        click(ui.allSubscriptions());
        final RecyclerView all = rows(ui.shows(AllSubscriptionsFragment.class), 3);
        final JsonObject kitchen = site.channel("UCAldaKitchen00000000001");
        // Removing the channel's entry after the list is shown makes only the channel's own load
        // fail. It is added back before retry, so the reload must succeed.
        site.data().getArray("channels").remove(kitchen);
        click(row(all, 0));
        final View videos = child(ui.shows(ChannelPagerFragment.class), ChannelVideosFragment.class).requireView();
        waitFor("error", () -> videos.findViewById(R.id.error_panel).isShown());
        site.data().getArray("channels").add(kitchen);
        click(videos.findViewById(R.id.error_button_retry));
        waitFor("videos", () -> ((RecyclerView) videos.findViewById(R.id.items_list)).getAdapter().getItemCount() >= 3);
        assertFalse(videos.findViewById(R.id.error_panel).isShown());

        // a playlist that fails to load shows the error too
        final ChannelPagerFragment channel = ui.shows(ChannelPagerFragment.class);
        tabs(channel).getTabAt(3).select();
        final RecyclerView lists = rows(child(channel, ChannelPlaylistsFragment.class), 3);
        // The first playlist is the one that row 0 opens; it is put back at index 0 so that the
        // data order is the same as before.
        final JsonObject dinners = (JsonObject) site.data().getArray("playlists").remove(0);
        click(row(lists, 0));
        final View playlist = ui.shows(PlaylistFragment.class).requireView();
        waitFor("playlist error", () -> playlist.findViewById(R.id.error_panel).isShown());
        site.data().getArray("playlists").add(0, dinners);
        click(playlist.findViewById(R.id.error_button_retry));
        rows(ui.shows(PlaylistFragment.class), 4);
    }

    @Test
    public void exploreShowsItsErrorAndRetryReloads() {
        final DiscoverFragment discover = new Ui().shows(DiscoverFragment.class);
        rows(child(discover, HomepageFragment.class), 6);
        // The whole videos array is removed after Home has loaded, so only the explore load fails;
        // once it is put back, retry must show the three Music videos.
        final Object videos = site.data().remove("videos");
        final View music = explore(discover, 2);
        waitFor("error", () -> music.findViewById(R.id.error_panel).isShown());
        site.data().put("videos", videos);
        click(music.findViewById(R.id.error_button_retry));
        final RecyclerView list = music.findViewById(R.id.recycler_view);
        waitFor("music", () -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theListSurvivesAConfigurationChange() {
        final Ui ui = new Ui();
        final RecyclerView home = rows(child(ui.shows(DiscoverFragment.class), HomepageFragment.class), 6);
        // The scroll must load a second page, which is shown by a count above 7, before the
        // activity is recreated.
        home.scrollBy(0, 100000);
        waitFor("home page 2", () -> home.getAdapter().getItemCount() > 7);
        final int shown = home.getAdapter().getItemCount();
        // Index shown - 2 avoids the adapter's last item, which can be the paging footer rather
        // than a video row.
        final String last = title(home, shown - 2);
        ui.controller.recreate();
        idle();
        // After recreate the list must again hold at least shown - 1 rows and show the same title
        // at the same position, so the loaded pages survive.
        final RecyclerView again = rows(child(ui.shows(DiscoverFragment.class), HomepageFragment.class), shown - 1);
        assertEquals(last, title(again, shown - 2));
    }
}
