/*
 * Drives the account flows end to end under Robolectric: signing in from Discover through the
 * pre-login page into LoginFragment, switching accounts in SwitchAccountFragment, signing out, and
 * walking back through the login WebView. The sign-in web pages never run here. land moves a
 * screen's WebView to a URL and fires its WebViewClient's start and finish callbacks by hand.
 * Before that, the cookies those pages would leave are written into CookieManager, so the app sees
 * them when a page finishes. The rule field supplies the site's data (accounts, videos) and
 * signIn, and the Ui helpers find the shown fragment, wait and idle the looper.
 */
package com.aldator.app.fragments.login;

import static com.aldator.app.fragments.Ui.child;
import static com.aldator.app.fragments.Ui.click;
import static com.aldator.app.fragments.Ui.idle;
import static com.aldator.app.fragments.Ui.rows;
import static com.aldator.app.fragments.Ui.text;
import static com.aldator.app.fragments.Ui.title;
import static com.aldator.app.fragments.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.fragments.Ui;
import com.aldator.app.fragments.account.AccountFragment;
import com.aldator.app.fragments.discover.DiscoverFragment;
import com.aldator.app.fragments.home.HomepageFragment;
import com.aldator.app.fragments.library.history.WatchHistoryFragment;
import com.aldator.app.util.AccountHelper;
import com.aldator.app.util.ExtractorHelper;
import com.aldator.app.util.InfoCache;
import com.grack.nanojson.JsonObject;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.schabi.newpipe.extractor.InfoItem;

