/*
 * Builds the rows of the score list: optional paging rows around the page of score entries. Paging
 * rows are wired to the activity's click listener through integer tags, and score rows show rank,
 * name, score, alternating background and a medal for the top three.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.model.ScoreEntry;

import java.util.List;

final class ScoreListAdapter extends ArrayAdapter {
	
	final HighScoresActivity activity;

	private int grayColor;
	
	private int whiteColor;

	public ScoreListAdapter(HighScoresActivity activity, Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		
		this.activity = activity;
		
		Resources r = activity.getResources();
		grayColor = r.getColor(R.color.gray);
		whiteColor = r.getColor(R.color.white);
	}

	@Override
	public int getCount() {
		if (activity.entries == null)
			return 0;
		else
			return activity.hasPrevious + activity.entries.size()
					+ activity.hasNext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions below hasPrevious form the "previous" row; it is inflated fresh each time,
		// ignoring convertView.
		if (position < activity.hasPrevious) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_page, null);
			// Set icon, title and click targets.
			ImageView pageImage = (ImageView)convertView.findViewById(R.id.page_icon);
			pageImage.setImageResource(R.drawable.highscore_btn_prev_selector);
			// Tag 0 means previous page and tag 2 back to the top, matching the cases in
			// PagingClickListener.
			pageImage.setTag(0);
			pageImage.setOnClickListener(activity.clickListener);
			TextView pageText = (TextView)convertView.findViewById(R.id.page_tip);
			pageText.setText(R.string.prev);
			pageText.setTag(0);
			pageText.setOnClickListener(activity.clickListener);
			ImageView topImage = (ImageView)convertView.findViewById(R.id.top_icon);
			topImage.setTag(2);
			topImage.setOnClickListener(activity.clickListener);
			TextView topText = (TextView)convertView.findViewById(R.id.top_tip);
			topText.setTag(2);
			topText.setOnClickListener(activity.clickListener);
		} else if (position >= activity.hasPrevious + activity.entries.size()) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_page, null);
			// Set icon, title and click targets.
			ImageView pageImage = (ImageView)convertView.findViewById(R.id.page_icon);
			pageImage.setImageResource(R.drawable.highscore_btn_next_selector);
			pageImage.setTag(1);
			pageImage.setOnClickListener(activity.clickListener);
			TextView pageText = (TextView)convertView.findViewById(R.id.page_tip);
			pageText.setText(R.string.next);
			pageText.setTag(1);
			pageText.setOnClickListener(activity.clickListener);
			ImageView topImage = (ImageView)convertView.findViewById(R.id.top_icon);
			topImage.setTag(2);
			topImage.setOnClickListener(activity.clickListener);
			TextView topText = (TextView)convertView.findViewById(R.id.top_tip);
			topText.setTag(2);
			topText.setOnClickListener(activity.clickListener);
		} else {
			// Use row provided to us if applicable
			if (convertView == null || convertView.getId() != R.layout.list_item_score) {
				convertView = activity.getLayoutInflater().inflate(R.layout.list_item_score, null);
			}

			// Fill the row with data
			ScoreEntry entry = (ScoreEntry) getItem(position
					- activity.hasPrevious);
			TextView textRank = (TextView)convertView.findViewById(R.id.score_rank);
			TextView textName = (TextView)convertView.findViewById(R.id.player_name);
			TextView textScore = (TextView)convertView.findViewById(R.id.score_info);
			ImageView imageMedal = (ImageView)convertView.findViewById(R.id.medal);
			
			textRank.setText(String.valueOf(entry.getRank()), null);
			textName.setText(entry.getPlayerName(), null);
				
			// scoreType 1 shows the full double; any other type truncates toward zero, so 12.7
			// shows as "12".
			if (activity.scoreType == 1) {
				textScore.setText(String.valueOf(entry.getScore()), null);
			} else {
				textScore.setText(String.valueOf((int) entry.getScore()), null);
			}
			
			// Striping uses the entry index, not the row position, so a leading previous row does
			// not shift the colours.
			if (((position - activity.hasPrevious) % 2) == 0) {
				convertView.setBackgroundColor(grayColor);
			} else {
				convertView.setBackgroundColor(whiteColor);
			}
			// On board 0 the first three entries of every page get medals; on other boards only
			// when the offset is 0.
			if (activity.board == 0
					|| activity.offset == 0) {
				switch (position - activity.hasPrevious) {
				case 0:
					imageMedal.setImageResource(R.drawable.gold);
					imageMedal.setVisibility(View.VISIBLE);
					break;
				case 1:
					imageMedal.setImageResource(R.drawable.silver);
					imageMedal.setVisibility(View.VISIBLE);
					break;
				case 2:
					imageMedal.setImageResource(R.drawable.bronze);
					imageMedal.setVisibility(View.VISIBLE);
					break;
				default:
					// Hiding the medal explicitly matters because a reused row may still show one
					// from an earlier position.
					imageMedal.setVisibility(View.GONE);
					break;
				}
			} else {
				imageMedal.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
