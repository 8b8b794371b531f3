// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.suggestion;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.util.List;

/** Search suggestions for what the user is typing. */
public abstract class SuggestionExtractor {
    protected SuggestionExtractor(final StreamingService service) {
    }

    public abstract List<String> suggestionList(String query) throws ExtractionException;
}
