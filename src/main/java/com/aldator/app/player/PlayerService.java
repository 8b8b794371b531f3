/*
 * Android service that owns a Player from onCreate, hands each start intent to it, and gives bound
 * clients that player through LocalBinder. updateNotification builds a media-style notification
 * with eight broadcast actions for the player's receiver. Its first post promotes the service to
 * the foreground, and later calls re-post under the same id. cleanup releases the player, removes
 * the notification and has PlayerHolder unbind; onDestroy runs cleanup as well.
 */
package com.aldator.app.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;

import com.aldator.app.R;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.player.helper.PlayerHolder;
import com.aldator.app.player.playqueue.PlayQueueItem;

/** The foreground service that holds the player while it plays, with its media notification. */
public final class PlayerService extends Service {
    public static final String PLAY_QUEUE_KEY = "play_queue_key";
    public static final String RESUME_PLAYBACK = "resume_playback";
    /**
     * Shared by startForeground and notify, so each refresh replaces the same notification; it is
     * also the request code of every action's PendingIntent.
     */
    private static final int NOTIFICATION_ID = 123789;

    private Player player;
    /**
     * Set after startForeground and reset in cleanup, so a later update promotes the service
     * again.
     */
    private boolean foreground;

    /** What a bound client gets: this service's player. */
    public final class LocalBinder extends Binder {
        public Player getPlayer() {
            return player;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new Player(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // player is null after cleanup, and the intent can be null when the system restarts the
        // service.
        if (player != null && intent != null) {
            player.handleIntent(intent);
        }
        // Runs even when the intent was ignored; with no current item, nothing is posted.
        updateNotification();
        // Not sticky: the system does not recreate the service with a null intent after killing
        // it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Each bind gets a new binder, which returns whatever player is current, null after
        // cleanup.
        return new LocalBinder();
    }

    /** Shows or refreshes the media notification, with the player's controls as broadcast actions. */
    public void updateNotification() {
        // Nothing is shown without a current item, so the service is not promoted until a queue is
        // playing.
        if (player == null || player.getCurrentItem() == null) {
            return;
        }
        final PlayQueueItem item = player.getCurrentItem();
        final Intent open = new Intent(this, MainActivity.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        // The title and text come from the current item, and the large icon is the player's
        // thumbnail, null until it has loaded.
        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(item.getTitle())
                .setContentText(item.getUploader())
                .setLargeIcon(player.getThumbnail())
                .setOngoing(player.isPlaying())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 2, 4));
        addAction(builder, R.drawable.ic_skip, R.string.previous, Player.ACTION_PLAY_PREVIOUS);
        addAction(builder, R.drawable.ic_skip, R.string.rewind, Player.ACTION_FAST_REWIND);
        // The icon reflects the state when the notification is built; onEvents and
        // onThumbnailLoaded call this method again to refresh it.
        addAction(builder, player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play, R.string.play_pause,
                Player.ACTION_PLAY_PAUSE);
        addAction(builder, R.drawable.ic_skip, R.string.forward, Player.ACTION_FAST_FORWARD);
        addAction(builder, R.drawable.ic_skip, R.string.next, Player.ACTION_PLAY_NEXT);
        addAction(builder, R.drawable.ic_rotate, R.string.repeat, Player.ACTION_REPEAT);
        addAction(builder, R.drawable.ic_expand, R.string.shuffle, Player.ACTION_SHUFFLE);
        addAction(builder, R.drawable.ic_close, R.string.close, Player.ACTION_CLOSE);
        final Notification notification = builder.build();
        if (foreground) {
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification);
        } else {
            ServiceCompat.startForeground(this, NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            foreground = true;
        }
    }

    private void addAction(final NotificationCompat.Builder builder, final int icon, final int title,
                           final String action) {
        // Every action uses the same request code, and the PendingIntents still stay distinct
        // because their Intent actions differ. The package is set so the non-exported receiver
        // gets them.
        builder.addAction(icon, getString(title), PendingIntent.getBroadcast(this, NOTIFICATION_ID,
                new Intent(action).setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE));
    }

    /** Ends playing: the player is released, the notification removed and the holder let go. */
    public void cleanup() {
        // A second call skips the player but still stops the foreground state and calls
        // stopService.
        if (player != null) {
            player.destroy();
            player = null;
        }
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        foreground = false;
        // Unbinds this service and tells the detail screen that playback has stopped.
        PlayerHolder.getInstance().stopService();
    }

    @Override
    public void onDestroy() {
        cleanup();
        super.onDestroy();
    }
}
