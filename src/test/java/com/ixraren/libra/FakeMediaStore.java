/*
 * Keeps image and video rows in two lists and picks one by the URI's second path segment. insert
 * copies the values, gives the row the next id from a counter shared by both lists, and notifies
 * observers of the URI. query returns every row of the chosen list under fixed columns. delete
 * removes rows by a trailing numeric id, or else by file path, and notifies observers as well.
 */
package com.ixraren.libra;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's media store for tests: image and video rows in memory, under the "media" authority.
 */
public class FakeMediaStore extends ContentProvider {
    static final String[] COLUMNS = {"_id", "_data", "datetaken", "title", "duration"};
    private final List<ContentValues> images = new ArrayList<>();
    private final List<ContentValues> videos = new ArrayList<>();
    private long nextId = 1;
    /** Set, the store gives no cursor for videos, as a store that can't be read. */
    public boolean noVideoCursor;

    private List<ContentValues> table(Uri uri) {
        // In external/images/media, segment 1 is "images"; any other word there selects videos,
        // and a URI with fewer than two segments throws.
        return uri.getPathSegments().get(1).equals("images") ? images : videos;
    }

    /**
     * Returns the live list, so a test can read the stored rows or change them directly.
     */
    public List<ContentValues> rows(Uri uri) {
        return table(uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Image queries still work when this is set; only video queries return null.
        if (noVideoCursor && table(uri) == videos) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (ContentValues row : table(uri)) {
            Object[] values = new Object[COLUMNS.length];
            for (int i = 0; i < COLUMNS.length; i++) {
                // A column the row lacks gives null; for example, an image row added without a
                // title has a null title.
                values[i] = row.get(COLUMNS[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copying keeps the added _id out of the caller's ContentValues.
        ContentValues row = new ContentValues(values);
        // Ids come from one counter for both lists, so an image and a video never share an id: 1,
        // 2, 3 in the order rows were added.
        row.put("_id", nextId++);
        table(uri).add(row);
        // Observers of the URI are told, so a screen watching the store can reload.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String last = uri.getLastPathSegment();
        // ".../media/5" ends in digits, so the row whose _id reads "5" is removed; any other URI
        // compares each row's _data with args[0], and the selection text itself is ignored.
        boolean byId = last.matches("\\d+");
        int before = table(uri).size();
        table(uri).removeIf(row -> byId ? row.getAsString("_id").equals(last) : row.getAsString("_data").equals(args[0]));
        getContext().getContentResolver().notifyChange(uri, null);
        // The result is the number of rows removed, which is 0 when nothing matched.
        return before - table(uri).size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
