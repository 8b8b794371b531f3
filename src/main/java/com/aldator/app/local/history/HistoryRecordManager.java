/*
 * Reads and writes the stream and search history tables with raw SQL through the app's Room
 * database. streamId inserts or finds a stream's row. write runs one statement in its own
 * transaction and returns the changed-row count. observe turns a query into a Flowable that runs
 * again whenever Room's invalidation tracker reports a change to the listed tables. In
 * stream_history, viewed 0 marks an unread entry added by onNewStream, and viewed 1 a read one set
 * by onViewed or markAsViewed.
 */
package com.aldator.app.local.history;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.aldator.app.database.AppDatabase;
import com.aldator.app.database.history.model.SearchHistoryEntry;
import com.aldator.app.database.stream.StreamStatisticsEntry;
import com.aldator.app.util.ExtractorHelper;
import com.aldator.app.util.ImageUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.StreamType;

/**
 * The stream history behind the notification list, and the search history. Each call runs its SQL
 * when subscribed; callers subscribe off the main thread.
 */
public class HistoryRecordManager {
    private final AppDatabase database;

    public HistoryRecordManager(final Context context) {
        database = AppDatabase.getInstance(context);
    }

    /** The stream opened from a new-stream notification: its entry is read (viewed = 1). */
    public Maybe<Long> onViewed(final StreamInfoItem stream) {
        // streamId and write each call runInTransaction as well. Nested calls join this outer
        // transaction, so the stream row and the history change commit together.
        return Maybe.fromCallable(() -> database.runInTransaction(() -> {
            final long streamId = streamId(stream);
            // The update runs first. If it changes 0 rows, no history row exists yet, and one is
            // inserted with repeat_count 1. An existing row with repeat_count 2 becomes 3 and
            // viewed 1.
            if (write("UPDATE stream_history SET viewed = 1, repeat_count = repeat_count + 1"
                    + " WHERE stream_id = ?", streamId) == 0) {
                write("INSERT INTO stream_history (stream_id, access_date, repeat_count, viewed)"
                        + " VALUES (?, ?, 1, 1)", streamId, System.currentTimeMillis());
            }
            return streamId;
        }));
    }

    /**
     * A new stream of the subscriptions feed, as an unread entry dated at its upload (or now).
     * Emits its stream id, or nothing when the stream already has an entry.
     */
    public Maybe<Long> onNewStream(final StreamInfoItem stream) {
        // Computed once, at call time rather than at subscription: the upload date in epoch
        // milliseconds, or the current time when there is no upload date.
        final long accessDate = stream.getUploadDate() == null ? System.currentTimeMillis()
                : stream.getUploadDate().offsetDateTime().toInstant().toEpochMilli();
        return Maybe.fromCallable(() -> database.runInTransaction(() -> {
            final long streamId = streamId(stream);
            // Inserts only when the stream has no history row. A 0 count maps to null, and
            // Maybe.fromCallable then completes empty.
            return write("INSERT INTO stream_history (stream_id, access_date, repeat_count, viewed)"
                    + " SELECT ?, ?, 0, 0 WHERE NOT EXISTS"
                    + " (SELECT 1 FROM stream_history WHERE stream_id = ?)",
                    streamId, accessDate, streamId) == 0 ? null : streamId;
        }));
    }

    /** The notification list, emitted again after every change to its tables. */
    public Flowable<List<StreamStatisticsEntry>> getStreamStatistics() {
        return observe(new String[] {"streams", "stream_history"}, () -> {
            final List<StreamStatisticsEntry> entries = new ArrayList<>();
            // Each stream_id group yields its latest access_date and the sum of its repeat counts.
            // Because MAX is the query's only min or max aggregate, SQLite takes the bare viewed
            // column from the row holding that maximum. There is no ORDER BY.
            try (Cursor cursor = database.query(
                    "SELECT * FROM streams INNER JOIN (SELECT stream_id, viewed AS viewed, "
                            + " MAX(access_date) AS latestAccess, "
                            + " SUM(repeat_count) AS watchCount FROM stream_history GROUP BY stream_id) "
                            + "ON uid = stream_id", null)) {
                while (cursor.moveToNext()) {
                    final StreamStatisticsEntry entry = new StreamStatisticsEntry();
                    entry.streamId = cursor.getLong(cursor.getColumnIndexOrThrow("stream_id"));
                    entry.serviceId = cursor.getInt(cursor.getColumnIndexOrThrow("service_id"));
                    entry.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    entry.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    // valueOf throws IllegalArgumentException for an unknown name. Names stored by
                    // streamId come from name(), so they match.
                    entry.streamType = StreamType.valueOf(
                            cursor.getString(cursor.getColumnIndexOrThrow("stream_type")));
                    entry.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    entry.uploader = cursor.getString(cursor.getColumnIndexOrThrow("uploader"));
                    entry.uploaderId = cursor.getString(cursor.getColumnIndexOrThrow("uploader_id"));
                    entry.thumbnailUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail_url"));
                    entry.uploaderThumbnailUrl =
                            cursor.getString(cursor.getColumnIndexOrThrow("uploader_thumbnail_url"));
                    entry.latestAccessDate =
                            new Date(cursor.getLong(cursor.getColumnIndexOrThrow("latestAccess")));
                    entry.watchCount = cursor.getLong(cursor.getColumnIndexOrThrow("watchCount"));
                    entry.viewed = cursor.getLong(cursor.getColumnIndexOrThrow("viewed"));
                    entries.add(entry);
                }
            }
            return entries;
        });
    }

