package com.melverio.api.scoreclient.data;

import android.content.Context;

import com.melverio.api.scoreclient.model.Achievement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the game's achievements from the asset achievements.json:
 * {"name": page title, "achievements": [{"title", "description", "state", "locked",
 * "achievedIcon", "lockedIcon", "unachievedIcon"}]}. Without the file the list is empty.
 */
public final class AchievementStore
{
	private final List<Achievement> achievements = new ArrayList<Achievement>();

	private String achievementName = null;

	public AchievementStore(Context context)
	{
		try
		{
			InputStream in = context.getAssets().open("achievements.json");
			JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			achievementName = json.optString("name", null);
			JSONArray list = json.getJSONArray("achievements");
			for (int i = 0; i < list.length(); i++)
			{
				JSONObject item = list.getJSONObject(i);
				achievements.add(new Achievement(item.optString("title"), item.optString("description"),
						item.optInt("state"), item.optBoolean("locked"), item.optString("achievedIcon", null),
						item.optString("lockedIcon", null), item.optString("unachievedIcon", null)));
			}
		}
		catch (Exception e)
		{
			achievements.clear();
		}
	}

	public final List<Achievement> getAchievements()
	{
		return achievements;
	}

	/**
	 * Returns the number of achievements with state 1.
	 */
	public final int getAchievedCount()
	{
		int count = 0;
		for (Achievement achievement : achievements)
		{
			if (achievement.getState() == 1)
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the page title, or null when the file gives none.
	 */
	public final String getAchievementName()
	{
		return achievementName;
	}
}
