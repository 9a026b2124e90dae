/*
 * Robolectric tests for the account screen. They cover sign-up, the logged-in profile, sign out,
 * login that uploads a search saved while logged out, and the error toasts of the login and
 * sign-up forms. The helpers fill fields by id, switch to the sign-up tab and click a button, then
 * wait for one exact toast. The first test runs as one sequence: each step relies on the login
 * state, the session and the local saved searches left by the step before, so its order matters.
 */
package com.dallaro.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.database.ConsumerAccountDataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyAccountActivityTest extends AppHarness {

    /**
     * The view is cast to TextView, so the id must name a TextView or a subclass such as EditText
     * found under the given root.
     */
    static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the button and waits for the toast it leads to. */
    static void expectToast(MyAccountActivity screen, int button, String toast) {
        // Without the reset, an earlier toast with the same text would satisfy the wait before
        // this click's toast appears. In signUpErrors, for example, two clicks in a row expect the
        // same info message.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static MyAccountActivity signUpTab() {
        MyAccountActivity screen = launch(MyAccountActivity_.class);
        // Child 0 of the strip is taken as the container holding one view per tab, and its child 1
        // is the second tab. The assertion then checks that the pager really moved to page 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.myAccountTabStrip)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.myAccountTabPager)).getCurrentItem());
        return screen;
    }

    static void fillSignUp(MyAccountActivity screen, String first, String email, String password) {
        // The decor view is the root of the whole window, so fields on any pager page can be found
        // through it.
        View root = screen.getWindow().getDecorView();
        type(root, R.id.accountSignUpFirstName, first);
        // The last name is always "Lark", which the profile check in the first test expects.
        type(root, R.id.accountSignUpLastName, "Lark");
        type(root, R.id.accountSignUpEmail, email);
        type(root, R.id.accountSignUpPassword, password);
    }

    @Test
    public void signUpProfileSignOutAndLogIn() throws Exception {
        // nanoTime makes the email new on each run, so sign-up cannot fail with "already exists"
        // against the same backend.
        String email = "acct" + System.nanoTime() + "@dallaro.example";
        MyAccountActivity screen = signUpTab();
        fillSignUp(screen, "Robin", email, "secret1");
        // The backend stand-in takes a password from the form body only, never from the URL.
        expectToast(screen, R.id.accountSignUpCreate, "You are logged in.");
        assertTrue(screen.isFinishing());
        assertTrue(app().isLoggedIn());
        // The session id is read before signing out so the backend can be asked about that exact
        // session afterwards.
        String session = app().getDallaroAccount().getSessionId();

        // Logged in: the profile with names and email; Sign out ends the session on both sides.
        screen = launch(MyAccountActivity_.class);
        assertEquals("Robin", ((TextView) screen.findViewById(R.id.myAccountProfileFirstName)).getText().toString());
        assertEquals("Lark", ((TextView) screen.findViewById(R.id.myAccountProfileLastName)).getText().toString());
        assertEquals(email, ((TextView) screen.findViewById(R.id.myAccountProfileEmail)).getText().toString());
        expectToast(screen, R.id.myAccountSignOutButton, "You are signed out.");
        assertTrue(screen.isFinishing());
        assertFalse(app().isLoggedIn());
        // Logging out the captured session a second time reports it unknown, which shows sign out
        // also ended it on the backend.
        assertTrue(backendGet("accountServices/logout?sessionId=" + session).contains("No such session"));

        // A search saved while logged out is sent to the backend at login.
        ConsumerAccountDataHelper searches = new ConsumerAccountDataHelper(app());
        // The search is stored locally as SAVED_UNSYNCED, so the login below has something to
        // send.
        searches.saveSearch(app(), null, null, "tab=6&minBed=3", "Cedar Hollow, OR", "SAVED_UNSYNCED");
        screen = launch(MyAccountActivity_.class);
        type(screen.getWindow().getDecorView(), R.id.myAccountLogin, email);
        type(screen.getWindow().getDecorView(), R.id.myAccountPassword, "secret1");
        expectToast(screen, R.id.myAccountLoginButton, "Search saved.");
        assertTrue(screen.isFinishing());
        assertEquals(email, app().getDallaroAccount().getEmail());
        assertTrue(backendGet("consumerAccountServices/getSavedSearches?email=" + email).contains("tab=6&minBed=3"));
        // After the upload, the same local row is found under SAVED_SYNCED with its URL unchanged.
        assertEquals("tab=6&minBed=3", searches.getSavedSearchesByState(new String[]{"SAVED_SYNCED"}).get(0).getUrl());

        // Leaving the screen while Sign out runs still signs out on the device.
        ActivityController<MyAccountActivity_> leaving = Robolectric.buildActivity(MyAccountActivity_.class).setup();
        leaving.get().findViewById(R.id.myAccountSignOutButton).performClick();
        leaving.pause().stop().destroy();
        waitFor(() -> !app().isLoggedIn());
    }

    @Test
    public void loginErrors() {
        MyAccountActivity screen = launch(MyAccountActivity_.class);
        View root = screen.getWindow().getDecorView();
        // An email of spaces only counts as missing.
        type(root, R.id.myAccountLogin, "  ");
        type(root, R.id.myAccountPassword, "secret1");
        expectToast(screen, R.id.myAccountLoginButton, "Please enter your email and password.");
        type(root, R.id.myAccountLogin, "nobody" + System.nanoTime() + "@dallaro.example");
        expectToast(screen, R.id.myAccountLoginButton, "No account exists for this email");
        // The backend already has this account, so only the password is wrong.
        type(root, R.id.myAccountLogin, "test.buyer@dallaro.example");
        type(root, R.id.myAccountPassword, "secret2");
        expectToast(screen, R.id.myAccountLoginButton, "Wrong password");
        assertFalse(app().isLoggedIn());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void signUpErrors() {
        MyAccountActivity screen = signUpTab();
        String info = "Please enter your first and last name, a valid email and a password.";
        fillSignUp(screen, " ", "new" + System.nanoTime() + "@dallaro.example", "secret1");
        expectToast(screen, R.id.accountSignUpCreate, info);
        fillSignUp(screen, "Robin", "robin.at.example", "secret1");
        expectToast(screen, R.id.accountSignUpCreate, info);
        fillSignUp(screen, "Robin", "new" + System.nanoTime() + "@dallaro.example", "abc12");
        expectToast(screen, R.id.accountSignUpCreate, "Your password must be at least 6 characters.");
        // Only the case differs from the existing account's email, yet the backend still reports a
        // duplicate.
        fillSignUp(screen, "Robin", "Test.Buyer@dallaro.example", "abc123");
        expectToast(screen, R.id.accountSignUpCreate, "An account with this email already exists");
        assertFalse(app().isLoggedIn());
        assertFalse(screen.isFinishing());
    }
}
