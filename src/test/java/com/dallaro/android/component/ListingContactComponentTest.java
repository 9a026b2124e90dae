/*
 * Robolectric tests for the listing contact flow and for the rules that choose between the contact
 * form and the get-info link. The first test opens a real listing's details, follows the contact
 * button, and checks the prefilled form, the dial intent, the validation alert, the sent lead and
 * its confirmation. The other two build Listing models by hand with party and make. They set one
 * directly as the current listing, or pass many combinations to ListingContactComponent's
 * shouldDisplayContactForm and shouldDisplayGetInfoButton.
 */
package com.dallaro.android.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.SessionDataStore_;
import com.dallaro.android.activity.ListingContactFormActivity_;
import com.dallaro.android.activity.ListingDetailsActivity_;
import com.dallaro.android.model.Agent;
import com.dallaro.android.model.Broker;
import com.dallaro.android.model.Builder;
import com.dallaro.android.model.Community;
import com.dallaro.android.model.ExternalUrl;
import com.dallaro.android.model.Listing;
import com.dallaro.android.model.Party;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.dallaro.android.activity.ListingDetailsActivityTest.listing;
import static com.dallaro.android.activity.ListingDetailsActivityTest.logIn;
import static com.dallaro.android.activity.ListingDetailsActivityTest.openDetails;
import static com.dallaro.android.activity.ListingDetailsActivityTest.shown;
import static com.dallaro.android.activity.ListingDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListingContactComponentTest extends AppHarness {

    /**
     * The type is the lower-cased class name, so an Agent gets "agent" and a Broker gets "broker".
     * The enhanced flag is stored as the string "true" or "false".
     */
    static <T extends Party> T party(T party, String name, String email, String phone, boolean enhanced) {
        party.setName(name);
        party.setEmail(email);
        party.setPhone(phone);
        party.setType(party.getClass().getSimpleName().toLowerCase());
        party.setIsEnhanced(String.valueOf(enhanced));
        return party;
    }

    /**
     * The flags are stored as strings. A null url leaves the listing without an ExternalUrl. Each
     * party goes to the slot for its runtime type, and a later party of the same type replaces an
     * earlier one.
     */
    static Listing make(boolean ecom, boolean enhanced, String url, Party... parties) {
        Listing listing = new Listing();
        listing.setIsEcom(String.valueOf(ecom));
        listing.setIsEnhanced(String.valueOf(enhanced));
        if (url != null) {
            ExternalUrl externalUrl = new ExternalUrl();
            externalUrl.setUrl(url);
            listing.setExternalUrl(externalUrl);
        }
        for (Party p : parties) {
            if (p instanceof Agent) listing.setAgent((Agent) p);
            if (p instanceof Broker) listing.setBroker((Broker) p);
            if (p instanceof Builder) listing.setBuilder((Builder) p);
            if (p instanceof Community) listing.setCommunity((Community) p);
        }
        return listing;
    }

    static void type(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void contactButtonOpensFormThatValidatesAndSendsTheLead() throws Exception {
        // Logging in first is what lets the form prefill the account's email.
        logIn();
        ListingDetailsActivity_ details = openDetails(listing("100001"));
        tap(details.findViewById(R.id.listingDetailsContactButton));
        ListingContactFormActivity_ form = follow(details);

        assertTrue(shown(form, R.id.details_contact_details_form));
        assertFalse(shown(form, R.id.details_get_contact_info_layout));
        // The header text contains two spaces between the words.
        assertEquals("Contact  Agent", text(form, R.id.details_contact_header));
        assertEquals("Dana Whitfield", text(form, R.id.details_contact_first_party));
        assertEquals("Willowvale Realty Group", text(form, R.id.details_contact_second_party));
        assertEquals("Rowan", text(form, R.id.contact_details_form_first_name));
        assertEquals("Hale", text(form, R.id.contact_details_form_last_name));
        assertEquals(app().getDallaroAccount().getEmail(), text(form, R.id.contact_details_form_email));
        assertTrue(text(form, R.id.contact_details_form_comment).startsWith("I found your listing 412 Maple Row, Cedar Hollow, OR, 97399 on the"));

        tap(form.findViewById(R.id.open_dial_pad));
        Intent dial = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the phone as digits only, in a tel: URI.
        assertEquals("tel:5035550142", dial.getDataString());

        // A blank first name and an email without a domain are checked together and reported in
        // one alert message.
        type(form, R.id.contact_details_form_first_name, " ");
        type(form, R.id.contact_details_form_email, "rowan@");
        form.findViewById(R.id.contact_details_send_email).performClick();
        // Idling the main looper lets the alert be shown before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We need your first name to contact the agent. Hmm. Your email address doesn't look quite right. Try again..",
                shadowOf(alert).getMessage().toString());
        // Confirming the validation alert leaves the form open so it can be corrected.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(form.isFinishing());

        type(form, R.id.contact_details_form_first_name, "Rowan");
        type(form, R.id.contact_details_form_email, "rowan.hale@dallaro.example");
        form.findViewById(R.id.contact_details_send_email).performClick();
        // The latest dialog stays the validation alert until the send finishes, so the test waits
        // for a different dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != alert);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thanks, Rowan! Your message was sent to Dana Whitfield, who will be in touch shortly.",
                shadowOf(answer).getMessage().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the thank-you alert closes the form.
        waitFor(form::isFinishing);
    }

    @Test
    public void getInfoLinkOpensTheListingsPageWhenTheContactHasNoWayToReach() {
        // an ecom listing's agent comes first, even without contact details while the broker has them
        Listing listing = make(true, true, "http://www.listings.example/homes/1",
                party(new Agent(), "Ada Agent", null, null, true), party(new Broker(), "Bo Broker", "bo@b.example", null, true));
        // The listing is placed in the session store directly, so the form opens without going
        // through the details screen.
        SessionDataStore_.getInstance_(app()).setCurrentListing(listing);
        ListingContactFormActivity_ form = launch(ListingContactFormActivity_.class);
        assertTrue(shown(form, R.id.details_get_contact_info_layout));
        assertFalse(shown(form, R.id.details_contact_details_form));
        form.findViewById(R.id.contact_details_get_contact_info).performClick();
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.listings.example/homes/1", view.getDataString());
    }

    @Test
    public void formAndGetInfoFollowTheListingsParties() {
        ListingContactComponent c = ListingContactComponent_.build(app());
        String url = "http://www.listings.example/homes/2";
        // This agent is reachable only by email and is enhanced. The broker is reachable only by
        // phone and is not enhanced.
        Agent reachableAgent = party(new Agent(), "Ada", "ada@a.example", null, true);
        Broker reachableBroker = party(new Broker(), "Bo", null, "555-0100", false);

        // enhanced agent and broker: the named enhanced agent decides
        Listing l = make(false, true, url, reachableAgent, reachableBroker);
        assertTrue(c.shouldDisplayContactForm(l));
        assertFalse(c.shouldDisplayGetInfoButton(l));
        // The same agent without an email or phone loses the form, and the link takes its place
        // even though the broker has a phone.
        l = make(false, true, url, party(new Agent(), "Ada", null, null, true), reachableBroker);
        assertFalse(c.shouldDisplayContactForm(l));
        assertTrue(c.shouldDisplayGetInfoButton(l));
        // an unnamed agent: the named broker with contact details gets the form; unnamed, nobody does
        l = make(false, true, null, party(new Agent(), null, null, null, true), reachableBroker);
        assertTrue(c.shouldDisplayContactForm(l));
        // An empty agent name counts like a missing one. An unnamed broker gets no form either,
        // although both parties have emails.
        l = make(false, true, url, party(new Agent(), "", "a@a.example", null, true), party(new Broker(), null, "b@b.example", null, true));
        assertFalse(c.shouldDisplayContactForm(l));
        assertTrue(c.shouldDisplayGetInfoButton(l));
        // a builder's community, and a lone broker
        l = make(false, true, url, party(new Builder(), "B", null, null, true), party(new Community(), "C", null, "555-0101", true));
        assertTrue(c.shouldDisplayContactForm(l));
        assertFalse(c.shouldDisplayGetInfoButton(l));
        // A lone broker without contact details, not enhanced.
        l = make(false, true, url, party(new Broker(), "Bo", null, null, false));
        assertFalse(c.shouldDisplayContactForm(l));
        assertTrue(c.shouldDisplayGetInfoButton(l));
        // not enhanced: never the form; no page to link to: never the link
        assertFalse(c.shouldDisplayContactForm(make(true, false, url, reachableAgent)));
        // Without an external URL, no link is shown even when the agent has no contact details.
        assertFalse(c.shouldDisplayGetInfoButton(make(true, true, null, party(new Agent(), "Ada", null, null, true))));
    }
}
