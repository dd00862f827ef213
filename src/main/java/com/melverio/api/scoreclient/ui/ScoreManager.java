package com.melverio.api.scoreclient.ui;

import android.content.Context;

/**
 * Starts the score client. The game calls init once, before it submits a score or opens a screen.
 */
public final class ScoreManager
{
	private static LocalScoreService service;

	/**
	 * Creates the score service.
	 * @param context the game's context.
	 */
	public static void init(Context context)
	{
		service = new LocalScoreService(context);
	}

	/**
	 * Returns the score service created by init.
	 * @return the score service.
	 */
	public static ScoreService getService()
	{
		return service;
	}
}
