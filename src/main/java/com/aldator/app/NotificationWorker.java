package com.aldator.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.aldator.app.activities.MainActivity;
import com.aldator.app.local.history.HistoryRecordManager;
import com.aldator.app.util.AccountHelper;
import com.aldator.app.util.Constants;
import com.aldator.app.util.ExtractorHelper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * Checks the subscriptions feed for streams newer than the last one seen, records them as unread
 * entries of the notification list and posts a notification for each.
 */
public final class NotificationWorker extends Worker {
    private static final String WORK_NAME = "new_streams";

    public NotificationWorker(@NonNull final Context context, @NonNull final WorkerParameters params) {
        super(context, params);
    }

    /** (Re)schedules the check from the notification settings (frequency, network, time of day), or cancels it when they are off. */
    public static void enqueueWork(final Context context, final ExistingPeriodicWorkPolicy policy) {
        // The settings screen calls this from its change listeners, before the new value is saved.
        new Handler(Looper.getMainLooper()).post(() -> schedule(context, policy));
    }

    private static void schedule(final Context context, final ExistingPeriodicWorkPolicy policy) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final WorkManager workManager = WorkManager.getInstance(context);
        if (!prefs.getBoolean("notification_toggle", true)) {
            workManager.cancelUniqueWork(WORK_NAME);
            return;
        }
        final long minutes = Long.parseLong(prefs.getString("checking_frequency", "360"));
        final NetworkType network = "unmetered".equals(prefs.getString("required_network", "any"))
                ? NetworkType.UNMETERED : NetworkType.CONNECTED;
        // The first check comes at the next occurrence of the chosen time of day.
        final LocalDateTime now = LocalDateTime.now();
        LocalDateTime first = now.with(LocalTime.parse(prefs.getString("notification_time", "12:00")));
        if (!first.isAfter(now)) {
            first = first.plusDays(1);
        }
        workManager.enqueueUniquePeriodicWork(WORK_NAME, policy,
                new PeriodicWorkRequest.Builder(NotificationWorker.class, minutes, TimeUnit.MINUTES)
                        .setConstraints(new Constraints.Builder().setRequiredNetworkType(network).build())
                        .setInitialDelay(Duration.between(now, first).toMillis(), TimeUnit.MILLISECONDS)
                        .build());
    }

    /**
     * The feed is newest first: the new streams are those before the last seen one (all of the
     * first page when it is not there). Loading the feed remembers its newest stream, so with
     * none seen before nothing is new yet.
     */
    @NonNull
    @Override
    public Result doWork() {
        if (!AccountHelper.isLoggedIn()) {
            return Result.success();
        }
        final Context context = getApplicationContext();
        final String lastId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("last_stream_video_id", null);
        final List<InfoItem> items = ExtractorHelper.getFeedInfo(Constants.YOUTUBE_SERVICE_ID)
                .blockingGet().getRelatedItems();
        if (lastId == null) {
            return Result.success();
        }
        final HistoryRecordManager recordManager = new HistoryRecordManager(context);
        for (final InfoItem item : items) {
            if (lastId.equals(ExtractorHelper.getVideoId(item.getUrl()))) {
                break;
            }
            final String uploaderUrl = ((StreamInfoItem) item).getUploaderUrl();
            if (uploaderUrl != null && Utils.isChannelNotificationIgnorable(
                    ExtractorHelper.getChannelId(uploaderUrl))) {
                continue;
            }
            final Long streamId = recordManager.onNewStream((StreamInfoItem) item).blockingGet();
            if (streamId != null) {
                notify(context, streamId.intValue(), (StreamInfoItem) item);
            }
        }
        return Result.success();
    }

    private static void notify(final Context context, final int id, final StreamInfoItem stream) {
        final Intent intent = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("key_link_type", StreamingService.LinkType.STREAM)
                .putExtra("key_url", stream.getUrl())
                .putExtra("key_service_id", stream.getServiceId())
                .putExtra("key_title", stream.getName())
                .putExtra("key_stream_info", stream);
        final PendingIntent tap = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(context).notify(id, new NotificationCompat.Builder(context,
                context.getString(R.string.new_streams_push_channel_id))
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(stream.getName())
                .setContentText(stream.getUploaderName())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
