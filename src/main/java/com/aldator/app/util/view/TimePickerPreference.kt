package com.aldator.app.util.view

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateFormat
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.work.WorkManager
import com.aldator.app.player.ui.VideoPlayerUiExternalSyntheticLambda27
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeModel
import java.time.LocalTime
import org.chromium.base.ContextUtils

class TimePickerPreference(context: Context, attributeSet: AttributeSet) :
    Preference(context, attributeSet) {

    override fun getSummary(): CharSequence? {
        val settings: SharedPreferences = ContextUtils.settings
        // Falls back to "12:00" both when the key is unset and when a null string is stored.
        return settings.getString(key, "12:00") ?: "12:00"
    }

    override fun onClick() {
        val baseTime: LocalTime =
            LocalTime.parse(ContextUtils.settings.getString(key, "12:00") ?: "12:00")

        val timeInFormat24Hour = DateFormat.is24HourFormat(context)
        // Format 1 is the 24-hour clock and 0 the 12-hour clock, following the device setting.
        val builder = TimeModel(if (timeInFormat24Hour) 1 else 0)
        builder.setMinute(0)
        builder.period = 0
        builder.hour = 0
        // Period is set before the hour so a 12-hour model keeps the afternoon: 15:30 stays hour
        // 15 instead of becoming 3.
        val isAfternoon: Boolean = baseTime.hour >= 12
        builder.period = if (isAfternoon) 1 else 0
        builder.hour = baseTime.hour
        builder.setMinute(baseTime.minute)

        val materialTimePicker = MaterialTimePicker()

        val args = Bundle()
        args.putParcelable("TIME_PICKER_TIME_MODEL", builder)
        // Zero selects clock-dial input and leaves title, buttons and theme at the picker's
        // defaults.
        args.putInt("TIME_PICKER_INPUT_MODE", 0)
        args.putInt("TIME_PICKER_TITLE_RES", 0)
        args.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0)
        args.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0)
        args.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0)
        materialTimePicker.arguments = args
        materialTimePicker.positiveButtonListeners.add(
            VideoPlayerUiExternalSyntheticLambda27(9, materialTimePicker, this)
        )
        materialTimePicker.show(WorkManager.getFragmentManager(context), null)
    }
}
