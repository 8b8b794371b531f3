// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

/** A plain text (video description, comment). */
public class Description implements Serializable {
    public static final Description EMPTY_DESCRIPTION = new Description("");

    private final String content;

    public Description(final String content) {
        this.content = content == null ? "" : content;
    }

    public String getContent() {
        return content;
    }
}
