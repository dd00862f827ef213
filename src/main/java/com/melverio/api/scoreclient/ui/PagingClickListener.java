/*
 * Turns taps on the paging row controls into new offsets and starts loading that page of rankings.
 */
package com.melverio.api.scoreclient.ui;

import android.view.View;

final class PagingClickListener implements android.view.View.OnClickListener {

	final HighScoresActivity activity;

	PagingClickListener(HighScoresActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Tags are set by ScoreListAdapter: 0 is previous, 1 is next, 2 is back to the top;
		// untagged views are ignored.
		Integer tag = (Integer) v.getTag();
		if (tag == null) {
			return;
		}
		switch (tag) {
		case 0: // Previous page
			activity.showMe = false;
			activity.offset -= activity.pageSize;
			// Offset is clamped at zero, e.g. offset 10 with pageSize 25 gives -15, which becomes
			// 0.
			if (activity.offset < 0) {
				activity.offset = 0;
			}
			// Board 2 loads with sort order 1, every other board with 0.
			if (activity.board == 2) {
				activity.loadRankings(activity.offset, activity.pageSize, 1);
			} else {
				activity.loadRankings(activity.offset, activity.pageSize, 0);
			}
			break;
		case 1: // Next page
			activity.showMe = false;
			// No upper bound is checked here; the next row is shown only when the activity's
			// hasNext is set.
			activity.offset += activity.pageSize;
			if (activity.board == 2) {
				activity.loadRankings(activity.offset, activity.pageSize, 1);
			} else {
				activity.loadRankings(activity.offset, activity.pageSize, 0);
			}
			break;
		case 2: // Reset to first page
			activity.showMe = false;
			activity.offset = 0;
			if (activity.board == 2) {
				activity.loadRankings(activity.offset, activity.pageSize, 1);
			} else {
				activity.loadRankings(activity.offset, activity.pageSize, 0);
			}
			break;
		default:
			break;
		}
	}
}
