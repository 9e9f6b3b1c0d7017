/*
 * Checks the text typed in AddTextActivity when submit is clicked. Empty input shows a warning and
 * leaves the screen open; otherwise the text is returned to the caller and the activity finishes.
 */
package com.fensalia.makeme.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fensalia.makeme.R;

class TextSubmitListener implements View.OnClickListener {

	final EditText textInput;
	final AddTextActivity activity;

	TextSubmitListener(AddTextActivity activity, EditText textInput) {
		this.activity = activity;
		this.textInput = textInput;
	}

	@Override
	public void onClick(View v) {
		// Only a length of zero is rejected, so input made of nothing but spaces is accepted.
		if (textInput.getText().toString().isEmpty()) {
			Toast.makeText(activity, R.string.empty_text_warning, Toast.LENGTH_SHORT).show();
		} else {
			// Reusing the launching intent as the result means its existing extras are returned
			// along with the text.
			Intent result = activity.getIntent();
			result.putExtra(AddTextActivity.textToAdd, textInput.getText().toString());
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		}
	}
}
