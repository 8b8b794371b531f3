/*
 * Opens Discover's Shorts screen and checks what its WebView loads and how the screen is left. The
 * first test requires the loaded URL to be the shorts path plus the id of a video the site marks
 * "short". It also requires an empty banner container, and checks that both the close button and
 * back return to Discover. The second test turns every short into a plain video so no short can be
 * found, and expects the bare shorts page instead.
 */
package com.aldator.app.fragments.shorts;

import static com.aldator.app.Ui.shown;
import static com.aldator.app.Ui.tap;
import static com.aldator.app.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.Ui;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.fragments.discover.DiscoverFragment;
import com.grack.nanojson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discover's Shorts button: the site's short in a WebView, an empty banner slot, and the ways out. */
@RunWith(RobolectricTestRunner.class)
public class ShortsTest {
    private static final String SHORTS = "https://www.youtube.com/shorts/";

    @Rule
    public final StandInRule site = new StandInRule();

    private static ShortsFragment open(final MainActivity main) {
        until("Discover's Shorts button", () -> main.findViewById(R.id.action_shorts) != null);
        tap(main.findViewById(R.id.action_shorts));
        // Waits for the fragment_holder to show the Shorts screen, since the tap's fragment change
        // is not immediate.
        until("the Shorts screen", () -> shown(main, R.id.fragment_holder) instanceof ShortsFragment);
        return (ShortsFragment) shown(main, R.id.fragment_holder);
    }

    private static String loaded(final ShortsFragment shorts) {
        return shadowOf((WebView) shorts.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void shortsButtonPlaysTheSitesShortWithoutBannerAndCloseOrBackLeave() {
        final MainActivity main = Ui.launch(null);
        final ShortsFragment shorts = open(main);
        until("a short", () -> loaded(shorts) != null);
        final String id = loaded(shorts).substring(SHORTS.length());
        assertEquals("short", site.video(id).getString("type"));
        // No child views in the banner container means no banner was added.
        assertEquals(0, ((ViewGroup) shorts.getView().findViewById(R.id.adViewContainer)).getChildCount());

        tap(shorts.getView().findViewById(R.id.closeButton));
        until("Discover", () -> shown(main, R.id.fragment_holder) instanceof DiscoverFragment);
        open(main);
        main.onBackPressed();
        until("Discover", () -> shown(main, R.id.fragment_holder) instanceof DiscoverFragment);
    }

    @Test
    public void whenTheReelCallFailsItLoadsTheShortsPage() {
        // The array holds plain Objects, so each is cast before its type is read and changed.
        site.data().getArray("videos").stream().map(JsonObject.class::cast)
                .filter(v -> "short".equals(v.getString("type"))).forEach(v -> v.put("type", "video"));
        final MainActivity main = Ui.launch(null);
        final ShortsFragment shorts = open(main);
        until("the Shorts page", () -> SHORTS.equals(loaded(shorts)));
    }
}
