package com.aldator.app.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service that holds the player while it plays. */
public final class PlayerService extends Service {
    public static final String PLAY_QUEUE_KEY = "play_queue_key";
    public static final String RESUME_PLAYBACK = "resume_playback";

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
