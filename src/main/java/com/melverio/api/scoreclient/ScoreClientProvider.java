/*
 * Serves one SQLite table of scores to content resolvers, answering a collection path and a
 * single-row path that ends in a numeric id. init must run after ProviderConfig.authority is set
 * and before any call, because match reads the static uriMatcher. onCreate only builds the open
 * helper, so the table is created on the first getReadableDatabase or getWritableDatabase. where
 * and whereArgs turn an id URI into an extra id clause plus its argument, so query, delete and
 * update share one code path for both URI forms.
 */
package com.melverio.api.scoreclient;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.melverio.api.scoreclient.provider.ProviderConfig;
import com.melverio.api.scoreclient.provider.ScoreContract;

/**
 * Keeps the local scores in an SQLite table, at content://AUTHORITY/score and /score/#.
 */
public final class ScoreClientProvider extends ContentProvider
{
	private static final String TABLE = "score";

	private static final int SCORES = 1;

	private static final int SCORE_ID = 2;

	/**
	 * Static and shared by every provider instance; it stays null until init runs.
	 */
	private static UriMatcher uriMatcher;

	private SQLiteOpenHelper helper;

	/**
	 * Registers the score paths for ProviderConfig.authority, which must be set first.
	 */
	public static void init()
	{
		// With NO_MATCH as the root code, any path not added below matches to NO_MATCH, which
		// match turns into an exception.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(ProviderConfig.authority, "score", SCORES);
		// The # wildcard matches only a numeric segment, so a path such as score/x/y matches
		// neither pattern.
		uriMatcher.addURI(ProviderConfig.authority, "score/#", SCORE_ID);
	}

	@Override
	public boolean onCreate()
	{
		// Schema version 1 in the file scoreclient.db; tests open this same file name directly to
		// add a trigger.
		helper = new SQLiteOpenHelper(getContext(), "scoreclient.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// Time is stored as an integer; ScoreStore fills it with System.currentTimeMillis.
				db.execSQL("CREATE TABLE " + TABLE + " (" + ScoreContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ ScoreContract.SCORE + " REAL, " + ScoreContract.LEVEL + " INTEGER, "
						+ ScoreContract.PLAYER_NAME + " TEXT, " + ScoreContract.TIME + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
		return true;
	}

	/**
	 * Query, getType, insert, delete and update all reach this check first, so an unknown URI
	 * fails before the database is opened.
	 */
	private static int match(Uri uri)
	{
		int code = uriMatcher.match(uri);
		if (code == UriMatcher.NO_MATCH)
		{
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	private static String where(Uri uri, String selection)
	{
		// concatenateWhere wraps both parts and joins them with AND; for /score/4 with selection
		// level=? the result is (level=?) AND (id clause).
		return match(uri) == SCORE_ID ? DatabaseUtils.concatenateWhere(selection, ScoreContract._ID + "=?") : selection;
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs)
	{
		// The id goes after the caller's arguments, matching the clause order from where; args
		// ["2"] on /score/4 become ["2", "4"].
		return match(uri) == SCORE_ID
				? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() })
				: selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
				whereArgs(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri)
	{
		// For example, the collection URI gives vnd.android.cursor.dir/vnd. followed by the
		// authority and .score.
		String kind = match(uri) == SCORE_ID ? "vnd.android.cursor.item" : "vnd.android.cursor.dir";
		return kind + "/vnd." + ProviderConfig.authority + "." + TABLE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// Only the collection URI is accepted, because the database assigns the new id itself.
		if (match(uri) != SCORES)
		{
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure, and the null returned for that case is what
		// ScoreStore.insertScore maps to 3.
		return id < 0 ? null : ContentUris.withAppendedId(ScoreContract.contentUri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// A null selection on the collection URI removes every row, which is how ScoreStore.clear
		// empties the table.
		return helper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return helper.getWritableDatabase().update(TABLE, values, where(uri, selection), whereArgs(uri, selectionArgs));
	}
}
