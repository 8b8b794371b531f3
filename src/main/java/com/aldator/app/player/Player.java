package com.aldator.app.player;

import com.aldator.app.player.ui.PlayerUiList;

/** The app's player. */
public final class Player {
    public final PlayerUiList UIs = new PlayerUiList();

    public boolean isPlaying() {
        return false;
    }

    public boolean isStopped() {
        return true;
    }

    public void playPause() {
    }

    public void setRecovery() {
    }
}
