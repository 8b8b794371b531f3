package com.aldator.app.util

import org.schabi.newpipe.extractor.Image

object ImageUtils {
    @JvmStatic
    fun choosePreferredImage(images: List<Image>): String? {
        // The ratio comes from the first image that passes the filter. It falls back to 1.0
        // when none passes or the list is empty.
        val defaultRatio = images.stream()
            .filter { it.width != Image.WIDTH_UNKNOWN && it.height != Image.HEIGHT_UNKNOWN }
            .mapToDouble { it.width.toDouble() / it.height }.findFirst().orElse(1.0)
        // Picks the smallest image under the comparator chain. An empty list gives null, and
        // Glide then shows the fallback drawable.
        return images.stream().min(
            Comparator.comparingInt<Image> { it.height }
                .thenComparing<Image.ResolutionLevel> { it.estimatedResolutionLevel }
                .thenComparingDouble { Math.abs(it.width.toDouble() / it.height - defaultRatio) })
            .map { it.url }.orElse(null)
    }
}
