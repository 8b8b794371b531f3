/*
 * Loads each list of the signed-in account through the same callables and helpers the app's
 * screens use, follows every next page, and compares the loaded ids or names with the account
 * object in the rule's data. The rule is built with pages(3), so the paging loops in
 * withNextPages, the private playlist test and the feed test have next pages to follow. Most tests
 * call site.signIn() before loading. The signed-out history test and the first half of the private
 * playlist test check what a load answers without it. The history test also reads the default
 * shared preferences to check what the load stored there.
 */
package com.aldator.app.fragments.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.aldator.app.StandInRule;
import com.aldator.app.fragments.library.history.HistoryInfo;
import com.aldator.app.fragments.subscription.SubscriptionInfo;
import com.aldator.app.fragments.subscription.feeds.FeedsInfo;
import com.aldator.app.util.Constants;
import com.aldator.app.util.ExtractorHelper;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;
import com.grack.nanojson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;

/** The signed-in account's lists, loaded the way their screens load them. */
@RunWith(RobolectricTestRunner.class)
public class AccountListsTest {
    /**
     * Every load and page call in these tests passes this service id.
     */
    private static final int YT = Constants.YOUTUBE_SERVICE_ID;

    /**
     * Expected values are read from this rule's data(), so the loaded lists and the lists they are
     * compared with come from the same source.
     */
    @Rule
    public final StandInRule site = new StandInRule().pages(3);

    private static List<String> ids(final List<? extends InfoItem> items) {
        // Keeps what follows the first '=' of each URL, so a URL ending in watch?v=abc gives abc
        // and one ending in playlist?list=PL1 gives PL1. With no '=', indexOf answers -1 and the
        // whole URL is kept.
        return items.stream().map(i -> i.getUrl().substring(i.getUrl().indexOf('=') + 1))
                .collect(Collectors.toList());
    }

    private List<String> account(final String list) {
        // Reads the named array under the account object and casts each element to String, so a
        // non-string element makes the stream throw ClassCastException.
        return site.data().getObject("account").getArray(list).stream().map(String.class::cast)
                .collect(Collectors.toList());
    }

    /** The first page's items and those of every next page PageLoadCallable of pageKind loads. */
    private static List<InfoItem> withNextPages(final ListInfo<?> info, final int pageKind) throws Exception {
        // Copies the first page's items, so adding later pages never changes the info object's own
        // list.
        final List<InfoItem> items = new ArrayList<>(info.getRelatedItems());
        // The loop stops at the first null next page. If the first page has none, only its own
        // items are returned.
        for (Page page = info.getNextPage(); page != null; ) {
            // Each page is loaded on the test thread by calling call() directly, with the same
            // service id and page kind every time.
            final InfoItemsPage next = (InfoItemsPage) new PageLoadCallable(YT, page, pageKind).call();
            items.addAll(next.getItems());
            page = next.getNextPage();
        }
        return items;
    }

    @Test
    public void historyListsTheWatchedVideosAndKeepsTheClearToken() throws Exception {
        site.signIn();
        // The cast to HistoryInfo fails the test with ClassCastException if the callable answers
        // another type for this kind.
        final HistoryInfo history = (HistoryInfo) new InfoLoadCallable(YT, 13).call();
        assertEquals("History", history.getName());
        // Comparing whole lists checks order as well as content, including the order across page
        // boundaries.
        assertEquals(account("history"), ids(withNextPages(history, 5)));
        // After the load, the account's feedback token must sit in the default shared preferences
        // under WATCH_HISTORY_FEEDBACK_TOKEN. The null default makes a missing token fail the
        // equality instead of throwing.
        assertEquals(site.data().getObject("account").getString("historyFeedbackToken"),
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(
                        org.robolectric.RuntimeEnvironment.getApplication())
                        .getString("WATCH_HISTORY_FEEDBACK_TOKEN", null));
    }

    @Test
    public void signedOutHistoryIsReportedEmpty() throws Exception {
        // Signed out, the load still answers a HistoryInfo instead of throwing. Only its first
        // page is checked for emptiness.
        final HistoryInfo history = (HistoryInfo) new InfoLoadCallable(YT, 13).call();
        assertTrue(history.getRelatedItems().isEmpty());
    }

    @Test
    public void watchLaterListsTheSavedVideos() throws Exception {
        site.signIn();
        final ListInfo<?> watchLater = (ListInfo<?>) new InfoLoadCallable(YT, 12).call();
        assertEquals("Watch later", watchLater.getName());
        assertEquals(account("watchLater"), ids(withNextPages(watchLater, 0)));
    }