    /** The entry is read: its unread dot goes. Emits the rows changed. */
    public Maybe<Integer> markAsViewed(final long streamId) {
        // Emits 0 when the stream has no history row.
        return Maybe.fromCallable(() ->
                write("UPDATE stream_history SET viewed = 1 WHERE stream_id = ?", streamId));
    }

    /** The entry leaves the notification list (its history rows go). Emits the rows removed. */
    public Single<Integer> hideNotification(final long streamId) {
        // Deletes every history row of the stream. Its streams row is kept.
        return Single.fromCallable(() ->
                write("DELETE FROM stream_history WHERE stream_id = ?", streamId));
    }

    public Completable onSearched(final int serviceId, final String search) {
        // Each search adds a new row even if repeated; duplicates are merged when read.
        return Completable.fromAction(() -> write("INSERT INTO search_history"
                + " (creation_date, service_id, search) VALUES (?, ?, ?)",
                System.currentTimeMillis(), serviceId, search));
    }

    /** Past searches starting with query, each once, newest first; emitted again on changes. */
    public Flowable<List<SearchHistoryEntry>> getRelatedSearches(final String query, final int limit) {
        return observe(new String[] {"search_history"}, () -> {
            final List<SearchHistoryEntry> entries = new ArrayList<>();
            // LIKE ? || '%' is a prefix match, so "cat" matches "cat videos". The % and _
            // characters inside query act as wildcards. GROUP BY search gives each text once,
            // dated by its latest row.
            try (Cursor cursor = database.query("SELECT MAX(creation_date) AS latest, service_id,"
                    + " search FROM search_history WHERE search LIKE ? || '%' GROUP BY search"
                    + " ORDER BY latest DESC LIMIT ?", new Object[] {query, limit})) {
                while (cursor.moveToNext()) {
                    entries.add(new SearchHistoryEntry(new Date(cursor.getLong(0)),
                            cursor.getInt(1), cursor.getString(2)));
                }
            }
            return entries;
        });
    }

    /** The stream's uid in streams, inserting its row the first time. */
    private long streamId(final StreamInfoItem stream) {
        // A null uploader URL stores a null uploader_id.
        final String uploaderUrl = stream.getUploaderUrl();
        // INSERT OR IGNORE skips the row instead of failing when it breaks a constraint. An
        // already stored row then keeps its old title and images.
        write("INSERT OR IGNORE INTO streams (service_id, url, title, stream_type, duration, uploader,"
                        + " uploader_id, thumbnail_url, uploader_thumbnail_url)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                stream.getServiceId(), stream.getUrl(), stream.getName(),
                stream.getStreamType().name(), stream.getDuration(), stream.getUploaderName(),
                uploaderUrl == null ? null : ExtractorHelper.getChannelId(uploaderUrl),
                ImageUtils.choosePreferredImage(stream.getThumbnails()),
                ImageUtils.choosePreferredImage(stream.getUploaderAvatars()));
        // The uid is looked up by service id and URL. If no row matched, moveToFirst fails and
        // getLong throws.
        try (Cursor cursor = database.query("SELECT uid FROM streams WHERE service_id = ? AND url = ?",
                new Object[] {stream.getServiceId(), stream.getUrl()})) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** Runs one statement in a transaction, so that its end tells the observers; the rows changed. */
    private int write(final String sql, final Object... args) {
        return database.runInTransaction(() -> {
            try (SupportSQLiteStatement statement = database.compileStatement(sql)) {
                // Arguments bind to the ? placeholders in order, starting at index 1.
                SimpleSQLiteQuery.bind(statement, args);
                // For INSERT ... SELECT ... WHERE NOT EXISTS this returns 0 when the select yields
                // no row.
                return statement.executeUpdateDelete();
            }
        });
    }

    /** The query's result now and again after each change to the tables. */
    private <T> Flowable<T> observe(final String[] tables, final Callable<T> query) {
        // Each subscriber runs this block, so each one registers its own observer.
        return Flowable.<String[]>create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tables) {
                @Override
                public void onInvalidated(@NonNull final Set<String> changed) {
                    // The tables array serves only as a signal; map ignores its value and runs the
                    // query again.
                    emitter.onNext(tables);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            // Cancelling the subscription removes the observer, so no further signals are sent.
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            // An initial signal gives the subscriber the current result without waiting for a
            // change.
            emitter.onNext(tables);
        }, BackpressureStrategy.LATEST).map(tables1 -> query.call());
    }
}
