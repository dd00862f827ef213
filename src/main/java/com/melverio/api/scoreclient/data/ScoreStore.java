package com.melverio.api.scoreclient.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.model.GameMode;
import com.melverio.api.scoreclient.model.ScoreEntry;
import com.melverio.api.scoreclient.provider.ScoreContract;
import com.melverio.api.scoreclient.ui.ScoreManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes the local scores through ScoreClientProvider and keeps the last loaded page.
 */
public final class ScoreStore
{
	private final Context context;

	private String[] cachedNames = new String[0];

	private List<ScoreEntry> entries = new ArrayList<ScoreEntry>();

	private int offset = 0;

	private int limit = 20;

	private int totalCount = 0;

	private ScoreEntry myScore = null;

	public ScoreStore(Context context)
	{
		this.context = context;
	}

	/**
	 * Stores a score, then loads the daily page that holds the player's score.
	 * @param entry the score to store.
	 * @return 0 when stored, 3 when not.
	 */
	public final int insertScore(ScoreEntry entry)
	{
		ContentValues values = new ContentValues();
		values.put(ScoreContract.SCORE, entry.getScore());
		values.put(ScoreContract.LEVEL, entry.getLevel());
		values.put(ScoreContract.PLAYER_NAME, entry.getPlayerName());
		values.put(ScoreContract.TIME, System.currentTimeMillis());
		try
		{
			if (context.getContentResolver().insert(ScoreContract.contentUri, values) == null)
			{
				return 3;
			}
		}
		catch (Exception e)
		{
			return 3;
		}
		loadScores(entry.getLevel(), 0, this.limit, true, 0);
		return 0;
	}

	/**
	 * Loads one page of a mode's scores, best first.
	 * @param mode the game mode.
	 * @param offset the page start.
	 * @param limit the page size.
	 * @param showMe true to load the page that holds the player's best score instead.
	 * @param sortOrder 0 for the daily board, 1 for the history board.
	 * @return 0.
	 */
	public final int loadScores(int mode, int offset, int limit, boolean showMe, int sortOrder)
	{
		long since = 0;
		if (sortOrder == 0)
		{
			Calendar midnight = Calendar.getInstance();
			midnight.set(Calendar.HOUR_OF_DAY, 0);
			midnight.set(Calendar.MINUTE, 0);
			midnight.set(Calendar.SECOND, 0);
			midnight.set(Calendar.MILLISECOND, 0);
			since = midnight.getTimeInMillis();
		}
		List<ScoreEntry> board = query(mode, since);
		String userName = ScoreManager.getService().getUserName();
		ScoreEntry mine = null;
		for (ScoreEntry entry : board)
		{
			if (mine == null && userName.equals(entry.getPlayerName()))
			{
				mine = entry;
			}
		}
		if (showMe && mine != null)
		{
			offset = (mine.getRank() - 1) / limit * limit;
		}
		this.limit = limit;
		this.offset = offset;
		this.totalCount = board.size();
		this.myScore = mine;
		this.entries = new ArrayList<ScoreEntry>(board.subList(Math.min(offset, board.size()),
				Math.min(offset + limit, board.size())));
		return 0;
	}

	/**
	 * Returns all scores of a mode, best first, ranked from 1.
	 * @param mode the game mode.
	 * @return the scores.
	 */
	public final List<ScoreEntry> getLocalScores(int mode)
	{
		return query(mode, 0);
	}

	private List<ScoreEntry> query(int mode, long since)
	{
		List<ScoreEntry> scores = new ArrayList<ScoreEntry>();
		Cursor cursor = context.getContentResolver().query(ScoreContract.contentUri,
				new String[] { ScoreContract.SCORE, ScoreContract.PLAYER_NAME },
				ScoreContract.LEVEL + "=? AND " + ScoreContract.TIME + ">=?",
				new String[] { String.valueOf(mode), String.valueOf(since) },
				ScoreContract.SCORE + " DESC, " + ScoreContract._ID);
		while (cursor.moveToNext())
		{
			ScoreEntry entry = new ScoreEntry(cursor.getDouble(0), mode, cursor.getString(1));
			entry.setRank(scores.size() + 1);
			scores.add(entry);
		}
		cursor.close();
		return scores;
	}

	public final void updatePlayerName(int id, String name)
	{
		ContentValues values = new ContentValues();
		values.put(ScoreContract.PLAYER_NAME, name);
		context.getContentResolver().update(ContentUris.withAppendedId(ScoreContract.contentUri, id), values, null, null);
	}

	public final void clear()
	{
		context.getContentResolver().delete(ScoreContract.contentUri, null, null);
	}

	public final void setCachedNames(String[] names)
	{
		this.cachedNames = names;
	}

	public final List<GameMode> getGameModes()
	{
		List<GameMode> modes = new ArrayList<GameMode>();
		for (int i = 0; i < cachedNames.length; i++)
		{
			modes.add(new GameMode(i, cachedNames[i]));
		}
		return modes;
	}

	/**
	 * Returns the score type: 1 shows decimals, 0 whole numbers.
	 */
	public final int getScoreType()
	{
		return context.getResources().getInteger(R.integer.score_type);
	}

	public final List<ScoreEntry> getEntries()
	{
		return entries;
	}

	public final int getOffset()
	{
		return offset;
	}

	public final int getTotalCount()
	{
		return totalCount;
	}

	public final ScoreEntry getMyScore()
	{
		return myScore;
	}
}
