/*
 * Loads avatars and thumbnails into image views through Glide, caching every resource on disk. A
 * null source shows the placeholder drawable, and so does a failed load. The loaders that take a
 * list of images first reduce it to one URL with choosePreferredImage.
 */
package com.aldator.app.util

import android.content.Context
import android.widget.ImageView
import com.aldator.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import org.schabi.newpipe.extractor.Image

object ImageUtils {
    @JvmStatic
    fun loadAvatar(context: Context, view: ImageView, images: List<Image>) {
        Glide.with(context)
            .load(choosePreferredImage(images))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.placeholder_person)
            .fallback(R.drawable.placeholder_person)
            .into(view)
    }

    @JvmStatic
    fun loadAvatar(context: Context, view: ImageView, url: String?) {
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.placeholder_person)
            .fallback(R.drawable.placeholder_person)
            .into(view)
    }

    @JvmStatic
    fun loadThumbnail(context: Context, view: ImageView, images: List<Image>) {
        // Unlike the avatar loaders, thumbnails cross-fade in and fall back to the preview
        // drawable.
        Glide.with(context)
            .load(choosePreferredImage(images))
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.preview)
            .fallback(R.drawable.preview)
            .into(view)
    }

    @JvmStatic
    fun choosePreferredImage(images: List<Image>): String? {
        // Ratio of the first image whose width and height are both known, else 1.0. A first image
        // of 120x90 gives 1.333.
        val defaultRatio = images.stream()
            .filter { it.width != Image.WIDTH_UNKNOWN && it.height != Image.HEIGHT_UNKNOWN }
            .mapToDouble { it.width.toDouble() / it.height }.findFirst().orElse(1.0)
        // The smallest height wins, then the lower resolution level, then the ratio nearest
        // defaultRatio. Of 120x90 and 320x180, 120x90 is chosen. An empty list gives null, which
        // the loaders show as their fallback.
        return images.stream().min(
            Comparator.comparingInt<Image> { it.height }
                .thenComparing<Image.ResolutionLevel> { it.estimatedResolutionLevel }
                .thenComparingDouble { Math.abs(it.width.toDouble() / it.height - defaultRatio) })
            .map { it.url }.orElse(null)
    }
}
