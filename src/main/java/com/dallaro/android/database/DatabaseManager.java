/*
 * Defines the SQLite schema shared by the saved-search and listing helpers: table and column
 * names, the row state strings, and the statements that create both tables. SQLiteOpenHelper calls
 * onCreate for a new database file and onUpgrade when the stored version is below
 * DATABASE_VERSION.
 */
package com.dallaro.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class that acts as interface to the Android SQLite Helper
 * 
 */
public class DatabaseManager extends SQLiteOpenHelper {

	/**
	 * Raising this makes existing installs run onUpgrade, with their stored version passed as
	 * oldVersion.
	 */
	public static final int DATABASE_VERSION = 2;
	public static final String DALLARO_DATABASE_NAME = "dallaro.db";
	public static final String SEARCHES_TABLE_NAME = "saved_searches";
	public static final String LISTINGS_TABLE_NAME = "listings";
	//Saved search columns
	public static final String SEARCHES_URL = "url";
	public static final String SEARCHES_SESSION_ID = "session_id";
	public static final String SEARCHES_DESCRIPTION = "description";
	public static final String SEARCHES_DISPLAYTEXT = "display_text";
	public static final String SEARCHES_STATE = "state";
	
	//States
	public static final String SAVED_UNSYNCED = "SAVED_UNSYNCED";
	public static final String REMOVED_UNSYNCED = "REMOVED_UNSYNCED";
	public static final String SAVED_SYNCED = "SAVED_SYNCED";
	public static final String VIEWED = "VIEWED";
	
	//Listing columns
	public static final String LISTING_ID = "LISTING_ID";
	public static final String LISTINGS_STATE = "state";
	
	/**
	 * url is the primary key, so each search url has at most one row and replace inserts overwrite
	 * it.
	 */
	private static final String SEARCHES_TABLE_CREATE = "CREATE TABLE "+ SEARCHES_TABLE_NAME + " (" 
			+ SEARCHES_URL + " TEXT PRIMARY KEY, "
			+ SEARCHES_SESSION_ID + " TEXT, "
			+ SEARCHES_DESCRIPTION + " TEXT, "
			+ SEARCHES_DISPLAYTEXT + " TEXT, "
			+ SEARCHES_STATE + " TEXT);";
	
	public static final String LISTINGS_TABLE_CREATE = "CREATE TABLE "+ LISTINGS_TABLE_NAME + " (" 
			+ LISTING_ID + " TEXT PRIMARY KEY, "
			+ LISTINGS_STATE + " TEXT);";
	
	
	public DatabaseManager(Context context) {
		super(context, DatabaseManager.DALLARO_DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(SEARCHES_TABLE_CREATE);
		database.execSQL(LISTINGS_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// upgrade database
			if (oldVersion <= 1) {
				database.execSQL(SEARCHES_TABLE_CREATE);
			}
		}
		
		
	}
}
