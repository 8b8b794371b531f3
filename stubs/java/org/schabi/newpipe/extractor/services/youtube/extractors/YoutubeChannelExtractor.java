// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.channel.ChannelExtractor;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

import java.util.List;

/** Reads a channel through "browse" with its UC… id. */
public class YoutubeChannelExtractor extends ChannelExtractor {
    private JsonObject response;

    public YoutubeChannelExtractor(final StreamingService service, final ListLinkHandler linkHandler) {
        super(service, linkHandler);
    }

    @Override
    public void onFetchPage(final Downloader downloader) throws ExtractionException {
        // getId() goes straight in as the browseId, so a handle or custom channel URL is not first
        // resolved to a UC… id, as the library's extractor does before browsing.
        response = YoutubeParsingHelper.getJsonPostResponse("browse", YoutubeParsingHelper.toBody(
                YoutubeParsingHelper.prepareDesktopJsonBuilder(getExtractorLocalization(),
                        getExtractorContentCountry()).value("browseId", getId())),
                getExtractorLocalization());
        YoutubeHelpers.checkAlerts(response);
        if (metadata() == null) {
            throw new ContentNotAvailableException("This channel does not exist");
        }
    }

    private JsonObject metadata() {
        return JsonUtils.getObject(response, "metadata.channelMetadataRenderer");
    }

    private JsonObject header() {
        return JsonUtils.getObject(response, "header.c4TabbedHeaderRenderer");
    }

    @Override
    public String getName() throws ParsingException {
        assertPageFetched();
        String name = JsonUtils.getString(metadata(), "title");
        if (Utils.isNullOrEmpty(name)) {
            name = YoutubeParsingHelper.getTextAtKey(header(), "title");
        }
        if (Utils.isNullOrEmpty(name)) {
            throw new ParsingException("Could not get channel name");
        }
        return name;
    }

    /**
     * These getters skip assertPageFetched, which the library's channel extractor calls before
     * reading the response.
     */
    @Override
    public List<Image> getAvatars() {
        List<Image> avatars = YoutubeParsingHelper.getImagesFromThumbnailsArray(
                JsonUtils.getArray(header(), "avatar.thumbnails"));
        if (avatars.isEmpty()) {
            avatars = YoutubeParsingHelper.getImagesFromThumbnailsArray(
                    JsonUtils.getArray(metadata(), "avatar.thumbnails"));
        }
        return avatars;
    }

    @Override
    public List<Image> getBanners() {
        return YoutubeParsingHelper.getImagesFromThumbnailsArray(
                JsonUtils.getArray(header(), "banner.thumbnails"));
    }

    @Override
    public long getSubscriberCount() throws ParsingException {
        final String text = YoutubeParsingHelper.getTextFromObject(
                JsonUtils.getObject(header(), "subscriberCountText"));
        return Utils.isNullOrEmpty(text) ? -1 : Utils.mixedNumberWordToLong(text.replace(",", ""));
    }
}
