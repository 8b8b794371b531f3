package com.aldator.app.stream;

import java.util.Comparator;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.StreamInfoItemExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;

/**
 * A video entry of a playlist read as the signed-in account (watch later or one of its own), with
 * the entry's setVideoId, which removing it from the playlist takes.
 */
public class PlaylistVideoItem extends StreamInfoItem {
    public final String setVideoId;

    public PlaylistVideoItem(final StreamInfoItem item, final String setVideoId) {
        super(item.getServiceId(), item.getUrl(), item.getName(), item.getStreamType());
        setThumbnails(item.getThumbnails());
        setUploaderName(item.getUploaderName());
        setUploaderUrl(item.getUploaderUrl());
        setUploaderAvatars(item.getUploaderAvatars());
        setUploaderVerified(item.isUploaderVerified());
        setTextualUploadDate(item.getTextualUploadDate());
        setUploadDate(item.getUploadDate());
        setViewCount(item.getViewCount());
        setDuration(item.getDuration());
        setShortDescription(item.getShortDescription());
        setShortFormContent(item.isShortFormContent());
        this.setVideoId = setVideoId;
    }

    /** Collects a playlist's entries; those read by CustomYoutubeStreamInfoItemExtractor become PlaylistVideoItems. */
    public static class Collector extends StreamInfoItemsCollector {
        public Collector(final int serviceId, final Comparator comparator, final int kind) {
            super(serviceId, comparator, kind);
        }

        @Override
        public StreamInfoItem extract(final StreamInfoItemExtractor extractor) throws ParsingException {
            final StreamInfoItem item = super.extract(extractor);
            return item != null && extractor instanceof CustomYoutubeStreamInfoItemExtractor
                    ? new PlaylistVideoItem(item, ((CustomYoutubeStreamInfoItemExtractor) extractor).setVideoId) : item;
        }
    }
}
