/*
 * Moves layers with a drag: all of them in applyToAll mode, otherwise the current layer together
 * with its saved pivot.
 */
package com.fensalia.makeme.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fensalia.makeme.layers.Layer;

class ScrollListener extends GestureDetector.SimpleOnGestureListener {

    final MyPhotoEditor editor;

    ScrollListener(MyPhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (editor.applyToAll) {
            // Scroll distances are the previous position minus the current one, so they are
            // negated to make layers follow the finger.
            for (Layer layer : editor.layers)
                layer.translate(-distanceX, -distanceY);
        } else {
            editor.currentLayer.translate(-distanceX, -distanceY);
            // Keeps the scale and rotation pivot on the moved layer.
            editor.currentCenter.offset(-distanceX, -distanceY);
        }
        return true;
    }
}
