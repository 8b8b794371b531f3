// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.comments;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.stream.Description;

import java.util.ArrayList;
import java.util.List;

/** One comment. Its url is the video's, its name the author's. */
public class CommentsInfoItem extends InfoItem {
    private Description commentText = Description.EMPTY_DESCRIPTION;
    private String uploaderName;
    private List<Image> uploaderAvatars = new ArrayList<>();
    private String textualUploadDate;

    public CommentsInfoItem(final int serviceId, final String url, final String name) {
        super(InfoType.COMMENT, serviceId, url, name);
    }

    public Description getCommentText() {
        return commentText;
    }

    public void setCommentText(final Description commentText) {
        this.commentText = commentText;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(final String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public List<Image> getUploaderAvatars() {
        return uploaderAvatars;
    }

    public void setUploaderAvatars(final List<Image> uploaderAvatars) {
        // A null list becomes empty and any other list is copied here, whereas the library's
        // setter stores the given list as it is.
        this.uploaderAvatars = uploaderAvatars == null ? new ArrayList<>() : new ArrayList<>(uploaderAvatars);
    }

    public String getTextualUploadDate() {
        return textualUploadDate;
    }

    public void setTextualUploadDate(final String textualUploadDate) {
        this.textualUploadDate = textualUploadDate;
    }
}
