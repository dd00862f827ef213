package com.melverio.api.scoreclient.model;

/**
 * Represents an achievement of the game. The icons are asset paths, or null for the default icons.
 */
public final class Achievement
{
	private String title;
	private String description;
	private int state;
	private boolean locked;
	private String achievedIcon;
	private String lockedIcon;
	private String unachievedIcon;

	/**
	 * Constructor.
	 * @param state 1 when achieved.
	 * @param locked true to hide the title and description until achieved.
	 */
	public Achievement(String title, String description, int state, boolean locked,
			String achievedIcon, String lockedIcon, String unachievedIcon)
	{
		this.title = title;
		this.description = description;
		this.state = state;
		this.locked = locked;
		this.achievedIcon = achievedIcon;
		this.lockedIcon = lockedIcon;
		this.unachievedIcon = unachievedIcon;
	}

	public final String getTitle()
	{
		return this.title;
	}

	public final String getDescription()
	{
		return this.description;
	}

	public final int getState()
	{
		return this.state;
	}

	public final boolean isLocked()
	{
		return this.locked;
	}

	public final String getAchievedIcon()
	{
		return this.achievedIcon;
	}

	public final String getLockedIcon()
	{
		return this.lockedIcon;
	}

	public final String getUnachievedIcon()
	{
		return this.unachievedIcon;
	}
}
