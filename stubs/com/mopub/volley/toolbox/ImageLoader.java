/*
 * Stand-in for the image loader of MoPub's Volley, which can't be had here: only the types
 * that NetworkImageViewClosure answers to.
 */
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

import com.mopub.volley.VolleyError;

public class ImageLoader {

    public interface ImageListener {
        void onErrorResponse(VolleyError error);

        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {
        private final Bitmap bitmap;

        /**
         * Volley's constructor also takes URL, cache key and listener.
         */
        public ImageContainer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
