package com.aldator.app.download.ui.player

import com.aldator.app.base.BaseActivity
import com.aldator.app.download.ui.songs.Song

/** Plays the chosen song of the Songs tab. */
class MusicPlayerActivity : BaseActivity() {
    companion object {
        @JvmField
        var playerList: ArrayList<Song> = ArrayList()
        @JvmField
        var position: Int = 0
    }
}
