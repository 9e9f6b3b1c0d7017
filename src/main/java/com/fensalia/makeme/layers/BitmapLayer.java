/*
 * A layer that draws a non-null bitmap through its layer matrix and reports where the bitmap's
 * midpoint lands after that transform.
 */
package com.fensalia.makeme.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Simple layer for displaying bitmap.
 */
public class BitmapLayer extends Layer {

    protected Bitmap bitmap;


    public BitmapLayer(Bitmap bitmap, Matrix matrix) {
        super(matrix);
        // The bitmap is rejected here when null, so getCenter and draw never have to check for it.
        if (bitmap == null)
            throw new NullPointerException();
        this.bitmap = bitmap;
    }

    public BitmapLayer(Bitmap bitmap) {
        this(bitmap, null);
    }

    @Override
    public PointF getCenter() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Maps the bitmap midpoint (w/2, h/2) through the affine part of the matrix; a 100x50
        // bitmap with only a translate of (10, 20) gives a center of (60, 45).
        float cx = values[Matrix.MTRANS_X] + values[Matrix.MSCALE_X] * bitmap.getWidth() / 2 + values[Matrix.MSKEW_X] * bitmap.getHeight() / 2;
        float cy = values[Matrix.MTRANS_Y] + values[Matrix.MSKEW_Y] * bitmap.getWidth() / 2 + values[Matrix.MSCALE_Y] * bitmap.getHeight() / 2;
        return new PointF(cx, cy);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }

}
