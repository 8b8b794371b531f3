// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.exceptions;

/** The site answered with a rate-limit/captcha page (HTTP 429) instead of data; the url is not kept. */
public class ReCaptchaException extends ExtractionException {
    public ReCaptchaException(final String message, final String url) {
        super(message);
    }
}
