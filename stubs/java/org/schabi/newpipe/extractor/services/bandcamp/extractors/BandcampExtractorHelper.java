// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.bandcamp.extractors;

import org.jsoup.nodes.Element;
import org.schabi.newpipe.extractor.Image;

import java.util.ArrayList;
import java.util.List;

/** Reads images out of HTML search-result elements. */
public final class BandcampExtractorHelper {
    private BandcampExtractorHelper() {
    }

    /** The images of a search result: the &lt;img&gt; inside its "art" element (size unknown). */
    public static List<Image> getImagesFromSearchResult(final Element searchResult) {
        final List<Image> images = new ArrayList<>();
        for (final Element img : searchResult.select(".art img")) {
            final String absolute = img.absUrl("src");
            final String src = absolute.isEmpty() ? img.attr("src") : absolute;
            if (!src.isEmpty()) {
                images.add(new Image(src, Image.HEIGHT_UNKNOWN, Image.WIDTH_UNKNOWN,
                        Image.ResolutionLevel.UNKNOWN));
            }
        }
        return images;
    }
}
