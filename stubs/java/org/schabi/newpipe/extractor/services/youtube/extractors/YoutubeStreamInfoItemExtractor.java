// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.localization.DateWrapper;
import org.schabi.newpipe.extractor.localization.TimeAgoParser;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeChannelLinkHandlerFactory;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory;
import org.schabi.newpipe.extractor.stream.StreamInfoItemExtractor;
import org.schabi.newpipe.extractor.stream.StreamType;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

import java.util.List;

/**
 * Reads one video renderer: videoRenderer, gridVideoRenderer, compactVideoRenderer,
 * playlistVideoRenderer or videoWithContextRenderer (the object inside the key is given).
 */
public class YoutubeStreamInfoItemExtractor implements StreamInfoItemExtractor {
    protected final JsonObject videoInfo;
    protected final TimeAgoParser timeAgoParser;

    public YoutubeStreamInfoItemExtractor(final JsonObject videoInfo,
                                          final TimeAgoParser timeAgoParser) {
        // A null renderer becomes an empty object in this stub, so getName and getUrl later throw
        // ParsingException; the library's extractor stores the argument as given.
        this.videoInfo = videoInfo == null ? new JsonObject() : videoInfo;
        this.timeAgoParser = timeAgoParser;
    }

    @Override
    public String getName() throws ParsingException {
        String name = YoutubeParsingHelper.getTextFromObject(videoInfo.getObject("title"));
        if (Utils.isNullOrEmpty(name)) {
            name = YoutubeParsingHelper.getTextFromObject(videoInfo.getObject("headline"));
        }
        if (Utils.isNullOrEmpty(name)) {
            throw new ParsingException("Could not get name");
        }
        return name;
    }

    @Override
    public String getUrl() throws ParsingException {
        final String videoId = videoInfo.getString("videoId");
        if (Utils.isNullOrEmpty(videoId)) {
            throw new ParsingException("Could not get url");
        }
        return YoutubeStreamLinkHandlerFactory.getInstance().getUrl(videoId);
    }

    @Override
    public List<Image> getThumbnails() {
        return YoutubeParsingHelper.getImagesFromThumbnailsArray(
                JsonUtils.getArray(videoInfo, "thumbnail.thumbnails"));
    }

    @Override
    public StreamType getStreamType() {
        return isLive() ? StreamType.LIVE_STREAM : StreamType.VIDEO_STREAM;
    }

    @Override
    public boolean isAd() {
        return hasBadge(videoInfo.getArray("badges"), "BADGE_STYLE_TYPE_AD");
    }

    @Override
    public long getDuration() throws ParsingException {
        if (isLive()) {
            return -1;
        }
        String text = YoutubeParsingHelper.getTextFromObject(videoInfo.getObject("lengthText"));
        if (Utils.isNullOrEmpty(text)) {
            final String seconds = videoInfo.getString("lengthSeconds");
            if (!Utils.isNullOrEmpty(seconds)) {
                return Long.parseLong(seconds);
            }
            text = YoutubeParsingHelper.getTextFromObject(JsonUtils.getObject(timeStatusOverlay(), "text"));
        }
        if (Utils.isNullOrEmpty(text)) {
            // With no length text, seconds or overlay, this stub gives -1; the library's extractor
            // gives -1 only for a premiere and otherwise throws a ParsingException.
            return -1;
        }
        long total = 0;
        for (final String part : text.trim().split(":")) {
            try {
                total = total * 60 + Long.parseLong(part.trim());
            } catch (final NumberFormatException e) {
                throw new ParsingException("Could not get duration from \"" + text + "\"", e);
            }
        }
        return total;
    }

    @Override
    public long getViewCount() throws ParsingException {
        String text = YoutubeParsingHelper.getTextFromObject(videoInfo.getObject("viewCountText"));
        if (Utils.isNullOrEmpty(text)) {
            text = YoutubeParsingHelper.getTextFromObject(videoInfo.getObject("shortViewCountText"));
        }
        if (Utils.isNullOrEmpty(text)) {
            text = JsonUtils.getString(videoInfo, "videoInfo.runs.0.text");
        }
        if (Utils.isNullOrEmpty(text)) {
            return -1;
        }
        if (text.toLowerCase().contains("no views")) {
            return 0;
        }
        return Utils.mixedNumberWordToLong(text.replace(",", ""));
    }

