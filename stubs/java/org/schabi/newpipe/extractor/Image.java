// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor;

import java.io.Serializable;

/** One image (thumbnail, avatar, banner) with its size when known (-1 when not). */
public final class Image implements Serializable {
    public static final int HEIGHT_UNKNOWN = -1;
    public static final int WIDTH_UNKNOWN = -1;

    private final String url;
    private final int height;
    private final int width;
    private final ResolutionLevel estimatedResolutionLevel;

    public Image(final String url, final int height, final int width,
                 final ResolutionLevel estimatedResolutionLevel) {
        this.url = url;
        this.height = height;
        this.width = width;
        this.estimatedResolutionLevel = estimatedResolutionLevel == null
                ? ResolutionLevel.UNKNOWN : estimatedResolutionLevel;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public ResolutionLevel getEstimatedResolutionLevel() {
        return estimatedResolutionLevel;
    }

    public enum ResolutionLevel {
        HIGH, MEDIUM, LOW, UNKNOWN;

        /** Up to 175 px is low, up to 720 px medium, above that high; unknown for &lt;= 0. */
        public static ResolutionLevel fromHeight(final int height) {
            if (height <= 0) {
                return UNKNOWN;
            }
            if (height <= 175) {
                return LOW;
            }
            return height <= 720 ? MEDIUM : HIGH;
        }
    }
}
