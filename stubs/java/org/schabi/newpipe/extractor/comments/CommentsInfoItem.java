// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.comments;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.localization.DateWrapper;
import org.schabi.newpipe.extractor.stream.Description;

import java.util.ArrayList;
import java.util.List;

/** One comment. Its url is the video's, its name the author's. */
public class CommentsInfoItem extends InfoItem {
    private String commentId;
    private Description commentText = Description.EMPTY_DESCRIPTION;
    private String uploaderName;
    private String uploaderUrl;
    private List<Image> uploaderAvatars = new ArrayList<>();
    private String textualUploadDate;
    private DateWrapper uploadDate;
    private long likeCount = -1;
    private int replyCount = -1;
    private Page replies;
    private boolean pinned;
    private boolean channelOwner;

    public CommentsInfoItem(final int serviceId, final String url, final String name) {
        super(InfoType.COMMENT, serviceId, url, name);
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(final String commentId) {
        this.commentId = commentId;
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

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public void setUploaderUrl(final String uploaderUrl) {
        this.uploaderUrl = uploaderUrl;
    }

    public List<Image> getUploaderAvatars() {
        return uploaderAvatars;
    }

    public void setUploaderAvatars(final List<Image> uploaderAvatars) {
        this.uploaderAvatars = uploaderAvatars == null ? new ArrayList<>() : new ArrayList<>(uploaderAvatars);
    }

    public String getTextualUploadDate() {
        return textualUploadDate;
    }

    public void setTextualUploadDate(final String textualUploadDate) {
        this.textualUploadDate = textualUploadDate;
    }

    public DateWrapper getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(final DateWrapper uploadDate) {
        this.uploadDate = uploadDate;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(final long likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(final int replyCount) {
        this.replyCount = replyCount;
    }

    /** Cursor of the replies, or null when there are none. */
    public Page getReplies() {
        return replies;
    }

    public void setReplies(final Page replies) {
        this.replies = replies;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(final boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isChannelOwner() {
        return channelOwner;
    }

    public void setChannelOwner(final boolean channelOwner) {
        this.channelOwner = channelOwner;
    }
}
