/*
 * Dialog button handler that submits the activity's submittedScore again under the current mode.
 */
package com.melverio.api.scoreclient.ui;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

	final HighScoresActivity activity;

	RetryDialogListener(HighScoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.submitScore(activity.submittedScore, activity.mode);
	}

}
