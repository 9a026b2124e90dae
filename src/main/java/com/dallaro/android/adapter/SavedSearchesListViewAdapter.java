/*
 * Lists the user's saved searches and turns a tapped one back into live search filters. init runs
 * SavedSearchesTask, which, for a logged-in user, stores the server's saved searches locally. It
 * then reads the saved ones from the local store and hands them to finishListSetup on the UI
 * thread. A tap parses the search's stored URL into the application's search parameters and puts
 * the row text in AREA. It then starts SavedSearchLocationResolverTask to geocode that area; on
 * success finishSearchSelection writes the coordinates and closes the activity. Removing a search
 * deletes it through ConsumerAccountDataHelper and reloads the list.
 */
package com.dallaro.android.adapter;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.SearchParameters;
import com.dallaro.android.activity.FragmentTransitionAnimatable;
import com.dallaro.android.activity.MyFavoritesActivity;
import com.dallaro.android.client.response.ConsumerAccountServicesResult;
import com.dallaro.android.client.response.ListingServicesResult;
import com.dallaro.android.client.response.SavedSearch;
import com.dallaro.android.database.ConsumerAccountDataHelper;
import com.dallaro.android.database.DatabaseManager;
import com.dallaro.android.model.Address;
import com.dallaro.android.model.Listing;
import com.dallaro.android.utility.UrlConstruction;

import java.util.List;

import org.springframework.util.StringUtils;

public class SavedSearchesListViewAdapter extends RecyclerView.Adapter<SavedSearchesListViewAdapter.ViewHolder> {

    /**
     * Null until the first load completes; rows index into it by adapter position.
     */
    private List<SavedSearch> searches;
    private MyFavoritesActivity activity;
    TextView accountNoSearches;
    View myFavoritesSearchesProgressBar;

    /**
     * Local store of saved searches, read to fill the list and used for removals.
     */
    private ConsumerAccountDataHelper consumerAccountDataHelper;

