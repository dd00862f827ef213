package com.melverio.api.scoreclient.model;

/**
 * Represents a score.
 */
public final class ScoreEntry
{
	private int rank;
	private double score;
	private int level;
	private String playerName;
	
	/**
	 * Constructor.
	 * @param score the score value.
	 */
	public ScoreEntry(double score)
	{
		this.score = score;
		this.level = 0;
	}
	
	/**
	 * Constructor.
	 * @param score the score value.
	 * @param level the level of the score.
	 */
	public ScoreEntry(double score, int level)
	{
		this.score = score;
		this.level = level;
	}
	
	/**
	 * Constructor.
	 * @param score the score value.
	 * @param level the level of the score.
	 * @param playerName the player name.
	 */
	public ScoreEntry(double score, int level, String playerName)
	{
		this.score = score;
		this.level = level;
		this.playerName = playerName;
	}
	
	/**
	 * Returns the level of the score.
	 * @return the level of the score.
	 */
	public final int getLevel()
	{
		return this.level;
	}
	
	/**
	 * Sets the rank of the score.
	 * @param rank the rank of the score.
	 */
	public final void setRank(int rank)
	{
		this.rank = rank;
	}
	
	/**
	 * Sets the name of the player.
	 * @param name the name of the player.
	 */
	public final void setPlayerName(String name)
	{
		this.playerName = name;
	}
	
	/**
	 * Returns the rank of the score.
	 * @return the rank of the score.
	 */
	public final int getRank()
	{
		return this.rank;
	}
	
	/**
	 * Returns the score value.
	 * @return the score value
	 */
	public final double getScore()
	{
		return this.score;
	}
	
	/**
	 * Returns the player name of the score.
	 * @return the player name of the score.
	 */
	public final String getPlayerName()
	{
		return this.playerName;
	}
}
