package com.melverio.api.scoreclient.dialog;

/**
 * Event listener for 'Back' button interception.
 */
public interface BackListener
{
	/**
	 * Event fired when the 'Back' button is released.
	 */
	public void onBack();
}
