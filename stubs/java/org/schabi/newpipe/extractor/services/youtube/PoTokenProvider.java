// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube;

/**
 * Supplies proof-of-origin tokens for player requests. A provider that gives none (null) leaves
 * the requests without one.
 */
public interface PoTokenProvider {
    /** Token for the web client's player request of this video, or null. */
    String getWebClientPoToken(String videoId);
}
