// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonBuilder;
import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.services.youtube.PoTokenProvider;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeChannelLinkHandlerFactory;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Description;
import org.schabi.newpipe.extractor.stream.StreamExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;
import org.schabi.newpipe.extractor.stream.StreamType;
import org.schabi.newpipe.extractor.stream.VideoStream;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a video through two requests: "player" (details, playability) and "next" (owner, related
 * videos).
 */
public class YoutubeStreamExtractor extends StreamExtractor {
    private static PoTokenProvider poTokenProvider;

    private JsonObject playerResponse;
    private JsonObject nextResponse;

    public YoutubeStreamExtractor(final StreamingService service, final LinkHandler linkHandler) {
        super(service, linkHandler);
    }

    public static void setPoTokenProvider(final PoTokenProvider provider) {
        poTokenProvider = provider;
    }

    @Override
    public void onFetchPage(final Downloader downloader) throws ExtractionException {
        final String videoId = getId();
        final JsonBuilder<JsonObject> player = YoutubeParsingHelper.prepareDesktopJsonBuilder(
                getExtractorLocalization(), getExtractorContentCountry())
                .value("videoId", videoId).value("contentCheckOk", true).value("racyCheckOk", true);
        final String poToken = poTokenProvider == null ? null : poTokenProvider.getWebClientPoToken(videoId);
        if (poToken != null) {
            player.object("serviceIntegrityDimensions").value("poToken", poToken).end();
        }
        playerResponse = YoutubeParsingHelper.getJsonPostResponse("player",
                YoutubeParsingHelper.toBody(player), getExtractorLocalization());
        nextResponse = YoutubeParsingHelper.getJsonPostResponse("next",
                YoutubeParsingHelper.toBody(YoutubeParsingHelper.prepareDesktopJsonBuilder(
                        getExtractorLocalization(), getExtractorContentCountry())
                        .value("videoId", videoId).value("contentCheckOk", true)
                        .value("racyCheckOk", true)), getExtractorLocalization());
    }

    @Override
    public String getErrorMessage() {
        final String status = JsonUtils.getString(playerResponse, "playabilityStatus.status");
        if (status == null && details() == null) {
            return "The video is not available";
        }
        if (status == null || status.equals("OK")) {
            return null;
        }
        final String reason = JsonUtils.getString(playerResponse, "playabilityStatus.reason");
        return Utils.isNullOrEmpty(reason) ? status : reason;
    }

    @Override
    public String getName() throws ParsingException {
        assertPageFetched();
        String name = JsonUtils.getString(details(), "title");
        if (Utils.isNullOrEmpty(name)) {
            name = YoutubeParsingHelper.getTextFromObject(JsonUtils.getObject(primaryInfo(), "title"));
        }
        if (Utils.isNullOrEmpty(name)) {
            throw new ParsingException("Could not get name");
        }
        return name;
    }

    @Override
    public StreamType getStreamType() {
        final JsonObject details = details();
        return details != null && details.getBoolean("isLive") ? StreamType.LIVE_STREAM
                : StreamType.VIDEO_STREAM;
    }

    @Override
    public List<Image> getThumbnails() {
        return YoutubeParsingHelper.getImagesFromThumbnailsArray(
                JsonUtils.getArray(details(), "thumbnail.thumbnails"));
    }

    @Override
    public long getLength() throws ParsingException {
        final String seconds = JsonUtils.getString(details(), "lengthSeconds");
        try {
            return seconds == null ? 0 : Long.parseLong(seconds);
        } catch (final NumberFormatException e) {
            throw new ParsingException("Could not get length", e);
        }
    }

    @Override
    public long getViewCount() throws ParsingException {
        String views = JsonUtils.getString(details(), "viewCount");
        if (views == null) {
            views = YoutubeParsingHelper.getTextFromObject(JsonUtils.getObject(primaryInfo(),
                    "viewCount.videoViewCountRenderer.viewCount"));
        }
        final String digits = views == null ? "" : Utils.removeNonDigitCharacters(views);
        return digits.isEmpty() ? -1 : Long.parseLong(digits);
    }

    @Override
    public Description getDescription() {
        return new Description(JsonUtils.getString(details(), "shortDescription"));
    }

