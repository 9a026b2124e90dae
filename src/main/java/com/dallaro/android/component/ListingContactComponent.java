/*
 * Shows a listing's contact options and sends a lead email from an in-app form. setup inflates the
 * layout into this view, wires the dial and send buttons, stores the listing and calls populate.
 * populate uses the two shouldDisplay checks to choose between an external get-info link and the
 * contact panel with an optional prefilled form, then fills the header and party names. Every
 * hasContactInfo call that finds info overwrites the shared contactType and contactPhone. A send
 * reads the form into a LeadFormContact and validates it, posts it on a background thread, and
 * reports the result in an alert on the UI thread.
 */
package com.dallaro.android.component;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallaro.android.R;
import com.dallaro.android.activity.HFBaseFragmentActivity;
import com.dallaro.android.client.EmailServicesClient;
import com.dallaro.android.client.response.AccountServicesResult;
import com.dallaro.android.client.response.Status;
import com.dallaro.android.model.Agent;
import com.dallaro.android.model.Broker;
import com.dallaro.android.model.Builder;
import com.dallaro.android.model.Community;
import com.dallaro.android.model.DallaRoAccount;
import com.dallaro.android.model.LeadFormContact;
import com.dallaro.android.model.Listing;
import com.dallaro.android.model.Owner;
import com.dallaro.android.model.Party;
import com.dallaro.android.utility.HFStringUtility;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.springframework.util.StringUtils;

/**
 * Shows the contact options (get-info link, contact form, dial button) for the
 * advertisers of the current {@link com.dallaro.android.model.Listing}.
 *
 */
@EViewGroup()
public class ListingContactComponent extends LinearLayout {
	/**
	 * Set only by hasContactInfo when a party has an email or phone; the dial button reads
	 * whatever value is current at click time, and reset does not clear it.
	 */
	private String contactPhone;
	/**
	 * Emptied by reset, then overwritten by each successful hasContactInfo; the form check runs
	 * after the get-info check, so its party wins.
	 */
	private String contactType;
	private HFBaseFragmentActivity activity;
	private EmailServicesClient emailServicesClient;
	private ProgressBar emailSendProgressBar;
    private Listing listing;

	/**
	 * Creates no child views; setup must run before any findViewById in this class can succeed.
	 */
	public ListingContactComponent(Context context) {
		super(context);
	}

