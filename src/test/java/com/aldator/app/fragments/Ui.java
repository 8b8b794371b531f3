package com.aldator.app.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.R;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.fragments.channel.ChannelPagerFragment;
import com.aldator.app.fragments.subscription.AllSubscriptionsFragment;
import com.aldator.app.fragments.subscription.feeds.FeedsFragment;
import com.google.android.material.tabs.TabLayout;

import androidx.preference.PreferenceManager;

import com.grack.nanojson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives MainActivity as a user does: start it, tap views, wait for the stand-in's answers. */
public final class Ui {
    public final ActivityController<MainActivity> controller;

    public Ui() {
        this(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Started by an intent, e.g. a link the app opens. */
    public Ui(final Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
    }

    public MainActivity activity() {
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Lets the io threads run for a moment, then the main thread. */
    public static void pause() {
        try {
            Thread.sleep(50);
        } catch (final InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** Waits (up to 10 s) for the io-thread loads and the main thread until the condition holds. */
    public static void waitFor(final String what, final BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            pause();
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    public Fragment top() {
        return activity().getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** Waits until the screen on top is of the class, and returns it. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T shows(final Class<T> screen) {
        waitFor(screen.getSimpleName() + " on top", () -> screen.isInstance(top()) && top().isResumed());
        return (T) top();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T child(final Fragment parent, final Class<T> type) {
        waitFor(type.getSimpleName() + " in " + parent, () -> parent.getChildFragmentManager().getFragments()
                .stream().anyMatch(f -> type.isInstance(f) && f.isResumed()));
        return (T) parent.getChildFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.isResumed()).findFirst().get();
    }

    /** What reaches the threads' uncaught-exception handler (on a device, a crash) while run runs. */
    public static List<Throwable> uncaughtDuring(final Runnable run) {
        final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            run.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return uncaught;
    }

    public static void click(final View view) {
        waitFor(view + " shown", view::isShown);
        view.performClick();
        idle();
    }

    public static void click(final Fragment screen, final int id) {
        click(screen.requireView().findViewById(id));
    }

    /** Opens the drawer and taps a row (its slides don't run under Robolectric, so it opens and closes at once). */
    public void drawer(final int id) {
        click(top(), R.id.nav_drawer_menu);
        ((DrawerLayout) activity().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        click(activity().findViewById(id));
        ((DrawerLayout) activity().findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
    }

    public void back() {
        activity().onBackPressed();
        idle();
    }

    /** The Subscriptions screen's "All subscriptions" button, once its channel strip has come. */
    public View allSubscriptions() {
        final FeedsFragment feeds = shows(FeedsFragment.class);
        waitFor("channel strip", () -> feeds.requireView().findViewById(R.id.all_subscriptions) != null);
        return feeds.requireView().findViewById(R.id.all_subscriptions);
    }

    /** Signed in, from the drawer's Subscriptions: all subscribed channels, the one at the index opened. */
    public ChannelPagerFragment subscribedChannel(final int index) {
        drawer(R.id.menu_subscription);
        click(allSubscriptions());
        click(row(rows(shows(AllSubscriptionsFragment.class), index + 1), index));
        return shows(ChannelPagerFragment.class);
    }

    public static TabLayout tabs(final Fragment screen) {
        return screen.requireView().findViewById(R.id.tab_layout);
    }

    public static String title(final RecyclerView list, final int position) {
        return text(row(list, position), R.id.itemVideoTitleView);
    }

    public static RecyclerView list(final Fragment screen) {
        return screen.requireView().findViewById(R.id.items_list);
    }

    /** Waits for at least n rows in the list. */
    public static RecyclerView rows(final Fragment screen, final int n) {
        final RecyclerView list = list(screen);
        waitFor(n + " rows in " + screen, () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        return list;
    }

    /** The row view at a position, scrolled into view and laid out. */
    public static View row(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        idle();
        final RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " laid out", holder != null);
        return holder.itemView;
    }

    /** An account's cookies for the site, as a browser's cookie header carries them. */
    public static String cookies(final JsonObject account) {
        return account.getObject("cookies").entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("; "));
    }

    /** Signed in as the stand-in's other account (a brand account), the way the sign-in screens store it. */
    public static void signInAsOther(final JsonObject data) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("COOKIE", cookies(data.getArray("otherAccounts").getObject(0))).apply();
    }

    public static String text(final View root, final int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
