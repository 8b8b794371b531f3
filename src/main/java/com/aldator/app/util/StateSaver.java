package com.aldator.app.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where list screens keep their state between instances: in memory across a configuration change
 * ({@link #stateObjectsHolder}), otherwise in files under {@link #cacheDirPath}/state_cache.
 */
public final class StateSaver {
    public static final Map<String, Queue<Object>> stateObjectsHolder = new ConcurrentHashMap<>();
    public static String cacheDirPath;

    private StateSaver() {
    }

    /** Deletes every saved state, in memory and on disk. */
    public static void clearStateFiles() {
        stateObjectsHolder.clear();
        if (cacheDirPath == null) {
            return;
        }
        final File[] files = new File(cacheDirPath, "state_cache").listFiles();
        if (files != null) {
            for (final File file : files) {
                file.delete();
            }
        }
    }

    /** A screen that writes its state objects out and reads them back in the same order. */
    public interface WriteRead {
        void writeTo(@NonNull LinkedList<Object> objectsToSave);

        void readFrom(@NonNull Queue<Object> savedObjects) throws Exception;
    }

    /** The key of a saved state, and its file (empty while it lives in memory). */
    public static class SavedState implements Parcelable {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in.readString(), in.readString());
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
        private final String prefixFileSaved;
        private final String pathFileSaved;

        public SavedState(final String prefixFileSaved, final String pathFileSaved) {
            this.prefixFileSaved = prefixFileSaved;
            this.pathFileSaved = pathFileSaved;
        }

        public String getPrefixFileSaved() {
            return prefixFileSaved;
        }

        public String getPathFileSaved() {
            return pathFileSaved;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(prefixFileSaved);
            dest.writeString(pathFileSaved);
        }
    }
}
