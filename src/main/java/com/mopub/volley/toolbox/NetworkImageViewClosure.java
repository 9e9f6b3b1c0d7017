/*
 * An image listener bound to one NetworkImageView. On error it shows the view's error resource if
 * one is set. On a response it shows the bitmap, or else the default resource if one is set.
 */
package com.mopub.volley.toolbox;

import com.mopub.volley.VolleyError;

class NetworkImageViewClosure implements ImageLoader.ImageListener {
    final NetworkImageView imageView;
    final boolean isInLayoutPass;

    NetworkImageViewClosure(NetworkImageView imageView, boolean isInLayoutPass) {
        this.imageView = imageView;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.imageView.mErrorImageId != 0) {
            this.imageView.setImageResource(this.imageView.mErrorImageId);
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        // An immediate response during a layout pass is posted to the view's queue. It is then
        // replayed as non-immediate, so the image is set after layout and the replay cannot repost
        // itself.
        if (isImmediate && this.isInLayoutPass) {
            this.imageView.post(new Runnable() {
                @Override
                public void run() {
                    NetworkImageViewClosure.this.onResponse(response, false);
                }
            });
        } else if (response.getBitmap() != null) {
            this.imageView.setImageBitmap(response.getBitmap());
        } else if (this.imageView.mDefaultImageId != 0) {
            this.imageView.setImageResource(this.imageView.mDefaultImageId);
        }
    }
}
