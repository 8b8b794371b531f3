/*
 * Shows every ListPreference's choice dialog as a Material single-choice dialog and hands all
 * other preference types to the default handling. When an item is tapped, its entry value is
 * stored on the preference, then any change listener is called, then the dialog closes.
 */
package com.aldator.app.settings

import android.content.DialogInterface
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

abstract class BasePreferenceFragment : PreferenceFragmentCompat() {
    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is ListPreference) {
            val values = preference.entryValues
            // If the stored value is not among the entry values, indexOf gives -1 and no item
            // starts checked.
            val currentValue = values.indexOf(preference.value)

            MaterialAlertDialogBuilder(requireContext())
                .setTitle(preference.title)
                .setSingleChoiceItems(preference.entries, currentValue) { dialog: DialogInterface, which: Int ->
                    if (which < 0 || which >= values.size) return@setSingleChoiceItems

                    preference.setValue(values[which].toString())
                    // Runs after the value is already stored, so the listener's true/false result
                    // cannot block the change.
                    preference.getOnPreferenceChangeListener()
                        ?.onPreferenceChange(preference, preference.getValue())
                    dialog.dismiss()
                }
                .setNegativeButton(null, null)
                .setOnDismissListener { dialog: DialogInterface? ->
                    this.javaClass
                }
                .create()
                .show()
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }
}
