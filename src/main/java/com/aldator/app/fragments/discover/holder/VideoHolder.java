/*
 * Fills one video row from a YouTube explore video renderer, and a tap on the row opens that
 * video's detail screen. The constructor passes the row layout to the base holder and hides the
 * more-options button. bind then writes the thumbnail, length, title, channel avatar and a joined
 * info line, using text to flatten each Text into a plain string.
 */
package com.aldator.app.fragments.discover.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldator.app.R;
import com.aldator.app.models.response.explore.RunsItem;
import com.aldator.app.models.response.explore.Text;
import com.aldator.app.models.response.explore.VideoRenderer;
import com.aldator.app.util.Constants;
import com.aldator.app.util.ImageUtils;
import com.aldator.app.util.Localization;
import com.aldator.app.util.NavigationHelper;
import com.aldator.app.util.recyclerview.AbstractViewHolder;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory;

/** A video row of a Discover category (layout list_video_item). */
public class VideoHolder extends AbstractViewHolder {
    ImageView thumbnails;
    TextView duration;
    TextView title;
    CircleImageView itemUploaderThumbnailView;
    TextView additionalInfo;
    ImageButton btnMoreOptions;

    public VideoHolder(final ViewGroup parent) {
        super(parent, R.layout.list_video_item);
        // The button is hidden for every row, and nothing in this holder sets a listener on it.
        btnMoreOptions.setVisibility(View.GONE);
    }

    /** Shows the video's thumbnail, length, title, channel avatar and "channel • views • age". */
    public void bind(final Fragment fragment, final VideoRenderer video) {
        final String name = text(video.getTitle());
        // Only the first thumbnail is loaded, so the list must hold at least one entry; a failed
        // load shows the preview drawable.
        Glide.with(itemView).load(video.getThumbnail().getThumbnails().get(0).getUrl())
                .error(R.drawable.preview).into(thumbnails);
        duration.setText(text(video.getLengthText()));
        title.setText(name);
        // ownerText is preferred, and longBylineText is used only when it is null.
        final Text owner = video.getOwnerText() != null ? video.getOwnerText() : video.getLongBylineText();
        additionalInfo.setText(Localization.concatenateStrings(text(owner),
                text(video.getViewCountText()), text(video.getPublishedTimeText())));
        // With no supported renderers, null is passed as the avatar URL.
        ImageUtils.loadAvatar(itemView.getContext(), itemUploaderThumbnailView,
                video.getChannelThumbnailSupportedRenderers() == null ? null
                        : video.getChannelThumbnailSupportedRenderers().getChannelThumbnailWithLinkRenderer()
                        .getThumbnail().getThumbnails().get(0).getUrl());
        // The title read at bind time becomes the name, and the URL is rebuilt from the video id.
        itemView.setOnClickListener(v -> NavigationHelper.openVideoDetailFragment(
                fragment.requireActivity().getSupportFragmentManager(), Constants.YOUTUBE_SERVICE_ID,
                YoutubeStreamLinkHandlerFactory.getInstance().getUrl(video.getVideoId()), name, null, false));
    }

    /**
     * Returns null for a null Text, simpleText when present, otherwise the runs joined with no
     * separator, e.g. "1.2M" and " views" give "1.2M views".
     */
    private static String text(final Text text) {
        if (text == null) {
            return null;
        }
        if (text.getSimpleText() != null) {
            return text.getSimpleText();
        }
        final StringBuilder runs = new StringBuilder();
        for (final RunsItem run : text.getRuns()) {
            runs.append(run.getText());
        }
        return runs.toString();
    }
}