	public void setup(final HFBaseFragmentActivity activity,
			EmailServicesClient emailServicesClient, Listing listing) {
		this.activity = activity;
		this.emailServicesClient = emailServicesClient;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layout, which is why
        // findViewById on this works afterwards.
        inflater.inflate(R.layout.details_contact_form, this, true);

		emailSendProgressBar = (ProgressBar) findViewById(R.id.ContactDetailsProgressBar);

		View dialerButton = findViewById(R.id.open_dial_pad);
		dialerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dialIntent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				dialIntent.setData(Uri.parse("tel:"
						+ HFStringUtility.sanitizePhoneNumber(contactPhone)));
				activity.startActivity(dialIntent);
			}
		});

		View emailButton = findViewById(R.id.contact_details_send_email);
		emailButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

                // Fields are read at click time, so edits made after showContactForm prefilled
                // them are included.
                LeadFormContact contact = generateContact();

                // validate contact
                String error = contact.validate();

                // A non-empty error leaves the screen open (closeOnConfirm false) so the user can
                // correct the form.
                if (StringUtils.hasText(error)) {
                    displayAlert(error, false);
                } else {
                    emailSendProgressBar.setVisibility(VISIBLE);
                    // @Background runs this off the UI thread, so the click handler returns at
                    // once while the request is in flight.
                    sendContactEmail(contact);
                }
			}

		});

        // The listing is stored before populate, because populate and its helpers read this field.
        this.listing = listing;
        populate();
	}

    protected void logEmailLeadEvents() {
    }

    @SuppressLint("DefaultLocale")
	protected void populate(){
        // Hides every panel first so a second populate doesn't leave panels from an earlier state
        // visible.
        reset();
		boolean displayGetInfoButton = shouldDisplayGetInfoButton(this.listing);
        boolean displayContactForm = shouldDisplayContactForm(this.listing);

		// The get-info link takes priority; the contact form is only considered when the link is
		// not shown.
		if (displayGetInfoButton) {
			showDisplayGetInfo(this.listing);
		} else {

			findViewById(R.id.details_contact_form_layout_border).setVisibility(
					View.VISIBLE);
			findViewById(R.id.details_contact_header).setVisibility(
					View.VISIBLE);
			findViewById(R.id.details_contact_no_form_panel).setVisibility(
					View.VISIBLE);

			if (displayContactForm) {
				showContactForm(this.listing);
			}
		}
		// Runs last so it sees the contactType set by the hasContactInfo calls inside both checks
		// above.
		determineContactDetails(this.listing);
	}

	protected boolean shouldDisplayGetInfoButton(Listing listing) {
		// Starts true, so a listing that matches none of the party branches still shows the link
		// if it has an external URL.
		boolean displayGetInfoButton = true;
		Agent listAgent = listing.getAgent();
		Broker listBroker = listing.getBroker();
		Builder listBuilder = listing.getBuilder();
		Owner listOwner = listing.getOwner();
		Community listCommunity = listing.getCommunity();

		// E-commerce listings use the first non-null of agent, broker, builder, owner; the link is
		// shown when that party has neither email nor phone.
		if (HFStringUtility.isTrue(listing.getIsEcom())) {
			if (listAgent != null) {
				displayGetInfoButton = !hasContactInfo(listAgent);
			} else if (listBroker != null) {
				displayGetInfoButton = !hasContactInfo(listBroker);
			} else if (listBuilder != null) {
				displayGetInfoButton = !hasContactInfo(listBuilder);
			} else if (listOwner != null) {
				displayGetInfoButton = !hasContactInfo(listOwner);
			}
		} else if (listBuilder != null && listCommunity != null) {
			displayGetInfoButton = !hasContactInfo(listCommunity);
		} else if (listAgent != null && listBroker != null) {
			// The agent is used only when named and enhanced; otherwise a named broker; if
			// neither, the default stays true.
			if (StringUtils.hasText(listAgent.getName()) && listAgent.isEnhanced()) {
				displayGetInfoButton = !hasContactInfo(listAgent);
			} else if (StringUtils.hasText(listBroker.getName())) {
				displayGetInfoButton = !hasContactInfo(listBroker);
			}
		} else if (listBroker != null) {
			displayGetInfoButton = !hasContactInfo(listBroker);
		}

		//Check to see if we have an external URL
		if(listing.getExternalUrl() == null || !StringUtils.hasText(listing.getExternalUrl().getUrl())){
			// Without a non-empty external URL the link is never shown, whatever the party checks
			// decided. Example: a non-ecom listing with builder and community, community lacking
			// email and phone, and a URL gives true.
			displayGetInfoButton = false;
		}
		return displayGetInfoButton;
	}

    protected boolean shouldDisplayContactForm(Listing listing) {
        // Uses the same party priority as shouldDisplayGetInfoButton but returns hasContactInfo
        // directly, and only for enhanced listings; anything else gives false.
        boolean displayContactForm = false;
        if (HFStringUtility.isTrue(listing.getIsEnhanced())) {
            Agent listAgent = listing.getAgent();
            Broker listBroker = listing.getBroker();
            Builder listBuilder = listing.getBuilder();
            Owner listOwner = listing.getOwner();
            Community listCommunity = listing.getCommunity();

            if (HFStringUtility.isTrue(listing.getIsEcom())) {
                if (listAgent != null) {
                    displayContactForm = hasContactInfo(listAgent);
                } else if (listBroker != null) {
                    displayContactForm = hasContactInfo(listBroker);
                } else if (listBuilder != null) {
                    displayContactForm = hasContactInfo(listBuilder);
                } else if (listOwner != null) {
                    displayContactForm = hasContactInfo(listOwner);
                }
            } else if (listBuilder != null && listCommunity != null) {
                displayContactForm = hasContactInfo(listCommunity);
            } else if (listAgent != null && listBroker != null) {
                if (StringUtils.hasText(listAgent.getName()) && listAgent.isEnhanced()) {
                    displayContactForm = hasContactInfo(listAgent);
                } else if (StringUtils.hasText(listBroker.getName())) {
                    displayContactForm = hasContactInfo(listBroker);
                }
            } else if (listBroker != null) {
                displayContactForm = hasContactInfo(listBroker);
            }
        }
        return displayContactForm;
    }

	protected void showDisplayGetInfo(final Listing listing) {
		findViewById(R.id.details_contact_form_layout_border).setVisibility(
				View.GONE);
		findViewById(R.id.details_contact_no_form_panel).setVisibility(
				View.GONE);
		findViewById(R.id.details_get_contact_info_layout).setVisibility(
				View.VISIBLE);

		// The URL here is non-empty because shouldDisplayGetInfoButton returns true only after
		// checking it.
		View getContactInfo = findViewById(R.id.contact_details_get_contact_info);
		getContactInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listing
						.getExternalUrl().getUrl()));
				activity.startActivity(intent);
			}
		});
	}

	protected void determineContactDetails(Listing listing) {

		if (StringUtils.hasText(contactType)) {
			// Upper-cases the first character only. Example: "agent" becomes "Agent".
			contactType = contactType.substring(0, 1).toUpperCase()
					+ contactType.substring(1, contactType.length());
		}

		TextView formHeaderTV = (TextView) findViewById(R.id.details_contact_header);
		formHeaderTV.setText("Contact ".concat(" ").concat(contactType));

		Party firstParty = listing.calculateFirstParty();
		if (firstParty != null) {
			TextView firstPartyTV = (TextView) findViewById(R.id.details_contact_first_party);
			firstPartyTV.setText(firstParty.getName());
			// Only enhanced first parties get black text; others keep the layout's color.
			if (firstParty.isEnhanced()) {
                firstPartyTV.setTextColor(Color.BLACK);
			}
		}

		Party secondParty = listing.calculateSecondParty();
		if (secondParty != null) {
			TextView secondPartyTV = (TextView) findViewById(R.id.details_contact_second_party);
			secondPartyTV.setText(secondParty.getName());
		}
	}

	protected void showContactForm(final Listing listing) {

		findViewById(R.id.details_contact_details_form).setVisibility(
				View.VISIBLE);

		EditText emailET = (EditText) findViewById(R.id.contact_details_form_email);
		DallaRoAccount account = activity.getSessionDataStore()
				.getDallaRoAccount();
		if (account != null) {
			// The name fields are checked for presence before use; the email field is not.
			if (findViewById(R.id.contact_details_form_first_name) != null) {
				EditText firstNameET = (EditText) findViewById(R.id.contact_details_form_first_name);
				firstNameET.setText(account.getFirstName());
			}

			if (findViewById(R.id.contact_details_form_last_name) != null) {
				EditText lastNameET = (EditText) findViewById(R.id.contact_details_form_last_name);
				lastNameET.setText(account.getLastName());
			}

			// Email is prefilled only when the account has one, so a typed address is not
			// overwritten by an empty value.
			if (StringUtils.hasText(account.getEmail())) {
				String emailStr = account.getEmail();
				if (StringUtils.hasText(emailStr)) {
					emailET.setText(emailStr);
				}
			}

		}
		String address = listing.getAddress() != null ? listing
				.getFullAddressSingleLine(listing.getAddress(), true) : "";

		TextView messageTV = (TextView) findViewById(R.id.contact_details_form_comment);
		messageTV
				.setText("I found your listing ".concat(address)
						.concat(" on the DallaRo.com Android App. Please contact me with more information, additional photos or to set up a showing!"));
	}

	/**
	 * Caller must pass a non-null party; every caller here checks first.
	 */
	protected boolean hasContactInfo(Party party) {

		boolean hasInfo = false;

		// Either an email or a phone with text is enough to count as contact info.
		if (StringUtils.hasText(party.getEmail())
				|| StringUtils.hasText(party.getPhone())) {
			hasInfo = true;
		}

		// Only a party with info updates the shared fields, so a party without info leaves earlier
		// values in place.
		if (hasInfo) {
			this.contactType = party.getType();
			this.contactPhone = party.getPhone();
		}

		return hasInfo;
	}

    protected LeadFormContact generateContact() {
        TextView firstName = (TextView) findViewById(R.id.contact_details_form_first_name);
        String firstNameStr = firstName.getText().toString();

        TextView lastName = (TextView) findViewById(R.id.contact_details_form_last_name);
        String lastNameStr = lastName.getText().toString();

        TextView email = (TextView) findViewById(R.id.contact_details_form_email);
        String emailAddressStr = email.getText().toString();

        TextView message = (TextView) findViewById(R.id.contact_details_form_comment);
        String messageStr = message.getText().toString();

        // The id comes from the stored listing, not the form.
        return new LeadFormContact(listing.getId(), firstNameStr, lastNameStr, emailAddressStr, messageStr);
    }

	@Background
	protected void sendContactEmail(LeadFormContact contact) {
		// Blocking network call, which is why this method runs in the background.
		AccountServicesResult result = emailServicesClient.productLead(
				contact.getId(), contact.getFirstName(),
				contact.getLastName(), contact.getComment(), contact.getFromEmailAddress());
		String responseMsg = null;
		// Treated as success on Status.SUCCESS or on any status message, even with another code.
		// The server's message is preferred over the built text.
		if (result != null && result.getStatus() != null
				&& (Status.SUCCESS.equals(result.getStatus().getCode()) || StringUtils.hasText(result.getStatus().getMessage()))) {
			if (StringUtils.hasText(result.getStatus().getMessage())){
				responseMsg = result.getStatus().getMessage();
			} else {
				responseMsg = buildSuccessResponse();
			}
		} else {
			// A null result or null status falls back to the generic network error text.
			responseMsg = activity.getString(R.string.network_error_generic);
		}

		// Always passes true, so confirming the alert finishes the activity after either outcome.
		displayAlert(responseMsg, true);

	}

	protected String buildSuccessResponse() {

		// Example: first party named N gives "Thanks for getting in touch! You'll hear back from N
		// shortly"; with no name on either party it reads "…hear back shortly".
		String name = "";

		Party firstParty = listing.calculateFirstParty();
		if (firstParty != null && StringUtils.hasText(firstParty.getName())) {
			name = firstParty.getName();
		}

		// fall back to the second party when the first has no name
		Party secondParty = listing.calculateSecondParty();
		if (!StringUtils.hasText(name) && secondParty != null
				&& StringUtils.hasText(secondParty.getName())) {
			name = secondParty.getName();
		}

		if (StringUtils.hasText(name)) {
			name = " from ".concat(name);
		}

		return "Thanks for getting in touch! You'll hear back".concat(name)
				.concat(" shortly");
	}

	@UiThread
	protected void displayAlert(final String msg, final boolean closeOnConfirm) {
		// @UiThread posts this to the main thread, since it is also reached from the background
		// send.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);
		alertDialogBuilder.setTitle("Dallaro.com");
		alertDialogBuilder
				.setMessage(msg)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// close the current activity if requested
								dialog.cancel();
								if (closeOnConfirm) {
									// Finishes after the dialog is cancelled.
									activity.finish();
								}
							}
						}).show();
		// Hides the bar after the dialog shows, including after a validation error where the bar
		// was never made visible.
		emailSendProgressBar.setVisibility(GONE);
	}

	/**
	 * Hides the contact panels and clears the contact type
	 *
	 */
	private void reset() {
		// contactPhone is not cleared here and keeps its last value.
		this.contactType = "";
		findViewById(R.id.details_contact_form_layout_border).setVisibility(
				GONE);
		findViewById(R.id.details_get_contact_info_layout).setVisibility(GONE);
		findViewById(R.id.details_contact_details_form).setVisibility(GONE);

	}

}
