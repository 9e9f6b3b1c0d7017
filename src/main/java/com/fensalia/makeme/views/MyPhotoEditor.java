/*
 * A view that stacks layers in a list and draws them in order, with the photo added once the
 * view's first size is known. New bitmap or text layers become the current layer. Scale, rotation
 * and scroll detectors read this view's fields and transform either that layer about its own
 * center or, when applyToAll is set, every layer about the photo's center. confirm keeps an edit,
 * cancel undoes it, and saveToFile renders the stack into an image file.
 */
package com.fensalia.makeme.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import com.gestures.rotation.detector.core.RotationGestureDetector;
import com.fensalia.makeme.R;
import com.fensalia.makeme.layers.AnchoredBitmapLayer;
import com.fensalia.makeme.layers.BitmapLayer;
import com.fensalia.makeme.layers.Layer;
import com.fensalia.makeme.layers.TextLayer;
import com.fensalia.makeme.media.BitmapLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class MyPhotoEditor extends View {

    private static final String TAG = MyPhotoEditor.class.getSimpleName();

    private String imagePath;

    /**
     * Makes the photo load on the first size change only, not on later resizes.
     */
    private boolean initialized = false;

    private ScaleGestureDetector scaleDetector;
    private RotationGestureDetector rotationDetector;
    private GestureDetector gestureDetector;

    /**
     * Draw order is list order, so later layers paint over earlier ones.
     */
    LinkedList<Layer> layers = new LinkedList<Layer>();

    AnchoredBitmapLayer photoLayer = null;

    Layer currentLayer = null;
    /**
     * Pivot for scaling and rotating the current layer. Scrolls shift it, but scaling and rotation
     * do not, since a point scaled or turned about itself stays put.
     */
    PointF currentCenter = null;

    public boolean applyToAll = false;

    /**
     * Starts true, so an edit that has never been written counts as unsaved.
     */
    private boolean unsavedChanges = true;

    public MyPhotoEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyPhotoEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyPhotoEditor(Context context) {
        super(context);
        init();
    }

    private void loadImage(int reqWidth, int reqHeight) {
        Bitmap photo = BitmapLoader.loadFromFile(imagePath, reqWidth, reqHeight);
        if (photo == null) {
            Toast.makeText(getContext(), R.string.failed_to_load_image, Toast.LENGTH_SHORT).show();
        } else {
            Matrix matrix = new Matrix();
            // Fits the photo inside the view, centered, with its aspect ratio kept; a 2000x1000
            // photo in a 1000x1000 view becomes 1000x500, offset 250 down.
            if (!matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                    new RectF(0, 0, reqWidth, reqHeight), Matrix.ScaleToFit.CENTER)) {
                Log.w(TAG, "matrix can't be represented by the rectangle mapping!");
            }
            photoLayer = new AnchoredBitmapLayer(photo, matrix);
            layers.add(photoLayer);
        }
    }

    private void addLayer(Layer layer) {
        layers.add(layer);
        currentLayer = layer;
        // The center captured here is the fixed pivot for later scale and rotate gestures on this
        // layer.
        currentCenter = layer.getCenter();
        invalidate();
    }

    private void init() {
        int androidVersion = Build.VERSION.SDK_INT;
        Log.i("TAG", "Version " + androidVersion);
        if (androidVersion > Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
        rotationDetector = new RotationGestureDetector(getContext(), new RotationListener(this));
        gestureDetector = new GestureDetector(getContext(), new ScrollListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Layer layer : layers)
            layer.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        if (!initialized) {
            initialized = true;
            loadImage(w, h);
        }
        super.onSizeChanged(w, h, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gestures are fed to the detectors only when there is something to move. Returning true
        // in every case keeps the view receiving the rest of each gesture.
        if (currentLayer != null || applyToAll) {
            scaleDetector.onTouchEvent(ev);
            rotationDetector.onTouchEvent(ev);
            gestureDetector.onTouchEvent(ev);
            invalidate();
        }
        return true;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public void addAssetLayer(String path) {
        // The asset is downsampled against the view's current size.
        Bitmap bitmap = BitmapLoader.loadFromAssets(getContext().getAssets(), path, getWidth(), getHeight());
        if (bitmap == null) {
            Toast.makeText(getContext(), R.string.failed_to_load_image, Toast.LENGTH_SHORT).show();
            return;
        }
        BitmapLayer layer = new BitmapLayer(bitmap);
        addLayer(layer);
    }

    public void confirm() {
        // Marked unsaved because the confirmed change is not yet in any written file.
        unsavedChanges = true;
        if (applyToAll) {
            for (Layer layer : layers)
                layer.save();
            applyToAll = false;
        } else if (currentLayer != null) {
            currentLayer.save();
            currentLayer = null;
            currentCenter = null;
        }
    }

    public void cancel() {
        if (applyToAll) {
            for (Layer layer : layers)
                layer.restore();
            applyToAll = false;
            invalidate();
        } else if (currentLayer != null) {
            // Drops the current layer, which is the last in the list because addLayer appends it.
            layers.removeLast();
            currentLayer = null;
            currentCenter = null;
            invalidate();
        }
    }

    public void addTextLayer(String text) {
        TextLayer layer = new TextLayer(text, getContext());
        // New text starts 100 pixels right of and below the view origin.
        layer.translate(100, 100);
        addLayer(layer);
    }

    public void enableApplyToAll() {
        applyToAll = true;
    }

    public boolean saveToFile(File file, Bitmap.CompressFormat format) throws IOException {
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Renders the whole view, with all its layers, into the new bitmap.
        draw(c);
        boolean rc;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written at quality 100. An IOException from opening or writing the file propagates,
            // and the stream is closed either way.
            rc = bmp.compress(format, 100, out);
        }
        // Only a successful write clears the unsaved flag.
        unsavedChanges = !rc;
        return rc;
    }

    public boolean hasUnsavedChanges() {
        return unsavedChanges;
    }
}
