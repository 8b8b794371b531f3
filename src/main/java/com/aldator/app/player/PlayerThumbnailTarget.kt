/*
 * Glide target that passes each loaded thumbnail to the Player as a Bitmap, and passes null when
 * the load is cleared.
 */
package com.aldator.app.player

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class PlayerThumbnailTarget(private val player: Player) : CustomTarget<Any>() {
    override fun onResourceReady(bitmap: Any, transition: Transition<in Any>?) {
       player.onThumbnailLoaded(bitmap as Bitmap)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        player.onThumbnailLoaded(null)
    }
}
