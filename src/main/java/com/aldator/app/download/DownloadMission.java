/*
 * Downloads a URL into a file and exposes its progress to the UI. start creates the mission, puts
 * it at the front of the shared MISSIONS list and runs the transfer on an RxJava io thread. run
 * copies the HTTP body into the file in 64 KiB chunks, updating length and done, and ends by
 * setting finished or failed. After each of these steps changed posts the single static listener
 * onto the main thread, which redraws from the volatile fields.
 */
package com.aldator.app.download;

import android.media.MediaScannerConnection;

import androidx.annotation.Nullable;

import com.aldator.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** One download: a stream's media fetched into a file, with its progress. */
public final class DownloadMission {
    /** The missions of this run of the app, newest first. */
    public static final List<DownloadMission> MISSIONS = new CopyOnWriteArrayList<>();
    /** Runs on the main thread whenever a mission starts, moves on or ends. */
    @Nullable
    public static Runnable listener;
    /**
     * A single client shared by all missions.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final File file;
    /** Bytes in all, -1 while unknown. */
    public volatile long length = -1;
    /**
     * Bytes written so far; only the io thread writes it, the main thread reads it.
     */
    public volatile long done;
    public volatile boolean finished;
    public volatile boolean failed;

    private DownloadMission(final File file) {
        this.file = file;
    }

    /** Fetches url into folder/fileName on an io thread. */
    public static DownloadMission start(final String url, final File folder, final String fileName) {
        final DownloadMission mission = new DownloadMission(new File(folder, fileName));
        // Index 0 keeps the newest mission at the top of the Download tab.
        MISSIONS.add(0, mission);
        Schedulers.io().scheduleDirect(() -> mission.run(url));
        // Posted once here so the list shows the new row before any byte arrives.
        changed();
        return mission;
    }

    private void run(final String url) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
             OutputStream out = new FileOutputStream(file)) {
            final ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // OkHttp returns -1 when the server sends no length, so length stays unknown and the
            // row shows no percent.
            length = body.contentLength();
            final InputStream in = body.byteStream();
            final byte[] buffer = new byte[64 * 1024];
            // changed runs after each chunk is written, so the listener fires once per read of up
            // to 64 KiB.
            for (int n; (n = in.read(buffer)) != -1; changed()) {
                out.write(buffer, 0, n);
                done += n;
            }
            finished = true;
            // Adds the finished file to the media store, which is where the Songs tab's query
            // reads from.
            MediaScannerConnection.scanFile(App.applicationContext, new String[] {file.getPath()}, null, null);
        } catch (final IOException e) {
            // A non-success code or missing body reaches here as the IOException thrown above; the
            // row then shows the failed state.
            failed = true;
        }
        // Runs on success and failure alike, so the final state always reaches the UI.
        changed();
    }

    private static void changed() {
        // listener is read only when the posted task runs on the main thread, so a screen that
        // cleared it in the meantime is skipped.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (listener != null) {
                listener.run();
            }
        });
    }
}
