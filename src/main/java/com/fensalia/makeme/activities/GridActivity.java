/*
 * Shows a grid of pack images whose folder arrives under EditorActivity.packFolderKey. The adapter
 * gets that icon folder plus an image folder derived from it. Tapping an item returns its path,
 * with "Icon" stripped, under imagePath with RESULT_OK. Lifecycle callbacks are forwarded to the
 * AdWrapper singleton.
 */
package com.fensalia.makeme.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ads.wrapper.AdWrapper;
import com.fensalia.makeme.R;
import com.fensalia.makeme.adapters.AssetImageAdapter;
import com.fensalia.makeme.media.ActivityThemes;

public class GridActivity extends Activity implements AdapterView.OnItemClickListener {

	public static final String imagePath = GridActivity.class.getPackage().getName() + ".imagePath";
	private GridView gridView;
	private AssetImageAdapter adapter;

	private void setupGrid(String iconFolder) {
		Log.d("SCL","ico" + iconFolder);
		// Only the first "Icon" is removed; for example "petsIcon" gives the image folder "pets".
		String imageFolder = iconFolder.replaceFirst("Icon", "");
		Log.d("SCL","img" + imageFolder);
		gridView = findViewById(R.id.gridview);
		adapter = new AssetImageAdapter(this, imageFolder, iconFolder);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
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
		setContentView(R.layout.activity_grid);
		ActivityThemes.applyThemeToViews(this);
		// The launching intent must carry extras; the null check below only covers a missing key.
		String packFolder = getIntent().getExtras().getString(EditorActivity.packFolderKey);
		if (packFolder == null) {
			Toast.makeText(this, R.string.error_img_null, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setupGrid(packFolder);
			AdWrapper.getInstance(this).onCreate(this, savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		AdWrapper.getInstance(this).onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Adapter items are path strings.
		String path = (String) adapter.getItem(position);
		Log.d("SCL", "hm " + path);
		// The launching intent is reused as the result, so its extras travel back along with the
		// new path.
		Intent result = getIntent();
		// Every "Icon" is removed, mapping the tapped thumbnail to its full image; for example
		// "petsIcon/catIcon.png" becomes "pets/cat.png".
		result.putExtra(imagePath, path.replaceAll("Icon", ""));
		setResult(RESULT_OK, result);
		finish();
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
