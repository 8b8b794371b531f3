/*
 * Gives typed access to the views of the player layout: surface, subtitles, playback controls, the
 * seek bar with its preview, and the brightness and volume indicators. inflate builds a detached
 * tree from R.layout.player and hands it to bind. bind looks up each id once from the root and
 * feeds the results, in parameter order, to the constructor. The constructor only stores
 * references in public final fields. The binding keeps no other state and adds no listeners, so
 * any behavior comes from code that reads these fields.
 */
package com.aldator.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldator.app.R;
import com.aldator.app.util.view.ExpandableSurfaceView;
import com.aldator.app.util.view.FocusAwareSeekBar;
import com.aldator.app.util.view.player.PlayerFastSeekOverlay;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Final, with only final fields, so each field keeps the view given at construction for the
 * binding's lifetime.
 */
public final class PlayerBinding {

    public final ConstraintLayout bottomControls;
    public final LinearLayout bottomSeekbarPreviewLayout;
    /**
     * The brightness trio and the volume trio below have matching types (AppCompatImageView,
     * ProgressBar, RelativeLayout). bind could therefore swap a brightness view with its volume
     * twin and raise no compile or runtime error.
     */
    public final AppCompatImageView brightnessImageView;
    public final ProgressBar brightnessProgressBar;
    public final RelativeLayout brightnessRelativeLayout;
    public final MaterialTextView captionTextView;
    /**
     * Typed as plain View, so its lookup accepts any widget class and the cast cannot fail. The
     * same holds for playbackControlsShadow and surfaceForeground.
     */
    public final View closingOverlay;
    public final MaterialTextView currentDisplaySeek;
    public final ImageView currentSeekbarPreviewThumbnail;
    public final ImageView endScreen;
    public final PlayerFastSeekOverlay fastSeekOverlay;
    /**
     * One of six ImageButton fields; among fields of one type, only the constructor position and
     * the id in bind tell them apart.
     */
    public final ImageButton fullScreenButton;
    public final RelativeLayout loadingPanel;
    public final ImageButton minimizeButton;
    public final ImageButton playNextButton;
    public final ImageButton playPauseButton;
    public final ImageButton playPreviousButton;
    public final RelativeLayout playbackControlRoot;
    public final View playbackControlsShadow;
    /**
     * One of eight MaterialTextView fields, so a misordered lookup among them would still compile
     * and run.
     */
    public final MaterialTextView playbackLiveSync;
    public final FocusAwareSeekBar playbackSeekBar;
    public final MaterialTextView playbackSpeedTextView;
    public final MaterialTextView playbackTime;
    public final RelativeLayout playbackWindowRoot;
    public final RelativeLayout playerOverlays;
    public final ProgressBar progressBarLoadingPanel;
    public final MaterialTextView qualityTextView;
    public final MaterialTextView resizeModeTextView;
    public final ImageButton screenRotationButton;
    public final LinearLayout secondaryControls;
    public final MaterialCardView seekbarCardView;
    public final LinearLayout seekbarPreviewContainer;
    /**
     * SubtitleView comes from the ExoPlayer UI library, so the view with id subtitle_view must be
     * that class or a subclass.
     */
    public final SubtitleView subtitleView;
    public final View surfaceForeground;
    /**
     * The view with id surface_view must be an ExpandableSurfaceView or a subclass, else bind
     * throws ClassCastException.
     */
    public final ExpandableSurfaceView surfaceView;
    public final MaterialTextView titleTextView;
    public final LinearLayout topControls;
    public final AppCompatImageView volumeImageView;
    public final ProgressBar volumeProgressBar;
    public final RelativeLayout volumeRelativeLayout;

    /**
     * The view bind received, cast to RelativeLayout. It is not looked up by id, so it is never
     * null when built through bind.
     */
    public final RelativeLayout rootView;

