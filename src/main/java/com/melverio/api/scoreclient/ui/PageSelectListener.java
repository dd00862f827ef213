/*
 * Switches the activity's mode when a different spinner item is chosen and reloads the scores for
 * it.
 */
package com.melverio.api.scoreclient.ui;

import android.view.View;
import android.widget.AdapterView;

final class PageSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
	
	final HighScoresActivity activity;
	
	PageSelectListener(HighScoresActivity activity) {
		this.activity = activity;
	}
	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Re-selecting the current position does nothing, so no extra reload is started.
		if (activity.mode != position) {
			activity.mode = position;
			activity.reload();
		}
	}

	public final void onNothingSelected(AdapterView parent) {
	}

}
