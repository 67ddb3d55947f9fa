/*
 * Stands in for the phone contacts provider, returning every added row to any query; writes change
 * nothing.
 */
package com.ixraren.libra;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The host's address book for tests: phone rows of name, number and contact id.
 */
public class FakeContacts extends ContentProvider {
    private final java.util.List<Object[]> rows = new java.util.ArrayList<>();

    public void add(String name, String number) {
        // contact_id is the row's position counting from 1, so the first contact added gets 1 and
        // the second gets 2.
        rows.add(new Object[] {name, number, rows.size() + 1});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The column names are those of the platform's phone data rows: display name, number in
        // data1, and contact id.
        MatrixCursor cursor = new MatrixCursor(new String[] {"display_name", "data1", "contact_id"});
        // Projection, selection, arguments and order are ignored, so every row comes back in the
        // order it was added.
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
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
