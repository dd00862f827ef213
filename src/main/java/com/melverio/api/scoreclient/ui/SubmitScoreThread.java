/*
 * Calls the repository's loadScores with this page's offset, limit and sort order, then posts the
 * returned code to the activity's handler.
 */
package com.melverio.api.scoreclient.ui;

/**
 * Loads a page of scores of activity.mode off the UI thread.
 */
final class SubmitScoreThread extends Thread {

	final HighScoresActivity activity;

	int offset;
	int limit;
	int sortOrder;

	SubmitScoreThread(HighScoresActivity activity, int offset, int limit,
			int sortOrder) {
		this.activity = activity;
		this.offset = offset;
		this.limit = limit;
		this.sortOrder = sortOrder;
	}

	@Override
	public final void run() {
		int action = activity.repository.loadScores(activity.mode, offset, limit,
				activity.showMe, sortOrder);
		// rankTask is null again before the message is posted.
		activity.rankTask = null;
		activity.handler.sendEmptyMessage(action);
	}
}
