/*
 * Draws one line of text along a horizontal baseline path whose length is the text's measured
 * width, and transforms that path by the layer matrix on each draw. Drawing text on a path does
 * not scale the glyphs, so scale also multiplies the paint's text size. save and restore keep that
 * size in step with the base layer state.
 */
package com.fensalia.makeme.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.fensalia.makeme.media.Fonts;

public class TextLayer extends Layer {

    private String text;
    private Paint paint;
    private Path path;
    private Path transformedPath;
    /**
     * Text size to return to on restore; 50 matches the starting size until save first runs.
     */
    private float savedTextSize = 50;
    /**
     * Measured once at size 50, so the path length and the center stay in untransformed units.
     */
    private final float width;

    public TextLayer(String text, Context context) {
        this.text = text;
        path = new Path();
        transformedPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(50f);
        paint.setTypeface(Fonts.typeface);
        paint.setColor(Color.WHITE);
        path.moveTo(0, 0);
        width = paint.measureText(text);
        path.lineTo(width, 0);
    }

    @Override
    public PointF getCenter() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Midpoint of the baseline, (width/2, 0), mapped through the matrix; the skew-x and
        // scale-y terms drop out because that point's y is zero. With width 200 and a pure
        // translate of (100, 100), this gives (200, 100).
        float cx = values[Matrix.MTRANS_X] + values[Matrix.MSCALE_X] * width / 2;
        float cy = values[Matrix.MTRANS_Y] + values[Matrix.MSKEW_Y] * width / 2;
        return new PointF(cx, cy);
    }

    @Override
    public void draw(Canvas canvas) {
        // The transformed path is rebuilt from the untouched baseline each time, so transforms
        // never pile up in it.
        path.transform(matrix, transformedPath);
        canvas.drawTextOnPath(text, transformedPath, 0, 0, paint);
    }

    @Override
    public void save() {
        savedTextSize = paint.getTextSize();
        super.save();
    }

    @Override
    public void scale(float scale, float px, float py) {
        paint.setTextSize(paint.getTextSize() * scale);
        super.scale(scale, px, py);
    }

    @Override
    public void restore() {
        paint.setTextSize(savedTextSize);
        super.restore();
    }
}
