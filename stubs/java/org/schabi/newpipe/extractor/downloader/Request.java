// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.downloader;

import org.schabi.newpipe.extractor.localization.Localization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One HTTP request for {@link Downloader#execute}. The localization is not used. */
public final class Request {
    private final String httpMethod;
    private final String url;
    private final Map<String, List<String>> headers;
    private final byte[] dataToSend;

    public Request(final String httpMethod, final String url,
                   final Map<String, List<String>> headers, final byte[] dataToSend,
                   final Localization localization) {
        this.httpMethod = httpMethod;
        this.url = url;
        final Map<String, List<String>> all = new LinkedHashMap<>();
        if (headers != null) {
            headers.forEach((k, v) -> all.put(k, new ArrayList<>(v)));
        }
        this.headers = Collections.unmodifiableMap(all);
        this.dataToSend = dataToSend;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String url() {
        return url;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    /** Request body, or null for none. */
    public byte[] dataToSend() {
        return dataToSend;
    }
}
