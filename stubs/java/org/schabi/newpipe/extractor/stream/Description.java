// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

/** A text (video description, comment) and its markup type. */
public class Description implements Serializable {
    public static final int PLAIN_TEXT = 3;
    public static final Description EMPTY_DESCRIPTION = new Description("", PLAIN_TEXT);

    private final String content;
    private final int type;

    public Description(final String content, final int type) {
        this.content = content == null ? "" : content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
