/*
 * Score operations the UI calls; LocalScoreService implements them against on-device storage.
 */
package com.melverio.api.scoreclient.ui;

public interface ScoreService {

	public int submitScore(double score, Integer mode);
	
	public String getUserName();
	
	public void updateScore(int id, String playerName);
	
	public void setUserName(String userName);
	
	public void setCachedNames(String cachedNames[]);
	
	public void reset();
}
