package com.dallaro.android.listener;

/**
 * An interface intended to be used for activities that allow a save indicator to put listings in a favorites or saved listings
 * group.
 */
public interface StarrableElementListener {
	/**
	 * The target of the callback, if the save indicator has been toggled to its "on" state.
	 */
	public void starSavedElement();

	/**
	 * The target of the callback, if the save indicator has been toggled to its "off" state.
	 */
	public void unStarSavedElement();

	/**
	 * Used for tracking the state of any login request or user logged in status -- can be used during retrieval of saved listings
	 * from the server to manage client user interaction status changes in progress.
	 * @return true if a login or other user activity is pending and another login operation can't be started.
	 */
	public boolean isPendingLogin();

	/**
	 * Used for tracking the state of any login request or user logged in status -- can be used during retrieval of saved listings
	 * from the server to manage client user interaction status changes in progress.
	 * @param pendingLogin true if a login or other user activity is pending and another login operation can't be started.
	 */
	public void setPendingLogin(boolean pendingLogin);
}