    @Override
    public String getUploaderName() {
        final String author = JsonUtils.getString(details(), "author");
        return author != null ? author
                : YoutubeParsingHelper.getTextFromObject(JsonUtils.getObject(owner(), "title"));
    }

    @Override
    public String getUploaderUrl() {
        String id = JsonUtils.getString(details(), "channelId");
        if (id == null) {
            id = JsonUtils.getString(owner(), "navigationEndpoint.browseEndpoint.browseId");
        }
        return id == null ? "" : YoutubeChannelLinkHandlerFactory.getInstance().getUrl(id, "", List.of());
    }

    @Override
    public List<Image> getUploaderAvatars() {
        return YoutubeParsingHelper.getImagesFromThumbnailsArray(
                JsonUtils.getArray(owner(), "thumbnail.thumbnails"));
    }

    @Override
    public long getUploaderSubscriberCount() throws ParsingException {
        final String text = YoutubeParsingHelper.getTextFromObject(
                JsonUtils.getObject(owner(), "subscriberCountText"));
        return Utils.isNullOrEmpty(text) ? -1 : Utils.mixedNumberWordToLong(text.replace(",", ""));
    }

    @Override
    public List<InfoItem> getRelatedItems() {
        final StreamInfoItemsCollector collector = new StreamInfoItemsCollector(getServiceId(), null, 0);
        YoutubeParsingHelper.collectItems(collector, JsonUtils.getArray(nextResponse,
                "contents.twoColumnWatchNextResults.secondaryResults.secondaryResults.results"),
                getTimeAgoParser());
        return collector.getItems();
    }

    /** streamingData.formats: progressive streams with picture and sound. */
    @Override
    public List<VideoStream> getVideoStreams() {
        final List<VideoStream> streams = new ArrayList<>();
        for (final Object o : JsonUtils.getArrayOrEmpty(playerResponse, "streamingData.formats")) {
            final JsonObject f = (JsonObject) o;
            final String mime = f.getString("mimeType", "");
            final MediaFormat format = MediaFormat.fromMimeType(mime);
            // Only formats with a plain "url" field are kept here. The extractor library's class
            // also reads formats whose address comes in a signature cipher and builds the playable
            // URL from it, so those streams are missing from this stub.
            if (mime.startsWith("video/") && format != null && f.getString("url") != null) {
                streams.add(new VideoStream(f.getString("url"), format,
                        f.getString("qualityLabel", f.getInt("height") + "p"), false));
            }
        }
        return streams;
    }

    /** streamingData.adaptiveFormats with an audio MIME type. */
    @Override
    public List<AudioStream> getAudioStreams() {
        final List<AudioStream> streams = new ArrayList<>();
        for (final Object o : JsonUtils.getArrayOrEmpty(playerResponse, "streamingData.adaptiveFormats")) {
            final JsonObject f = (JsonObject) o;
            final String mime = f.getString("mimeType", "");
            final MediaFormat format = MediaFormat.fromMimeType(mime);
            // As with the progressive formats, adaptive audio entries without a direct "url" are
            // dropped in this stub. The extractor library's class also rebuilds URLs for ciphered
            // audio formats.
            if (mime.startsWith("audio/") && format != null && f.getString("url") != null) {
                final int bitrate = f.getInt("averageBitrate", f.getInt("bitrate", -1000));
                streams.add(new AudioStream(f.getString("url"), format,
                        bitrate < 0 ? -1 : Math.round(bitrate / 1000f)));
            }
        }
        return streams;
    }

    @Override
    public String getHlsUrl() {
        final String url = JsonUtils.getString(playerResponse, "streamingData.hlsManifestUrl");
        return url == null ? "" : url;
    }

    private JsonObject details() {
        return JsonUtils.getObject(playerResponse, "videoDetails");
    }

    private JsonObject watchSection(final String key) {
        for (final Object o : JsonUtils.getArrayOrEmpty(nextResponse,
                "contents.twoColumnWatchNextResults.results.results.contents")) {
            final JsonObject section = JsonUtils.getObject(o, key);
            if (section != null) {
                return section;
            }
        }
        return null;
    }

    private JsonObject primaryInfo() {
        return watchSection("videoPrimaryInfoRenderer");
    }

    private JsonObject owner() {
        return JsonUtils.getObject(watchSection("videoSecondaryInfoRenderer"), "owner.videoOwnerRenderer");
    }
}
