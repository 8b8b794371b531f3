package com.aldator.app.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's local store: the streams seen, their history (the notification list reads it) and the
 * search history. Room finds its tables and open helper in AppDatabase_Impl.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static final String NAME = "aldator.db";

    private static AppDatabase instance;
    private static Context instanceContext;

    /** One database per application (a new application, as in each test, gets its own). */
    public static synchronized AppDatabase getInstance(final Context context) {
        final Context app = context.getApplicationContext();
        if (instance == null || instanceContext != app) {
            instance = Room.databaseBuilder(app, AppDatabase.class, NAME).build();
            instanceContext = app;
        }
        return instance;
    }
}
