/*
 * Exercises the settings screens against MainActivity and WorkManager under Robolectric. It covers
 * the theme-change flag that MainActivity acts on when resumed, the new-streams preferences that
 * cancel or reschedule the unique work "new_streams", the time picker that moves that work's
 * start, and the update check on resume. change makes a preference change the way a preference
 * does: it stores the value only if the change listener accepts it.
 */
package com.aldator.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.aldator.app.R;
import com.aldator.app.activities.MainActivity;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.gms.tasks.Task;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The default shared preferences the settings screens write to, read directly to check the
     * stored values.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static MainSettingsFragment openSettings() {
        // Builds a fresh settings activity and runs the looper, so its fragment is attached before
        // it is looked up.
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (MainSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_holder);
    }

    private static WorkInfo.State workState() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        final List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("new_streams").get();
        // The last WorkInfo for the unique name is the most recent scheduling; null if nothing was
        // ever enqueued under it.
        return infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
    }

    private static void change(final Preference preference, final Object value) {
        // The value is written as a string only when the listener returns true.
        if (preference.callChangeListener(value)) {
            preference.getSharedPreferences().edit().putString(preference.getKey(), String.valueOf(value)).commit();
        }
    }

    @Test
    public void changingTheThemeMarksARestartThatTheMainScreenMakesOnResume() {
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Main is paused before the change, so that its later resume is what checks the restart
        // flag.
        main.pause();
        final MainSettingsFragment settings = openSettings();
        // The theme listener returns false yet has stored the theme and set key_theme_change
        // itself.
        assertFalse(settings.findPreference(settings.getString(R.string.theme_key)).callChangeListener("dark_theme"));
        assertEquals("dark_theme", prefs.getString("theme", null));
        assertTrue(prefs.getBoolean("key_theme_change", false));

        main.resume();
        // On resume the flagged activity finishes and starts a new MainActivity; reading the flag
        // with a default of true proves the key exists and is now false.
        assertTrue(main.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getBoolean("key_theme_change", true));
    }

    @Test
    public void newStreamNotificationSettingsCancelOrRescheduleTheWorker() throws Exception {
        final MainSettingsFragment settings = openSettings();
        assertEquals(WorkInfo.State.ENQUEUED, workState());
        final Preference toggle = settings.findPreference("notification_toggle");
        // Each toggle change is accepted by the listener and then stored by hand, as the
        // preference would store it, before the work state is checked.
        assertTrue(toggle.callChangeListener(false));
        prefs.edit().putBoolean("notification_toggle", false).commit();
        assertEquals(WorkInfo.State.CANCELLED, workState());

        assertTrue(toggle.callChangeListener(true));
        prefs.edit().putBoolean("notification_toggle", true).commit();
        // After re-enabling, the frequency is also changed, and the work ends up enqueued again.
        change(settings.findPreference("checking_frequency"), "60");
        assertEquals(WorkInfo.State.ENQUEUED, workState());
    }

    @Test
    public void theTimePickerStoresThePickedTimeAndTheCheckStartsThen() throws Exception {
        final MainSettingsFragment settings = openSettings();
        final Preference time = settings.findPreference("notification_time");
        // The default summary, before anything has been picked.
        assertEquals("12:00", time.getSummary().toString());
        time.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a dialog fragment on the settings fragment's parent manager, found by its
        // type.
        final MaterialTimePicker picker = (MaterialTimePicker) settings.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MaterialTimePicker).findFirst().orElseThrow();
        picker.setHour(19);
        picker.setMinute(30);
        picker.getView().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("19:30", prefs.getString("notification_time", null));
        assertEquals("19:30", time.getSummary().toString());

        // the new-streams check is rescheduled to start at the next 19:30
        assertEquals(WorkInfo.State.ENQUEUED, workState());
        final LocalDateTime now = LocalDateTime.now();
        // The next 19:30 is today if now is earlier, otherwise tomorrow: at 18:00 the expected
        // delay is 1.5 h, at 20:00 it is 23.5 h.
        final LocalDateTime next = now.toLocalTime().isBefore(LocalTime.of(19, 30))
                ? now.with(LocalTime.of(19, 30)) : now.with(LocalTime.of(19, 30)).plusDays(1);
        final List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("new_streams").get();
        final long delay = infos.get(infos.size() - 1).getInitialDelayMillis();
        // One minute of slack covers the time between scheduling the work and reading now.
        assertTrue(delay + " ms", Math.abs(Duration.between(now, next).toMillis() - delay) < 60_000);
    }

    @Test
    public void theUpdateCheckOnResumeOffersNoUpdateWithoutThePlayStore() throws Exception {
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Asks for update info directly and waits up to 50 rounds of 50 ms for the task to finish;
        // here it must not succeed.
        final Task<?> info = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication()).getAppUpdateInfo();
        for (int i = 0; i < 50 && !info.isComplete(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no Play Store, no update info", info.isSuccessful());
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The first activity started for a result on resume is a permission request; after it
        // nothing else is queued, so no update flow was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(main.get()).getNextStartedActivityForResult().intent.getAction());
        assertNull("no update flow", shadowOf(main.get()).getNextStartedActivityForResult());
    }
}
