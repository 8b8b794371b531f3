package com.aldator.app.player.ui;

import android.content.Intent;

import com.aldator.app.player.Player;

/** A part of the player's user interface, told of what the player does. */
public abstract class PlayerUi {
    protected final Player player;

    protected PlayerUi(final Player player) {
        this.player = player;
    }

    /** The player took a new intent (a queue or a player type). */
    public void setupAfterIntent() {
    }

    /** Playing, paused, buffering, ended, another item or its thumbnail. */
    public void onStateChanged() {
    }

    public void onUpdateProgress(final int currentMs, final int durationMs) {
    }

    public void onBroadcastReceived(final Intent intent) {
    }

    public void destroy() {
    }
}
