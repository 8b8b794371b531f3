// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.downloader;

import java.util.List;
import java.util.Map;

/** What a {@link Downloader} got back; the headers are not used. */
public class Response {
    private final int responseCode;
    private final String responseMessage;
    private final String responseBody;
    private final String latestUrl;

    public Response(final int responseCode, final String responseMessage,
                    final Map<String, List<String>> responseHeaders,
                    final String responseBody, final String latestUrl) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseBody = responseBody == null ? "" : responseBody;
        this.latestUrl = latestUrl;
    }

    public int responseCode() {
        return responseCode;
    }

    public String responseMessage() {
        return responseMessage;
    }

    public String responseBody() {
        return responseBody;
    }

    /** The URL finally reached, after redirects. */
    public String latestUrl() {
        return latestUrl;
    }
}
