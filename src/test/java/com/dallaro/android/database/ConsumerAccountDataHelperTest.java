/*
 * Tests saved-search storage in ConsumerAccountDataHelper, both on the device and against the
 * backend that AppHarness reaches. Each test makes a helper on the app and saves or removes
 * searches, with or without a client and session. It then reads rows back by sync state through
 * getSavedSearchesByState and compares them as the flat string that urls builds. Toasts are
 * checked with expectToast. The backend's own copy is fetched with backendGet to confirm what was
 * pushed.
 */
package com.dallaro.android.database;

import com.dallaro.android.AppHarness;
import com.dallaro.android.activity.MyFavoritesActivityTest;
import com.dallaro.android.client.ClientServiceFactory;
import com.dallaro.android.client.ConsumerAccountServicesClient;
import com.dallaro.android.client.response.SavedSearch;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConsumerAccountDataHelperTest extends AppHarness {

    /**
     * Flattens each search to "url description;" in list order, so one assertEquals checks both
     * fields and their order. An empty list gives "". For example, url "tab=6&minBed=2" with
     * description "Alderbrook, OR" becomes "tab=6&minBed=2 Alderbrook, OR;".
     */
    static String urls(List<SavedSearch> searches) {
        StringBuilder urls = new StringBuilder();
        for (SavedSearch search : searches) {
            urls.append(search.getUrl()).append(' ').append(search.getDescription()).append(';');
        }
        return urls.toString();
    }

    static SavedSearch search(String url, String description) {
        SavedSearch search = new SavedSearch();
        search.setUrl(url);
        search.setDescription(description);
        return search;
    }

    /**
     * Waits until the latest toast has this text, then resets ShadowToast. Without the reset, a
     * later expectToast for the same text could pass on this old toast instead of a new one.
     */
    static void expectToast(String toast) {
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void saveRemoveAndSyncWithTheBackend() throws Exception {
        ConsumerAccountDataHelper helper = new ConsumerAccountDataHelper(app());
        // Asking for both states returns every search stored locally, whether or not it has
        // reached the backend.
        String[] saved = {"SAVED_SYNCED", "SAVED_UNSYNCED"};
        // logged out: kept locally, pending, with its own toast
        helper.saveSearch(app(), null, null, "tab=6&minBed=2", "Alderbrook, OR", "SAVED_UNSYNCED");
        expectToast("Search saved.");
        assertEquals("tab=6&minBed=2 Alderbrook, OR;", urls(helper.getSavedSearchesByState(new String[]{"SAVED_UNSYNCED"})));

        // logIn returns the session id. The account email read after it is used to query the
        // backend's list.
        String session = MyFavoritesActivityTest.logIn();
        String email = app().getDallaroAccount().getEmail();
        ConsumerAccountServicesClient client = (ConsumerAccountServicesClient) app().getClientServiceFactory()
                .retrieveService(null, ClientServiceFactory.ServiceType.CONSUMER_ACCOUNT);
        // logged in: a new save pushes every pending search; the same one again is refused by the backend
        helper.saveSearch(app(), client, session, "minPrice=1000&maxPrice=2000", "Riverside", "SAVED_UNSYNCED");
        expectToast("Search saved.");
        // No row is left pending once the push runs, including the search saved earlier while
        // logged out.
        assertEquals("", urls(helper.getSavedSearchesByState(new String[]{"SAVED_UNSYNCED"})));
        // The push runs asynchronously, so the test polls the backend until the logged-out search
        // shows up there.
        waitFor(() -> backendGet("consumerAccountServices/getSavedSearches?email=" + email).contains("tab=6&minBed=2"));
        helper.saveSearch(app(), client, session, "minPrice=1000&maxPrice=2000", "Riverside", "SAVED_UNSYNCED");
        expectToast("This search is already saved.");

        helper.removeSearch(app(), client, session, search("tab=6&minBed=2", "Alderbrook, OR"));
        expectToast("Search removed.");
        // After the removal, only the Riverside search is left locally in either state.
        assertEquals("minPrice=1000&maxPrice=2000 Riverside;", urls(helper.getSavedSearchesByState(saved)));
        String backend = backendGet("consumerAccountServices/getSavedSearches?email=" + email);
        assertTrue(backend, backend.contains("maxPrice=2000") && !backend.contains("minBed=2"));
        // a search the backend doesn't have: removed locally, the backend's refusal shown
        helper.saveSearch(app(), null, null, "tab=1", "Cedar Hollow, OR", "SAVED_SYNCED");
        // The description is null here, yet the local row is still found and removed.
        helper.removeSearch(app(), client, session, search("tab=1", null));
        expectToast("Sorry, the search couldn't be removed.");
        // The one row left is Riverside; the unknown search was dropped locally even though the
        // backend refused it.
        assertEquals(1, helper.getSavedSearchesByState(saved).size());
    }

    @Test
    public void serverSearchesReplaceTheSyncedOnes() {
        ConsumerAccountDataHelper helper = new ConsumerAccountDataHelper(app());
        helper.saveSearch(app(), null, null, "old=1", "Old", "SAVED_SYNCED");
        helper.saveSearch(app(), null, null, "pending=1", "Pending", "SAVED_UNSYNCED");
        helper.saveSearch(app(), null, null, "other=1", "Other", "SAVED_UNSYNCED");
        // A null server list leaves the local rows as they were, as the synced-state read shows.
        helper.saveServerFavSearches(null);
        assertEquals("old=1 Old;", urls(helper.getSavedSearchesByState(new String[]{"SAVED_SYNCED"})));

        // The server list replaces the synced rows: "old=1" goes and "new=1" arrives. "pending=1"
        // turns synced but keeps its local description "Pending" rather than the server's "Server
        // text". "other=1" stays pending.
        helper.saveServerFavSearches(new SavedSearch[]{search("new=1", "New"), search("pending=1", "Server text")});
        List<SavedSearch> synced = helper.getSavedSearchesByState(new String[]{"SAVED_SYNCED"});
        assertEquals(2, synced.size());
        // Uses contains because the order of the two synced rows is not asserted.
        assertTrue(urls(synced), urls(synced).contains("new=1 New;") && urls(synced).contains("pending=1 Pending;"));
        assertEquals("other=1 Other;", urls(helper.getSavedSearchesByState(new String[]{"SAVED_UNSYNCED"})));
    }
}
