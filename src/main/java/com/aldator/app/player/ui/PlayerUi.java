package com.aldator.app.player.ui;

import android.content.Intent;

import com.aldator.app.player.Player;

/** A part of the player's user interface, told of what the player does. */
public abstract class PlayerUi {
    protected final Player player;

    protected PlayerUi(final Player player) {
        this.player = player;
    }

    public void onBroadcastReceived(final Intent intent) {
    }
}
