/*
 * Callback that receives the trimmed, non-empty name the user entered.
 */
package com.melverio.api.scoreclient.ui;

public interface UsernameListener {

	public void onNameEntered(String userName);
}
