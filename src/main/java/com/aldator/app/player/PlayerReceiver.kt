package com.aldator.app.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.telephony.TelephonyManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.facebook.UserSettingsManager
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.aldator.app.activities.MainActivity
import com.aldator.app.fragments.detail.VideoDetailFragment
import com.aldator.app.player.helper.PlayerHolder
import com.google.android.gms.internal.ads.zzawk
import com.google.android.gms.internal.ads.zzayl
import com.google.android.gms.internal.ads.zzcai
import com.google.android.gms.internal.ads.zzdt
import com.google.android.gms.internal.ads.zzdw
import com.google.android.gms.internal.ads.zze
import com.google.android.gms.internal.ads.zzei
import com.google.android.gms.internal.ads.zzflu
import com.google.android.gms.internal.ads.zzjt
import com.google.android.gms.internal.ads.zzoi
import com.google.android.gms.internal.ads.zzon
import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.chromium.net.ProxyChangeListener

/**
 * One receiver class serves many registrations: id picks the branch in onReceive, and instance is
 * cast to whatever type that branch expects, so an id paired with the wrong instance type throws
 * ClassCastException.
 */
class PlayerReceiver(val id: Int, val instance: Any) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (id) {
            0 -> {
                val player = instance as Player
                // A null intent or action returns before the player UIs are notified.
                if (intent == null || intent.action == null) return

                when (intent.action) {
                    "com.aldator.app.player.MainPlayer.ACTION_FAST_REWIND" -> {
                        if (!player.exoPlayerIsNull()) {
                            val simpleExoPlayer = player.simpleExoPlayer
                            // Rewind goes back 10000 ms. For example, at 4000 ms the target is
                            // -6000, which is clamped to 0.
                            val position = simpleExoPlayer.currentPosition - 10000L
                            val duration = simpleExoPlayer.duration
                            // Clamp the target position to [0, duration]
                            simpleExoPlayer.seekTo(
                                if (position < 0L) 0L else if (position > duration) duration else position
                            )
                        }
                        // This runs even when there is no player, so the progress display is
                        // refreshed either way.
                        player.triggerProgressUpdate()
                    }
                    "com.aldator.app.player.MainPlayer.ACTION_FAST_FORWARD" -> {
                        if (!player.exoPlayerIsNull()) {
                            val simpleExoPlayer = player.simpleExoPlayer
                            // Fast forward goes ahead 10000 ms. For example, at 95000 of 100000
                            // the target is 105000, which is clamped to 100000.
                            val position = simpleExoPlayer.currentPosition + 10000L
                            val duration = simpleExoPlayer.duration
                            // Clamp the target position to [0, duration]
                            simpleExoPlayer.seekTo(
                                if (position < 0L) 0L else if (position > duration) duration else position
                            )
                        }
                        player.triggerProgressUpdate()
                    }
                    "com.aldator.app.player.MainPlayer.PLAY_PAUSE" -> player.playPause()
                    "com.aldator.app.player.MainPlayer.ACTION_PLAY_NEXT" -> player.playNext()
                    "com.aldator.app.player.MainPlayer.ACTION_PLAY_PREVIOUS" -> player.playPrevious()
                    "com.aldator.app.player.MainPlayer.REPEAT" -> {
                        // Cycles off -> one -> all -> off
                        val nextRepeatMode = when (player.repeatMode) {
                            0 -> 1
                            1 -> 2
                            else -> 0
                        }
                        // The new repeat mode is applied only when a player exists; the UIs are
                        // still notified below.
                        if (!player.exoPlayerIsNull()) {
                            player.simpleExoPlayer.setRepeatMode(nextRepeatMode)
                        }
                    }
                    "com.aldator.app.player.MainPlayer.ACTION_SHUFFLE" -> {
                        if (!player.exoPlayerIsNull()) {
                            val simpleExoPlayer = player.simpleExoPlayer
                            simpleExoPlayer.shuffleModeEnabled = !simpleExoPlayer.shuffleModeEnabled
                        }
                    }
                    "com.aldator.app.player.MainPlayer.CLOSE" -> {
                        // Cleanup runs before the service stops itself.
                        player.service.cleanup()
                        player.service.stopSelf()
                    }
                    AudioManager.ACTION_AUDIO_BECOMING_NOISY -> player.pause()
                }

                // Every action, known or not, is passed to all player UIs after the player state
                // has changed.
                player.UIs.call { playerUi -> playerUi!!.onBroadcastReceived(intent) }
            }
            1 -> {
                if (CrashShieldHandler.isObjectCrashing(this)) return

                // Logs the received event with sanitized parameter keys
                try {
                    val appEventsLogger = AppEventsLoggerImpl(context, null)
                    // A missing event_name extra gives the name "bf_null".
                    val eventName = "bf_" + intent?.getStringExtra("event_name")
                    val params = intent?.getBundleExtra("event_args")
                    val parameters = Bundle()
                    if (params != null) {
                        val keys = params.keySet()
                        for (key in keys) {
                            // Characters outside letters, digits, space, underscore and hyphen
                            // become '-', then leading and trailing spaces and hyphens are
                            // stripped. For example, "  a.b!" becomes "a-b". Keys that sanitize to
                            // the same string overwrite each other.
                            val convertedKey =
                                ("[ -]*$").toRegex().replace((("^[ -]*")).toRegex().replace((("[^0-9a-zA-Z _-]")).toRegex().replace(key, "-"), ""), "")
                            // A value that is not a String throws here and is caught below.
                            parameters.putString(convertedKey, params[key] as String?)
                        }
                    }
                    // The event is logged only while auto-logging is enabled.
                    if (UserSettingsManager.getAutoLogAppEventsEnabled()) {
                        appEventsLogger.logEvent(parameters, eventName)
                    }
                } catch (throwable: Throwable) {
                    CrashShieldHandler.handleThrowable(this, throwable)
                }
            }
            2 -> (instance as zzcai).onChange()
            3 -> (instance as androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker).onBroadcastReceive(
                intent!!
            )
            4 -> (instance as com.facebook.CustomTabActivity).finish()
            5 -> {
                val activity = instance as com.facebook.CustomTabMainActivity
                val tabIntent = Intent(
                    activity,
                    com.facebook.CustomTabMainActivity::class.java
                )
                // CLEAR_TOP with SINGLE_TOP reuses the running activity, which receives the
                // refreshed URL, instead of stacking a new one.
                tabIntent.action = com.facebook.CustomTabMainActivity.REFRESH_ACTION
                tabIntent.putExtra(
                    com.facebook.CustomTabMainActivity.EXTRA_URL,
                    intent!!.getStringExtra(com.facebook.CustomTabMainActivity.EXTRA_URL)
                )
                tabIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                activity.startActivity(tabIntent)
            }
            6 -> {
                // This is one-shot: the first ACTION_PLAYER_STARTED opens the mini player, then
                // the receiver unregisters itself and clears the field.
                if (intent!!.action != "com.aldator.app.VideoDetailFragment.ACTION_PLAYER_STARTED") return
                val activity = instance as MainActivity
                activity.openMiniPlayerIfMissing()
                activity.unregisterReceiver(activity.broadcastReceiver)
                activity.broadcastReceiver = null
            }
            7 -> {
                val fragment = instance as VideoDetailFragment
                when (intent!!.action) {
                    "com.aldator.app.VideoDetailFragment.ACTION_PLAYER_STARTED" -> {
                        // Only a hidden sheet is raised to collapsed; an expanded sheet keeps its
                        // state.
                        if (fragment.bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN) {
                            fragment.bottomSheetBehavior!!.setState(
                                BottomSheetBehavior.STATE_COLLAPSED
                            )
                        }
                        val playerHolder: PlayerHolder = fragment.playerHolder
                        // The service is started only when the holder is not already bound.
                        if (!playerHolder.bound) playerHolder.startService(false, fragment)
                    }
                    "com.aldator.app.VideoDetailFragment.ACTION_HIDE_MAIN_PLAYER" -> fragment.bottomSheetBehavior!!.setState(
                        BottomSheetBehavior.STATE_HIDDEN
                    )
                    "com.aldator.app.VideoDetailFragment.ACTION_SHOW_MAIN_PLAYER" -> fragment.bottomSheetBehavior!!.setState(
                        BottomSheetBehavior.STATE_EXPANDED
                    )
                    "com.aldator.app.VideoDetailFragment.ACTION_MINIMIZE_MAIN_PLAYER" -> fragment.bottomSheetBehavior!!.setState(
                        BottomSheetBehavior.STATE_COLLAPSED
                    )
                }
            }
            8 -> (instance as zzawk).zzf()
            9 -> (instance as zzayl).zzj(3)
            10 -> {
                val connectivityManager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager?

                var type = 0
                if (connectivityManager != null) {
                    try {
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        // No active network, or one that is not connected, reports 1. Without a
                        // connectivity manager, or on SecurityException, the type stays 0.
                        type = if (activeNetworkInfo == null
                            || !activeNetworkInfo.isConnected
                        ) {
                            1
                        } else {
                            when (activeNetworkInfo.type) {
                                0, 4, 5 -> when (activeNetworkInfo.subtype) {
                                    1,  // GPRS
                                    2 -> 3 // EDGE
                                    3,
                                    4,
                                    5,
                                    6,
                                    7,
                                    8,
                                    9,
                                    10,
                                    11,
                                    12,
                                    14,
                                    15,
                                    17 -> 4
                                    // Subtype 20 maps to 9 only when zzei.zza is at least 29;
                                    // otherwise it maps to 0.
                                    20 -> if (zzei.zza >= 29) {
                                        9
                                    } else {
                                        0
                                    }
                                    13 -> 5
                                    18 -> 2
                                    else -> 6
                                }
                                1 -> 2 // WIFI
                                6 ->  // WIMAX
                                    5
                                9 ->  // ETHERNET
                                    7
                                else -> 8
                            }
                        }
                    } catch (e: SecurityException) {
                        // Network info cannot be retrieved.
                        type = 0
                    }
                }
                val listener = instance as zzdw
                // Type 5 with zzei.zza at least 31 goes through a telephony callback instead of
                // being reported directly. Any RuntimeException falls back to reporting 5.
                if (zzei.zza >= 31 && type == 5) {
                    try {
                        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                                ?: throw NullPointerException()
                        val telephonyCallback = zzdt(listener)
                        telephonyManager.registerTelephonyCallback(
                                context.mainExecutor, telephonyCallback)
                        telephonyManager.unregisterTelephonyCallback(telephonyCallback)
                    } catch (exception: RuntimeException) {
                        zzdw.zzc(listener, 5)
                    }
                } else {
                    zzdw.zzc(listener, type)
                }
            }
            11 -> {
                val tracker = instance as zzflu
                // Screen off passes true and screen on passes false; other actions are ignored.
                if (Intent.ACTION_SCREEN_OFF == intent!!.action) {
                    tracker.zzd(true, tracker.zzd)
                    tracker.zzc = true
                } else if (Intent.ACTION_SCREEN_ON == intent.action) {
                    tracker.zzd(false, tracker.zzd)
                    tracker.zzc = false
                }
            }
            12 -> {
                // The sticky broadcast replayed at registration is skipped, so only later changes
                // are handled.
                if (isInitialStickyBroadcast) {
                    return
                }
                val audioCapabilities = instance as zzon
                audioCapabilities.zzj(zzoi.zzd(context, intent, audioCapabilities.zzh as zze, audioCapabilities.zzg as zzjt))
            }
            else -> {
                // Ids 13 and up land here and react only to proxy change actions.
                if (Intent.ACTION_PROXY_CHANGE == intent!!.action) {
                    (instance as ProxyChangeListener).updateProxyConfigFromConnectivityManager(
                        intent
                    )
                }
            }
        }
    }

    // Unregisters the local broadcast receiver when the object is collected
    @Throws(Throwable::class)
    fun finalize() {
        // Only id 1 unregisters itself, from the LocalBroadcastManager of the application context
        // stored by its constructor.
        when (id) {
            1 -> {
                if (CrashShieldHandler.isObjectCrashing(this)) return
                try {
                    if (CrashShieldHandler.isObjectCrashing(this)) return
                    try {
                        val localBroadcastManager: LocalBroadcastManager =
                                LocalBroadcastManager.getInstance(instance as Context)
                        localBroadcastManager.unregisterReceiver(this)
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(this, th)
                    }
                } catch (th2: Throwable) {
                    CrashShieldHandler.handleThrowable(this, th2)
                }
            }
        }
    }

    companion object {
        @JvmField
        var singleton: PlayerReceiver? = null
    }


    /**
     * The application context is stored rather than the one passed in, and id 1 selects the
     * event-logging branch.
     */
    constructor(context: Context) : this(1, context.applicationContext)
    constructor() : this(11, zzflu.zza)
    /**
     * Id 13 has no branch of its own and is handled by the else branch.
     */
    constructor(proxyChangeListener: ProxyChangeListener) : this(13, proxyChangeListener)
}
