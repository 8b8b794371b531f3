/*
 * Drives the search screen under Robolectric: typing shows the site's suggestions, submitting
 * lists results page by page, and tapping a result opens its detail screen. It also checks the
 * saved searches and the empty-query, failure and retry paths. Helpers open the screen from
 * Discover's search button, type and submit through the EditText's editor action, and read the
 * suggestion list and the adapter's items. Expected result counts come from the rule's data, so
 * each check follows whatever data the rule holds.
 */
package com.aldator.app.fragments.list.search;

import static com.aldator.app.Ui.row;
import static com.aldator.app.Ui.scrollToEnd;
import static com.aldator.app.Ui.shown;
import static com.aldator.app.Ui.tap;
import static com.aldator.app.Ui.until;
import static com.aldator.app.Ui.visible;
import static com.aldator.app.fragments.Ui.uncaughtDuring;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.Ui;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.fragments.detail.VideoDetailFragment;
import com.grack.nanojson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.channel.ChannelInfoItem;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** The search screen: suggestions while typing, results page by page, the saved searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The channel id whose videos and public playlists the kitchen search is expected to return.
     */
    private static final String KITCHEN = "UCAldaKitchen00000000001";

    @Rule
    public final StandInRule site = new StandInRule();

    private static SearchFragment openFromDiscover(final MainActivity main) {
        // Waits for the search button to exist before tapping it, then waits for SearchFragment to
        // show in fragment_holder.
        until("Discover's search button", () -> main.findViewById(R.id.search_view) != null);
        tap(main.findViewById(R.id.search_view));
        until("the search screen", () -> shown(main, R.id.fragment_holder) instanceof SearchFragment);
        return (SearchFragment) shown(main, R.id.fragment_holder);
    }

    private static EditText field(final SearchFragment search) {
        return search.getView().findViewById(R.id.search_edit_text);
    }

    private static void submit(final SearchFragment search, final String query) {
        field(search).setText(query);
        // The IME search action submits the text the way the keyboard would. The short idle lets
        // the request start.
        field(search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.idle(100);
    }

    /** The suggestions shown, each as "query" or "saved: query". */
    private static List<String> suggestions(final SearchFragment search) {
        final ListView list = search.getView().findViewById(R.id.suggestions_list);
        final List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no recycled view, so rows outside the
            // visible area are read too.
            final View row = list.getAdapter().getView(i, null, list);
            final ImageView icon = row.findViewById(R.id.suggestion_icon);
            // A row whose icon was created from ic_menu_recent_history is a saved search and gets
            // the "saved: " prefix.
            shown.add((shadowOf(icon.getDrawable()).getCreatedFromResId()
                    == android.R.drawable.ic_menu_recent_history ? "saved: " : "")
                    + ((SuggestionItem) list.getAdapter().getItem(i)).query);
        }
        return shown;
    }

    private static List<InfoItem> results(final SearchFragment search) {
        // The adapter's own list, so its size reflects every page loaded so far.
        return search.infoListAdapter.infoItemList;
    }

    @Test
    public void discoverSearchSuggestsThenListsEveryPageAndOpensAResult() {
        // Set before the launch, so the results arrive in several pages.
        site.pages(3);
        final MainActivity main = Ui.launch(null);
        final SearchFragment search = openFromDiscover(main);
        field(search).setText("pa");
        until("the site's suggestions", () -> suggestions(search).contains("fresh pasta in 10 minutes"));
        // Before any search has run, no suggestion shows the saved icon.
        assertFalse(suggestions(search).stream().anyMatch(s -> s.startsWith("saved: ")));

        submit(search, "kitchen");
        until("the results", () -> !results(search).isEmpty() && !search.isLoading());
        // Submitting hides the suggestion list.
        assertFalse(visible(search.getView().findViewById(R.id.suggestions_list)));
        assertEquals("Alda's Kitchen", results(search).get(0).getName());
        // Scrolls to the end until hasMoreItems turns false. Each pass waits until the list has
        // grown and loading has stopped, so no page is skipped.
        while (search.hasMoreItems()) {
            final int before = results(search).size();
            scrollToEnd(search.itemsList);
            until("the next page", () -> results(search).size() > before && !search.isLoading());
        }
        final long videos = site.data().getArray("videos").stream().map(JsonObject.class::cast)
                .filter(v -> KITCHEN.equals(v.getString("channel"))).count();
        final long playlists = site.data().getArray("playlists").stream().map(JsonObject.class::cast)
                .filter(p -> KITCHEN.equals(p.getString("channel")) && "PUBLIC".equals(p.getString("privacy"))).count();
        // The full results must hold exactly one channel, every video of the kitchen channel and
        // each of its public playlists.
        assertEquals(1, results(search).stream().filter(i -> i instanceof ChannelInfoItem).count());
        assertEquals(videos, results(search).stream().filter(i -> i instanceof StreamInfoItem).count());
        assertEquals(playlists, results(search).stream().filter(i -> i instanceof PlaylistInfoItem).count());

        // Taps the second result's row, and the detail screen must open with that result's URL.
        tap(row(search.itemsList, 1));
        until("the detail screen", () -> shown(main, R.id.fragment_player_holder) instanceof VideoDetailFragment);
        assertEquals(results(search).get(1).getUrl(), ((VideoDetailFragment) shown(main, R.id.fragment_player_holder)).url);
    }

    @Test
    public void typingLetterByLetterDropsTheCancelledSuggestionRequestsQuietly() {
        final SearchFragment search = openFromDiscover(Ui.launch(null));
        // Each prefix replaces the last one, cancelling its suggestion request. No throwable may
        // escape while the suggestions arrive and for half a second afterwards.
        final List<Throwable> uncaught = uncaughtDuring(() -> {
            for (int i = 1; i <= "pasta".length(); i++) {
                field(search).setText("pasta".substring(0, i));
            }
            until("the suggestions", () -> suggestions(search).contains("fresh pasta in 10 minutes"));
            Ui.idle(500);
        });
        assertEquals(List.of(), uncaught);
    }

    @Test
    public void aQueryOpenedWithTheScreenRunsAtOnceAndIsSuggestedFirstAsSaved() {
        final MainActivity main = Ui.launch(null);
        // An intent with key_open_search and a search string opens the search screen and runs that
        // query at once.
        Ui.deliver(new Intent().putExtra("key_open_search", true).putExtra("key_search_string", "pasta"));
        until("the search screen", () -> shown(main, R.id.fragment_holder) instanceof SearchFragment);
        final SearchFragment search = (SearchFragment) shown(main, R.id.fragment_holder);
        until("the results", () -> !results(search).isEmpty());
        assertEquals("https://www.youtube.com/watch?v=ak-pasta-01", results(search).get(0).getUrl());

        field(search).setText("pa");
        until("the suggestions", () -> suggestions(search).size() > 1);
        // The query just run is suggested first, as a saved search, ahead of the site's
        // suggestions.
        assertEquals("saved: pasta", suggestions(search).get(0));
        assertTrue(suggestions(search).contains("fresh pasta in 10 minutes"));
    }

    @Test
    public void anEmptyQuerySearchesNothing() {
        final MainActivity main = Ui.launch(null);
        final SearchFragment search = openFromDiscover(main);
        // The request count is read before submitting, so the check below shows that a blank query
        // sends nothing.
        final int requests = site.requests();
        submit(search, "  ");
        Ui.idle(500);
        assertEquals(requests, site.requests());
        assertFalse(search.isLoading());
        assertTrue(results(search).isEmpty());
    }

    @Test
    public void aFailedSearchShowsTheErrorAndRetryRunsItAgain() {
        final MainActivity main = Ui.launch(null);
        final SearchFragment search = openFromDiscover(main);
        // An empty playlist entry in the data makes the search fail and show the error panel.
        // Removing the entry before retry lets the second run succeed.
        final JsonObject broken = new JsonObject();
        site.data().getArray("playlists").add(broken);
        submit(search, "pasta");
        final View error = search.getView().findViewById(R.id.error_panel);
        until("the error", () -> visible(error));
        site.data().getArray("playlists").remove(broken);
        tap(error.findViewById(R.id.error_button_retry));
        // Retry must bring results and hide the error panel.
        until("the results", () -> !results(search).isEmpty() && !visible(error));
    }
}
