// Helper of the stand-in's extractors (error alerts of the video site's answers).
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.utils.JsonUtils;

final class YoutubeHelpers {
    private YoutubeHelpers() {
    }

    /** Throws with the text of the first ERROR alert of a browse answer. */
    static void checkAlerts(final JsonObject response) throws ContentNotAvailableException {
        for (final Object o : JsonUtils.getArrayOrEmpty(response, "alerts")) {
            final JsonObject alert = JsonUtils.getObject(o, "alertRenderer");
            if (alert != null && "ERROR".equals(alert.getString("type"))) {
                final String text = YoutubeParsingHelper.getTextFromObject(alert.getObject("text"));
                throw new ContentNotAvailableException(text == null ? "Content not available" : text);
            }
        }
    }
}
