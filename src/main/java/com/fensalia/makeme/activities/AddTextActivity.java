/*
 * A themed text-entry screen whose OK button hands the EditText to TextSubmitListener.
 * EditorActivity reads the returned text under the textToAdd key for request code 1. Every
 * lifecycle override forwards to the AdWrapper singleton. On create, start, resume and
 * configuration change, super runs first. On pause, stop and destroy, the wrapper runs before
 * super.
 */
package com.fensalia.makeme.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.EditText;

import com.ads.wrapper.AdWrapper;
import com.fensalia.makeme.R;
import com.fensalia.makeme.media.ActivityThemes;

public class AddTextActivity extends Activity {

    /**
     * The key is prefixed with the package name, so it cannot collide with other extras carried on
     * the same intent.
     */
    public static final String textToAdd = AddTextActivity.class.getPackage().getName() + ".textToAdd";

    @Override
    public void onBackPressed() {
        // Every back press reports onRestart to the ad wrapper before the activity is closed.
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
        setContentView(R.layout.activity_addtext);
        // Views can only be themed after setContentView has inflated them, so this call has to
        // come after the layout.
        ActivityThemes.applyThemeToViews(this);
        EditText textInput = findViewById(R.id.et_textInput);
        findViewById(R.id.btn_ok).setOnClickListener(new TextSubmitListener(this, textInput));
        // The ad wrapper is created after the layout and the click listener are in place.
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
