/*
 * Stand-in for the network image view of MoPub's Volley, which can't be had here:
 * an ImageView with the default and error images that NetworkImageViewClosure reads.
 */
package com.mopub.volley.toolbox;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads nothing by URL, unlike Volley's.
 */
public class NetworkImageView extends ImageView {
    int mDefaultImageId;
    int mErrorImageId;

    public NetworkImageView(Context context) {
        super(context);
    }
}
