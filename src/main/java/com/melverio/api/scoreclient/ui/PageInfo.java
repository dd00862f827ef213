package com.melverio.api.scoreclient.ui;

/**
 * Holds the page's background and header colours. The class has no setters, so both read 0.
 */
public final class PageInfo {

	private int backgroundColor;
	
	private int headerColor;

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final int getHeaderColor() {
		return headerColor;
	}
}
