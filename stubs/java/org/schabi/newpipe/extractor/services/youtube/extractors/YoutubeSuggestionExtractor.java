// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;
import org.schabi.newpipe.extractor.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/** Suggestions through "music/get_search_suggestions" {input}. */
public class YoutubeSuggestionExtractor extends SuggestionExtractor {

    public YoutubeSuggestionExtractor(final StreamingService service) {
        super(service);
    }

    @Override
    public List<String> suggestionList(final String query) throws ExtractionException {
        // This stub asks the music suggestions endpoint by POST, while the library's extractor
        // fetches the site's separate autocomplete service with a GET request.
        final JsonObject answer = YoutubeParsingHelper.getJsonPostResponse(
                "music/get_search_suggestions",
                YoutubeParsingHelper.toBody(YoutubeParsingHelper.prepareDesktopJsonBuilder(
                        NewPipe.getPreferredLocalization(), NewPipe.getPreferredContentCountry())
                        .value("input", query)),
                NewPipe.getPreferredLocalization());
        final List<String> suggestions = new ArrayList<>();
        for (final Object section : JsonUtils.getArrayOrEmpty(answer, "contents")) {
            for (final Object o : JsonUtils.getArrayOrEmpty(section, "searchSuggestionsSectionRenderer.contents")) {
                final JsonObject suggestion = JsonUtils.getObject(o, "searchSuggestionRenderer");
                if (suggestion == null) {
                    continue;
                }
                String text = JsonUtils.getString(suggestion, "navigationEndpoint.searchEndpoint.query");
                if (text == null) {
                    text = YoutubeParsingHelper.getTextFromObject(suggestion.getObject("suggestion"));
                }
                if (text != null) {
                    suggestions.add(text);
                }
            }
        }
        return suggestions;
    }
}