/**
 * Issue 9: sign in, the pre-login page, switch account, sign out. The test plays Google's sign-in
 * pages, which aren't rebuilt: it moves the screen's WebView to the pages the code waits for, with
 * the cookies those pages leave for the site in CookieManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The page whose finish the login and switch screens react to, and the host the session
     * cookies are written for.
     */
    private static final String SITE = "https://m.youtube.com/";
    /**
     * A watch URL fetched once so that its InfoCache entry exists and can be checked to be gone
     * after signing in.
     */
    private static final String PASTA = "https://www.youtube.com/watch?v=ak-pasta-01";

    @Rule
    public final StandInRule site = new StandInRule();

    /**
     * Reads strings through the application, so toast and dialog text are compared with the
     * resource values.
     */
    private static String string(final int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The account's cookies as Google's pages leave them for a host of the site: persistent and secure. */
    private static void leaveCookies(final String host, final JsonObject account) {
        // setCookie takes one cookie per call, so each entry of the account's "cookies" object is
        // written separately; the Expires attribute makes it persistent, unlike the session
        // cookies the sign-in test writes.
        for (final Map.Entry<String, Object> c : account.getObject("cookies").entrySet()) {
            CookieManager.getInstance().setCookie(host, c.getKey() + "=" + c.getValue()
                    + "; Expires=Fri, 01 Jan 2038 00:00:00 GMT; Secure");
        }
    }

    /**
     * requireView throws if the screen has no view yet, so callers use this only once the fragment
     * is shown.
     */
    private static WebView web(final Fragment screen) {
        return screen.requireView().findViewById(R.id.webView);
    }

    /** The screen's WebView goes to the page, which then finishes loading. */
    private static void land(final Fragment screen, final String url) {
        final WebView web = web(screen);
        // The shadow's WebView loads nothing and calls no callbacks itself, so the registered
        // client is fetched and called directly.
        final WebViewClient client = shadowOf(web).getWebViewClient();
        web.loadUrl(url);
        // Gives the shadow a history entry for the page, so a later back press can find something
        // to go back to.
        shadowOf(web).pushEntryToHistory(url);
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        // Runs the main-looper work posted by onPageFinished, so whatever the screen does on a
        // finished page has happened before the caller asserts.
        idle();
    }

    /** Signed out, Discover's login button, then the pre-login page's Sign in. */
    private static LoginFragment openLogin(final Ui ui) {
        final DiscoverFragment discover = ui.shows(DiscoverFragment.class);
        // The login button only shows once Discover has settled on the signed-out state, so
        // clicking earlier could miss it.
        waitFor("login button", () -> discover.actionLogin.isShown());
        click(discover.actionLogin);
        click(ui.shows(PreLoginFragment.class), R.id.sign_in);
        final LoginFragment login = ui.shows(LoginFragment.class);
        // The URL LoginFragment loaded on its own, checked to be the sign-in start page before any
        // page is played.
        final String page = shadowOf(web(login)).getLastLoadedUrl();
        assertTrue(page.startsWith("https://accounts.google.com/ServiceLogin?"));
        // Makes the first sign-in page the base history entry: one page landed on top of it takes
        // exactly one goBack before back leaves the screen.
        shadowOf(web(login)).pushEntryToHistory(page);
        return login;
    }

    /** Signed in: Discover's avatar opens the account screen, which shows the account's name. */
    private static AccountFragment openAccount(final Ui ui, final String name) {
        final DiscoverFragment discover = ui.shows(DiscoverFragment.class);
        waitFor("avatar", () -> discover.userAvatar.isShown());
        click(discover.userAvatar);
        return shownAccount(ui, name);
    }

    /**
     * The name fills in after the screen shows, so this waits on the user_name text rather than
     * just the fragment.
     */
    private static AccountFragment shownAccount(final Ui ui, final String name) {
        final AccountFragment account = ui.shows(AccountFragment.class);
        waitFor(name, () -> text(account.requireView(), R.id.user_name).equals(name));
        return account;
    }

    private static String homeTitle(final Ui ui, final int position) {
        // Reads from the HomepageFragment nested inside Discover; the rows count is position + 1,
        // so position 0 asks for 1.
        return title(rows(child(ui.shows(DiscoverFragment.class), HomepageFragment.class), position + 1), position);
    }

    @Test
    public void signingInStoresTheAccountAndReloadsHome() {
        final Ui ui = new Ui();
        assertEquals("Rain on the Harbour (Official Video)", homeTitle(ui, 0));
        // This first save and restore happens while signed out, before the home feed reload the
        // test later expects to survive.
        ui.controller.pause().stop().saveInstanceState(new Bundle()).restart().start().resume(); // saved in the background
        // Fills InfoCache with the stream's info so the sign-in can be seen to clear it.
        ExtractorHelper.getStreamInfo(0, PASTA, false).blockingGet();
        final String cached = InfoCache.keyOf(0, PASTA, InfoItem.InfoType.STREAM);
        assertNotNull(InfoCache.lruCache.get(cached));

        final LoginFragment login = openLogin(ui);
        // Changing a video's views changes the home feed the site serves, which is how the later
        // title check tells a reload from the old feed.
        site.video("rf-scene-03").put("views", 20_000_000L); // meanwhile the site's home feed changed
        // the site's sign-in page leaves the account's cookies for the session, and finishes before the site's page
        site.data().getObject("account").getObject("cookies").forEach((name, value) ->
                CookieManager.getInstance().setCookie(SITE, name + "=" + value + "; Secure"));
        // An intermediate sign-in page must not finish the login; only the finish of SITE with the
        // account's cookies does.
        land(login, "https://www.youtube.com/signin?action_handle_signin=true");
        land(login, SITE);
        assertTrue(AccountHelper.getCookies().contains("SAPISID=" + site.data().getObject("account")
                .getObject("cookies").getString("SAPISID")));
        // The cache entry made before signing in is gone, so nothing cached for the signed-out
        // session outlives it.
        assertNull(InfoCache.lruCache.get(cached));
        waitFor("home reloaded", () -> homeTitle(ui, 0).equals("Behind the Scenes: Paper Boats"));

        ui.drawer(R.id.menu_watch_history);
        // With an account, the drawer's watch history opens straight into the history list.
        assertEquals("Rain on the Harbour (Official Video)", title(rows(ui.shows(WatchHistoryFragment.class), 3), 0));

        // saved in the background again, the reloaded home (as many videos) comes back after the process ended
        ui.back();
        final Bundle saved = new Bundle();
        ui.controller.pause().stop().saveInstanceState(saved);
        // A fresh activity built from the saved bundle plays the process ending; it must show the
        // reloaded feed, not the one from before sign-in.
        final MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        idle();
        final Fragment discover = restored.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        assertEquals("Behind the Scenes: Paper Boats", title(rows(child(discover, HomepageFragment.class), 1), 0));
    }

    @Test
    public void thePreLoginPageClosesOnResumeOnceSignedIn() {
        final Ui ui = new Ui();
        final DiscoverFragment discover = ui.shows(DiscoverFragment.class);
        waitFor("login button", () -> discover.actionLogin.isShown());
        click(discover.actionLogin);
        ui.shows(PreLoginFragment.class);
        // Signing in on the site while the pre-login page is open; the resume that follows must
        // close that page and bring back Discover.
        site.signIn();
        ui.controller.pause().stop().restart().start().resume();
        ui.shows(DiscoverFragment.class);
    }

    @Test
    public void switchingAccountStoresTheOtherAccount() {
        site.signIn();
        // Writes the first account's cookies so that the switch can be seen to remove them.
        leaveCookies("https://www.youtube.com", site.data().getObject("account"));
        final Ui ui = new Ui();
        click(openAccount(ui, "Test Viewer"), R.id.switch_account);
        final SwitchAccountFragment switcher = ui.shows(SwitchAccountFragment.class);
        // Opening the switcher clears the site's cookies before loading the add-session page, so
        // the old account cannot carry over.
        assertNull(CookieManager.getInstance().getCookie("https://www.youtube.com"));
        assertTrue(shadowOf(web(switcher)).getLastLoadedUrl().startsWith("https://accounts.google.com/AddSession?"));

        // The other account's cookies, written before its page finishes, decide which account the
        // switch stores and shows.
        leaveCookies("https://www.youtube.com", site.data().getArray("otherAccounts").getObject(0));
        land(switcher, SITE);
        assertEquals(string(R.string.sign_in_successfully), ShadowToast.getTextOfLatestToast());
        final AccountFragment account = shownAccount(ui, "Reel Films");
        waitFor("email", () -> text(account.requireView(), R.id.user_email).equals("reel.films.team@example.com"));
    }

    @Test
    public void backingOutOfASwitchKeepsTheAccount() {
        site.signIn();
        final Ui ui = new Ui();
        click(openAccount(ui, "Test Viewer"), R.id.switch_account);
        // The site finishes with no account cookies (the switch cleared them), so nobody counts as
        // signed in while the switcher is open.
        land(ui.shows(SwitchAccountFragment.class), SITE);
        assertFalse(AccountHelper.isLoggedIn());
        // Backing out must restore the account the switch began with, as the name and isLoggedIn
        // checks then show.
        ui.back();
        shownAccount(ui, "Test Viewer");
        assertTrue(AccountHelper.isLoggedIn());

        // and after a switch, backing out of the next one keeps the account switched to
        click(ui.top(), R.id.switch_account);
        final SwitchAccountFragment switcher = ui.shows(SwitchAccountFragment.class);
        leaveCookies("https://www.youtube.com", site.data().getArray("otherAccounts").getObject(0));
        land(switcher, SITE);
        // A second switch starts from Reel Films; backing out of it must keep Reel Films, not
        // return to the first account.
        click(shownAccount(ui, "Reel Films"), R.id.switch_account);
        ui.shows(SwitchAccountFragment.class);
        ui.back();
        shownAccount(ui, "Reel Films");
        assertTrue(AccountHelper.isLoggedIn());
    }

    @Test
    public void signingOutForgetsTheAccount() {
        site.signIn();
        // Cookies on SITE, the host the sign-out is then checked to have cleared.
        leaveCookies(SITE, site.data().getObject("account"));
        final Ui ui = new Ui();
        click(openAccount(ui, "Test Viewer"), R.id.sign_out);
        assertEquals(string(R.string.sign_out_successfully), ShadowToast.getTextOfLatestToast());
        final DiscoverFragment discover = ui.shows(DiscoverFragment.class);
        waitFor("login button", () -> discover.actionLogin.isShown());
        assertFalse(AccountHelper.isLoggedIn());
        assertNull(CookieManager.getInstance().getCookie(SITE));

        ui.drawer(R.id.menu_watch_history);
        // Signed out, the watch history item shows a dialog asking to sign in instead of opening
        // the history list.
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.sign_in_to_browse_your_watch_history),
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        // Discover stays the top screen, so the dialog did not navigate anywhere.
        assertSame(discover, ui.top());
    }

    @Test
    public void aPageEndingWithoutTheSignedInCookieKeepsTheLoginOpen() {
        final Ui ui = new Ui();
        final LoginFragment login = openLogin(ui);
        // A sign-in page whose continue parameter points at the site must not, on its own, finish
        // the login.
        land(login, "https://accounts.google.com/v3/signin/identifier?continue=https%3A%2F%2Fwww.youtube.com%2F");
        // Only a visitor cookie, without the account's cookies, so the site page that finishes
        // next must not count as signed in.
        CookieManager.getInstance().setCookie(SITE, "YSC=StandInVisitor; Secure");
        land(login, SITE);
        assertSame(login, ui.top());
        assertFalse(AccountHelper.isLoggedIn());
    }

    @Test
    public void backWalksTheLoginPagesFirst() {
        final Ui ui = new Ui();
        final LoginFragment login = openLogin(ui);
        // The login history is now the start page plus this password page, so the first back goes
        // back inside the WebView.
        land(login, "https://accounts.google.com/v3/signin/challenge/pwd");
        ui.back();
        assertSame(login, ui.top());
        assertEquals(1, shadowOf(web(login)).getGoBackInvocations());
        // With one history entry left, back leaves LoginFragment for the pre-login page.
        ui.back();
        ui.shows(PreLoginFragment.class);
    }
}
