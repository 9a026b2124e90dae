/*
 * Runs a location-search toolbar: initForToolbarActivity installs a custom action bar view, caches
 * its views in fields and wires listeners, so a tap on the location label opens an autocomplete
 * box and a second tap submits it. A submitted area is stored in the session search parameters,
 * then resolved to addresses off the UI thread. The result comes back on the UI thread. One
 * address writes latitude and longitude into the session parameters. Several addresses fill the
 * addresses field and show a popup, and the user's pick returns through locationItemClicked.
 * populateMapSearchLocationAreaDescription turns the current search parameters into the two
 * toolbar labels.
 */
package com.dallaro.android.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.andexert.library.RippleView;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.SessionDataStore;
import com.dallaro.android.activity.GATrackedActivity;
import com.dallaro.android.activity.ListingListActivity;
import com.dallaro.android.activity.ListingListActivity_;
import com.dallaro.android.activity.LocationAutocompleteEnabled;
import com.dallaro.android.client.adapter.LocationAutocompleteAdapter;
import com.dallaro.android.client.response.ListingServicesResult;
import com.dallaro.android.component.DelayAutoCompleteTextView;
import com.dallaro.android.map.ListingMarkerManager;
import com.dallaro.android.model.Address;
import com.dallaro.android.model.Listing;
import com.dallaro.android.task.ListingServicesSearchHelper;
import com.dallaro.android.utility.LoggingUtility;
import com.dallaro.android.utility.ViewUtility;
import com.dallaro.android.viewHelper.ListingViewTransformer;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.json.JSONObject;
import org.springframework.util.StringUtils;

@EBean
public class SearchToolbarHelper {
  /**
   * The underscore subclass fills each of these injected fields in its init_, so on a plain
   * instance of this class they stay null.
   */
  @SystemService
  InputMethodManager inputManager;
  @Bean
  ListingMarkerManager listingMarkerManager;
  @Bean
  ListingServicesSearchHelper listingServicesSearchHelper;
  @Bean
  ViewUtility viewUtility;
  @Bean
  SessionDataStore sessionDataStore;
  @Bean
  LoggingUtility loggingUtility;

  TextView mapFilterDescription;
  TextSwitcher mapSearchLocationDescription;
  DelayAutoCompleteTextView searchEditText;
  /**
   * Holds the results of the last lookup that returned any address.
   * userSelectedDisambiguatedLocation indexes it by popup position, so it must not change between
   * showing the popup and the user's pick.
   */
  Address[] addresses;
  FrameLayout mapSearchMapEditTextContainer;
  GATrackedActivity activity;
  View mapSearchFilterToolbarContainer;
  RippleView toolbarRightActionToggle;
  /**
   * Set only by initForToolbarActivity; performUserLocationSearchAndCloseSearchBox,
   * locationItemClicked and populateMapSearchLocationAreaDescription all read it.
   */
  LocationAutocompleteEnabled locationEnabledContext;
  ListingViewTransformer viewHelper = new ListingViewTransformer();

