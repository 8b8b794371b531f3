/*
 * Stores a time of day as an "HH:mm" string under the preference key in Utils.settings, defaulting
 * to "12:00", and shows that string as the summary. A click opens a MaterialTimePicker seeded with
 * the stored time. Confirming saves the new time, reschedules NotificationWorker and calls
 * notifyChanged so the summary is read again.
 */
package com.aldator.app.util.view

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateFormat
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.work.ExistingPeriodicWorkPolicy
import com.aldator.app.NotificationWorker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.time.LocalTime
import com.aldator.app.Utils
import com.aldator.app.util.NavigationHelper

class TimePickerPreference(context: Context, attributeSet: AttributeSet) :
    Preference(context, attributeSet) {

    override fun getSummary(): CharSequence? {
        val settings: SharedPreferences = Utils.settings
        return settings.getString(key, "12:00") ?: "12:00"
    }

    override fun onClick() {
        // LocalTime.parse expects text such as "12:00", giving hour 12 and minute 0; a stored
        // value in another shape would throw DateTimeParseException here.
        val baseTime: LocalTime =
            LocalTime.parse(Utils.settings.getString(key, "12:00") ?: "12:00")

        val timeInFormat24Hour = DateFormat.is24HourFormat(context)
        // The picker follows the device's 12- or 24-hour setting and starts at the stored time.
        val materialTimePicker = MaterialTimePicker.Builder()
            .setTimeFormat(if (timeInFormat24Hour) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
            .setHour(baseTime.hour)
            .setMinute(baseTime.minute)
            .build()
        // OK stores the picked time as "HH:mm" and refreshes the summary.
        materialTimePicker.addOnPositiveButtonClickListener {
            // Zero-padding keeps the stored text parseable on the next click; for example, hour 9
            // and minute 5 become "09:05".
            Utils.settings.edit()
                .putString(key, String.format("%02d:%02d", materialTimePicker.hour, materialTimePicker.minute)).apply()
            // UPDATE keeps the existing periodic work and applies the new request to it rather
            // than adding a second one.
            NotificationWorker.enqueueWork(context, ExistingPeriodicWorkPolicy.UPDATE)
            notifyChanged()
        }
        materialTimePicker.show(NavigationHelper.getFragmentManager(context), null)
    }
}