    public PlayerBinding(
        @NonNull RelativeLayout rootView,
        @NonNull ConstraintLayout bottomControls,
        @NonNull LinearLayout bottomSeekbarPreviewLayout,
        @NonNull AppCompatImageView brightnessImageView,
        @NonNull ProgressBar brightnessProgressBar,
        @NonNull RelativeLayout brightnessRelativeLayout,
        @NonNull MaterialTextView captionTextView,
        @NonNull View closingOverlay,
        @NonNull MaterialTextView currentDisplaySeek,
        @NonNull ImageView currentSeekbarPreviewThumbnail,
        @NonNull ImageView endScreen,
        @NonNull PlayerFastSeekOverlay fastSeekOverlay,
        @NonNull ImageButton fullScreenButton,
        @NonNull RelativeLayout loadingPanel,
        @NonNull ImageButton minimizeButton,
        @NonNull ImageButton playNextButton,
        @NonNull ImageButton playPauseButton,
        @NonNull ImageButton playPreviousButton,
        @NonNull RelativeLayout playbackControlRoot,
        @NonNull View playbackControlsShadow,
        @NonNull MaterialTextView playbackLiveSync,
        @NonNull FocusAwareSeekBar playbackSeekBar,
        @NonNull MaterialTextView playbackSpeedTextView,
        @NonNull MaterialTextView playbackTime,
        @NonNull RelativeLayout playbackWindowRoot,
        @NonNull RelativeLayout playerOverlays,
        @NonNull ProgressBar progressBarLoadingPanel,
        @NonNull MaterialTextView qualityTextView,
        @NonNull MaterialTextView resizeModeTextView,
        @NonNull ImageButton screenRotationButton,
        @NonNull LinearLayout secondaryControls,
        @NonNull MaterialCardView seekbarCardView,
        @NonNull LinearLayout seekbarPreviewContainer,
        @NonNull SubtitleView subtitleView,
        @NonNull View surfaceForeground,
        @NonNull ExpandableSurfaceView surfaceView,
        @NonNull MaterialTextView titleTextView,
        @NonNull LinearLayout topControls,
        @NonNull AppCompatImageView volumeImageView,
        @NonNull ProgressBar volumeProgressBar,
        @NonNull RelativeLayout volumeRelativeLayout) {
        // Each blank final field must be assigned exactly once; a new field left out here fails
        // compilation.
        this.rootView = rootView;
        this.bottomControls = bottomControls;
        this.bottomSeekbarPreviewLayout = bottomSeekbarPreviewLayout;
        this.brightnessImageView = brightnessImageView;
        this.brightnessProgressBar = brightnessProgressBar;
        this.brightnessRelativeLayout = brightnessRelativeLayout;
        this.captionTextView = captionTextView;
        this.closingOverlay = closingOverlay;
        this.currentDisplaySeek = currentDisplaySeek;
        this.currentSeekbarPreviewThumbnail = currentSeekbarPreviewThumbnail;
        this.endScreen = endScreen;
        this.fastSeekOverlay = fastSeekOverlay;
        this.fullScreenButton = fullScreenButton;
        this.loadingPanel = loadingPanel;
        this.minimizeButton = minimizeButton;
        this.playNextButton = playNextButton;
        this.playPauseButton = playPauseButton;
        this.playPreviousButton = playPreviousButton;
        this.playbackControlRoot = playbackControlRoot;
        this.playbackControlsShadow = playbackControlsShadow;
        this.playbackLiveSync = playbackLiveSync;
        this.playbackSeekBar = playbackSeekBar;
        this.playbackSpeedTextView = playbackSpeedTextView;
        this.playbackTime = playbackTime;
        this.playbackWindowRoot = playbackWindowRoot;
        this.playerOverlays = playerOverlays;
        this.progressBarLoadingPanel = progressBarLoadingPanel;
        this.qualityTextView = qualityTextView;
        this.resizeModeTextView = resizeModeTextView;
        this.screenRotationButton = screenRotationButton;
        this.secondaryControls = secondaryControls;
        this.seekbarCardView = seekbarCardView;
        this.seekbarPreviewContainer = seekbarPreviewContainer;
        this.subtitleView = subtitleView;
        this.surfaceForeground = surfaceForeground;
        this.surfaceView = surfaceView;
        this.titleTextView = titleTextView;
        this.topControls = topControls;
        this.volumeImageView = volumeImageView;
        this.volumeProgressBar = volumeProgressBar;
        this.volumeRelativeLayout = volumeRelativeLayout;
    }

    /**
     * Returns the RelativeLayout that bind received, the top of the inflated tree, for the caller
     * to attach.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent and attachToRoot false, inflate returns the layout's own root, detached.
     * Having no parent to build LayoutParams from, the root's layout_ attributes are not applied.
     * bind then casts that root to RelativeLayout.
     */
    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.player, null, false));
    }

    @NonNull
    public static PlayerBinding bind(@NonNull View root) {
        // Each lookup's generic type comes from the constructor parameter in the same position.
        // For example, the 21st lookup, R.id.playback_seek_bar, must find a FocusAwareSeekBar, or
        // ClassCastException is thrown at that call. A missing id yields null, stored as is. Ids
        // are searched from root down, and the first match wins.
        return new PlayerBinding((RelativeLayout) root,
                root.findViewById(R.id.bottom_controls),
                root.findViewById(R.id.bottom_seekbar_preview_layout),
                root.findViewById(R.id.brightness_image_view),
                root.findViewById(R.id.brightness_progress_bar),
                root.findViewById(R.id.brightness_relative_layout),
                root.findViewById(R.id.caption_text_view),
                root.findViewById(R.id.closing_overlay),
                root.findViewById(R.id.current_display_seek),
                root.findViewById(R.id.current_seekbar_preview_thumbnail),
                root.findViewById(R.id.end_screen),
                root.findViewById(R.id.fast_seek_overlay),
                root.findViewById(R.id.full_screen_button),
                root.findViewById(R.id.loading_panel),
                root.findViewById(R.id.minimize_button),
                root.findViewById(R.id.play_next_button),
                root.findViewById(R.id.play_pause_button),
                root.findViewById(R.id.play_previous_button),
                root.findViewById(R.id.playback_control_root),
                root.findViewById(R.id.playback_controls_shadow),
                root.findViewById(R.id.playback_live_sync),
                root.findViewById(R.id.playback_seek_bar),
                root.findViewById(R.id.playback_speed_text_view),
                root.findViewById(R.id.playback_time),
                root.findViewById(R.id.playback_window_root),
                root.findViewById(R.id.player_overlays),
                root.findViewById(R.id.progress_bar_loading_panel),
                root.findViewById(R.id.quality_text_view),
                root.findViewById(R.id.resize_mode_text_view),
                root.findViewById(R.id.screen_rotation_button),
                root.findViewById(R.id.secondary_controls),
                root.findViewById(R.id.seekbar_card_view),
                root.findViewById(R.id.seekbar_preview_container),
                root.findViewById(R.id.subtitle_view),
                root.findViewById(R.id.surface_foreground),
                root.findViewById(R.id.surface_view),
                root.findViewById(R.id.title_text_view),
                root.findViewById(R.id.top_controls),
                root.findViewById(R.id.volume_image_view),
                root.findViewById(R.id.volume_progress_bar),
                root.findViewById(R.id.volume_relative_layout));
    }
}
