// Stand-in for the device's media store (the host's media provider, authority "media"), which Robolectric
// lacks; the host (the tests, in place of the device) installs it. Written from the app's queries: it answers the audio and video tables
// (content://media/external/{audio,video}/media) from the media files found on the shared storage.
package com.aldator.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each media file is a row: its id (place in path order), path, title (the file name without its
 * extension, as for a file without tags), artist "&lt;unknown&gt;", folder, size, date and, for MP4
 * files, the duration from the movie header. Selection and sort order are not supported.
 */
public final class MediaStoreProvider extends ContentProvider {
    private static final Set<String> AUDIO = Set.of("m4a", "mp3", "opus", "ogg");
    private static final Set<String> VIDEO = Set.of("mp4", "webm", "mkv");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        if (selection != null || sortOrder != null) {
            throw new UnsupportedOperationException("selection and sort order");
        }
        final List<File> files = new ArrayList<>();
        // the shared storage: the folder of the public Music, Movies … folders
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile(),
                uri.getPathSegments().contains("audio") ? AUDIO : VIDEO, files);
        files.sort(null);
        final MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < files.size(); i++) {
            final File file = files.get(i);
            final String name = file.getName();
            final Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.MediaColumns._ID, i + 1);
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            row.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
            row.put(MediaStore.MediaColumns.ARTIST, MediaStore.UNKNOWN_STRING);
            row.put(MediaStore.Audio.AudioColumns.ALBUM_ID, file.getParent().hashCode() & 0x7fffffff);
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.DURATION, durationMs(file));
            final Object[] values = new Object[projection.length];
            for (int c = 0; c < values.length; c++) {
                values[c] = row.get(projection[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void collect(final File dir, final Set<String> extensions, final List<File> out) {
        final File[] children = dir.listFiles();
        for (final File child : children == null ? new File[0] : children) {
            final String name = child.getName();
            if (child.isDirectory()) {
                collect(child, extensions, out);
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                out.add(child);
            }
        }
    }

    /** The duration in the MP4 movie header (moov/mvhd), null when the file has none. */
    private static Long durationMs(final File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            final long[] moov = box(in, 0, in.length(), "moov");
            final long[] mvhd = moov == null ? null : box(in, moov[0] + 8, moov[0] + moov[1], "mvhd");
            if (mvhd == null) {
                return null;
            }
            in.seek(mvhd[0] + 8);
            final boolean wide = in.readUnsignedByte() == 1;
            in.skipBytes(wide ? 19 : 11);
            final long timescale = in.readInt() & 0xffffffffL;
            final long duration = wide ? in.readLong() : in.readInt() & 0xffffffffL;
            return duration * 1000 / timescale;
        } catch (final IOException e) {
            return null;
        }
    }

    /** Position and size of the first box of the type between from and to. */
    private static long[] box(final RandomAccessFile in, final long from, final long to, final String type)
            throws IOException {
        for (long at = from; at + 8 <= to; ) {
            in.seek(at);
            long size = in.readInt() & 0xffffffffL;
            final byte[] name = new byte[4];
            in.readFully(name);
            if (size == 1) {
                size = in.readLong();
            }
            if (new String(name, java.nio.charset.StandardCharsets.US_ASCII).equals(type)) {
                return new long[] {at, size};
            }
            if (size < 8) {
                return null;
            }
            at += size;
        }
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }
}
