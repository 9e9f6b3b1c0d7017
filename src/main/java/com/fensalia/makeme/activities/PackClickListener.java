/*
 * Opens GridActivity for one image pack when a view is clicked, passing the pack's folder path and
 * asking for a result back in EditorActivity with request code 0.
 */
package com.fensalia.makeme.activities;

import android.content.Intent;
import android.view.View;

import java.io.File;

class PackClickListener implements View.OnClickListener {
	final EditorActivity activity;
	final String packName;

	PackClickListener(EditorActivity activity, String packName) {
		this.activity = activity;
		this.packName = packName;
	}

	@Override
	public void onClick(View v) {
		Intent browserIntent = new Intent(activity, GridActivity.class);
		// The path is relative, e.g. pack "hats" gives "imagePacksIcon/hats" where the separator
		// is "/".
		browserIntent.putExtra(EditorActivity.packFolderKey,
		        "imagePacks" + "Icon" + File.separator + packName);
		activity.startActivityForResult(browserIntent, 0);
	}
}
