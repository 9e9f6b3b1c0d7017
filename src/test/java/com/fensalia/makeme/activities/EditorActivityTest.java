/*
 * Drives the photo editor on Robolectric with a 400x300 red photo and judges its output by drawing
 * the photo view into a bitmap and reading pixels. A pixel value of 0 is fully transparent, which
 * is what the test reads where neither the photo nor any layer is drawn. The helpers pick the
 * glasses sticker through a real GridActivity and feed its result back. They also build
 * multi-pointer MotionEvents for drags, pinches and turns. The media scanner is replaced by a
 * shadow that answers at once, so save and share can be followed through to the shared uri. The
 * @Before step gives each test a fresh editor.
 */
package com.fensalia.makeme.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.fensalia.makeme.R;
import com.fensalia.makeme.media.Fonts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorActivityTest.AnsweringScanner.class)
public class EditorActivityTest {

    /** The phone's media scanner, which answers each scanned file with its uri. */
    @Implements(MediaScannerConnection.class)
    public static class AnsweringScanner {
        /**
         * Calls the listener synchronously for each path with a file uri. The editor's completion
         * handling therefore runs inside the click that started the scan.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener listener) {
            for (String path : paths)
                listener.onScanCompleted(path, Uri.fromFile(new File(path)));
        }
    }

    /**
     * Colour ints compared with getPixel results: the photo is red, and the glasses sticker is
     * expected to draw blue.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE;
    private EditorActivity editor;
    private View photoView;
    private ViewFlipper flipper;

    @Before
    public void openPhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The photo is written to the cache directory as a PNG so that the editor loads it by
        // path, the same way it takes the path of a picked file.
        File photo = new File(context.getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fonts is set up before the editor is built, and a test later compares the save button's
        // typeface with Fonts.typeface.
        Fonts.init(context);
        editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent(context, EditorActivity.class).putExtra(MainActivity.imagePath, photo.getPath())).setup().get();
        // The main looper is idled so that any work the editor posted during setup has run before
        // a pixel is read.
        shadowOf(Looper.getMainLooper()).idle();
        photoView = editor.findViewById(R.id.photoEditorView);
        flipper = (ViewFlipper) editor.findViewById(R.id.bottomMenuParts);
    }

    private Bitmap picture() {
        // Draws the view at its laid-out size. Each call redraws, so the result reflects the
        // layers as they are at that moment.
        Bitmap picture = Bitmap.createBitmap(photoView.getWidth(), photoView.getHeight(), Bitmap.Config.ARGB_8888);
        photoView.draw(new Canvas(picture));
        return picture;
    }

    private int pixel(int x, int y) {
        return picture().getPixel(x, y);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private ShadowActivity.IntentForResult started(Class<?> activity) {
        // Takes the next started-for-result intent off the queue and checks its target class, so
        // each call consumes exactly one start.
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(activity.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Adds the blue sticker of the glasses pack at the top left corner, as picked in the grid. */
    private void addSticker() {
        // After the pack panel opens, the first child of the bottom bar is clicked as the glasses
        // pack.
        click(R.id.availablePacks);
        ((ViewGroup) editor.findViewById(R.id.bottomBar)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = started(GridActivity.class);
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, pick.intent).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.gridview);
        // The glasses pack is expected to hold two images. Clicking position 0 returns the
        // round.png path and finishes the grid.
        assertEquals(2, gridView.getAdapter().getCount());
        gridView.performItemClick(null, 0, 0);
        assertTrue(grid.isFinishing());
        assertEquals("imagePacks/glasses/round.png", shadowOf(grid).getResultIntent().getStringExtra(GridActivity.imagePath));
        // Feeding the grid's result back adds the sticker as the current layer and switches the
        // flipper to child 1.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        assertEquals(1, flipper.getDisplayedChild());
    }

