/*
 * Gives typed, direct access to the views of the fragment_video_detail layout, so callers skip
 * repeated id lookups. Control runs from inflate, which inflates the layout, to bind. bind looks
 * up every id once from the root and passes the results, in parameter order, to the constructor,
 * which stores them in public final fields. After construction the binding keeps no other state
 * and does no further lookups. Each field refers to a view in that tree, so a change made through
 * a field shows in the layout itself.
 */
package com.aldator.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.aldator.app.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Final, with only final fields, so each field keeps the view it was given for the binding's whole
 * lifetime.
 */
public final class FragmentVideoDetailBinding {

    public final FrameLayout adViewContainer;
    public final AppBarLayout appBarLayout;
    public final MaterialTextView comment;
    public final TextView commentHeader;
    public final ConstraintLayout commentSection;
    public final CoordinatorLayout commentsContainer;
    /**
     * Same type as viewPager, so swapping their two lookups in bind would compile and run, yet
     * bind each pager to the other's view.
     */
    public final ViewPager commentsViewPager;
    public final LinearLayout detailContentRootHiding;
    /**
     * The six Chip fields share one type. bind must pass them in the constructor's order
     * (background, download, like, playlist append, popup, share), or a chip lands in the wrong
     * field with no error.
     */
    public final Chip detailControlsBackground;
    public final Chip detailControlsDownload;
    public final Chip detailControlsLike;
    public final Chip detailControlsPlaylistAppend;
    public final Chip detailControlsPopup;
    public final Chip detailControlsShare;
    public final LinearLayout detailDescriptionRootLayout;
    public final TextView detailDescriptionView;
    public final TextView detailDurationView;
    public final CoordinatorLayout detailMainContent;
    /**
     * Four ImageView fields here and two more below are told apart only by their position in the
     * constructor and their id in bind.
     */
    public final ImageView detailThumbnailImageView;
    public final ImageView detailThumbnailPlayButton;
    public final RelativeLayout detailTitleRootLayout;
    public final ImageView detailToggleDescriptionView;
    public final LinearLayout detailUploaderRootLayout;
    public final TextView detailUploaderSubscriberTextView;
    public final TextView detailUploaderTextView;
    public final CircleImageView detailUploaderThumbnailView;
    public final TextView detailVideoTitleView;
    public final TextView detailViewCountView;
    public final FrameLayout frameVideoPlayer;
    public final ImageView notificationBell;
    public final ImageView notificationMore;
    public final FrameLayout playerPlaceholder;
    public final LinearLayout subscribeButton;
    public final TextView subscribeText;
    /**
     * Same type as comment, so only the id and the argument position separate the two lookups.
     */
    public final MaterialTextView userComment;
    public final ShapeableImageView userCommentAvatar;
    public final ViewPager viewPager;

    // Overlay Views
    public final FrameLayout overlayContainer;
    /**
     * These are declared after the other fields, yet the constructor takes the overlay views at
     * their alphabetical spot, between notificationMore and playerPlaceholder. Declaration order
     * has no effect on binding.
     */
    public final LinearLayout overlayMetadataLayout;
    public final LinearLayout overlayButtonsLayout;
    public final ImageButton overlayPlayPauseButton;
    public final TextView overlayTitleTextView;
    public final TextView overlayChannelTextView;
    public final ImageButton overlayCloseButton;

    // Website Views
    public final WebView webView;


    /**
     * The exact view passed to bind, cast to FrameLayout. It is not looked up by id, so it is
     * never null when built through bind.
     */
    public final FrameLayout rootView;

