// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.downloader;

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;
import org.schabi.newpipe.extractor.localization.Localization;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** HTTP client the extractors use; the app supplies the implementation through NewPipe.init. */
public abstract class Downloader {

    public abstract Response execute(Request request) throws IOException, ReCaptchaException;

    public Response post(final String url, final Map<String, List<String>> headers,
                         final byte[] dataToSend, final Localization localization)
            throws IOException, ReCaptchaException {
        return execute(new Request("POST", url, headers, dataToSend, localization));
    }
}
