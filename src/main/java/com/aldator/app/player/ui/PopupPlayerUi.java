/*
 * Shows the player's video in a small overlay window over other apps, reusing VideoPlayerUi's
 * controls minus the minimize and full-screen buttons. The constructor adds the root view to the
 * window manager at once, so destroy must run to detach the video surface and remove that view
 * again.
 */
package com.aldator.app.player.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.aldator.app.databinding.PlayerBinding;
import com.aldator.app.player.Player;

/** The player's video in a small window over other apps. */
public final class PopupPlayerUi extends VideoPlayerUi {
    private final WindowManager windowManager;

    public PopupPlayerUi(final Player player, final PlayerBinding binding) {
        super(player, binding);
        binding.minimizeButton.setVisibility(android.view.View.GONE);
        binding.fullScreenButton.setVisibility(android.view.View.GONE);
        windowManager = (WindowManager) player.getContext().getSystemService(Context.WINDOW_SERVICE);
        final float density = player.getContext().getResources().getDisplayMetrics().density;
        // Sizes are dp times display density, so at density 2.0 the window is 640 by 360 pixels;
        // being not focusable, it leaves key input to whatever is underneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) (320 * density),
                (int) (180 * density), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(binding.getRoot(), params);
    }

    @Override
    public void destroy() {
        player.getSimpleExoPlayer().clearVideoSurfaceView(binding.surfaceView);
        windowManager.removeView(binding.getRoot());
    }
}
