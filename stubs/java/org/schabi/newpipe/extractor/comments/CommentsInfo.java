// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.comments;

import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.utils.ExtractorHelper;

/** The first page of a video's comments; later pages come from the comments extractor. */
public class CommentsInfo extends ListInfo<CommentsInfoItem> {
    private boolean commentsDisabled;
    private long commentsCount = -1;

    public CommentsInfo(final int serviceId, final ListLinkHandler linkHandler, final String name) {
        super(serviceId, linkHandler, name);
    }

    /** url is the video's URL. */
    @SuppressWarnings("unchecked")
    public static CommentsInfo getInfo(final StreamingService service, final String url)
            throws ExtractionException {
        final CommentsExtractor extractor =
                service.getCommentsExtractor(service.getCommentsLHFactory().fromUrl(url));
        extractor.fetchPage();
        // Unlike the library's CommentsInfo, which stores the extractor for fetching later pages,
        // this one does not keep it.
        final CommentsInfo info = new CommentsInfo(extractor.getServiceId(),
                (ListLinkHandler) extractor.linkHandler, extractor.getName());
        info.commentsDisabled = extractor.isCommentsDisabled();
        final InfoItemsPage<CommentsInfoItem> page = ExtractorHelper.getItemsPageOrLogError(info, extractor);
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        // A failed count stays -1 here, whereas the library adds the exception to the info's
        // errors.
        try {
            info.commentsCount = extractor.getCommentsCount();
        } catch (final Exception ignored) {
        }
        return info;
    }

    public boolean isCommentsDisabled() {
        return commentsDisabled;
    }

    public long getCommentsCount() {
        return commentsCount;
    }
}
