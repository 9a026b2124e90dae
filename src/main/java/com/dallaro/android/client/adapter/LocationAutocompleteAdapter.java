/*
 * Feeds an autocomplete dropdown with areas looked up over HTTP. The filter's performFiltering
 * runs on a background thread and fetches the lookup URL synchronously through AQuery. It strips
 * parentheses from the reply and parses the rest as a JSON array. publishResults then stores that
 * array in addresses on the UI thread and notifies the view. getCount, getItem and getView all
 * read addresses, and each row shows an entry's areaName and state.
 */
package com.dallaro.android.client.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.dallaro.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationAutocompleteAdapter extends BaseAdapter implements Filterable {

	/**
	 * Replaced only by publishResults, and only with a non-empty result; an empty lookup keeps the
	 * previous array but invalidates the view.
	 */
	private JSONArray addresses;
    private Activity activity;
     
    public LocationAutocompleteAdapter(Activity activity) {
    	this.activity = activity;
    }
     
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Rows are recycled, so a view is inflated only when none is passed in.
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(activity);
            v = vi.inflate(R.layout.simple_dropdown_item_2line, parent, false);
        }
        JSONObject address = getItem(position);
        try {
	        TextView tv = (TextView) v.findViewById(R.id.addressLine1);
	        tv.setText(address.getString("areaName"));
	        tv = (TextView) v.findViewById(R.id.addressLine2);
	        tv.setText(address.getString("state"));
	        
        } catch (Exception e) {
        	// A missing areaName or state key raises JSONException, which surfaces from getView
        	// wrapped in a RuntimeException.
        	throw new RuntimeException(e);
        }

        return v;
    }
 
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint skips the request and returns empty results with count 0.
                if (constraint != null) {
                	String response;
                    // The base comes from the dallaro.web.root system property, with a fallback.
                    // The typed text is URI-encoded after q=, so "San Jose" becomes q=San%20Jose.
                    String locationAutocompleteUrl = System.getProperty("dallaro.web.root", "http://www.listings.example/") + "ajax/geoAreaLookup?q=";
                    String url = locationAutocompleteUrl + Uri.encode(constraint.toString());
                    // Retrieve the autocomplete results and put our list to the filterResults
                    AjaxCallback<String> cb = new AjaxCallback<String>();
                   	cb.url(url).type(String.class);
                   	AQuery aq = new AQuery(activity);
                   	// sync blocks until the response arrives; this runs on the filter's worker
                   	// thread, not the UI thread.
                   	aq.sync(cb);
                   	response = cb.getResult();
                    try {
                        // The response wraps the JSON array in parentheses
                    	String chompedResponse = response.replaceAll("[()]", "");
                        JSONArray addressList = new JSONArray(chompedResponse);
                        filterResults.values = addressList;
                        filterResults.count = addressList.length();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Empty or null results leave addresses unchanged and only invalidate the view.
                if (results != null && results.count > 0) {
                    addresses = (JSONArray) results.values;
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }};
        return filter;
    }
 
	public int getCount() {
		// No addresses until a filter publishes a non-empty result.
		return this.addresses == null ? 0 : this.addresses.length();
	}

	public JSONObject getItem(int position) {
		try {	
			// An out-of-range position, or a call before any result is published while addresses
			// is null, ends in a RuntimeException.
			return (JSONObject) this.addresses.get(position);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Ids are positions, so they change meaning whenever a new result set is published.
	 */
	public long getItemId(int position) {
		return position;
	}

}
