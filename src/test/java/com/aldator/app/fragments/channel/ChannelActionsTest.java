/*
 * Exercises a channel screen's subscribe button, the notification sheet, the toolbar's share and
 * search items and its Channels tab, all through the Ui helper that drives MainActivity. Each test
 * sets up the StandInRule's data, reaches a ChannelPagerFragment either from the signed-in
 * subscriptions list or from a channel link intent, taps views, and then checks both the screen
 * and the rule's account data. Some tests first wait for the rule's request count to stop
 * changing, because a tap made before the subscription state arrives races it.
 */
package com.aldator.app.fragments.channel;

import static com.aldator.app.fragments.Ui.child;
import static com.aldator.app.fragments.Ui.click;
import static com.aldator.app.fragments.Ui.idle;
import static com.aldator.app.fragments.Ui.row;
import static com.aldator.app.fragments.Ui.rows;
import static com.aldator.app.fragments.Ui.tabs;
import static com.aldator.app.fragments.Ui.text;
import static com.aldator.app.fragments.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.Utils;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.dialogs.SubscribeMenuDialogFragment;
import com.aldator.app.fragments.Ui;
import com.aldator.app.fragments.channel.channels.SubChannelFragment;
import com.aldator.app.fragments.list.search.SearchFragment;
import com.aldator.app.fragments.login.LoginFragment;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.schabi.newpipe.extractor.StreamingService.LinkType;

