/*
 * Lets the user either pick an existing image from the media store or shoot a new one with a
 * camera app, then opens EditorActivity with the chosen file path under the imagePath key. Request
 * code 1 means capture and 2 means pick. For a capture, capturePhoto creates the target file and
 * records it in currentPath first, and onActivityResult then scans, forwards or deletes that file.
 * currentPath is written to and read back from the instance-state bundle so it survives the
 * activity being recreated while the camera app runs. Every lifecycle callback also forwards to
 * the AdWrapper singleton.
 */
package com.fensalia.makeme.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ads.wrapper.AdWrapper;
import com.fensalia.makeme.R;
import com.fensalia.makeme.media.ActivityThemes;
import com.fensalia.makeme.media.Fonts;
import com.fensalia.makeme.media.MediaUtils;
import com.fensalia.makeme.media.StorageUtils;

import java.io.File;

public class MainActivity extends Activity {

	/**
	 * Serves as both the editor intent extra key and the saved-state key, e.g.
	 * "com.fensalia.makeme.activities.imagePath".
	 */
	static final String imagePath = MainActivity.class.getPackage().getName() + ".imagePath";
	private static final Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;
	/**
	 * Stays null until a capture is started or a pick returns.
	 */
	private String currentPath = null;

	protected void pickPhoto() {
		Intent pickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickerIntent, 2);
	}

	protected void capturePhoto() {
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no app able to handle the capture intent, only a toast is shown and no activity is
		// launched.
		if (captureIntent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, R.string.error_no_camera, Toast.LENGTH_SHORT).show();
		} else {
			try {
				File photoFile = StorageUtils.createImageFile(getString(R.string.galleryName), imageFormat);
				Uri imageFileUri = Uri.fromFile(photoFile);
				// The path must be kept before launching, because the request code 1 branch of
				// onActivityResult relies on currentPath to find the file.
				currentPath = imageFileUri.getPath();
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
				startActivityForResult(captureIntent, 1);
			} catch (Exception e) {
				Toast.makeText(this, R.string.storage_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// Registers the newly written file with the media scanner.
				MediaUtils.scanPath(this, currentPath);
			}
			if (requestCode == 2) {
				// A pick returns the image in data, which is resolved to a file path here.
				currentPath = MediaUtils.getPathFromIntent(getContentResolver(), data);
			}
			// Both request codes reach this point, so the editor receives whichever path was just
			// set.
			Intent editorIntent = new Intent(this, EditorActivity.class);
			editorIntent.putExtra(imagePath, currentPath);
			startActivity(editorIntent);
			Log.d("activityResult", currentPath);
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled capture keeps no photo, so the file prepared in capturePhoto is deleted;
			// a cancelled pick needs no cleanup.
			if (requestCode == 1) {
				File toDelete = new File(currentPath);
				Log.d("file", "deleted = " + toDelete.delete());
			}
		} else {
			// Any result code other than OK or CANCELED is handled the same way as a cancel.
			if (requestCode == 1) {
				File toDelete = new File(currentPath);
				Log.d("file", "deleted = " + toDelete.delete());
			}
		}
	}

	@Override
	public void onBackPressed() {
		AdWrapper.getInstance(this).onRestart(this);
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AdWrapper.getInstance(this).onConfigurationChanged(this, newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityThemes.applyTheme(this);
		setContentView(R.layout.activity_main);
		ActivityThemes.applyThemeToViews(this);
		Fonts.init(this);
		// INVISIBLE hides the take-photo button but keeps its space in the layout.
		if (Camera.getNumberOfCameras() == 0) {
			findViewById(R.id.takePhoto).setVisibility(View.INVISIBLE);
		}
		AdWrapper.getInstance(this).onCreate(this, savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		AdWrapper.getInstance(this).onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		AdWrapper.getInstance(this).onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the capture path so a result delivered after the activity is recreated can
		// still find the file.
		currentPath = savedInstanceState.getString(imagePath);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdWrapper.getInstance(this).onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(imagePath, currentPath);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdWrapper.getInstance(this).onStart(this);
	}

	@Override
	protected void onStop() {
		AdWrapper.getInstance(this).onStop(this);
		super.onStop();
	}

	public void selectPhotoClick(View v) {
		pickPhoto();
	}

	public void takePhotoClick(View v) {
		capturePhoto();
	}

}
