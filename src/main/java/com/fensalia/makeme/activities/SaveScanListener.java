/*
 * Receives the media scanner's completion callback and stores the scanned file's content Uri in
 * EditorActivity's scannedUri field.
 */
package com.fensalia.makeme.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

class SaveScanListener implements MediaScannerConnection.OnScanCompletedListener {

	final EditorActivity activity;

	SaveScanListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		activity.scannedUri = uri;
	}
}
