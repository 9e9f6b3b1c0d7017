/*
 * Hosts a MyPhotoEditor on the image path that MainActivity passes in. Its ViewFlipper bottom menu
 * acts as a three-state machine: child 0 is the resting menu, child 1 is an open edit that is
 * either confirmed or cancelled, and child 2 lists the asset packs. Results for request 0 (an
 * asset path under GridActivity.imagePath) and request 1 (text from AddTextActivity) switch to
 * child 1 and add a layer. Saving writes a JPEG file and starts a media scan. Sharing reuses
 * scannedUri, which ShareScanListener fills, unless the editor has changed or that uri is no
 * longer readable.
 */
package com.fensalia.makeme.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.StateSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ads.wrapper.AdWrapper;
import com.fensalia.makeme.R;
import com.fensalia.makeme.media.ActivityThemes;
import com.fensalia.makeme.media.MediaUtils;
import com.fensalia.makeme.media.StorageUtils;
import com.fensalia.makeme.views.MyPhotoEditor;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class EditorActivity extends Activity implements View.OnClickListener {

	private static final String TAG = EditorActivity.class.getSimpleName();
	/**
	 * Package-private so that GridActivity can read the pack folder under the same key.
	 */
	static final String packFolderKey = EditorActivity.class.getName() + ".packFolderKey";
	/**
	 * A single format drives both the saved file type and the share MIME type, so the two always
	 * agree.
	 */
	private static final Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;

	private MyPhotoEditor photoEditor;
	private ViewFlipper viewFlipper;

	/**
	 * Stays null until a share scan completes and ShareScanListener stores the scanned uri here.
	 */
	Uri scannedUri = null;

	/**
	 * TargetApi only silences lint for setBackground; the SDK check inside the loop handles older
	 * devices.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void populatePackButtons() {

		LinearLayout buttonHolder = findViewById(R.id.bottomBar);
		Resources resources = getResources();

		try {
			// Each entry under the imagePacks asset folder becomes one button. Its name serves
			// both as the label and as the drawable resource name.
			String[] packs = getAssets().list("imagePacks");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.bottombar_button_size),
			        (int) getResources().getDimension(R.dimen.bottombar_button_size));
			for (int i = 0; i < packs.length; i++) {

				StateListDrawable drawable = new StateListDrawable();
				String packName = packs[i];
				// The pressed variant is optional; if it is missing, the button still appears but
				// has no pressed look.
				int resId = resources.getIdentifier(packName + "_press", "drawable", getPackageName());
				if (resId != 0) {
					@SuppressWarnings("deprecation")
					Drawable pressed = resources.getDrawable(resId);
					drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
				} else {
					Log.d(TAG, packName + "_press drawable not found");
				}
				// Without a base drawable the pack gets no button at all.
				resId = resources.getIdentifier(packName, "drawable", getPackageName());
				if (resId == 0) {
					Log.d(TAG, packName + " drawable not found");
					continue;
				} else {
					@SuppressWarnings("deprecation")
					Drawable normal = resources.getDrawable(resId);
					// A StateListDrawable uses the first state that matches. The wildcard
					// therefore goes in after the pressed state, otherwise it would shadow it.
					drawable.addState(StateSet.WILD_CARD, normal);
				}

				Button packButton = new Button(this);
				packButton.setText(packName);
				packButton.setTextSize(12);
				packButton.setPadding(0, 0, 0, 0);
				// setBackground exists only from API 16; older devices take the deprecated setter.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					packButton.setBackground(drawable);
				} else {
					packButton.setBackgroundDrawable(drawable);
				}
				packButton.setOnClickListener(new PackClickListener(this, packName));
				buttonHolder.addView(packButton, params);
			}
		} catch (IOException e) {
			// Only the asset listing throws here, so a failed listing adds no buttons.
			e.printStackTrace();
		}
	}

	void shareImage(Uri scannedUri) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, scannedUri);
		// Yields "image/jpeg". Lowercasing with Locale.US keeps the MIME type independent of the
		// device locale.
		shareIntent.setType("image/" + imageFormat.name().toLowerCase(Locale.US));
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
	}

	/**
	 * Shows an error toast and returns false on null, so callers only switch to the edit state
	 * when there is a path.
	 */
	private boolean isPathSet(String path) {
		if (path == null) {
			Toast.makeText(this, R.string.error_img_null, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Returns the menu to the resting child and calls cancel on the editor.
	 */
	private void resetEditor() {
		viewFlipper.setDisplayedChild(0);
		photoEditor.cancel();
	}

	private void saveImage() {
		try {
			// Any failure here, including file creation, lands in the catch block and shows
			// storage_error.
			File imageFile = StorageUtils.createImageFile(getString(R.string.galleryName), imageFormat);
			if (photoEditor.saveToFile(imageFile, imageFormat)) {
				MediaUtils.scanFile(this, imageFile, new SaveScanListener(this));
				// The toast shows the parent folder and file name, for example "folder/name.jpg".
				Toast.makeText(
				        this,
				        getString(R.string.saved_message,
				                imageFile.getParentFile().getName() + File.separator + imageFile.getName()), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.error_img_null, Toast.LENGTH_SHORT).show();
				// If saveToFile fails, the file is removed so no broken image is left behind.
				imageFile.delete();
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.storage_error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void saveAndShare() {
		// A new file is written only when there are unsaved changes or the previously scanned uri
		// cannot be read. Otherwise the existing uri is shared at once. The share itself happens
		// asynchronously in ShareScanListener once the scan finishes.
		if (photoEditor.hasUnsavedChanges() || !MediaUtils.isUriReadable(getContentResolver(), scannedUri)) {
			try {
				File imageFile = StorageUtils.createImageFile(getString(R.string.galleryName), imageFormat);
				if (photoEditor.saveToFile(imageFile, imageFormat)) {
					MediaUtils.scanFile(this, imageFile, new ShareScanListener(this));
				} else {
					Toast.makeText(this, R.string.error_img_null, Toast.LENGTH_SHORT).show();
					imageFile.delete();
				}
			} catch (Exception e) {
				// Unlike saveImage, a failure here shows error_img_null rather than storage_error.
				Toast.makeText(this, R.string.error_img_null, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			shareImage(scannedUri);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String assetPath;
			switch (requestCode) {
			// Request code 1 matches the startActivityForResult call for AddTextActivity in
			// onClick.
			case 1:
				assetPath = data.getStringExtra(AddTextActivity.textToAdd);
				if (isPathSet(assetPath)) {
					viewFlipper.setDisplayedChild(1);
					photoEditor.addTextLayer(assetPath);
				}
				break;
			// Request code 0 carries an asset path returned by GridActivity.
			case 0:
				assetPath = data.getStringExtra(GridActivity.imagePath);
				if (isPathSet(assetPath)) {
					viewFlipper.setDisplayedChild(1);
					photoEditor.addAssetLayer(assetPath);
				}
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			Log.d("activityResult", "User cancelled the image capture");
		} else {
			Log.d("activityResult", "Image capture failed");
		}
	}

	/**
	 * The back key steps down the flipper states. From 1 it cancels the edit, from 2 it returns to
	 * 0 without touching the editor, and only from 0 does it leave the activity. onRestart is
	 * reported to the ad wrapper on every press.
	 */
	@Override
	public void onBackPressed() {
		AdWrapper.getInstance(this).onRestart(this);
		switch (viewFlipper.getDisplayedChild()) {
		case 0:
			super.onBackPressed();
			break;
		case 1:
			resetEditor();
			break;
		case 2:
			viewFlipper.setDisplayedChild(0);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelEditing:
			resetEditor();
			break;
		case R.id.addText:
			startActivityForResult(new Intent(this, AddTextActivity.class), 1);
			break;
		case R.id.confirmEditing:
			// Switches back to the resting menu before committing the edit with confirm.
			viewFlipper.setDisplayedChild(0);
			photoEditor.confirm();
			break;
		case R.id.availablePacks:
			viewFlipper.setDisplayedChild(2);
			break;
		case R.id.applyToAll:
			// Applying to all reopens the edit state, so the user must still confirm or cancel
			// afterwards.
			viewFlipper.setDisplayedChild(1);
			photoEditor.enableApplyToAll();
			break;
		case R.id.saveImage:
			saveImage();
			break;
		case R.id.shareImage:
			saveAndShare();
			break;
		}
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
		setContentView(R.layout.activity_editor);
		ActivityThemes.applyThemeToViews(this);
		photoEditor = findViewById(R.id.photoEditorView);
		String imagePath = getIntent().getStringExtra(MainActivity.imagePath);
		// On a missing path the activity finishes without assigning viewFlipper, wiring listeners
		// or creating the ad wrapper.
		if (imagePath == null) {
			Toast.makeText(this, R.string.error_img_null, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			photoEditor.setImagePath(imagePath);
			viewFlipper = findViewById(R.id.bottomMenuParts);
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));

			findViewById(R.id.availablePacks).setOnClickListener(this);
			findViewById(R.id.addText).setOnClickListener(this);
			findViewById(R.id.cancelEditing).setOnClickListener(this);
			findViewById(R.id.confirmEditing).setOnClickListener(this);
			findViewById(R.id.applyToAll).setOnClickListener(this);
			findViewById(R.id.saveImage).setOnClickListener(this);
			findViewById(R.id.shareImage).setOnClickListener(this);

			// Pack buttons go into the bottom bar after the fixed listeners are set up.
			populatePackButtons();

			AdWrapper.getInstance(this).onCreate(this, savedInstanceState);
		}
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
	protected void onResume() {
		super.onResume();
		AdWrapper.getInstance(this).onResume(this);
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
}