    public FragmentVideoDetailBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout adViewContainer,
            @NonNull AppBarLayout appBarLayout,
            @NonNull MaterialTextView comment,
            @NonNull TextView commentHeader,
            @NonNull ConstraintLayout commentSection,
            @NonNull CoordinatorLayout commentsContainer,
            @NonNull ViewPager commentsViewPager,
            @NonNull LinearLayout detailContentRootHiding,
            @NonNull Chip detailControlsBackground,
            @NonNull Chip detailControlsDownload,
            @NonNull Chip detailControlsLike,
            @NonNull Chip detailControlsPlaylistAppend,
            @NonNull Chip detailControlsPopup,
            @NonNull Chip detailControlsShare,
            @NonNull LinearLayout detailDescriptionRootLayout,
            @NonNull TextView detailDescriptionView,
            @NonNull TextView detailDurationView,
            @NonNull CoordinatorLayout detailMainContent,
            @NonNull ImageView detailThumbnailImageView,
            @NonNull ImageView detailThumbnailPlayButton,
            @NonNull RelativeLayout detailTitleRootLayout,
            @NonNull ImageView detailToggleDescriptionView,
            @NonNull LinearLayout detailUploaderRootLayout,
            @NonNull TextView detailUploaderSubscriberTextView,
            @NonNull TextView detailUploaderTextView,
            @NonNull CircleImageView detailUploaderThumbnailView,
            @NonNull TextView detailVideoTitleView,
            @NonNull TextView detailViewCountView,
            @NonNull FrameLayout frameVideoPlayer,
            @NonNull ImageView notificationBell,
            @NonNull ImageView notificationMore,
            @NonNull LinearLayout overlayButtonsLayout,
            @NonNull TextView overlayChannelTextView,
            @NonNull ImageButton overlayCloseButton,
            @NonNull FrameLayout overlayContainer,
            @NonNull LinearLayout overlayMetadataLayout,
            @NonNull ImageButton overlayPlayPauseButton,
            @NonNull TextView overlayTitleTextView,
            @NonNull FrameLayout playerPlaceholder,
            @NonNull LinearLayout subscribeButton,
            @NonNull TextView subscribeText,
            @NonNull MaterialTextView userComment,
            @NonNull ShapeableImageView userCommentAvatar,
            @NonNull ViewPager viewPager,
            @NonNull WebView webView) {
        // Each blank final field must be assigned exactly once; a new field left out here stops
        // compilation.
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.appBarLayout = appBarLayout;
        this.comment = comment;
        this.commentHeader = commentHeader;
        this.commentSection = commentSection;
        this.commentsContainer = commentsContainer;
        this.commentsViewPager = commentsViewPager;
        this.detailContentRootHiding = detailContentRootHiding;
        this.detailControlsBackground = detailControlsBackground;
        this.detailControlsDownload = detailControlsDownload;
        this.detailControlsLike = detailControlsLike;
        this.detailControlsPlaylistAppend = detailControlsPlaylistAppend;
        this.detailControlsPopup = detailControlsPopup;
        this.detailControlsShare = detailControlsShare;
        this.detailDescriptionRootLayout = detailDescriptionRootLayout;
        this.detailDescriptionView = detailDescriptionView;
        this.detailDurationView = detailDurationView;
        this.detailMainContent = detailMainContent;
        this.detailThumbnailImageView = detailThumbnailImageView;
        this.detailThumbnailPlayButton = detailThumbnailPlayButton;
        this.detailTitleRootLayout = detailTitleRootLayout;
        this.detailToggleDescriptionView = detailToggleDescriptionView;
        this.detailUploaderRootLayout = detailUploaderRootLayout;
        this.detailUploaderSubscriberTextView = detailUploaderSubscriberTextView;
        this.detailUploaderTextView = detailUploaderTextView;
        this.detailUploaderThumbnailView = detailUploaderThumbnailView;
        this.detailVideoTitleView = detailVideoTitleView;
        this.detailViewCountView = detailViewCountView;
        this.frameVideoPlayer = frameVideoPlayer;
        this.notificationBell = notificationBell;
        this.notificationMore = notificationMore;
        this.overlayButtonsLayout = overlayButtonsLayout;
        this.overlayChannelTextView = overlayChannelTextView;
        this.overlayCloseButton = overlayCloseButton;
        this.overlayContainer = overlayContainer;
        this.overlayMetadataLayout = overlayMetadataLayout;
        this.overlayPlayPauseButton = overlayPlayPauseButton;
        this.overlayTitleTextView = overlayTitleTextView;
        this.playerPlaceholder = playerPlaceholder;
        this.subscribeButton = subscribeButton;
        this.subscribeText = subscribeText;
        this.userComment = userComment;
        this.userCommentAvatar = userCommentAvatar;
        this.viewPager = viewPager;

        this.webView = webView;
    }

    /**
     * Returns the FrameLayout that bind received, the top of the tree the fields were found in.
     */
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * LayoutInflater.inflate returns the inflated root when attachToParent is false. When
     * attachToParent is true and parent is non-null, it returns parent itself. In that case bind
     * casts parent to FrameLayout and searches all of parent's descendants, so parent must be a
     * FrameLayout, and getRoot then returns parent rather than the layout's root. A null parent
     * inflates a detached tree, and the root's layout_ attributes are not applied.
     */
    @NonNull
    public static FragmentVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_video_detail, parent, attachToParent));
    }

    /** The views of layout fragment_video_detail, found by their ids. */
    @NonNull
    public static FragmentVideoDetailBinding bind(@NonNull View rootView) {
        // Each findViewById call takes its generic type from the constructor parameter in the same
        // position. For example, the lookup of R.id.comment must find a MaterialTextView, or
        // ClassCastException is thrown at that call. After the cast root, the 32nd lookup,
        // R.id.overlay_buttons_layout, fills overlayButtonsLayout. An id with no matching view
        // yields null, which reaches the field unchecked. A duplicated id resolves to the first
        // view findViewById meets.
        return new FragmentVideoDetailBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.ad_view_container),
                rootView.findViewById(R.id.app_bar_layout),
                rootView.findViewById(R.id.comment),
                rootView.findViewById(R.id.comment_header),
                rootView.findViewById(R.id.comment_section),
                rootView.findViewById(R.id.comments_container),
                rootView.findViewById(R.id.comments_view_pager),
                rootView.findViewById(R.id.detail_content_root_hiding),
                rootView.findViewById(R.id.detail_controls_background),
                rootView.findViewById(R.id.detail_controls_download),
                rootView.findViewById(R.id.detail_controls_like),
                rootView.findViewById(R.id.detail_controls_playlist_append),
                rootView.findViewById(R.id.detail_controls_popup),
                rootView.findViewById(R.id.detail_controls_share),
                rootView.findViewById(R.id.detail_description_root_layout),
                rootView.findViewById(R.id.detail_description_view),
                rootView.findViewById(R.id.detail_duration_view),
                rootView.findViewById(R.id.detail_main_content),
                rootView.findViewById(R.id.detail_thumbnail_image_view),
                rootView.findViewById(R.id.detail_thumbnail_play_button),
                rootView.findViewById(R.id.detail_title_root_layout),
                rootView.findViewById(R.id.detail_toggle_description_view),
                rootView.findViewById(R.id.detail_uploader_root_layout),
                rootView.findViewById(R.id.detail_uploader_subscriber_text_view),
                rootView.findViewById(R.id.detail_uploader_text_view),
                rootView.findViewById(R.id.detail_uploader_thumbnail_view),
                rootView.findViewById(R.id.detail_video_title_view),
                rootView.findViewById(R.id.detail_view_count_view),
                rootView.findViewById(R.id.frame_video_player),
                rootView.findViewById(R.id.notification_bell),
                rootView.findViewById(R.id.notification_more),
                rootView.findViewById(R.id.overlay_buttons_layout),
                rootView.findViewById(R.id.overlay_channel_text_view),
                rootView.findViewById(R.id.overlay_close_button),
                rootView.findViewById(R.id.overlay_container),
                rootView.findViewById(R.id.overlay_metadata_layout),
                rootView.findViewById(R.id.overlay_play_pause_button),
                rootView.findViewById(R.id.overlay_title_text_view),
                rootView.findViewById(R.id.player_placeholder),
                rootView.findViewById(R.id.subscribe_button),
                rootView.findViewById(R.id.subscribe_text),
                rootView.findViewById(R.id.user_comment),
                rootView.findViewById(R.id.user_comment_avatar),
                rootView.findViewById(R.id.view_pager),
                rootView.findViewById(R.id.web_view));
    }
}
