/*
 * Drives the video detail screen from MainActivity's home list and checks what it shows and does:
 * bottom-sheet states, the description toggle, related videos and the back stack, the comment
 * preview and paging, the uploader row, sharing, subscribing and the notification menu, the
 * signed-out prompt, the like flow, the similar-audio dialog, a failing stream and the info cache.
 * Each test opens a video by tapping its title row, then polls with its own waitFor, which sleeps
 * and idles the main looper so that io-thread loads can land. The detail fragment lives in
 * fragment_player_holder, and that view's BottomSheetBehavior gives the sheet state.
 */
package com.aldator.app.fragments.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.Utils;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.dialogs.SubscribeMenuDialogFragment;
import com.aldator.app.fragments.channel.ChannelPagerFragment;
import com.aldator.app.fragments.comments.CommentsFragment;
import com.aldator.app.fragments.dialog.SearchingAudioDialog;
import com.aldator.app.fragments.discover.DiscoverFragment;
import com.aldator.app.fragments.home.HomepageFragment;
import com.aldator.app.fragments.login.LoginFragment;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The detail screen, opened from the home list of MainActivity as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailFragmentTest {
    @Rule
    public final StandInRule site = new StandInRule();

    /**
     * Built once in setUp; all of a test's screens live in this one activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The stack is static and outlives each activity; clearing it keeps one test's back
        // history out of the next, and showsTheStreamAndBackReturnsThroughTheStack depends on
        // this.
        VideoDetailFragment.stack.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsTheStreamAndBackReturnsThroughTheStack() throws Exception {
        // The sheet is hidden until a video opens, and expanded after one does.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet().getState());
        final VideoDetailFragment d = open("ak-pasta-01");
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet().getState());
        assertEquals("1.8M views", text(d.binding.detailViewCountView));
        assertEquals("10:12", text(d.binding.detailDurationView));
        assertEquals("Alda's Kitchen", text(d.binding.detailUploaderTextView));
        assertEquals("1.2M subscribers", text(d.binding.detailUploaderSubscriberTextView));
        // Both images load through Glide; loaded needs both requests complete.
        waitFor(() -> loaded(d.binding.detailUploaderThumbnailView) && loaded(d.binding.detailThumbnailImageView));
        assertEquals(site.video("ak-pasta-01").getString("description"), text(d.binding.detailDescriptionView));
        assertEquals(View.GONE, d.binding.detailDescriptionRootLayout.getVisibility());

        // Tapping the title row toggles the description. The arrow's rotation reaching 180 or 0
        // marks the end of each toggle, and only then is the visibility checked.
        d.binding.detailTitleRootLayout.performClick();
        waitFor(() -> d.binding.detailToggleDescriptionView.getRotation() == 180f);
        assertEquals(View.VISIBLE, d.binding.detailDescriptionRootLayout.getVisibility());
        d.binding.detailTitleRootLayout.performClick();
        waitFor(() -> d.binding.detailToggleDescriptionView.getRotation() == 0f);
        assertEquals(View.GONE, d.binding.detailDescriptionRootLayout.getVisibility());

        // Taps a related video in the first page of the detail's pager.
        tapRow(list((Fragment) d.pageAdapter.mFragmentList.get(0)), "No-Knead Bread for Beginners");
        shown("ak-bread-02");
        // The first back returns to the previous stream from the stack; the second collapses the
        // sheet instead of hiding it.
        main.onBackPressed();
        shown("ak-pasta-01");
        main.onBackPressed();
        waitFor(() -> sheet().getState() == BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Test
    public void commentPreviewAndThePanelPageByPage() throws Exception {
        // rf-trail-01 has comments turned off, so the preview shows comments_are_turned_off once
        // the section is visible.
        final VideoDetailFragment d = open("rf-trail-01");
        waitFor(() -> d.binding.commentSection.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.comments_are_turned_off), text(d.binding.comment));
        site.data().getObject("pageSizes").put("comments", 0); // a first page with the count and no comment yet
        // The same fragment d goes on to show each video opened after this one, so its binding is
        // checked again after every open.
        open("ak-pasta-01");
        waitFor(() -> main.getString(R.string.no_comments).equals(text(d.binding.comment)));

        // Seven comments are added to nw-rain-001's thread; the header then reads 12 and the panel
        // ends with 12 items, so the thread held five before.
        final JsonArray thread = site.video("nw-rain-001").getArray("comments");
        for (int i = 0; i < 7; i++) {
            thread.add(JsonObject.builder().value("id", "Ugz-more-" + i).value("author", "UCTestViewer000000000006")
                    .value("text", "Reply " + i).value("likes", 0).value("published", "1 day ago").done());
        }
        // With a page size of 10, the panel first holds 10 comments, and scrolling loads the other
        // 2.
        site.data().getObject("pageSizes").put("comments", 10);
        open("nw-rain-001");
        waitFor(() -> "Comments • 12".equals(text(d.binding.commentHeader)));
        final JsonObject first = (JsonObject) site.video("nw-rain-001").getArray("comments").get(0);
        // The preview shows the first comment's author handle, looked up in the channel data, and
        // the comment's text.
        assertEquals(site.channel(first.getString("author")).getString("handle"), text(d.binding.userComment));
        assertEquals(first.getString("text"), text(d.binding.comment));

        d.binding.commentSection.performClick();
        waitFor(() -> d.binding.commentsContainer.getVisibility() == View.VISIBLE);
        final CommentsFragment comments = (CommentsFragment) d.commentAdapter.mFragmentList.get(0);
        waitFor(() -> comments.getView() != null && comments.infoListAdapter.infoItemList.size() == 10);
        final RecyclerView list = list(comments);
        // Each poll scrolls 2000 px further so the list reaches its end and asks for the next
        // page; the wait ends once all 12 are in.
        waitFor(() -> {
            list.scrollBy(0, 2000);
            return comments.infoListAdapter.infoItemList.size() == 12;
        });
        // Back first closes the comments panel, before it does anything else.
        main.onBackPressed();
        assertEquals(View.GONE, d.binding.commentsContainer.getVisibility());
    }

    @Test
    public void uploaderRowOpensTheChannel() throws Exception {
        // The uploader row opens a ChannelPagerFragment in fragment_holder, on the uploader's
        // channel URL.
        open("nw-acou-002").binding.detailUploaderRootLayout.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder)
                instanceof ChannelPagerFragment);
        final ChannelPagerFragment channel = (ChannelPagerFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        assertEquals("https://www.youtube.com/channel/UCNorthwindMusic00000003", channel.url);
    }

    @Test
    public void shareSendsTheTitleAndUrl() throws Exception {
        open("nw-acou-002").binding.detailControlsShare.performClick();
        // The chooser's inner intent carries the title, a newline and the watch URL.
        final Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Northern Lights - Acoustic Session\nhttps://www.youtube.com/watch?v=nw-acou-002",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void subscribeMuteUnmuteAndUnsubscribeSignedIn() throws Exception {
        // Signing in before the open makes the screen load the account's subscription state.
        site.signIn();
        final String reel = "UCReelFilms0000000000005";
        final VideoDetailFragment d = open("rf-trail-01");
        waitFor(() -> d.binding.subscribeButton.getVisibility() == View.VISIBLE);
        // settle waits until the request count stops changing, so the subscribe tap does not race
        // the subscription state that comes last.
        settle();
        assertEquals("Subscribe", text(d.binding.subscribeText));
        d.binding.subscribeButton.performClick();
        waitFor(() -> d.binding.notificationBell.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.subscription_added), ShadowToast.getTextOfLatestToast());
        assertTrue(site.data().getObject("account").getArray("subscriptions").contains(reel));

        // menu opens the sheet again through the subscribe button each time; the choices run none,
        // then all, then unsubscribe, and each is checked in both Utils and the bell's drawable.
        menu(d).findViewById(R.id.none).performClick();
        assertTrue(Utils.isChannelNotificationIgnorable(reel));
        assertTrue(shows(d.binding.notificationBell, R.drawable.icon_notify_off));
        menu(d).findViewById(R.id.all).performClick();
        assertFalse(Utils.isChannelNotificationIgnorable(reel));
        assertTrue(shows(d.binding.notificationBell, R.drawable.icon_notify_on));
        menu(d).findViewById(R.id.unsubscribe).performClick();
        // After unsubscribing, the label reappears, and the account data no longer lists the
        // channel.
        waitFor(() -> d.binding.subscribeText.getVisibility() == View.VISIBLE);
        assertEquals("Subscribe", text(d.binding.subscribeText));
        assertFalse(site.data().getObject("account").getArray("subscriptions").contains(reel));
    }

    @Test
    public void subscribeSignedOutOffersSignIn() throws Exception {
        // Signed out, subscribe shows an AlertDialog; its positive button opens LoginFragment in
        // fragment_holder.
        open("rf-trail-01").binding.subscribeButton.performClick();
        idle();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.subscribe_dialog_message), text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof LoginFragment);
    }

    @Test
    public void likeRunsTheReviewFlowWhichReportsNoPlayStore() throws Exception {
        // Like hides the sheet and runs the review flow. The test expects PlayCore's log to say
        // the Play Store app is missing, while the activity keeps running.
        open("nw-acou-002").binding.detailControlsLike.performClick();
        waitFor(() -> sheet().getState() == BottomSheetBehavior.STATE_HIDDEN);
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(l -> l.msg.contains("Play Store app is either not installed")));
        assertFalse(main.isFinishing());
    }

    @Test
    public void similarAudioDialogShowsItsCountAndGoesAwayAfterThreeSeconds() throws Exception {
        open("nw-acou-002").binding.detailControlsBackground.performClick();
        idle();
        final SearchingAudioDialog dialog = (SearchingAudioDialog)
                main.getSupportFragmentManager().findFragmentByTag("SearchingAudioDialog");
        assertNotNull(dialog);
        // The dialog is found by its tag and must not be cancelable.
        assertFalse(dialog.isCancelable());
        // The count is the first space-separated word of the results text, e.g. a text beginning
        // "7 " gives 7. It must lie between 3 and 18, and the whole text must equal the formatted
        // results string.
        final int count = Integer.parseInt(text(dialog.tvResults).split(" ")[0]);
        assertTrue(count >= 3 && count <= 18);
        assertEquals(String.format(main.getString(R.string.results_found_from_jamendo_music), count), text(dialog.tvResults));
        assertEquals(View.VISIBLE, dialog.indicator.getVisibility());
        // With the 100 ms idle after the click, 2600 ms of looper time have passed and the dialog
        // is still there; 600 ms more takes it to 3200 ms, and it is gone, which brackets a
        // three-second dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("SearchingAudioDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("SearchingAudioDialog"));
    }

    @Test
    public void aStreamThatFailsToLoadShowsTheErrorState() throws Exception {
        // The home list is fetched before the video is removed from the data, so its row is still
        // shown.
        final RecyclerView home = list(home());
        // With ts-atoms-01 gone from the data, loading it fails, and the error panel's message
        // must contain "This video is unavailable".
        site.data().getArray("videos").remove(site.video("ts-atoms-01"));
        tapRow(home, "What Is an Atom, Really?");
        waitFor(() -> detail() != null && detail().getView() != null
                && detail().getView().findViewById(R.id.error_panel).getVisibility() == View.VISIBLE);
        assertTrue(text(detail().getView().findViewById(R.id.error_message_view)).contains("This video is unavailable"));
    }

    @Test
    public void aStreamOpenedAgainComesFromTheInfoCache() throws Exception {
        final VideoDetailFragment d = open("nw-acou-002");
        // The title is changed in the data after the first open. Going to another video and back
        // still shows the old title, so the second load came from the cache and not from the site.
        site.video("nw-acou-002").put("title", "Changed on the site");
        tapRow(list((Fragment) d.pageAdapter.mFragmentList.get(0)), "Tour Diary: Ten Cities");
        shown("nw-tour-003");
        main.onBackPressed();
        waitFor(() -> "Northern Lights - Acoustic Session".equals(text(d.binding.detailVideoTitleView)));
    }

    // --- helpers

    /** Taps the video in the home list and waits for the detail screen to show it. */
    private VideoDetailFragment open(final String videoId) throws Exception {
        // The row is found by the video's title in the data, not by its position.
        tapRow(list(home()), site.video(videoId).getString("title"));
        return shown(videoId);
    }

    private VideoDetailFragment shown(final String videoId) throws Exception {
        final String title = site.video(videoId).getString("title");
        // All these conditions must hold together. The title check makes sure the screen shows the
        // requested video and not the one that was open before.
        waitFor(() -> detail() != null && detail().binding != null && detail().currentInfo != null
                && detail().binding.detailContentRootHiding.getVisibility() == View.VISIBLE
                && title.equals(text(detail().binding.detailVideoTitleView)));
        return detail();
    }

    private VideoDetailFragment detail() {
        return (VideoDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_player_holder);
    }

    private BottomSheetBehavior<View> sheet() {
        return BottomSheetBehavior.from(main.findViewById(R.id.fragment_player_holder));
    }

    private HomepageFragment home() throws Exception {
        // The one-element array lets the lambda hand its result out. If more than one
        // HomepageFragment with items exists, the last one found is kept.
        final HomepageFragment[] home = new HomepageFragment[1];
        waitFor(() -> {
            final DiscoverFragment discover = (DiscoverFragment)
                    main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
            // The home lists are child fragments of the DiscoverFragment in fragment_holder; one
            // counts only once its adapter has items.
            for (final Fragment f : discover.getChildFragmentManager().getFragments()) {
                if (f instanceof HomepageFragment && !((HomepageFragment) f).infoListAdapter.infoItemList.isEmpty()) {
                    home[0] = (HomepageFragment) f;
                }
            }
            return home[0] != null;
        });
        return home[0];
    }

    private View menu(final VideoDetailFragment d) throws Exception {
        // For a followed channel, the subscribe button opens the SubscribeMenuDialogFragment; the
        // sheet's view is returned so a choice can be clicked.
        d.binding.subscribeButton.performClick();
        idle();
        final SubscribeMenuDialogFragment menu = (SubscribeMenuDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("SubscribeMenuDialogFragment");
        return menu.getView();
    }

    private RecyclerView list(final Fragment fragment) throws Exception {
        waitFor(() -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.items_list);
    }

    private void tapRow(final RecyclerView list, final String title) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Each position is scrolled to and laid out in turn, because rows off screen have no
        // holder; an unbound row is skipped. The first row whose title matches exactly is tapped,
        // and the test fails if none does.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            final RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            final TextView name = row == null ? null : row.itemView.findViewById(R.id.itemVideoTitleView);
            if (name != null && title.contentEquals(name.getText())) {
                row.itemView.performClick();
                return;
            }
        }
        fail("no row " + title);
    }

    /** Glide finished loading the site's image into the view. */
    private static boolean loaded(final ImageView view) {
        // A new DrawableImageViewTarget on the view reads the request Glide stored on it; a
        // completed request means the image has arrived.
        final Request request = new DrawableImageViewTarget(view).getRequest();
        return request != null && request.isComplete();
    }

    private boolean shows(final ImageView view, final int drawable) {
        // Drawables made from the same resource normally share a constant state, so this tells
        // which icon is shown without comparing pixels.
        return view.getDrawable().getConstantState() == main.getDrawable(drawable).getConstantState();
    }

    private static String text(final TextView view) {
        return view.getText().toString();
    }

    /**
     * Advances the main looper by 100 ms, less than Ui's 300 ms.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Until the screen's loads have come: the subscription state comes last, and a tap before it races it. */
    private void settle() throws InterruptedException {
        // last starts at -1, so at least one pass runs. The loop ends when a reading taken 200 ms
        // after the previous one shows the same count.
        for (int last = -1; last != site.requests(); ) {
            last = site.requests();
            Thread.sleep(200);
            idle();
        }
    }

    private static void waitFor(final BooleanSupplier done) throws InterruptedException {
        // Checks before each sleep, so a condition already met returns at once. 200 tries of 50 ms
        // sleep plus 100 ms of idling each come to about 10 s of sleep before the test fails with
        // "timed out".
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
            idle();
        }
        fail("timed out");
    }
}
