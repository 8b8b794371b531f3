/*
 * Binds the player's state to the video surface and its controls, and turns buttons, keys and seek
 * bar drags into calls on the Player or into broadcasts kept within the app's package.
 * setupAfterIntent attaches the surface and does a first refresh, and after that onStateChanged
 * and onUpdateProgress keep the views current. While the user drags the seek bar, progress updates
 * leave the thumb alone, and the new position is applied only when the drag ends. destroy releases
 * the surface and detaches the root view.
 */
package com.aldator.app.player.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.aldator.app.R;
import com.aldator.app.databinding.PlayerBinding;
import com.aldator.app.player.Player;
import com.aldator.app.player.playqueue.PlayQueueItem;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.Locale;

/** The video surface of the player and its controls. */
public class VideoPlayerUi extends PlayerUi implements SeekBar.OnSeekBarChangeListener {
    public final PlayerBinding binding;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; onUpdateProgress checks it so the
     * thumb stays where the user's finger put it.
     */
    private boolean seeking;

    public VideoPlayerUi(final Player player, final PlayerBinding binding) {
        super(player);
        this.binding = binding;
        binding.playPauseButton.setOnClickListener(v -> player.playPause());
        binding.playNextButton.setOnClickListener(v -> player.playNext());
        binding.playPreviousButton.setOnClickListener(v -> player.playPrevious());
        binding.minimizeButton.setOnClickListener(v -> broadcast(Player.ACTION_MINIMIZE_MAIN_PLAYER));
        binding.playbackSeekBar.setOnSeekBarChangeListener(this);
        // A tap on the root view toggles the control panel between VISIBLE and GONE.
        binding.getRoot().setOnClickListener(v -> binding.playbackControlRoot.setVisibility(
                binding.playbackControlRoot.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    @Override
    public void setupAfterIntent() {
        player.getSimpleExoPlayer().setVideoSurfaceView(binding.surfaceView);
        onStateChanged();
    }

    @Override
    public void onStateChanged() {
        final ExoPlayer exo = player.getSimpleExoPlayer();
        final PlayQueueItem item = player.getCurrentItem();
        binding.titleTextView.setText(item == null ? null : item.getTitle());
        binding.playPauseButton.setImageResource(player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        // The loading panel shows only while ExoPlayer is buffering, and the thumbnail end screen
        // only once playback has ended.
        binding.loadingPanel.setVisibility(exo.getPlaybackState() == ExoPlayer.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        binding.endScreen.setImageBitmap(player.getThumbnail());
        binding.endScreen.setVisibility(exo.getPlaybackState() == ExoPlayer.STATE_ENDED ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdateProgress(final int currentMs, final int durationMs) {
        if (!seeking) {
            binding.playbackSeekBar.setMax(durationMs);
            binding.playbackSeekBar.setProgress(currentMs);
        }
        // The time text updates even during a drag, so it keeps showing the playing position
        // rather than the dragged one.
        binding.playbackTime.setText(time(currentMs) + " / " + time(durationMs));
    }

    @Override
    public void onBroadcastReceived(final Intent intent) {
        if (Player.ACTION_FAST_FORWARD.equals(intent.getAction())
                || Player.ACTION_FAST_REWIND.equals(intent.getAction())) {
            // Both fast-seek actions show the overlay; the boolean is true only for forward.
            binding.fastSeekOverlay.show(Player.ACTION_FAST_FORWARD.equals(intent.getAction()), 10);
        }
    }

    /** Keys while the player is shown: play/pause, and left/right seek back and forward. */
    public boolean handleKeyDown(final int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                player.playPause();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right keys don't seek here; they send the fast-rewind or fast-forward
                // broadcast to the app's own package.
                broadcast(Player.ACTION_FAST_REWIND);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                broadcast(Player.ACTION_FAST_FORWARD);
                return true;
            default:
                return false;
        }
    }

    public void hideControls() {
        binding.playbackControlRoot.setVisibility(View.GONE);
    }

    private void broadcast(final String action) {
        player.getContext().sendBroadcast(new Intent(action).setPackage(player.getContext().getPackageName()));
    }

    private static String time(final int ms) {
        // Minutes are not wrapped into hours: 3725000 ms gives 62:05.
        return String.format(Locale.ROOT, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        seeking = false;
        // The drag is applied only when the finger lifts; progress is in milliseconds, which
        // matches what seekTo takes.
        player.getSimpleExoPlayer().seekTo(seekBar.getProgress());
    }

    @Override
    public void destroy() {
        player.getSimpleExoPlayer().clearVideoSurfaceView(binding.surfaceView);
        // Unlike PopupPlayerUi, this detaches the root from whatever ViewGroup holds it and does
        // nothing when it has no parent.
        if (binding.getRoot().getParent() instanceof ViewGroup) {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        }
    }
}
