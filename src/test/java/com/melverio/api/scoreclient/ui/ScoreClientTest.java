/*
 * Robolectric tests of the score client's storage: the service submitting, renaming and clearing
 * scores, ScoreStore paging and finding the player, failed inserts, the provider's two paths, name
 * entry and score signing. setUp creates a fresh ScoreManager service before each test. The static
 * context and the add and failInserts helpers are reused by ScreensTest, which sets context
 * itself. add writes rows straight through the content resolver, so a test can pick the time and
 * the player's name.
 */
package com.melverio.api.scoreclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melverio.api.scoreclient.data.ScoreStore;
import com.melverio.api.scoreclient.dialog.NameEditText;
import com.melverio.api.scoreclient.digest.Digests;
import com.melverio.api.scoreclient.model.ScoreEntry;
import com.melverio.api.scoreclient.provider.ScoreContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreClientTest
{
	/**
	 * Static and package-visible so ScreensTest can set it before calling add.
	 */
	static Context context;

	@Before
	public void setUp()
	{
		context = RuntimeEnvironment.getApplication();
		ScoreManager.init(context);
	}

	/** Stores a row straight through the provider, as an earlier day's or another player's score. */
	static void add(double score, int mode, String name, long time)
	{
		ContentValues values = new ContentValues();
		values.put(ScoreContract.SCORE, score);
		values.put(ScoreContract.LEVEL, mode);
		values.put(ScoreContract.PLAYER_NAME, name);
		// A time of 0 is before today's midnight, so that row is left out of the daily board
		// (sortOrder 0) but kept in the history board.
		values.put(ScoreContract.TIME, time);
		context.getContentResolver().insert(ScoreContract.contentUri, values);
	}

	/** Makes every further insert fail in the database itself. */
	static void failInserts()
	{
		// Empties the table first, as the reset check in the first test shows.
		ScoreManager.getService().reset();
		// Same file name as the provider's helper, so the trigger lands in the database the
		// provider writes to.
		SQLiteDatabase db = context.openOrCreateDatabase("scoreclient.db", 0, null);
		// The trigger makes SQLite abort every insert; SQLiteDatabase.insert then returns -1 and
		// the provider returns null.
		db.execSQL("CREATE TRIGGER no_insert BEFORE INSERT ON score BEGIN SELECT RAISE(ABORT, 'full'); END");
		db.close();
	}

	private static Cursor rows()
	{
		// A null projection returns all columns, and ordering by id gives rows in insert order.
		return context.getContentResolver().query(ScoreContract.contentUri, null, null, null, ScoreContract._ID);
	}

	@Test
	public void serviceStoresRenamesAndClearsScores()
	{
		ScoreService service = ScoreManager.getService();
		// No name has been set yet, so the row is stored under the default name me, with the mode
		// in the level column.
		assertEquals(0, service.submitScore(12.5, 2));
		Cursor cursor = rows();
		assertTrue(cursor.moveToFirst());
		assertEquals("me", cursor.getString(cursor.getColumnIndex(ScoreContract.PLAYER_NAME)));
		assertEquals(12.5, cursor.getDouble(cursor.getColumnIndex(ScoreContract.SCORE)), 0);
		assertEquals(2, cursor.getInt(cursor.getColumnIndex(ScoreContract.LEVEL)));
		int id = cursor.getInt(cursor.getColumnIndex(ScoreContract._ID));

		service.setUserName("Ann");
		// The new service reads back Ann, so the name outlives the service object.
		ScoreManager.init(context);
		service = ScoreManager.getService();
		assertEquals("Ann", service.getUserName());
		// A null mode is stored as level 0, as checked on the second row below.
		service.submitScore(3, null);
		service.updateScore(id, "Bob");
		cursor = rows();
		cursor.moveToFirst();
		assertEquals("Bob", cursor.getString(cursor.getColumnIndex(ScoreContract.PLAYER_NAME)));
		cursor.moveToNext();
		assertEquals("Ann", cursor.getString(cursor.getColumnIndex(ScoreContract.PLAYER_NAME)));
		assertEquals(0, cursor.getInt(cursor.getColumnIndex(ScoreContract.LEVEL)));

		service.reset();
		assertEquals(0, rows().getCount());
	}

	@Test
	public void storePagesRanksAndFindsThePlayer()
	{
		long now = System.currentTimeMillis();
		for (int i = 0; i < 25; i++)
		{
			// Scores 100 down to 76 for today, all in mode 0.
			add(100 - i, 0, "p" + i, now);
		}
		add(99.5, 0, "me", now);
		add(10, 0, "me", now);
		add(1000, 0, "old", 0);
		add(500, 1, "other mode", now);
		ScoreStore store = new ScoreStore(context);
		assertTrue(store.getEntries().isEmpty());

		// The daily board holds 27 rows (25 plus both of me's); offset 20 with limit 20 gives
		// ranks 21 to 27, seven entries. showMe is false, so the offset stays 20, yet myScore is
		// still found at rank 2 (99.5 after 100).
		assertEquals(0, store.loadScores(0, 20, 20, false, 0));
		assertEquals(27, store.getTotalCount());
		assertEquals(20, store.getOffset());
		assertEquals(7, store.getEntries().size());
		assertEquals(21, store.getEntries().get(0).getRank());
		assertEquals(2, store.getMyScore().getRank());
		assertEquals(99.5, store.getMyScore().getScore(), 0);

		// The history board adds old at rank 1, making 28 rows and moving me to rank 3; showMe
		// with limit 1 replaces the passed offset with (3 - 1) / 1 * 1 = 2.
		store.loadScores(0, 0, 1, true, 1);
		assertEquals(28, store.getTotalCount());
		assertEquals(2, store.getOffset());
		assertEquals("me", store.getEntries().get(0).getPlayerName());
		assertEquals(3, store.getMyScore().getRank());
		// getLocalScores ignores time, so old's 1000 leads.
		assertEquals("old", store.getLocalScores(0).get(0).getPlayerName());

		// Mode 1 has no row named me, so myScore is null and the passed offset 0 is kept.
		store.loadScores(1, 0, 20, true, 0);
		assertNull(store.getMyScore());
		assertEquals(0, store.getOffset());
		assertEquals(1, store.getEntries().size());
	}

	@Test
	public void failedInsertReturnsThreeAndStoredOneLoadsItsDailyPage()
	{
		ScoreStore store = new ScoreStore(context);
		for (int i = 0; i < 30; i++)
		{
			add(100 + i, 0, "p", System.currentTimeMillis());
		}
		// This load sets limit 10, which insertScore reuses for its page.
		store.loadScores(0, 0, 10, false, 1);
		ScoreEntry entry = new ScoreEntry(5, 0, "me");
		// Score 5 ranks last, at 31 of 31, so the daily page offset is (31 - 1) / 10 * 10 = 30.
		assertEquals(0, store.insertScore(entry));
		assertEquals(30, store.getOffset());
		assertEquals(31, store.getMyScore().getRank());
		failInserts();
		assertEquals(3, store.insertScore(entry));
	}

	@Test
	public void providerAnswersItsTwoPathsOnly()
	{
		assertEquals("vnd.android.cursor.dir/vnd.com.melverio.api.scoreclient.ScoreClient.score",
				context.getContentResolver().getType(ScoreContract.contentUri));
		assertEquals("vnd.android.cursor.item/vnd.com.melverio.api.scoreclient.ScoreClient.score",
				context.getContentResolver().getType(Uri.withAppendedPath(ScoreContract.contentUri, "4")));
		try
		{
			// x/y matches neither registered path, so the provider's IllegalArgumentException
			// reaches the caller.
			context.getContentResolver().query(Uri.withAppendedPath(ScoreContract.contentUri, "x/y"), null, null, null, null);
			throw new AssertionError("unknown path answered");
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void nameEditTextRefusesEmptyNamesAndSetsTheUserName()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		NameEditText edit = new NameEditText(activity, null);
		assertEquals("Tap here to input", edit.getHint().toString());
		// A name of only spaces is refused with a toast; the accepted name below is stored
		// trimmed.
		assertFalse(edit.submitName("   "));
		assertEquals("Name can't be empty", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.submitName(" Kim "));
		assertEquals("Kim", ScoreManager.getService().getUserName());
	}

	@Test
	public void signScoreIsHexThatChangesWithTheScore()
	{
		String first = Digests.signScore("http://scores", "game", 10);
		// Only the form is checked, 32 lowercase hex digits, and that a different score gives a
		// different result.
		assertTrue(first.matches("[0-9a-f]{32}"));
		assertFalse(first.equals(Digests.signScore("http://scores", "game", 11)));
	}
}
