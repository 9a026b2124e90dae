package com.dallaro.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dallaro.android.client.ConsumerAccountServicesClient;
import com.dallaro.android.client.sync.AddListingTask;
import com.dallaro.android.client.sync.RemoveListingTask;
import com.dallaro.android.model.Listing;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;

/**
 * Class that helps synchronize listings with the local SQL database
 * 
 */
public class ListingDataHelper {

	DatabaseManager manager;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ListingDataHelper(Context context) {
		this.manager = new DatabaseManager(context);
	}

	/**
	 * Pushes marked listings to server
	 * 
	 * @param consumerAccountServicesClient
	 * @param sessionId
	 */
	public void pushToServerSavedListings(ConsumerAccountServicesClient consumerAccountServicesClient, String sessionId) {

		if (consumerAccountServicesClient == null || !StringUtils.hasText(sessionId)) {
			//Can't work without 2 parameters
			return;
		}
		
		try {

			// Prepare query and get stuff
			SQLiteDatabase readDatabase = manager.getReadableDatabase();
			// Only pending rows are read; SAVED_SYNCED and VIEWED rows stay as they are.
			String whereQuery = String.format("%s in (%s)", DatabaseManager.LISTINGS_STATE, "'" + DatabaseManager.SAVED_UNSYNCED + "','" + DatabaseManager.REMOVED_UNSYNCED + "'");
			String[] columnsToReturn = { DatabaseManager.LISTING_ID, DatabaseManager.LISTINGS_STATE };
			Cursor cursor = readDatabase.query(DatabaseManager.LISTINGS_TABLE_NAME, columnsToReturn, whereQuery, null, null,	null, null);
			cursor.moveToFirst();

			ArrayList<String> updateSQL = new ArrayList<String>();
			ArrayList<String> deleteSQL = new ArrayList<String>();
			
			// Statements are collected and run after the cursor is closed, so rows are not changed
			// while it is being iterated.
			while (!cursor.isAfterLast()) {

				String listingId = cursor.getString(0);
				String listingState = cursor.getString(1);

				if (DatabaseManager.SAVED_UNSYNCED.equals(listingState)) {
					
					// Marked synced as soon as the add request is started, without waiting for its
					// result.
					updateSQL.add("update " + DatabaseManager.LISTINGS_TABLE_NAME + " set " + DatabaseManager.LISTINGS_STATE + " = '" + DatabaseManager.SAVED_SYNCED + "' where " + DatabaseManager.LISTING_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(listingId)));
					new AddListingTask(consumerAccountServicesClient, listingId, sessionId).execute();
				
				} else if (DatabaseManager.REMOVED_UNSYNCED.equals(listingState)) {
					
					// Deleted locally whether or not the server removal succeeds.
					deleteSQL.add("delete from " + DatabaseManager.LISTINGS_TABLE_NAME + " where " + DatabaseManager.LISTING_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(listingId)));
					new RemoveListingTask(consumerAccountServicesClient, listingId, sessionId).execute();
				}

				cursor.moveToNext();
			}
			
			cursor.close();

			for (String sync : updateSQL) {
				readDatabase.execSQL(sync);
			}

			for (String delete : deleteSQL) {
				readDatabase.execSQL(delete);
			}
			
