// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.channel.ChannelExtractor;
import org.schabi.newpipe.extractor.comments.CommentsExtractor;
import org.schabi.newpipe.extractor.kiosk.KioskList;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;
import org.schabi.newpipe.extractor.playlist.PlaylistExtractor;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamExtractor;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

/** One site: its link handler factories and the extractors built from their link handlers. */
public abstract class StreamingService {
    /** Read directly by project code. */
    public final int serviceId;

    protected StreamingService(final int serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public abstract LinkHandlerFactory getStreamLHFactory();

    public abstract ListLinkHandlerFactory getChannelLHFactory();

    public abstract ListLinkHandlerFactory getPlaylistLHFactory();

    public abstract SearchQueryHandlerFactory getSearchQHFactory();

    public abstract ListLinkHandlerFactory getCommentsLHFactory();

    public abstract StreamExtractor getStreamExtractor(LinkHandler linkHandler);

    public abstract ChannelExtractor getChannelExtractor(ListLinkHandler linkHandler);

    public abstract PlaylistExtractor getPlaylistExtractor(ListLinkHandler linkHandler);

    public abstract SearchExtractor getSearchExtractor(SearchQueryHandler queryHandler);

    public abstract CommentsExtractor getCommentsExtractor(ListLinkHandler linkHandler);

    public abstract SuggestionExtractor getSuggestionExtractor();

    public abstract KioskList getKioskList();

    /** What a link points to (kept in intents by the app). */
    public enum LinkType {
        NONE, STREAM, CHANNEL, PLAYLIST
    }
}
