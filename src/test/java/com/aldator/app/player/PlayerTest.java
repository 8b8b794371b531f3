/*
 * Drives the player end to end under Robolectric. Each test taps through MainActivity, the home
 * list, a video's detail screen or a playlist as a user would, then checks the player held by
 * PlayerHolder, its UIs and the bottom sheet. setUp registers an AAC decoder and answers the app's
 * bind with the PlayerService that Robolectric built; serve then hands that service every start
 * intent the app queued. Nearly every wait goes through waitFor, which keeps calling idle (serve,
 * then 50 ms of main-looper time), so service starts, posted UI work and background loading all
 * advance between checks.
 */
package com.aldator.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.fragments.detail.VideoDetailFragment;
import com.aldator.app.fragments.discover.DiscoverFragment;
import com.aldator.app.fragments.home.HomepageFragment;
import com.aldator.app.fragments.library.playlists.LibraryPlaylistsFragment;
import com.aldator.app.fragments.library.watchlater.WatchLaterFragment;
import com.aldator.app.fragments.list.ListActionsTest;
import com.aldator.app.fragments.list.playlist.PlaylistFragment;
import com.aldator.app.fragments.list.playlist.PrivatePlaylistFragment;
import com.aldator.app.player.helper.PlayerHolder;
import com.aldator.app.player.playqueue.PlayQueueItem;
import com.aldator.app.player.ui.PopupPlayerUi;
import com.aldator.app.player.ui.VideoPlayerUi;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.grack.nanojson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService.LinkType;

