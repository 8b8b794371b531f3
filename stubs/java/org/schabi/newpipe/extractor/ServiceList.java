// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.services.youtube.YoutubeService;

import java.util.Collections;
import java.util.List;

/** The services known here: only the video site, id 0. */
public final class ServiceList {
    public static final YoutubeService YouTube = new YoutubeService(0);

    private ServiceList() {
    }

    public static List<StreamingService> all() {
        return Collections.singletonList(YouTube);
    }
}
