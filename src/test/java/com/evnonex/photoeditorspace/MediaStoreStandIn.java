/*
 * A ContentProvider that the tests register under the media authority. Only delete has an effect;
 * every other call answers with an empty or null result, and nothing is kept between calls.
 */
package com.evnonex.photoeditorspace;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;

/**
 * Test stand-in for the device's media store ("media" authority): it indexes nothing, and a delete
 * whose selection names a file by _data deletes that file, as a device does.
 */
public class MediaStoreStandIn extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the first selection argument is used, taken as a file path whatever the selection
        // says. For example, {"/sdcard/a.jpg"} deletes that file and returns 1. With no arguments,
        // or when the delete fails, it returns 0.
        return selectionArgs != null && new File(selectionArgs[0]).delete() ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An empty cursor with the requested columns, so every lookup finds no rows.
        return new MatrixCursor(projection);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
