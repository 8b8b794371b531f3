package com.aldator.app.fragments.detail

import com.aldator.app.player.ui.VideoPlayerUi
import java.util.function.Consumer

/**
 * Receives the player UI and gives the surface view one stored height for both arguments.
 */
class VideoDetailFragmentLambda10(val height: Int) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val videoPlayerUi = `object` as VideoPlayerUi
        val height = this.height
        videoPlayerUi.binding.surfaceView.setHeights(height, height)
    }
}
