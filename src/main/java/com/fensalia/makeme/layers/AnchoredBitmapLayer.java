/*
 * Keeps the layer's center as a separate point, copied from the parent's center at construction,
 * which this class changes only through translate and restore. The saved center is snapshotted and
 * reset together with the parent's saved state, so a restore also returns the anchor.
 */
package com.fensalia.makeme.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Bitmap layer whose center is tracked separately, so it only moves with translations.
 */
public class AnchoredBitmapLayer extends BitmapLayer {

    protected PointF center;
    private final PointF savedCenter;


    public AnchoredBitmapLayer(Bitmap bitmap, Matrix matrix) {
        super(bitmap, matrix);
        center = super.getCenter();
        savedCenter = new PointF(center.x, center.y);
    }

    @Override
    public PointF getCenter() {
        // Returns a copy, so callers can change the result without moving the stored anchor.
        return new PointF(center.x, center.y);
    }

    @Override
    public void translate(float dx, float dy) {
        super.translate(dx, dy);
        center.offset(dx, dy);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void save() {
        super.save();
        savedCenter.set(center);
    }

    @Override
    public void restore() {
        super.restore();
        center.set(savedCenter);
    }
}
