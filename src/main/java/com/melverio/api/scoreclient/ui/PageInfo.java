package com.melverio.api.scoreclient.ui;

/**
 * Holds start and count. The class has no setters, so both read 0.
 */
public final class PageInfo {

	private int start;
	
	private int count;

	public final int getStart() {
		return start;
	}

	public final int getCount() {
		return count;
	}
}
