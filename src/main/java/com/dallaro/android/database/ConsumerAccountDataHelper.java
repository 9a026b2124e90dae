/*
 * Keeps saved searches in a local SQLite table and pushes pending changes to the account server. A
 * save or removal is first written as an unsynced state row. saveSearch and removeSearch then call
 * syncAnySavedSearches, which reads every pending row and starts an AddSearchTask or
 * RemoveSearchTask for each. It then marks saved rows synced and deletes removed rows without
 * waiting for the tasks. saveServerFavSearches replaces the synced rows with the server's list,
 * and getSavedSearchesByState reads rows back as SavedSearch objects. All methods share the one
 * DatabaseManager built in the constructor.
 */
package com.dallaro.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dallaro.android.R;
import com.dallaro.android.client.ConsumerAccountServicesClient;
import com.dallaro.android.client.response.AccountServicesResult;
import com.dallaro.android.client.response.SavedSearch;
import com.dallaro.android.client.sync.AddSearchTask;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Wrapper class for saving and/or retrieving Saved Searches to/from SQL database
 * 
 */
public class ConsumerAccountDataHelper {
	
	/**
	 * Created once per helper; it opens the database file named by DatabaseManager's constant, so
	 * every helper sees the same tables.
	 */
	DatabaseManager manager; 
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ConsumerAccountDataHelper(Context context) {
		manager = new DatabaseManager(context);
	}

