// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.channel;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.util.ArrayList;
import java.util.List;

/** A channel's details; a detail that fails to read keeps its default. */
public class ChannelInfo extends Info {
    private List<Image> avatars = new ArrayList<>();
    private List<Image> banners = new ArrayList<>();
    private long subscriberCount = -1;

    public ChannelInfo(final int serviceId, final String id, final String url,
                       final String originalUrl, final String name) {
        super(serviceId, id, url, originalUrl, name);
    }

    public static ChannelInfo getInfo(final StreamingService service, final String url)
            throws ExtractionException {
        final ChannelExtractor extractor =
                service.getChannelExtractor(service.getChannelLHFactory().fromUrl(url));
        extractor.fetchPage();
        final ChannelInfo info = new ChannelInfo(extractor.getServiceId(), extractor.getId(),
                extractor.getUrl(), extractor.getOriginalUrl(), extractor.getName());
        // A detail that fails to read is dropped silently here, whereas the library's ChannelInfo
        // adds each such exception to the info's error list.
        try {
            info.avatars = extractor.getAvatars();
        } catch (final Exception ignored) {
        }
        try {
            info.banners = extractor.getBanners();
        } catch (final Exception ignored) {
        }
        try {
            info.subscriberCount = extractor.getSubscriberCount();
        } catch (final Exception ignored) {
        }
        return info;
    }

    public List<Image> getAvatars() {
        return avatars;
    }

    public List<Image> getBanners() {
        return banners;
    }

    public long getSubscriberCount() {
        return subscriberCount;
    }
}
