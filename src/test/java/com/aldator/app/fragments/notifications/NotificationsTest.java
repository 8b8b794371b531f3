/*
 * Tests the new-stream NotificationWorker and the Notifications screen fed by what it records.
 * upload puts copies of an existing video at the front of the site's video list. runWorker runs
 * the worker's doWork and requires success: the first run records what the feed already has, and
 * each later run picks up uploads added since. Results are read from two places: the posted
 * notifications from the shadow NotificationManager, and the stored entries from
 * HistoryRecordManager's stream statistics. The screen is reached by a launch intent, by the bell,
 * or from a notification's content intent, and its rows, dots and menu are checked.
 */
package com.aldator.app.fragments.notifications;

import static com.aldator.app.Ui.row;
import static com.aldator.app.Ui.shown;
import static com.aldator.app.Ui.tap;
import static com.aldator.app.Ui.until;
import static com.aldator.app.Ui.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.aldator.app.NotificationWorker;
import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.Ui;
import com.aldator.app.Utils;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.database.stream.StreamStatisticsEntry;
import com.aldator.app.fragments.detail.VideoDetailFragment;
import com.aldator.app.fragments.login.LoginFragment;
import com.aldator.app.local.history.HistoryRecordManager;
import com.grack.nanojson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.schabi.newpipe.extractor.StreamingService.LinkType;
import org.schabi.newpipe.extractor.localization.DateWrapper;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.StreamType;