/** The player, driven from MainActivity and a video's detail screen as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Per-test rule that holds the site data the tests read, signs the account in and keeps the
     * request strings it saw, which the first test matches by prefix.
     */
    @Rule
    public final StandInRule site = new StandInRule();

    /**
     * The Robolectric application; its shadow records started services and bind answers, which
     * serve and the assertions read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller for the activity built in setUp; the mini-player test destroys this activity and
     * builds another, which is why main is not final.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity that every helper searches for fragments, the sheet and strings; it is
     * reassigned when a test rebuilds the activity.
     */
    private MainActivity main;
    /**
     * One service controller per test: setUp creates it and binds it, serve delivers start
     * commands to it, and tearDown cleans it up.
     */
    private final ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class);
    /**
     * Raised before each delivered start command, so every command gets a new id, as the system
     * would give.
     */
    private int startId;

    @Before
    public void setUp() {
        // Decoding is the device's part, and Robolectric's device has no decoder for the site's AAC
        // media: one is registered through Robolectric's MediaCodec shadows (its output is silence),
        // and ExoPlayer forgets the decoders an earlier test found.
        MediaCodecUtil.clearDecoderInfoCache();
        // The codec list entry advertises the AAC MIME type, which is how ExoPlayer's decoder
        // query finds the registered decoder by name.
        final MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build());
        // The callback moves the input to its limit, so the whole buffer counts as consumed, and
        // writes zeros up to 4096 bytes, capped by what the output buffer has left.
        ShadowMediaCodec.addDecoder("aac.decoder", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[Math.min(out.remaining(), 4096)]);
        }));
        // The system's part too: the player service is there for the app's bind and start.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), service.create().get().onBind(null));
        // stack is static, so without the clear, entries left by an earlier test would carry over
        // into this one.
        VideoDetailFragment.stack.clear();
        // setup takes the activity through create, start and resume, so the home list starts
        // loading before the first waitFor.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // Cleans up the service this test created, then clears ExoPlayer's decoder cache so
        // nothing found through this test's codec shadows reaches the next test.
        service.get().cleanup();
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /**
     * Checks four things: the media request reached the site, audio buffers were actually rendered
     * through the registered decoder, the video UI's root sits in the detail placeholder with the
     * thumbnail gone, and the overlay button pauses and then resumes.
     */
    @Test
    public void playButtonPlaysTheSitesMediaInTheDetailScreenAndTheOverlayTogglesIt() throws Exception {
        final VideoDetailFragment d = open("ak-pasta-01");
        final Player p = play(d);
        assertTrue(site.seen().stream().anyMatch(r -> r.startsWith("www.youtube.com/videoplayback?id=ak-pasta-01&")));
        // The counters are read only after a null check, since the audio decoder counters are null
        // until the audio renderer is enabled.
        waitFor(() -> p.getSimpleExoPlayer().getAudioDecoderCounters() != null
                && p.getSimpleExoPlayer().getAudioDecoderCounters().renderedOutputBufferCount > 0);
        assertSame(videoUi(p).binding.getRoot(), d.binding.playerPlaceholder.getChildAt(0));
        assertEquals(View.GONE, d.binding.detailThumbnailImageView.getVisibility());

        d.binding.overlayPlayPauseButton.performClick();
        // Pause is asserted right after the click, while resuming is polled with waitFor.
        assertFalse(p.isPlaying());
        d.binding.overlayPlayPauseButton.performClick();
        waitFor(p::isPlaying);
    }

    /**
     * Collapsing keeps the same detail fragment and a running player, with the title in the
     * overlay. Then the overlay, back, the show and hide broadcasts and the minimize button move
     * the sheet between states. Last, a MainActivity built after the old one is destroyed must
     * pick up the player that is still running.
     */
    @Test
    public void theSheetCollapsesToTheMiniPlayerWhichANewMainActivityShowsToo() throws Exception {
        final VideoDetailFragment d = open("ak-pasta-01");
        final Player p = play(d);
        assertNull(main.getBroadcastReceiver());
        sheet(BottomSheetBehavior.STATE_COLLAPSED);
        assertSame(d, detail());
        assertFalse(p.isStopped());
        assertEquals(View.VISIBLE, d.binding.overlayContainer.getVisibility());
        assertEquals("Fresh Pasta in 10 Minutes", text(d.binding.overlayTitleTextView));

        d.binding.overlayMetadataLayout.performClick();
        waitForSheet(BottomSheetBehavior.STATE_EXPANDED);
        assertEquals(View.GONE, d.binding.overlayContainer.getVisibility());
        main.onBackPressed();
        waitForSheet(BottomSheetBehavior.STATE_COLLAPSED);
        // setPackage keeps the broadcast inside the app's own package.
        app.sendBroadcast(new Intent(Player.ACTION_SHOW_MAIN_PLAYER).setPackage(app.getPackageName()));
        waitForSheet(BottomSheetBehavior.STATE_EXPANDED);
        videoUi(p).binding.minimizeButton.performClick();
        waitForSheet(BottomSheetBehavior.STATE_COLLAPSED);
        app.sendBroadcast(new Intent(Player.ACTION_HIDE_MAIN_PLAYER).setPackage(app.getPackageName()));
        waitForSheet(BottomSheetBehavior.STATE_HIDDEN);

        // The player belongs to the service and not to the activity, so the new activity has to
        // find it and rebuild the detail screen and sheet around it.
        controller.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title is polled together with currentInfo because the restored detail fragment fills
        // its views only after it has loaded the video's info.
        waitFor(() -> detail() != null && detail().currentInfo != null
                && "Fresh Pasta in 10 Minutes".equals(text(detail().binding.overlayTitleTextView)));
        waitForSheet(BottomSheetBehavior.STATE_COLLAPSED);
        assertSame(videoUi(p).binding.getRoot(), detail().binding.playerPlaceholder.getChildAt(0));
    }

    /**
     * Works through the foreground notification's actions: play/pause, next and previous over a
     * two-item queue, forward to the end, rewind to zero, repeat cycling, shuffle, then the
     * noisy-audio broadcast, and finally close, which tears everything down.
     */
    @Test
    public void notificationAndHeadsetControls() throws Exception {
        final Player p = playAll(playlist("PLAldaKitchenQuickBreakfasts000003"));
        // The notification is read once; press looks up each action by its title, so the same
        // object serves every press below.
        final Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(2, p.getPlayQueue().size());

        press(n, R.string.play_pause);
        assertFalse(p.isPlaying());
        press(n, R.string.play_pause);
        waitFor(p::isPlaying);
        press(n, R.string.next);
        assertEquals(1, p.getPlayQueue().getIndex());
        press(n, R.string.previous);
        assertEquals(0, p.getPlayQueue().getIndex());

        // Playback is paused first, so the position stays where the seeks leave it for the checks
        // that follow.
        press(n, R.string.play_pause);
        press(n, R.string.forward);
        // The media is under ten seconds, so forward reaches the end: the position has to land
        // within 100 ms before the duration and never past it.
        final long duration = p.getSimpleExoPlayer().getDuration();
        assertTrue(duration > 0 && duration < 10000);
        assertTrue(p.getSimpleExoPlayer().getCurrentPosition() > duration - 100);
        assertTrue(p.getSimpleExoPlayer().getCurrentPosition() <= duration);
        press(n, R.string.rewind);
        // Rewinding from near the end gives exactly 0, so the rewind is clamped at the start.
        assertEquals(0, p.getSimpleExoPlayer().getCurrentPosition());

        // Each press steps the repeat mode from its starting value of 0: 0 to 1, 1 to 2, 2 back to
        // 0.
        for (final int mode : new int[]{1, 2, 0}) {
            press(n, R.string.repeat);
            assertEquals(mode, p.getRepeatMode());
        }
        press(n, R.string.shuffle);
        assertTrue(p.getSimpleExoPlayer().getShuffleModeEnabled());

        press(n, R.string.play_pause);
        waitFor(p::isPlaying);
        // ACTION_AUDIO_BECOMING_NOISY is the broadcast the system sends when audio output is about
        // to switch to the speaker, such as on unplugging headphones.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(p.isPlaying());

        // Close has to leave no ExoPlayer, stop the service from within itself, drop the
        // foreground notification, clear PlayerHolder and empty the detail placeholder.
        press(n, R.string.close);
        assertTrue(p.exoPlayerIsNull());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
        assertNull(PlayerHolder.getInstance().player);
        assertEquals(0, detail().binding.playerPlaceholder.getChildCount());
    }

    /**
     * Full screen asks for sensor landscape, hides the system bars and the detail content, and
     * stretches the player frame and the surface to the root's height; back undoes each of these
     * and leaves the sheet expanded.
     */
    @Test
    public void theFullScreenButtonFillsTheScreenInLandscapeUntilBack() throws Exception {
        final VideoDetailFragment d = open("ak-pasta-01");
        final VideoPlayerUi ui = videoUi(play(d));
        // The height from before full screen, compared again once back has restored it.
        final int height = d.binding.frameVideoPlayer.getHeight();
        assertTrue(systemBarsShown());
        assertTrue(ui.binding.fullScreenButton.isShown());
        ui.binding.fullScreenButton.performClick();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        assertFalse(systemBarsShown());
        assertEquals(View.GONE, d.binding.detailContentRootHiding.getVisibility());
        assertEquals(View.GONE, d.binding.viewPager.getVisibility());
        assertEquals(d.binding.getRoot().getHeight(), d.binding.frameVideoPlayer.getHeight());
        assertEquals(d.binding.getRoot().getHeight(), ui.binding.surfaceView.getHeight());

        main.onBackPressed();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
        assertTrue(systemBarsShown());
        assertEquals(View.VISIBLE, d.binding.detailContentRootHiding.getVisibility());
        assertEquals(height, d.binding.frameVideoPlayer.getHeight());
        assertEquals(height, ui.binding.surfaceView.getHeight());
        waitForSheet(BottomSheetBehavior.STATE_EXPANDED);
    }

    /** The system bars as the app asks for them (the system shows or hides them on that). */
    private boolean systemBarsShown() {
        // The bars count as shown only when every system-bar type is requested: if only the status
        // bar is asked for, the AND drops the other bar bits and the comparison fails.
        final int bars = WindowInsets.Type.systemBars();
        return (main.getWindow().getInsetsController().getRequestedVisibleTypes() & bars) == bars;
    }

    /**
     * Without the overlay permission, the popup chip starts no service and opens the
     * overlay-permission settings for this package. Once it is granted, the same chip starts a
     * popup player on the detail screen's own queue, with its UI attached to a window, and the
     * sheet hides.
     */
    @Test
    public void popupChipStartsThePopupPlayerOnTheQueueOnlyWithTheOverlayPermission() throws Exception {
        final VideoDetailFragment d = open("nw-acou-002");
        d.binding.detailControlsPopup.performClick();
        idle();
        // peekNextStartedService leaves the queue as it is, unlike the getNextStartedService call
        // that serve drains it with.
        assertNull(shadowOf(app).peekNextStartedService());
        final Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());

        // From here on, ShadowSettings reports the overlay permission as granted.
        ShadowSettings.setCanDrawOverlays(true);
        d.binding.detailControlsPopup.performClick();
        waitFor(() -> player() != null && player().isPlaying());
        assertEquals(Player.TYPE_POPUP, player().getPlayerType());
        assertSame(d.playQueue, player().getPlayQueue());
        assertTrue(player().UIs.get(PopupPlayerUi.class).get().binding.getRoot().isAttachedToWindow());
        waitForSheet(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * The watch-later list comes in pages of three, as the sizes 3 and then 6 show. Play all
     * starts the player on the first page, moving near the queue's end brings in the next page,
     * and playing a playlist afterwards replaces the queue, with the detail screen showing its
     * first video.
     */
    @Test
    public void playAllHandsTheLoadedVideosToTheMainPlayerWhichGoesOnIntoTheListsNextPage() throws Exception {
        site.pages(3);
        site.signIn();
        main.onWatchLater();
        final WatchLaterFragment watchLater = (WatchLaterFragment) waitForScreen(WatchLaterFragment.class);
        waitFor(() -> watchLater.infoListAdapter.infoItemList.size() == 3);
        shadowOf(main).clickMenuItem(R.id.menu_item_play_all);
        waitFor(() -> player() != null && player().isPlaying());
        final List<Object> saved = site.data().getObject("account").getArray("watchLater");
        // ids keeps what follows each URL's first '=', so a URL ending in "=ak-pasta-01" gives
        // "ak-pasta-01", the form the saved list holds.
        assertEquals(saved.subList(0, 3), ids(player()));
        assertEquals(0, player().getPlayQueue().getIndex());
        // Two skips bring the queue to index 2, its last loaded item; the second page is awaited
        // after that.
        player().playNext();
        player().playNext();
        waitFor(() -> player().getPlayQueue().size() == 6);
        assertEquals(saved.subList(0, 6), ids(player()));
        player().playNext();
        waitFor(() -> player().getPlayQueue().getIndex() == 3 && player().isPlaying());
        // Index 3 is the first item of the second page, so its URL must end with the fourth saved
        // id.
        assertTrue(player().getCurrentItem().getUrl().endsWith("=" + saved.get(3)));

        final Player p = playAll(playlist("PLAldaKitchenWeeknightDinners00001"));
        assertEquals(List.of("ak-curry-03", "ak-pasta-01", "ak-salad-04"), ids(p));
        assertSame(videoUi(p).binding.getRoot(), detail().binding.playerPlaceholder.getChildAt(0));
        assertEquals("Weeknight Chickpea Curry", text(detail().binding.detailVideoTitleView));
    }

    /**
     * With the list emptied, Play all must open no detail screen, create no player and start no
     * service.
     */
    @Test
    public void playAllOnAnEmptiedWatchLaterPlaysNothing() throws Exception {
        site.signIn();
        site.data().getObject("account").getArray("watchLater").clear();
        main.onWatchLater();
        final WatchLaterFragment watchLater = (WatchLaterFragment) waitForScreen(WatchLaterFragment.class);
        // Waits until loading has ended with info present, so the menu click does not come before
        // the empty list has loaded.
        waitFor(() -> watchLater.currentInfo != null && !watchLater.isLoading());
        shadowOf(main).clickMenuItem(R.id.menu_item_play_all);
        idle();
        assertNull(detail());
        assertNull(player());
        assertNull(shadowOf(app).peekNextStartedService());
    }

    /** The player's sheet coming up rebuilds the playlist's menu: its Delete stays and works. */
    @Test
    public void anOwnPlaylistKeepsItsDeleteItemOncePlaying() throws Exception {
        // Opens the library, picks the account's own playlist by name and plays it. The delete
        // then goes through that playlist's menu and its confirmation, and must remove the
        // playlist from the site data.
        site.signIn();
        main.findViewById(R.id.menu_playlist).performClick();
        final LibraryPlaylistsFragment library = (LibraryPlaylistsFragment) waitForScreen(LibraryPlaylistsFragment.class);
        waitFor(() -> !library.isLoading() && ListActionsTest.names(library).contains("Rainy Day Mix"));
        ListActionsTest.row(library, "Rainy Day Mix").performClick();
        final PrivatePlaylistFragment mix = (PrivatePlaylistFragment) waitForScreen(PrivatePlaylistFragment.class);
        waitFor(() -> mix.isPrivate && mix.infoListAdapter.infoItemList.size() > 0);
        mix.actionPlayPlaylist.performClick();
        // The wait also needs detail(), since the player's sheet has to be up before the menu is
        // used.
        waitFor(() -> player() != null && player().isPlaying() && detail() != null);
        ListActionsTest.menu(mix, R.id.menu_item_delete_playlist);
        ListActionsTest.confirm();
        waitFor(() -> main.getString(R.string.playlist_deleted).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(site.data().getArray("playlists").stream()
                .anyMatch(p -> "Rainy Day Mix".equals(((JsonObject) p).getString("title"))));
    }

    /**
     * Space reaches the player only while the sheet is expanded: there onKeyDown consumes it and
     * pauses; once collapsed, the activity returns false and the player stays paused.
     */
    @Test
    public void keysReachThePlayerOnlyWhileTheSheetIsExpanded() throws Exception {
        final Player p = play(open("ak-pasta-01"));
        final KeyEvent space = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_SPACE, space));
        assertFalse(p.isPlaying());
        sheet(BottomSheetBehavior.STATE_COLLAPSED);
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_SPACE, space));
        assertFalse(p.isPlaying());
    }

    @Test
    public void aStreamTheSiteNoLongerServesReportsTheErrorInsteadOfPlaying() throws Exception {
        // The video is removed from the site after its detail screen has loaded, so pressing play
        // asks for a stream that no longer exists; the player must show the stream-failure toast
        // and end stopped.
        final VideoDetailFragment d = open("nw-rain-001");
        site.data().getArray("videos").remove(site.video("nw-rain-001"));
        d.binding.detailThumbnailPlayButton.performClick();
        waitFor(() -> main.getString(R.string.player_stream_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(player().isStopped());
        assertFalse(player().isPlaying());
    }

    // --- helpers

    /** The system's part: hands the player service the intents the app started it with. */
    private void serve() {
        // Robolectric does not run started services by itself, so each queued start intent is
        // delivered as a start command until none is left.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /**
     * The player PlayerHolder currently holds, or null while none runs; tests poll this instead of
     * keeping a reference.
     */
    private static Player player() {
        return PlayerHolder.getInstance().player;
    }

    private Player play(final VideoDetailFragment d) throws Exception {
        // Taps the thumbnail's play button, then waits for PlayerHolder to hold a player that is
        // playing.
        d.binding.detailThumbnailPlayButton.performClick();
        waitFor(() -> player() != null && player().isPlaying());
        return player();
    }

    private static VideoPlayerUi videoUi(final Player p) {
        return p.UIs.get(VideoPlayerUi.class).get();
    }

    private static List<Object> ids(final Player p) {
        // With no '=' in a URL, indexOf gives -1 and the whole URL is kept.
        return p.getPlayQueue().getStreams().stream().map(i -> i.getUrl().substring(i.getUrl().indexOf('=') + 1))
                .collect(Collectors.toList());
    }

    private void press(final Notification n, final int title) throws Exception {
        // Fires the PendingIntent of the action whose title equals the string resource, then idles
        // so the service handles it; fails with the string's text if no action matches.
        for (final Notification.Action action : n.actions) {
            if (main.getString(title).contentEquals(action.title)) {
                action.actionIntent.send();
                idle();
                return;
            }
        }
        fail("no action " + main.getString(title));
    }

    /** Opens the playlist as its link does and taps its Play button. */
    private Player playAll(final PlaylistFragment playlist) throws Exception {
        // Waits for the view, its Play button and the loaded info, so the click does not land on a
        // screen that is still loading.
        waitFor(() -> playlist.getView() != null && playlist.getView().findViewById(R.id.actionPlayPlaylist) != null
                && playlist.currentInfo != null);
        playlist.getView().findViewById(R.id.actionPlayPlaylist).performClick();
        // URLs come from the loaded list; the wait then requires the queue to hold exactly these
        // in this order and the detail placeholder to hold one view.
        final List<String> urls = playlist.infoListAdapter.infoItemList.stream()
                .map(InfoItem::getUrl).collect(Collectors.toList());
        waitFor(() -> player() != null && player().isPlaying() && urls.equals(player().getPlayQueue().getStreams()
                .stream().map(PlayQueueItem::getUrl).collect(Collectors.toList()))
                && detail().binding.playerPlaceholder.getChildCount() == 1);
        return player();
    }

    private PlaylistFragment playlist(final String id) throws Exception {
        // Hands the running activity a new intent carrying the link-type and URL extras, which
        // makes it open the playlist screen.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("key_link_type", LinkType.PLAYLIST)
                .putExtra("key_url", "https://www.youtube.com/playlist?list=" + id));
        return (PlaylistFragment) waitForScreen(PlaylistFragment.class);
    }

    private Fragment waitForScreen(final Class<? extends Fragment> type) throws Exception {
        // Polls until the main holder shows the wanted type, then looks it up again to return it.
        waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder)));
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** Taps the video in the home list and waits for the detail screen to show it. */
    private VideoDetailFragment open(final String videoId) throws Exception {
        final String title = site.video(videoId).getString("title");
        // A one-element array lets the waitFor lambda store the fragment it finds, since captured
        // locals must be effectively final.
        final HomepageFragment[] home = new HomepageFragment[1];
        waitFor(() -> {
            // Only a home list that already has items is taken, so this wait also covers the
            // list's first load.
            for (final Fragment f : ((DiscoverFragment) main.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_holder)).getChildFragmentManager().getFragments()) {
                if (f instanceof HomepageFragment && !((HomepageFragment) f).infoListAdapter.infoItemList.isEmpty()) {
                    home[0] = (HomepageFragment) f;
                }
            }
            return home[0] != null && home[0].getView() != null;
        });
        final RecyclerView list = home[0].getView().findViewById(R.id.items_list);
        // Rows are scrolled into view one at a time because a RecyclerView binds only the
        // positions near the screen; for the others findViewHolderForAdapterPosition returns null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            final RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            final TextView name = row == null ? null : row.itemView.findViewById(R.id.itemVideoTitleView);
            if (name != null && title.contentEquals(name.getText())) {
                row.itemView.performClick();
                waitFor(() -> detail() != null && detail().currentInfo != null
                        && title.equals(text(detail().binding.detailVideoTitleView)));
                return detail();
            }
        }
        // Reached when no row shows the video's title.
        throw new AssertionError("no row " + title);
    }

    private VideoDetailFragment detail() {
        // The detail screen lives in the sheet's holder, not in fragment_holder; this returns null
        // until a video has been opened there.
        return (VideoDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_player_holder);
    }

    private void sheet(final int state) throws Exception {
        // The state is set on the holder's behavior and then waited for, because the sheet settles
        // through the looper.
        BottomSheetBehavior.from(main.findViewById(R.id.fragment_player_holder)).setState(state);
        waitForSheet(state);
    }

    private void waitForSheet(final int state) throws Exception {
        waitFor(() -> BottomSheetBehavior.from(main.findViewById(R.id.fragment_player_holder)).getState() == state);
    }

    private static String text(final TextView view) {
        return view.getText().toString();
    }

    private void idle() {
        serve();
        // Serves pending starts first, then advances the main looper by 50 ms, so posted work and
        // delays up to that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void waitFor(final BooleanSupplier done) throws Exception {
        // Up to 200 rounds of idle plus a 50 ms real sleep, about 10 s in all; the real sleep
        // gives background threads such as loading and playback time to move.
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
