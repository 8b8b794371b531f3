package com.aldator.app.player.ui;

import com.aldator.app.player.Player;

/** The video surface of the main player and its controls. */
public class VideoPlayerUi extends PlayerUi {
    public VideoPlayerUi(final Player player) {
        super(player);
    }

    public boolean handleKeyDown(final int keyCode) {
        return false;
    }
}
