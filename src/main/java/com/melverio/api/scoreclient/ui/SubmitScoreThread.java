package com.melverio.api.scoreclient.ui;

/**
 * Loads a page of scores off the UI thread. Both activity.mode and this thread's own mode field
 * are passed to the repository.
 */
final class SubmitScoreThread extends Thread {

	final HighScoresActivity activity;

	int page;
	int mode;
	int sortOrder;

	SubmitScoreThread(HighScoresActivity activity, int page, int mode,
			int sortOrder) {
		this.activity = activity;
		this.page = page;
		this.mode = mode;
		this.sortOrder = sortOrder;
	}

	@Override
	public final void run() {
		int action = activity.repository.loadScores(activity.mode, page, mode,
				activity.showMe, sortOrder);
		HighScoresActivity.access$2000(activity);
		// The repository's result code becomes the message, and its value selects the branch in
		// MessageHandler.
		activity.handler.sendEmptyMessage(action);
	}
}
