/*
 * Builds the main settings screen from an XML resource and wires its preferences to behaviour. The
 * theme list records the change in the default shared preferences and recreates the activity when
 * the theme differs from the one read at creation. The notification switch, frequency list and
 * network list each reschedule the periodic notification work. The channel entry restarts
 * MainActivity with a flag asking for channel settings.
 */
package com.aldator.app.settings

import android.content.Intent
import android.os.Bundle
import android.content.SharedPreferences
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.aldator.app.NotificationWorker
import androidx.work.ExistingPeriodicWorkPolicy
import com.aldator.app.R
import com.aldator.app.activities.MainActivity

class MainSettingsFragment : BasePreferenceFragment() {
    lateinit var defaultPreferences: SharedPreferences
    var startTheme: String? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val internalPreferences = preferenceManager
        if (internalPreferences == null) {
            throw RuntimeException("This should be called after super.onCreate.")
        }

        // Inflates the whole XML tree first, so a nested screen can then be chosen by rootKey.
        val screen = internalPreferences.inflateFromResource(requireContext(), R.xml.main_settings, null)

        val root: PreferenceScreen
        if (rootKey == null) {
            root = screen
        } else {
            val found = screen.findPreference<Preference>(rootKey)
            // Fails with IllegalArgumentException when the key is missing or names a non-screen
            // preference.
            require(found is PreferenceScreen) { "Preference object with key $rootKey is not a PreferenceScreen" }
            root = found
        }

        this.preferenceScreen = root

        requireContext().let {
            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(it)
        }

        // Keeps the theme in effect when the screen opened, so the theme listener can tell whether
        // a pick really changes it.
        startTheme = defaultPreferences.getString(getString(R.string.theme_key), getString(R.string.default_theme_value))
        val themePreference: ListPreference? = findPreference(getString(R.string.theme_key))

        if (themePreference != null) {
            themePreference.onPreferenceChangeListener = themePreferenceChange
        }

        val notificationTogglePreference: SwitchPreference? = findPreference("notification_toggle")
        val checkingFrequencyPreference: ListPreference? = findPreference("checking_frequency")
        val requiredNetworkPreference: ListPreference? = findPreference("required_network")
        val channelSettings: Preference? = findPreference("channel_settings")

        if (notificationTogglePreference != null) {
            // Returning true accepts the new value; UPDATE makes the existing periodic work take
            // on the new settings rather than keeping the old ones.
            notificationTogglePreference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                    NotificationWorker.enqueueWork(requireContext(), ExistingPeriodicWorkPolicy.UPDATE)
                    true
                }
        }

        if (checkingFrequencyPreference != null) {
            checkingFrequencyPreference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                    NotificationWorker.enqueueWork(requireContext(), ExistingPeriodicWorkPolicy.UPDATE)
                    true
                }
        }

        if (requiredNetworkPreference != null) {
            requiredNetworkPreference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                    NotificationWorker.enqueueWork(requireContext(), ExistingPeriodicWorkPolicy.UPDATE)
                    true
                }
        }

        if (channelSettings != null) {
            // Starts a fresh MainActivity carrying the channel_settings extra and finishes the
            // current activity, so the settings host does not stay on the back stack.
            channelSettings.setOnPreferenceClickListener {
                val intent = Intent(requireContext(), MainActivity::class.java)
                intent.putExtra("channel_settings", true)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                activity?.finish()
                true
            }
        }
    }

    /**
     * Built when the fragment is constructed but reads the lateinit defaultPreferences, so it must
     * not run before onCreatePreferences assigns it.
     */
    val themePreferenceChange: Preference.OnPreferenceChangeListener =
        Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any ->
            defaultPreferences.edit().putBoolean("key_theme_change", true).apply()
            defaultPreferences.edit().putString(getString(R.string.theme_key), newValue.toString()).apply()

            // Picking the same theme as at screen open stores it but skips the recreate.
            if (newValue != startTheme && activity != null) {
                activity?.recreate()
            }
            false
        }
}
