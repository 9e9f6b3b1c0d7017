/*
 * Decodes images from a file path or an app asset, first reading only their bounds to pick a
 * power-of-two downsampling factor for the requested size. Failures are logged and reported as a
 * null result rather than thrown.
 */
package com.fensalia.makeme.media;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utilities to load bitmaps from storage.
 */
public class BitmapLoader {

    private static final String TAG = BitmapLoader.class.getSimpleName();

    /**
     * Doubles the factor while both halved dimensions, divided by it, still exceed the request.
     * For 4000x3000 into 1000x800 the halves are 2000x1500; factor 2 passes, then 2000/2 = 1000 is
     * not above 1000, so the result is 2 and the decode is 2000x1500.
     */
    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap loadFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated; only outWidth and outHeight are filled in.
        options.inJustDecodeBounds = true;
        Bitmap result;
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(imageWidth, imageHeight, reqWidth, reqHeight);

        result = null;
        // Retry with a doubled sample size when running out of memory
        for (int i = 0; i < 4; ++i) {
            try {
                result = BitmapFactory.decodeFile(path, options);
                if (result == null)
                    Log.d(TAG, "failed to load image");
                break;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                options.inSampleSize *= 2;
            }
        }
        return result;
    }

    public static Bitmap loadFromAssets(AssetManager assets, String path, int reqWidth, int reqHeight) {
        Bitmap result;
        InputStream stream = null;
        try {
            stream = assets.open(path, AssetManager.ACCESS_BUFFER);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;

            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(imageWidth, imageHeight, reqWidth, reqHeight);

            // Rewinds the stream so the full decode starts at the beginning, not where the bounds
            // pass stopped reading.
            stream.reset();
            result = BitmapFactory.decodeStream(stream, null, options);
            if (result == null)
                Log.d(TAG, "failed to load image");


        } catch (IOException e) {
            // A failure while opening or rewinding the asset yields null.
            result = null;
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, and a failing close is only logged.
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

}
