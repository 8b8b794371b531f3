package com.aldator.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebViewFeature;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.download.ui.DownloadActivity;
import com.aldator.app.fragments.channel.ChannelPagerFragment;
import com.aldator.app.fragments.discover.DiscoverFragment;
import com.aldator.app.fragments.home.HomepageFragment;
import com.aldator.app.fragments.library.history.WatchHistoryFragment;
import com.aldator.app.fragments.list.playlist.PlaylistFragment;
import com.aldator.app.fragments.list.search.SearchFragment;
import com.aldator.app.fragments.login.LoginFragment;
import com.aldator.app.settings.SettingsActivity;
import com.aldator.app.util.LocalContentWebViewClient;
import com.grack.nanojson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService.LinkType;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final StandInRule site = new StandInRule();

    /** Runs the main looper until the condition holds, letting the io threads work between. */
    static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds. Each round sleeps 50 ms of real time, for the io threads, and then
        // advances the main looper's clock by 100 ms. So a condition gets about 5 s of real time
        // and 10 s of looper time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is checked once more after the loop, so one that first holds on the last
        // round still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts MainActivity; the user answers its notification permission request (allowed). */
    static MainActivity startMain(final Intent intent) {
        // setup() runs create, start and resume, so by this point the activity has already made
        // its permission request.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final String[] notifications = {Manifest.permission.POST_NOTIFICATIONS};
        // The grant is recorded in the application before the answer is delivered, so a later
        // check of the permission agrees with the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(notifications);
        // The answer is sent under request code 9003; it only reaches the activity's handler if
        // that is the code its own request used.
        answerPermissions(main, 9003, notifications);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The system's answer to a permission request, granted, as it reaches the activity. */
    static void answerPermissions(final Activity activity, final int requestCode, final String[] permissions) {
        // The array is left all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission comes back granted.
        final int[] results = new int[permissions.length];
        // Permission answers come to an activity as an activity result under the
        // "@android:requestPermissions:" who-tag, carrying the names and results extras.
        // Dispatching that result directly stands in for the system dialog the test cannot tap.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode,
                Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * Starts with no extras, so the activity opens its default screen.
     */
    static MainActivity startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Whatever fragment fragment_holder holds right now; it can be null before the first
     * transaction has run.
     */
    static Fragment shown(final MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    static int listSize(final Fragment fragment) {
        // Yields 0 when the fragment has no view, the view has no items_list, or the list has no
        // adapter yet. This lets waitFor conditions poll a screen that is still being built
        // without throwing.
        final RecyclerView list = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.items_list);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void click(final MainActivity main, final int id) {
        // A drawer item's click posts its work, such as fragment transactions, dialogs and started
        // activities, so idling the looper afterward makes the effect visible to the next
        // assertion.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<WorkInfo> workInfos() {
        try {
            // get() blocks on the future from WorkManager; any checked failure is rethrown as an
            // AssertionError so the tests can call this without a throws clause.
            return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosForUniqueWork("new_streams").get();
        } catch (final Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startSetsUpTheAppThenSplashOpensTheMainScreenWithTheHomeFeed() throws Exception {
        final NotificationManager notifications =
                RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("new_streams"));
        assertNotNull(notifications.getNotificationChannel("player"));
        assertNotNull(NewPipe.getDownloader());
        // The periodic work is enqueued off the main thread, so the list can be empty at first and
        // is polled until it is not.
        waitFor(() -> !workInfos().isEmpty());
        assertEquals(WorkInfo.State.ENQUEUED, workInfos().get(0).getState());

        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("Version 1.1.3", ((TextView) splash.get().findViewById(R.id.version)).getText().toString());
        // After 1500 ms the splash has started nothing, and after 2500 ms in total it has started
        // MainActivity, so its delay lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        final Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = startMain(next);
        assertTrue(shown(main) instanceof DiscoverFragment);
        assertEquals("Version 1.1.3", ((TextView) main.findViewById(R.id.app_version)).getText().toString());
        final Fragment[] home = new Fragment[1];
        waitFor(() -> {
            // HomepageFragment is a child of the discover screen rather than of fragment_holder,
            // so it is searched for among the shown fragment's children. The one-element array
            // carries the find out of the lambda.
            for (final Fragment f : shown(main).getChildFragmentManager().getFragments()) {
                if (f instanceof HomepageFragment) {
                    home[0] = f;
                }
            }
            return home[0] != null && listSize(home[0]) > 1;
        });
        final RecyclerView list = home[0].getView().findViewById(R.id.items_list);
        final String title = ((TextView) list.getChildAt(0).findViewById(R.id.itemVideoTitleView)).getText().toString();
        assertTrue(title, site.data().getArray("videos").stream()
                .anyMatch(v -> ((JsonObject) v).getString("title").equals(title)));
    }

    /**
     * The same drawer item behaves differently by sign-in state: signed out it asks through a
     * dialog, and signed in it opens the list.
     */
    @Test
    public void drawerLibraryItemsAskToSignInSignedOutAndOpenTheirListSignedIn() throws Exception {
        final MainActivity signedOut = startMain();
        click(signedOut, R.id.menu_watch_history);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(signedOut.getString(R.string.sign_in_to_browse_your_watch_history),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button leads to the sign-in screen in the same activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(signedOut) instanceof LoginFragment);

        // The cookies are written into preferences before a second MainActivity is built, so that
        // activity's requests carry them.
        site.signIn();
        final MainActivity main = startMain();
        click(main, R.id.menu_watch_history);
        assertTrue(shown(main) instanceof WatchHistoryFragment);
        waitFor(() -> listSize(shown(main)) >= 3);
    }

    @Test
    public void drawerOpensDownloadsAfterThePermissionAndSettingsShareAbout() {
        final MainActivity main = startMain();
        click(main, R.id.menu_downloads);
        // Robolectric records the permission request both as the last requested permission and as
        // a started activity with ACTION_REQUEST_PERMISSIONS. That started activity must be
        // consumed before the next getNextStartedActivity call returns DownloadActivity.
        final String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(9002, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Only after the granted answer for code 9002 arrives does the downloads item start
        // DownloadActivity.
        answerPermissions(main, 9002, asked);
        assertEquals(DownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main, R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.menu_share);
        final Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share item wraps its send intent in a chooser, so the app text is read from the
        // inner intent under EXTRA_INTENT.
        assertEquals(main.getString(R.string.share_app_text),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(main, R.id.menu_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void intentsOpenTheirScreenAboveDiscoverAndBackReturnsThere() {
        final String channelUrl = "https://www.youtube.com/channel/UCAldaKitchen00000000001";
        // A channel link delivered as launch extras opens the channel screen directly above the
        // discover screen.
        final MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("key_link_type", LinkType.CHANNEL).putExtra("key_url", channelUrl)
                .putExtra("key_title", "Alda's Kitchen"));
        assertEquals(channelUrl, ((ChannelPagerFragment) shown(main)).url);
        // Two back-stack entries, so one back press lands on the discover screen rather than
        // closing the app.
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof DiscoverFragment);
        // A back press on the last screen is expected to leave the activity running on it, not to
        // finish it.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the last screen stays", shown(main) instanceof DiscoverFragment);
        assertFalse(main.isFinishing());

        // onNewIntent is called directly, as for a single-task activity that is already running.
        // Playlist links and search requests each replace what fragment_holder shows.
        main.onNewIntent(new Intent().putExtra("key_link_type", LinkType.PLAYLIST)
                .putExtra("key_url", "https://www.youtube.com/playlist?list=PLAldaKitchenBakingBasics000000002"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof PlaylistFragment);
        main.onNewIntent(new Intent().putExtra("key_open_search", true).putExtra("key_search_string", "pasta"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pasta", ((SearchFragment) shown(main)).searchString);
    }

    /**
     * The host's WebView has no support-library glue (Robolectric ships none), so, like a WebView
     * APK without it, it reports algorithmic darkening unsupported.
     */
    @Implements(WebViewFeature.class)
    public static class HostWebViewFeature {
        /**
         * Answers false for every feature, whatever name is asked.
         */
        @Implementation
        public static boolean isFeatureSupported(final String feature) {
            return false;
        }
    }

    /**
     * The androidx.webkit package must be instrumented for Robolectric to apply the shadow to a
     * class outside the platform.
     */
    @Test
    @Config(shadows = HostWebViewFeature.class, instrumentedPackages = "androidx.webkit")
    public void aboutOpensTheTermsPageServedFromTheAppsAssets() throws Exception {
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_terms).performClick();
        final Intent terms = shadowOf(about).getNextStartedActivity();
        final TosActivity tos = Robolectric.buildActivity(TosActivity.class, terms).setup().get();
        assertEquals(about.getString(R.string.terms_of_service), tos.getSupportActionBar().getTitle().toString());
        final WebView webView = tos.findViewById(R.id.webView);
        final String url = terms.getStringExtra("URL");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        final WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client instanceof LocalContentWebViewClient);
        final ByteArrayOutputStream page = new ByteArrayOutputStream();
        // The page is not loaded by a real WebView. The test asks the client to intercept the same
        // URL the activity loaded, and the response's stream is read in full to check that it is
        // the terms page.
        client.shouldInterceptRequest(webView, request(url)).getData().transferTo(page);
        assertTrue(page.toString().contains("Terms"));
    }

    /**
     * A minimal GET request for the main frame with no headers; only the URL varies. That is
     * enough for the client to choose a local asset.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
