// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

import java.util.List;

/** The comments of a video are addressed by the video's link; the id is the video id. */
public final class YoutubeCommentsLinkHandlerFactory extends ListLinkHandlerFactory {
    private static final YoutubeCommentsLinkHandlerFactory INSTANCE = new YoutubeCommentsLinkHandlerFactory();

    private YoutubeCommentsLinkHandlerFactory() {
    }

    public static YoutubeCommentsLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public String getId(final String url) throws ParsingException {
        return YoutubeStreamLinkHandlerFactory.getInstance().getId(url);
    }

    @Override
    public String getUrl(final String id, final String sortFilter, final List<String> contentFilters) {
        return YoutubeStreamLinkHandlerFactory.getInstance().getUrl(id);
    }

    @Override
    public boolean onAcceptUrl(final String url) {
        return YoutubeStreamLinkHandlerFactory.getInstance().onAcceptUrl(url);
    }
}