    /** One touch event whose pointers stand at the given x, y pairs. */
    private void touch(int action, float... xy) {
        // xy holds x, y pairs, so an odd trailing value is dropped, and each pointer id equals its
        // index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The down and event times are 0 and pressure and size are 1. Dispatching through the view
        // reaches its touch handling the way a screen touch would.
        photoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        // The drag is split into two moves, so the handler sees the midpoint before the end point.
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private void twoFingers(float[] from, float[]... moves) {
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        // The second pointer goes down at index 1, shifted into the action's pointer-index bits,
        // and the event carries both pointers from the from array.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from);
        for (float[] move : moves)
            touch(MotionEvent.ACTION_MOVE, move);
        float[] last = moves[moves.length - 1];
        // Pointer 1 lifts first. The first finger then goes up at its last position, taken from
        // the first pair of the final move.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), last);
        touch(MotionEvent.ACTION_UP, last[0], last[1]);
    }

    @Test
    public void editorShowsThePhotoScaledToFit() {
        // The 4:3 photo fitted to the view's width is w*3/4 high and centred vertically, for
        // example 240 high in a 320-wide view. So the edges at mid-height are red, and two pixels
        // above the photo's top nothing is drawn.
        int w = photoView.getWidth(), h = photoView.getHeight();
        assertSame(Fonts.typeface, ((Button) editor.findViewById(R.id.saveImage)).getTypeface());
        assertEquals(RED, pixel(w / 2, h / 2));
        assertEquals(RED, pixel(1, h / 2));
        assertEquals(RED, pixel(w - 1, h / 2));
        assertEquals(0, pixel(w / 2, (h - w * 3 / 4) / 2 - 2));
    }

    @Test
    public void editorWithoutPhotoCloses() {
        // Without an image path extra, create alone is enough for the editor to finish and show
        // the null-image toast.
        EditorActivity empty = Robolectric.buildActivity(EditorActivity.class).create().get();
        assertTrue(empty.isFinishing());
        assertEquals(editor.getString(R.string.error_img_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stickerFromPackIsAddedAsCurrentLayer() {
        addSticker();
        // Once the sticker is added, the bottom bar holds two children.
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.bottomBar)).getChildCount());
        // The sticker is expected to cover at least the square from (10,10) to (190,190) at the
        // top left.
        assertEquals(BLUE, pixel(10, 10));
        assertEquals(BLUE, pixel(190, 190));
    }

    @Test
    public void textIsAddedAsTextLayer() {
        click(R.id.addText);
        ShadowActivity.IntentForResult ask = started(AddTextActivity.class);
        // AddTextActivity is started for a result with request code 1.
        assertEquals(1, ask.requestCode);
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, ask.intent).setup().get();
        // An empty input is refused with a toast, and the activity stays open.
        addText.findViewById(R.id.btn_ok).performClick();
        assertEquals(addText.getString(R.string.empty_text_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());
        ((EditText) addText.findViewById(R.id.et_textInput)).setText("Hello");
        addText.findViewById(R.id.btn_ok).performClick();
        assertTrue(addText.isFinishing());
        assertEquals("Hello", shadowOf(addText).getResultIntent().getStringExtra(AddTextActivity.textToAdd));

        // More than 100 white pixels inside the box from (100,60) to (220,100) is taken to mean
        // the text layer was drawn there.
        int white = 0;
        shadowOf(editor).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(addText).getResultIntent());
        Bitmap picture = picture();
        for (int x = 100; x < 220; x++)
            for (int y = 60; y < 100; y++)
                if (picture.getPixel(x, y) == Color.WHITE) white++;
        assertTrue(white > 100);
    }

    @Test
    public void gesturesMoveScaleAndTurnTheLayer() {
        addSticker();
        // Dragging by (50,50) moves the sticker. The old corner at (10,10) is now empty, and
        // (240,240), which lies 50 past the covered (190,190), turns blue.
        drag(50, 50, 100, 100);
        assertEquals(0, pixel(10, 10));
        assertEquals(BLUE, pixel(240, 240));
        // Cancel removes the sticker, so the next addSticker starts again from a bare photo.
        click(R.id.cancelEditing);

        addSticker();
        // The distance between the fingers grows from 200 to 320, a factor of 1.6, and x=225 on
        // the row y=100 is expected to be covered after the pinch.
        twoFingers(new float[] { 0, 100, 200, 100 }, new float[] { -20, 100, 220, 100 }, new float[] { -60, 100, 260, 100 });
        assertEquals(BLUE, pixel(225, 100));
        click(R.id.cancelEditing);

        // the fingers turn 30 degrees counter-clockwise about the sticker's centre
        addSticker();
        // Each finger sits 100 from (100,100), and cos 30 and sin 30 give offsets of 86.6 and 50.
        // The line's ends therefore move from (0,100) and (200,100) to (13.4,150) and (186.6,50).
        twoFingers(new float[] { 0, 100, 200, 100 }, new float[] { 13.4f, 150, 186.6f, 50 });
        // Turning counter-clockwise swings the corner near (200,200) to about (236,137), which
        // covers (225,130). A clockwise turn would have covered (130,225) instead.
        assertEquals(BLUE, pixel(225, 130));
        assertNotEquals(BLUE, pixel(130, 225));
    }

