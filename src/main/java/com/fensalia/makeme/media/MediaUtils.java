/*
 * Helpers around Android media: requesting media-scanner passes on files, checking that a content
 * Uri opens, and resolving an intent's Uri to a file path.
 */
package com.fensalia.makeme.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

/**
 * Utilities for the media store and scanner.
 */
public class MediaUtils {

    public static void scanFile(Context context, File file, MediaScannerConnection.OnScanCompletedListener listener) {
        // A null MIME type lets the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, listener);
    }

    public static void scanPath(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
    }

    public static boolean isUriReadable(ContentResolver resolver, Uri uri) {
        if (uri == null)
            return false;
        try {
            // Any exception or a null stream counts as unreadable; the stream is only opened and
            // closed, never read.
            InputStream stream = resolver.openInputStream(uri);
            if (stream == null)
                return false;
            stream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPathFromIntent(ContentResolver resolver, Intent intent) {
        Uri uri = intent.getData();
        // Queries the media store file path column; a null cursor or empty result falls back to
        // the Uri's own path.
        Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null)
            return uri.getPath();
        try {
            if (cursor.moveToFirst())
                return cursor.getString(0);
            return uri.getPath();
        } finally {
            // Closes the cursor on both return paths.
            cursor.close();
        }
    }
}
