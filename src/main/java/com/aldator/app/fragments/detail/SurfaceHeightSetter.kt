/*
 * Sets both heights of a VideoPlayerUi's surface view to one fixed value; any other argument type
 * makes the cast throw.
 */
package com.aldator.app.fragments.detail

import com.aldator.app.player.ui.VideoPlayerUi
import java.util.function.Consumer

class SurfaceHeightSetter(val height: Int) : Consumer<Any?> {
    override fun accept(ui: Any?) {
        val videoPlayerUi = ui as VideoPlayerUi
        videoPlayerUi.binding.surfaceView.setHeights(height, height)
    }
}
