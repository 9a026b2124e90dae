package com.dallaro.android.listener;

/**
 * An interface for a class that wants to be notified whenever the user's current position is updated.
 */
public interface LocationUpdateListener {
	/**
	 * The callback method triggered to notify the object whenever the user's current position is updated.
	 */
	public void locationUpdated();
}
