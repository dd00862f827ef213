package com.melverio.api.scoreclient.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.melverio.api.scoreclient.R;

final class MessageHandler extends Handler {
	
	final HighScoresActivity activity;

	MessageHandler(HighScoresActivity activity) {
		this.activity = activity;
	}

	/**
	 * m.what is the result code posted by the loading and submitting threads. Codes 0, 2 and 4
	 * redraw the list, 1 shows the submit-failed dialog, and 3 reports a failed submit.
	 */
	public final void handleMessage(Message m) {
		activity.showProgress(false);
		switch (m.what) {
		case 0:
			activity.populateScores();
			break;
		case 1:
			// Any exception from showDialog is swallowed, so a failing dialog never breaks message
			// handling.
			try {
				activity.showDialog(HighScoresActivity.DIALOG_SUBMIT_FAILED);
			} catch (Exception e) {
			}
			break;
		case 2:
			activity.populateScores();
			break;
		case 3: // Submit failed
			// The toast is built once and reused on later failures.
			if (activity.toast == null) {
				// Failed to submit score
				activity.toast = Toast.makeText(activity.getApplicationContext(),
						R.string.dialog_submit_failed_message,
						Toast.LENGTH_LONG);
				activity.toast.setGravity(Gravity.CENTER, 0, 0);
			}
			activity.toast.show();
			// Refresh scores
			activity.board = 0;
			activity.selectTab(activity.board);
			activity.loadMode(activity.mode);
			break;
		case 4:
			activity.populateScores();
			break;
		default:
			break;
		}
	}
}
