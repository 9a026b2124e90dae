/*
 * Pairs each constant with a fixed string, returned by getKey, so callers share one set of keys
 * and paths instead of literals.
 */
package com.dallaro.android.constant;

public enum Preference {
	sessionId("sessionId"),
	id("id"),
	email("email"),
	firstName("firstName"),
	lastName("lastName"),
	accountType("accountType"),
	preferenceFileName("MyDallaRoPrefs"),
	firstLaunch("isMapFirstLaunch"),
    fontFile("fonts/avenir.otf");
	
	private String key;
	private Preference(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
}
