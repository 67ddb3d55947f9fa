/*
 * Creates one shared helper on the first getInstance call and opens its writable database at that
 * point.
 */
package com.ixraren.libra.database;

import android.database.sqlite.SQLiteDatabase;

import com.ixraren.libra.UApplication;

public class MediaDatabaseManager {

    public static MediaDatabaseManager instance;
    private MediaDatabaseHelper helper;
    private SQLiteDatabase database;

    private MediaDatabaseManager() {
        this.helper = new MediaDatabaseHelper(UApplication.getInstance(), "MEDIA_RECORD_DB");
        // Opening here creates the table on first use, through the helper's onCreate.
        this.database = helper.getWritableDatabase();
    }

    public static MediaDatabaseManager getInstance() {
        if (instance == null)
            instance = new MediaDatabaseManager();
        return instance;
    }
}
