// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItemExtractor;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.localization.DateWrapper;

import java.util.List;

/** Reads one video entry of a list. */
public interface StreamInfoItemExtractor extends InfoItemExtractor {
    StreamType getStreamType() throws ParsingException;

    boolean isAd() throws ParsingException;

    /** Seconds, or -1 when unknown. */
    long getDuration() throws ParsingException;

    /** -1 when unknown. */
    long getViewCount() throws ParsingException;

    String getUploaderName() throws ParsingException;

    String getUploaderUrl() throws ParsingException;

    List<Image> getUploaderAvatars() throws ParsingException;

    boolean isUploaderVerified() throws ParsingException;

    String getTextualUploadDate() throws ParsingException;

    DateWrapper getUploadDate() throws ParsingException;

    String getShortDescription() throws ParsingException;

    boolean isShortFormContent() throws ParsingException;
}
