/*
 * Applies each rotation gesture step either to every layer about the photo's current center or to
 * the current layer alone about its saved center, depending on the editor's applyToAll flag.
 */
package com.fensalia.makeme.views;

import android.graphics.PointF;

import com.gestures.rotation.detector.core.RotationGestureDetector;
import com.gestures.rotation.detector.core.SimpleOnRotationGestureListener;
import com.fensalia.makeme.layers.Layer;

class RotationListener extends SimpleOnRotationGestureListener {

    final MyPhotoEditor editor;

    RotationListener(MyPhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean OnRotation(RotationGestureDetector rotationDetector) {
        // The single-layer branch relies on onTouchEvent forwarding gestures only while a current
        // layer is set.
        if (editor.applyToAll) {
            // Without a photo there is no pivot, so the gesture is ignored.
            if (editor.photoLayer == null)
                return true;
            PointF c = editor.photoLayer.getCenter();
            for (Layer layer : editor.layers)
                layer.rotate(-rotationDetector.getAngle(), c.x, c.y);
        } else
            editor.currentLayer.rotate(-rotationDetector.getAngle(), editor.currentCenter.x, editor.currentCenter.y);
        return true;
    }
}
