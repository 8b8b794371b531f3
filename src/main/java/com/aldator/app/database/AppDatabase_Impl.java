/*
 * Sets up the store for Room by hand. The open helper creates the streams, stream_history and
 * search_history tables. It also writes and checks the identity string in Room's master table. On
 * each open it attaches the database to the invalidation tracker, which watches the same three
 * tables. clearAllTables empties them inside one transaction.
 */
package com.aldator.app.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * What Room's annotation processor would write for AppDatabase (none runs in this build): the
 * tables, the open helper and the invalidation tracker. Room.databaseBuilder finds it by this name.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Schema version handed to the open helper's delegate.
     */
    private static final int VERSION = 1;
    /**
     * Written into the master table on creation and checked on open. Both identity arguments below
     * use this one value, so any schema change needs a new string here.
     */
    private static final String IDENTITY = "aldator-1";
    /**
     * The same list drives dropAllTables, the invalidation tracker and clearAllTables, so a new
     * table must be added here too.
     */
    private static final String[] TABLES = {"streams", "stream_history", "search_history"};

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        final RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // UNIQUE (service_id, url) lets each stream URL appear only once per service. uid
                // is the id other tables refer to.
                db.execSQL("CREATE TABLE IF NOT EXISTS streams (uid INTEGER PRIMARY KEY AUTOINCREMENT"
                        + " NOT NULL, service_id INTEGER NOT NULL, url TEXT NOT NULL, title TEXT,"
                        + " stream_type TEXT NOT NULL, duration INTEGER NOT NULL, uploader TEXT,"
                        + " uploader_id TEXT, thumbnail_url TEXT, uploader_thumbnail_url TEXT,"
                        + " UNIQUE (service_id, url))");
                // The key (stream_id, access_date) allows one row per stream per access time, so
                // repeat views at a new time add rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS stream_history (stream_id INTEGER NOT NULL,"
                        + " access_date INTEGER NOT NULL, repeat_count INTEGER NOT NULL,"
                        + " viewed INTEGER NOT NULL, PRIMARY KEY (stream_id, access_date))");
                db.execSQL("CREATE TABLE IF NOT EXISTS search_history (id INTEGER PRIMARY KEY"
                        + " AUTOINCREMENT NOT NULL, creation_date INTEGER NOT NULL,"
                        + " service_id INTEGER NOT NULL, search TEXT NOT NULL)");
                // Creates Room's master table and stores IDENTITY, which later opens compare
                // against.
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY));
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Drops every listed table, for example when Room rebuilds the schema
                // destructively.
                for (final String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS " + table);
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // The database is stored before the tracker is initialised, because the tracker
                // works on this open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY, IDENTITY);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables or views, only the three tables in TABLES.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), TABLES);
    }

    @Override
    public void clearAllTables() {
        // DELETE removes the rows but keeps the tables. Running all three in one transaction means
        // either every table is emptied or none is.
        runInTransaction(() -> {
            for (final String table : TABLES) {
                getOpenHelper().getWritableDatabase().execSQL("DELETE FROM " + table);
            }
        });
    }
}
