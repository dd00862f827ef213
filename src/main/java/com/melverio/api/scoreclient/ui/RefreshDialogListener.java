/*
 * Dialog button handler that switches back to the first board and reloads the current mode.
 */
package com.melverio.api.scoreclient.ui;

import android.content.DialogInterface;

final class RefreshDialogListener implements DialogInterface.OnClickListener {

	final HighScoresActivity activity;

	RefreshDialogListener(HighScoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.board = 0;
		activity.selectTab(activity.board);
		activity.loadMode(activity.mode);
	}
}
