/*
 * Called once a share-triggered media scan completes. It saves the scanned uri on EditorActivity
 * for later reuse, then opens the share chooser.
 */
package com.fensalia.makeme.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {

	final EditorActivity activity;

	ShareScanListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		activity.scannedUri = uri;
		activity.shareImage(uri);
	}
}
