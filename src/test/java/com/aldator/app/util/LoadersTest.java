/*
 * Checks the app's loaders against the pages and JSON records served by the `site` rule. Each test
 * loads a first result, follows `getNextPage()` until it is null, and compares what it collected
 * with the rule's records through `site.video(id)` and `site.data()`. The cache test also reads
 * `site.requests()` to tell a cached answer from a fresh fetch. `InfoCache.INSTANCE` is
 * process-wide, so what one load stores can answer a later load in the same run.
 */
package com.aldator.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.aldator.app.StandInRule;
import com.aldator.app.database.stream.model.StreamEntity;
import com.grack.nanojson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.comments.CommentsInfo;
import org.schabi.newpipe.extractor.comments.CommentsInfoItem;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.kiosk.KioskInfo;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.search.SearchInfo;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** The public loaders: a video, its comments, a playlist, search, suggestions and a kiosk. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private static final int YT = Constants.YOUTUBE_SERVICE_ID;
    private static final String PASTA = "https://www.youtube.com/watch?v=ak-pasta-01";

    @Rule
    public final StandInRule site = new StandInRule().pages(3);

    /**
     * Returns the text after the first '=' in the item's URL, so ".../watch?v=ak-pasta-01" gives
     * "ak-pasta-01", the key that `site.video` takes.
     */
    private static String id(final InfoItem item) {
        return item.getUrl().substring(item.getUrl().indexOf('=') + 1);
    }

    @Test
    public void streamInfoComesWithRelatedItemsAndIsCachedUntilCleared() {
        final StreamInfo info = (StreamInfo) ExtractorHelper.getStreamInfo(YT, PASTA, false).blockingGet();
        assertEquals(site.video("ak-pasta-01").getString("title"), info.getName());
        assertEquals("Alda's Kitchen", info.getUploaderName());
        assertTrue(!info.getRelatedItems().isEmpty());
        for (final InfoItem related : info.getRelatedItems()) {
            if (related instanceof StreamInfoItem) {
                assertEquals(site.video(id(related)).getString("title"), related.getName());
            }
        }
        // Counts requests before the second load, so a cache hit shows up as an unchanged count.
        final int requests = site.requests();
        // The same instance with no new request proves the second load came from the cache and not
        // from the site.
        assertSame(info, ExtractorHelper.getStreamInfo(YT, PASTA, false).blockingGet());
        assertEquals(requests, site.requests());

        // Empties the shared cache, so the next load must fetch again and build a new object.
        InfoCache.INSTANCE.clearCache();
        assertNotSame(info, ExtractorHelper.getStreamInfo(YT, PASTA, false).blockingGet());
        assertTrue(site.requests() > requests);
    }

    @Test
    public void streamEntityKeepsTheSmallestThumbnailAndTheUploadersId() {
        final StreamInfo info = (StreamInfo) ExtractorHelper.getStreamInfo(YT, PASTA, false).blockingGet();
        final StreamEntity entity = new StreamEntity(info);
        // Picks the thumbnail with the lowest height; the entity must keep that one's URL.
        final Image smallest = info.getThumbnails().stream()
                .min(Comparator.comparingInt(Image::getHeight)).orElseThrow();
        // With a single thumbnail, any choice would also be the smallest, and the check would
        // prove nothing.
        assertTrue(info.getThumbnails().size() > 1);
        assertEquals(smallest.getUrl(), entity.getThumbnailUrl());
        assertEquals(site.video("ak-pasta-01").getString("channel"), entity.getUploaderId());
    }

    @Test
    public void commentsLoadPageByPage() throws Exception {
        final CommentsInfo comments = (CommentsInfo) new InfoLoadCallable(YT, 0, PASTA).call();
        final List<CommentsInfoItem> items = new ArrayList<>(comments.getRelatedItems());
        // `page` advances inside the body, and the loop stops when a page reports no next page.
        for (Page page = comments.getNextPage(); page != null; ) {
            // Each later page is loaded with the first `CommentsInfo` and the page to fetch.
            final InfoItemsPage next = (InfoItemsPage) new CacheLookupOrCommentsPage(YT, comments, page).call();
            items.addAll(next.getItems());
            page = next.getNextPage();
        }
        final List<String> expected = site.video("ak-pasta-01").getArray("comments").stream()
                .map(c -> ((JsonObject) c).getString("text")).collect(Collectors.toList());
        // A null next page would leave the loop unused, so this requires at least two pages.
        assertTrue(comments.getNextPage() != null);
        // The texts must match the record's comments one for one, in order, so a lost or repeated
        // page fails.
        assertEquals(expected, items.stream().map(c -> c.getCommentText().getContent())
                .collect(Collectors.toList()));
    }

    @Test
    public void playlistLoadsPageByPage() throws Exception {
        final String url = "https://www.youtube.com/playlist?list=PLNorthwindMusicLiveSessions000003";
        final PlaylistInfo playlist = (PlaylistInfo) new InfoLoadCallable(YT, 3, url).call();
        final List<String> ids = playlist.getRelatedItems().stream().map(LoadersTest::id).collect(Collectors.toList());
        for (Page page = playlist.getNextPage(); page != null; ) {
            // The playlist URL goes with every page request, and the ids of each page are appended
            // in order.
            final InfoItemsPage next = (InfoItemsPage) new PageLoadCallable(YT, url, page, 2).call();
            next.getItems().forEach(i -> ids.add(id((InfoItem) i)));
            page = next.getNextPage();
        }
        assertEquals("Live Sessions", playlist.getName());
        // The record's "videos" array compares as a list, element by element, so order and count
        // must both match.
        assertEquals(site.data().getArray("playlists").stream().map(JsonObject.class::cast)
                .filter(p -> p.getString("id").equals("PLNorthwindMusicLiveSessions000003"))
                .findFirst().orElseThrow().getArray("videos"), ids);
    }

    @Test
    public void searchLoadsItsNextPage() throws Exception {
        final SearchInfo search = (SearchInfo) new SearchInfoCallable(YT, "kitchen",
                Collections.emptyList(), "").call();
        final List<InfoItem> items = new ArrayList<>(search.getRelatedItems());
        final InfoItemsPage next = (InfoItemsPage) new SearchPageCallable(YT, "kitchen",
                Collections.emptyList(), "", search.getNextPage()).call();
        // An empty second page would let the check below pass on the first page alone.
        assertTrue(next.getItems().size() > 0);
        items.addAll(next.getItems());
        for (final InfoItem item : items) {
            // An item passes when its name or, for a stream, its uploader contains "kitchen" in
            // any case; the failure message is the item's name.
            assertTrue(item.getName(), item.getName().toLowerCase().contains("kitchen")
                    || item instanceof StreamInfoItem
                    && ((StreamInfoItem) item).getUploaderName().toLowerCase().contains("kitchen"));
        }
    }

    @Test
    public void suggestionsAndTrendingKiosk() throws Exception {
        @SuppressWarnings("unchecked")
        final List<String> suggestions = (List<String>) new InfoLoadCallable(YT, 15, "fresh").call();
        assertTrue(suggestions.toString(), suggestions.contains("fresh pasta in 10 minutes"));

        final KioskInfo trending = (KioskInfo) new InfoLoadCallable(YT, 9, "https://www.youtube.com/feed/trending").call();
        final List<Long> views = new ArrayList<>();
        // Each trending item's view count is read from the site's record for its id, not from the
        // item.
        for (final Object item : trending.getRelatedItems()) {
            views.add(site.video(id((InfoItem) item)).getLong("views"));
        }
        assertTrue(!views.isEmpty());
        final List<Long> sorted = new ArrayList<>(views);
        // A copy sorted high to low equals the original only if views never rise: [900, 500, 500]
        // passes, [500, 900] fails.
        sorted.sort(Collections.reverseOrder());
        assertEquals(sorted, views);
    }

    @Test
    public void badUrlsAndUnknownKindsFail() {
        // A URL the loader cannot handle must fail with `ParsingException`.
        assertThrows(ParsingException.class,
                () -> new InfoLoadCallable(YT, 11, "https://example.com/nothing").call());
        // The kind 99 with a null page must fail with `ExtractionException` and not return a
        // result.
        assertThrows(ExtractionException.class,
                () -> new PageLoadCallable(YT, "https://www.youtube.com/feed/nothing", null, 99).call());
    }
}
