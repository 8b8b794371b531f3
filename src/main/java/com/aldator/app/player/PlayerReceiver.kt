/*
 * Routes system and app broadcasts to one of three owners, chosen by the integer id given at
 * construction, and casts the stored instance to that owner's type. Id 0 turns media-control
 * actions into seeks, playback, repeat, shuffle and shutdown calls on a Player, then forwards the
 * intent to its UIs. Id 6 lets MainActivity open the mini player once and then unregister this
 * receiver. Id 7 moves a VideoDetailFragment's bottom sheet and may start the player service.
 */
package com.aldator.app.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.telephony.TelephonyManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.aldator.app.activities.MainActivity
import com.aldator.app.fragments.detail.VideoDetailFragment
import com.aldator.app.player.helper.PlayerHolder
import com.google.android.exoplayer2.Player.REPEAT_MODE_ALL
import com.google.android.exoplayer2.Player.REPEAT_MODE_OFF
import com.google.android.exoplayer2.Player.REPEAT_MODE_ONE
import com.google.android.material.bottomsheet.BottomSheetBehavior


/**
 * The instance must match the id: a Player for 0, a MainActivity for 6, a VideoDetailFragment for
 * 7, or the cast throws ClassCastException; any other id makes onReceive do nothing.
 */
class PlayerReceiver(val id: Int, val instance: Any) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (id) {
            0 -> {
                val player = instance as Player
                // Returning here also skips the UI forwarding at the end of this branch, so UIs
                // never see a null intent or action.
                if (intent == null || intent.action == null) return

                when (intent.action) {
                    "com.aldator.app.player.MainPlayer.ACTION_FAST_REWIND" -> {
                        if (!player.exoPlayerIsNull()) {
                            val simpleExoPlayer = player.simpleExoPlayer
                            // At 5000 ms the target is -5000, which the clamp below turns into 0.
                            val position = simpleExoPlayer.currentPosition - 10000L
                            val duration = simpleExoPlayer.duration
                            // Clamp the target position to [0, duration]
                            simpleExoPlayer.seekTo(
                                if (position < 0L) 0L else if (position > duration) duration else position
                            )
                        }
                        // The progress update runs even when there is no ExoPlayer to seek.
                        player.triggerProgressUpdate()
                    }
                    "com.aldator.app.player.MainPlayer.ACTION_FAST_FORWARD" -> {
                        if (!player.exoPlayerIsNull()) {
                            val simpleExoPlayer = player.simpleExoPlayer
                            // At 95000 ms of a 100000 ms item the target is 105000, which the
                            // clamp below turns into 100000.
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
                            REPEAT_MODE_OFF -> REPEAT_MODE_ONE
                            REPEAT_MODE_ONE -> REPEAT_MODE_ALL
                            else -> REPEAT_MODE_OFF
                        }
                        // The next mode is computed from the Player's own repeatMode, but it is
                        // only applied when an ExoPlayer exists, so without one this action
                        // changes nothing.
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
                        // Cleanup runs before stopSelf so the service releases its resources
                        // before it is asked to stop.
                        player.service.cleanup()
                        player.service.stopSelf()
                    }
                    // This system action fires when audio output is about to move to the speaker,
                    // such as when headphones are unplugged, so playback is paused.
                    AudioManager.ACTION_AUDIO_BECOMING_NOISY -> player.pause()
                }

                // Every non-null action reaches each UI after the switch above, including actions
                // that matched no case.
                player.UIs.call { playerUi -> playerUi!!.onBroadcastReceived(intent) }
            }
            6 -> {
                // A null intent throws here; any action other than player-started is ignored.
                if (intent!!.action != "com.aldator.app.VideoDetailFragment.ACTION_PLAYER_STARTED") return
                val activity = instance as MainActivity
                activity.openMiniPlayerIfMissing()
                // Unregistering after the first matching broadcast means the mini player is opened
                // at most once per registration, and clearing the field records that no receiver
                // is registered.
                activity.unregisterReceiver(activity.broadcastReceiver)
                activity.broadcastReceiver = null
            }
            7 -> {
                val fragment = instance as VideoDetailFragment
                when (intent!!.action) {
                    "com.aldator.app.VideoDetailFragment.ACTION_PLAYER_STARTED" -> {
                        // A hidden sheet is collapsed so that the started player has a visible
                        // place.
                        if (fragment.bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN) {
                            fragment.bottomSheetBehavior!!.setState(
                                BottomSheetBehavior.STATE_COLLAPSED
                            )
                        }
                        val playerHolder: PlayerHolder = fragment.playerHolder
                        // The service is started only when the holder is not already bound, so
                        // repeated broadcasts do not start it again.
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
        }
    }
}