    @Test
    public void privatePlaylistOpensOnlySignedIn() throws Exception {
        final String url = "https://www.youtube.com/playlist?list=PLTestViewerRainyDayMix00000000005";
        // Signed out, loading the private playlist must throw ContentNotAvailableException. After
        // signIn the same call must succeed.
        assertThrows(ContentNotAvailableException.class, () -> new InfoLoadCallable(YT, 16, url).call());
        site.signIn();
        final ListInfo<?> playlist = (ListInfo<?>) new InfoLoadCallable(YT, 16, url).call();
        assertEquals("Rainy Day Mix", playlist.getName());
        final List<String> ids = ids(playlist.getRelatedItems());
        for (Page page = playlist.getNextPage(); page != null; ) {
            // This constructor also takes the playlist URL, which withNextPages does not pass, so
            // the paging is written out here.
            final InfoItemsPage next = (InfoItemsPage) new PageLoadCallable(YT, url, page, 2).call();
            ids.addAll(ids(next.getItems()));
            page = next.getNextPage();
        }
        // The expected order is the videos array of the entry with this id, and orElseThrow fails
        // the test if no such entry exists. The comparison uses List equality, so both order and
        // content must match.
        assertEquals(site.data().getArray("playlists").stream().map(JsonObject.class::cast)
                .filter(p -> p.getString("id").equals("PLTestViewerRainyDayMix00000000005"))
                .findFirst().orElseThrow().getArray("videos"), ids);
    }

    @Test
    public void libraryListsTheAccountsPlaylists() throws Exception {
        site.signIn();
        final ListInfo<?> library = (ListInfo<?>) new InfoLoadCallable(YT, 1).call();
        assertEquals("Playlists", library.getName());
        final List<InfoItem> items = withNextPages(library, 1);
        // The expected ids are every playlist whose channel equals the account's channel, plus the
        // account's saved playlists.
        final List<String> expected = site.data().getArray("playlists").stream().map(JsonObject.class::cast)
                .filter(p -> site.data().getObject("account").getString("channel").equals(p.getString("channel")))
                .map(p -> p.getString("id")).collect(Collectors.toList());
        expected.addAll(account("savedPlaylists"));
        // Both sides are sorted, so only which playlists appear is checked, not their order.
        // Duplicates still count on either side.
        assertEquals(expected.stream().sorted().collect(Collectors.toList()),
                ids(items).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void subscriptionsListTheSubscribedChannels() throws Exception {
        site.signIn();
        // blockingGet waits on the test thread for the single's result, so the assertions see a
        // finished load.
        final SubscriptionInfo subscriptions = ExtractorHelper.getSubscriptionsInfo(YT).blockingGet();
        final List<InfoItem> channels = subscriptions.getRelatedItems();
        // Each subscribed channel id is mapped to its title through site.channel. The titles are
        // compared in order with the loaded item names.
        assertEquals(account("subscriptions").stream().map(c -> site.channel(c).getString("title"))
                        .collect(Collectors.toList()),
                channels.stream().map(InfoItem::getName).collect(Collectors.toList()));
    }

    @Test
    public void feedPagesThroughTheSubscribedChannelsVideos() throws Exception {
        site.signIn();
        final FeedsInfo feed = ExtractorHelper.getFeedInfo(YT).blockingGet();
        final List<InfoItem> items = new ArrayList<InfoItem>(feed.getRelatedItems());
        // The feed must have a next page, so the paging loop below runs at least once.
        assertTrue(feed.getNextPage() != null);
        for (Page page = feed.getNextPage(); page != null; ) {
            final InfoItemsPage next = ExtractorHelper.getMoreFeedItems(YT, page).blockingGet();
            items.addAll(next.getItems());
            page = next.getNextPage();
        }
        final List<String> subscribed = account("subscriptions");
        // Counts every video whose channel is subscribed and whose type is not "short". For
        // example, two subscribed channels with five videos between them, one of them a short,
        // expect 4 items.
        final long expected = site.data().getArray("videos").stream().map(JsonObject.class::cast)
                .filter(v -> subscribed.contains(v.getString("channel")) && !"short".equals(v.getString("type")))
                .count();
        assertEquals(expected, items.size());
        // The id is the assertion message, so a failure names the video whose channel is not
        // subscribed.
        for (final String id : ids(items)) {
            assertTrue(id, subscribed.contains(site.video(id).getString("channel")));
        }
    }
}