  /**
   * Must run before any toolbar method, because every view field it assigns here is read later by
   * the listeners, closeSearchBox and the label methods.
   */
  public void initForToolbarActivity(LocationAutocompleteEnabled locationEnabledContext, final GATrackedActivity activity) {
    this.locationEnabledContext = locationEnabledContext;
    this.activity = activity;
    // Configure the toolbar by setting custom view, and adding animate
    // transitions to it

    activity.setSupportActionBar(locationEnabledContext.getMapSearchToolbar());
    // setDisplayOptions replaces all display flags, leaving DISPLAY_SHOW_CUSTOM as the only one
    // set, so the custom view is all the bar shows.
    activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
    activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    activity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

    //the list screen and the map screen use different toolbar layouts
    if (activity instanceof ListingListActivity) {
      activity.getSupportActionBar().setCustomView(R.layout.listing_list_filter_toolbar_view);
    } else {
      activity.getSupportActionBar().setCustomView(R.layout.map_search_filter_toolbar_view);
    }

    // These lookups go through the custom view that setCustomView just inflated;
    // mapFilterDescription alone is searched in the whole activity hierarchy.
    ProgressBar mapFilterAreaProgressBar = (ProgressBar) activity.getSupportActionBar().getCustomView().findViewById(R.id.mapFilterAreaProgressBar);
    mapFilterDescription = (TextView) activity.findViewById(R.id.mapFilterDescription);
    mapSearchLocationDescription = (TextSwitcher) activity.getSupportActionBar().getCustomView().findViewById(R.id.mapSearchLocationDescription);
    searchEditText = (DelayAutoCompleteTextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.mapSearchMapEditText);
    mapSearchMapEditTextContainer = (FrameLayout) activity.getSupportActionBar().getCustomView().findViewById(R.id.mapSearchMapEditTextContainer);
    mapSearchFilterToolbarContainer = activity.getSupportActionBar().getCustomView().findViewById(R.id.mapSearchFilterToolbarContainer);

    // The factory must be in place before any setText on the switcher, which builds its child
    // TextViews from it, each with large black centred text.
    mapSearchLocationDescription.setFactory(new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        TextView myText = new TextView(activity);
        myText.setTextSize(22);
        myText.setTextColor(Color.BLACK);
        myText.setGravity(Gravity.CENTER);
        return myText;
      }
    });

    //keeps the toolbar consistent when its layout changes, e.g. when the keyboard pops up
    mapSearchFilterToolbarContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      // Runs on every layout pass of the container, so the hiding is applied again whenever the
      // toolbar relayouts while the edit box is showing.
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //while the location editing view is open, keep the toggle button and location description hidden
        if (View.GONE != mapSearchMapEditTextContainer.getVisibility()) {
          //hide the toggle button and location description
          toolbarRightActionToggle.setVisibility(View.GONE);
          mapSearchLocationDescription.setVisibility(View.GONE);
        }
      }
    });


    // Shared by the location label and the location icon: a tap while the box is hidden opens it,
    // and a tap while it is open submits the typed area and closes it.
    View.OnClickListener locationSlidingBehavior = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //if not visible, then make the edit text box visible
        if (View.GONE == mapSearchMapEditTextContainer.getVisibility()) {
          //unhide the location editing view
          mapSearchMapEditTextContainer.setVisibility(View.VISIBLE);
          //force a keyboard to be displayed
          searchEditText.requestFocus();
          // Focus is requested first because showSoftInput acts on the view that holds input
          // focus.
          inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
          performUserLocationSearchAndCloseSearchBox();
        }
      }
    };
    mapSearchLocationDescription.setOnClickListener(locationSlidingBehavior);
    activity.getSupportActionBar().getCustomView().findViewById(R.id.mapSearchMapLocation).setOnClickListener(locationSlidingBehavior);

    // Assigned after the layout listener is registered; that listener reads the field only when it
    // fires, so the order does not matter as long as this line runs before any layout.
    this.toolbarRightActionToggle = (RippleView) activity.getSupportActionBar().getCustomView().findViewById(R.id.mapToolbarListViewRipple);
    if (activity instanceof ListingListActivity) {
      // On the list screen the toggle finishes the activity; on any other screen it starts the
      // list screen.
      toolbarRightActionToggle.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
        @Override
        public void onComplete(RippleView rippleView) {
          SearchToolbarHelper.this.activity.finish();
        }
      });
    } else {
      toolbarRightActionToggle.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

        @Override
        public void onComplete(RippleView rippleView) {
          Intent listIntent = new Intent(activity, ListingListActivity_.class);
          activity.startActivity(listIntent);
        }
      });
    }


    // Each later setText on the switcher fades the old text out and the new one in.
    mapSearchLocationDescription.setInAnimation(activity, R.anim.abc_fade_in);
    mapSearchLocationDescription.setOutAnimation(activity, R.anim.abc_fade_out);

    // The description switcher is passed as focusView, the view used when the item-click listener
    // hides the keyboard.
    configureLocationAutocompleteEditText(locationEnabledContext, searchEditText, mapFilterAreaProgressBar, mapSearchLocationDescription);
  }


  /**
   * Sets only the edit text and activity; the toolbar view fields and locationEnabledContext stay
   * null. Only calls that avoid them work after this, such as
   * configureLocationAutocompleteEditText and retainSearchArea, which checks for a null
   * description.
   */
  public void initForNonToolbarActivity(GATrackedActivity activity, DelayAutoCompleteTextView editText) {
    this.searchEditText = editText;
    this.activity = activity;
  }

  /*
     * Used to configure the location field to cause searches when needed... this is used by multiple page areas.
     */
  public void configureLocationAutocompleteEditText(final LocationAutocompleteEnabled parent,
                                                    final DelayAutoCompleteTextView searchBox, final ProgressBar progressBar, final View focusView) {
    // Builds "areaName, state" from the picked JSON row, for example "Springfield" and "IL" give
    // "Springfield, IL"; an empty state leaves just the area name. Any failure, such as a missing
    // key making getString throw, is logged and the pick is ignored.
    searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
          JSONObject address = (JSONObject) adapterView.getItemAtPosition(position);

          //Look up info
          String location = address.getString("areaName");

          if (StringUtils.hasText(address.getString("state"))) {
            location += ", " + address.getString("state");
          }

          searchBox.setText(location);

          // The keyboard is hidden before the parent is told, so the parent works with the
          // keyboard already dismissed.
          viewUtility.hideSoftKeyboard(activity, focusView);


          parent.nonDisambiguatedLocationSelected();
        } catch (Exception e) {
          loggingUtility.logException(e);
        }
      }
    });

    /**
     * Add the "done" keyboard action listener
     */
    searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // Returns true only for the DONE action, which tells the IME its default handling is not
      // needed; every other action returns false and keeps the default.
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          parent.nonDisambiguatedLocationSelected();
          handled = true;
        }
        return handled;
      }
    });

    // handle focus selection
    searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      // Gaining focus clears any earlier text, so each edit starts from an empty box.
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          ((EditText) v).setText("");
        }
      }
    });
    // Suggestions are requested only once at least three characters are typed.
    searchBox.setThreshold(3);

    // The adapter is built from the activity field, so one of the two init methods must have set
    // it before this call.
    searchBox.setAdapter(new LocationAutocompleteAdapter(activity));
    searchBox.setLoadingIndicator(progressBar);
  }

  /**
   * Blank or whitespace-only text just closes the box. Other text is stored as the search area,
   * sent for a background lookup, and the box closes at once without waiting for the result.
   */
  public void performUserLocationSearchAndCloseSearchBox() {
    final String area = searchEditText.getText().toString();
    //attempt to resolve the location into latitude/longitude

    if (!StringUtils.hasText(area)) {
      closeSearchBox();
    } else {
      retainSearchArea(searchEditText);
      performAutocompleteLocationSearch(locationEnabledContext, area, true);
      closeSearchBox();
    }
  }

  /**
   * The edit box hides immediately, while the toggle and description reappear 750 ms later. The
   * no-argument Handler binds to the calling thread's looper, so this must be called from the UI
   * thread.
   */
  void closeSearchBox() {
    //hide the location editing view
    mapSearchMapEditTextContainer.setVisibility(View.GONE);
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        //show the toggle button and location description again
        toolbarRightActionToggle.setVisibility(View.VISIBLE);
        mapSearchLocationDescription.setVisibility(View.VISIBLE);
        viewUtility.hideSoftKeyboard(activity, mapSearchLocationDescription);
      }
    }, 750);
  }

  /**
   * Runs off the UI thread. Any failure in the lookup ends in the error toast; the result is
   * handled later on the UI thread, outside this catch. The toast is shown only when the parent
   * is an Activity or an android.app.Fragment; for any other parent the failure is silent.
   */
  @Background
  public void performAutocompleteLocationSearch(LocationAutocompleteEnabled parent, String area, boolean closeParentOnSuccess) {

    try {
      ListingServicesResult result = listingServicesSearchHelper.resolveToAddress(area);

      handleLocationResult(parent, result, closeParentOnSuccess);
    } catch (Exception e) {
      //if the lookup failed, tell the user
      if (parent instanceof Activity)
        ViewUtility.showToastMessage((Activity) parent, "Oops! Our geo-locater isn't working right now.");
      if (parent instanceof Fragment)
        ViewUtility.showToastMessage((((Fragment) parent).getActivity()), "Oops! Our geo-locater isn't working right now.");
    }
  }

  /**
   * Three outcomes: a null data or address array, or an empty one, shows the not-found toast;
   * exactly one address is applied directly; two or more open the choice popup. For example, three
   * matches give a popup with three rows.
   */
  @UiThread
  void handleLocationResult(LocationAutocompleteEnabled parent, ListingServicesResult result, boolean closeParentOnSuccess) {
    if (result.getData() == null || result.getData().getAddress() == null || result.getData().getAddress().length == 0) {
      //if data is not there, then notify user that can't resolve location
      Toast.makeText(activity, activity.getString(R.string.filter_no_location_found), Toast.LENGTH_LONG).show();
    } else {
      // Stored before branching so that a later popup pick can index into the same array.
      addresses = result.getData().getAddress();
      if (addresses.length == 1) {
        applyUsableLocation(parent, addresses[0], closeParentOnSuccess);
      } else {
        //if multiples found... must disambiguate
        handleDisambiguateLocation(parent, addresses);
      }
    }
  }

  @UiThread
  void handleDisambiguateLocation(LocationAutocompleteEnabled parent, Address[] addresses) {
    //if we find multiples, we're going to show a pop up, requesting the user to resolve ambiguity
    String[] places = new String[addresses.length];
    for (int i = 0; i < places.length; i++) {
      // Each row's text comes from buildAddressDesc, in the same order as addresses, so a row's
      // position is its index in the array.
      places[i] = buildAddressDesc(addresses[i]);
    }

    //place them in a popup list
    final ListPopupWindow listPopupWindow = new ListPopupWindow(activity);

    ArrayAdapter disambiguateAdapter =
        new ArrayAdapter<>(
            activity,
            R.layout.location_list_disambiguate,
            places
        );
    // Each popup row is inflated from the disambiguation layout, showing one of the built
    // descriptions.
    listPopupWindow.setAdapter(disambiguateAdapter);

    listPopupWindow.setAnchorView(searchEditText);
    // The popup is anchored under the edit text and matches its current width, so it lines up with
    // the box.
    listPopupWindow.setWidth(searchEditText.getWidth());
    listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    listPopupWindow.setModal(true);
    // Row taps go to the parent, so the parent must implement AdapterView.OnItemClickListener, or
    // this cast throws ClassCastException.
    listPopupWindow.setOnItemClickListener((AdapterView.OnItemClickListener) parent);
    listPopupWindow.show();
    // The popup is handed to the parent so userSelectedDisambiguatedLocation can dismiss it after
    // a pick.
    parent.setListPopupWindow(listPopupWindow);

    //tell the user that we found multiple options
    Toast.makeText(activity, activity.getString(R.string.filter_multiple_location_found), Toast.LENGTH_LONG).show();
  }

  /**
   * Resolves a popup pick against the context and edit text cached by initForToolbarActivity,
   * always closing the parent on success.
   */
  public void locationItemClicked(int i) {
    userSelectedDisambiguatedLocation(locationEnabledContext, i, searchEditText, true);
  }

  public void postLocationResolution() {
    viewUtility.hideSoftKeyboard(activity, mapSearchLocationDescription);
  }

  /**
   * Latitude and longitude arrive as strings and are parsed with Double.parseDouble. For example,
   * "40.7" is stored as 40.7; a non-numeric value throws NumberFormatException and a null throws
   * NullPointerException, both before any parameter is set.
   */
  public void applyUsableLocation(LocationAutocompleteEnabled parent, Address address, boolean closeParentOnSuccess) {
    //set our search parameters and close the pop up
    sessionDataStore.getSearchParameters().set(SearchParameter.LATITUDE, Double.parseDouble(address.getLatitude()));
    sessionDataStore.getSearchParameters().set(SearchParameter.LONGITUDE, Double.parseDouble(address.getLongitude()));
    if (closeParentOnSuccess) {
      parent.postLocationResolution();
    }
  }

  /**
   * The order matters: coordinates are applied first, the built description is then written into
   * the box, and retainSearchArea reads that box back, so the stored AREA is the description of
   * the chosen address.
   */
  public void userSelectedDisambiguatedLocation(LocationAutocompleteEnabled parent, int position, EditText searchBox, boolean finishOnSuccess) {
    applyUsableLocation(parent, addresses[position], finishOnSuccess);
    searchBox.setText(buildAddressDesc(addresses[position]));
    retainSearchArea(searchBox);
    if (parent.getListPopupWindow() != null) {
      parent.getListPopupWindow().dismiss();
    }
  }

  /**
   * Blank text removes AREA instead of storing an empty value, so
   * populateMapSearchLocationAreaDescription falls back to its nearby label.
   */
  public void retainSearchArea(TextView textBox) {
    String area = textBox.getText().toString();
    if (StringUtils.hasText(area)) {
      sessionDataStore.getSearchParameters().set(SearchParameter.AREA, area);
    } else {
      sessionDataStore.getSearchParameters().remove(SearchParameter.AREA);
    }
    //mirror the area in the toolbar description, when there is one
    if (mapSearchLocationDescription != null) {
      mapSearchLocationDescription.setText(area);
    }
  }

  /**
   * For example, neighborhood "Downtown", city "Austin" and state "TX" give "Downtown, Austin,TX";
   * a blank neighborhood gives "Austin,TX".
   */
  public String buildAddressDesc(Address address) {
    String desc = "";

    if (StringUtils.hasText(address.getNeighborhood())) {
      desc = address.getNeighborhood() + ", ";
    }

    desc += address.getCity() + "," + address.getState();
    return desc;
  }

  /**
   * The location label gives free-draw mode first priority, then a stored AREA, then the nearby
   * text. The filter label shows only the first parameter found in the fixed order below, or "All
   * Results" if none is set. For example, with both PRICE and BED set, only the price range
   * appears, and BED alone set to 3 shows "3 Bed".
   */
  public void populateMapSearchLocationAreaDescription() {
    mapFilterDescription.setText("All Results");
    if (listingMarkerManager.isMapFreeDraw()) {
      mapSearchLocationDescription.setText(activity.getString(R.string.map_filter_custom_area));
    } else if (locationEnabledContext.getSearchParameters().contains(SearchParameter.AREA)) {
      mapSearchLocationDescription.setText((String) locationEnabledContext.getSearchParameters().get(SearchParameter.AREA));
    } else {
      mapSearchLocationDescription.setText(activity.getString(R.string.map_filter_nearby));
    }
    if (locationEnabledContext.getSearchParameters().contains(SearchParameter.PRICE)) {
      mapFilterDescription.setText(viewHelper.formatSearchParamsPriceRange((String) locationEnabledContext.getSearchParameters().get(SearchParameter.PRICE)));
    } else if (locationEnabledContext.getSearchParameters().contains(SearchParameter.BED)) {
      mapFilterDescription.setText(locationEnabledContext.getSearchParameters().get(SearchParameter.BED) + " Bed");
    } else if (locationEnabledContext.getSearchParameters().contains(SearchParameter.BATH)) {
      mapFilterDescription.setText(locationEnabledContext.getSearchParameters().get(SearchParameter.BATH) + " Bath");
    } else if (locationEnabledContext.getSearchParameters().contains(SearchParameter.TAB) && Listing.listingType.FOR_RENT.getCode().equals(locationEnabledContext.getSearchParameters().get(SearchParameter.TAB))) {
      mapFilterDescription.setText("For Rent");
    } else if (locationEnabledContext.getSearchParameters().contains(SearchParameter.HASOPENHOUSE)) {
      mapFilterDescription.setText("Open Houses");
    } else if (locationEnabledContext.getSearchParameters().contains(SearchParameter.PROPERTYTYPE)) {
      mapFilterDescription.setText(Listing.propertyType.get((String) locationEnabledContext.getSearchParameters().get(SearchParameter.PROPERTYTYPE)).getName());
    } else if (locationEnabledContext.getSearchParameters().contains(SearchParameter.TAB)) {
      String filter = Listing.listingType.get((String) locationEnabledContext.getSearchParameters().get(SearchParameter.TAB)).getName();

      // A tab type whose name is blank falls back to the padded "    filter" text.
      if (!StringUtils.hasText(filter)) {
        filter = "    filter";
      }

      mapFilterDescription.setText(filter);
    } else if (locationEnabledContext.getSearchParameters().contains(SearchParameter.AGEOFHOME)) {
      mapFilterDescription.setText(locationEnabledContext.getSearchParameters().get(SearchParameter.AGEOFHOME) + " years old");
    } else if (locationEnabledContext.getSearchParameters().contains(SearchParameter.SQUAREFOOTAGE)) {
      mapFilterDescription.setText(locationEnabledContext.getSearchParameters().get(SearchParameter.SQUAREFOOTAGE) + " Sq Ft");
    }
  }

  /**
   * Replaces the location label directly, with the switcher's fade, until the next populate call
   * overwrites it.
   */
  public void setMapSearchLocationDescription(String text) {
    mapSearchLocationDescription.setText(text);
  }


}
