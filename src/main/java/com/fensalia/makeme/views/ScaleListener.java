/*
 * Applies pinch scaling either to every layer about the photo's center or to the current layer
 * about its saved center, depending on applyToAll.
 */
package com.fensalia.makeme.views;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;

import com.fensalia.makeme.layers.Layer;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final MyPhotoEditor editor;

    ScaleListener(MyPhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (editor.applyToAll) {
            // Without a photo there is no pivot, so the gesture is ignored.
            if (editor.photoLayer == null)
                return true;
            PointF c = editor.photoLayer.getCenter();
            // The factor is relative to the previous scale event, so successive calls multiply
            // into the total zoom.
            for (Layer layer : editor.layers) layer.scale(detector.getScaleFactor(), c.x, c.y);
        } else
            editor.currentLayer.scale(detector.getScaleFactor(), editor.currentCenter.x, editor.currentCenter.y);
        return true;
    }
}
