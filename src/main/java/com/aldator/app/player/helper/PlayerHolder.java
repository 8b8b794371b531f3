package com.aldator.app.player.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.aldator.app.fragments.detail.VideoDetailFragment;
import com.aldator.app.player.Player;
import com.aldator.app.player.PlayerService;

/** The app's one link to the player service and its player, while one runs. */
public final class PlayerHolder {
    private static final PlayerHolder INSTANCE = new PlayerHolder();
    public Player player;
    public boolean bound;
    private Context context;
    private VideoDetailFragment listener;
    private boolean playAfterConnect;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            bound = true;
            player = ((PlayerService.LocalBinder) service).getPlayer();
            if (listener != null) {
                listener.onServiceConnected(player, playAfterConnect);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            unbind();
        }
    };

    private PlayerHolder() {
    }

    public static PlayerHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Binds to the player service (creating it if needed); the listener gets the player once
     * connected, at once when already bound.
     */
    public void startService(final boolean playAfterConnect, final VideoDetailFragment listener) {
        this.listener = listener;
        this.playAfterConnect = playAfterConnect;
        if (bound) {
            listener.onServiceConnected(player, playAfterConnect);
        } else if (context == null) {
            context = listener.requireContext().getApplicationContext();
            context.bindService(new Intent(context, PlayerService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /** Lets the service go: called when the service cleans up. */
    public void stopService() {
        if (context != null) {
            context.unbindService(connection);
        }
        unbind();
        if (listener != null) {
            listener.onServiceStopped();
        }
    }

    private void unbind() {
        context = null;
        bound = false;
        player = null;
    }
}
