/*
 * Keeps scores and the player name on the device. The constructor loads the saved name, points the
 * provider at this package, and builds the score and achievement stores. Submitted scores are
 * stamped with the current name before insertion, and name changes are written back to the same
 * preferences.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverio.api.scoreclient.ScoreClientProvider;
import com.melverio.api.scoreclient.model.ScoreEntry;
import com.melverio.api.scoreclient.provider.ProviderConfig;
import com.melverio.api.scoreclient.data.AchievementStore;
import com.melverio.api.scoreclient.data.ScoreStore;

final class LocalScoreService implements ScoreService {
	
	private GameHeader scoreboard = null;
	
	private PageInfo pageInfo = null;
	
	private final Context context;
	
	private String userName;
	
	private ScoreStore scoreStore;
	
	private AchievementStore achievementStore;
	
	/**
	 * The stored name falls back to "me" when none was saved; the provider authority is this
	 * package's name plus ".ScoreClient", assigned before ScoreClientProvider.init() and before
	 * either store is created.
	 */
	LocalScoreService(Context context) {
		this.context = context;
		SharedPreferences preferences = context.getSharedPreferences("scoreclient_config", Context.MODE_PRIVATE);
		userName = preferences.getString("local_user_name", "me");
		ProviderConfig.authority = context.getPackageName() + ".ScoreClient";
		ScoreClientProvider.init();
		scoreStore = new ScoreStore(this.context);
		achievementStore = new AchievementStore(this.context);
	}
	
	/**
	 * A null mode picks the one-argument ScoreEntry constructor; otherwise the mode is unboxed
	 * into the two-argument one, and the store's insert result is returned unchanged.
	 */
	public final int submitScore(double score, Integer mode) {
		ScoreEntry entry;
		if (mode == null) {
			entry = new ScoreEntry(score);
		} else {
			entry = new ScoreEntry(score, mode.intValue());
		}
		entry.setPlayerName(userName);
		return scoreStore.insertScore(entry);
	}

	public final String getUserName() {
		return userName;
	}

	public final void updateScore(int id, String playerName) {
		scoreStore.updatePlayerName(id, playerName);
	}
	
	/**
	 * Uses the same preferences file and key that the constructor reads, so the new name survives
	 * into later instances; commit() writes synchronously on the calling thread.
	 */
	public final void setUserName(String userName) {
		this.userName = userName;
		SharedPreferences preferences = context.getSharedPreferences("scoreclient_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("local_user_name", this.userName);
		editor.commit();
	}
	
	public final void setCachedNames(String cachedNames[]) {
		scoreStore.setCachedNames(cachedNames);
	}

	public final void reset() {
		scoreStore.clear();
	}

	public final AchievementStore getAchievementStore() {
		return achievementStore;
	}

	public final GameHeader getScoreboard() {
		return scoreboard;
	}

	public final ScoreStore getScoreStore() {
		return scoreStore;
	}

	public final PageInfo getPageInfo() {
		return pageInfo;
	}

}