/** New-stream notifications: the worker, the Notifications screen, its entries and their menu. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Channel ids put on uploaded videos and used by the mute checks.
     */
    private static final String KITCHEN = "UCAldaKitchen00000000001";
    private static final String NORTHWIND = "UCNorthwindMusic00000003";
    private static final String SCIENCE = "UCTinyScience00000000004";

    @Rule
    public final StandInRule site = new StandInRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /** A new video of the channel on the site, newer than all before it. */
    private void upload(final String id, final String channel, final String type, final String published) {
        // nanojson's JsonObject is a HashMap, so this shallow copy gives the new video every field
        // of an existing one without changing the original's top-level fields.
        final JsonObject video = new JsonObject(site.video("ak-pasta-01"));
        video.put("id", id);
        video.put("channel", channel);
        video.put("type", type);
        video.put("title", "New " + id);
        video.put("published", published);
        video.put("uploadDate", LocalDate.now().toString());
        // Index 0 puts it ahead of everything the site already lists, so the worker sees it as the
        // newest.
        site.data().getArray("videos").add(0, video);
    }

    private void runWorker() throws Exception {
        final NotificationWorker worker = TestListenableWorkerBuilder.from(app, NotificationWorker.class).build();
        // doWork runs on a separate thread and get blocks until it returns; a failure result or
        // thrown exception fails the test here.
        assertEquals(ListenableWorker.Result.success(),
                Executors.newSingleThreadExecutor().submit(worker::doWork).get());
    }

    /** Signed in, the worker has seen the feed, then two videos came out and it ran again. */
    private void twoNewStreams() throws Exception {
        site.signIn();
        // A first run while the feed holds only old videos, so the two uploads after it are the
        // only new streams.
        runWorker();
        upload("ts-new-0002", SCIENCE, "video", "2 hours ago");
        // Uploaded last, so it sits ahead of the science video and is expected first in
        // newest-first lists.
        upload("ak-new-0001", KITCHEN, "video", "1 hour ago");
        runWorker();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private List<StreamStatisticsEntry> store() {
        // Reads on the io scheduler and blocks for the first emitted list of stored entries.
        return new HistoryRecordManager(app).getStreamStatistics().subscribeOn(Schedulers.io()).blockingFirst();
    }

    private static RecyclerView openFromBell(final MainActivity main) {
        // The bell's menu item exists only after the activity's menu is inflated, so this waits
        // for it before tapping.
        until("the bell", () -> main.findViewById(R.id.action_notifications) != null);
        tap(main.findViewById(R.id.action_notifications));
        until("the notifications screen", () -> shown(main, R.id.fragment_holder) instanceof NotificationFragment);
        return shown(main, R.id.fragment_holder).getView().findViewById(R.id.items_list);
    }

    private static String title(final View row) {
        return ((TextView) row.findViewById(R.id.itemVideoTitleView)).getText().toString();
    }

    private static DialogFragment menuOf(final MainActivity main, final View row) {
        tap(row.findViewById(R.id.btn_action));
        until("the menu", () -> main.getSupportFragmentManager()
                .findFragmentByTag("NotificationsMenuDialogFragment") != null);
        // The menu is looked up by its fragment tag, the same tag the recreate check relies on.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NotificationsMenuDialogFragment");
    }

    @Test
    public void workerRecordsNewStreamsAndNotifiesOncePerStreamLeavingMutedChannelsOut() throws Exception {
        twoNewStreams();
        upload("nw-new-0003", NORTHWIND, "video", "5 minutes ago");
        // Muted before the worker sees the Northwind upload, so no notification and no entry is
        // expected for it.
        Utils.addIgnoreNotificationChannel(NORTHWIND);
        runWorker();
        // Running twice more must post nothing new: exactly two notifications, one for each
        // stream.
        runWorker();
        final List<String> titles = List.of("New ak-new-0001", "New ts-new-0002");
        assertEquals(titles, posted().stream().map(n -> n.extras.getString(Notification.EXTRA_TITLE))
                .sorted().collect(Collectors.toList()));
        for (final Notification n : posted()) {
            assertEquals(app.getString(R.string.new_streams_push_channel_id), n.getChannelId());
        }
        final List<StreamStatisticsEntry> entries = store();
        assertEquals(titles, entries.stream().map(e -> e.title).sorted().collect(Collectors.toList()));
        // Stored entries start unwatched; the tests that open a stream check the count moving to
        // 1.
        assertTrue(entries.stream().allMatch(e -> e.viewed == 0));
    }

    @Test
    public void intentOpensTheEntriesNewestFirst() throws Exception {
        twoNewStreams();
        // The notification_screen extra alone routes the launched activity to the Notifications
        // screen.
        final Intent extras = new Intent().putExtra("notification_screen", true);
        final MainActivity main = Ui.launch(extras);
        until("the notifications screen", () -> shown(main, R.id.fragment_holder) instanceof NotificationFragment);
        final RecyclerView list = shown(main, R.id.fragment_holder).getView().findViewById(R.id.items_list);
        until("two entries", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("New ak-new-0001", title(row(list, 0)));
        assertEquals("New ts-new-0002", title(row(list, 1)));
        // The row's extra detail is the video's published text as set in upload.
        assertEquals("1 hour ago", ((TextView) row(list, 0).findViewById(R.id.itemAdditionalDetails)).getText().toString());
        // The dot marks an entry not yet opened; it disappears once the stream is opened.
        assertTrue(visible(row(list, 0).findViewById(R.id.dot)));
        assertTrue(visible(row(list, 0).findViewById(R.id.itemUploaderThumbnailView)));
    }

    @Test
    public void signedOutTheBellShowsTheSignInButton() {
        final MainActivity main = Ui.launch(null);
        openFromBell(main);
        final View signIn = shown(main, R.id.fragment_holder).getView().findViewById(R.id.sign_in_state_view);
        until("the sign-in view", () -> visible(signIn));
        tap(signIn.findViewById(R.id.button_sign_in));
        until("the sign-in screen", () -> shown(main, R.id.fragment_holder) instanceof LoginFragment);
    }

    @Test
    public void tappingAnEntryOpensItAndMarksItRead() throws Exception {
        twoNewStreams();
        final MainActivity main = Ui.launch(null);
        final RecyclerView list = openFromBell(main);
        until("two entries", () -> list.getAdapter().getItemCount() == 2);
        tap(row(list, 0));
        until("the detail screen", () -> shown(main, R.id.fragment_player_holder) instanceof VideoDetailFragment);
        assertEquals("https://www.youtube.com/watch?v=ak-new-0001",
                ((VideoDetailFragment) shown(main, R.id.fragment_player_holder)).url);
        // Only the opened entry loses its dot; the other stays unread.
        until("the dot gone", () -> !visible(row(list, 0).findViewById(R.id.dot)));
        assertTrue(visible(row(list, 1).findViewById(R.id.dot)));
    }

    @Test
    public void openingThePostedNotificationOpensTheStreamAndMarksItRead() throws Exception {
        twoNewStreams();
        final Notification notification = posted().stream()
                .filter(n -> "New ts-new-0002".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        // Launches with the intent the notification would fire, taken from its PendingIntent's
        // shadow.
        final MainActivity main = Ui.launch(shadowOf(notification.contentIntent).getSavedIntent());
        until("the detail screen", () -> shown(main, R.id.fragment_player_holder) instanceof VideoDetailFragment);
        assertEquals("https://www.youtube.com/watch?v=ts-new-0002",
                ((VideoDetailFragment) shown(main, R.id.fragment_player_holder)).url);
        // Waits until the stored entry for that stream counts one view, meaning it was marked
        // read.
        until("read", () -> store().stream().anyMatch(e -> e.title.equals("New ts-new-0002") && e.viewed == 1));
    }

    @Test
    public void theMenuHidesAnEntryAndMutesItsChannel() throws Exception {
        twoNewStreams();
        final MainActivity main = Ui.launch(null);
        final RecyclerView list = openFromBell(main);
        until("two entries", () -> list.getAdapter().getItemCount() == 2);
        tap(menuOf(main, row(list, 0)).getDialog().findViewById(R.id.hide_notification));
        until("one entry", () -> list.getAdapter().getItemCount() == 1);
        // The hidden Kitchen entry is gone and the Science entry moves to the first row.
        assertEquals("New ts-new-0002", title(row(list, 0)));

        final DialogFragment menu = menuOf(main, row(list, 0));
        final TextView mute = menu.getDialog().findViewById(R.id.turn_off_notification_channel);
        // The mute item names the entry's channel, here the science one.
        assertEquals("Turn off all notifications from Tiny Science", mute.getText().toString());
        tap(mute);
        assertTrue(Utils.isChannelNotificationIgnorable(SCIENCE));

        // Leaves the menu open across a recreate; the new activity must not still hold it.
        menuOf(main, row(list, 0)); // open while the activity is recreated, the menu closes itself
        final MainActivity again = Ui.recreate();
        until("the menu closed", () -> again.getSupportFragmentManager().findFragmentByTag("NotificationsMenuDialogFragment") == null);

        final MainActivity channelPage = Ui.launch(new Intent()
                .putExtra("key_link_type", org.schabi.newpipe.extractor.StreamingService.LinkType.CHANNEL)
                .putExtra("key_url", "https://www.youtube.com/channel/" + SCIENCE));
        // A one-element array, because the lambda passed to until can assign only through an
        // effectively final variable.
        final ImageView[] bell = new ImageView[1];
        until("the channel's bell", () -> visible(bell[0] = channelPage.findViewById(R.id.notification_bell)));
        // The channel page's bell shows the off icon, so the mute from the menu is the same state
        // the channel page reads.
        assertEquals(R.drawable.icon_notify_off, shadowOf(bell[0].getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyStoreShowsTheEmptyMessage() {
        site.signIn();
        final MainActivity main = Ui.launch(null);
        openFromBell(main);
        until("the empty message", () -> visible(main.findViewById(R.id.empty_state_view)));
    }

    @Test
    public void liveAndFutureEntriesAreLeftOutAndNewOnesAppearWithoutReload() throws Exception {
        site.signIn();
        runWorker();
        // A live upload is recorded by the worker but must not be listed.
        upload("ak-live-002", KITCHEN, "live", "1 minute ago");
        runWorker();
        final StreamInfoItem premiere = new StreamInfoItem(0, "https://www.youtube.com/watch?v=ak-prem-003",
                "Premiere", StreamType.VIDEO_STREAM);
        // Dated a day ahead and stored directly through onNewStream, to check that an entry from
        // the future is not listed either.
        premiere.setUploadDate(new DateWrapper(OffsetDateTime.now().plusDays(1)));
        new HistoryRecordManager(app).onNewStream(premiere).subscribeOn(Schedulers.io()).blockingGet();
        // Both entries are stored, so the empty list that follows comes from the screen leaving
        // them out, not from missing records.
        assertEquals(2, store().size());
        final MainActivity main = Ui.launch(null);
        final RecyclerView list = openFromBell(main);
        final View empty = main.findViewById(R.id.empty_state_view);
        until("the empty message", () -> visible(empty));
        assertEquals(0, list.getAdapter().getItemCount());

        upload("ak-new-0001", KITCHEN, "video", "1 hour ago");
        runWorker();
        // The new entry must appear in the list that is already open, with no reopen, and the
        // empty message must go.
        until("the new entry", () -> list.getAdapter().getItemCount() == 1 && !visible(empty));
        assertEquals("New ak-new-0001", title(row(list, 0)));
    }
}
