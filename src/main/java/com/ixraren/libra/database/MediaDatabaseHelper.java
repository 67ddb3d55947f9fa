/*
 * Opens the media upload database as a fixed file under the app data directory, and creates or
 * recreates its single table from MediaTable's SQL.
 */
package com.ixraren.libra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixraren.libra.cache.StoragePaths;

import java.io.File;

public class MediaDatabaseHelper extends SQLiteHelper {

    public MediaDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public File resolveDatabaseFile(String name) {
        File file;
        // The db/ directory is created first so that openOrCreateDatabase can create the file
        // inside it.
        String path = StoragePaths.getDataPath("db/");
        file = new File(path + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(path + "media.db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MediaTable.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // An upgrade discards every stored row by dropping and recreating the table, and
            // failures are only logged.
            String drop = "DROP TABLE IF EXISTS media_upload_table";
            db.execSQL(drop);
            String sql = MediaTable.createTableSql();
            db.execSQL(sql);
        } catch (Exception e) {
            Log.d("MediaDB", e.getLocalizedMessage());
        }
    }
}
