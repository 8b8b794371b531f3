package com.aldator.app

import android.util.Log
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitListener

/** Logs the end of the ad SDK's start-up; ads are asked for only later, by the screens. */
class LevelPlayListener : LevelPlayInitListener {
    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        Log.d("LevelPlayListener", "LevelPlay started")
    }
}
