// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.channel.ChannelInfoItemExtractor;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeChannelLinkHandlerFactory;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

import java.util.List;

/** Reads one channelRenderer or gridChannelRenderer. */
public class YoutubeChannelInfoItemExtractor implements ChannelInfoItemExtractor {
    private final JsonObject channelInfo;

    public YoutubeChannelInfoItemExtractor(final JsonObject channelInfo) {
        // A null argument becomes an empty object in this stub, whereas the library's extractor
        // stores what it is given.
        this.channelInfo = channelInfo == null ? new JsonObject() : channelInfo;
    }

    @Override
    public String getName() throws ParsingException {
        final String name = YoutubeParsingHelper.getTextFromObject(channelInfo.getObject("title"));
        if (Utils.isNullOrEmpty(name)) {
            throw new ParsingException("Could not get name");
        }
        return name;
    }

    @Override
    public String getUrl() throws ParsingException {
        final String id = channelInfo.getString("channelId");
        if (Utils.isNullOrEmpty(id)) {
            throw new ParsingException("Could not get url");
        }
        return YoutubeChannelLinkHandlerFactory.getInstance().getUrl(id, "", List.of());
    }

    @Override
    public List<Image> getThumbnails() {
        return YoutubeParsingHelper.getImagesFromThumbnailsArray(
                JsonUtils.getArray(channelInfo, "thumbnail.thumbnails"));
    }

    @Override
    public long getSubscriberCount() throws ParsingException {
        final String text = YoutubeParsingHelper.getTextFromObject(channelInfo.getObject("subscriberCountText"));
        return Utils.isNullOrEmpty(text) ? -1 : Utils.mixedNumberWordToLong(text.replace(",", ""));
    }
}
