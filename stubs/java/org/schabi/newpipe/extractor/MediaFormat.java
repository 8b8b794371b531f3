// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor;

/** Container formats of media streams: a display name and a file suffix. */
public enum MediaFormat {
    MPEG_4("MPEG-4", "mp4"),
    WEBM("WebM", "webm"),
    M4A("m4a", "m4a"),
    WEBMA("WebM", "webm"),
    WEBMA_OPUS("WebM Opus", "webm");

    public final String name;
    public final String suffix;

    MediaFormat(final String name, final String suffix) {
        this.name = name;
        this.suffix = suffix;
    }

    /**
     * The format of a site MIME type such as {@code audio/webm; codecs="opus"}; null when unknown.
     */
    public static MediaFormat fromMimeType(final String mimeType) {
        if (mimeType == null) {
            return null;
        }
        final String type = mimeType.split(";")[0].trim();
        switch (type) {
            case "video/mp4": return MPEG_4;
            case "video/webm": return WEBM;
            case "audio/mp4": return M4A;
            case "audio/webm": return mimeType.contains("opus") ? WEBMA_OPUS : WEBMA;
            default: return null;
        }
    }
}
