/*
 * Read-only content provider. openAssetFile maps a uri's path onto a file in the app's assets and
 * returns its descriptor. Every other operation returns null or 0, and getType reports MP3 for any
 * uri.
 */
package com.fendalio.islam.lib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the bundled sounds, content://com.fendalio.islam/sounds/..., from assets, so that the
 * player and the system (notification sounds) can open the urls that Sounds builds.
 */
public class SoundsProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Nothing to prepare: the assets are opened on each request.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // substring(1) drops the leading slash, so a path of /sounds/x.mp3 opens the asset
            // sounds/x.mp3. openFd works only for assets stored uncompressed; otherwise it throws
            // IOException.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            // Any IOException is rethrown as FileNotFoundException, the only checked exception
            // this override may throw, with the uri as its message.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every uri, whatever its path.
        return "audio/mpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No table to query: callers always get null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
