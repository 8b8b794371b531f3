/*
 * Plays local audio. Callers fill the static playerList and position before starting it; onCreate
 * turns every song's URI into a media item, starts at position from 0 ms and plays. The title and
 * artist shown follow the current item through a listener, and onDestroy releases the player.
 */
package com.aldator.app.download.ui.player

import android.os.Bundle
import com.aldator.app.R
import com.aldator.app.base.BaseActivity
import com.aldator.app.download.ui.songs.Song
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView

/** Plays the chosen song of the Songs tab, then the songs after it. */
class MusicPlayerActivity : BaseActivity() {
    /**
     * Built in onCreate and released in onDestroy.
     */
    lateinit var player: ExoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_player)
        player = ExoPlayer.Builder(this).build()
        findViewById<StyledPlayerView>(R.id.player_view).player = player
        player.addListener(object : Player.Listener {
            // Updates title and artist whenever playback moves to another song.
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = showTitle()
        })
        // Items keep playerList's order, so a player index is also a playerList index; 0 is the
        // start offset in milliseconds.
        player.setMediaItems(playerList.map { MediaItem.fromUri(it.uri) }, position, 0)
        player.prepare()
        player.play()
        showTitle()
    }

    private fun showTitle() {
        // Correct only while playerList still matches the loaded items, so it must not be swapped
        // during playback.
        val song = playerList[player.currentMediaItemIndex]
        title = song.title
        supportActionBar?.subtitle = song.artistName
    }

    override fun onDestroy() {
        // Releases the codecs and decoders the player holds before the activity goes.
        player.release()
        super.onDestroy()
    }

    /**
     * Static, so they survive between launches and must be set before each start.
     */
    companion object {
        @JvmField
        var playerList: ArrayList<Song> = ArrayList()
        @JvmField
        var position: Int = 0
    }
}
