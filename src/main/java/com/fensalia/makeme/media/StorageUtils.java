/*
 * Creates a new, uniquely named image file in a named album under the shared Pictures directory.
 * It returns null rather than throwing when storage is not mounted writable or the album folder
 * cannot be made.
 */
package com.fensalia.makeme.media;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utilities for storage access.
 */
public class StorageUtils {

    private static final String TAG = StorageUtils.class.getSimpleName();

    public static File createImageFile(String albumName, Bitmap.CompressFormat format) throws IOException {
        File result = null;
        if (!isExternalStorageWritable()) {
            Log.d(TAG, "Can't write in external storage!");
        } else {
            File path = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    albumName
            );

            if (!path.exists() && !path.mkdirs()) {
                Log.d(TAG, "Failed to create directory!");
            } else {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String fileName = "IMG_" + timeStamp;
                // The suffix is the enum constant name as written, so PNG gives ".PNG".
                String suffix = "." + format.name();

                // createTempFile adds random characters between prefix and suffix, so two calls in
                // the same second still get distinct files. It creates the empty file and throws
                // IOException on failure.
                result = File.createTempFile(fileName, suffix, path);
            }
        }
        return result;
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED passes, so a read-only mount is reported as not writable.
        return state.equals(Environment.MEDIA_MOUNTED);
    }
}
