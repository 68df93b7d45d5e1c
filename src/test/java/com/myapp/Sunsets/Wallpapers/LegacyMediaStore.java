/*
 * In-memory content provider that AppHost registers under the MediaStore authority. insert records
 * the _data path and returns the URI with an id equal to the new list size. query returns the _ID
 * of every stored path that equals the first selection argument. Ids are the list index plus one,
 * so the first insert gets id 1 and query finds it again by the same path.
 */
package com.myapp.Sunsets.Wallpapers;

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
 * The system's MediaStore images as an app that targets SDK 28 (legacy storage) sees it: rows are
 * looked up by _data, and an insert may set _data. Robolectric's own fake refuses _data, as it
 * does for apps under scoped storage.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * Index i holds the path inserted with id i + 1. Duplicate paths are kept, each with its own
     * id.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only _ID is offered, whatever projection was asked for. The uri and selection are
        // ignored, and selectionArgs must hold at least one element.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // The id is the size after adding, so the third insert returns the URI ending in 3.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        // Reports no type, and delete and update change no rows.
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
