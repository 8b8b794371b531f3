// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.exceptions;

/**
 * Base of all extraction failures. Unchecked here: the project's call sites (decompiled, throws
 * clauses lost) call extractors from methods that declare nothing. Network failures arrive wrapped
 * in this type with the IOException as cause.
 */
public class ExtractionException extends RuntimeException {
    public ExtractionException(final String message) {
        super(message);
    }

    public ExtractionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