    /**
     * Holds the single text view that shows a search's description.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView savedSearchAddress;

        public ViewHolder(View v) {
            super(v);
            savedSearchAddress = (TextView) v.findViewById(R.id.savedSearchAddress);
        }

    }

    public SavedSearchesListViewAdapter(MyFavoritesActivity activity, TextView accountNoSearches, View myFavoritesSearchesProgressBar) {
        this.activity = activity;
        this.accountNoSearches = accountNoSearches;
        this.myFavoritesSearchesProgressBar = myFavoritesSearchesProgressBar;
        this.consumerAccountDataHelper = new ConsumerAccountDataHelper(this.activity);
    }

    public void init(){
        new SavedSearchesTask().execute();
    }

    @Override
    public SavedSearchesListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saved_searches_list_row_item, parent, false);
        final ViewHolder vh = new ViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing runs first and fills the application's search parameters from the saved
                // URL. The row's displayed description is then stored as AREA in the session's
                // parameters, which the resolver task geocodes.
                parseSavedSearchByType(searches.get(vh.getPosition()));
                SearchParameters params = activity.getSessionDataStore().getSearchParameters();
                params.set(SearchParameter.AREA, vh.savedSearchAddress.getText());
                new SavedSearchLocationResolverTask(params).execute();
            }
        });

        // Captured when the row is created: the account's session id if logged in at that moment,
        // else null.
        final String sessionId = activity.getDallaRoApplication().isLoggedIn() ? activity.getSessionDataStore().getDallaRoAccount().getSessionId() : null;
        v.findViewById(R.id.savedSearchRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal goes through the helper with that session id, then the whole list is
                // reloaded.
                consumerAccountDataHelper.removeSearch(activity, activity.getConsumerAccountServicesClient(), sessionId, searches.get(vh.getPosition()));
                init();
            }
        });

        return vh;
    }

    /**
     * Swaps in the list, shows the empty label for null or empty input, hides the progress bar and
     * redraws every row.
     */
    void finishListSetup(List<SavedSearch> searches) {
        this.searches = searches;
        if (searches == null || searches.isEmpty()) {
            this.accountNoSearches.setVisibility(View.VISIBLE);
        } else {
            this.accountNoSearches.setVisibility(View.GONE);
        }
        myFavoritesSearchesProgressBar.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    /**
     * Uses only the first resolved address and parses its latitude and longitude strings to
     * doubles; the resolver task has already parsed them before posting this.
     */
    void finishSearchSelection(Address[] addresses) {
        activity.getSessionDataStore().getSearchParameters().set(SearchParameter.LATITUDE, Double.parseDouble(addresses[0].getLatitude()));
        activity.getSessionDataStore().getSearchParameters().set(SearchParameter.LONGITUDE, Double.parseDouble(addresses[0].getLongitude()));
        if (activity instanceof FragmentTransitionAnimatable) {
            ((FragmentTransitionAnimatable)activity).slideCard();
        }
        // Closing the activity ends the selection; the coordinates set above stay in the session's
        // search parameters.
        activity.finish();
    }

    /**
     * A URL containing & is taken as a key=value query string; any other is read as a
     * slash-separated path.
     */
    void parseSavedSearchByType(SavedSearch search) {
        if (search.getUrl().contains("&")) {
            parseLocalSavedSearch(search);
        } else {
            parseServerSavedSearch(search);
        }
    }

    void parseLocalSavedSearch(SavedSearch search) {
        // Example: minPrice=100000&maxPrice=250000&minBed=3 gives PRICE 100000 TO 250000 and BED
        // 3, since keys are matched after upper-casing.
        String[] pairs = search.getUrl().split("&");
        RangedParam price = new RangedParam(SearchParameter.PRICE);
        RangedParam sqft = new RangedParam(SearchParameter.SQUAREFOOTAGE);
        RangedParam ageOfHome = new RangedParam(SearchParameter.AGEOFHOME);
        for (String s : pairs) {
            // Only the text between the first and second = is used. A pair without a value throws
            // on kv[1] and is skipped by the empty catch, as is any key that
            // SearchParameter.valueOf rejects.
            String[] kv = s.split("=");
            try {
                String key = kv[0].toUpperCase();
                if (key.equals("MINPRICE")) {
                    price.min = kv[1];
                } else if (key.equals("MAXPRICE")) {
                    price.max = kv[1];
                } else if (key.equals("MINBED")) {
                    activity.getDallaRoApplication().getSearchParameters().set(SearchParameter.BED, kv[1]);
                } else if (key.equals("MINSQUAREFOOTAGE")) {
                    sqft.min = kv[1];
                } else if (key.equals("MINAGEOFHOME")) {
                    ageOfHome.min = kv[1];
                } else if (key.equals("PROPERTYTYPE")) {
                    // The query holds the web service's name; the filters keep the app's code.
                    activity.getDallaRoApplication().getSearchParameters().set(SearchParameter.PROPERTYTYPE, new UrlConstruction().frontEndPropertyType(kv[1]));
                } else {
                    // Any other key is taken as a SearchParameter constant name, and its value is
                    // set unchanged.
                    SearchParameter sp = SearchParameter.valueOf(key);
                    activity.getDallaRoApplication().getSearchParameters().set(sp, kv[1]);
                }
            } catch (Exception e){}
        }

        // Price is applied when either bound has text. Square footage and age are applied only
        // when a minimum was found, since no maximum key is read for them here.
        if (StringUtils.hasText(price.min) || StringUtils.hasText(price.max)) {
            applyRangedParams(price);
        }

        if (StringUtils.hasText(sqft.min)) {
            applyRangedParams(sqft);
        }

        if (StringUtils.hasText(ageOfHome.min)) {
            applyRangedParams(ageOfHome);
        }
    }

    void parseServerSavedSearch(SavedSearch search) {
        // Example: segments rentals, zip-code, 12345 and min-price-200000 set TAB to the rental
        // code, AREA to 12345 and PRICE to 200000 TO *.
        String[] params = search.getUrl().split("/");
        RangedParam price = new RangedParam(SearchParameter.PRICE);
        RangedParam sqft = new RangedParam(SearchParameter.SQUAREFOOTAGE);
        RangedParam age = new RangedParam(SearchParameter.AGEOFHOME);
        // Position of the current segment, needed to read the segment that follows zip-code.
        int index = 0;
        // Sale is the default tab; a rentals segment overrides it.
        activity.getDallaRoApplication().getSearchParameters().set(SearchParameter.TAB, Listing.saleType.FOR_SALE.getType());
        // Every check runs on each segment, so one segment can feed more than one filter.
        for(String param : params) {
            if (param.contains("zip-code")) {
                activity.getDallaRoApplication().getSearchParameters().set(SearchParameter.AREA, params[index + 1]);
            }
            if (param.contains("rentals")) {
                activity.getDallaRoApplication().getSearchParameters().set(SearchParameter.TAB, Listing.listingType.FOR_RENT.getCode());
            }
            if (param.contains("min-price")) {
                // Bounds take the text after the last hyphen, e.g. max-price-350000 gives 350000.
                price.min = param.substring(param.lastIndexOf("-") + 1, param.length());
            }
            if (param.contains("max-price")) {
                price.max = param.substring(param.lastIndexOf("-") + 1, param.length());
            }
            if (param.contains("min-bed")) {
                activity.getDallaRoApplication().getSearchParameters().set(SearchParameter.BED, param.substring(param.lastIndexOf("-") + 1, param.length()));
            }
            if (param.contains("min-bath")) {
                activity.getDallaRoApplication().getSearchParameters().set(SearchParameter.BATH, param.substring(param.lastIndexOf("-") + 1, param.length()));
            }
            // Only these three property types are recognised; any other property-type segment
            // leaves PROPERTYTYPE as it was.
            if (param.contains("property-type-")) {
                if (param.contains("single-family-home")) {
                    activity.getDallaRoApplication().getSearchParameters().set(SearchParameter.PROPERTYTYPE, Listing.propertyType.SINGLE_FAMILY_HOME.getCode());
                } else if (param.contains("town")) {
                    activity.getDallaRoApplication().getSearchParameters().set(SearchParameter.PROPERTYTYPE, Listing.propertyType.TOWNHOUSE.getCode());
                } else if (param.contains("condo")) {
                    activity.getDallaRoApplication().getSearchParameters().set(SearchParameter.PROPERTYTYPE, Listing.propertyType.CONDO.getCode());
                }
            }
            if (param.contains("min-square-footage")) {
                sqft.min = param.substring(param.lastIndexOf("-") + 1, param.length());
            }
            if (param.contains("max-square-footage")) {
                sqft.max = param.substring(param.lastIndexOf("-") + 1, param.length());
            }
            if (param.contains("min-age-built")) {
                age.min = param.substring(param.lastIndexOf("-") + 1, param.length());
            }
            if (param.contains("max-age-built")) {
                age.max = param.substring(param.lastIndexOf("-") + 1, param.length());
            }
            index++;
        }

        // All three ranges are always written, so a search without price bounds sets PRICE to 0 TO
        // *.
        applyRangedParams(price);
        applyRangedParams(age);
        applyRangedParams(sqft);
    }

    /**
     * Builds min TO max, using 0 for a missing minimum and * for a missing maximum; e.g. min 3 and
     * no max gives 3 TO *.
     */
    void applyRangedParams(RangedParam rp) {
        String value;
        if (rp.min != null) {
            value = rp.min + " TO ";
        } else {
            value = "0 TO ";
        }

        if (rp.max != null) {
            value += rp.max;
        } else {
            value += "*";
        }
        activity.getDallaRoApplication().getSearchParameters().set(rp.sp, value);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The description shown here is also the text that a tap stores as AREA.
        holder.savedSearchAddress.setText(searches.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return searches == null ? 0 : searches.size();
    }

    /**
     * Holds the string bounds gathered while parsing for one ranged parameter, until
     * applyRangedParams joins them.
     */
    class RangedParam {
        public String min;
        public String max;
        public SearchParameter sp;

        protected RangedParam(SearchParameter sp) {
            this.sp = sp;
        }
    }

    /**
     * Geocodes the chosen search's AREA off the UI thread.
     */
    private class SavedSearchLocationResolverTask extends AsyncTask<String, Void, String> {
        private SearchParameters searchParameters;

        SavedSearchLocationResolverTask(SearchParameters searchParameters) {
            this.searchParameters = searchParameters;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any failure, such as a null result, no data or no usable address, shows a toast
                // and leaves the activity open.
                ListingServicesResult result = activity.getListingServicesSearchHelper().resolveToAddress((String) searchParameters.get(SearchParameter.AREA));
                final Address[] addresses = result.getData().getAddress();
                // Read here too, so that no address or unparsable coordinates end in the toast below.
                Double.parseDouble(addresses[0].getLatitude());
                Double.parseDouble(addresses[0].getLongitude());
                // finishSearchSelection changes the activity, so it is posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishSearchSelection(addresses);
                    }
                });
            } catch (Exception e) {
                activity.getMessageDisplayUtility().showToast(activity, activity.getString(R.string.error_my_searches_generic));
            }
            return "";
        }
    }

    /**
     * Loads saved searches for the list; without a login only the local store is read.
     */
    private class SavedSearchesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                if(activity.getDallaRoApplication().isLoggedIn()) {
                    // Server searches are looked up by the account's email.
                    final ConsumerAccountServicesResult result = activity.getConsumerAccountServicesClient().getSavedSearches(activity.getDallaRoApplication().getDallaroAccount().getEmail());
                    // On failure an error toast is shown and the method returns without calling
                    // finishListSetup, so the list and progress bar stay as they were.
                    if (result == null || !result.wasSuccessful()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.getMessageDisplayUtility().showResultErrorToast(activity, result == null ? null : result.getStatus(), activity.getString(R.string.error_my_searches_generic));
                            }
                        });

                        return "";
                    } else if (com.dallaro.android.client.response.Status.NO_RESULTS_FOUND.equals(result.getStatus().getCode())) {
                        // When the server has no saved searches, the empty state is shown and the
                        // local store is not read.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishListSetup(null);
                            }
                        });
                        return "";
                    }
                    SavedSearch[] searches = result.getData().getSavedSearches();
                    // Server results are written to the local store before it is read, so the list
                    // reflects them.
                    consumerAccountDataHelper.saveServerFavSearches(searches);
                }

                // Only the two saved states are read, so searches not yet pushed still show.
                final List<SavedSearch> dbSavedSearches = consumerAccountDataHelper.getSavedSearchesByState(new String[]{DatabaseManager.SAVED_SYNCED, DatabaseManager.SAVED_UNSYNCED});
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishListSetup(dbSavedSearches);
                    }
                });
            } catch (Exception e) {
                // An exception in either step ends in a generic toast and no list update.
                activity.getMessageDisplayUtility().showToast(activity, activity.getString(R.string.error_my_searches_generic));
            }
            return "";
        }
    }
}
