/*
 * Plays local video files. Callers set the static playerList and position first; onCreate turns
 * each video's path into a file URI, loads every item starting at position from 0 ms and plays. A
 * listener keeps the title on the current video, and onDestroy releases the player.
 */
package com.aldator.app.download.ui.player

import android.net.Uri
import android.os.Bundle
import com.aldator.app.R
import com.aldator.app.base.BaseActivity
import com.aldator.app.download.ui.videos.Video
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.io.File

/** Plays the chosen video of the Videos tab, then the videos after it. */
class VideoPlayerActivity : BaseActivity() {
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
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Player indexes match playerList because the items were built from it in the same
                // order.
                title = playerList[player.currentMediaItemIndex].title
            }
        })
        // Each Video's path becomes a file URI; 0 is the start offset in milliseconds.
        player.setMediaItems(playerList.map { MediaItem.fromUri(Uri.fromFile(File(it.path))) }, position, 0)
        player.prepare()
        player.play()
        // Shows the starting video's title right away.
        title = playerList[position].title
    }

    override fun onDestroy() {
        // Frees the player's resources before the activity goes.
        player.release()
        super.onDestroy()
    }

    /**
     * Static, so callers must refill them before each launch.
     */
    companion object {
        @JvmField
        var playerList: ArrayList<Video> = ArrayList()
        @JvmField
        var position: Int = 0
    }
}
