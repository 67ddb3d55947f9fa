/*
 * Opens a versioned SQLite database at a file that the subclass chooses, in the manner of the
 * platform helper. getWritableDatabase caches the open handle. On a version mismatch it runs
 * onCreate or onUpgrade inside a transaction, and then it calls onOpen.
 */
package com.ixraren.libra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public abstract class SQLiteHelper {

    private static final String tag = SQLiteHelper.class.getSimpleName();
    private final String databaseName;
    private final SQLiteDatabase.CursorFactory cursorFactory;
    private final int version;
    private SQLiteDatabase database = null;
    private boolean initializing = false;

    public SQLiteHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        // Version 0 marks a fresh database, so 1 is the lowest value allowed.
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.databaseName = databaseName;
        this.cursorFactory = cursorFactory;
        this.version = version;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database;
        }

        // Stops onCreate, onUpgrade or onOpen from calling back into this method while the first
        // open is still running.
        if (initializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            initializing = true;
            if (databaseName == null) {
                // A null name gives an in-memory database, which is lost when closed.
                db = SQLiteDatabase.create(null);
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(resolveDatabaseFile(databaseName).getPath(), cursorFactory);
            }

            int version = db.getVersion();
            // A stored version of 0 means a new database, so onCreate runs; any other differing
            // value, higher or lower, goes to onUpgrade. setVersion is inside the same
            // transaction, so a failure leaves the old version for the next attempt.
            if (version != this.version) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, version, this.version);
                    }
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            onOpen(db);
            success = true;
            return db;
        } finally {
            initializing = false;
            // On success the previous handle is closed and replaced; on failure the half-opened
            // handle is closed so it does not leak.
            if (success) {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception ignored) {
                    }
                }
                database = db;
            } else {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    public abstract File resolveDatabaseFile(String databaseName);

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }
}
