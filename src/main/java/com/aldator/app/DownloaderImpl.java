/*
 * Sends the extractor's HTTP requests through one OkHttpClient, which init builds with the given
 * read timeout and getInstance returns afterwards. Cookies stored with setCookie are joined into a
 * single Cookie header on each request, and any cookie the caller passes goes in front of them. A
 * 429 status is raised as ReCaptchaException. Any other response is read fully into a String and
 * then closed.
 */
package com.aldator.app;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The extractor's downloader, over OkHttp. The cookies set here (recaptcha, restricted mode) go
 * with every request, joined with any cookie header the caller gives.
 */
public final class DownloaderImpl extends Downloader {
    /**
     * Each call to init replaces this, and getInstance returns null until init has run.
     */
    private static DownloaderImpl instance;
    /**
     * Keyed by a name the caller chooses, so setting the same key again replaces the old value.
     * The join order across keys follows HashMap order, not insertion order.
     */
    private final Map<String, String> cookies = new HashMap<>();
    private final OkHttpClient client;

    private DownloaderImpl(final OkHttpClient.Builder builder) {
        this.client = builder.build();
    }

    public static DownloaderImpl init(final long timeoutMillis) {
        instance = new DownloaderImpl(new OkHttpClient.Builder()
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS));
        return instance;
    }

    public static DownloaderImpl getInstance() {
        return instance;
    }

    /**
     * Skips null and empty values and joins the rest with "; ". For example, "a=1" and "b=2" give
     * "a=1; b=2", and an empty map gives "".
     */
    private String getCookies() {
        final StringBuilder all = new StringBuilder();
        for (final String value : cookies.values()) {
            if (value != null && !value.isEmpty()) {
                all.append(all.length() == 0 ? "" : "; ").append(value);
            }
        }
        return all.toString();
    }

    public void setCookie(final String key, final String cookie) {
        cookies.put(key, cookie);
    }

    public void removeCookie(final String key) {
        cookies.remove(key);
    }

    @Override
    public Response execute(final Request request) throws IOException, ReCaptchaException {
        // A request body is built only when there is data to send, so a request without data goes
        // out with a null body.
        final byte[] data = request.dataToSend();
        final okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .method(request.httpMethod(), data == null ? null : RequestBody.create(data))
                .url(request.url());
        String cookie = getCookies();
        for (final Map.Entry<String, List<String>> header : request.headers().entrySet()) {
            builder.removeHeader(header.getKey());
            for (final String value : header.getValue()) {
                if ("cookie".equalsIgnoreCase(header.getKey())) {
                    // Caller cookies are put ahead of the stored ones. With "a=1" stored, a caller
                    // value "c=3" gives "c=3; a=1". With several caller values, each is prepended
                    // in turn, so the last one ends up first.
                    cookie = cookie.isEmpty() ? value : value + "; " + cookie;
                } else {
                    builder.addHeader(header.getKey(), value);
                }
            }
        }
        // The Cookie header is set only when there is something to send.
        if (!cookie.isEmpty()) {
            builder.header("Cookie", cookie);
        }
        // The try-with-resources closes the response only after body.string() has read the whole
        // body into memory.
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            if (response.code() == 429) {
                throw new ReCaptchaException("reCaptcha Challenge requested", request.url());
            }
            final ResponseBody body = response.body();
            // The URL comes from the final request, so after a redirect it is the address that
            // actually answered.
            return new Response(response.code(), response.message(), response.headers().toMultimap(),
                    body == null ? null : body.string(), response.request().url().toString());
        }
    }
}