/** Issue 8: a channel's subscribe button, bell menu, toolbar menu and Channels tab. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActionsTest {
    /**
     * Channel ids as they appear in the rule's data: the tests treat KITCHEN as subscription 0 of
     * the signed-in account, and SCIENCE as row 0 of its Channels tab, which
     * subscribingFollowsTheChannel checks through the opened screen's url.
     */
    private static final String KITCHEN = "UCAldaKitchen00000000001";
    private static final String SCIENCE = "UCTinyScience00000000004";

    /**
     * JUnit builds a new test instance for each method, so each test gets its own rule, and edits
     * to its data, such as removed subscriptions or a changed cookie, do not reach the next test.
     */
    @Rule
    public final StandInRule site = new StandInRule();

    /**
     * Reads the subscriptions from the rule's account data rather than from the screen, so an
     * assertion on it shows what reached the site; each entry becomes a string through
     * String.valueOf.
     */
    private List<String> subscriptions() {
        return site.data().getObject("account").getArray("subscriptions").stream().map(String::valueOf)
                .collect(Collectors.toList());
    }

    private static String string(final int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The subscribe button's label, compared with subscribe_button_title or
     * subscribed_button_title to tell the follow state.
     */
    private static String label(final Fragment channel) {
        return text(channel.requireView(), R.id.subscribe_text);
    }

    private static View view(final Fragment channel, final int id) {
        return channel.requireView().findViewById(id);
    }

    /**
     * Returns the resource id the bell's current drawable was created from, taken from
     * Robolectric's shadow, so it compares directly with icon_notify_on or icon_notify_off.
     */
    private static int bell(final Fragment channel) {
        return shadowOf(((ImageView) view(channel, R.id.notification_bell)).getDrawable()).getCreatedFromResId();
    }

    /** A finger's tap on the middle of the view, dispatched through the window as the screen does. */
    private static void tapOn(final View view) {
        // Window position of the view's top-left corner; adding half the width and height gives
        // the centre, e.g. a 40 by 40 view at (100, 20) is tapped at (120, 40).
        final int[] at = new int[2];
        view.getLocationInWindow(at);
        final float x = at[0] + view.getWidth() / 2f;
        final float y = at[1] + view.getHeight() / 2f;
        final long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point and time are sent to the root view, so the tap
        // travels through the view tree's touch dispatch instead of calling the click listener
        // directly as performClick does.
        for (final int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        idle();
    }

    /** Signed in: Alda's Kitchen from the subscriptions, its Channels tab, and the listed channel at the index opened. */
    private static ChannelPagerFragment featured(final Ui ui, final int index) {
        // Subscription 0 is the Kitchen channel, the channel whose Channels tab lists Tiny Science
        // first.
        final ChannelPagerFragment kitchen = ui.subscribedChannel(0);
        // Tab index 4 is the Channels tab; theChannelsTabListsTheChannelsChannels checks this
        // against its label.
        tabs(kitchen).getTabAt(4).select();
        click(row(rows(child(kitchen, SubChannelFragment.class), 2), index));
        // The top fragment was already a ChannelPagerFragment before the tap, so the wait also
        // needs a different instance; without that check, shows would return the Kitchen screen at
        // once.
        waitFor("featured channel", () -> ui.top() instanceof ChannelPagerFragment && ui.top() != kitchen);
        return ui.shows(ChannelPagerFragment.class);
    }

    /** Opens Alda's Kitchen from a link to it, signed out. */
    private static ChannelPagerFragment linked(final Ui[] ui) {
        // The intent carries a CHANNEL link type, a title and the channel URL, and no signIn call
        // comes first, so the channel opens signed out; the one-element array hands the built Ui
        // back to the caller while the method returns the fragment.
        ui[0] = new Ui(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("key_link_type", LinkType.CHANNEL).putExtra("key_title", "Alda's Kitchen")
                .putExtra("key_url", "https://www.youtube.com/channel/" + KITCHEN));
        final ChannelPagerFragment kitchen = ui[0].shows(ChannelPagerFragment.class);
        // Waits until the subscriber count text ends with "subscribers", which the tests take as
        // the sign that the header has been filled.
        waitFor("header", () -> text(kitchen.requireView(), R.id.channel_subscriber_view).endsWith("subscribers"));
        return kitchen;
    }

    /** The stand-in's request count, once it has had none for a while (the screen's lists and images are in). */
    private int quiet() {
        // "still" counts readings in a row that match the one before. For example, counts 3, 7, 7,
        // 7, 7, 7, 7 give still values 0, 0, 1, 2, 3, 4, 5, and the loop ends returning 7. The
        // 200-pause limit ends the wait even if requests never stop.
        int last = -1;
        for (int still = 0, i = 0; still < 5 && i < 200; i++) {
            Ui.pause();
            still = site.requests() == last ? still + 1 : 0;
            last = site.requests();
        }
        // The count from the final reading; signedOutTheButtonOffersSignIn compares it with a
        // later count to show that no request was sent.
        return last;
    }

    /** Alda's Kitchen from the subscriptions (signed in), once its button shows it followed. */
    private ChannelPagerFragment followedKitchen(final Ui ui) {
        final ChannelPagerFragment kitchen = ui.subscribedChannel(0);
        // Waiting for the Subscribed label also means the subscription state has arrived before
        // the test taps anything.
        waitFor("Subscribed", () -> label(kitchen).equals(string(R.string.subscribed_button_title)));
        return kitchen;
    }

    /** The subscribe menu sheet, once the subscribe button opened it. */
    private static View sheet(final Ui ui) {
        // The sheet is found by its tag in the activity's fragment manager; instanceof is false
        // while the tag finds nothing, so the wait covers a dialog that has not been added yet.
        waitFor("sheet", () -> ui.activity().getSupportFragmentManager()
                .findFragmentByTag("SubscribeMenuDialogFragment") instanceof SubscribeMenuDialogFragment);
        return ((SubscribeMenuDialogFragment) ui.activity().getSupportFragmentManager()
                .findFragmentByTag("SubscribeMenuDialogFragment")).requireView();
    }

    @Test
    public void subscribingFollowsTheChannel() {
        site.signIn();
        // Removed before any screen loads, so the featured channel opens unfollowed.
        site.data().getObject("account").getArray("subscriptions").remove(SCIENCE);
        final ChannelPagerFragment science = featured(new Ui(), 0);
        assertEquals("https://www.youtube.com/channel/" + SCIENCE, science.url);
        waitFor("Subscribe", () -> label(science).equals(string(R.string.subscribe_button_title)));
        // Unfollowed, the bell stays hidden; after the subscribe, both the bell and the more icon
        // must show.
        assertFalse(view(science, R.id.notification_bell).isShown());
        quiet(); // the subscription state has come: a tap before it races it
        click(view(science, R.id.subscribeButton));
        waitFor("Subscribed", () -> label(science).equals(string(R.string.subscribed_button_title)));
        // The rule's account data now holds SCIENCE, so the subscribe reached the site and did not
        // only change the label.
        assertTrue(subscriptions().contains(SCIENCE));
        assertEquals(string(R.string.subscription_added), ShadowToast.getTextOfLatestToast());
        assertTrue(view(science, R.id.notification_bell).isShown() && view(science, R.id.notification_more).isShown());
    }

    @Test
    public void theMenuOfAFollowedChannelMutesUnmutesAndUnsubscribes() {
        site.signIn();
        final Ui ui = new Ui();
        final ChannelPagerFragment kitchen = followedKitchen(ui);
        // A followed channel starts with notifications on.
        assertEquals(R.drawable.icon_notify_on, bell(kitchen));

        // The first opening of the sheet comes from tapping the bell through the window; the later
        // openings use the subscribe button, and each choice needs the sheet opened again.
        tapOn(view(kitchen, R.id.notification_bell));
        click(sheet(ui).findViewById(R.id.none));
        // Choosing none switches the bell to icon_notify_off and makes Utils report the channel as
        // ignorable; choosing all reverses both.
        assertEquals(R.drawable.icon_notify_off, bell(kitchen));
        assertTrue(Utils.isChannelNotificationIgnorable(KITCHEN));

        click(view(kitchen, R.id.subscribeButton));
        click(sheet(ui).findViewById(R.id.all));
        assertEquals(R.drawable.icon_notify_on, bell(kitchen));
        assertFalse(Utils.isChannelNotificationIgnorable(KITCHEN));

        click(view(kitchen, R.id.subscribeButton));
        click(sheet(ui).findViewById(R.id.unsubscribe));
        // Unsubscribing goes to the site, so the test waits for the label instead of checking it
        // at once; afterwards the account no longer lists KITCHEN.
        waitFor("Subscribe", () -> label(kitchen).equals(string(R.string.subscribe_button_title)));
        assertFalse(subscriptions().contains(KITCHEN));
        assertFalse(view(kitchen, R.id.notification_bell).isShown());
    }

    @Test
    public void theMenuOpenWhenTheActivityIsRecreatedClosesItself() {
        site.signIn();
        final Ui ui = new Ui();
        final ChannelPagerFragment kitchen = followedKitchen(ui);
        tapOn(view(kitchen, R.id.notification_bell));
        // Here sheet is called only to wait until the sheet is open before the recreate.
        sheet(ui);
        // recreate destroys the activity and builds it again with its saved state; afterwards the
        // test expects no fragment under the sheet's tag, even though the sheet was showing
        // before.
        ui.controller.recreate();
        idle();
        ui.shows(ChannelPagerFragment.class);
        assertNull(ui.activity().getSupportFragmentManager().findFragmentByTag("SubscribeMenuDialogFragment"));
    }

    @Test
    public void signedOutTheButtonOffersSignIn() {
        final Ui[] ui = new Ui[1];
        final ChannelPagerFragment kitchen = linked(ui);
        // Taken after the screen has settled and before the tap, so any request caused by the tap
        // or by the sign-in screen would change the count.
        final int requests = quiet();
        click(view(kitchen, R.id.subscribeButton));
        // Signed out, the button shows an AlertDialog with subscribe_dialog_message instead of the
        // sheet; ShadowDialog returns the latest dialog shown.
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.subscribe_dialog_message), text(dialog.getWindow().getDecorView(), android.R.id.message));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ui[0].shows(LoginFragment.class);
        assertEquals(requests, site.requests());
    }

    @Test
    public void shareSendsTheChannelAndSearchOpensTheSearchScreen() {
        final Ui[] ui = new Ui[1];
        final ChannelPagerFragment kitchen = linked(ui);
        final Toolbar toolbar = (Toolbar) view(kitchen, R.id.default_toolbar);
        // Menu items exist only after the toolbar's menu has been inflated, so the test waits for
        // the share item before using it.
        waitFor("menu", () -> toolbar.getMenu().findItem(R.id.menu_item_share) != null);
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_share, 0);
        // Share starts a chooser; the intent inside its EXTRA_INTENT carries the title, a newline
        // and the channel URL.
        final Intent chooser = shadowOf(ui[0].activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Alda's Kitchen\nhttps://www.youtube.com/channel/" + KITCHEN,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        toolbar.getMenu().performIdentifierAction(R.id.menu_item_search, 0);
        // The search item opens SearchFragment with an empty search string.
        assertEquals("", ui[0].shows(SearchFragment.class).searchString);
    }

    @Test
    public void theChannelsTabListsTheChannelsChannels() {
        site.signIn();
        final ChannelPagerFragment kitchen = new Ui().subscribedChannel(0);
        tabs(kitchen).getTabAt(4).select();
        // Waits for at least two rows; the assertions below check their order, Tiny Science first
        // and then Northwind Music.
        final var list = rows(child(kitchen, SubChannelFragment.class), 2);
        assertEquals(string(R.string.channel_tab_channels), tabs(kitchen).getTabAt(4).getText().toString());
        assertEquals("Tiny Science", text(row(list, 0), R.id.itemTitleView));
        assertEquals("Northwind Music", text(row(list, 1), R.id.itemTitleView));
    }

    @Test
    public void aRefusedSubscribeKeepsTheLabel() {
        site.signIn();
        site.data().getObject("account").getArray("subscriptions").remove(SCIENCE);
        final ChannelPagerFragment science = featured(new Ui(), 0);
        waitFor("Subscribe", () -> label(science).equals(string(R.string.subscribe_button_title)));
        // The account's SAPISID cookie is changed after the screen has loaded, and the test relies
        // on this to get the subscribe refused.
        site.data().getObject("account").getObject("cookies").put("SAPISID", "StandInSapisid-expired");
        click(view(science, R.id.subscribeButton));
        // The label stays the same on a refusal, so the test waits for any log entry under the
        // ChannelPagerFragment tag instead.
        waitFor("refusal", () -> !ShadowLog.getLogsForTag("ChannelPagerFragment").isEmpty());
        assertEquals(string(R.string.subscribe_button_title), label(science));
        assertFalse(subscriptions().contains(SCIENCE));
        assertFalse(view(science, R.id.notification_bell).isShown());
    }
}
