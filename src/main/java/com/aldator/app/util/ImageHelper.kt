/*
 * Loads a URL through the shared Coil loader and turns the resulting drawable into a Bitmap at the
 * drawable's intrinsic size. A bitmap drawable is reused or rescaled, and any other drawable is
 * painted onto a new canvas.
 */
package com.aldator.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.ImageRequest

object ImageHelper {
    /**
     * Must be assigned before getImage runs, or reading this lateinit property throws.
     */
    lateinit var imageLoader: ImageLoader

    suspend fun getImage(ctx: Context, url: String): Bitmap? {
        val request = ImageRequest.Builder(ctx)
            .data(url)
            .build()

        // A null drawable, for example from a failed request, ends in the null return below.
        val image = imageLoader.execute(request).drawable

        if (image != null) {
            val width = image.intrinsicWidth
            val height = image.intrinsicHeight
            val bitmap =
                if (image is BitmapDrawable && image.bitmap == null) {
                    null
                } else if (image !is BitmapDrawable) {
                    val bounds = image.getBounds()
                    val left = bounds.left
                    val top = bounds.top
                    val right = bounds.right
                    val bottom = bounds.bottom
                    // createBitmap rejects sizes of zero or less, which is what a drawable without
                    // an intrinsic size reports.
                    val canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    // The old bounds are saved above and put back after drawing, so the drawable's
                    // layout elsewhere is unchanged.
                    image.setBounds(0, 0, width, height)
                    val canvas = Canvas(canvasBitmap)
                    image.draw(canvas)
                    image.setBounds(left, top, right, bottom)
                    canvasBitmap
                } else {
                    require(!(image.bitmap == null)) { "bitmap is null" }
                    // The bitmap is reused when its size matches, else filtered to fit. For
                    // example, a 200x100 bitmap reporting 100x50 becomes 100x50.
                    if (width == image.bitmap.width && height == image.bitmap.height) {
                        image.bitmap
                    } else {
                        Bitmap.createScaledBitmap(
                            image.bitmap,
                            width,
                            height,
                            true
                        )
                    }
                }
            return bitmap
        }
        return null
    }
}
