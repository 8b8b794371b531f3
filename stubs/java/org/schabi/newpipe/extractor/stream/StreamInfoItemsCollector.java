// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.InfoItemExtractor;
import org.schabi.newpipe.extractor.channel.ChannelInfoItem;
import org.schabi.newpipe.extractor.channel.ChannelInfoItemExtractor;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItemExtractor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Collects list entries. {@link #commit} takes any item extractor and builds the matching item:
 * stream, channel or playlist, so a list may mix them; the kind given to the constructor is not
 * used. A failure reading a required field (name, url) drops the entry; a failure on another field
 * leaves its default. Ads are dropped.
 */
public class StreamInfoItemsCollector {
    private final int serviceId;
    private final Comparator<InfoItem> comparator;
    private final List<InfoItem> items = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public StreamInfoItemsCollector(final int serviceId, final Comparator comparator,
                                    final int kind) {
        this.serviceId = serviceId;
        this.comparator = comparator;
    }

    public void commit(final InfoItemExtractor extractor) {
        try {
            final InfoItem item = extract(extractor);
            if (item != null) {
                items.add(item);
            }
        } catch (final Exception ignored) {
        }
    }

    /** Items in commit order, or sorted by the comparator when one was given. */
    public List<InfoItem> getItems() {
        final List<InfoItem> result = new ArrayList<>(items);
        if (comparator != null) {
            result.sort(comparator);
        }
        return result;
    }

    public void reset() {
        items.clear();
    }

    private InfoItem extract(final InfoItemExtractor e) throws ParsingException {
        if (e instanceof StreamInfoItemExtractor) {
            return extract((StreamInfoItemExtractor) e);
        } else if (e instanceof ChannelInfoItemExtractor) {
            return extractChannel((ChannelInfoItemExtractor) e);
        } else if (e instanceof PlaylistInfoItemExtractor) {
            return extractPlaylist((PlaylistInfoItemExtractor) e);
        }
        throw new IllegalArgumentException("Unknown item extractor " + e.getClass().getName());
    }

    /** The item of one stream entry (null for an ad); subclasses may return a richer item. */
    public StreamInfoItem extract(final StreamInfoItemExtractor e) throws ParsingException {
        if (e.isAd()) {
            return null;
        }
        final StreamInfoItem item = new StreamInfoItem(serviceId, e.getUrl(), e.getName(),
                read(e::getStreamType, StreamType.NONE));
        item.setThumbnails(read(e::getThumbnails, null));
        item.setUploaderName(read(e::getUploaderName, null));
        item.setUploaderUrl(read(e::getUploaderUrl, null));
        item.setUploaderAvatars(read(e::getUploaderAvatars, null));
        item.setUploaderVerified(read(e::isUploaderVerified, false));
        item.setTextualUploadDate(read(e::getTextualUploadDate, null));
        item.setUploadDate(read(e::getUploadDate, null));
        item.setViewCount(read(e::getViewCount, -1L));
        item.setDuration(read(e::getDuration, -1L));
        item.setShortDescription(read(e::getShortDescription, null));
        item.setShortFormContent(read(e::isShortFormContent, false));
        return item;
    }

    private ChannelInfoItem extractChannel(final ChannelInfoItemExtractor e) throws ParsingException {
        final ChannelInfoItem item = new ChannelInfoItem(serviceId, e.getUrl(), e.getName());
        item.setThumbnails(read(e::getThumbnails, null));
        item.setSubscriberCount(read(e::getSubscriberCount, -1L));
        return item;
    }

    private PlaylistInfoItem extractPlaylist(final PlaylistInfoItemExtractor e) throws ParsingException {
        final PlaylistInfoItem item = new PlaylistInfoItem(serviceId, e.getUrl(), e.getName());
        item.setThumbnails(read(e::getThumbnails, null));
        item.setUploaderName(read(e::getUploaderName, null));
        item.setStreamCount(read(e::getStreamCount, -1L));
        return item;
    }

    private interface Field<V> {
        V get() throws Exception;
    }

    private <V> V read(final Field<V> field, final V fallback) {
        try {
            return field.get();
        } catch (final Exception e) {
            return fallback;
        }
    }
}
