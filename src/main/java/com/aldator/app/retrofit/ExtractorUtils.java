/*
 * Builds and sends the app's own JSON POSTs to the site's innertube API through the NewPipe
 * extractor's downloader, outside the Retrofit client. prepareDesktopJsonBuilder produces the WEB
 * client context for a request body, and getJsonPostResponse or getJsonPostResponseAsVisitor sends
 * it through post, which adds the signed-in headers when asked. Each parsed answer that carries a
 * visitorData replaces the cached one, which getVisitorData returns for later bodies. The API key
 * is fetched lazily and then kept in a static field.
 */
package com.aldator.app.retrofit;

import com.aldator.app.util.AccountHelper;
import com.grack.nanojson.JsonBuilder;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.utils.Parser;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own innertube requests: the web client's context, sent with the account's cookies
 * and authorization when signed in. The site's visitor id is kept from its last answer.
 */
public final class ExtractorUtils {
    private static final String YOUTUBEI_V1_URL = "https://www.youtube.com/youtubei/v1/";
    /**
     * Both caches are volatile, so a value written on one thread is seen by others; they start
     * null, and key stays null until getKey succeeds.
     */
    private static volatile String key;
    private static volatile String visitorData;

    private ExtractorUtils() {
    }

    /** The web client's API key, read once from the site's own configuration. */
    public static String getKey() throws ExtractionException {
        // Only a successful fetch fills the cache, so after a failure the next call goes to the
        // network again.
        if (key == null) {
            try {
                // The key is the text between the quotes that follow "INNERTUBE_API_KEY" in the
                // script's body.
                key = Parser.matchGroup1("\"INNERTUBE_API_KEY\":\"([^\"]+)\"", NewPipe.getDownloader()
                        .execute(new Request("GET", "https://www.youtube.com/sw.js", null, null, null))
                        .responseBody());
            } catch (final IOException e) {
                throw new ExtractionException("Could not get the API key", e);
            }
        }
        return key;
    }

    public static String getVisitorData() {
        // Null until some response's responseContext has carried a visitorData.
        return visitorData;
    }

    public static JsonBuilder<JsonObject> prepareDesktopJsonBuilder(final Localization localization,
                                                                    final ContentCountry contentCountry) {
        return prepareDesktopJsonBuilder(localization, contentCountry, null);
    }

    public static JsonBuilder<JsonObject> prepareDesktopJsonBuilder(final Localization localization,
                                                                    final ContentCountry contentCountry,
                                                                    final String visitorData) {
        // nanojson's builder keeps a stack, so client is left positioned inside context.client;
        // visitorData is added there, and the two end() calls close client and context, returning
        // the builder at its root for the caller's own fields.
        final JsonBuilder<JsonObject> client = JsonObject.builder()
                .object("context")
                .object("client")
                .value("hl", localization.getLanguageCode())
                .value("gl", contentCountry.getCountryCode())
                .value("clientName", "WEB")
                .value("clientVersion", YoutubeParsingHelper.getClientVersion());
        // A null visitorData leaves the field out entirely rather than sending null.
        if (visitorData != null) {
            client.value("visitorData", visitorData);
        }
        return client.end().end();
    }

    /** Posts as the signed-in account when there is one. */
    public static JsonObject getJsonPostResponse(final String endpoint, final byte[] body,
                                                 final Localization localization)
            throws ExtractionException {
        // Whether the call is signed in is decided from the stored SAPISID cookie at call time.
        return post(endpoint, body, localization, AccountHelper.isLoggedIn());
    }

    /** Posts as a visitor, known only by the visitorData in the body. */
    public static JsonObject getJsonPostResponseAsVisitor(final String endpoint, final byte[] body,
                                                           final Localization localization)
            throws ExtractionException {
        return post(endpoint, body, localization, false);
    }

    private static JsonObject post(final String endpoint, final byte[] body,
                                   final Localization localization, final boolean signedIn)
            throws ExtractionException {
        // Headers take the single-value-list shape the extractor's downloader expects; signed-in
        // headers are added after Content-Type, under lowercase names.
        final Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", Collections.singletonList("application/json"));
        if (signedIn) {
            AccountHelper.signedInHeaders().forEach((name, value) ->
                    headers.put(name, Collections.singletonList(value)));
        }
        final JsonObject response;
        try {
            // The response is checked before its body is parsed; prettyPrint=false asks for
            // compact JSON.
            response = JsonParser.object().from(YoutubeParsingHelper.getValidJsonResponseBody(NewPipe
                    .getDownloader().post(YOUTUBEI_V1_URL + endpoint + "?prettyPrint=false", headers, body, localization)));
        } catch (final IOException e) {
            // A network failure becomes an ExtractionException naming the endpoint, and malformed
            // JSON becomes a ParsingException.
            throw new ExtractionException("Could not reach " + endpoint, e);
        } catch (final JsonParserException e) {
            throw new ParsingException("Could not parse JSON", e);
        }
        final JsonObject responseContext = response.getObject("responseContext");
        // A response without responseContext or visitorData leaves the cached value as it was.
        if (responseContext != null && responseContext.getString("visitorData") != null) {
            visitorData = responseContext.getString("visitorData");
        }
        return response;
    }
}
