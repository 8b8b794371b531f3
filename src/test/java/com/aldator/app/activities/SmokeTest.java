package com.aldator.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.fragments.discover.DiscoverFragment;
import com.aldator.app.fragments.home.HomepageFragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Rule
    public final StandInRule site = new StandInRule();

    @Test
    public void startsAndShowsHome() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof DiscoverFragment);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        DiscoverFragment d = (DiscoverFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        HomepageFragment home = null;
        for (androidx.fragment.app.Fragment f : d.getChildFragmentManager().getFragments()) if (f instanceof HomepageFragment) home = (HomepageFragment) f;
        assertNotNull(home);
        RecyclerView list = home.getView().findViewById(R.id.items_list);
        System.out.println("items: " + list.getAdapter().getItemCount());
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