	/**
	 * Saves a single search into the local SQL database
	 * 
	 * @param context
	 * @param consumerAccountServicesClient
	 * @param sessionId
	 * @param url
	 * @param description
	 * @param state
	 */
	public synchronized void saveSearch(Context context, ConsumerAccountServicesClient consumerAccountServicesClient, String sessionId, String url, String description, String state) {
		
		// The url column is the table's primary key, so the replace insert below overwrites any
		// existing row for the same url, including its state. A null sessionId is stored as NULL.
		ContentValues values = new ContentValues();
		values.put(DatabaseManager.SEARCHES_SESSION_ID, sessionId);
		values.put(DatabaseManager.SEARCHES_URL, url);
		values.put(DatabaseManager.SEARCHES_DESCRIPTION, description);
		values.put(DatabaseManager.SEARCHES_STATE, state);
		
		try {
			//Do operation in database and show appropriate toast
			manager.getWritableDatabase().insertWithOnConflict(DatabaseManager.SEARCHES_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			// The toast shows only when there is no session text and the state is SAVED_UNSYNCED,
			// that is, a save kept locally until a session exists.
			if (!StringUtils.hasText(sessionId) && DatabaseManager.SAVED_UNSYNCED.equals(state)) {
				Toast.makeText(context, context.getString(R.string.search_saved), Toast.LENGTH_SHORT).show();
			}
			//Try to sync it with server
			if (DatabaseManager.SAVED_UNSYNCED.equals(state) || DatabaseManager.REMOVED_UNSYNCED.equals(state)) {
				// syncAnySavedSearches returns at once without a client or session, so the row
				// stays unsynced and is picked up by a later sync call.
				syncAnySavedSearches(context, consumerAccountServicesClient, sessionId);
			}
		} catch (Exception e) {
			// Failures are only printed, and the caller gets no signal whether the row was
			// written.
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes single search from database
	 * 
	 * @param context
	 * @param consumerAccountServicesClient
	 * @param sessionId
	 * @param savedSearch
	 */
	public synchronized void removeSearch(Context context, ConsumerAccountServicesClient consumerAccountServicesClient, String sessionId, SavedSearch savedSearch) {
		
		
		// Only session and state change. Description, display text and url stay as stored, so the
		// row waits as REMOVED_UNSYNCED until a sync deletes it.
		ContentValues values = new ContentValues();
		values.put(DatabaseManager.SEARCHES_SESSION_ID, sessionId);
		values.put(DatabaseManager.SEARCHES_STATE, DatabaseManager.REMOVED_UNSYNCED);
		
		try {
			//Mark the search as removed in database
			String whereQuery = String.format("%s=%s",DatabaseManager.SEARCHES_URL, DatabaseUtils.sqlEscapeString(String.valueOf(savedSearch.getUrl())));
			// If no row has this url, zero rows change and the following sync has nothing new to
			// remove.
			manager.getWritableDatabase().update(DatabaseManager.SEARCHES_TABLE_NAME, values, whereQuery, null);
			//Try to sync it with server
			syncAnySavedSearches(context, consumerAccountServicesClient, sessionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Async task that removes a saved search on the server
	 * 
	 */
	public class RemoveSearchTask extends AsyncTask<String, Void, String> {
		
		private Context context;
		private ConsumerAccountServicesClient consumerAccountServicesClient;
		
		private String url;
		private String sessionId;
		
		
		public RemoveSearchTask(Context context, ConsumerAccountServicesClient consumerAccountServicesClient, String url, String sessionId) {
			this.context = context;
			this.consumerAccountServicesClient = consumerAccountServicesClient;
			this.url = url;
			this.sessionId = sessionId;
		}
		
		@Override
		protected String doInBackground(String... params) {
			AccountServicesResult response = null;
			try {
				response = postSearchRemove();
			} catch (Exception e) {
				//The error toast is shown in onPostExecute on the UI thread
				e.printStackTrace();
			}
			
			// The result is null when the call threw, returned nothing or carried no status, and
			// null falls through to the error toast.
			return (response != null && response.getStatus() != null) ? response.getStatus().getCode() : null;
		}
		
		@Override
		protected void onPostExecute(String status) {
			// Calling equals on the constant lets a null status reach the else branch instead of
			// throwing.
			if (com.dallaro.android.client.response.Status.SUCCESS.equals(status)) {
				Toast.makeText(context, context.getString(R.string.search_removed), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, context.getString(R.string.remove_search_error), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Runs on the background thread. The removal is a GET with the session and search url as
		 * query parameters.
		 */
		AccountServicesResult postSearchRemove() {
			URI uri = buildSearchQueryString("consumerAccountServices/removeSavedSearch");
			return consumerAccountServicesClient.getRestTemplate().getForObject(uri, AccountServicesResult.class);
		}
		
		public URI buildSearchQueryString(String path) {
			// The base URI comes from the dallaro.api.root system property and falls back to the
			// built-in default when that property is unset.
			final UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(System.getProperty("dallaro.api.root", "https://api.listings-service.example/"));
			builder.path(path);
			builder.queryParam("sessionId", sessionId);
			builder.queryParam("savedSearchUrl", url);
			// encode() percent-encodes each query value, so characters such as spaces or & in the
			// saved url stay inside the savedSearchUrl parameter.
			return builder.build().encode().toUri();
		}

	}

	/**
	 * Updates server with any locally saved searches that have not yet been updated
	 * 
	 * @param context
	 * @param consumerAccountServicesClient
	 * @param sessionId
	 */
	public void syncAnySavedSearches(Context context, ConsumerAccountServicesClient consumerAccountServicesClient, String sessionId) {
		
		// Returns without touching the database when either is missing, so pending rows remain for
		// a later call.
		if (consumerAccountServicesClient == null || !StringUtils.hasText(sessionId)) {
			//Can't work without 2 parameters
			return;
		}
		
		try {
			
			SQLiteDatabase readDatabase = manager.getReadableDatabase();
			
			//Query for unsynced searches
			String whereQuery = String.format("%s in (%s)", DatabaseManager.SEARCHES_STATE, "'" + DatabaseManager.SAVED_UNSYNCED + "','" + DatabaseManager.REMOVED_UNSYNCED + "'");
			// This column order fixes the cursor indexes 0, 1 and 2 read below.
			String[] columnsToReturn = { DatabaseManager.SEARCHES_URL, DatabaseManager.SEARCHES_DESCRIPTION, DatabaseManager.SEARCHES_STATE };
			Cursor cursor = readDatabase.query(DatabaseManager.SEARCHES_TABLE_NAME, columnsToReturn, whereQuery, null, null, null, null);
			cursor.moveToFirst();
			
			// Statements are collected and run only after the cursor is closed, so no row changes
			// while the cursor is iterating.
			ArrayList<String>updateSQL = new ArrayList<String>();
			ArrayList<String>deleteSQL = new ArrayList<String>();
			
			while (!cursor.isAfterLast()) {
			
				String resultUrl = cursor.getString(0);
				String resultDescription = cursor.getString(1);
				String resultState = cursor.getString(2);
				
				if (DatabaseManager.SAVED_UNSYNCED.equals(resultState)) {
					
					//Execute request to server
					resultDescription = resultDescription == null ? "" : resultDescription;
					// A null description is sent as empty text. Each pending row starts its own
					// independent task.
					new AddSearchTask(context, consumerAccountServicesClient, sessionId, resultUrl, resultDescription).execute();
					//Mark as synced in database without waiting for the server response
					updateSQL.add("update " + DatabaseManager.SEARCHES_TABLE_NAME + " set " + DatabaseManager.SEARCHES_STATE + " = '"+ DatabaseManager.SAVED_SYNCED + "' where " + DatabaseManager.SEARCHES_URL + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(resultUrl)));
				
				} else if (DatabaseManager.REMOVED_UNSYNCED.equals(resultState)) {
					
					// The row is queued for deletion before the removal task runs, so the task's
					// outcome never reaches the database; only its toast reports it.
					deleteSQL.add("delete from " + DatabaseManager.SEARCHES_TABLE_NAME + " where " + DatabaseManager.SEARCHES_URL + " = " + DatabaseUtils.sqlEscapeString(resultUrl));
					new RemoveSearchTask(context, consumerAccountServicesClient, resultUrl, sessionId).execute();
				}
				
				cursor.moveToNext();
			}
			
			cursor.close();
			
			// Updates run before deletes. Each url has one row and one state, so the two lists
			// never share a url, and the order does not change the result.
			for (String sync : updateSQL) {
				readDatabase.execSQL(sync);
			}
			
			for (String delete : deleteSQL) {
				readDatabase.execSQL(delete);
			}
			
			// Closes the handle shared through manager. A later get call on manager opens it
			// again.
			readDatabase.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves searches received from server into the local database
	 * 
	 * @param savedSearchesSynced
	 */
	public void saveServerFavSearches(SavedSearch[] savedSearchesSynced) {
		
		// A null array leaves the table untouched, while an empty array still runs the delete and
		// clears every synced row.
		if (savedSearchesSynced == null) {
			//Nothing to save
			return;
		}
		
		//Erase previously synced
		String deleteSQL = "delete from " + DatabaseManager.SEARCHES_TABLE_NAME + " where " + DatabaseManager.SEARCHES_STATE + " = '" + DatabaseManager.SAVED_SYNCED + "'";
		// Only SAVED_SYNCED rows are deleted, so pending saves and removals survive and can still
		// reach the server.
		manager.getReadableDatabase().execSQL(deleteSQL);
		
		for (SavedSearch savedSearch : savedSearchesSynced) {
			
			//update it if already exists
			ContentValues values = new ContentValues();
			values.put(DatabaseManager.SEARCHES_STATE, DatabaseManager.SAVED_SYNCED);
			String whereQuery = String.format("%s=%s",DatabaseManager.SEARCHES_URL, DatabaseUtils.sqlEscapeString(String.valueOf(savedSearch.getUrl())));
			
			// A url still present here belongs to a pending local row. Setting it to SAVED_SYNCED
			// adopts the server's copy, which also drops a pending removal of that url.
			int updated = manager.getWritableDatabase().update(DatabaseManager.SEARCHES_TABLE_NAME, values, whereQuery, null);
			
			// Zero rows means the url is new locally. The insert stores the server's fields, and
			// values already holds SAVED_SYNCED as the state.
			if (updated <= 0) {
				//We didn't update anything, insert new record
				
				//save into database
				values.put(DatabaseManager.SEARCHES_URL, savedSearch.getUrl());
				values.put(DatabaseManager.SEARCHES_DESCRIPTION, savedSearch.getDescription());
				values.put(DatabaseManager.SEARCHES_DISPLAYTEXT, savedSearch.getDisplayText());
				values.put(DatabaseManager.SEARCHES_SESSION_ID, savedSearch.getSessionId());
				manager.getWritableDatabase().insertWithOnConflict(DatabaseManager.SEARCHES_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}
	}
	
	/**
	 * Retrieves searches from local SQLite by given state(s)
	 * 
	 * @param savedSearchStates
	 * @return
	 */
	public List<SavedSearch> getSavedSearchesByState(String[] savedSearchStates) {
		// Returned even after a failure, holding whatever rows were read before the exception.
		ArrayList<SavedSearch> savedSearches = new ArrayList<SavedSearch>();
		try {
			SQLiteDatabase readDatabase = manager.getReadableDatabase();
			StringBuffer inStates = new StringBuffer();
			boolean first = true;
			
			// Each state is wrapped in single quotes without escaping, so callers pass the state
			// constants; {SAVED_UNSYNCED, SAVED_SYNCED} builds 'SAVED_UNSYNCED','SAVED_SYNCED'.
			for (String status : savedSearchStates) {
				if (first) {
					first = false;
					inStates.append("'" + status + "'");
				} else {
					inStates.append(",'" +status + "'");
				}
			}
			
			String whereQuery = String.format("%s in (%s)",DatabaseManager.SEARCHES_STATE, inStates);
			// This column order fixes the indexes 0 to 3 used to fill each SavedSearch.
			String[] columnsToReturn = { DatabaseManager.SEARCHES_DISPLAYTEXT, DatabaseManager.SEARCHES_DESCRIPTION, DatabaseManager.SEARCHES_SESSION_ID, DatabaseManager.SEARCHES_URL };
			Cursor cursor = readDatabase.query(DatabaseManager.SEARCHES_TABLE_NAME, columnsToReturn, whereQuery, null, null, null, null);
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				SavedSearch savedSearch = new SavedSearch();
				savedSearch.setDisplayText(cursor.getString(0));
				savedSearch.setDescription(cursor.getString(1));
				savedSearch.setSessionId(cursor.getString(2));
				savedSearch.setUrl(cursor.getString(3));
				
				savedSearches.add(savedSearch);
				
				cursor.moveToNext();
			}
			
			cursor.close();
			readDatabase.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return savedSearches;
	}
}
