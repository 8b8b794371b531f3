/*
 * Maps one YouTube short-video JSON entry to the stream-item interface. It reads only the title,
 * URL, view count, short-form flag and thumbnail from that entry; uploader, dates, duration and
 * description come back as null, -1 or empty. The view count is tried from three places in turn,
 * each failure swallowed, giving -1 when none yields a number. Short-form detection checks the
 * page type, then the endpoint, then a time-status overlay. Failures for the name and URL raise
 * ParsingException.
 */
package com.aldator.app.fragments.channel.shorts;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.localization.DateWrapper;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory;
import org.schabi.newpipe.extractor.stream.StreamInfoItemExtractor;
import org.schabi.newpipe.extractor.stream.StreamType;
import org.schabi.newpipe.extractor.utils.Parser;
import org.schabi.newpipe.extractor.utils.Utils;

public final class YouTubeShortInfoItemExtractor implements StreamInfoItemExtractor {
    /**
     * The raw entry; every getter reads it again on each call, and nothing is cached.
     */
    public final JsonObject videoInfo;

    public YouTubeShortInfoItemExtractor(JsonObject jsonObject) {
        this.videoInfo = jsonObject;
    }

    @Override
    public String getName() throws ParsingException {
        // A null or empty content string is refused with the ParsingException below.
        final String name = this.videoInfo.getObject("overlayMetadata").getObject("primaryText").getString("content", null);
        if (Utils.isNullOrEmpty(name)) {
            throw new ParsingException("Could not get name");
        }
        return name;
    }

    @Override
    public String getUrl() throws ParsingException {
        try {
            // The video id sits under onTap.innertubeCommand.reelWatchEndpoint; any failure while
            // building the URL is wrapped together with its cause.
            return YoutubeStreamLinkHandlerFactory.getInstance().getUrl(this.videoInfo.getObject("onTap").getObject("innertubeCommand").getObject("reelWatchEndpoint").getString("videoId", null));
        } catch (Exception e) {
            throw new ParsingException("Could not get url", e);
        }
    }

    @Override
    public String getUploaderName() {
        return null;
    }

    @Override
    public String getUploaderUrl() {
        return null;
    }

    @Override
    public String getTextualUploadDate() {
        return null;
    }

    @Override
    public DateWrapper getUploadDate() {
        return null;
    }

    @Override
    public long getViewCount() {
        // First source: the overlay's secondary text.
        final String viewCountText = this.videoInfo.getObject("overlayMetadata").getObject("secondaryText").getString("content", null);
        if (!Utils.isNullOrEmpty(viewCountText)) {
            try {
                // These phrases are checked before digit parsing. "no views" gives 0 and
                // "recommended" gives -1. Abbreviated counts such as "2.1M views" are expanded.
                // Text with no digits throws, which falls through to the next source.
                if (viewCountText.toLowerCase().contains("no views")) {
                    return 0L;
                }
                if (viewCountText.toLowerCase().contains("recommended")) {
                    return -1L;
                }
                return Utils.mixedNumberWordToLong(viewCountText);
            } catch (Exception ignored) { /* This is ok */ }
        }

        try {
            // Second source: the count at the end of the accessibility label, e.g. "... 1,234
            // views" matches "1,234" and gives 1234; a missing label becomes an empty string,
            // finds no match, and the exception is swallowed.
            return Long.parseLong(Utils.removeNonDigitCharacters(Parser.matchGroup1("([\\d,]+) views$", this.videoInfo.getObject("title").getObject("accessibility").getObject("accessibilityData").getString("label", ""))));
        } catch (Exception ignored) { /* This is ok */ }

        try {
            // Third source: videoInfo is checked before shortViewCountText, and only the first
            // run's text of whichever key is present is parsed.
            if (this.videoInfo.containsKey("videoInfo")) {
                return Utils.mixedNumberWordToLong(this.videoInfo.getObject("videoInfo").getArray("runs").getObject(0).getString("text", null));
            }
            if (this.videoInfo.containsKey("shortViewCountText")) {
                return Utils.mixedNumberWordToLong(this.videoInfo.getObject("shortViewCountText").getArray("runs").getObject(0).getString("text", null));
            }
        } catch (Exception ignored) { /* This is ok */ }

        // Reached only when every source is missing or fails.
        return -1L;
    }

    @Override
    public long getDuration() {
        // Duration is not read from this entry.
        return -1L;
    }

    @Override
    public boolean isUploaderVerified() {
        return false;
    }

    @Override
    public boolean isShortFormContent() throws ParsingException {
        try {
            final String webPageType = videoInfo.getObject("navigationEndpoint").getObject("commandMetadata").getObject("webCommandMetadata").getString("webPageType", null);
            // Each later check runs only while shortForm is still false.
            boolean shortForm = !Utils.isNullOrEmpty(webPageType) && webPageType.equals("WEB_PAGE_TYPE_SHORTS");
            if (!shortForm) {
                shortForm = this.videoInfo.getObject("navigationEndpoint").containsKey("reelWatchEndpoint");
            }
            if (!shortForm) {
                // Takes the first JSON object in thumbnailOverlays that has a time-status
                // renderer, or null if none has one.
                final JsonObject overlay = videoInfo.getArray("thumbnailOverlays").stream().filter(JsonObject.class::isInstance).map(JsonObject.class::cast).filter(o -> o.has("thumbnailOverlayTimeStatusRenderer")).map(o -> o.getObject("thumbnailOverlayTimeStatusRenderer")).findFirst().orElse(null);
                if (!Utils.isNullOrEmpty(overlay)) {
                    // Either a SHORTS style in any letter case or an icon type containing "shorts"
                    // marks the item as short-form.
                    shortForm = overlay.getString("style", "").equalsIgnoreCase("SHORTS")
                            || overlay.getObject("icon").getString("iconType", "").toLowerCase().contains("shorts");
                }
            }
            return shortForm;
        } catch (Exception e) {
            // Only an exception raised in these checks makes this method throw; when no marker is
            // found it simply returns false.
            throw new ParsingException("Could not determine if this is short-form content", e);
        }
    }

    @Override
    public boolean isAd() {
        return false;
    }

    @Override
    public String getShortDescription() {
        return null;
    }

    @Override
    public StreamType getStreamType() {
        // Every item is reported as a plain video stream.
        return StreamType.VIDEO_STREAM;
    }

    @Override
    public List<Image> getThumbnails() {
        JsonObject thumbnail = this.videoInfo.getObject("thumbnail");
        JsonArray sources = thumbnail.getArray("sources");
        if (!sources.isEmpty()) {
            // Only the first source is used, with width and height -1 and an unknown resolution;
            // with no sources the result is an empty list.
            return Collections.singletonList(new Image(((JsonObject) sources.get(0)).getString("url", null), -1, -1, Image.ResolutionLevel.UNKNOWN));
        }
        return Collections.emptyList();
    }

    @Override
    public List<Image> getUploaderAvatars() {
        return Collections.emptyList();
    }
}
