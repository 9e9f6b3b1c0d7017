/*
 * Checks layer transforms and the bitmap loader on Robolectric. The transform test follows the
 * reported centre through translate, scale, rotate, save and restore. The loader test compares
 * decoded sizes against requested bounds for files and assets.
 */
package com.fensalia.makeme.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.fensalia.makeme.media.BitmapLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LayersTest {

    @Test
    public void restoreGoesBackToTheLastSave() {
        // A 100x50 bitmap layer starts centred at (50,25).
        AnchoredBitmapLayer photo = new AnchoredBitmapLayer(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), null);
        assertEquals(new PointF(50, 25), photo.getCenter());
        // Translating by (10,10) gives (60,35). The test expects scaling and rotating about (0,0)
        // to leave this layer's centre there.
        photo.translate(10, 10);
        photo.scale(2, 0, 0);
        photo.rotate(90, 0, 0);
        assertEquals(new PointF(60, 35), photo.getCenter());
        // restore goes back to the state at save, undoing the later (5,5) move.
        photo.save();
        photo.translate(5, 5);
        photo.restore();
        assertEquals(new PointF(60, 35), photo.getCenter());

        TextLayer text = new TextLayer("Hello", RuntimeEnvironment.getApplication());
        PointF start = text.getCenter();
        text.scale(3, 0, 0);
        // Scaling the text layer by 3 about (0,0) triples the x of its centre.
        assertEquals(new PointF(3 * start.x, 0), text.getCenter());
        // restore without an earlier save is expected to return the layer to the identity matrix
        // and its starting centre.
        text.restore();
        assertEquals(start, text.getCenter());
        assertTrue(text.matrix.equals(new Matrix()));
    }

    @Test
    public void loaderShrinksLargeImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File large = new File(context.getCacheDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(large)) {
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 2000x1000 image requested at 320x200 comes back at 500x250, a quarter per side, so the
        // result can be larger than the request. A 2000x2000 request keeps the full size, and a
        // missing file gives null.
        Bitmap loaded = BitmapLoader.loadFromFile(large.getPath(), 320, 200);
        assertEquals(500, loaded.getWidth());
        assertEquals(250, loaded.getHeight());
        assertEquals(2000, BitmapLoader.loadFromFile(large.getPath(), 2000, 2000).getWidth());
        assertNull(BitmapLoader.loadFromFile(new File(context.getCacheDir(), "none.png").getPath(), 10, 10));

        // The cap asset comes back 50 wide for a 40x40 request, and a missing asset gives null.
        assertEquals(50, BitmapLoader.loadFromAssets(context.getAssets(), "imagePacks/hats/cap.png", 40, 40).getWidth());
        assertNull(BitmapLoader.loadFromAssets(context.getAssets(), "imagePacks/none.png", 40, 40));
    }
}
