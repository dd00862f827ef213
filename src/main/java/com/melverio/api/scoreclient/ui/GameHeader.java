package com.melverio.api.scoreclient.ui;

/**
 * Title and icon asset path of the game shown in the page header.
 * Returned by LocalScoreService.getScoreboard().
 */
public final class GameHeader
{
	String title;
	String iconPath;	
}
