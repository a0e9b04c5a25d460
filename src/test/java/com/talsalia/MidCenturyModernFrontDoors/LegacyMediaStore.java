/*
 * In-memory fake of the images table. insert appends the _data path, and its list index becomes
 * the row id. query returns the ids of rows whose path equals the first selection argument.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Test host support: the media store as Android serves it to an app targeting SDK 28, which may
 * name a row's file by its _data path. Robolectric's own media store refuses _data, as Android
 * does from SDK 29 on.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * The index is the row id; nothing is ever removed, so ids stay stable.
     */
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the _ID column is returned, whatever projection asks for.
        MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
        for (int id = 0; id < paths.size(); id++) {
            // Only selectionArgs[0] is compared, whatever the selection text says; a path inserted
            // twice gives two rows.
            if (paths.get(id).equals(selectionArgs[0])) {
                rows.addRow(new Object[] { id });
            }
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // Example: the third insert returns the table Uri with /2 appended.
        return ContentUris.withAppendedId(uri, paths.size() - 1);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
