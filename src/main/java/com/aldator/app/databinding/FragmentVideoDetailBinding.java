package com.aldator.app.databinding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds one final reference per view of the video detail layout, so callers reach views through
 * fields instead of repeated lookups. Every field is assigned exactly once, in the constructor.
 */
public final class FragmentVideoDetailBinding {

    public final FrameLayout adViewContainer;
    public final AppBarLayout appBarLayout;
    public final MaterialTextView comment;
    public final TextView commentHeader;
    public final ConstraintLayout commentSection;
    public final CoordinatorLayout commentsContainer;
    public final ViewPager commentsViewPager;
    public final LinearLayout detailContentRootHiding;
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
    public final ImageView detailThumbnailImageView;
    public final ImageView detailThumbnailPlayButton;
    public final RelativeLayout detailTitleRootLayout;
    public final ImageView detailToggleDescriptionView;
    public final LinearLayout detailUploaderRootLayout;
    public final TextView detailUploaderSubscriberTextView;
    public final TextView detailUploaderTextView;
    /**
     * The detailUploaderThumbnailView argument must be a CircleImageView, not a plain ImageView.
     */
    public final CircleImageView detailUploaderThumbnailView;
    public final TextView detailVideoTitleView;
    public final TextView detailViewCountView;
    public final FrameLayout frameVideoPlayer;
    public final ImageView notificationBell;
    public final ImageView notificationMore;
    public final FrameLayout playerPlaceholder;
    public final LinearLayout subscribeButton;
    public final TextView subscribeText;
    public final MaterialTextView userComment;
    public final ShapeableImageView userCommentAvatar;
    /**
     * viewPager has the same type as commentsViewPager, so passing them in swapped order still
     * compiles.
     */
    public final ViewPager viewPager;

    // Overlay Views
    public final FrameLayout overlayContainer;
    public final LinearLayout overlayMetadataLayout;
    public final LinearLayout overlayButtonsLayout;
    public final ImageButton overlayPlayPauseButton;
    public final TextView overlayTitleTextView;
    public final TextView overlayChannelTextView;
    public final ImageButton overlayCloseButton;

    // Website Views
    public final WebView webView;


    /**
     * The root FrameLayout holding all other views. It is the first constructor argument although
     * it is declared last.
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
        // Overlay fields are assigned in parameter order. Keep this block in step with the
        // parameter list when views are added.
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

        // webView is the last parameter. A new view must be added at the matching position in both
        // the parameter list and these assignments.
        this.webView = webView;
    }
}
