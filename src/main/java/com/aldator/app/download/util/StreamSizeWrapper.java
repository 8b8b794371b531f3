/*
 * Pairs a list of streams with their byte sizes, all -1 at first. fetchSizes returns a Completable
 * that sends one HEAD request per stream, one after another, and stores each Content-Length; the
 * download dialog runs it on an io thread and then reads sizes by index for display.
 */
package com.aldator.app.download.util;

import android.content.Context;
import android.text.format.Formatter;

import org.schabi.newpipe.extractor.stream.Stream;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Completable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Streams with their sizes in bytes, read from the server (-1 while unread or unreadable). */
public final class StreamSizeWrapper {
    /**
     * A single client shared by all wrappers.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final List<? extends Stream> streamsList;
    /**
     * Same indexes as streamsList; -1 marks an unknown size.
     */
    private final long[] sizes;
    private final Context context;

    public StreamSizeWrapper(final List<? extends Stream> streamsList, final Context context) {
        this.streamsList = streamsList;
        this.context = context;
        sizes = new long[streamsList.size()];
        // Every size starts unknown until fetchSizes fills it in.
        Arrays.fill(sizes, -1);
    }

    /** Asks the server for each stream's content length (HEAD request). */
    public Completable fetchSizes() {
        return Completable.fromAction(() -> {
            for (int i = 0; i < sizes.length; i++) {
                final Request head = new Request.Builder().head().url(streamsList.get(i).getContent()).build();
                try (Response response = CLIENT.newCall(head).execute()) {
                    final String length = response.header("Content-Length");
                    // Only a successful reply with the header is parsed, e.g. "Content-Length:
                    // 1048576" stores 1048576.
                    sizes[i] = response.isSuccessful() && length != null ? Long.parseLong(length) : -1;
                } catch (final IOException | NumberFormatException e) {
                    // A network error or non-numeric header marks only this stream unknown, and
                    // the loop goes on to the next.
                    sizes[i] = -1;
                }
            }
        });
    }

    public List<? extends Stream> getStreamsList() {
        return streamsList;
    }

    public long getSizeInBytes(final int index) {
        return sizes[index];
    }

    /**
     * Formats whatever is stored, including -1 for a stream whose lookup has not finished or
     * failed.
     */
    public String getFormattedSize(final int index) {
        return Formatter.formatFileSize(context, sizes[index]);
    }
}
