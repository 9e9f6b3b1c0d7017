/*
 * Loads a typeface from the fonts/ asset folder, with the file name read from a string resource;
 * typeface stays null until init runs.
 */
package com.fensalia.makeme.media;

import android.content.Context;
import android.graphics.Typeface;

import com.fensalia.makeme.R;

/**
 * Shared fonts resources
 */
public class Fonts {
    public static Typeface typeface;

    public static void init(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + context.getResources().getString(R.string.typeface));
    }
}
