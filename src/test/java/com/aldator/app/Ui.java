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

/** Drives MainActivity as a user does: start it, wait for what a screen shows, tap. */
public final class Ui {
    private Ui() {
    }

    public static MainActivity launch(final Intent extras) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(100);
        return main;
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static boolean visible(final View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
