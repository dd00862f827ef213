package com.melverio.api.scoreclient.model;

/**
 * Represents a game mode.
 */
public final class GameMode
{
	private int id;
	private String name;

	/**
	 * Constructor.
	 * @param gameID the ID (number) of the game mode.
	 * @param name the name of the game mode.
	 */
	public GameMode(int gameID, String name)
	{
		this.id = gameID;
		this.name = name;
	}
	
	/**
	 * Returns the game mode name.
	 * @return a String containing the game mode name 
	 */
	public final String getName()
	{
		return this.name;
	}
}
