package com.aldator.app.player.helper;

import com.aldator.app.fragments.detail.VideoDetailFragment;
import com.aldator.app.player.Player;

/** The app's one link to the player service and its player, while one runs. */
public final class PlayerHolder {
    private static final PlayerHolder INSTANCE = new PlayerHolder();
    public Player player;
    public boolean bound;

    private PlayerHolder() {
    }

    public static PlayerHolder getInstance() {
        return INSTANCE;
    }

    public void startService(final boolean playAfterConnect, final VideoDetailFragment listener) {
    }
}
