package com.aldator.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.activities.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives MainActivity as a user does: start it, wait for what a screen shows, tap. */
public final class Ui {
    private static ActivityController<MainActivity> controller;

    private Ui() {
    }

    private static Intent toMain(final Intent extras) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return extras == null ? intent : intent.putExtras(extras);
    }

    public static MainActivity launch(final Intent extras) {
        controller = Robolectric.buildActivity(MainActivity.class, toMain(extras)).setup();
        idle(100);
        return controller.get();
    }

    /** The running MainActivity recreated, as after a configuration change. */
    public static MainActivity recreate() {
        controller.recreate();
        idle(100);
        return controller.get();
    }

    /** An intent to the running MainActivity (it is single-task). */
    public static void deliver(final Intent extras) {
        controller.newIntent(toMain(extras));
        idle(100);
    }

    public static void idle(final long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets io-thread work and the main looper run until the condition holds (about 15 s at most). */
    public static void until(final String what, final BooleanSupplier condition) {
        for (int i = 0; i < 150; i++) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (final RuntimeException notYet) {
                // views or fragments not there yet
            }
            try {
                Thread.sleep(50);
            } catch (final InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(100);
        }
        fail("never: " + what);
    }

    public static void tap(final View view) {
        view.performClick();
        idle(100);
    }

    public static Fragment shown(final MainActivity main, final int holder) {
        return main.getSupportFragmentManager().findFragmentById(holder);
    }

    /** The row at position, laid out. */
    public static View row(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a short window of the list down to its end, as a user's swipe does. */
    public static void scrollToEnd(final RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 100000);
        idle(100);
    }

    public static boolean visible(final View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
