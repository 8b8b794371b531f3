// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.comments.CommentsExtractor;
import org.schabi.newpipe.extractor.comments.CommentsInfoItem;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.stream.Description;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's comments: "next" {videoId} gives the token of the comment section, then "next"
 * {continuation} gives each page (comment threads, the header with the count, the next token).
 */
public class YoutubeCommentsExtractor extends CommentsExtractor {
    private JsonObject firstPage;
    private boolean disabled;
    private int commentsCount = -1;

    public YoutubeCommentsExtractor(final StreamingService service, final ListLinkHandler linkHandler) {
        super(service, linkHandler);
    }

    @Override
    public void onFetchPage(final Downloader downloader) throws ExtractionException {
        final JsonObject watch = YoutubeParsingHelper.getJsonPostResponse("next",
                YoutubeParsingHelper.toBody(YoutubeParsingHelper.prepareDesktopJsonBuilder(
                        getExtractorLocalization(), getExtractorContentCountry())
                        .value("videoId", getId()).value("contentCheckOk", true)
                        .value("racyCheckOk", true)), getExtractorLocalization());
        String token = null;
        for (final Object o : JsonUtils.getArrayOrEmpty(watch,
                "contents.twoColumnWatchNextResults.results.results.contents")) {
            final JsonObject section = JsonUtils.getObject(o, "itemSectionRenderer");
            if (section != null && "comment-item-section".equals(section.getString("sectionIdentifier"))) {
                token = YoutubeParsingHelper.getContinuationToken(
                        JsonUtils.getObject(section, "contents.0.continuationItemRenderer"));
            }
        }
        disabled = token == null;
        if (!disabled) {
            final Page page = next(token);
            firstPage = YoutubeParsingHelper.postJson(page.getUrl(), page.getBody(),
                    getExtractorLocalization());
        }
    }

    @Override
    public String getName() {
        return "Comments";
    }

    @Override
    public boolean isCommentsDisabled() {
        assertPageFetched();
        return disabled;
    }

    /**
     * Here the count stays -1 until getInitialPage or getPage has read a page holding
     * commentsHeaderRenderer, while the library reads the count straight from the first fetched
     * page.
     */
    @Override
    public int getCommentsCount() {
        assertPageFetched();
        return commentsCount;
    }

    @Override
    public InfoItemsPage getInitialPage() {
        assertPageFetched();
        if (disabled) {
            return new InfoItemsPage<>(new ArrayList<>(), null);
        }
        return readPage(firstPage);
    }

    @Override
    public InfoItemsPage getPage(final Page page) throws ExtractionException {
        if (!Page.isValid(page)) {
            throw new IllegalArgumentException("Page doesn't contain an URL");
        }
        return readPage(YoutubeParsingHelper.postJson(page.getUrl(), page.getBody(),
                getExtractorLocalization()));
    }

    private InfoItemsPage<CommentsInfoItem> readPage(final JsonObject answer) {
        final List<CommentsInfoItem> items = new ArrayList<>();
        String token = null;
        final JsonArray entries = YoutubeParsingHelper.getContinuationItems(answer, "onResponseReceivedEndpoints");
        for (final Object o : entries) {
            if (!(o instanceof JsonObject)) {
                continue;
            }
            final JsonObject entry = (JsonObject) o;
            if (entry.has("commentsHeaderRenderer")) {
                final String count = YoutubeParsingHelper.getTextFromObject(
                        JsonUtils.getObject(entry, "commentsHeaderRenderer.countText"));
                final String digits = count == null ? "" : Utils.removeNonDigitCharacters(count);
                if (!digits.isEmpty()) {
                    commentsCount = Integer.parseInt(digits);
                }
            } else if (entry.has("commentThreadRenderer")) {
                try {
                    items.add(readComment(entry.getObject("commentThreadRenderer")));
                } catch (final Exception ignored) { // a comment that can't be read is left out
                }
            } else if (entry.has("continuationItemRenderer")) {
                token = YoutubeParsingHelper.getContinuationToken(entry.getObject("continuationItemRenderer"));
            }
        }
        return new InfoItemsPage<>(items, next(token));
    }

    /**
     * The stub fills in only the author, text, avatars and the upload date as text, whereas the
     * library's comment items also carry like count, reply data and a parsed upload date.
     */
    private CommentsInfoItem readComment(final JsonObject thread) {
        final JsonObject c = JsonUtils.getObject(thread, "comment.commentRenderer");
        final String author = YoutubeParsingHelper.getTextFromObject(JsonUtils.getObject(c, "authorText"));
        final CommentsInfoItem item = new CommentsInfoItem(getServiceId(), getUrl(), author);
        item.setUploaderName(author);
        item.setCommentText(new Description(YoutubeParsingHelper.getTextFromObject(
                c.getObject("contentText"))));
        item.setUploaderAvatars(YoutubeParsingHelper.getImagesFromThumbnailsArray(
                JsonUtils.getArray(c, "authorThumbnail.thumbnails")));
        item.setTextualUploadDate(YoutubeParsingHelper.getTextFromObject(c.getObject("publishedTimeText")));
        return item;
    }

    private Page next(final String token) {
        return YoutubeParsingHelper.getContinuationPage("next", token,
                getExtractorLocalization(), getExtractorContentCountry());
    }
}