    @Test
    public void confirmKeepsCancelAndBackRemove() {
        addSticker();
        click(R.id.cancelEditing);
        // Cancel returns the flipper to child 0 and removes the sticker.
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(0, pixel(10, 10));

        addSticker();
        // Back while editing acts like cancel.
        editor.onBackPressed();
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(0, pixel(10, 10));

        addSticker();
        // After confirm the sticker is fixed in place: the drag no longer moves it, so (10,10)
        // stays blue.
        click(R.id.confirmEditing);
        assertEquals(0, flipper.getDisplayedChild());
        drag(50, 50, 100, 100);
        assertEquals(BLUE, pixel(10, 10));

        // With the pack panel open, the first back only closes the panel, and the second back
        // finishes the activity.
        click(R.id.availablePacks);
        editor.onBackPressed();
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void applyToAllMovesEveryLayerUntilCancelled() {
        addSticker();
        click(R.id.confirmEditing);
        // Top edge of the fitted 4:3 photo. For example, a 320x480 view gives (480-240)/2 = 120.
        int photoTop = (photoView.getHeight() - photoView.getWidth() * 3 / 4) / 2;

        // applyToAll moves every layer, the photo included. The sticker reaches (240,240), and the
        // band at photoTop+20 empties because the photo's top edge is now 50 lower.
        click(R.id.applyToAll);
        assertEquals(1, flipper.getDisplayedChild());
        drag(50, 50, 100, 100);
        assertEquals(0, pixel(10, 10));
        assertEquals(BLUE, pixel(240, 240));
        assertEquals(0, pixel(300, photoTop + 20));
        // Cancel returns every layer to where it was before applyToAll.
        click(R.id.cancelEditing);
        assertEquals(BLUE, pixel(10, 10));
        assertEquals(RED, pixel(300, photoTop + 20));

        // a pinch grows every layer about the photo's centre
        float cy = photoView.getHeight() / 2f;
        click(R.id.applyToAll);
        // The fingers, at the view's vertical centre, spread from 200 to 320 apart. The grown
        // photo then covers a point 20 pixels above its former top.
        twoFingers(new float[] { 60, cy, 260, cy }, new float[] { 40, cy, 280, cy }, new float[] { 0, cy, 320, cy });
        assertEquals(RED, pixel(300, photoTop - 20));
        click(R.id.cancelEditing);

        // Confirm keeps a move applied to all layers.
        click(R.id.applyToAll);
        drag(50, 50, 100, 100);
        click(R.id.confirmEditing);
        assertEquals(BLUE, pixel(240, 240));
        assertEquals(0, pixel(10, 10));
    }

    @Test
    public void saveWritesJpegToGallery() {
        // Without mounted external storage the save fails, and a storage toast is shown.
        click(R.id.saveImage);
        assertEquals(editor.getString(R.string.storage_error), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.saveImage);
        // Saved pictures go into a MakeMe album under the public Pictures directory, and exactly
        // one file exists after a single save.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakeMe").listFiles();
        assertEquals(1, saved.length);
        assertEquals(editor.getString(R.string.saved_message, "MakeMe/" + saved[0].getName()), ShadowToast.getTextOfLatestToast());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The JPEG keeps the view's width. Its middle pixel is checked against red with a
        // tolerance, because JPEG is lossy.
        assertEquals(photoView.getWidth(), jpeg.getWidth());
        int middle = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        assertTrue(Color.red(middle) > 240 && Color.green(middle) < 16);

        // the scanner's answer is kept: an unchanged picture is shared without saving it again
        click(R.id.shareImage);
        // The shared uri points at the file saved above, and no second file appears in the album.
        assertEquals(saved[0].getPath(), sharedUri().getPath());
        assertEquals(1, saved[0].getParentFile().listFiles().length);
    }

    private Uri sharedUri() {
        // Share starts a chooser whose EXTRA_INTENT is an image/jpeg ACTION_SEND. Its stream extra
        // is the uri of the file being shared.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareSavesOnlyWhenChangedOrUnreadable() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakeMe");
        // The first share has nothing saved to reuse, so it writes a file into the album.
        click(R.id.shareImage);
        Uri first = sharedUri();
        assertEquals(album, new File(first.getPath()).getParentFile());

        // A second share of the unchanged picture reuses the same uri without writing a file.
        click(R.id.shareImage);
        assertEquals(first, sharedUri());
        assertEquals(1, album.listFiles().length);

        // Once that file has been deleted, the share saves afresh and gives a new uri.
        new File(first.getPath()).delete();
        click(R.id.shareImage);
        assertNotEquals(first, sharedUri());

        // A confirmed sticker changes the picture, so sharing saves again. The album then holds
        // two files, because the deleted one is gone.
        addSticker();
        click(R.id.confirmEditing);
        click(R.id.shareImage);
        sharedUri();
        assertEquals(2, album.listFiles().length);
    }
}
