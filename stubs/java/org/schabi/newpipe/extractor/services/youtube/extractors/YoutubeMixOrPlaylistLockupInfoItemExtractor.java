// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItemExtractor;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeChannelLinkHandlerFactory;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubePlaylistLinkHandlerFactory;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** Reads one playlist lockupViewModel (contentType LOCKUP_CONTENT_TYPE_PLAYLIST). */
public class YoutubeMixOrPlaylistLockupInfoItemExtractor implements PlaylistInfoItemExtractor {
    private static final String THUMBNAIL =
            "contentImage.collectionThumbnailViewModel.primaryThumbnail.thumbnailViewModel";
    private static final String FIRST_PART = "metadata.lockupMetadataViewModel.metadata"
            + ".contentMetadataViewModel.metadataRows.0.metadataParts.0.text";

    private final JsonObject lockupViewModel;

    public YoutubeMixOrPlaylistLockupInfoItemExtractor(final JsonObject lockupViewModel) {
        // A null argument becomes an empty object in this stub, whereas the library's extractor
        // stores what it is given.
        this.lockupViewModel = lockupViewModel == null ? new JsonObject() : lockupViewModel;
    }

    @Override
    public String getName() throws ParsingException {
        final String name = JsonUtils.getString(lockupViewModel,
                "metadata.lockupMetadataViewModel.title.content");
        if (Utils.isNullOrEmpty(name)) {
            throw new ParsingException("Could not get name");
        }
        return name;
    }

    @Override
    public String getUrl() throws ParsingException {
        final String id = lockupViewModel.getString("contentId");
        if (Utils.isNullOrEmpty(id)) {
            throw new ParsingException("Could not get url");
        }
        return YoutubePlaylistLinkHandlerFactory.getInstance().getUrl(id, "", List.of());
    }

    @Override
    public List<Image> getThumbnails() {
        final List<Image> images = new ArrayList<>();
        for (final Object o : JsonUtils.getArrayOrEmpty(lockupViewModel, THUMBNAIL + ".image.sources")) {
            final String url = JsonUtils.getString(o, "url");
            if (url != null) {
                final int height = ((JsonObject) o).getInt("height", Image.HEIGHT_UNKNOWN);
                images.add(new Image(url, height, ((JsonObject) o).getInt("width", Image.WIDTH_UNKNOWN),
                        Image.ResolutionLevel.fromHeight(height)));
            }
        }
        return images;
    }

    @Override
    public String getUploaderName() {
        return JsonUtils.getString(lockupViewModel, FIRST_PART + ".content");
    }

    @Override
    public String getUploaderUrl() {
        final String id = JsonUtils.getString(lockupViewModel,
                FIRST_PART + ".commandRuns.0.onTap.innertubeCommand.browseEndpoint.browseId");
        return id == null ? null : YoutubeChannelLinkHandlerFactory.getInstance().getUrl(id, "", List.of());
    }

    @Override
    public boolean isUploaderVerified() {
        return false;
    }

    @Override
    public long getStreamCount() {
        for (final Object overlay : JsonUtils.getArrayOrEmpty(lockupViewModel, THUMBNAIL + ".overlays")) {
            for (final Object badge : JsonUtils.getArrayOrEmpty(overlay,
                    "thumbnailOverlayBadgeViewModel.thumbnailBadges")) {
                final String text = JsonUtils.getString(badge, "thumbnailBadgeViewModel.text");
                final String digits = text == null ? "" : Utils.removeNonDigitCharacters(text);
                if (!digits.isEmpty()) {
                    return Long.parseLong(digits);
                }
            }
        }
        return -1;
    }
}
