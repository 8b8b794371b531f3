/*
 * Loads the home feed, then follows its next pages until there are none, checking each item's
 * title, uploader name and view count against the site data. The shared `seen` set rejects
 * repeats, and the final count must equal the number of non-short entries, so each one appears
 * exactly once.
 */
package com.aldator.app.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldator.app.StandInRule;
import com.aldator.app.util.Constants;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;
import com.grack.nanojson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Rule
    public final StandInRule site = new StandInRule();

    @Test
    public void homeFeedPagesThroughTheSiteData() throws Exception {
        final HomeInfo home = (HomeInfo) new InfoLoadCallable(Constants.YOUTUBE_SERVICE_ID, 2).call();
        assertEquals("Home", home.getName());
        assertEquals(6, home.getRelatedItems().size());
        final Set<String> seen = new HashSet<>();
        checkItems(home.getRelatedItems(), seen);

        // The first next page must point at the browse endpoint, using the data's apiKey.
        assertEquals("https://www.youtube.com/youtubei/v1/browse?key=" + site.data().getString("apiKey")
                + "&prettyPrint=false", home.getNextPage().getUrl());
        final List<InfoItem> rest = new ArrayList<>();
        Page page = home.getNextPage();
        // Paging ends when a page's getNextPage() is null; the items of every page are gathered in
        // rest.
        while (page != null) {
            final InfoItemsPage next = (InfoItemsPage) new PageLoadCallable(
                    Constants.YOUTUBE_SERVICE_ID, page, 11).call();
            rest.addAll(next.getItems());
            page = next.getNextPage();
        }
        checkItems(rest, seen);
        // Counting anything that is not a short, together with seen.add refusing repeats, means
        // the pages cover every such entry exactly once.
        final long videos = site.data().getArray("videos").stream().map(JsonObject.class::cast)
                .filter(v -> !"short".equals(v.getString("type"))).count();
        assertEquals(videos, seen.size());
    }

    /** Each item is a video of the data with its title, uploader, views and url, and none twice. */
    private void checkItems(final List<InfoItem> items, final Set<String> seen) {
        for (final InfoItem item : items) {
            final StreamInfoItem stream = (StreamInfoItem) item;
            // The id is the URL with its watch prefix cut off, and site.video looks it up in the
            // data.
            final String id = stream.getUrl().substring("https://www.youtube.com/watch?v=".length());
            final JsonObject video = site.video(id);
            assertEquals(video.getString("title"), stream.getName());
            // The uploader must be the title of the channel that the video's channel field names.
            assertEquals(site.channel(video.getString("channel")).getString("title"), stream.getUploaderName());
            assertEquals(video.getLong("views"), stream.getViewCount());
            // Set.add returns false on a repeat, and the failure message names the repeated id.
            assertTrue("twice: " + id, seen.add(id));
        }
    }
}
