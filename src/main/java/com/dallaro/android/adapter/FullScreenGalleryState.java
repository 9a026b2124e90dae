/*
 * Serializable holder for a single gallery index that starts at 0; the fixed serialVersionUID
 * keeps saved instances readable across compatible class changes.
 */
package com.dallaro.android.adapter;

import java.io.Serializable;

public class FullScreenGalleryState implements Serializable{

	private static final long serialVersionUID = 7526472295622776147L;

	protected int currentGalleryPosition = 0;
	
	public void setCurrentGalleryPosition(int currentGalleryPosition) {
		this.currentGalleryPosition = currentGalleryPosition;
	}

	public int getCurrentGalleryPosition() {
		return currentGalleryPosition;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
}