			readDatabase.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves favorite listings received from server into the local database
	 * 
	 * @param favListings
	 */
	public void saveServerFavListings(List<Listing> favListings) {
		
		// Erase previously synced
		String deleteSQL = "delete from " + DatabaseManager.LISTINGS_TABLE_NAME + " where " + DatabaseManager.LISTINGS_STATE + " = '" + DatabaseManager.SAVED_SYNCED + "'";
		// Every synced row is dropped and rebuilt from the server list; unsynced and VIEWED rows
		// are kept.
		manager.getReadableDatabase().execSQL(deleteSQL);

		for (Listing listing : favListings) {

			// update it if already exists
			ContentValues values = new ContentValues();
			values.put(DatabaseManager.LISTINGS_STATE, DatabaseManager.SAVED_SYNCED);
			String whereQuery = String.format("%s=%s", DatabaseManager.LISTING_ID, DatabaseUtils.sqlEscapeString(String.valueOf(listing.getId())));

			// Synced rows were just deleted, so this only matches a VIEWED or unsynced row for the
			// listing, which becomes SAVED_SYNCED. A repeated id updates the row inserted for its
			// first occurrence.
			int updated = manager.getWritableDatabase().update(DatabaseManager.LISTINGS_TABLE_NAME, values, whereQuery, null);

			if (updated <= 0) {
				
				//Insert new record
				values.put(DatabaseManager.LISTING_ID, listing.getId());
				manager.getWritableDatabase().insertWithOnConflict(DatabaseManager.LISTINGS_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}	
	}
	
	/**
	 * Marks specified listing in the local SQLite database and starts task to push to server
	 * 
	 * @param consumerAccountServicesClient 
	 * @param sessionId 
	 * @param listing
	 * @param newState
	 */
	public synchronized void markListing(ConsumerAccountServicesClient consumerAccountServicesClient, String sessionId, Listing listing, String newState) {
		
		// The listing object takes the new status even when the transition below is refused.
		listing.setUserInteractionStatus(newState);
		//Check we are in a valid transition
		String currentDBStatus = getListingStatus(listing.getId());
		// A save still pending is only overwritten by a removal, and a synced favorite is not
		// downgraded to VIEWED.
		if ((DatabaseManager.SAVED_UNSYNCED.equals(currentDBStatus) && !DatabaseManager.REMOVED_UNSYNCED.equals(newState)) || (DatabaseManager.SAVED_SYNCED.equals(currentDBStatus) && DatabaseManager.VIEWED.equals(newState))) {
			//Already "favorite" we can't operate here
			return;
		}
		
		ContentValues values = new ContentValues();
		try {
			
			if (DatabaseManager.REMOVED_UNSYNCED.equals(newState)) {
				
				//If removing, update existing record
				values.put(DatabaseManager.LISTINGS_STATE, newState);
				String whereQuery = String.format("%s=%s", DatabaseManager.LISTING_ID, DatabaseUtils.sqlEscapeString(String.valueOf(listing.getId())));
				int rowsUpdated = manager.getWritableDatabase().update(DatabaseManager.LISTINGS_TABLE_NAME, values, whereQuery, null);
				if (rowsUpdated <= 0) {
					//No existing record was found, so insert a new one with REMOVED_UNSYNCED
					// to update the server and delete it later
					values.put(DatabaseManager.LISTING_ID, listing.getId());
					values.put(DatabaseManager.LISTINGS_STATE, newState);
					manager.getWritableDatabase().insertWithOnConflict(DatabaseManager.LISTINGS_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
				
				
			} else {
				
				//We are marking as "Saved" or "Viewed" state - create new or overwrite
				values.put(DatabaseManager.LISTING_ID, listing.getId());
				values.put(DatabaseManager.LISTINGS_STATE, newState);
				// CONFLICT_REPLACE overwrites any row for this id, for example VIEWED becoming
				// SAVED_UNSYNCED.
				manager.getWritableDatabase().insertWithOnConflict(DatabaseManager.LISTINGS_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			
			//Finally, if Saving or Removing listing, push to server
			if (DatabaseManager.SAVED_UNSYNCED.equals(newState) || DatabaseManager.REMOVED_UNSYNCED.equals(newState)) {
				// VIEWED stays local. Pushing sends every pending listing, not only this one, and
				// does nothing without a client and a session.
				pushToServerSavedListings(consumerAccountServicesClient, sessionId);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Get certain subset of listings marked with given state
	 * 
	 * @param listings
	 * @param state
	 * @return
	 */
	public String[] getListingsIdsInArray(List<Listing> listings, String state) {
		
		SQLiteDatabase readDatabase = null;
		Cursor cursor = null;
		ArrayList<String> listingIds = new ArrayList<String>();
		
		try {
			
			readDatabase = manager.getReadableDatabase();
			//Build query
			StringBuffer commaSeparatedListingIds = new StringBuffer();
			// Ids are escaped and comma separated: three ids a, b, c give 'a', 'b', 'c'.
			for (int index = 0; index < listings.size(); index++) {
				if (index > 0 && index < listings.size()) {
					commaSeparatedListingIds.append(", ");
				}
				commaSeparatedListingIds.append(DatabaseUtils.sqlEscapeString(String.valueOf(listings.get(index).getId())));
			}
			
			// state is quoted but not escaped, so it should be one of the state constants.
			String whereQuery = String.format("%s in (%s) AND %s='%s'", DatabaseManager.LISTING_ID, commaSeparatedListingIds.toString(), DatabaseManager.LISTINGS_STATE, state);
			String[] columnsToReturn = { DatabaseManager.LISTING_ID };
			cursor = readDatabase.query(DatabaseManager.LISTINGS_TABLE_NAME, columnsToReturn, whereQuery, null, null, null, null);
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				listingIds.add(cursor.getString(0));
				cursor.moveToNext();
			}
			
		} catch (Exception exception) {
			//Return whatever was collected before the failure
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (readDatabase != null)
					readDatabase.close();
			} catch (Exception e) {
				//We don't need to continue adding any log here
			}
		}
		
		// Only ids whose row has the given state are returned, not necessarily in the list's
		// order. On error, the ids read so far are returned.
		return listingIds.toArray(new String[listingIds.size()]);
	}
	
	/**
	 * Retrieves from local listings database all listing ids with given state(s)
	 * 
	 * @param savedListingStates
	 * @return
	 */
	public List<String> getSavedListingIdsByState(String[] savedListingStates) {
		ArrayList<String> savedListings = new ArrayList<String>();
		try {
			SQLiteDatabase readDatabase = manager.getReadableDatabase();
			StringBuffer inStates = new StringBuffer();
			boolean first = true;
			
			// States are quoted without escaping, so pass state constants. On error, the ids read
			// so far are returned.
			for (String status : savedListingStates) {
				if (first) {
					first = false;
					inStates.append("'" + status + "'");
				} else {
					inStates.append(",'" +status + "'");
				}
			}
			
		    String whereQuery = String.format("%s in (%s)", DatabaseManager.LISTINGS_STATE, inStates);
			String[] columnsToReturn = { DatabaseManager.LISTING_ID };
			Cursor cursor = readDatabase.query(DatabaseManager.LISTINGS_TABLE_NAME, columnsToReturn, whereQuery, null, null, null, null);
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				savedListings.add(cursor.getString(0));
				cursor.moveToNext();
			}
			
			//Finish database connection
			cursor.close();
			readDatabase.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return savedListings;
	}
	
	/**
	 * Returns listing status from DB
	 * 
	 * @param listingId
	 * @return
	 */
	public String getListingStatus(String listingId) {
		
		SQLiteDatabase readDatabase = null;
		Cursor cursor = null;
		
		try {
			readDatabase = manager.getReadableDatabase();
			
			String whereQuery = String.format("%s=%s", DatabaseManager.LISTING_ID, DatabaseUtils.sqlEscapeString(String.valueOf(listingId)));
			String[] columnsToReturn = { DatabaseManager.LISTINGS_STATE };
			cursor = readDatabase.query(DatabaseManager.LISTINGS_TABLE_NAME, columnsToReturn, whereQuery, null, null, null, null);
			// listing_id is the primary key, so at most one row matches. Null is returned when
			// there is no row or the query fails.
			if (cursor.getCount() > 0) {
				//Only 1 result
				cursor.moveToNext();
				return cursor.getString(0);
			}
			
		} catch (Exception exception) {
			return null;
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (readDatabase != null)
					readDatabase.close();
				} catch (Exception e) {
					//Don't need to log it
			}
		}
		
		return null;
	}

	public DatabaseManager getManager() {
		return manager;
	}
}
