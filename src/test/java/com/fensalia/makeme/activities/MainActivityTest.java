/*
 * Checks how the main screen turns a gallery pick or a camera shot into the image path it passes
 * to the editor, reading the started intents from the activity's Robolectric shadow. The activity
 * field is built through setup in the field initializer. Since JUnit makes a new instance for each
 * test, every test gets a fresh activity.
 */
package com.fensalia.makeme.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fensalia.makeme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start and resume once for each test instance.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Consumes the next plainly started intent, checks that it targets the editor and returns its
     * image path extra.
     */
    private String openedEditorPath() {
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        return editor.getStringExtra(MainActivity.imagePath);
    }

    @Test
    public void selectPhotoOpensEditorWithPickedFile() {
        activity.selectPhotoClick(null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick uses request code 2.
        assertEquals(2, pick.requestCode);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
        // A row inserted into Robolectric's media store serves as the picked image, and its DATA
        // column is the path the editor is expected to receive.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor row = activity.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        row.moveToFirst();
        String data = row.getString(0);
        row.close();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(data, openedEditorPath());

        // a file uri, which the media store has no row for, gives its own path
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        assertEquals("/sdcard/a.jpg", openedEditorPath());
    }

    @Test
    public void takePhotoNeedsCameraAppAndKeepsOnlyTakenPhotos() {
        // With no camera app registered, the take-photo button is not visible, and a click only
        // shows the no-camera toast.
        assertNotEquals(android.view.View.VISIBLE, activity.findViewById(R.id.takePhoto).getVisibility());
        activity.takePhotoClick(null);
        assertEquals(activity.getString(R.string.error_no_camera), ShadowToast.getTextOfLatestToast());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering a match for ACTION_IMAGE_CAPTURE makes a camera app available, and mounted
        // storage lets a target file be created.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakeMe");

        activity.takePhotoClick(null);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, capture.requestCode);
        // The capture uses request code 1. Its EXTRA_OUTPUT names a file that already exists in
        // the MakeMe album before the camera answers.
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(album, photo.getParentFile());
        assertTrue(photo.exists());
        // On RESULT_OK the file opens in the editor and is also passed to the media scanner.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), openedEditorPath());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));

        activity.takePhotoClick(null);
        capture = shadowOf(activity).getNextStartedActivityForResult();
        File cancelled = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A cancelled capture deletes its own target file and leaves the earlier photo in place.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertFalse(cancelled.exists());
        assertTrue(photo.exists());
    }
}