    @Override
    public String getUploaderName() {
        return JsonUtils.getString(byline(), "text");
    }

    @Override
    public String getUploaderUrl() {
        final String id = JsonUtils.getString(byline(), "navigationEndpoint.browseEndpoint.browseId");
        return id == null ? null : YoutubeChannelLinkHandlerFactory.getInstance().getUrl(id, "", List.of());
    }

    @Override
    public List<Image> getUploaderAvatars() {
        JsonArray thumbs = JsonUtils.getArray(videoInfo,
                "channelThumbnailSupportedRenderers.channelThumbnailWithLinkRenderer.thumbnail.thumbnails");
        if (thumbs == null) {
            thumbs = JsonUtils.getArray(videoInfo,
                    "channelThumbnail.channelThumbnailWithLinkRenderer.thumbnail.thumbnails");
        }
        if (thumbs == null) {
            thumbs = JsonUtils.getArray(videoInfo, "channelThumbnail.thumbnails");
        }
        return YoutubeParsingHelper.getImagesFromThumbnailsArray(thumbs);
    }

    @Override
    public boolean isUploaderVerified() {
        return YoutubeParsingHelper.isVerified(videoInfo.getArray("ownerBadges"));
    }

    @Override
    public String getTextualUploadDate() {
        final String text = YoutubeParsingHelper.getTextFromObject(videoInfo.getObject("publishedTimeText"));
        return text != null ? text : JsonUtils.getString(videoInfo, "videoInfo.runs.2.text");
    }

    @Override
    public DateWrapper getUploadDate() throws ParsingException {
        // Live items are not checked in this stub, unlike the library's extractor, which returns
        // null for a live stream and uses a premiere's start time instead of the text.
        final String text = getTextualUploadDate();
        if (Utils.isNullOrEmpty(text) || timeAgoParser == null) {
            return null;
        }
        return timeAgoParser.parse(text);
    }

    @Override
    public String getShortDescription() {
        final String snippet = YoutubeParsingHelper.getTextFromObject(
                JsonUtils.getObject(videoInfo, "detailedMetadataSnippets.0.snippetText"));
        return snippet != null ? snippet
                : YoutubeParsingHelper.getTextFromObject(videoInfo.getObject("descriptionSnippet"));
    }

    @Override
    public boolean isShortFormContent() {
        return JsonUtils.getObject(videoInfo, "navigationEndpoint.reelWatchEndpoint") != null
                || "WEB_PAGE_TYPE_SHORTS".equals(JsonUtils.getString(videoInfo,
                "navigationEndpoint.commandMetadata.webCommandMetadata.webPageType"));
    }

    private boolean isLive() {
        return hasBadge(videoInfo.getArray("badges"), "BADGE_STYLE_TYPE_LIVE_NOW")
                || "LIVE".equals(JsonUtils.getString(timeStatusOverlay(), "style"));
    }

    private JsonObject timeStatusOverlay() {
        for (final Object o : JsonUtils.getArrayOrEmpty(videoInfo, "thumbnailOverlays")) {
            final JsonObject overlay = JsonUtils.getObject(o, "thumbnailOverlayTimeStatusRenderer");
            if (overlay != null) {
                return overlay;
            }
        }
        return null;
    }

    private JsonObject byline() {
        for (final String key : new String[]{"ownerText", "longBylineText", "shortBylineText"}) {
            final JsonObject run = JsonUtils.getObject(videoInfo, key + ".runs.0");
            if (run != null) {
                return run;
            }
        }
        return null;
    }

    private static boolean hasBadge(final JsonArray badges, final String style) {
        for (final Object o : badges == null ? new JsonArray() : badges) {
            if (style.equals(JsonUtils.getString(o, "metadataBadgeRenderer.style"))) {
                return true;
            }
        }
        return false;
    }
}
