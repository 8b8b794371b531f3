package com.aldator.app.download.ui.player

import com.aldator.app.base.BaseActivity
import com.aldator.app.download.ui.videos.Video

/** Plays the chosen video of the Videos tab. */
class VideoPlayerActivity : BaseActivity() {
    companion object {
        @JvmField
        var playerList: ArrayList<Video> = ArrayList()
        @JvmField
        var position: Int = 0
    }
}
