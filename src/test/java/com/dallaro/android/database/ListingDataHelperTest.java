/*
 * Tests how ListingDataHelper moves a listing's stored status between viewed, saved and removed,
 * and how a server list of favourites overwrites those statuses. The first test passes no client
 * or session, so every change stays on the device. The second logs in, so saves and removals are
 * pushed, and it polls the backend's saved ids until they agree.
 */
package com.dallaro.android.database;

import com.dallaro.android.AppHarness;
import com.dallaro.android.activity.MyFavoritesActivityTest;
import com.dallaro.android.client.ClientServiceFactory;
import com.dallaro.android.client.ConsumerAccountServicesClient;
import com.dallaro.android.model.Listing;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ListingDataHelperTest extends AppHarness {

    /**
     * Only the id is set, because statuses are looked up by the id string.
     */
    static Listing listing(String id) {
        Listing listing = new Listing();
        listing.setId(id);
        return listing;
    }

    @Test
    public void markListingTransitionsWhileLoggedOut() {
        ListingDataHelper helper = new ListingDataHelper(app());
        Listing a = listing("100005"), b = listing("100006");
        helper.markListing(null, null, a, "VIEWED");
        assertEquals("VIEWED", helper.getListingStatus("100005"));
        helper.markListing(null, null, a, "SAVED_UNSYNCED");
        helper.markListing(null, null, a, "VIEWED");
        // no session: the save stays pending, and viewing doesn't take it back
        assertEquals("SAVED_UNSYNCED", helper.getListingStatus("100005"));
        // The saved-ids read returns plain ids; only "100005" is saved at this point.
        assertEquals(Collections.singletonList("100005"), helper.getSavedListingIdsByState(new String[]{"SAVED_SYNCED", "SAVED_UNSYNCED"}));
        // a pending save can be taken back (the heart, the favourites' remove)
        helper.markListing(null, null, a, "REMOVED_UNSYNCED");
        assertEquals("REMOVED_UNSYNCED", helper.getListingStatus("100005"));
        assertTrue(helper.getSavedListingIdsByState(new String[]{"SAVED_SYNCED", "SAVED_UNSYNCED"}).isEmpty());

        // the server's list replaces the synced rows and turns a known row synced; a synced one isn't downgraded
        helper.saveServerFavListings(Arrays.asList(a, b));
        // b is already synced from the server list, so a later view leaves it SAVED_SYNCED.
        helper.markListing(null, null, b, "VIEWED");
        assertEquals("SAVED_SYNCED", helper.getListingStatus("100006"));
        assertEquals("SAVED_SYNCED", helper.getListingStatus("100005"));
        helper.saveServerFavListings(Collections.singletonList(b));
        // The second server list lacks a, so its synced row is deleted and no status is left.
        assertNull(helper.getListingStatus("100005"));
        // getListingsIdsInArray keeps only the given listings that are in the given state, here
        // just b's id.
        assertEquals(Arrays.asList("100006"), Arrays.asList(helper.getListingsIdsInArray(Arrays.asList(a, b), "SAVED_SYNCED")));
    }

    @Test
    public void savesAndRemovalsArePushedWhenLoggedIn() throws Exception {
        String session = MyFavoritesActivityTest.logIn();
        ConsumerAccountServicesClient client = (ConsumerAccountServicesClient) app().getClientServiceFactory()
                .retrieveService(null, ClientServiceFactory.ServiceType.CONSUMER_ACCOUNT);
        ListingDataHelper helper = new ListingDataHelper(app());
        Listing a = listing("100007");
        helper.markListing(client, session, a, "SAVED_UNSYNCED");
        // With a session the save is pushed at once, so the row ends up synced rather than
        // pending.
        assertEquals("SAVED_SYNCED", helper.getListingStatus("100007"));
        String saved = "consumerAccountServices/getSavedListingIds?sessionId=" + session;
        waitFor(() -> backendGet(saved).contains("\"100007\""));

        helper.markListing(client, session, a, "REMOVED_UNSYNCED");
        // A pushed removal deletes the row entirely instead of leaving REMOVED_UNSYNCED.
        assertNull(helper.getListingStatus("100007"));
        waitFor(() -> !backendGet(saved).contains("\"100007\""));
        // Checks the bare id too, not only the quoted form the poll looked for.
        assertFalse(backendGet(saved).contains("100007"));
    }
}
