/*
 * Loads a channel's playlists, videos and shorts tabs without any screen, calling InfoLoadCallable
 * for the first page and PageLoadCallable for each later page as the tab fragments do, and checks
 * the items against the StandInRule's data for the Kitchen channel. The playlist and shorts tests
 * compare the items with the data index by index, so order matters there; the videos test looks
 * each item up by its id instead.
 */
package com.aldator.app.fragments.channel;

import static org.junit.Assert.assertEquals;

import com.aldator.app.StandInRule;
import com.aldator.app.fragments.home.HomeInfo;
import com.aldator.app.util.Constants;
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
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** A channel's tabs, loaded the way the channel screen's tab fragments load them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTabsTest {
    private static final String KITCHEN = "UCAldaKitchen00000000001";
    private static final String URL = "https://www.youtube.com/channel/" + KITCHEN;

    /**
     * The rule is built with pages(3). A new one is made for each test, so the emptied short title
     * in aShortWithoutTitleIsLeftOut does not reach the other tests.
     */
    @Rule
    public final StandInRule site = new StandInRule().pages(3);

    /** Loads the first page with InfoLoadCallable, then every next page with PageLoadCallable. */
    private List<InfoItem> loadAll(final int infoKind, final int pageKind, final String url) throws Exception {
        // The first call returns a HomeInfo; its related items are the first page, and its next
        // page, when not null, starts the paging loop. infoKind and pageKind are passed through
        // unchanged.
        final HomeInfo info = (HomeInfo) new InfoLoadCallable(Constants.YOUTUBE_SERVICE_ID, infoKind, url).call();
        final List<InfoItem> items = new ArrayList<>(info.getRelatedItems());
        // The loop ends when a page reports no next page; if the first page has none, only the
        // first page's items are returned. Items keep the order they were loaded in.
        for (var page = info.getNextPage(); page != null; ) {
            final InfoItemsPage next = (InfoItemsPage) new PageLoadCallable(
                    Constants.YOUTUBE_SERVICE_ID, url, page, pageKind).call();
            items.addAll(next.getItems());
            page = next.getNextPage();
        }
        return items;
    }

    /**
     * Keeps the entries of the named list (playlists or videos) whose channel is KITCHEN and,
     * unless type is null, whose type matches; the data's order is kept, and the tests compare
     * against it.
     */
    private List<JsonObject> ofChannel(final String list, final String type) {
        return site.data().getArray(list).stream().map(JsonObject.class::cast)
                .filter(o -> KITCHEN.equals(o.getString("channel")))
                .filter(o -> type == null || type.equals(o.getString("type")))
                .collect(Collectors.toList());
    }

    @Test
    public void playlistsTabListsTheChannelsPlaylists() throws Exception {
        final List<InfoItem> items = loadAll(14, 6, URL);
        final List<JsonObject> expected = ofChannel("playlists", null);
        assertEquals(expected.size(), items.size());
        for (int i = 0; i < items.size(); i++) {
            final PlaylistInfoItem item = (PlaylistInfoItem) items.get(i);
            assertEquals(expected.get(i).getString("title"), item.getName());
            // Each playlist's URL is built from its data id, its stream count is the number of
            // videos it lists, and its uploader is the channel's name.
            assertEquals("https://www.youtube.com/playlist?list=" + expected.get(i).getString("id"), item.getUrl());
            assertEquals(expected.get(i).getArray("videos").size(), item.getStreamCount());
            assertEquals("Alda's Kitchen", item.getUploaderName());
        }
    }

    @Test
    public void videosTabListsTheChannelsVideos() throws Exception {
        final List<InfoItem> items = loadAll(17, 4, URL);
        final List<JsonObject> expected = ofChannel("videos", "video");
        assertEquals(expected.size(), items.size());
        for (final InfoItem item : items) {
            final JsonObject video = site.video(item.getUrl().substring(item.getUrl().indexOf('=') + 1));
            assertEquals(KITCHEN, video.getString("channel"));
            assertEquals(video.getString("title"), item.getName());
        }
    }

    @Test
    public void shortsTabListsTheChannelsShorts() throws Exception {
        final List<InfoItem> items = loadAll(6, 8, URL);
        final List<JsonObject> expected = ofChannel("videos", "short");
        assertEquals(expected.size(), items.size());
        for (int i = 0; i < items.size(); i++) {
            final StreamInfoItem item = (StreamInfoItem) items.get(i);
            assertEquals(expected.get(i).getString("title"), item.getName());
            assertEquals("https://www.youtube.com/watch?v=" + expected.get(i).getString("id"), item.getUrl());
            // The view count comes from the data as a long and must match exactly.
            assertEquals(expected.get(i).getLong("views"), item.getViewCount());
        }
    }

    @Test
    public void aShortWithoutTitleIsLeftOut() throws Exception {
        // Empties one short's title in the data; the tab must then hold one item fewer, so a short
        // without a title is left out instead of shown blank.
        site.video("ak-short-02").put("title", "");
        final List<InfoItem> items = loadAll(6, 8, URL);
        assertEquals(ofChannel("videos", "short").size() - 1, items.size());
    }
}
