// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.channel;

import org.schabi.newpipe.extractor.Extractor;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

import java.util.List;

/** Reads a channel's page: its details. */
public abstract class ChannelExtractor extends Extractor {
    protected ChannelExtractor(final StreamingService service, final ListLinkHandler linkHandler) {
        super(service, linkHandler);
    }

    public abstract List<Image> getAvatars() throws ParsingException;

    public abstract List<Image> getBanners() throws ParsingException;

    /** -1 when unknown. */
    public abstract long getSubscriberCount() throws ParsingException;
}
