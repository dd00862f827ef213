/*
 * Submits one score through the service returned by ScoreManager on a background thread, then
 * posts the service's result code to the activity's handler.
 */
package com.melverio.api.scoreclient.ui;

final class AddScoreThread extends Thread {

	final HighScoresActivity activity;
	
	double score;
	
	int mode;
	
	AddScoreThread(HighScoresActivity activity, double score, int mode) {
		this.activity = activity;
		this.score = score;
		this.mode = mode;
	}

	public final void run() {
		int action = ScoreManager.getService().submitScore(score, mode);
		// The task reference is cleared before the message is posted, so the handler already sees
		// no submit running.
		activity.networkTask = null;
		activity.handler.sendEmptyMessage(action);
	}

}
