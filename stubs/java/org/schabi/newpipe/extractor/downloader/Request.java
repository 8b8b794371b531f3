// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.downloader;

import org.schabi.newpipe.extractor.localization.Localization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One HTTP request for {@link Downloader#execute}. Adds Accept-Language from the localization. */
public final class Request {
    private final String httpMethod;
    private final String url;
    private final Map<String, List<String>> headers;
    private final byte[] dataToSend;
    private final Localization localization;

    public Request(final String httpMethod, final String url,
                   final Map<String, List<String>> headers, final byte[] dataToSend,
                   final Localization localization) {
        this.httpMethod = httpMethod;
        this.url = url;
        final Map<String, List<String>> all = new LinkedHashMap<>();
        if (headers != null) {
            headers.forEach((k, v) -> all.put(k, new ArrayList<>(v)));
        }
        if (localization != null && all.keySet().stream().noneMatch("Accept-Language"::equalsIgnoreCase)) {
            String value = localization.getLocalizationCode();
            if (!localization.getCountryCode().isEmpty()) {
                value += ", " + localization.getLanguageCode() + ";q=0.9";
            }
            all.put("Accept-Language", Collections.singletonList(value));
        }
        this.headers = Collections.unmodifiableMap(all);
        this.dataToSend = dataToSend;
        this.localization = localization;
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

    public Localization localization() {
        return localization;
    }
}
