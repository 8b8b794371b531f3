// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.utils.ExtractorHelper;

/** A playlist's details and its first page of videos. */
public class PlaylistInfo extends ListInfo<StreamInfoItem> {
    private String uploaderName = "";
    private long streamCount = -1;

    public PlaylistInfo(final int serviceId, final ListLinkHandler linkHandler, final String name) {
        super(serviceId, linkHandler, name);
    }

    @SuppressWarnings("unchecked")
    public static PlaylistInfo getInfo(final StreamingService service, final String url)
            throws ExtractionException {
        final PlaylistExtractor extractor =
                service.getPlaylistExtractor(service.getPlaylistLHFactory().fromUrl(url));
        extractor.fetchPage();
        final PlaylistInfo info = new PlaylistInfo(extractor.getServiceId(),
                (ListLinkHandler) extractor.linkHandler, extractor.getName());
        // Failures reading the uploader name and the stream count are dropped silently here,
        // unlike the library's PlaylistInfo, which records each one on the info through addError.
        try {
            info.uploaderName = extractor.getUploaderName();
        } catch (final Exception ignored) {
        }
        try {
            info.streamCount = extractor.getStreamCount();
        } catch (final Exception ignored) {
        }
        final InfoItemsPage<StreamInfoItem> page = ExtractorHelper.getItemsPageOrLogError(info, extractor);
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public long getStreamCount() {
        return streamCount;
    }
}
