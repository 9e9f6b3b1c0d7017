/*
 * Holds the transform that layers share. Translate, rotate and scale each post-concatenate onto
 * one matrix, so every step applies after the earlier ones. A second matrix keeps a snapshot: save
 * copies the transform into it and restore copies it back.
 */
package com.fensalia.makeme.layers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public abstract class Layer {

    private final Matrix savedMatrix;

    protected Matrix matrix;

    public Layer(Matrix matrix) {
        // A non-null argument is stored as given, so the caller's matrix changes along with the
        // layer.
        if (matrix == null)
            this.matrix = new Matrix();
        else
            this.matrix = matrix;
        // Copying means a restore before any save returns the transform from construction.
        savedMatrix = new Matrix(this.matrix);
    }

    public Layer() {
        this(null);
    }

    public abstract PointF getCenter();

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public void rotate(float degrees, float px, float py) {
        matrix.postRotate(degrees, px, py);
    }

    public abstract void draw(Canvas canvas);

    public void save() {
        savedMatrix.set(matrix);
    }

    public void scale(float scale, float px, float py) {
        matrix.postScale(scale, scale, px, py);
    }

    public void restore() {
        matrix.set(savedMatrix);
    }
}
